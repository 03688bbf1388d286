/*
 * Fragment that lists hotel search results. onCreate sets up the list with a spacer footer, the
 * adapter, the scroll and item listeners, and an empty view that starts out loading. setHotels
 * later stores a new list, notifies the adapter and switches the empty view to an error when no
 * hotels remain. Scroll-state changes and posted objects pass through one Handler as messages,
 * which debounces the scroll signals. The filter and sort buttons reach the host through
 * hostCallback. The sort button opens a sort list placed above a divider and assumes the host is a
 * HotelSearchActivity.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.adapters.SortAdapter;
import com.selvavik.hotel.widget.FixHeightListView;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.yibai.hotel.view.R;

import java.util.List;

public class HotelListFragment extends InnFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	
	@InjectView(id=R.id.tv_list_tile)
	TextView tileTv;
	
	@InjectView(id=R.id.listview)
	ListView listView;

	@InjectView(id=R.id.toolbar)
	View toolbar;
	
	@InjectView(id=R.id.hotellist_empty_view)
	NetBaseContainer emptyContainer;

	
	List<Hotel> hotels;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected views, starting with listView, are used right after this call, so the
		// layout has to be set first.
		setContentLayout(R.layout.hotel_search_list_fragment);
		
		listView.setOnItemClickListener(this);
		// The message has what=4 and carries "0". It is queued on the handler rather than handled
		// inline.
		postMessage("0");
		
		// A 50dp blank footer, added as not selectable, so taps on it never reach onItemClick.
		// Footers must be added before setAdapter on older platforms.
		FrameLayout footerView = new FrameLayout(getActivity());
		FrameLayout footerContainerView = new FrameLayout(getActivity());
		footerContainerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getActivity(), 50)));
		footerView.addView(footerContainerView);
		listView.addFooterView(footerView, null, false);
		
		adapter = new HotelResultListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		
		// The list starts in the loading state, and ListView shows this container whenever the
		// adapter has no items.
		emptyContainer.showLoading();
		listView.setEmptyView(emptyContainer);
		
		funnelTv.setOnClickListener(this);
		sortTv.setOnClickListener(this);
	}
	
	
	public final void showEmptyView(){
		emptyContainer.showError(getString(R.string.error_noresult), new SearchBarClickListener(this));
	}
	
	
	HotelResultListAdapter adapter;
	
	/**
	 * If this runs before onCreate, the list is only stored. A null or empty list turns the empty
	 * view into an error with a search-bar action, while a non-empty list leaves the container
	 * alone.
	 */
	public final void setHotels(List<Hotel> hotels){
		this.hotels = hotels;
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
		if (this.hotels==null || this.hotels.size()<=0) {
			showEmptyView();
		}
	}
	
	
	public final void scrollToTop(){
		// The 100ms delay gives the list time to lay out the new data before it scrolls.
		listView.postDelayed(new ScrollToTopRunnable(this), 100);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	

	@Override
	protected final String getPageName() {
		return null;
	};

	@InjectView(id=R.id.sort_tv)
	TextView sortTv;
	
	@InjectView(id=R.id.popup_bottom_line)
	View bottomLine;
	

	@InjectView(id=R.id.funnel_tv)
	TextView funnelTv;
	
	@InjectView(id=R.id.funnelnum_round_img)
	ImageView funnelImg;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.funnel_tv:
			// A null hostCallback makes both buttons do nothing.
			if (hostCallback!=null) {
				hostCallback.onStart2();
			}
			break;
		case R.id.sort_tv:
			if (hostCallback!=null) {
				// Throws ClassCastException if the host is not a HotelSearchActivity.
				final HotelSearchActivity searchActivity = ((HotelSearchActivity) hostCallback);
				
				FixHeightListView popupView = new FixHeightListView(searchActivity);
				popupView.setPadding(0, ViewUtils.dpToPx(searchActivity, 10), 0, 0);
				popupView.setBackgroundColor(Color.WHITE);
				popupView.setCacheColorHint(Color.WHITE);
				popupView.setDividerHeight(ViewUtils.dpToPx(searchActivity, 2));
				popupView.setDivider(getResources().getDrawable(R.drawable.sepline_horizon_grey));
				popupView.setSelector(R.drawable.list_item_transparent_selector);
				popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(popupView.getResources().getDrawable(R.color.transparent));
				popupWindow.setAnimationStyle(R.style.popup_fode_bottom_show_animation);//添加弹出、弹入的动画
				popupWindow.setOutsideTouchable(false);
				// Making the popup focusable lets it take key events, so the back key dismisses
				// it.
				popupWindow.setFocusable(true);
				popupWindow.update();
				popupWindow.setOnDismissListener(new HotelListPopupDismissListener(this, searchActivity));//PopUpWindow消失时的监听
				
				SortAdapter sortAdapter = new SortAdapter(searchActivity, SortAdapter.SORT_OPTIONS, searchActivity.getKeyword());
				popupView.setAdapter(sortAdapter);
				popupView.setOnItemClickListener(new PopupItemClickListener(this, searchActivity, popupWindow));
				
				
				View relyView = bottomLine;
				
				
				// loc1 holds the divider's top-left corner on screen. Subtracting the measured
				// popup height puts the popup's bottom edge on the divider's top. For example,
				// with the divider at y=1500 and a popup 400 high, the popup is shown at y=1100.
				int loc1[] = new int[2]; 
				relyView.getLocationOnScreen(loc1); //获取控件的左上角的绝对位置，右上角、左下角、右下角、中心的坐标可以由此推算出来
				int contentViewHeight = ViewUtils.measureHeight(popupWindow.getContentView());
				//显示在bottomLine的上方
				popupWindow.showAtLocation(relyView, Gravity.NO_GRAVITY, loc1[0], loc1[1] - contentViewHeight);
				
				// The host content is padded by the divider height while the popup is showing.
				searchActivity.setContentPadding(0, bottomLine.getHeight());
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling cancels any pending what=2 and schedules what=3 after 100ms. Going idle
		// cancels any pending what=3 and schedules what=2 after 200ms. So only the message for the
		// latest state fires once the list settles.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			handler.removeMessages(2);
			handler.sendEmptyMessageDelayed(3, 100);
        } 
		else {
        	handler.removeMessages(3);
        	handler.sendEmptyMessageDelayed(2, 200);
        }
	}
	
	/**
	 * Created in a field initializer, so it exists before onCreate calls postMessage.
	 */
	Handler handler = new HotelListHandler(this);
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	

	/**
	 * Message.obtain reuses a pooled message instead of allocating one. Every call queues a what=4
	 * message carrying obj.
	 */
	public final void postMessage(Object obj) {
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The parent's adapter is the wrapper that includes the footer, so the position lines up
		// with that wrapper. The detail screen opens only when the host activity is a
		// HotelSearchActivity.
		Hotel hotel = (Hotel) parent.getAdapter().getItem(position);
		if (hotel!=null && getActivity() instanceof HotelSearchActivity) {
			((HotelSearchActivity) getActivity()).openHotelDetail(hotel, position);
		}
	}
	
	Animation outAnimation;
	Animation inAnimation;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	
	
}
