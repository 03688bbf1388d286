/*
 * Shows one hotel's header details inside a frame. It inflates its own layout when constructed and
 * binds the child views by id, then bindHotel fills the name, photo count, image pager, facility
 * icons, collected badge, review score, tags, address and phone from a single Hotel. bindHotel
 * also stores that Hotel in a field, and the click handlers and toggleFavorite read that field
 * later. When a favorite click comes in while logged out, the view opens the login screen and
 * registers on the EventBus. The next LoginSuccessEvent with loggedIn true runs the favorite
 * toggle and unregisters the view.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotel.HotelTag;
import com.selvavik.hotel.protocol.model.HotelDetailResult.CommentDetail;
import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelImg;
import com.selvavik.hotel.task.FetchByKeyTask;
import com.selvavik.hotel.task.HotelInfoTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.widget.HackyViewPager;
import com.selvavik.hotel.widget.LineBreakLayout;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.StrikRoundTextView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

public class HotelDetailInfoView extends FrameLayout implements View.OnClickListener{

	
	/**
	 * Every constructor ends in initView, so a view built in code and one built from XML get the
	 * same children and the same injected fields.
	 */
	public HotelDetailInfoView(Context context) {
		super(context);
		initView();
	}

	public HotelDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HotelDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	
	@InjectView(id=R.id.hotelimgview)
	HackyViewPager imagePager;
	
	@InjectView(id=R.id.hotelimg_tip)
	TextView imageCountTv;
	
	@InjectView(id=R.id.service_wifi)
	ImageView wifiIcon;
	
	@InjectView(id=R.id.service_park)
	ImageView parkIcon;
	
	@InjectView(id=R.id.service_subway)
	ImageView subwayIcon;
	
	@InjectView(id=R.id.rate_view)
	View rateView;

	@InjectView(id=R.id.address_tv)
	TextView addressTv;
	
	@InjectView(id=R.id.tel_btn)
	TextView telBtn;
	
	@InjectView(id=R.id.hotelname_tv)
	TextView hotelNameTv;
	
	@InjectView(id=R.id.detail_pc_img)
	RemoteImageView pcImg;
	
	@InjectView(id=R.id.score_tv)
	TextView scoreTv;
	
	@InjectView(id=R.id.layout_tags)
	LineBreakLayout tagsLayout;
	

	

	/**
	 * Because attachToRoot is true, inflate adds the layout under this frame and returns the frame
	 * itself. Injection then resolves the ids inside that layout. Every injected field stays null
	 * until this runs.
	 */
	private void initView(){
		View previewView = LayoutInflater.from(getContext()).inflate(R.layout.hoteldetail_info_view, this, true);
		ViewInjector.inject(this, previewView, 0);
	}
	

	/**
	 * Set by bindHotel and read by onClick and toggleFavorite. It is null until the first bind,
	 * and a null argument to bindHotel leaves the earlier hotel here.
	 */
	Hotel hotel;
	
	public final void bindHotel(Hotel hotel){
		// A null hotel returns before any view changes, so the views keep showing the previous
		// binding.
		if (hotel == null) {
			return;
		}
		
		this.hotel = hotel;
		
		String hotelName = hotel.getName();
		if (!TextUtils.isEmpty(hotelName)) {
			SpannableString spannableString = new SpannableString(hotelName);
			// Only the text before the first hyphen is bolded. For example, "Alpha-Centre" has its
			// hyphen at index 5, so "Alpha" (0 to 5) gets the bold style. A name without a hyphen
			// stays plain, and an empty name leaves the old text in place.
			int split = hotelName.indexOf("-");
			if (split >= 0) {
				TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.bold_text);
				spannableString.setSpan(textAppearanceSpan, 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			hotelNameTv.setText(spannableString);
		}
		
        HotelImg hotelImg = hotel.getHotelImg();
        // sizeOf also covers a null list. With five images the label reads "5张"; with none, the
        // label is hidden.
        if (hotelImg!=null && GeneralUtil.sizeOf(hotelImg.getHotelImgs())>0) {
			hotelImg.getHotelImgs().get(0);
			imageCountTv.setVisibility(View.VISIBLE);
			imageCountTv.setText(hotelImg.getHotelImgs().size()+"张");
		} else {
			imageCountTv.setVisibility(View.GONE);
		}
		
		// A fresh adapter is built on every bind from this view, so the pager follows the
		// currently bound hotel.
		HotelImagePagerAdapter imagePagerAdapter = new HotelImagePagerAdapter(this);
		imagePager.setAdapter(imagePagerAdapter);
		
		// 设施信息解析
		String sv = hotel.getSv();
		// The facility string is matched by substring rather than parsed. Each of the three codes
		// separately picks the filled icon or the "none" icon, and an empty or null string gives
		// all three "none" icons.
		if (!TextUtils.isEmpty(sv)) {
			if (sv.contains("sw")) {
				subwayIcon.setImageResource(R.drawable.hoteldetail_subway);
			}
			else {
				subwayIcon.setImageResource(R.drawable.hoteldetail_subway_none);
			}
			if (sv.contains("wf")) {
				wifiIcon.setImageResource(R.drawable.hoteldetail_wifi);
			}
			else {
				wifiIcon.setImageResource(R.drawable.hoteldetail_wifi_none);
			}
			if (sv.contains("pk")) {
				parkIcon.setImageResource(R.drawable.hoteldetail_park);
			}
			else {
				parkIcon.setImageResource(R.drawable.hoteldetail_park_none);
			}
		}
		else {
			subwayIcon.setImageResource(R.drawable.hoteldetail_subway_none);
			wifiIcon.setImageResource(R.drawable.hoteldetail_wifi_none);
			parkIcon.setImageResource(R.drawable.hoteldetail_park_none);
		}
		
		// A non-empty pc value shows the collected badge; otherwise the badge is hidden.
		if (!TextUtils.isEmpty(hotel.getPc())) {
			pcImg.setVisibility(View.VISIBLE);
			pcImg.setImageResource(R.drawable.inn_right_hotel_collected);
		}
		else {
			pcImg.setVisibility(View.GONE);
		}
		
		CommentDetail commentDetail = hotel.getCommentDetail();
		if (commentDetail != null) {
			rateView.setVisibility(View.VISIBLE);
			scoreTv.setText(commentDetail.getScore());
			// The review area becomes clickable only when a detail URL exists. Its click opens
			// that URL in onClick.
			if (!TextUtils.isEmpty(commentDetail.getDetailUrl())) {
				rateView.setOnClickListener(this);
			}
		}
		else {
			rateView.setVisibility(View.GONE);
		}
		
		if (hotel.getTags()!=null && hotel.getTags().size()>0) {
			// The tags are rebuilt from scratch on each bind, so clearing first keeps tags from
			// piling up across rebinds.
			tagsLayout.removeAllViews();
			tagsLayout.setVisibility(View.VISIBLE);
			for (HotelTag hotelTag : hotel.getTags()) {
				if (!TextUtils.isEmpty(hotelTag.getContent())) {
					// A colour string that Color.parseColor rejects throws an exception. The catch
					// then skips only that tag, and the remaining tags are still added. An empty
					// colour falls back to the colour resource.
					try {
						StrikRoundTextView strikRoundTextView= new StrikRoundTextView(getContext());
						int colour;
						if (TextUtils.isEmpty(hotelTag.getColour())) {
							colour = getResources().getColor(R.color.inn_strik_line_textcolor);
						}
						else {
							colour = Color.parseColor(hotelTag.getColour());
						}
						strikRoundTextView.setStrikeColor(colour);
						strikRoundTextView.setTextColor(colour);
						strikRoundTextView.setText(hotelTag.getContent());
						strikRoundTextView.setTextSize(13);
						strikRoundTextView.setGravity(Gravity.CENTER);
						// Padding is 2dp top and bottom and 4dp at the sides. At a density of 2,
						// that is 4px and 8px.
						int padding = ViewUtils.dpToPx(getContext(), 2);
						strikRoundTextView.setPadding(padding*2, padding, padding*2, padding);
						tagsLayout.addView(strikRoundTextView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		else {
			tagsLayout.removeAllViews();
			tagsLayout.setVisibility(View.GONE);
		}
		
		// With no address, the listener is cleared so a tap does not open the route screen. The
		// previous text is not changed.
		if (!TextUtils.isEmpty(hotel.getAddress())) {
			addressTv.setText(hotel.getAddress());
			addressTv.setOnClickListener(this);
		}
		else {
			addressTv.setOnClickListener(null);
		}
		// The phone is set even when it is empty. onClick checks for emptiness before dialing but
		// logs the analytics event either way.
		telBtn.setText(hotel.getPhone());
		telBtn.setOnClickListener(this);
		
	}
	
	
	/**
	 * An isFavorite value of 0 starts the add task, which is given the whole hotel. Any other
	 * value starts the remove task, which is given only the hid. Each task's result callback
	 * receives this view.
	 */
	private void toggleFavorite(){
			if (hotel.getIsFavorite() == 0) {
				HotelInfoTask hotelInfoTask = new HotelInfoTask(getContext(), "正在收藏酒店...", hotel);
				hotelInfoTask.addResultCallback(new HotelInfoFavoriteAddCallback(this));
				TaskExecutor.getInstance();
				TaskExecutor.execute(hotelInfoTask);
			}
			else {
				FetchByKeyTask fetchByKeyTask = new FetchByKeyTask(getContext(), "正在取消收藏...", hotel.getHid());
				fetchByKeyTask.addResultCallback(new HotelInfoFavoriteRemoveCallback(this));
				TaskExecutor.getInstance();
				TaskExecutor.execute(fetchByKeyTask);
			}
	}
	
	/**
	 * EventBus calls this on the main thread. Unregistering after the toggle makes one login
	 * trigger one toggle. An event with loggedIn false leaves the view registered.
	 */
	public void onEventMainThread(LoginSuccessEvent event){
		if (event!=null && event.loggedIn) {
			toggleFavorite();
			EventBus.getDefault().unregister(this);
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_btn:
			if (!TextUtils.isEmpty(hotel.getPhone())) {
				ViewUtils.callPhone(getContext(), hotel.getPhone());
			}
			AnalyticsLogger.onEvent("detail_phone");
			break;
		case R.id.fav_btn:
			if (AppConfig.isLoggedIn()) {
				toggleFavorite();
			}
			else {
				PhoneLoginCommitActivity.launch(getContext());
				EventBus.getDefault().register(this);
				ToastUtils.makeToast(getContext(), "请先登录~", ToastUtils.durationShort).show();
			}
			break;
		case R.id.rate_view:
			// The null checks keep a click that arrives before a bind from failing here.
			if (hotel!=null && hotel.getCommentDetail() != null) {
				WebViewActivity.startWithPageName(getContext(), hotel.getCommentDetail().getDetailUrl(), "hotelreview");
			}
			break;
		case R.id.address_tv:
			HotelRouteActivity.start(getContext(), hotel);
			AnalyticsLogger.onEvent("detail_address");
			break;
		default:
			break;
		}
	}
}
