/*
 * Builds one photo grid cell by inflating an image, a caption and a checkbox into this checkable
 * frame. Its checked state is tied to the app-wide AlbumSelectionManager. The constructor installs
 * PhotoItemClickListener, which reads the package-visible photo and photoManager fields and
 * applies its selection limit. setChecked keeps a visible checkbox in step with the frame.
 * setPhoto swaps the photo and, when captions are enabled, shows or hides the caption.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.app.AppSetup;
import com.selvavik.hotel.app.photo.AlbumSelectionManager;
import com.selvavik.hotel.app.photo.model.PhotoItem;
import com.yibai.hotel.view.R;

public class PhotoItemLayout extends CheckableFrameLayout implements View.OnClickListener {
    
	private final PhotupImageView imageView;
	private final TextView captionView;
	private final CheckableImageView checkBox;
	
	final AlbumSelectionManager photoManager;

    /**
     * This field stays null until setPhoto runs, and both click handlers do nothing while it is
     * null.
     */
    PhotoItem photo;
    
    boolean selectable = true;
    private boolean captionEnabled = false;

    public PhotoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_grid_photo_internal, this);
        
        // The manager is shared state obtained from AppSetup, so a selection made in this cell can
        // be seen outside it.
        photoManager = AppSetup.getInstance(context).getPhotoManager();
        
        imageView = (PhotupImageView) findViewById(R.id.iv_photo);
        captionView = (TextView) findViewById(R.id.tv_photo_caption);
        checkBox = (CheckableImageView) findViewById(R.id.civ_button);
        
        // Taps on the cell go to PhotoItemClickListener, so its three-photo limit applies.
        setOnClickListener(new PhotoItemClickListener(this));
    }
    
    public final PhotupImageView getImageView() {
    	return imageView;
    }

	@Override
	public void onClick(View v) {
		if(photo != null){
			// Check the actual checkbox
			toggle();

			if (isChecked()) {
				photoManager.selectAlbum(photo);
			} else {
				photoManager.deselectAlbum(photo);
			}
		}
	}

    @Override
    public void setChecked(boolean checked) {
        // The parent updates the frame's own drawable state before the checkbox is synced below.
        super.setChecked(checked);
        
        // If the checkbox is visible, let it update
        if (checkBox.getVisibility() == VISIBLE) {
            checkBox.setChecked(checked);
        }
    }

    public final PhotoItem getPhoto() {
		return photo;
	}

	public final void setPhoto(PhotoItem photo) {
		// If the photo has changed, stop the checkbox animation and keep the new photo
		if (this.photo != photo) {
		    // Changing the photo stops any running checkbox animation, so it does not carry over
		    // from the previous photo.
		    checkBox.clearAnimation();
		    this.photo = photo;
		}
		
		// If we've been told to display the caption, do so
		if (captionEnabled) {
		    // Reads this.photo, which the step above has just set to the argument.
		    final String caption = this.photo.getCaption();

		    // TextUtils.isEmpty treats null and "" alike, so a photo without a caption hides the
		    // view instead of showing blank text.
		    if (TextUtils.isEmpty(caption)) {
		        captionView.setVisibility(GONE);
		    } else {
		        captionView.setVisibility(VISIBLE);
		        captionView.setText(caption);
		    }
		}
	}
}
