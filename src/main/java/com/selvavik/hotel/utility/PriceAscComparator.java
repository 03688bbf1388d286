/*
 * Orders hotels for the low-to-high price sort: higher status first, then ascending minimum price,
 * with empty prices placed after non-empty ones. Otherwise "￥" and "起" are stripped and the rest
 * parsed as an integer, so "￥199起" sorts as 199.
 */
package com.selvavik.hotel.utility;

import android.text.TextUtils;

import com.selvavik.hotel.model.Hotel;

import java.util.Comparator;

final class PriceAscComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {

        Hotel o1 = (Hotel) object1;
        Hotel o2 = (Hotel) object2;
        if ((o1.getStatus() - o2.getStatus()) > 0) {
            return -1;
        }
        else if ((o1.getStatus() - o2.getStatus()) < 0) {
            return 1;
        }
        else {
            String buff1 = o1.getMinPrice();
            String buff2 = o2.getMinPrice();

            if (TextUtils.isEmpty(buff1)) {
                return TextUtils.isEmpty(buff2) ? 0 : 1;
            }
            else if (TextUtils.isEmpty(buff2)) {
                return TextUtils.isEmpty(buff1) ? 0 : -1;
            }

            buff1 = buff1.replace("￥", "");
            buff1 = buff1.replace("起", "");
            buff2 = buff2.replace("￥", "");
            buff2 = buff2.replace("起", "");

            // For 199 against 299 this gives -100, so 199 comes first; non-integer text throws.
            return Integer.parseInt(buff1) - Integer.parseInt(buff2);
        }
    }
}
