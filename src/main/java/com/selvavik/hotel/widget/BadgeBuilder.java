/*
 * Draws a filled shape with an optional border and centred text as a Drawable, set up from a
 * TextDrawableBuilder whose fields the constructor copies once. ShapeDrawable's own paint gives
 * the fill in the builder's color. draw() then strokes the border and paints the text on top, in
 * that order. Size, font size and text position fall back to the drawable's bounds when the
 * builder left them negative, so one badge fits whatever bounds it is given.
 */
package com.selvavik.hotel.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public final class BadgeBuilder extends ShapeDrawable
{
  private final RectShape shape;
  private final String text;
  private final int color;
  private final int height;
  private final int width;
  private final int fontSize;
  private final Paint textPaint;
  private final Paint borderPaint;
  private final int borderWidth;
  private final float radius;

  BadgeBuilder(TextDrawableBuilder paramTextDrawableBuilder)
  {
    super(paramTextDrawableBuilder.shape);
    this.shape = paramTextDrawableBuilder.shape;
    this.height = paramTextDrawableBuilder.height;
    this.width = paramTextDrawableBuilder.width;
    this.radius = paramTextDrawableBuilder.radius;
    // Upper-casing happens only here, once, and uses the default locale.
    this.text = paramTextDrawableBuilder.allCaps ? paramTextDrawableBuilder.text.toUpperCase() : paramTextDrawableBuilder.text;
    this.color = paramTextDrawableBuilder.color;
    this.fontSize = paramTextDrawableBuilder.fontSize;
    this.textPaint = new Paint();
    this.textPaint.setColor(paramTextDrawableBuilder.textColor);
    this.textPaint.setAntiAlias(true);
    this.textPaint.setFakeBoldText(paramTextDrawableBuilder.bold);
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setTypeface(paramTextDrawableBuilder.typeface);
    this.textPaint.setTextAlign(paramTextDrawableBuilder.alignment);
    this.textPaint.setStrokeWidth(paramTextDrawableBuilder.borderWidth);
    this.borderWidth = paramTextDrawableBuilder.borderWidth;
    this.borderPaint = new Paint();
    // Each channel is scaled and truncated, so red 200 becomes 180. Color.rgb makes the border
    // opaque whatever the fill's alpha.
    int i = this.color;
    // border is drawn in a slightly darker shade of the fill color
    this.borderPaint.setColor(Color.rgb((int)(0.9F * Color.red(i)), (int)(0.9F * Color.green(i)), (int)(0.9F * Color.blue(i))));
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setStrokeWidth(this.borderWidth);
    getPaint().setColor(this.color);
  }

  public final void draw(Canvas paramCanvas)
  {
    super.draw(paramCanvas);
    Rect localRect = getBounds();
    if (this.borderWidth > 0)
    {
      RectF localRectF = new RectF(getBounds());
      // Insetting by half the stroke keeps the whole stroke inside the bounds. Integer halving
      // means a width of 3 insets by 1.
      localRectF.inset(this.borderWidth / 2, this.borderWidth / 2);
      if ((this.shape instanceof OvalShape))
        paramCanvas.drawOval(localRectF, this.borderPaint);
      else if ((this.shape instanceof RoundRectShape))
        paramCanvas.drawRoundRect(localRectF, this.radius, this.radius, this.borderPaint);
      else
        paramCanvas.drawRect(localRectF, this.borderPaint);
    }
    // Translating to the bounds' corner lets the text be placed in local coordinates.
    // restoreToCount undoes the translation.
    int m = paramCanvas.save();
    paramCanvas.translate(localRect.left, localRect.top);
    int n = this.width < 0 ? localRect.width() : this.width;
    int i1 = this.height < 0 ? localRect.height() : this.height;
    // With no font size set, the text is half the smaller side: 100 by 60 gives 30.
    int i2 = this.fontSize < 0 ? Math.min(n, i1) / 2 : this.fontSize;
    this.textPaint.setTextSize(i2);
    // The baseline sits below the centre by half of descent plus ascent. With ascent -24 and
    // descent 6 in a 60-pixel height, it lands at 39.
    paramCanvas.drawText(this.text, n / 2, i1 / 2 - (this.textPaint.descent() + this.textPaint.ascent()) / 2.0F, this.textPaint);
    paramCanvas.restoreToCount(m);
  }

  /**
   * Alpha and color filter reach only the text paint. The fill and the border are left as they
   * are.
   */
  public final void setAlpha(int paramInt)
  {
    this.textPaint.setAlpha(paramInt);
  }

  public final void setColorFilter(ColorFilter paramColorFilter)
  {
    this.textPaint.setColorFilter(paramColorFilter);
  }

  public final int getOpacity()
  {
    return -3;
  }

  /**
   * With no width set this returns -1, which Drawable treats as having no intrinsic size.
   */
  public final int getIntrinsicWidth()
  {
    return this.width;
  }

  public final int getIntrinsicHeight()
  {
    return this.height;
  }

  public static TextStyleProvider newBuilder()
  {
    return new TextDrawableBuilder();
  }
}
