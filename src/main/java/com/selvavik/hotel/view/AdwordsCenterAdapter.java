/*
 * Drives the middle list of the ad picker, with one row per entry of an ADResult's results. A row
 * whose location is set is a direct jump: it is drawn as a single clickable item that picks that
 * place, hides the address list and restyles the middle list. Other rows show their name, and the
 * selected one connects the fragment's address list to AdwordsCenterItemClickListener for that
 * row.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.AdwordsBean;
import com.yibai.hotel.view.R;

import java.util.List;

final class AdwordsCenterAdapter extends BaseAdapter {
	/**
	 * Index of the highlighted row. Only that row installs the address-list click handler, so a
	 * change made through setSelectedPosition shows only after the list redraws.
	 */
	private int selectedPosition = 0;
	final AdwordsCenterFragment fragment;
	AdwordsBean.ADResult adResult;
	public AdwordsCenterAdapter(final AdwordsCenterFragment fragment, AdwordsBean.ADResult result) {
		super();
		this.fragment = fragment;
		this.adResult = result;
	}
	  
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	@Override
	public final int getCount() {
		return adResult==null?0:adResult.results.size();
	}

	@Override
	public final Object getItem(int position) {
		return adResult==null?null:adResult.results.get(position).items;
	}

	@Override
	public final long getItemId(int position) {
		return adResult==null?0:position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View mainView = fragment.getActivity().getLayoutInflater().inflate(R.layout.sub_mian_items,
				null);
		
		TextView myClearItem = (TextView) mainView.findViewById(R.id.twoitem_text);
		//无子标题
		View clearItem = mainView.findViewById(R.id.no2item_item);
		TextView clearText = (TextView) clearItem.findViewById(R.id.no2_text);
		//默认选中
		if(fragment.firstLoad){
			List locationList = (List<String>) fragment.subAdapter.getItem(0);
			fragment.listener = new AdwordsCenterAddressAdapter(fragment, locationList);
			fragment.subInfoList.setAdapter(fragment.listener);
			fragment.firstLoad = false;
		}
		if(position == selectedPosition){
			//不是直接跳转的，高亮并监听
			if(adResult != null?TextUtils.isEmpty(adResult.results.get(position).location):false){
				myClearItem.setTextColor(fragment.getResources().getColor(R.color.white));
			}
			fragment.subInfoList.setOnItemClickListener(new AdwordsCenterItemClickListener(this, position));
		}else{
			//未选中的背景色
			myClearItem.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
			myClearItem.setTextColor(fragment.getResources().getColor(R.color.normal_textcolor));
		}
		
		//地址直接跳转
		if(adResult != null?!TextUtils.isEmpty(adResult.results.get(position).location):false){
			fragment.subInfoList.setVisibility(View.GONE);
			myClearItem.setVisibility(View.GONE);
			clearItem.setVisibility(View.VISIBLE);
			clearText.setText(adResult.results.get(position).name);
			//listview样式
			fragment.subMainList.setSelector(fragment.getResources().getDrawable(R.drawable.list_item_transparent_selector));
			fragment.subMainList.setDivider(null);
			fragment.subMainList.setCacheColorHint(fragment.getResources().getColor(R.color.transparent));
			fragment.subMainList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			fragment.subMainList.setBackgroundColor(0xFFFFFFFF);
			clearItem.setOnClickListener(new AdwordsCenterAddressClickListener(this,position));
		}else{
			myClearItem.setText(adResult.results.get(position).name);
		}
		return mainView;
	}

}
