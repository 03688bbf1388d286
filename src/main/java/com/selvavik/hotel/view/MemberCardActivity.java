/*
 * Shows the user's bound membership cards in two groups, fast and high, chosen by a radio group,
 * with a bottom panel listing cards that can still be bound. loadCards runs BindCardListTask,
 * whose result goes to CardListCallback. refreshCardList then picks the list for selectedLevel,
 * toggles a "no card" header and rebuilds the notify rows. Choosing a card in the panel
 * (handleCardSelected) moves it from canbinding to binding by brand type and opens the card detail
 * screen. An unbind reported back from that screen (onActivityResult) moves it the other way. In
 * mode 1 the result is posted on the EventBus and the screen closes instead.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.protocol.model.CardListResult.CardGroup;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 当前用户会员卡信息,里面的列表是已经绑定的会员卡信息
 */
public class MemberCardActivity extends InnActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	static boolean cardsChanged = false;
	ArrayList<HotelCard> currentCards;
	/**
	 * Aliases to the lists in cardListResult.binding; handleCardSelected reassigns them only when
	 * it has to create the list itself.
	 */
	ArrayList<HotelCard> bindingFastCards, bindingHighCards;
	/**
	 * Aliases to the lists in cardListResult.canbinding, reassigned only when onActivityResult
	 * creates the list.
	 */
	ArrayList<HotelCard> canBindFastCards, canBindHighCards;
	BroadcastReceiver cardReceiver;
	CardListAdapter cardAdapter;
	View noCardView;
	LinearLayout headerLayout;
	@InjectView(id = R.id.content_view) View contentView;
	@InjectView(id = R.id.mNetBaseContainer) NetBaseContainer netContainer;
	@InjectView(id = R.id.switchView) RadioGroup switchGroup;
	@InjectView(id = R.id.titlebar) TitleBar titleBar;
	@InjectView(id = R.id.cardToBind_fm) ViewGroup bindContainer;
	MemberCardToBindActivity bindFragment;
	View footView;
	/**
	 * Starts at -1; refreshCardList treats every value but 0 as the high group, so -1 shows high
	 * cards.
	 */
	int selectedLevel = -1;
	ListView cardListView;
	boolean mIsRelease = false;

	/**
	 * Shows the panel with the cards that can still be bound, sliding it in when animate is set.
	 */
	static void showBindFragment(MemberCardActivity activity, boolean animate) {
		// An existing panel fragment is refreshed with the current canbinding group and level
		// before being shown, so it never shows stale choices.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.cardToBind_fm);
		if (fragment == null) {
			activity.bindFragment = MemberCardToBindActivity.newInstance(activity.cardListResult.canbinding, activity.selectedLevel);
			activity.replaceFragment(R.id.cardToBind_fm, activity.bindFragment);
		} else {
			((MemberCardToBindActivity) fragment).updateGroup(activity.cardListResult.canbinding, activity.selectedLevel);
			activity.showFragment(fragment);
		}
		if (animate) {
			// Slides the panel up from its own height below into place over 300 ms; it is made
			// visible right after starting, so it is drawn during the slide.
			TranslateAnimation animation = new TranslateAnimation(0, 0, activity.bindContainer.getHeight(), 0);
			animation.setDuration(300);
			activity.bindContainer.startAnimation(animation);
		}
		activity.bindContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A value of 1 makes goBack open MainActivity instead of returning normally.
		fromSource4 = getIntent().getIntExtra("from", 0);
		// Mode 1 (startWithMode, the web page's card list) reports the bind result back and closes.
		mode = getIntent().getIntExtra("mode", 0);
		setContentView(R.layout.membercard_activity);
		titleBar.setLeftClickListener(new MemberCardBackClickListener(this));
		cardListView = (ListView) findViewById(R.id.cardList);

		// Header that holds the notify rows built by renderNotifyItems; it is added as a
		// non-selectable header with a 10 dp minimum height.
		headerLayout = new LinearLayout(this);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setMinimumHeight(ViewUtils.dpToPx(this, 10));
		cardListView.addHeaderView(headerLayout, null, false);

		footView = LayoutInflater.from(this).inflate(R.layout.membercard_footview, null);
		TextView tv = (TextView) footView.findViewById(R.id.btn_view);
		tv.setOnClickListener(new MemberCardRefreshClickListener(this));
		tv.setText("绑定会员卡");
		// Footer with the bind button; like the header, it is added as non-selectable.
		cardListView.addFooterView(footView, null, false);

		switchGroup.setOnCheckedChangeListener(new CardTypeCheckListener(this));

		titleBar.setCenterText("我的会员卡");

		// The loading state stays until the card list task reports back.
		netContainer.showLoading(); // 显示loading...

		loadCards();
	}

	@Override
	protected final String getPageName() {
		return "bindcard";
	}

	/**
	 * 填加会员卡数据显示
	 */
	final void refreshCardList() {
		// Nothing is drawn until a card list result exists.
		if (cardListResult != null) {
			cardListView.setOnItemClickListener(this);
			// Level 0 shows bindingFastCards; any other value, including the initial -1, shows
			// bindingHighCards.
			if (selectedLevel == 0) {
				currentCards = bindingFastCards;
			} else {
				currentCards = bindingHighCards;
			}
			if (currentCards != null && currentCards.size() > 0) {
				if (noCardView != null) {
					// With cards to show, the "no card" header is taken out if it was added
					// before.
					cardListView.removeHeaderView(noCardView);
				}
				// The adapter is created once; later calls only notify it of changes.
				if (cardAdapter == null) {
					cardAdapter = new CardListAdapter(this);
					cardListView.setAdapter(cardAdapter);
				} else {
					cardAdapter.notifyDataSetChanged();
				}

				renderNotifyItems();
			} else {
				// The "no card" view is removed and then re-added so it appears once, with the
				// text for the current level.
				if (noCardView != null) {
					cardListView.removeHeaderView(noCardView);
				} else {
					noCardView = LayoutInflater.from(this).inflate(R.layout.membercard_nocard_view, null);
				}
				TextView tiptv = (TextView) noCardView.findViewById(R.id.tiptv);
				tiptv.setText(selectedLevel == 0 ? "还没有绑定快捷酒店" : "还没有绑定高端酒店");

				// Adding a header after setAdapter can throw on older Android versions, so a
				// failure is only logged.
				try {
					cardListView.addHeaderView(noCardView, null, false);
				} catch (Exception e) {
					Logger.debug(getPageName(), "addHeaderView error :" + e);
				}
				if (cardAdapter == null) {
					cardAdapter = new CardListAdapter(this);
					cardListView.setAdapter(cardAdapter);

				} else {
					cardAdapter.notifyDataSetChanged();
				}
				renderNotifyItems();
			}
		}
	}

	CardListResult cardListResult;
	int mode;

	PointQueryTask loader;
	int fromSource4;

	/**
	 * Load cards.
	 */
	final void loadCards() {
		// The task runs without a progress dialog and with the activity-state check enabled; its
		// result goes to CardListCallback.
		BindCardListTask task = new BindCardListTask(this);
		task.setShowDialog(false);
		task.setCheckActivityState(true);
		task.addResultCallback(new CardListCallback(this));
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
	}

	private void renderNotifyItems() {
		// Rows are rebuilt from scratch on every call, so earlier rows never pile up.
		headerLayout.removeAllViews();
		if (GeneralUtil.sizeOf(currentCards) > 0) {
			// Iterates a snapshot of currentCards rather than the list itself.
			ArrayList<HotelCard> subCards = new ArrayList<HotelCard>(currentCards.size());
			subCards.addAll(currentCards);

			int paddingV = ViewUtils.dpToPx(this, 15);
			int paddingH = ViewUtils.dpToPx(this, 12);
			for (final HotelCard card : subCards) {
				if (GeneralUtil.sizeOf(card.getNotify_items()) > 0) {
					Drawable d = getResources().getDrawable(R.drawable.arrow_lightblack);
					// setCompoundDrawables draws only drawables with bounds set, so the arrow gets
					// its intrinsic size here.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					for (PullModel md : card.getNotify_items()) {
						// Null items and items with an empty hint are skipped, so a card can add
						// no rows at all.
						if (md == null || TextUtils.isEmpty(md.getHint()))
							continue;

						TextView tv = new TextView(this);
						tv.setTextSize(14);
						tv.setCompoundDrawables(null, null, d, null);
						tv.setTextColor(getResources().getColor(R.color.blacktext));
						tv.setPadding(paddingH, paddingV, paddingH, paddingV);
						tv.setText(md.getHint());
						tv.setBackgroundResource(R.drawable.list_item_grey_selector);
						tv.setOnClickListener(new CardItemClickListener(this, card, md));
						headerLayout.addView(tv, ViewUtils.createMatchParentLayoutParams());
						// Each row is followed by a separator inflated straight into headerLayout.
						LayoutInflater.from(this).inflate(R.layout.sepline_view, headerLayout, true);
					}
				}
			}
		}
	}

	public final void handleCardSelected(HotelCard card, boolean isCardModified) {
		// In mode 1 the lists are left unchanged; only the modified flag is posted before leaving.
		if (mode == 1) {
			EventBus.getDefault().post(new BooleanHolder(isCardModified));
			goBack();
		} else {
			if (card != null) {
				// The first canbinding.fast card with the same brand type is removed, its status
				// is copied into card, and card goes to the front of binding.fast. Example: fast
				// holds brand types A and B; choosing B leaves [A] in the panel and puts B first
				// in the bound list. High is searched only if fast had no match.
				CardGroup shouldBind = cardListResult.canbinding;
				if (shouldBind != null && card != null) {
					HotelCard fastCard = null;
					if (GeneralUtil.sizeOf(shouldBind.fast) > 0) {
						Iterator<HotelCard> fit = shouldBind.fast.iterator();
						while (fit.hasNext()) {
							HotelCard next = fit.next();
							if (TextUtils.equals(next.getBrandType(), card.getBrandType())) {
								fastCard = next;
								fit.remove();
								break;
							}
						}
						if (fastCard != null) {
							card.fillStatus(fastCard);
							if (cardListResult.binding == null) {
								cardListResult.binding = new CardGroup();
							}
							if (cardListResult.binding.fast == null) {
								cardListResult.binding.fast = new ArrayList<>(5);
								bindingFastCards = cardListResult.binding.fast;
							}
							if (cardListResult.binding != null) {
								cardListResult.binding.fast.add(0, card);
							}
							// With no adapter the list was never rendered, so checking the fast
							// button hands the refresh to CardTypeCheckListener.
							if (cardAdapter != null) {
								if (noCardView != null) {
									cardListView.removeHeaderView(noCardView);
								}
								cardAdapter.notifyDataSetChanged();
							} else {
								switchGroup.check(R.id.fast_rb); // 增加在快捷分类下
							}
						}
					}
					if (fastCard == null && GeneralUtil.sizeOf(shouldBind.high) > 0) {
						Iterator<HotelCard> fit = shouldBind.high.iterator();
						HotelCard highCard = null;
						while (fit.hasNext()) {
							HotelCard next = fit.next();
							if (TextUtils.equals(next.getBrandType(), card.getBrandType())) {
								highCard = next;
								fit.remove();
								break;
							}
						}
						if (highCard != null) {
							card.fillStatus(highCard);
							if (cardListResult.binding == null) {
								cardListResult.binding = new CardGroup();
							}
							if (cardListResult.binding.high == null) {
								cardListResult.binding.high = new ArrayList<>(5);
								bindingHighCards = cardListResult.binding.high;
							}

							if (cardListResult.binding != null) {
								cardListResult.binding.high.add(0, card);
							}
							if (cardAdapter != null) {
								if (noCardView != null) {
									cardListView.removeHeaderView(noCardView);
								}
								cardAdapter.notifyDataSetChanged();
							} else {
								switchGroup.check(R.id.high_rb);
							}
						}
					}
				}
				// 跳转到会员卡详情
				MemberCardDetailActivity.startForResult(this, card, 1, true);
			} else {
				// A dismissal with no bound card in either group leaves the screen at once,
				// skipping the panel animation.
				if (GeneralUtil.sizeOf(bindingHighCards) <= 0 && GeneralUtil.sizeOf(bindingFastCards) <= 0) {
					goBack();
					return;
				}
			}

			// The panel slides down by its own height over 300 ms, both after a choice and after a
			// dismissal; MemberCardFragmentAnimListener handles the end of the slide.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bindContainer.getHeight());
			animation.setDuration(300);
			animation.setAnimationListener(new MemberCardFragmentAnimListener(this));
			bindContainer.startAnimation(animation);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// While the panel is visible, back goes to its fragment first, and only an unconsumed
			// key reaches the superclass.
			if (bindContainer.getVisibility() == View.VISIBLE && bindFragment != null) {
				if (bindFragment.onKeyDown(keyCode, event))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered and the loader cancelled; any exception from either call is
		// swallowed.
		try {
			if (cardReceiver != null)
				unregisterReceiver(cardReceiver);
			loader.cancel();
		} catch (Exception e) {
		}
	}

	@Override
	public final void goBack() {
		// Screens opened with from=1 restart MainActivity and finish; others take the normal back
		// path and slide transition.
		if (fromSource4 == 1) {
			MainActivity.start(this);
			finish();
		} else {
			super.goBack();
			ActivityTransition.slideInFromRight(this);
		}
	}

	public static void start(Activity source) {
		source.startActivity(new Intent(source, MemberCardActivity.class));
		ActivityTransition.slideInFromLeft(source);
	}

	/**
	 * Mode 1 makes handleCardSelected post the result and close instead of moving cards.
	 */
	public static void startWithMode(Activity source) {
		Intent intent = new Intent(source, MemberCardActivity.class);
		intent.putExtra("mode", 1);
		source.startActivity(intent);
		ActivityTransition.slideInFromLeft(source);
	}

	/**
	 * 备注:列表点击打开会员卡详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header and footer were added with null data, so taps on them give null here and are
		// ignored; only bound cards open the detail screen.
		HotelCard selectedCard = (HotelCard) parent.getAdapter().getItem(position);
		if (selectedCard != null && selectedCard.isBind()) {
			MemberCardDetailActivity.startForResult(this, selectedCard, 1, false);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the detail screen opened by this activity, for both new and
		// already-bound cards.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					HotelCard selectedCard = (HotelCard) data.getSerializableExtra("card");
					if (selectedCard.isBind()) {
						if (selectedCard != null && currentCards != null) {
							// Every card in the current list with the returned card's brand type
							// is replaced by it, and the adapter is notified.
							for (int i = 0; i < currentCards.size(); i++) {
								if (TextUtils.equals(selectedCard.getBrandType(), currentCards.get(i).getBrandType())) {
									currentCards.set(i, selectedCard);
									if (cardAdapter != null) {
										cardAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					} else {
						// 解绑定了
						CardGroup shouldBind = cardListResult.binding;
						// An unbound card is removed by brand type from binding.fast, or else from
						// binding.high. The returned card is put first in the matching canbinding
						// list, and the list is redrawn.
						if (shouldBind != null && selectedCard != null) {
							HotelCard fastCard = null;
							if (GeneralUtil.sizeOf(shouldBind.fast) > 0) {
								Iterator<HotelCard> fit = shouldBind.fast.iterator();
								while (fit.hasNext()) {
									HotelCard next = fit.next();
									if (TextUtils.equals(next.getBrandType(), selectedCard.getBrandType())) {
										fastCard = next;
										fit.remove();
										break;
									}
								}
								if (fastCard != null) {
									selectedCard.fillStatus(fastCard);

									if (cardListResult.canbinding == null) {
										cardListResult.canbinding = new CardGroup();
									}
									if (cardListResult.canbinding.fast == null) {
										cardListResult.canbinding.fast = new ArrayList<>(5);
										canBindFastCards = cardListResult.canbinding.fast;
									}
									if (cardListResult.canbinding != null) {
										cardListResult.canbinding.fast.add(0, selectedCard);
									}
									// refreshCardList re-reads the binding aliases, so the unbound
									// card disappears from the visible list.
									refreshCardList();
								}
							}
							if (fastCard == null && GeneralUtil.sizeOf(shouldBind.high) > 0) {
								Iterator<HotelCard> fit = shouldBind.high.iterator();
								HotelCard highCard = null;
								while (fit.hasNext()) {
									HotelCard next = fit.next();
									if (TextUtils.equals(next.getBrandType(), selectedCard.getBrandType())) {
										highCard = next;
										fit.remove();
										break;
									}
								}
								if (highCard != null) {
									if (cardListResult.canbinding == null) {
										cardListResult.canbinding = new CardGroup();
									}
									if (cardListResult.canbinding.high == null) {
										cardListResult.canbinding.high = new ArrayList<HotelCard>(5);
										canBindHighCards = cardListResult.canbinding.high;
									}
									if (cardListResult.canbinding != null) {
										cardListResult.canbinding.high.add(0, selectedCard); // 移动到可绑定的
									}
									refreshCardList();
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
