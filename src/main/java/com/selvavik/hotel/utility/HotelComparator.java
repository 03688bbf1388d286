/*
 * Casts both arguments to Hotel and keeps the result in one variable that starts at -1, changing
 * it only in the cases that need 0 or 1.
 */
package com.selvavik.hotel.utility;

import android.text.TextUtils;

import com.selvavik.hotel.model.Hotel;

import java.util.Comparator;

// Orders by status (higher first), then by score (higher first, empty scores last).
final class HotelComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    int result = -1;
    Hotel localHotel1 = (Hotel)paramObject1;
    Hotel localHotel2 = (Hotel)paramObject2;
    int i = localHotel1.getStatus() - localHotel2.getStatus();
    if (i <= 0)
    {
      if (i < 0)
      {
        result = 1;
      }
      else
      {
        String str2 = localHotel1.getScore();
        String str3 = localHotel2.getScore();
        // When only the second score is empty, result stays -1, so the hotel that has a score
        // comes first.
        if (TextUtils.isEmpty(str3))
        {
          if (TextUtils.isEmpty(str2))
            result = 0;
        }
        else
        {
          // With scores "4.5" and "4.8", "4.8".compareTo("4.5") is positive, so the first hotel
          // sorts after the second.
          result = TextUtils.isEmpty(str2) ? (TextUtils.isEmpty(str3) ? 0 : 1) : str3.compareTo(str2);
        }
      }
    }
    return result;
  }
}
