/*
 * Handles the chat screen's controls. Tapping the input scrolls to the last message, and the extra
 * button hides the keyboard and toggles the add panel. The two panel entries pick a photo from the
 * album (request code 0) or take one with the camera (request code 1). The camera's target file
 * path is stored on the activity before the capture starts.
 */
package com.selvavik.hotel.view.consumerservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.selvavik.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.yibai.hotel.view.R;

import java.io.File;

final class ServiceCenterClickListener
  implements View.OnClickListener
{
  final ConsumerServiceActivity activity;

  ServiceCenterClickListener(ConsumerServiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.edt_service_center_input:
      // The last index is count minus one; for an empty list this is -1.
      this.activity.scrollPosition = (-1 + this.activity.adapter.getCount());
      this.activity.scrollToBottom();
      return;
    case R.id.btn_service_center_extra:
      this.activity.hideKeyboard();
      // This toggles the panel.
      if (this.activity.addPanel.getVisibility() == View.VISIBLE)
      {
        this.activity.addPanel.setVisibility(View.GONE);
        return;
      }
      this.activity.addPanel.setVisibility(View.VISIBLE);
      return;
    case R.id.selphoto:
      Intent albumIntent = new Intent(this.activity, PhotoAlbumSelectionActivity.class);
      this.activity.startActivityForResult(albumIntent, 0);
      return;
    // This case has no body and falls out of the switch, and every other case returns, so only the
    // camera button reaches the code below.
    case R.id.addCamera:
    }
    // the camera writes the photo into a temporary file under hotelmanager/camera
    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    File cameraDir = new File(Environment.getExternalStorageDirectory(), "hotelmanager" + File.separator + "camera");
    if (!cameraDir.exists())
      cameraDir.mkdirs();
    // The current time in milliseconds gives each capture its own file name, such as tmp_img_
    // followed by the millis and ".jpg".
    File photoFile = new File(cameraDir, "tmp_img_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
    Uri photoUri = Uri.fromFile(photoFile);
    this.activity.cameraFilePath = photoFile.getPath();
    if (photoUri != null)
    {
      captureIntent.putExtra("output", photoUri);
      captureIntent.putExtra("return-data", true);
      captureIntent.putExtra("orientation", 0);
    }
    this.activity.startActivityForResult(captureIntent, 1);
  }
}
