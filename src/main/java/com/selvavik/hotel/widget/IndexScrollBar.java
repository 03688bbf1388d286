/*
 * Vertical index bar that draws 27 labels, a first entry followed by A to Z, each in an equal
 * slice of its height. Touching or dragging maps the finger's y to a slice, shows that label in a
 * centred custom toast and sets a highlight background; lifting clears the background and cancels
 * the toast. itemHeight is computed in onDraw and reused by onTouchEvent.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yibai.hotel.view.R;

public class IndexScrollBar extends View {

    private final static String indexLabels[] = new String[] { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
        "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    // in pixel
    float itemHeight;
    float textSize;

    int measuredHeight;

    Paint paint = new Paint();

    Toast toast;
    TextView toastText;

    public IndexScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.toastview_textcolor));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastContentView = inflater.inflate(R.layout.scroll_toastview, null);
        toastText = (TextView) toastContentView.findViewById(R.id.text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastContentView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // The height is divided by the label count in integer arithmetic, e.g. 540 px gives 20 per
        // label and 550 px also gives 20, leaving 10 px unused at the bottom.
        itemHeight = (measuredHeight) / indexLabels.length;
        // Text is three quarters of a slice, and label i's baseline sits at itemHeight * i +
        // textSize, e.g. 20 * 3 + 15 = 75 for the fourth label.
        textSize = itemHeight / 4 * 3;
        paint.setTextSize(textSize);

        for (int i = 0; i < indexLabels.length; i++) {
            float yPos = itemHeight * i + textSize;
            canvas.drawText(indexLabels[i], measuredWidth / 2, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(R.drawable.scrollbarbackground);
            // y 405 with itemHeight 20 gives index 20, the label T; the clamp keeps touches above
            // or below the bar on the first or last label.
            int index = (int) Math.floor(event.getY() / itemHeight);
            index =  Math.max(Math.min(index, indexLabels.length - 1), 0);
            String s = indexLabels[index];
            toastText.setText(s);
            toast.show();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundResource(android.R.color.transparent);
            toast.cancel();
        }
        // Always returns true so the bar keeps receiving the rest of the gesture.
        return true;
    }
}
