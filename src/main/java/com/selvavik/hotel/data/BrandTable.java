/*
 * Holds the column projection used when reading brand rows, with the base id column first.
 */
package com.selvavik.hotel.data;

import android.provider.BaseColumns;

public final class BrandTable implements BaseColumns
{

    public static String[] brandProjection = {
            _ID, "brandType", "binded", "unbind"
    };

}
