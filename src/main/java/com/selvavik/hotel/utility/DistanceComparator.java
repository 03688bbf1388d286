package com.selvavik.hotel.utility;

import com.selvavik.hotel.model.Hotel;

import java.util.Comparator;

final class DistanceComparator implements Comparator {

    @Override
    public int compare(final Object object1, final Object object2) {

        Hotel o1 = (Hotel) object1;
        Hotel o2 = (Hotel) object2;
        // The distance difference is cut to an int, so two distances less than 1 apart compare as
        // equal.
        return ((o1.getStatus() - o2.getStatus()) > 0) ? -1
                : ((o1.getStatus() - o2.getStatus()) < 0) ? 1
                        : (int) (o1.getDistance() - o2.getDistance());
    }
}
