/*
 * Draws a fixed column of section labels down the view and shows the label under the finger in a
 * centred toast while a finger is down or moving on it. The toast uses a custom layout. onDraw
 * computes the row height, and dispatchTouchEvent reuses it to map a touch y to a label index, so
 * touches rely on at least one earlier draw. Lifting the finger restores a transparent background
 * and cancels the toast.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yibai.hotel.view.R;

public class IndexScrollBar extends View {

    private static final String[] sectionLabels 
    = {
        "当前","热门","A","B","C","D","E","F","G","H",
        "I","J","K","L","M","N","O","P","Q","R",
        "S","T","U","V","W","X","Y","Z"};
    
    int height;
    
    float textSize;
    
    float itemHeight;
    
    Toast     toast;

    TextView  toastTextView;
    
    Paint paint = new Paint();
    
    
    public IndexScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#0aaad2"));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.scroll_toastview, null);
        toastTextView = (TextView)toastView.findViewById(R.id.text);
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Integer division truncates: a 570 px tall view with 28 labels gives rows of 20 px and
        // leaves 10 px unused at the bottom.
        itemHeight = height / sectionLabels.length;
        textSize = (itemHeight * 3) / 4f;
        paint.setTextSize(textSize);
        float top = 0;
        for (int i = 0; i < sectionLabels.length; i++) {
            // The baseline of row i sits textSize below the row top. With 20 px rows the text is
            // 15 px, so label 0 is drawn at y=15 and label 2 at y=55.
            top = itemHeight * i + textSize;
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(sectionLabels[i], width / 2, top, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        
        if (event.getAction() == MotionEvent.ACTION_DOWN
            || event.getAction() == MotionEvent.ACTION_MOVE) 
        {
            setBackgroundResource(R.drawable.scrollbarbackground);
            float y  = event.getY();
            // Clamping keeps the index in 0..27 even when the finger is dragged past either end.
            // With 20 px rows, y=47 gives index 2, y=-5 gives 0 and y=700 gives 35, which is
            // clamped to 27.
            int index =Math.max(Math.min((int)(y / itemHeight), sectionLabels.length - 1), 0); 
            String toastTxt = sectionLabels[index];
            toastTextView.setText(toastTxt);
            toast.show();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundResource(android.R.color.transparent);
            toast.cancel();
        }
        // Every event is consumed, so the view keeps receiving the whole gesture after
        // ACTION_DOWN.
        return true;
    }
}
