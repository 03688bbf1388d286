package com.selvavik.hotel.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.model.Order;
import com.yibai.hotel.view.R;

/**
 * Notice bar of the home page. For a counter (hotel count or order count) the number in its text
 * counts up from 0 in about twenty steps (MainNoticeHandler); a single order shows its hotel and
 * status.
 */
public class MainNoticeView extends LinearLayout {

	MainNotice notice;
	MainNoticeHandler noticeHandler = new MainNoticeHandler(this);
	/**
	 * Step added to the shown number every 50 ms.
	 */
	int repeatCount = 1;
	TextView contentView;

	public MainNoticeView(Context context) {
		super(context);
		initView(context);
	}

	public MainNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		contentView = new TextView(context);
		contentView.setId(R.id.content_tv);
		contentView.setSingleLine(true);
		addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * show.showContent picks what is shown: 2 the order count, 3 the single order, anything else
	 * the hotel count. Without show data the bar hides.
	 */
	public final void setNotice(MainNotice notice) {
		this.notice = notice;
		// Stops a count-up still running for the previous notice, which would otherwise keep
		// writing its numbers over this one.
		noticeHandler.removeMessages(1);
		if (notice == null || notice.show == null) {
			setVisibility(GONE);
			return;
		}
		// Mode 3 without an order falls through to the hotel count.
		if (notice.show.showContent == 3 && notice.show.oneOrder != null) {
			Order order = notice.show.oneOrder;
			contentView.setText(order.getHotelName() + " " + order.getStatusDesc() + " >>");
			setVisibility(VISIBLE);
			return;
		}
		MainNotice.ShowContent content = notice.show.showContent == 2 ? notice.show.manyOrder
				: notice.show.hotelCount;
		if (content == null || content.content == null) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// The step is a twentieth of the count, at least 1: count 135 gives 6, and any count under
		// 40 gives 1.
		repeatCount = Math.max(1, content.count / 20);
		Message message = noticeHandler.obtainMessage();
		// what 1 is the message removeMessages(1) cancels; arg1 starts the count at 0.
		message.what = 1;
		message.arg1 = 0;
		message.obj = content;
		noticeHandler.sendMessage(message);
	}
}
