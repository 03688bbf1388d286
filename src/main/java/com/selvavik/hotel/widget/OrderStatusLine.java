package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

/**
 * Progress line of an order: three steps (submitted, confirmed by the hotel, stay done) as dots
 * on a line with their names below. Open orders are status 0 (submitted) or 5 (confirmed), status
 * 4 is done, and any other status ends the line after the first step with the order's status text.
 */
public class OrderStatusLine extends View {

	static final String[] STEPS = { "提交订单", "酒店确认", "入住完成" };

	/**
	 * Index of the last step reached.
	 */
	int reached = 0;
	boolean cancelled = false;
	String cancelLabel;
	final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int radius;

	public OrderStatusLine(Context context) {
		super(context);
		init();
	}

	public OrderStatusLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrderStatusLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		radius = ViewUtils.dpToPx(getContext(), 4);
		linePaint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1.5F));
		textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 12));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public final void updateStatus(Order order) {
		// order must not be null.
		int status = order.getStatus();
		cancelled = false;
		if (status == 0) {
			reached = 0;
		} else if (status == 5) {
			reached = 1;
		} else if (status == 4) {
			reached = 2;
		} else {
			reached = 0;
			cancelled = true;
			// An empty status text falls back to the default cancelled label.
			cancelLabel = TextUtils.isEmpty(order.getStatusDesc()) ? "已取消" : order.getStatusDesc();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dot centre 2 radii below the top padding, text top 2 radii below the dot centre: padding
		// plus 4 radii plus the text height.
		int height = getPaddingTop() + getPaddingBottom() + radius * 4
				+ (int) (textPaint.descent() - textPaint.ascent());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Once the stay is done every reached step takes the finish colour.
		int doneColor = getResources().getColor(reached == 2 ? R.color.order_status_finish
				: R.color.order_status_valid);
		int todoColor = getResources().getColor(R.color.greytext);
		int cancelColor = getResources().getColor(R.color.order_status_cancel);
		int n = STEPS.length;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float cy = getPaddingTop() + radius * 2;
		float textY = cy + radius * 2 - textPaint.ascent();
		for (int i = 0; i < n; i++) {
			// For 3 steps the centres sit at odd sixths of the width: 300 px gives 50, 150, 250.
			float cx = getPaddingLeft() + width * (2 * i + 1) / (2 * n);
			int color = i <= reached ? doneColor : todoColor;
			String label = STEPS[i];
			// The last step shows the cancel text in the cancel colour; with reached 0 the middle
			// step stays grey.
			if (cancelled && i == n - 1) {
				color = cancelColor;
				label = cancelLabel;
			}
			if (i > 0) {
				// The segment leading to a step takes that step's colour.
				float prevX = getPaddingLeft() + width * (2 * i - 1) / (2 * n);
				linePaint.setColor(color);
				// The segment runs from the edge of the previous dot to the edge of this one.
				canvas.drawLine(prevX + radius, cy, cx - radius, cy, linePaint);
			}
			linePaint.setColor(color);
			// The paint keeps its default fill style, so each dot is a filled circle.
			canvas.drawCircle(cx, cy, radius, linePaint);
			textPaint.setColor(color);
			canvas.drawText(label, cx, textY, textPaint);
		}
	}
}
