/*
 * Handles a tap on a PhotoItemLayout by flipping its checked state and selecting or deselecting
 * its photo, with a limit of three selected photos.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Intent;
import android.view.View;

final class PhotoItemClickListener implements View.OnClickListener {
	final PhotoItemLayout owner;
	
	PhotoItemClickListener(PhotoItemLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// Nothing to do until a photo is set
		if(owner.photo == null) return;
		// Check the actual checkbox
		owner.toggle();
		
		if(owner.isChecked()) {
			// With three photos already selected, a fourth tap checks the item, finds a count of
			// 3, unchecks it again and broadcasts the album event instead of selecting it.
			if(owner.photoManager.getSelectedCount() >= 3){
				owner.toggle();
				Intent intent = new Intent("com.innmall.hotel.view.action.AlbumEvent");
				owner.getContext().sendBroadcast(intent);
				return;
			}
		    owner.photoManager.selectAlbum(owner.photo);
        } else {
        	owner.photoManager.deselectAlbum(owner.photo);
        }
	}
}
