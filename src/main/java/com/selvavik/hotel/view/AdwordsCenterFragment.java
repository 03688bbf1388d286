/*
 * Shows the categorised place list on the address search page and turns a tapped place into the
 * result location. onCreateView builds the lists from the static searchResult, or shows a no-data
 * note when it is empty. A tap parses the place coordinates, sets the activity result, reports
 * feedback and records history. It then either opens the hotel search with the static searchOption
 * or closes the screen.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvavik.hotel.data.LocationDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBean;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.task.AdwordsFeedBackSubmitter;
import com.selvavik.hotel.utility.ActivityTransition;
import com.yibai.hotel.view.R;

import java.util.HashMap;
import java.util.List;

/**
 * 地址搜索页的地址列表<br/>
 * Address list of the address search page<br/>
 */
public class AdwordsCenterFragment extends InnFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * 排列方式适配器<br/>
	 * Arrange mode adapter<br/>
	 */
	AdwordsResultNameAdapter adapter;

	/**
	 * 展开视图主要项目适配器
	 */
	AdwordsCenterAdapter subAdapter;

	/**
	 * 主要展开项目<br/>
	 * The main expansion of the project<br/>
	 */
	ListView subMainList;

	/**
	 * 扩展视图附属项目<br/>
	 * Extend the view of the subsidiary project<br/>
	 */
	ListView subInfoList;

	/**
	 * 城市<br/>
	 * Cities<br/>
	 */
	InnLocation location;

	AdwordsCenterAddressAdapter listener;
	/**
	 * 酒店搜索条件
	 */
	static HotelSearchActivity.SearchOption searchOption;
	/**
	 * 最后一个城市<br/>
	 * The last city<br/>
	 */
	String lastCity;
	/**
	 * Static state is shared by all instances of this fragment and outlives each one, so setting
	 * searchResult, selectedLocation or searchOption affects the next view created.
	 */
	static int clickCount = 0;
	static InnLocation selectedLocation;
	static AdwordsBean.ADResult searchResult;

	public static Handler handler = new AdwordsCenterHandler();

	boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		adapter = new AdwordsResultNameAdapter(this, getActivity());

		// Reads the static result into a local before building the lists.
		AdwordsBean.ADResult searchResult = this.searchResult;
		// 加载扩展视图布局<br/>
		// Load extended view layout<br/>
		final View expandView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ad_expand_view, null);

		subMainList = (ListView) expandView.findViewById(R.id.sub_main);
		subInfoList = (ListView) expandView.findViewById(R.id.sub_info);

		// A null or empty result hides both lists and shows the no-data text instead.
		if (searchResult == null || searchResult.results.size() <= 0) {
			subMainList.setVisibility(View.GONE);
			subInfoList.setVisibility(View.GONE);
			expandView.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);

		} else {
			subAdapter = new AdwordsCenterAdapter(this, searchResult);

			this.subMainList.setAdapter(subAdapter);
			subMainList.setOnItemClickListener(new AdwordsCategoryClickListener(
					this));
		}

		return expandView;
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	/**
	 * 关闭页面<br/>
	 * Close the page<br/>
	 */
	static void finishActivity(FragmentActivity activity) {
		activity.finish();
		ActivityTransition.slideInFromRight(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		AdwordsBean.ADResult.Results t = (AdwordsBean.ADResult.Results) adapter
				.getItem(position);

		InnLocation inLocation = null;
		String location = t.location;
		// The location text holds latitude then longitude separated by a comma, e.g. 30.5,114.3
		// gives latitude 30.5 and longitude 114.3.
		String strings[] = location.split(",");
		inLocation = new InnLocation();
		inLocation.setLatitude(Double.parseDouble(strings[0]));
		inLocation.setLongitude(Double.parseDouble(strings[1]));
		// The city is the one read in onResume, not one taken from the tapped place.
		inLocation.setCity(lastCity);
		inLocation.setAddress(t.name);

		intent.putExtra("inLocation", inLocation);
		getActivity().setResult(Activity.RESULT_OK, intent);

		AdwordsFeedBack feedBack = new AdwordsFeedBack();
		sendFeedBack(feedBack, inLocation, t.name, location, position);
		saveHistory(t.name, inLocation);
		// With a search option the hotel search opens next; without one the screen closes with the
		// slide-out animation.
		if (searchOption != null) {
			HotelSearchActivity.start(getActivity(), searchOption, inLocation);
		} else {
			AdwordsCenterFragment.finishActivity(getActivity());
		}

	}

    static void saveHistory(String name, InnLocation inLocation){
        // Same rule as AdwordsActivity.saveHistory: names already stored are skipped, and
        // trimLocations runs first once three or more are stored.
        if (!(LocationDbUtils.hasLocation(InnmallApp.getInstance(), name))) {
            List<InnLocation> historys = LocationDbUtils
                    .getLocations(InnmallApp.getInstance());
            if (historys.size() < 3) {
                LocationDbUtils.saveLocation(InnmallApp.getInstance(), inLocation);
            } else {
                LocationDbUtils.trimLocations(InnmallApp.getInstance());
                LocationDbUtils.saveLocation(InnmallApp.getInstance(), inLocation);
            }
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reads the city saved by AdwordsActivity, defaulting to 武汉 when none was saved.
		lastCity = getActivity()
				.getSharedPreferences("lastCity", Context.MODE_PRIVATE)
				.getString("lastCity", "武汉");

	}

	/**
	 * 发送反馈<br/>
	 * Send feedback<br/>
	 *
	 * @param feedBack
	 * @param inLocation
	 * @param name
	 * @param location
	 * @param position
	 */
	final void sendFeedBack(AdwordsFeedBack feedBack,
			InnLocation inLocation, String name, String location, int position) {
		// 当前城市<br/>
		// Current city<br/>
		feedBack.curcity = (InnmallApp.getInstance().locationService == null
				|| InnmallApp.getInstance().locationService.getLastLocation() == null || InnmallApp
				.getInstance().locationService.getLastLocation().getCity() == null) ? ""
				: InnmallApp.getInstance().locationService.getLastLocation().getCity();
		// 位置对应的城市<br/>
		// The city corresponding to the location<br/>
		feedBack.city = inLocation.getCity();
		// The entry code is set only when the host callback is an AdwordsActivity, using the same
		// scene mapping as that activity.
		if (hostCallback != null && hostCallback instanceof AdwordsActivity) {
			String s = ((AdwordsActivity) hostCallback).scene;
			if (!TextUtils.isEmpty(s)) {
				if ("official".equalsIgnoreCase(s))
					feedBack.entry = "biz";
				else if ("travel".equalsIgnoreCase(s))
					feedBack.entry = "viewp";
				else if ("appointment".equalsIgnoreCase(s))
					feedBack.entry = "rend";
				else if ("default".equalsIgnoreCase(s))
					feedBack.entry = "td";
			}
		}
		// 搜索词的来源<br/>
		// Search term source<br/>
		feedBack.source =  AdwordsBean.initsearch;
		// 关键词<br/>
		// Keyword<br/>
		feedBack.keyword = null;
		// 来源的uuid<br/>
		// The uuid of the source<br/>
		feedBack.uuid = Long.toString(((AdwordsActivity) this.getActivity()).startTime);
		// 搜索结果信息<br/>
		// Search result information<br/>
		HashMap<String, String> result = new HashMap<String, String>();
		// Unlike the activity version, keyword and tag are null and the source is fixed to
		// initsearch. The uuid cast above needs the host activity to be an AdwordsActivity.
		result.put("sitename", name);
		result.put("location", location);
		result.put("tag", null);
		feedBack.result = result;
		// 搜索结果位置<br/>
		// Search result position<br/>
		feedBack.index = Integer.toString(position);

		AdwordsFeedBackSubmitter submitter = new AdwordsFeedBackSubmitter(
				getActivity(), feedBack);
		submitter.submit();
	}

}
