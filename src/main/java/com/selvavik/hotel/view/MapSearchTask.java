/*
 * Queries a map place-search web service for the keyword within the last chosen city and turns the
 * reply into a SearchAdBean for the search list. The city comes from the "lastCity" preference and
 * falls back to the activity's lastCity field. Up to 20 results from page 1 are requested. A null
 * return means an empty reply, a non-zero status or no data.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.model.MapAdWord;
import com.selvavik.hotel.model.MapAdWord.Data;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.task.DialogAsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class MapSearchTask extends DialogAsyncTask {
	final AdwordsActivity activity;
	String keyword;

	public MapSearchTask(AdwordsActivity activity, Context context, String keyword) {
		super(context);
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	protected final Object requestData() {
		SharedPreferences preferences = activity.getSharedPreferences("lastCity", Context.MODE_PRIVATE);
		String cityName = preferences.getString("lastCity", activity.lastCity);
		StringBuilder url = new StringBuilder(AppConfig.mapServiceUrl + "/ws/place/v1/search");
		url.append("?keyword=").append(URLEncoder.encode(keyword));
		// The boundary is region(city,1), URL-encoded as a single parameter.
		url.append("&boundary=").append(URLEncoder.encode("region(" + cityName + ",1)"));
		url.append("&key=").append(URLEncoder.encode("YOUR_TENCENT_MAP_KEY"));
		url.append("&page_index=1").append("&page_size=20");
		String httpResult = HttpClient.getInstance().get(url.toString(), null).readString();
		// An empty body skips parsing and gives null.
		if (httpResult.length() > 0) {
			MapAdWord mapAdWord = JSON.parseObject(httpResult, MapAdWord.class);
			if (mapAdWord.status == 0) {
				// 0表示请求成功,非0请求失败
				if (mapAdWord.data != null && mapAdWord.data.size() != 0) {
					SearchAdBean adWordsBean = new SearchAdBean();
					List<SearchAdBean.Items> searchItems = new ArrayList<>();
					for (int i = 0; i < mapAdWord.data.size(); i++) {
						Data datas = mapAdWord.data.get(i);
						SearchAdBean.Items searchItem = new SearchAdBean.Items();
						// 景点/地理位置名称
						searchItem.sitename = datas.title;
						// 分类
						if (datas.category != null) {
							// The tag keeps the second colon-separated segment, so "a:b" gives
							// "b"; a category with no colon leaves the tag unset.
							if (datas.category.contains(":"))
								searchItem.tag = datas.category.split(":")[1];
						}
						// 位置,纬度在前面,经度在后面
						searchItem.location = datas.location.lat + "," + datas.location.lng;
						// Inserting at index i keeps the items in the order of the reply.
						searchItems.add(i, searchItem);
					}
					adWordsBean.result = searchItems;
					return adWordsBean;
				}
			}
		}
		return null;
	}
}
