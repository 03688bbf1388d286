/*
 * Draws a circular progress ring with an optional centred label, sized from a measure spec and
 * configured from styled attributes. The constructor reads colours, widths, text and limits into
 * fields, then initPaints builds four paints from those fields. onDraw recomputes geometry from
 * the fields and paints on every frame, so a changed colour or width needs initPaints again before
 * it shows. setMax must run before setProgress because progress is wrapped against the current
 * maximum. Saved state is a Bundle that nests the superclass state, and restore repeats the same
 * paints-then-limits order.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.StyleableIds;

public class DonutProgress extends View {
	/**
	 * Visible to subclasses; replaced with a new TextPaint each time initPaints runs.
	 */
	protected Paint textPaint;
	private Paint finishedPaint;
	private Paint unfinishedPaint;
    private Paint innerPaint;

	/**
	 * Both rects are reused on every onDraw, and their bounds are recomputed from the current size
	 * and stroke widths before each draw.
	 */
	private RectF finishedRect = new RectF();
	private RectF unfinishedRect = new RectF();

	/**
	 * Stays zero until setMax accepts a positive value; it is the divisor in getProgressAngle and
	 * the modulus in setProgress.
	 */
	private int maxProgress;
	private int progress = 0;
	/**
	 * The prefix is always drawn; the progress number and suffix are appended only while showText
	 * is true.
	 */
	private String prefix = "";
	private String suffix = "%";

	// attr can be set in xml
	private boolean showText = true;

	private float textSize;
	private int textColor;

	/**
	 * Fallback edge length in pixels, used by measureDimension whenever the spec is not EXACTLY.
	 */
	private float defaultSize;

    private final int defaultFinishedColor = Color.rgb(66, 145, 241);
    private final int defaultUnfinishedColor = Color.rgb(204, 204, 204);
    private final int defaultTextColor = Color.rgb(66, 145, 241);
	
	private float finishedStrokeWidth;
	private int finishedColor;
    private float unfinishedStrokeWidth;
	private int unfinishedColor;
	
	/**
	 * Added to the finished arc's start angle; at zero the arc begins at 12 o'clock.
	 */
	private final int startOffset = 0;
	
	private int innerBackgroundColor;

	// saved InstanceState tags
	private static final String INSTANCE_TEXT_COLOR = "text_color";
	private static final String INSTANCE_TEXT_SIZE = "text_size";

	private static final String INSTANCE_FINISHED_STROKE_COLOR = "finished_stroke_color";
	private static final String INSTANCE_UNFINISHED_STROKE_COLOR = "unfinished_stroke_color";
	private static final String INSTANCE_FINISHED_STROKE_WIDTH = "finished_stroke_width";
	private static final String INSTANCE_UNFINISHED_STROKE_WIDTH = "unfinished_stroke_width";
	private static final String INSTANCE_INNER_BACKGROUND_COLOR = "inner_background_color";

	private static final String INSTANCE_MAX = "max";
	private static final String INSTANCE_PROGRESS = "progress";
	private static final String INSTANCE_SUFFIX = "suffix";
	private static final String INSTANCE_PREFIX = "prefix";

	/**
	 * Key for the superclass state nested inside the Bundle; the other keys hold this view's own
	 * fields.
	 */
	private static final String INSTANCE_STATE = "saved_instance";

	// non-attrs
	private static final float DEFAULT_STROKE_WIDTH = 7;
	private static final int DEFAULT_MAX = 100;
	private static final float DEFAULT_TEXT_SIZE = 16;


	/**
	 * Instance copies of the defaults; the constructor overwrites the text size and stroke width
	 * with device-scaled pixel values.
	 */
	private int defaultMax = DEFAULT_MAX;
	private float defaultTextSize = DEFAULT_TEXT_SIZE;
	private float defaultStrokeWidth = DEFAULT_STROKE_WIDTH;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here with null attrs and defStyle 0, so every
     * construction path reads attributes and builds the paints.
     */
    public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		// default values
		defaultSize = 68.0f;

        // 16 sp is converted to pixels and the int cast drops any fraction, e.g. a scaled density
        // of 1.75 gives 28.
        defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DonutProgress.DEFAULT_TEXT_SIZE,
                context.getResources().getDisplayMetrics());
        defaultStrokeWidth = ViewUtils.dpToPx(context, DonutProgress.DEFAULT_STROKE_WIDTH);

		// load the styleable
		final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.SlidingMenuAttrs, defStyle, 0);
		defaultSize = attributes.getDimension(2, defaultSize);
		finishedColor = attributes.getColor(5, defaultFinishedColor);
		unfinishedColor = attributes.getColor(4, defaultUnfinishedColor);
		textColor = attributes.getColor(9, defaultTextColor);
		textSize = attributes.getDimension(8, defaultTextSize);
		// setMax runs first because setProgress wraps against maxProgress; a non-positive max
		// attribute is ignored and leaves maxProgress at its previous value.
		setMax(attributes.getInt(1, defaultMax));
		setProgress(attributes.getInt(0, 0));
        finishedStrokeWidth = attributes.getDimension(6, defaultStrokeWidth);
        unfinishedStrokeWidth = attributes.getDimension(7, defaultStrokeWidth);
        // A null prefix or suffix attribute keeps the field's initial value of "" or "%".
        if (attributes.getString(10) != null) {
            prefix = attributes.getString(10);
        }
		if (attributes.getString(11) != null) {
			suffix = attributes.getString(11);
		}
		showText = attributes.getBoolean(3, true);
        // Defaults to 0, a fully transparent colour, so the inner disc is invisible unless the
        // attribute is set.
        innerBackgroundColor = attributes.getColor(12, 0);
		// The TypedArray must not be read after recycle, so this comes after the last attribute
		// read.
		attributes.recycle();

		// The paints copy the field values at this moment, so they are built only after every
		// attribute has been read.
		initPaints();
	}

	private void initPaints() {
		textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		finishedPaint = new Paint();
		finishedPaint.setColor(finishedColor);
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setAntiAlias(true);
		finishedPaint.setStrokeWidth(finishedStrokeWidth);

        unfinishedPaint = new Paint();
        unfinishedPaint.setColor(unfinishedColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);

        innerPaint = new Paint();
        innerPaint.setColor(innerBackgroundColor);
        innerPaint.setAntiAlias(true);
	}

	/**
	 * Fraction of maxProgress scaled to degrees, e.g. 25 of 100 gives 90.
	 */
	private float getProgressAngle() {
        return (float) progress / (float) maxProgress * 360f;
	}

	/**
	 * Values above maxProgress wrap by modulo, e.g. 250 with a max of 100 becomes 50; a value
	 * equal to the max stays and draws a full ring, and negative values pass through unchanged.
	 */
	final public void setProgress(int progress) {
        this.progress = progress;
		if (this.progress > maxProgress) {
			this.progress %= maxProgress;
		}
		invalidate();
	}

	/**
	 * Non-positive values are ignored and keep the previous maximum; the current progress is not
	 * re-wrapped when the maximum shrinks.
	 */
	private void setMax(int max) {
		if (max > 0) {
			this.maxProgress = max;
			invalidate();
		}
	}

	// sets the text drawn before the progress value
	final public void setPrefix(String text) {
		// There is no invalidate here, so the new prefix appears only at the next redraw.
		prefix = text;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes use the same rule, so an unconstrained view is a defaultSize square.
        int widthMeasureSize = measureDimension(widthMeasureSpec);
        int heightMeasureSize = measureDimension(heightMeasureSpec);
        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
	}

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of defaultSize and the spec size, and
     * UNSPECIFIED takes defaultSize; e.g. with defaultSize 68, AT_MOST 50 yields 50 and AT_MOST
     * 200 yields 68.
     */
    private int measureDimension(int measureSpecImpl) {
		int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecImpl);
        int specSize = MeasureSpec.getSize(measureSpecImpl);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Fall back to the default size
			result = (int) defaultSize;
            if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		
		// Each rect is inset by half its own stroke width so the stroke stays inside the view, and
		// the thinner ring's rect also loses half the width difference on its right and bottom.
		// E.g. finished 10 and unfinished 4 on a 100-pixel view give finished bounds 5..95 and
		// unfinished bounds 2..95.
		if(finishedStrokeWidth > unfinishedStrokeWidth){

            finishedRect.set(finishedStrokeWidth / 2f, finishedStrokeWidth / 2f, getWidth() - finishedStrokeWidth / 2f,
                    getHeight() - finishedStrokeWidth / 2f);
            final float difference = (finishedStrokeWidth - unfinishedStrokeWidth) / 2f;
            unfinishedRect.set(unfinishedStrokeWidth / 2f, unfinishedStrokeWidth / 2f,
                               getWidth() - unfinishedStrokeWidth / 2f - difference,
                               getHeight() - unfinishedStrokeWidth / 2f - difference);
        }else{
            final float difference = (unfinishedStrokeWidth - finishedStrokeWidth) / 2f;
            finishedRect.set(finishedStrokeWidth / 2f, finishedStrokeWidth / 2f,
                             getWidth() - finishedStrokeWidth / 2f - difference,
                             getHeight() - finishedStrokeWidth / 2f - difference);
            unfinishedRect.set(unfinishedStrokeWidth / 2f, unfinishedStrokeWidth / 2f, getWidth() - unfinishedStrokeWidth / 2f,
                    getHeight() - unfinishedStrokeWidth / 2f);
        }
        // With equal widths w this is (width - w) / 2, the distance from the centre to the
        // stroke's centre line; only the width is used.
        final float radius = (getWidth() - Math.min(finishedStrokeWidth, unfinishedStrokeWidth) + Math.abs(finishedStrokeWidth - unfinishedStrokeWidth)) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, innerPaint);
        // Canvas angles run clockwise from 3 o'clock, so -90 starts at 12 o'clock; the unfinished
        // arc starts where the finished one ends and sweeps the rest of the 360 degrees.
        canvas.drawArc(finishedRect, -90 + startOffset, getProgressAngle(), false, finishedPaint);
        canvas.drawArc(unfinishedRect, getProgressAngle() - 90, 360f - getProgressAngle(), false, unfinishedPaint);

        // draw progress text
        // hide if showText is set to false
        String text = prefix;
        if (showText) {
            text += progress + suffix;
        }
        // With showText false and an empty prefix, nothing is drawn.
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so subtracting descent plus ascent lowers the baseline by half
            // the glyph height to centre the text; the vertical position is also derived from the
            // width, so this centring holds for a square view.
            final float textHeight = textPaint.descent() + textPaint.ascent();
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2.0f, (getWidth() - textHeight) / 2.0f,
                            textPaint);
        }
	}
		
	@Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

		// The superclass state is nested under INSTANCE_STATE so onRestoreInstanceState can hand
		// it back.
		bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());

        bundle.putInt(INSTANCE_TEXT_COLOR, textColor);
        bundle.putFloat(INSTANCE_TEXT_SIZE, textSize);
        bundle.putInt(INSTANCE_INNER_BACKGROUND_COLOR, innerBackgroundColor);

        bundle.putInt(INSTANCE_FINISHED_STROKE_COLOR, finishedColor);
        bundle.putInt(INSTANCE_UNFINISHED_STROKE_COLOR, unfinishedColor);
		bundle.putInt(INSTANCE_MAX, maxProgress);
		bundle.putInt(INSTANCE_PROGRESS, progress);
		bundle.putString(INSTANCE_SUFFIX, suffix);
		bundle.putString(INSTANCE_PREFIX, prefix);
        bundle.putFloat(INSTANCE_FINISHED_STROKE_WIDTH, finishedStrokeWidth);
        bundle.putFloat(INSTANCE_UNFINISHED_STROKE_WIDTH, unfinishedStrokeWidth);

		return bundle;
	}

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle written by onSaveInstanceState is unpacked; any other state goes straight
		// to the superclass.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;

            textColor = bundle.getInt(INSTANCE_TEXT_COLOR);
            textSize = bundle.getFloat(INSTANCE_TEXT_SIZE);
            finishedColor = bundle.getInt(INSTANCE_FINISHED_STROKE_COLOR);
            unfinishedColor = bundle.getInt(INSTANCE_UNFINISHED_STROKE_COLOR);
            finishedStrokeWidth = bundle.getFloat(INSTANCE_FINISHED_STROKE_WIDTH);
            unfinishedStrokeWidth = bundle.getFloat(INSTANCE_UNFINISHED_STROKE_WIDTH);
            innerBackgroundColor = bundle.getInt(INSTANCE_INNER_BACKGROUND_COLOR);

			// The paints are rebuilt after the colours and widths are restored, because they still
			// hold copies of the old values.
			initPaints();
			
            // This follows the constructor's order: the maximum is restored first so the restored
            // progress is wrapped against it.
            setMax(bundle.getInt(INSTANCE_MAX));
            setProgress(bundle.getInt(INSTANCE_PROGRESS));
            prefix = bundle.getString(INSTANCE_PREFIX);
            suffix = bundle.getString(INSTANCE_SUFFIX);

			super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
			return;
		}
		super.onRestoreInstanceState(state);
	}

}
