/*
 * A View that shows one of three background images cropped to its own aspect ratio and slides the
 * crop window back and forth. onLayout decodes the image once and sets the scroll range in
 * scrollState. draw paints the current window, steps its offset, tells the ImageChangeListener
 * about the window and schedules the next frame.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yibai.hotel.view.R;

/**
 * 主页图片展示尺寸，自己慢慢移动
 */
public class MainAutoScrollImageView extends View {
	static final int[] bgResIds = new int[]{
		 R.drawable.image_scene_bg1,
		 R.drawable.image_scene_bg2,
		 R.drawable.image_scene_bg3
	};
	
	Rect srcRect;
	Rect dstRect;
	Paint paint;
	Bitmap bitmap;
	/**
	 * This class never changes the -1, so the first layout picks an image at random.
	 */
	private int imageIndex = -1;
	ImageChangeListener listener;
	
	ScrollState scrollState = new ScrollState(this);
	
	public MainAutoScrollImageView(Context context) {
		super(context);
		initPaint();
	}
	
	public MainAutoScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public MainAutoScrollImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
	}

	@Override
	public void draw(Canvas canvas) {
		if(bitmap!=null){
			if(srcRect==null){
				// The window starts at offset and is as wide as the view-shaped strip, because the
				// bitmap width minus (maxOffset minus offset) equals the strip width plus offset.
				// The same Rect is reused each frame and handed to the listener.
				srcRect = new Rect(scrollState.offset, 0, 
						bitmap.getWidth()-(scrollState.maxOffset-scrollState.offset), 
						bitmap.getHeight());
			}else{
				srcRect.set(scrollState.offset, 0, 
						bitmap.getWidth()-(scrollState.maxOffset-scrollState.offset), 
						bitmap.getHeight());
			}
			//bitmap宽高等比例切边裁剪
			//得到图片offsetX~bitmap.getWidth()-offsetX. 再缩放到dstRect
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			if(scrollState.maxOffset>0){	//需要移动
				if(scrollState.direction==0){
					// The window moves 2 px per frame and turns back at either end; direction 0
					// means moving right along the image.
					scrollState.offset += 2;
					if(scrollState.offset>=scrollState.maxOffset){
						scrollState.offset = scrollState.maxOffset;
						scrollState.direction = 1-scrollState.direction;
					}
				}else{
					scrollState.offset -= 2;
					if(scrollState.offset<=0){
						scrollState.offset = 0;
						scrollState.direction = 1-scrollState.direction;
					}
				}
				if(listener!=null){
					listener.onBitmapRegion(bitmap, srcRect);
				}
			}
		}
		// The 50 ms redraw loop runs only while there is room to slide, so an image no wider than
		// the view's shape is drawn only on ordinary invalidation.
		if(scrollState.maxOffset>0){
			postInvalidateDelayed(50); 
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// This Rect is rebuilt on every layout so the drawn area follows size changes, while the
		// bitmap is decoded only once.
		dstRect = new Rect(0, 0, getWidth(), getHeight());
		if(bitmap == null){
			int w = 0;
			if(imageIndex<0){
				w = Math.min((int) (Math.random()*bgResIds.length), 
						(bgResIds.length-1));
			}else{
				w = imageIndex;
			}
			ScrollState ss = scrollState;
			int resId = bgResIds[w];
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			// The strip keeps the view's aspect ratio at the bitmap's full height. Example: a 1080
			// by 540 view and a 1600 by 600 bitmap give a strip of 1200 and maxOffset 400, which
			// is 200 frames, about 10 s, each way.
			int dstw = Math.min((int) (((float)getWidth()/getHeight())*bitmap.getHeight()), 
					bitmap.getWidth());
			ss.maxOffset = bitmap.getWidth()-dstw;
			ss.offset = 0;
			this.bitmap = bitmap;
		}
	}
	
}
