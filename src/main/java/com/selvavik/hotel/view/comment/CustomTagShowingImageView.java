/*
 * Draws captioned tags over a remote image and tracks which tag a touch lands on. Each tag is a
 * nine-patch bubble with a small icon beside it. Callers add tags with addTag, then call markReady
 * and startAnimation. onDraw measures the time since startAnimation: while animating is set, it
 * fades the tags in over 300 ms and loops an 1800 ms icon pulse; when it is not set, it fades them
 * out over 300 ms. Each draw writes the bubble's right and bottom edges back into the tag's
 * bounds, and onTouchEvent hit-tests against those bounds. Layout constants belong to a
 * 720-pixel-wide design and are multiplied by scale.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomTagShowingImageView extends RemoteImageView {
    /**
     * Tags in insertion order, and pressedIndex indexes into this list. Each tag keeps the
     * caller's own Rect as its bounds, and onDraw mutates that Rect.
     */
    private List<TagItem> tags = new ArrayList<TagItem>();
    /**
     * Screen width divided by 720, set once in init. For example, a 1080-pixel-wide screen gives
     * 1.5, so the 54-unit bubble height becomes 81 pixels.
     */
    float scale;
    int screenWidth;
    private Bitmap scaledBitmap;
    /**
     * Index of the tag under the last finger-down, or -1 when there is none.
     */
    private int pressedIndex = -1;
    /**
     * Wall-clock milliseconds of the last startAnimation call. The fade-in, the icon cycle and the
     * fade-out are all measured from it.
     */
    private long startTime;

    /**
     * Chooses which half of onDraw runs: the fade-in and icon pulse when true, or the 300 ms
     * fade-out when false. In this class it is set true only by startAnimation, and only after
     * markReady.
     */
    private boolean animating = false;
    private boolean ready = false;
    /**
     * When false, onDraw draws each icon at its resting size, with no pulse and no ring.
     */
    private boolean animated = true;

    /**
     * Shared by text and icon drawing. onDraw sets its colour on every frame, so its alpha also
     * fades the icon bitmaps drawn with it.
     */
    private Paint textPaint;
    /**
     * Used only for the expanding ring. Its colour is black, and onDraw sets its alpha on every
     * frame.
     */
    private Paint circlePaint;

    private float touchX = 0;
    private float touchY = 0;

    /**
     * normalIcon is drawn beside tags of any type other than 103, and locationIcon beside tags of
     * type 103.
     */
    Bitmap normalIcon, locationIcon;

    /**
     * Each constructor keeps the context and runs init, so scale, icons, paints and the thread
     * exist before the first draw.
     */
    public CustomTagShowingImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomTagShowingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomTagShowingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private Context context;

    /**
     * Reads the screen size, loads both tag icons, creates the two paints and starts a thread tied
     * to this view.
     */
    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels at construction time. Both scale and the square scaled bitmap
        // depend on it, and nothing here updates it later.
        screenWidth = wm.getDefaultDisplay().getWidth();
        scale = screenWidth / 720F;

        // The cast requires these resources to be plain bitmaps; any other drawable type would
        // throw ClassCastException.
        BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.tag_icon_normal);
        normalIcon = new WeakReference<Bitmap>(d.getBitmap()).get();

        BitmapDrawable d2 = (BitmapDrawable) getResources().getDrawable(R.drawable.tag_icon_location);
        locationIcon = new WeakReference<Bitmap>(d2.getBitmap()).get();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        // A new AnimationThread is started for every constructed view, and each one is given a
        // reference to this view.
        AnimationThread t = new AnimationThread(this);
        t.start();
    }

    /**
     * Records the tag under a finger-down and clears it on finger-up. Returning true for every
     * event keeps this view receiving the rest of the gesture, so touches never reach views behind
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // Tags are checked in list order and the loop stops at the first hit, so where
                // bounds overlap the earlier tag wins. Edges count as inside because the
                // comparisons are inclusive. Before the first draw, the bounds are exactly the
                // Rect the caller passed to addTag.
                for (int i = 0; i < tags.size(); i++) {
                    TagItem tag = tags.get(i);
                    Rect r = tag.bounds;
                    if (touchX >= r.left && touchX <= r.right && touchY >= r.top && touchY <= r.bottom) {
                        pressedIndex = i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                if (pressedIndex != -1) {
                    if (animating) {
                        tags.get(pressedIndex);
                    }
                }
                pressedIndex = -1;
                break;
        }

        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * Besides setting the image, keeps a resized copy that is screenWidth pixels square. The copy
     * is made only from the first non-null bitmap; later bitmaps leave it unchanged.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (scaledBitmap == null && bm != null) {
            scaledBitmap = Bitmap.createScaledBitmap(bm, screenWidth, screenWidth, true);
        }
    }

    /**
     * Stores the given Rect itself, not a copy. Only its left and top guide placement, and onDraw
     * overwrites its right and bottom. Type 103 selects the 22x28 location icon; any other type
     * selects the 20x20 normal icon. When rotated is true, the icon goes to the right of the
     * bubble instead of the left.
     */
    public final void addTag(Rect rect, String text, int type, boolean rotated) {
        TagItem tag = new TagItem();
        tag.bounds = rect;
        tag.text = text;
        tag.type = type;
        tag.rotated = rotated;
        tags.add(tag);
    }

    public final void clearTags() {
        tags.clear();
    }

    /**
     * Before markReady, this only resets startTime and animating stays false, so onDraw spends the
     * next 300 ms in its fade-out branch. After markReady, it also sets animating, and the fade-in
     * and icon cycle restart from zero.
     */
    public final void startAnimation() {
        if (ready) {
            animating = true;
        }
        startTime = new Date().getTime();
    }

    /**
     * Must be called before startAnimation for the animation to run. Nothing in this class clears
     * it again.
     */
    public final void markReady() {
        ready = true;
    }

    /**
     * True while the tags animate, or during the 300 ms fade-out that follows, when onDraw still
     * changes the picture.
     */
    public final boolean needsRedraw() {
        // The boundary is inclusive: at exactly 300 ms after startTime this is still true, and at
        // 301 ms it is false once animating is off.
        return animating || new Date().getTime() - startTime <= 300;
    }

    /**
     * Draws the image, then every tag in list order, rebuilding each tag's geometry from its text
     * on every frame. While animating, bubble and text fade in over 300 ms and the icon runs its
     * cycle. Otherwise, tags fade out for 300 ms after startTime with a static icon, and after
     * that no tags are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (animating) {
            long currentTime = new Date().getTime() - startTime;
            // 图标动画每 1800ms 循环一次
            long cycleTime = currentTime % 1800;
            Matrix matrix;
            for (TagItem t : tags) {
                // The rotated bubble variant is used when the icon sits to the right of the
                // bubble.
                NinePatchDrawable tmp = (NinePatchDrawable) getResources().getDrawable(t.rotated ? R.drawable.tag_normal_rotate : R.drawable.tag_normal);
                // Fade-in: alpha rises linearly from 0 at startTime to 1 at 300 ms, then stays at
                // 1. For example, 150 ms gives 0.5.
                float alpha = currentTime / 300F;
                alpha = alpha < 1 ? alpha : 1;
                // Converts alpha to hex for an #AARRGGBB colour. Alpha 0.5 gives (int)127.5 = 127
                // = 7f, so the colour is #7fFFFFFF. A value below 16, such as 10 = a, is padded to
                // 0a so parseColor sees eight digits.
                String hex_alpha = Integer.toHexString((int) (alpha * 255));
                if (hex_alpha.length() == 1) {
                    hex_alpha = "0" + hex_alpha;
                }
                textPaint.setColor(Color.parseColor("#" + hex_alpha + "FFFFFF"));
                // The text size has to be set before the measurements below, because they depend
                // on it.
                textPaint.setTextSize(25 * scale);
                Rect bounds = new Rect();
                // Splits the text at each [ and then each later piece at ]. Every bracketed
                // segment becomes a 32-unit icon slot, and only the text after its ] is measured
                // and drawn; the contents inside the brackets never appear. For example,
                // "Suite[r]Deluxe" gives width(Suite) + 32*scale + width(Deluxe). A null text
                // fails here.
                String[] strArray = t.text.split("\\[");
                textPaint.getTextBounds(strArray[0], 0, strArray[0].length(), bounds);
                int width = bounds.right - bounds.left;
                if (strArray.length > 1) {
                    for (int i = 1; i < strArray.length; i++) {
                        String[] strArray2 = strArray[i].split("]");
                        width += 32 * scale;
                        if (strArray2.length > 1) {
                            textPaint.getTextBounds(strArray2[1], 0, strArray2[1].length(), bounds);
                            width += bounds.right - bounds.left;
                        }
                    }
                }
                // Draws the bubble first, then the text inside it, then the icon 8 units beyond
                // the bubble's right edge.
                if (t.rotated) {
                    // 标签在左，图标在右
                    int drawable_width = 0;
                    int drawable_height = 0;
                    // The icon's design size, used to keep a scaled icon centred and to align its
                    // bottom with the bottom of the 54-unit bubble.
                    if (t.type == 103) {
                        drawable_width = 22;
                        drawable_height = 28;
                    } else {
                        drawable_width = 20;
                        drawable_height = 20;
                    }
                    Rect rect;
                    rect = new Rect();
                    rect.left = t.bounds.left;
                    // The bubble is the text width plus 48 units of padding, 18 of them before the
                    // text, and 54 units tall. For example, 100 px of text at scale 1.5 gives a
                    // width of 100 + 72 = 172 px.
                    rect.right = rect.left + width + (int) (48 * scale);
                    rect.top = t.bounds.top;
                    rect.bottom = rect.top + (int) (54 * scale);
                    tmp.setAlpha((int) (alpha * 255));
                    tmp.setBounds(rect);
                    tmp.draw(canvas);

                    textPaint.getTextBounds(strArray[0], 0, strArray[0].length(), bounds);
                    // The baseline sits 37 units below the bubble top, and the text starts 18
                    // units in from the bubble's left edge.
                    canvas.drawText(strArray[0], rect.left + 18 * scale, rect.top + 37 * scale, textPaint);
                    // Running x-offset from the start of the text. Each segment adds a 32-unit
                    // icon and then its trailing text, mirroring the width sum above, so each icon
                    // lands right after the text before it.
                    int innerWidth = bounds.right - bounds.left;
                    if (strArray.length > 1) {
                        for (int i = 1; i < strArray.length; i++) {
                            String[] strArray2 = strArray[i].split("]");
                            Drawable d = getResources().getDrawable(R.drawable.icon_refresh);
                            // Each refresh icon is a 32-unit square whose top is 13 units below
                            // the bubble top.
                            d.setBounds((int) (rect.left + 18 * scale + innerWidth), (int) (rect.top + 13 * scale),
                                    (int) (rect.left + 18 * scale + innerWidth + 32 * scale),
                                    (int) (rect.top + 13 * scale + 32 * scale));
                            d.draw(canvas);
                            innerWidth += 32 * scale;
                            if (strArray2.length > 1) {
                                textPaint.getTextBounds(strArray2[1], 0, strArray2[1].length(), bounds);
                                canvas.drawText(strArray2[1], rect.left + 18 * scale + innerWidth, rect.top + 37 * scale, textPaint);
                                innerWidth += bounds.right - bounds.left;
                            }
                        }
                    }
                    if (animated) {
                        // During the first 600 ms of the cycle, the icon shrinks to 0.7, grows to
                        // 1.3 and settles back to 1. For example, phase 50 gives 0.85, 250 gives
                        // 1.0, 400 gives 1.3, and 500 gives 1.15.
                        if (cycleTime <= 600) {
                            float size;
                            if (cycleTime <= 100) {
                                size = 1 - cycleTime / 100F * 0.3F; // 1-0.7
                            } else if (cycleTime <= 400) {
                                size = (cycleTime - 100F) / 300F * 0.59999996F + 0.7F; // 0.7-1.3
                            } else {
                                size = 1.3F - (cycleTime - 400F) / 200F * 0.29999995F; // 1.3-1
                            }
                            // Subtracting half the scaled size from half the resting size keeps
                            // the icon centred while it scales, and at size 1 the two terms
                            // cancel. The top places the icon's bottom on the bubble's bottom, (54
                            // - height) units down.
                            float left = rect.right + 8 * scale + drawable_width * scale / 2 - drawable_width * scale * size / 2;
                            float top = rect.top + (54 - drawable_height) * scale + drawable_height * scale / 2 - drawable_height * scale * size / 2;
                            matrix = new Matrix();
                            matrix.setTranslate(left, top);
                            // preScale applies the scale before the translation, so the bitmap
                            // shrinks or grows about its own top-left and the point set above
                            // stays its final top-left.
                            matrix.preScale(size, size);
                            canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                        } else if (cycleTime <= 1200) {
                            float alpha2 = 1 - (cycleTime - 600) / 600F;
                            if (alpha2 < 0) {
                                alpha2 = 0;
                            }
                            String hex_alpha2 = Integer.toHexString((int) (alpha2 * 255));
                            if (hex_alpha2.length() == 1) {
                                hex_alpha2 = "0" + hex_alpha2;
                            }
                            circlePaint.setColor(Color.parseColor("#" + hex_alpha2 + "000000"));
                            // The ring is centred 42 units below the bubble top, just past the
                            // bubble's right edge.
                            canvas.drawCircle((t.type == 103 ? 6 : 10) + (rect.right + 8 * scale), rect.top + 42 * scale, (1 - alpha2) * 35 * scale, circlePaint);

                            matrix = new Matrix();
                            matrix.setTranslate(rect.right + 8 * scale, rect.top + (54 - drawable_height) * scale);
                            canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                        } else {
                            float alpha2 = (cycleTime - 1200) / 600F;
                            alpha2 = 1 - alpha2;
                            if (alpha2 < 0) {
                                alpha2 = 0;
                            }
                            String hex_alpha2 = Integer.toHexString((int) (alpha2 * 255));
                            if (hex_alpha2.length() == 1) {
                                hex_alpha2 = "0" + hex_alpha2;
                            }
                            circlePaint.setColor(Color.parseColor("#" + hex_alpha2 + "000000"));
                            canvas.drawCircle((t.type == 103 ? 6 : 10) + (rect.right + 8 * scale), rect.top + 42 * scale, (1 - alpha2) * 35 * scale, circlePaint);

                            matrix = new Matrix();
                            matrix.setTranslate(rect.right + 8 * scale, rect.top + (54 - drawable_height) * scale);
                            canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                        }
                    } else {
                        // At size 1 the centring offsets cancel, so the icon sits at its resting
                        // spot.
                        matrix = new Matrix();
                        float left = (float) (rect.right + 8 * scale + drawable_width * scale / 2 - drawable_width * scale * 1 / 2);
                        float top = (float) (rect.top + (54 - drawable_height) * scale + drawable_height * scale / 2 - drawable_height * scale * 1 / 2);
                        matrix.setTranslate(left, top);
                        matrix.preScale((float) 1, (float) 1);
                        canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                    }
                    // The touch area takes the drawn bubble's edges, so the icon to its right
                    // falls outside that area.
                    t.bounds.right = rect.right;
                    t.bounds.bottom = rect.bottom;
                } else {
                    // 图标在左，标签在右
                    int drawable_width = 0;
                    int drawable_height = 0;
                    if (t.type == 103) {
                        drawable_width = 22;
                        drawable_height = 28;
                    } else {
                        drawable_width = 20;
                        drawable_height = 20;
                    }
                    Rect rect;
                    rect = new Rect();
                    rect.left = t.bounds.left;
                    // The right edge covers the icon, an 8-unit gap and 48 units of bubble
                    // padding, which is 56 plus the icon width. For example, type 103 with 100 px
                    // of text at scale 1 gives 100 + 78 = 178 px.
                    rect.right = rect.left + width + (int) ((56 + drawable_width) * scale);
                    rect.top = t.bounds.top;
                    rect.bottom = rect.top + (int) (54 * scale);
                    if (animated) {
                        if (cycleTime <= 600) {
                            float size;
                            if (cycleTime <= 100) {
                                size = 1 - cycleTime / 100F * 0.3F; // 1-0.7
                            } else if (cycleTime <= 400) {
                                size = (cycleTime - 100F) / 300F * 0.59999996F + 0.7F; // 0.7-1.3
                            } else {
                                size = 1.3F - (cycleTime - 400F) / 200F * 0.29999995F; // 1.3-1
                            }
                            float left = rect.left + drawable_width * scale / 2 - drawable_width * scale * size / 2;
                            float top = rect.top + (54 - drawable_height) * scale + drawable_height * scale / 2 - drawable_height * scale * size / 2;
                            matrix = new Matrix();
                            matrix.setTranslate(left, top);
                            matrix.preScale(size, size);
                            canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                        } else if (cycleTime <= 1200) {
                            float alpha2 = 1 - (cycleTime - 600) / 600F;
                            if (alpha2 < 0) {
                                alpha2 = 0;
                            }
                            String hex_alpha2 = Integer.toHexString((int) (alpha2 * 255));
                            if (hex_alpha2.length() == 1) {
                                hex_alpha2 = "0" + hex_alpha2;
                            }
                            circlePaint.setColor(Color.parseColor("#" + hex_alpha2 + "000000"));
                            // The ring is centred horizontally on the icon's middle, at half its
                            // scaled width, and 42 units below the top.
                            canvas.drawCircle(rect.left + (t.type == 103 ? 6 : 0) + drawable_width / 2F * scale, rect.top + 42 * scale, (1 - alpha2) * 35 * scale, circlePaint);

                            matrix = new Matrix();
                            matrix.setTranslate(rect.left, rect.top + (54 - drawable_height) * scale);
                            canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                        } else {
                            float alpha2 = (cycleTime - 1200) / 600F;
                            alpha2 = 1 - alpha2;
                            if (alpha2 < 0) {
                                alpha2 = 0;
                            }
                            String hex_alpha2 = Integer.toHexString((int) (alpha2 * 255));
                            if (hex_alpha2.length() == 1) {
                                hex_alpha2 = "0" + hex_alpha2;
                            }
                            circlePaint.setColor(Color.parseColor("#" + hex_alpha2 + "000000"));
                            canvas.drawCircle(rect.left + (t.type == 103 ? 6 : 0) + drawable_width / 2F * scale, rect.top + 42 * scale, (1 - alpha2) * 35 * scale, circlePaint);

                            matrix = new Matrix();
                            matrix.setTranslate(rect.left, rect.top + (54 - drawable_height) * scale);
                            canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                        }
                    } else {
                        matrix = new Matrix();
                        float left = (float) (rect.left + drawable_width * scale / 2 - drawable_width * scale * 1 / 2);
                        float top = (float) (rect.top + (54 - drawable_height) * scale + drawable_height * scale / 2 - drawable_height * scale * 1 / 2);
                        matrix.setTranslate(left, top);
                        matrix.preScale((float) 1, (float) 1);
                        canvas.drawBitmap(t.type == 103 ? locationIcon : normalIcon, matrix, textPaint);
                    }
                    // Moves only the local rect's left edge past the icon and the gap.
                    // t.bounds.left is unchanged, so the touch area written below spans both the
                    // icon and the bubble.
                    rect.left = t.bounds.left + (int) ((8 + drawable_width) * scale);
                    tmp.setAlpha((int) (alpha * 255));
                    tmp.setBounds(rect);
                    tmp.draw(canvas);

                    textPaint.getTextBounds(strArray[0], 0, strArray[0].length(), bounds);
                    // In this layout the text starts 30 units into the bubble, compared with 18 in
                    // the rotated layout.
                    canvas.drawText(strArray[0], rect.left + 30 * scale, rect.top + 37 * scale, textPaint);
                    int innerWidth = bounds.right - bounds.left;
                    if (strArray.length > 1) {
                        for (int i = 1; i < strArray.length; i++) {
                            String[] strArray2 = strArray[i].split("]");
                            Drawable d = getResources().getDrawable(R.drawable.icon_refresh);
                            d.setBounds((int) (rect.left + 30 * scale + innerWidth), (int) (rect.top + 13 * scale),
                                    (int) (rect.left + 30 * scale + innerWidth + 32 * scale),
                                    (int) (rect.top + 13 * scale + 32 * scale));
                            d.draw(canvas);
                            innerWidth += 32 * scale;
                            if (strArray2.length > 1) {
                                textPaint.getTextBounds(strArray2[1], 0, strArray2[1].length(), bounds);
                                canvas.drawText(strArray2[1], rect.left + 30 * scale + innerWidth, rect.top + 37 * scale, textPaint);
                                innerWidth += bounds.right - bounds.left;
                            }
                        }
                    }
                    t.bounds.right = rect.right;
                    t.bounds.bottom = rect.bottom;
                }
            }
        } else {
            long currentTime = new Date().getTime() - startTime;
            // This window also runs right after startAnimation when markReady was never called.
            if (currentTime <= 300) {
                // 淡出
                for (TagItem t : tags) {
                    NinePatchDrawable tmp = (NinePatchDrawable) getResources().getDrawable(t.rotated ? R.drawable.tag_normal_rotate : R.drawable.tag_normal);
                    // Ramps the opposite way to the fade-in: 1 at startTime and 0.5 at 150 ms,
                    // clamped at 0. These tags get no pulse and no ring.
                    float alpha = 1 - currentTime / 300F;

                    alpha = alpha > 0 ? alpha : 0;
                    String hex_alpha = Integer.toHexString((int) (alpha * 255));
                    if (hex_alpha.length() == 1) {
                        hex_alpha = "0" + hex_alpha;
                    }
                    textPaint.setColor(Color.parseColor("#" + hex_alpha + "FFFFFF"));
                    textPaint.setTextSize(25 * scale);
                    Rect bounds = new Rect();
                    String[] strArray = t.text.split("\\[");
                    textPaint.getTextBounds(strArray[0], 0, strArray[0].length(), bounds);
                    int width = bounds.right - bounds.left;
                    if (strArray.length > 1) {
                        for (int i = 1; i < strArray.length; i++) {
                            String[] strArray2 = strArray[i].split("]");
                            width += 32 * scale;
                            if (strArray2.length > 1) {
                                textPaint.getTextBounds(strArray2[1], 0, strArray2[1].length(), bounds);
                                width += bounds.right - bounds.left;
                            }
                        }
                    }

                    if (t.rotated) {
                        // 标签在左，图标在右
                        int drawable_height = t.type == 103 ? 28 : 20;
                        Rect rect;
                        rect = new Rect();
                        rect.left = t.bounds.left;
                        rect.right = rect.left + width + (int) (48 * scale);
                        rect.top = t.bounds.top;
                        rect.bottom = rect.top + (int) (54 * scale);
                        tmp.setAlpha((int) (alpha * 255));
                        tmp.setBounds(rect);
                        tmp.draw(canvas);

                        textPaint.getTextBounds(strArray[0], 0, strArray[0].length(), bounds);
                        canvas.drawText(strArray[0], rect.left + 18 * scale, rect.top + 37 * scale, textPaint);
                        int innerWidth = bounds.right - bounds.left;
                        if (strArray.length > 1) {
                            for (int i = 1; i < strArray.length; i++) {
                                String[] strArray2 = strArray[i].split("]");
                                Drawable d = getResources().getDrawable(R.drawable.icon_refresh);
                                d.setBounds((int) (rect.left + 18 * scale + innerWidth), (int) (rect.top + 13 * scale),
                                        (int) (rect.left + 18 * scale + innerWidth + 32 * scale),
                                        (int) (rect.top + 13 * scale + 32 * scale));
                                d.draw(canvas);
                                innerWidth += 32 * scale;
                                if (strArray2.length > 1) {
                                    textPaint.getTextBounds(strArray2[1], 0, strArray2[1].length(), bounds);
                                    canvas.drawText(strArray2[1], rect.left + 18 * scale + innerWidth, rect.top + 37 * scale, textPaint);
                                    innerWidth += bounds.right - bounds.left;
                                }
                            }
                        }

                        Bitmap b = t.type == 103 ? locationIcon : normalIcon;
                        // Drawn with textPaint, whose alpha makes the icon fade together with the
                        // text.
                        canvas.drawBitmap(b, rect.right + 8 * scale, rect.top + (54 - drawable_height) * scale, textPaint);
                        t.bounds.right = rect.right;
                        t.bounds.bottom = rect.bottom;
                    } else {
                        // 图标在左，标签在右
                        int drawable_width = 0;
                        int drawable_height = 0;
                        if (t.type == 103) {
                            drawable_width = 22;
                            drawable_height = 28;
                        } else {
                            drawable_width = 20;
                            drawable_height = 20;
                        }
                        Rect rect;
                        rect = new Rect();
                        rect.left = t.bounds.left;
                        rect.right = rect.left + width + (int) ((56 + drawable_width) * scale);
                        rect.top = t.bounds.top;
                        rect.bottom = rect.top + (int) (54 * scale);
                        Bitmap b = t.type == 103 ? locationIcon : normalIcon;
                        // Drawn at the tag's left edge with its bottom aligned to the 54-unit
                        // bubble, and faded through textPaint's alpha.
                        canvas.drawBitmap(b, rect.left, rect.top + (54 - drawable_height) * scale, textPaint);
                        rect.left = t.bounds.left + (int) ((8 + drawable_width) * scale);
                        tmp.setAlpha((int) (alpha * 255));
                        tmp.setBounds(rect);
                        tmp.draw(canvas);

                        textPaint.getTextBounds(strArray[0], 0, strArray[0].length(), bounds);
                        canvas.drawText(strArray[0], rect.left + 30 * scale, rect.top + 37 * scale, textPaint);
                        int innerWidth = bounds.right - bounds.left;
                        if (strArray.length > 1) {
                            for (int i = 1; i < strArray.length; i++) {
                                String[] strArray2 = strArray[i].split("]");
                                Drawable d = getResources().getDrawable(R.drawable.icon_refresh);
                                d.setBounds((int) (rect.left + 30 * scale + innerWidth), (int) (rect.top + 13 * scale),
                                        (int) (rect.left + 30 * scale + innerWidth + 32 * scale),
                                        (int) (rect.top + 13 * scale + 32 * scale));
                                d.draw(canvas);
                                innerWidth += 32 * scale;
                                if (strArray2.length > 1) {
                                    textPaint.getTextBounds(strArray2[1], 0, strArray2[1].length(), bounds);
                                    canvas.drawText(strArray2[1], rect.left + 30 * scale + innerWidth, rect.top + 37 * scale, textPaint);
                                    innerWidth += bounds.right - bounds.left;
                                }
                            }
                        }

                        // As in the animated path, the bounds keep their original left, so a touch
                        // on the icon still hits the tag.
                        t.bounds.right = rect.right;
                        t.bounds.bottom = rect.bottom;
                    }
                }
            }

        }


    }

    /**
     * When the width spec is exact, reports a square of that width and ignores the height spec.
     * Any other width mode keeps the inherited measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSpecSize, widthSpecSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
