/*
 * Stacks pages vertically, each exactly the pager's size, and moves between them by scrolling this
 * view itself. setAdapter creates every page at once and keeps the returned keys in pageObjects.
 * Layout matches each child to its key through the adapter and places it at page times height.
 * showPage animates the scroll with a Scroller that computeScroll advances frame by frame.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Pages stacked one above the other, each the size of the pager; showPage scrolls to a page and
 * reports it to the OnPageSelectedListener. All pages are created when the adapter is set.
 */
public class VerticalViewPager extends ViewGroup {

	PagerAdapter2 adapter;
	/**
	 * Keys from instantiateItem, indexed by page; its size, not the adapter's current count,
	 * bounds showPage.
	 */
	final ArrayList<Object> pageObjects = new ArrayList<Object>();
	OnPageSelectedListener pageSelectedListener;
	int currentPage = 0;
	final Scroller scroller;

	public VerticalViewPager(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public final void setAdapter(PagerAdapter2 adapter) {
		if (this.adapter != null) {
			// The old adapter destroys its pages by the count it created, before pageObjects is
			// cleared.
			for (int i = 0; i < pageObjects.size(); i++) {
				this.adapter.destroyItem(this, i);
			}
		}
		pageObjects.clear();
		this.adapter = adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			pageObjects.add(adapter.instantiateItem(this, i));
		}
		currentPage = 0;
		scrollTo(0, 0);
		requestLayout();
	}

	public final void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.pageSelectedListener = listener;
	}

	/**
	 * Pages outside the adapter's range are ignored; the listener hears only of a change.
	 */
	public final void showPage(int page) {
		if (page < 0 || page >= pageObjects.size() || page == currentPage) {
			return;
		}
		currentPage = page;
		// Scrolls from the current offset to page times height over 400 ms; for example, page 2 of
		// a 500-pixel-high pager ends at offset 1000.
		scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY(), 400);
		invalidate();
		if (pageSelectedListener != null) {
			pageSelectedListener.onPageSelected(page);
		}
	}

	private int pageOf(View child) {
		for (int i = 0; i < pageObjects.size(); i++) {
			// Linear search through the keys; a child that matches none gets -1 and is not laid
			// out.
			if (adapter.isViewFromObject(child, pageObjects.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int page = pageOf(child);
			if (page >= 0) {
				child.layout(0, page * height, width, (page + 1) * height);
			}
		}
		// Snapping here while a scroll runs would cut the animation short; once it has ended, the
		// offset is realigned so that a change in height keeps the current page in view.
		if (scroller.isFinished()) {
			scrollTo(0, currentPage * height);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Adapter of the pages; instantiateItem adds the page to the container and returns its key.
	 */
	public abstract static class PagerAdapter2 {
		public abstract int getCount();

		public abstract boolean isViewFromObject(View view, Object object);

		public abstract Object instantiateItem(ViewGroup container, int position);

		public abstract void destroyItem(ViewGroup container, int position);
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}
}
