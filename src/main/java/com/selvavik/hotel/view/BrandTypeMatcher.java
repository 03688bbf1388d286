/*
 * Comparer that checks whether a HotelCard's brand type equals a key, giving 0 for a match and -1
 * otherwise.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.utility.Comparer;

final class BrandTypeMatcher implements Comparer
{
    final MemberCardToBindActivity activity;
    
    BrandTypeMatcher(MemberCardToBindActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object value, Object key)
    {
        HotelCard card = (HotelCard) value;
        // The key must be non-null, because toString is called on it.
        String brandType = key.toString();
        // The result is never positive, so it only tells match from no match and cannot order
        // cards.
        return TextUtils.equals(card.getBrandType(), brandType) ? 0 : -1;
    }

}
