/*
 * Draws the scene_eagle drawable so that it wanders around a small oval path, rotated 40 degrees
 * about the view center, and requests a redraw every frame. Whenever the current state's duration
 * runs out, onDraw randomly picks rest, forward or back motion with its own duration, plus a
 * per-frame step. It then moves the distance along the path by that step on each frame.
 * setPathRange places the PathMeasure on a contour and resets the distance to the contour's start
 * or end, and onMeasure sizes the view so the rotated path stays inside it.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

import java.util.Random;

public class circularImage extends View {

    Drawable eagleDrawable;
    Path path;
    PathMeasure pathMeasure;
    Random random = new Random();
    /**
     * The number of contours in path, counted once at setup, starting from 1 for the contour the
     * measure begins on.
     */
    int contourCount;
    int contourIndex;
    float pathLength;
    /**
     * The current position along the active contour, kept between 0 and pathLength by
     * setPathRange.
     */
    float distance;
    /**
     * The amount added or removed on each onDraw call rather than per unit of time, so on-screen
     * speed follows the frame rate.
     */
    float speed;
    long lastMoveTime;
    /**
     * How long the current state lasts, in milliseconds, compared against the time since
     * lastMoveTime.
     */
    long duration = 300;
    ScrollDirection direction;
    int ovalWidth;
    int ovalHeight;
    /**
     * The shift that centers the oval in the measured view, set in onMeasure and added to each
     * drawn position.
     */
    int offsetX;
    int offsetY;


    public circularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPath();
    }


    public circularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }


    private void initPath() {
        eagleDrawable = getResources().getDrawable(R.drawable.scene_eagle);
        // Bounds at intrinsic size draw the image from the origin, and the canvas translation in
        // onDraw then places it.
        eagleDrawable.setBounds(0, 0, eagleDrawable.getIntrinsicWidth(), eagleDrawable.getIntrinsicHeight());
        path = new Path();
        ovalWidth = ViewUtils.dpToPx(getContext(), 50f);
        ovalHeight = ViewUtils.dpToPx(getContext(), 28f);
        path.reset();
        // The oval is 50 by 28 dp, wound counterclockwise, and it is the only shape added to the
        // path.
        path.addOval(new RectF(0, 0, ovalWidth, ovalHeight), Path.Direction.CCW);
        path.close();
        pathMeasure = new PathMeasure(path, true);
        countContours();
        // countContours advanced the measure, so it is rewound to the first contour.
        pathMeasure.setPath(path, true);
        setPathRange(1, ScrollDirection.forward);
    }


    /** 计算路径的轮廓数 */
    private void countContours() {
        int val = 1;
        while (pathMeasure.nextContour()) {
            val++;
        }
        contourCount = val;
    }


    /**
     * 设置路径的绘制范围
     * 
     * @param contourIndex
     *            初始边数
     * @param dir
     *            起始方向
     */
    private void setPathRange(int contourIndex, ScrollDirection dir) {
        // A positive index walks forward to that contour and wraps to contour 1 if the path runs
        // out, while zero or below jumps to the last contour. With a single contour, index 2 wraps
        // to 1 and index 0 becomes contourCount 1, so the oval simply repeats.
        if (contourIndex > 0) {
            pathMeasure.setPath(path, true);
            int i = 1;
            while (true) {
                if (i >= contourIndex) {
                    break;
                }
                if (!pathMeasure.nextContour()) {
                    pathMeasure.setPath(path, true);
                    i = 1;
                    break;
                }
                i++;
            }
            contourIndex = i;
        } else {
            pathMeasure.setPath(path, true);
            for (int i = 1; i < contourCount; i++) {
                pathMeasure.nextContour();
            }
            contourIndex = contourCount;
        }
        this.contourIndex = contourIndex;
        pathLength = pathMeasure.getLength();
        // Forward motion starts at the contour's beginning and back motion at its end, so crossing
        // either end carries on from the matching point.
        if (dir == ScrollDirection.forward) {
            distance = 0;
        } else {
            distance = pathLength;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        long dur = System.currentTimeMillis() - lastMoveTime;
        // Once the current state has lasted past its duration, a new state and speed are drawn.
        if (dur > duration) {
            // 新的状态
            int stateIndex = random.nextInt(10);
            if (stateIndex < 6) {
                // 静止
                direction = ScrollDirection.rest;
                duration = 300;
            } else if (stateIndex < 9) {
                // 正向移动
                direction = ScrollDirection.forward;
                duration = 500;
            } else {
                // 反向移动
                direction = ScrollDirection.back;
                duration = 200;
            }
            // 新的速率
            stateIndex = random.nextInt(10);
            // Speed odds are 6 in 10 for 0.2, 3 for 0.1 and 1 for 0.3.
            if (stateIndex < 6) {
                speed = 0.2f;
            } else if (stateIndex < 9) {
                speed = 0.1f;
            } else {
                speed = 0.3f;
            }

            lastMoveTime = System.currentTimeMillis();
        }

        // Rest matches no case, so the distance stays where it is.
        switch (direction) {
        case forward:
            distance += speed;
            // With a pathLength of 120, a distance of 120.1 moves on to the next contour and
            // restarts at 0.
            if (distance > pathLength) {
                setPathRange(contourIndex + 1, ScrollDirection.forward);
            }
            break;
        case back:
            distance -= speed;
            // Going below 0 moves to the previous contour and starts at its end. From contour 1
            // this passes 0, which selects the last contour.
            if (distance < 0) {
                setPathRange(contourIndex - 1, ScrollDirection.back);
            }
            break;
        }

        float[] pos = new float[2];
        pathMeasure.getPosTan(distance, pos, null);
        // Subtracting half the drawable size makes its center, rather than its corner, follow the
        // path.
        double x = pos[0] + offsetX - eagleDrawable.getIntrinsicWidth() / 2;
        double y = pos[1] + offsetY - eagleDrawable.getIntrinsicHeight() / 2;

        canvas.save();
        // The rotation is applied before the translation, so the whole path is tilted 40 degrees
        // about the view center.
        canvas.rotate(40, getWidth() / 2, getHeight() / 2);
        // 画布平移
        canvas.translate((float) x, (float) y);
        eagleDrawable.draw(canvas);
        canvas.restore();

        // Requesting a redraw from within onDraw keeps the animation running frame after frame.
        postInvalidate();
    }


    /** 按椭圆对角线长度加图片尺寸计算大小，使旋转后的轨迹仍在视图内 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxSize = Math.max(eagleDrawable.getIntrinsicWidth(), eagleDrawable.getIntrinsicHeight());
        // For example, a 100 by 56 px oval and a 40 px drawable give a diagonal of about 114.6,
        // plus 40, truncated to 154. The parent's measure specs are not consulted.
        int measuredWidth = (int) (Math.sqrt(ovalWidth * ovalWidth + ovalHeight * ovalHeight) + maxSize);
        int measuredHeight = (int) (Math.sqrt(ovalWidth * ovalWidth + ovalHeight * ovalHeight) + maxSize);
        // With a 154 px side and a 100 by 56 px oval, the offsets are 27 and 49.
        offsetX = (measuredWidth - ovalWidth) / 2;
        offsetY = (measuredHeight - ovalHeight) / 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
