/*
 * Draws the header of the group owning the first visible row over the list's top edge after the
 * rows are drawn. On each dispatchDraw, updateFloatingGroup picks that group and, if it is
 * expanded, fetches its header view from the adapter, reusing the previous view when the group
 * type matches. It then measures the view to the padded width and works out how far the next
 * group's header pushes it up. dispatchTouchEvent follows a press that starts on the drawn header.
 * If the finger stays within touch slop and lifts inside it, the rows get a cancel and the group
 * gets an item click. setAdapter clears the cached header so views from the old adapter are not
 * reused.
 */
package com.selvavik.hotel.widget.FloatingGroupExpandableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the first visible expanded group drawn at its top
 * while that group's children scroll under it; the next group's header pushes it up. A tap on the
 * floating header counts as a tap on that group.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	/**
	 * Kept so group views and types for the floating header come from the same adapter the list
	 * shows.
	 */
	WrapperExpandableListAdapter adapter;
	FloatingHeaderListener floatingHeaderListener;
	View floatingGroupView;
	int floatingGroupPosition = -1;
	/**
	 * Group type of the cached floatingGroupView; the view is handed back as convertView only when
	 * the next group has the same type.
	 */
	int floatingGroupType = -1;
	/**
	 * 0, or negative while the next group's header pushes the floating one up.
	 */
	int floatingGroupOffset = 0;
	final int touchSlop;
	boolean floatingGroupTouched = false;
	float downX;
	float downY;

	public FloatingGroupExpandableListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Clears the cached view, group and type, because a view built by the previous adapter must
	 * not be passed back as convertView.
	 */
	public void setAdapter(WrapperExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		floatingGroupView = null;
		floatingGroupPosition = -1;
		floatingGroupType = -1;
	}

	public void setOnScrollFloatingGroupListener(FloatingHeaderListener listener) {
		this.floatingHeaderListener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateFloatingGroup();
		if (floatingGroupView != null) {
			canvas.save();
			// Clipping to the padded area keeps a header that is pushed up from drawing over the
			// top padding.
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			canvas.translate(getPaddingLeft(), getPaddingTop() + floatingGroupOffset);
			floatingGroupView.draw(canvas);
			canvas.restore();
			// The listener is called on every draw, not only when the floating group changes.
			if (floatingHeaderListener != null) {
				floatingHeaderListener.onHeaderView(floatingGroupView);
			}
		}
	}

	/**
	 * Picks the group of the first visible row; only an expanded group floats.
	 */
	private void updateFloatingGroup() {
		int first = getFirstVisiblePosition();
		// With no adapter or no rows yet, the packed position is NULL, which leads to group -1 and
		// no floating header.
		long packed = adapter == null || getChildCount() == 0 ? PACKED_POSITION_VALUE_NULL
				: getExpandableListPosition(first);
		int group = getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL ? -1
				: getPackedPositionGroup(packed);
		if (group < 0 || !isGroupExpanded(group)) {
			floatingGroupView = null;
			floatingGroupPosition = -1;
			return;
		}
		int type = adapter.getGroupType(group);
		// Recycling the previous view avoids inflating a header on every frame; a different type
		// gets a fresh view.
		View convertView = type == floatingGroupType ? floatingGroupView : null;
		floatingGroupView = adapter.getGroupView(group, true, convertView, this);
		floatingGroupPosition = group;
		floatingGroupType = type;

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = floatingGroupView.getLayoutParams();
		if (lp == null) {
			// A view kept outside the list has no params of its own, and a TextView given new text
			// needs some to lay itself out.
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			floatingGroupView.setLayoutParams(lp);
		}
		// Only a fixed positive height is measured exactly; WRAP_CONTENT and MATCH_PARENT let the
		// view take its natural height.
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		floatingGroupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		floatingGroupView.layout(0, 0, floatingGroupView.getMeasuredWidth(),
				floatingGroupView.getMeasuredHeight());

		// Example: top padding 0, header 40 px tall, and the next group's header at top 25 px.
		// That gives an offset of 25 - 40 = -15, so the floating header spans -15 to 25 and ends
		// where the next one begins.
		floatingGroupOffset = 0;
		if (group + 1 < adapter.getGroupCount()) {
			int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
			// getChildAt returns null when the next group's header is not among the shown rows,
			// and the offset then stays 0.
			View next = getChildAt(nextFlat - first);
			if (next != null) {
				int bottom = getPaddingTop() + floatingGroupView.getMeasuredHeight();
				if (next.getTop() < bottom) {
					floatingGroupOffset = next.getTop() - bottom;
				}
			}
		}
	}

	private boolean inFloatingGroup(MotionEvent ev) {
		if (floatingGroupView == null) {
			return false;
		}
		float top = getPaddingTop() + floatingGroupOffset;
		// Uses the same top as dispatchDraw, so the hit area follows the header while it is pushed
		// up.
		return ev.getY() >= top && ev.getY() < top + floatingGroupView.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			floatingGroupTouched = inFloatingGroup(ev);
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving beyond the slop on either axis makes the gesture a scroll, and the lift no
			// longer clicks.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
				floatingGroupTouched = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The lift must also land inside the header; a press that starts on it and ends below
			// is passed on normally.
			if (floatingGroupTouched && inFloatingGroup(ev) && floatingGroupPosition >= 0) {
				floatingGroupTouched = false;
				// The row under the floating header must not take the tap as its own.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				// The group's flat position lets ExpandableListView treat the click as a click on
				// the group row itself, which expands or collapses it or runs its group click
				// listener.
				int flat = getFlatListPosition(getPackedPositionForGroup(floatingGroupPosition));
				performItemClick(floatingGroupView, flat, adapter.getGroupId(floatingGroupPosition));
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			floatingGroupTouched = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
