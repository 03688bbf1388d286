/*
 * Lists the hotel brands whose cards can still be bound, taken from a CardGroup argument. showMode
 * picks between the fast and high lists. When no mode is given, a radio switcher is shown and set
 * to fast. Tapping a brand either opens a web page or sends a get_userinfo request for that
 * brand's channel. A BindCardEvent for a listed brand marks the bind as successful, then either
 * removes the card from the list or reports it to MemberCardActivity, depending on mode.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selvavik.hotel.event.BindCardEvent;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemberCardToBindActivity extends InnFragment implements AdapterView.OnItemClickListener
{
	@InjectView(id = R.id.titlebar)
	TitleBar                 titleBar;

	@InjectView(id = R.id.cardlist_view)
	ListView    cardListView;

	@InjectView(id = R.id.nothingToAdd)
	View                     emptyView;

	@InjectView(id = R.id.switchView)
	RadioGroup               switchRadioGroup;
	
	@InjectView(id = R.id.switch_view_holder)
	View 					 switchViewHolder;

	MemberCardToBindAdapter  adapter;

	/**
	 * Only mode 1 removes a bound card from the list. newInstance always stores 0, which hands the
	 * card to the activity instead.
	 */
	int                      mode;
	/**
	 * Set once a BindCardEvent matches a listed card. The back key passes it on so the activity
	 * knows whether anything changed.
	 */
	boolean                  bindSucceeded;

	@Override
	protected final String getPageName()
	{
		return "selectbrand";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null)
		{
			cardGroup =(CardListResult.CardGroup) args.getSerializable("cardGroup");
			mode = args.getInt("mode", 0);

			// -1 means the caller gave no mode, which brings up the switcher below.
			showMode = args.getInt("showMode", -1);
		}
		setContentLayout(R.layout.membercard_tobind_activity);

		titleBar.setCenterText("可绑定品牌");
		titleBar.setLeftClickListener(new ToBindClickListener(this));

		// The footer is added as non-selectable, so it only adds at least 50dp of space below the
		// last row.
		footerLayout = new LinearLayout(getActivity());
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setMinimumHeight(ViewUtils.dpToPx(getActivity(), 50.0F)); // 扩宽底部点击区域
		cardListView.addFooterView(footerLayout, null, false);

		// check fires the change listener installed just before it, so the list comes from the
		// switcher instead of from refreshCardList here.
		if (showMode == -1)// 直接启动这个页面而没有传值
		{
			switchViewHolder.setVisibility(View.VISIBLE);
			switchRadioGroup.setOnCheckedChangeListener(new BindTypeChangeListener(this));
			switchRadioGroup.check(R.id.fast_rb);
		}
		else
		{
			refreshCardList();
		}
		
		// Registration is needed for onEventMainThread to receive BindCardEvent.
		EventBus.getDefault().register(this);
	}

	
	private LinearLayout footerLayout;
	
	public static MemberCardToBindActivity newInstance(CardListResult.CardGroup cardGroup, int showMode)
	{
		MemberCardToBindActivity f = new MemberCardToBindActivity();

		Bundle args = new Bundle();
		args.putSerializable("cardGroup", cardGroup);
		args.putInt("mode", 0);
		args.putInt("showMode", showMode);
		f.setArguments(args);

		return f;
	}
	
	/** 可绑定集团 */
	CardListResult.CardGroup cardGroup;
	
	/** 展现模式 */
	int showMode;
	
	/** 当前展示的卡列表 */
	ArrayList<HotelCard> cards;
	
	/**
	 * A concrete mode hides the switcher before the list is rebuilt.
	 */
	public final void updateGroup(CardListResult.CardGroup cardGroup, int showMode) {
		this.cardGroup = cardGroup;
		this.showMode = showMode;
		if (this.showMode != -1) {
			switchViewHolder.setVisibility(View.GONE);
		}
		refreshCardList();
	}
	
	/** 刷新列表 */
	final void refreshCardList() {
		// With no group, the list and empty view keep their current state.
		if(cardGroup != null) {
			// Any value other than 0, including -1, selects the high list.
			if(showMode == 0) {  //快速绑定
				cards = cardGroup.fast;
			} else { //高级绑定
				cards = cardGroup.high;
			}		
			
			cardListView.setOnItemClickListener(this);
			if (GeneralUtil.sizeOf(cards) > 0) {
				emptyView.setVisibility(View.GONE);
				cardListView.setVisibility(View.VISIBLE);
				// The adapter is recreated on each refresh, so it reflects the cards list just
				// chosen.
				adapter = new MemberCardToBindAdapter(this);
				cardListView.setAdapter(adapter);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				cardListView.setVisibility(View.GONE);
			}
		}		
	}
	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		HotelCard card =(HotelCard) parent.getAdapter().getItem(position);
		if (card != null){
			//网页绑定
			if (card.getBind_params() != null && TextUtils.equals(card.getBind_params().getType(), "wap")) {
				WebViewActivity.start(getActivity(), card.getBind_params().getUrl());
			} else {
				
				// Status 0 blocks binding. The card's hint is shown, or a default message when the
				// hint is empty.
				if (card.getStatus() == 0) {
					//错误信息
					String hit = card.getHint();
					if (TextUtils.isEmpty(hit))
						hit = "非常抱歉，该酒店暂停会员卡绑定操作~";
					ToastUtils.makeToast(getActivity(), hit, ToastUtils.durationShort).show();
				} else { //绑定
					
					String brandType = card.getBrandType();
					// 设置绑定请求的来源
					Map<String, String> params = new HashMap<>(2);		
					params.put("from",  "bindcard");
					
					// Binding starts with a user-info request on the brand's channel, tagged
					// "from"="bindcard". MemberCardBindCallback receives the brand type and card.
					HttpTask task = HttpTask.createTask(getActivity(), "get_userinfo", TypeUtils.getBindChannel(brandType));
					task.putParam("from", params.get("from"));
					
					task.setResultListener(new MemberCardBindCallback(this, brandType, card));
					
					TaskExecutor.getInstance();
					TaskExecutor.execute(task);
					
				}
			}
		}
	}
	
	/**
	 * Back closes the panel the way its title bar button does, reporting whether a card was bound.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and reported to the activity with no card. Any other key returns false
		// so the host can handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((MemberCardActivity) getActivity()).handleCardSelected(null, bindSucceeded);
			return true;
		}
		return false;
	}

	/** 表示从新绑定的卡列表删除处理成功的卡号 */
	public void onEventMainThread(BindCardEvent event) {
		// The bound card is found by matching the event's brand type against the cards currently
		// listed.
		HotelCard delete = GeneralUtil.findFirst(cards, new BrandTypeMatcher(this), event.brandType);
		
		if (delete != null) {
			bindSucceeded = true;
			if (mode == 1)
			{
				cards.remove(delete);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			else
			{
				// 绑定了卡通知外面的卡列表
				delete.setBind(true);
				((MemberCardActivity)getActivity()).handleCardSelected(delete, true);
			
			}
		}	
	}
}
