/*
 * Shows a list of advertised results taken from the hosting AdwordsActivity and, when one is
 * picked, hands it on to a center fragment. onCreate copies the activity's shared fields and
 * onCreateView binds the list to them. The item click listener calls showCenterFragment, which
 * posts the choice to AdwordsCenterFragment's static handler and then swaps a new center fragment
 * into the content container.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBean.ADResult;
import com.yibai.hotel.view.R;

import java.util.List;

/**
 * 左侧详情
 * 
 */
public class AdwordsLeftContentFragment extends InnFragment {
	public long cityId;
	InnLocation innLocation;
	List<ADResult> adResults;
	AdwordsLeftAdapter adapter;
	boolean firstLoad = true;
	HotelSearchActivity.SearchOption searchOption; 

	// 把选中的结果交给中间页，并切换到中间页
	static void showCenterFragment(AdwordsLeftContentFragment fragment, ADResult result) {
		Message message = new Message();
		message.obj = result;
		Bundle bundle = new Bundle();
		bundle.putSerializable("searchOption", fragment.searchOption);
		bundle.putSerializable("innLocation", fragment.innLocation);
		message.setData(bundle);
		AdwordsCenterFragment.handler.sendMessage(message);
		AdwordsCenterFragment centerFragment = new AdwordsCenterFragment();
		fragment.getFragmentManager().beginTransaction()
				.replace(R.id.ad_content_fl, centerFragment, "AdwordsCenterFragment")
				.commitAllowingStateLoss();
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each cast requires the host to be an AdwordsActivity, or a ClassCastException is thrown
		// here; cityId is filled from the host's startTime field.
		super.onCreate(savedInstanceState);
		cityId = ((AdwordsActivity) getActivity()).startTime;
		adResults = ((AdwordsActivity) getActivity()).adResults;
		innLocation = ((AdwordsActivity) getActivity()).cityLocation;
		searchOption = ((AdwordsActivity) getActivity()).searchOption;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(
				R.layout.adwords_left_lv, null);
		listView.setOnItemClickListener(new AdwordsLeftItemClickListener(this));
		adapter = new AdwordsLeftAdapter(this, adResults);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return listView;
	}
}
