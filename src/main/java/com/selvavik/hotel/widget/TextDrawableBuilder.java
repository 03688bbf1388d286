/*
 * Fluent configuration for BadgeBuilder. Every setter returns this same object, so beginConfig and
 * endConfig only switch between the two interface views. The BadgeBuilder constructor reads the
 * fields directly. The -1 defaults for font size, width and height make the badge derive them from
 * its bounds.
 */
package com.selvavik.hotel.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public final class TextDrawableBuilder
  implements TextStyleBuilder, TextStyleProvider
{
  String text = "";
  Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
  int fontSize = -1;
  int color = -7829368;
  public float radius;
  RectShape shape = new RectShape();
  int height = -1;
  int width = -1;
  Paint.Align alignment = Paint.Align.CENTER;
  public int textColor = -1;
  boolean bold = false;
  int borderWidth = 0;
  boolean allCaps = false;

  TextDrawableBuilder()
  {
  }

  public final TextStyleBuilder resetTextColor()
  {
    this.textColor = -1;
    return this;
  }

  public final TextStyleBuilder useFont(Typeface paramTypeface)
  {
    this.typeface = paramTypeface;
    return this;
  }

  public final TextStyleBuilder fontSize(int paramInt)
  {
    this.fontSize = paramInt;
    return this;
  }

  public final TextStyleBuilder bold()
  {
    this.bold = true;
    return this;
  }

  /**
   * The text is upper-cased when the badge is built.
   */
  public final TextStyleBuilder toUpperCase()
  {
    this.allCaps = true;
    return this;
  }

  public final TextStyleBuilder beginConfig()
  {
    return this;
  }

  public final TextStyleProvider endConfig()
  {
    return this;
  }

  /**
   * Building changes this builder, so the oval shape, color and text carry over into any later
   * build from the same instance.
   */
  public final BadgeBuilder buildRound(String paramString, int paramInt)
  {
    this.shape = new OvalShape();
    this.color = paramInt;
    this.text = paramString;
    return new BadgeBuilder(this);
  }
}
