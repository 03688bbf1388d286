/*
 * Filters, sorts and annotates hotel lists for the list and map screens. filterByFunnel runs each
 * hotel through matchesAllFunnels, which ANDs the groups of the funnel map. matchesFunnelGroup
 * then settles one group by the item types inside it. sortHotels copies the list and orders it
 * with one of four comparators, chosen by the exact sort label; the distance order reads values
 * that updateDistances writes into each hotel. buildBounds and buildBoundsWithLocation turn up to
 * the first 15 hotel coordinates into a map viewport, and applyRoomGroupStatus copies availability
 * and price text onto a hotel.
 */
package com.selvavik.hotel.utility;

import android.graphics.Point;
import android.text.TextUtils;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.LatLngBounds.Builder;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationUtils;
import com.selvavik.hotel.model.FunnelForm.FunnelItem;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店列表UI层工具类
 */
public final class HotelListUtils {

    /**
     * 根据筛选条件, 计算最终数据列表
     */
    public final static ArrayList<Hotel> filterByFunnel(
            ArrayList<Hotel> srcList, HashMap<Integer, ArrayList<FunnelItem>> funnel) {
        // There are three outcomes: an empty new list for null or empty input, the very same
        // srcList object when there is no funnel (so later changes to the result also change the
        // source), or a new list holding only the hotels that pass every group.
        ArrayList<Hotel> destList = null;
        // 数据源为空时
        if ((srcList == null) || (srcList.size() <= 0)) {
            destList = new ArrayList<Hotel>(0);
        }
        // 若无筛选条件, 直接返回数据源
        else if ((funnel == null) || (funnel.size() <= 0)) {
            destList = srcList;
        }
        // 按照筛选条件组过滤
        else {
            destList = new ArrayList<Hotel>();

            for (Hotel item : srcList) {
                if (HotelListUtils.matchesAllFunnels(item, funnel)) {
                    // 只有满足全部的筛选条件, 才添加到最终的目标列表
                    destList.add(item);
                }
            }
        }

        return destList;
    }

    /**
     * The map keys are never read; each value is one group, and a hotel must pass all of them. A
     * null item or an empty map counts as a pass, and the loop stops at the first failing group.
     */
    private static boolean matchesAllFunnels(final Hotel item,
            final HashMap<Integer, ArrayList<FunnelItem>> funnels) {
        // 只要有一个筛选项不满足, 即返回false
        if ((item == null) || (funnels == null) || (funnels.size() < 1)) {
            return true;
        }
        boolean bFilter = true;
        for (ArrayList<FunnelItem> v : funnels.values()) {
            // 筛选项间满足与关系
            if (!HotelListUtils.matchesFunnelGroup(item, v)) {
                bFilter = false;
                break;
            }
        }

        return bFilter;
    }

    /**
     * A null item, a null list or an empty group passes. The result depends on item order: brand,
     * pay type and bed type items return as soon as one item decides. Price and facility items
     * only fail early; otherwise they let the loop go on to the next item.
     */
    private static boolean matchesFunnelGroup(final Hotel item,
            final ArrayList<FunnelItem> filter) {
        if ((item == null) || (filter == null)) {
            return true;
        }

        // 同组内: 品牌/支付方式/床型任一满足即可, 价格区间与服务设施须全部满足
        int iSize = filter.size();
        try {
            if (iSize > 0) {
                boolean bFilter = true;
                int iFilterSize = filter.size();
                for (int i = 0; i < iFilterSize; i++) {
                    FunnelItem item2 = filter.get(i);

                    // 根据筛选条件条件类型, 逐一判断
                    switch (item2.getType()) {
                        // 酒店品牌
                        case 3:
                            // A hotel without a brand fails at once, and the key is tested with
                            // contains against the brand, so the brand only needs to appear
                            // somewhere inside the key. On a miss the next item is tried, and a
                            // miss on the last item fails the group.
                            if (TextUtils.isEmpty(item.getBrand())) {
                                // 酒店品牌不存在
                                bFilter = false;
                                return bFilter;
                            }
                            else if (!TextUtils.isEmpty(item2.getKey())
                                    && item2.getKey().contains(item.getBrand())) {
                                // 其中任意一项满足, 即满足当前组条件
                                bFilter = true;
                                return bFilter;
                            }

                            if (i == iFilterSize - 1) {
                                // 最后一个条件仍不满足
                                bFilter = false;
                                return bFilter;
                            }
                            break;

                        // 支付方式
                        case 5:
                            // This is the reverse test of the brand case: the hotel's pt string
                            // must contain the item key, so any key that is a substring of pt
                            // passes.
                            String buffPt = item2.getKey();
                            String itemPt = item.getPt();
                            if (TextUtils.isEmpty(itemPt)) {
                                // 支付方式不存在
                                bFilter = false;
                                return bFilter;
                            }
                            else if (!TextUtils.isEmpty(buffPt) && itemPt.contains(buffPt)) {
                                // 其中任意一项满足, 即满足当前组条件
                                bFilter = true;
                                return bFilter;
                            }

                            if (i == iFilterSize - 1) {
                                // 最后一个条件仍不满足
                                bFilter = false;
                                return bFilter;
                            }
                            break;

                        // 床型
                        case 1:
                            // Same pattern as pay type, tested against the hotel's rt string.
                            String buffRt = item2.getKey();
                            String itemRt = item.getRt();
                            if (TextUtils.isEmpty(itemRt)) {
                                // 床型不存在
                                bFilter = false;
                                return bFilter;
                            }
                            else if (!TextUtils.isEmpty(buffRt) && itemRt.contains(buffRt)) {
                                // 其中任意一项满足, 即满足当前组条件
                                bFilter = true;
                                return bFilter;
                            }

                            if (i == iFilterSize - 1) {
                                // 最后一个条件仍不满足
                                bFilter = false;
                                return bFilter;
                            }
                            break;

                        // 价格区间
                        case 0:
                            // The key is "low-high" with both ends inclusive. For example,
                            // "100-300" with a min price of "250" gives 100 <= 250 <= 300, so the
                            // loop continues. A key without "-" or with non-numeric text throws
                            // and ends in the catch below, which returns true.
                            String[] buffPrice = item2.getKey().split("-");
                            int lowPrice = Integer.parseInt(buffPrice[0]);
                            int highPrice = Integer.parseInt(buffPrice[1]);
                            // getMinPrice must be plain integer text here; anything else throws
                            // and reaches the same catch.
                            int itemPrice = Integer.parseInt(item.getMinPrice());
                            if ((itemPrice >= lowPrice)
                                    && (itemPrice <= highPrice)) {
                                bFilter = true;
                            }
                            else {
                                // 价格不在区间内, 直接返回
                                bFilter = false;
                                return bFilter;
                            }
                            break;

                        // 服务设施
                        case 2:
                            // Only the keys "wf", "sw" and "pk" are checked, and each needs that
                            // same code inside the hotel's sv string. Any other key leaves bFilter
                            // unchanged and moves on, while a hotel with empty sv fails every
                            // facility item.
                            String buffSv = item2.getKey();
                            String itemSv = item.getSv();
                            boolean isSv = false;

                            if (TextUtils.isEmpty(itemSv)) {
                                // 服务设施不存在
                                bFilter = false;
                                return bFilter;
                            }
                            else if (TextUtils.equals(buffSv, "wf")) {
                                isSv = itemSv.contains("wf");
                                // 筛选项不满足, 直接返回
                                if (!isSv) {
                                    bFilter = false;
                                    return bFilter;
                                }
                            }
                            else if (TextUtils.equals(buffSv, "sw")) {
                                isSv = itemSv.contains("sw");
                                // 筛选项不满足, 直接返回
                                if (!isSv) {
                                    bFilter = false;
                                    return bFilter;
                                }
                            }
                            else if (TextUtils.equals(buffSv, "pk")) {
                                isSv = itemSv.contains("pk");
                                // 筛选项不满足, 直接返回
                                if (!isSv) {
                                    bFilter = false;
                                    return bFilter;
                                }
                            }
                            break;

                        // 暂不支持的筛选项
                        default:
                            // An unknown item type fails the whole group, so a new filter type
                            // needs its own case here.
                            bFilter = false;
                            return bFilter;
                    }
                }

                // bFilter is always true here, because every assignment of false is followed by a
                // return.
                return bFilter;
            }
        }
        catch (Exception e) {
            // 异常时按满足条件处理
        }

        // Also returned for an empty group.
        return true;
    }

    /**
     * 根据传入的条件, 对列表进行排序
     */
    public final static ArrayList<Hotel> sortHotels(String filter, ArrayList<Hotel> list) {
        // Like filterByFunnel, this returns the input list itself for an empty filter, for a label
        // outside the four below, or when sorting throws. aim only switches to the copy after its
        // sort finishes, so an exception leaves the unsorted original in place.
        ArrayList<Hotel> aim = null;
        // 原始列表为空
        if ((list == null) || (list.size() == 0)) {
            aim = new ArrayList<Hotel>(0);
        }
        // 筛选条件为空, 直接返回原列表
        else if (TextUtils.isEmpty(filter)) {
            aim = list;
        }
        // 对列表进行排序
        else {
            aim = list;
            try {
                // Sorting a copy keeps the caller's list in its own order. The labels must match
                // exactly, since TextUtils.equals compares the whole string.
                ArrayList<Hotel> sorted = new ArrayList<Hotel>(list.size());

                if (TextUtils.equals(filter, "价格由低到高")) {
                    sorted.addAll(list);
                    // 给源数据列表按最低价, 顺序排序
                    Collections.sort(sorted, new PriceAscComparator());
                    aim = sorted;
                }
                // 价格由高到低
                else if (TextUtils.equals(filter, "价格由高到低")) {
                    sorted.addAll(list);
                    // 给源数据列表按最低价, 倒序排序
                    Collections.sort(sorted, new PriceDescComparator());
                    aim = sorted;
                }
                // 距离由近到远
                else if (TextUtils.equals(filter, "距离由近到远")) {
                    sorted.addAll(list);
                    // 给源数据列表按距离, 顺序排序
                    Collections.sort(sorted, new DistanceComparator());
                    aim = sorted;
                }
                // 评分由高到低
                else if (TextUtils.equals(filter, "评分由高到低")) {
                    sorted.addAll(list);
                    // 给源数据列表按评分, 倒序排序
                    Collections.sort(sorted, new HotelComparator());
                    aim = sorted;
                }
            }
            catch (Exception e) {
                // 支持默认屏蔽任何排序异常错误, 就按照原列表返回
            }
        }

        return aim;
    }

    /**
     * 根据GPS数据信号, 更新酒店距离值
     */
    public static void updateDistances(List<Hotel> list, double lat, double lnt) {
        // Each Hotel is changed in place. The given lat/lnt are passed as the second point to
        // LocationUtils.distance, and a null or empty list is left alone.
        if ((list != null) && (list.size() > 0)) {
            for (Hotel hotel : list) {
                double distance = LocationUtils.distance(hotel.getLat(), hotel.getLnt(), lat, lnt);
                hotel.setDistance(distance);
            }
        }
    }

    /**
     * 根据酒店列表计算地图的显示范围
     */
    public static LatLngBounds buildBounds(ArrayList<Hotel> mList, Projection projector) {
        // Returns null for a null or empty list. Only the first 15 hotels are used, so the
        // viewport follows the head of the list in its current order.
        LatLngBounds boundsForMap = null;

        if ((mList != null) && (mList.size() > 0)) {
            Builder builder = new LatLngBounds.Builder();

            ArrayList<Hotel> maxList = mList;
            if (maxList.size() > 15) {
                // 取数组前15个数据即可
                maxList = new ArrayList<Hotel>(15);
                for (int i = 0; i < 15; i++) {
                    maxList.add(mList.get(i));
                }

            }

            // 计算并设置地图的初始化范围
            for (Hotel item : maxList) {
                double lat = item.getLat();
                double lng = item.getLnt();
                // Zero or negative coordinates are left out of the bounds, which also drops any
                // hotel with a negative latitude or longitude.
                if ((lat > 0) && (lng > 0)) {
                    builder.include(new LatLng(lat, lng));
                }
            }

            // 仅有1或2个点位时, 需要做像素补齐, 否则将会无法显示
            if ((projector != null) && (maxList.size() <= 2)) {
                Hotel target1 = maxList.get(0);
                if (target1 != null
                        && (target1.getLat() > 0) && (target1.getLnt() > 0)) {
                    Point topCordinate = projector.toScreenLocation(new LatLng(target1.getLat(), target1.getLnt()));
                    // offset changes a Point in place, so each corner needs its own Point from its
                    // own call.
                    Point bottomCordinate = projector.toScreenLocation(new LatLng(target1.getLat(), target1.getLnt()));

                    topCordinate.offset(-200, 200);
                    bottomCordinate.offset(200, -200);

                    LatLng topLngLat = projector.fromScreenLocation(topCordinate);
                    LatLng bottomLngLat = projector.fromScreenLocation(bottomCordinate);

                    builder.include(topLngLat).include(bottomLngLat);
                }
            }

            boundsForMap = builder.build();
        }

        return boundsForMap;
    }

    /**
     * 根据酒店列表及当前位置计算地图的显示范围
     */
    public static LatLngBounds buildBoundsWithLocation(ArrayList<Hotel> mList,
            InnLocation location,
            Projection projector) {
        // Follows the same steps as buildBounds, then adds the current location last. That point
        // skips the positive-coordinate check, so a non-null location is always inside the
        // viewport.
        LatLngBounds boundsForMap = null;

        if ((mList != null) && (mList.size() > 0)) {
            Builder builder = new LatLngBounds.Builder();

            ArrayList<Hotel> maxList = mList;
            if (maxList.size() > 15) {
                // 取数组前15个数据即可
                maxList = new ArrayList<Hotel>(15);
                for (int i = 0; i < 15; i++) {
                    maxList.add(mList.get(i));
                }

            }

            // 计算并设置地图的初始化范围
            for (Hotel item : maxList) {
                double lat = item.getLat();
                double lng = item.getLnt();
                if ((lat > 0) && (lng > 0)) {
                    builder.include(new LatLng(lat, lng));
                }
            }

            // 仅有1或2个点位时, 需要做像素补齐, 否则将会无法显示
            if ((projector != null) && (maxList.size() <= 2)) {
                Hotel target1 = maxList.get(0);
                if (target1 != null
                        && (target1.getLat() > 0) && (target1.getLnt() > 0)) {
                    Point topCordinate = projector.toScreenLocation(new LatLng(target1.getLat(), target1.getLnt()));
                    Point bottomCordinate = projector.toScreenLocation(new LatLng(target1.getLat(), target1.getLnt()));

                    topCordinate.offset(-200, 200);
                    bottomCordinate.offset(200, -200);

                    LatLng topLngLat = projector.fromScreenLocation(topCordinate);
                    LatLng bottomLngLat = projector.fromScreenLocation(bottomCordinate);

                    builder.include(topLngLat).include(bottomLngLat);
                }
            }

            if (location != null) {
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            boundsForMap = builder.build();
        }

        return boundsForMap;
    }

    /**
     * Returns the first three characters only when the hid is longer than three. A null hid, or
     * one of exactly three characters, gives null; for example, "12345" gives "123".
     */
    public final static String getHidPrefix(Hotel item) {
        String hidPrefix = null;

        if ((item != null)
                && !TextUtils.isEmpty(item.getHid())
                && (item.getHid().length() > 3)) {
            hidPrefix = item.getHid().substring(0, 3);
        }

        return hidPrefix;
    }

    /**
     * Same rule for any string: "abcd" gives "abc", while "abc" gives null.
     */
    public final static String getPrefix(String str) {
        String hidPrefix = null;

        if ((!TextUtils.isEmpty(str))
                && (str.length() > 3)) {
            hidPrefix = str.substring(0, 3);
        }

        return hidPrefix;
    }

    /**
     * 更新酒店的满房与非满房状态
     */
    public final static void applyRoomGroupStatus(Hotel hotel, Hotel roomGroup) {
        // Overwrites the hotel's status and min price text with values from roomGroup's RoomGroup;
        // nothing changes when either hotel or that RoomGroup is null.
        if (hotel != null && roomGroup != null) {
            RoomGroup rg = roomGroup.getRoomGroup();
            if (rg != null) {
                int status = rg.getStatus();
                String mpd = rg.getMpd();

                if (!TextUtils.isEmpty(mpd)) {
                    try {
                        // The price text may carry one marker character at the start and one at
                        // the end, and s and e are the substring bounds that skip them. With both
                        // markers on a 6-character string, s = 1 and e = 5, so characters 1 to 4
                        // are parsed; with only the leading one, the end becomes the length.
                        // Without the leading marker, s stays -1 and substring throws, and the
                        // catch keeps the values read from RoomGroup.
                        int s = -1;
                        int e = -1;
                        if (mpd.charAt(0) == '\uffe5') {
                            s = 1;
                        }
                        if (mpd.charAt(mpd.length() - 1) == '\u8d77') {
                            e = mpd.length() - 1;
                        }
                        float val = Float.parseFloat(mpd.substring(s, (s > 0 && e < 0) ? mpd.length() : e));
                        // A parsed price of zero or less is treated the same as missing price
                        // text.
                        if (val <= 0) {
                            // 价格不大于0时视为满房
                            status = 0;
                            mpd = "满房";
                        }
                    }
                    catch (Exception e) {
                        // 异常就不管
                    }
                }
                else {
                    status = 0;
                    mpd = "满房";
                }

                // Status is the first key in the comparators, which place higher status earlier.
                hotel.setStatus(status);
                hotel.setMinPriceDesc(mpd);
            }
        }
    }
}
