/*
 * Displays a hotel's images as a grouped list with every group expanded. start() puts the image
 * list into the intent under "imgs", and onCreate reads it back. With no images, onCreate shows a
 * toast and leaves; otherwise it wraps HotelPhotoAdapter in WrapperExpandableListAdapter for the
 * floating-group list view. goBack adds a slide transition after the base class's back handling.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelImgItem;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

public class HotelPhotoActivity extends InnActivity {
  TitleBar titleBar;
  ArrayList<HotelImgItem> imgItems;
  FloatingGroupExpandableListView photoList;

  @Override
  protected final String getPageName() {
    return "hotelphotoview";
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hotelphoto_activity);
    this.imgItems = (ArrayList) getIntent().getSerializableExtra("imgs");
    if (this.imgItems == null || this.imgItems.size() <= 0) {
      ToastUtils.makeToast(this, "暂时没有图片~", ToastUtils.durationShort).show();
      goBack();
      // The return keeps the views from being set up after leaving.
      return;
    }
    this.titleBar = (TitleBar) findViewById(R.id.titlebar);
    this.titleBar.setCenterText((CharSequence) "图片");
    this.titleBar.setLeftClickListener(new PhotoBackClickListener(this));
    this.photoList = (FloatingGroupExpandableListView) findViewById(R.id.photo_page);
    this.photoList.setOnGroupClickListener(new PhotoGroupClickListener(this));
    WrapperExpandableListAdapter mWrapper = new WrapperExpandableListAdapter(new HotelPhotoAdapter(this, this.imgItems));
    this.photoList.setAdapter(mWrapper);
    // Every group is expanded up front, so photos show without tapping their headers.
    for (int i = 0; i < mWrapper.getGroupCount(); i++) {
      this.photoList.expandGroup(i);
    }
  }

  @Override
  public final void goBack() {
    super.goBack();
    ActivityTransition.slideInFromRight(this);
  }

  /**
   * Passes the list through the intent, which requires it to be serializable, and applies the
   * slide transition when the context is an activity.
   */
  public static final void start(Context context, ArrayList<HotelImgItem> imgItems2) {
    Intent intent = new Intent(context, HotelPhotoActivity.class);
    intent.putExtra("imgs", imgItems2);
    context.startActivity(intent);
    ActivityTransition.slideInFromLeftIfActivity(context);
  }
}
