package com.selvavik.hotel.utility;

import com.selvavik.hotel.model.Hotel;

import java.util.Comparator;

final class DistanceComparator implements Comparator {

    @Override
    public int compare(final Object object1, final Object object2) {

        Hotel o1 = (Hotel) object1;
        Hotel o2 = (Hotel) object2;
        // Hotels of equal status are ordered by their exact distances, nearest first.
        return ((o1.getStatus() - o2.getStatus()) > 0) ? -1
                : ((o1.getStatus() - o2.getStatus()) < 0) ? 1
                        : Double.compare(o1.getDistance(), o2.getDistance());
    }
}
