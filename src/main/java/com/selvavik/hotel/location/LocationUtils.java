/*
 * Static location helpers: a validity test used by LocationFetchTask's polling, a metre-distance
 * wrapper around Location.distanceBetween, a reverse geocoder that queries the map service at
 * AppConfig.mapServiceUrl and parses its JSON with fastjson, and a trim for the city-name suffix.
 */
package com.selvavik.hotel.location;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.protocol.parser.BasicJsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;

public final class LocationUtils {

    public static final boolean isInvalid(InnLocation loc) {
        // Coordinates below 1.0 count as invalid, so a null reference and a fresh InnLocation at
        // 0,0 both fail; latitude 0.5, for example, is rejected.
        boolean invalid = (loc == null || loc.getLatitude() < 1.0 || loc
                .getLongitude() < 1.0);
        return invalid;
    }

    /**
     * 按两个经纬度间距离算法计算距离，单位为米
     *
     * @param slat 起点纬度
     * @param slng 起点经度
     * @param dlat 终点纬度
     * @param dlng 终点经度
     * @return 距离（米）
     */
    public static float distance(double slat, double slng, double dlat,
                                 double dlng) {
        // distanceBetween writes the distance in metres to index 0 and a bearing after it; only
        // index 0 is read.
        float distance[] = new float[2];
        Location.distanceBetween(slat, slng, dlat, dlng, distance);
        return distance[0];
    }

	/**
	 * 腾讯地图,经纬度位置反向查询
	 * @param lat 纬度
	 * @param lng 经度
	 * @return 包含地址信息的位置
	 */
	public static InnLocation reverseGeocode(double lat,double lng){
		StringBuilder link= new StringBuilder("");
		link.append(AppConfig.mapServiceUrl).append("/ws/geocoder/v1/?");
		// Coordinates go in as latitude,longitude, URL-encoded; for example, 30.5,114.3 becomes
		// 30.5%2C114.3.
		link.append("location=").append(URLEncoder.encode(lat+","+lng));
		link.append("&key=").append(URLEncoder.encode("YOUR_TENCENT_MAP_KEY"));
		link.append("&get_poi=").append(URLEncoder.encode("0"));
		String request=link.toString();
		// This is a blocking network call, so it has to run off the Android main thread, as it
		// does inside LocationFetchTask.
		String result = HttpClient.getInstance().get(request, (ArrayList) null).readString();
		InnLocation location=new InnLocation();
		// Coordinates are set before parsing, so the caller keeps the position even when the
		// response is null or has no result object.
		location.setLatitude(lat);
		location.setLongitude(lng);
		if (result!=null){
			JSONObject jsonObject=JSON.parseObject(result);
			JSONObject resultObj=jsonObject.getJSONObject("result");
			if (resultObj!=null) {
                /* 全地址*/
				location.setAddress(BasicJsonParser.getStringOrEmpty(resultObj, "address"));
				JSONObject addressObj = resultObj.getJSONObject("address_component");
				if (addressObj != null) {
                    /* 城市*/
                    location.setCity(trimCityName(BasicJsonParser.getStringOrEmpty(addressObj, "city")));
				}
				JSONObject addressDetailObj = resultObj.getJSONObject("formatted_addresses");
				if (addressDetailObj != null) {
                    /* 附近地址*/
					String recommend = BasicJsonParser.getStringOrEmpty(addressDetailObj, "recommend");
					// An empty recommended name falls back to the full address.
					if (TextUtils.isEmpty(recommend)) {
						recommend = location.getAddress();
					}
                    location.setShortAddress(recommend);
				}
			}
		}
        return location;
    }

	/**
	 * Drops one trailing 市 character, so a five-character name ending in it becomes four
	 * characters; null or empty input returns an empty string, never null.
	 */
	public static String trimCityName(String city){
		if (!TextUtils.isEmpty(city)){
			int idx = city.length() - 1;
			if (city.charAt(idx) == '市') {
				return city.substring(0, idx);
			}
			return city;
		}
		return "";
	}
}
