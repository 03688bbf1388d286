/*
 * Asks the view to redraw about every 15 ms in an endless loop, and stops only when the thread is
 * interrupted.
 */
package com.selvavik.hotel.view.comment;

/**
 * 动画
 */
final class AnimationThread extends Thread{
	
	final CustomTagShowingImageView view;
	
	AnimationThread(CustomTagShowingImageView view){
		this.view = view;
	}
	
	@Override
	public final void run() {
		int count = 0;
		while(true){
			// The count reaches 15 after three 5 ms sleeps, which is the first value above 10, so
			// postInvalidate runs once every three sleeps.
			if(count > 10){
				view.postInvalidate();
				count = 0;
				continue;
			}
			try {
				sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			count += 5;
		}
	}
}
