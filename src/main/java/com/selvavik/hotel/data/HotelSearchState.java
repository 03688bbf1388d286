/*
 * Plain mutable holder pairing a Hotels value with a SearchOption.
 */
package com.selvavik.hotel.data;

import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.view.HotelSearchActivity.SearchOption;

public final class HotelSearchState
{
    public Hotels hotel;
    public SearchOption searchOption;
}
