/*
 * Photo picking screen. It shares the process-wide AlbumSelectionManager, hosts UserPhotosFragment
 * in frag_primary, and refreshes the confirm button whenever EventBus reports a selection change.
 * The limit comes from the SELECTED_MAX intent extra. On confirm, or when a single-photo limit is
 * reached, the photos that still exist are queried through PhotoQuery and returned under "albums"
 * with RESULT_OK. onDestroy clears the shared selection, then unregisters the broadcast receiver
 * and the EventBus subscription.
 */
package com.selvavik.hotel.app.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.selvavik.hotel.app.AppSetup;
import com.selvavik.hotel.app.photo.event.ListChangeEvent;
import com.selvavik.hotel.app.photo.event.SingleChangeEvent;
import com.selvavik.hotel.app.photo.fragment.UserPhotosFragment;
import com.selvavik.hotel.app.photo.model.PhotoItem;
import com.selvavik.hotel.app.photo.util.PhotoQuery;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoAlbumSelectionActivity extends InnBaseActivity {

    protected AlbumSelectionManager albumManager;
    /**
     * The default of 3 is replaced in onCreate by the intent extra, which itself falls back to 3.
     */
    public int maxSelection = 3;
    PhotoAlbumSelectedReceiver albumReceiver = new PhotoAlbumSelectedReceiver(
            this);
    private Button confirmButton;
    /**
     * Written by refreshConfirmButton and ConfirmClickListener, and read by saveSelectedAlbums as
     * a capacity hint.
     */
    int selectedCount;

    @Override
    protected final String getPageName() {
        return "PhotoAlbumSelection";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        maxSelection = getIntent().getIntExtra("SELECTED_MAX", 3);
        // The manager belongs to the AppSetup singleton, so the selection outlives this activity
        // until onDestroy clears it.
        this.albumManager = AppSetup.getInstance(getApplicationContext()).getPhotoManager();
        // Registration makes both onEventMainThread methods receive SingleChangeEvent and
        // ListChangeEvent on the main thread; ClearEvent has no handler here.
        EventBus.getDefault().register(this);

        setContentView(R.layout.photoalbum_activity);

        setTitle("相机胶卷");
        setTitleBarListener((View.OnClickListener) null);
        setTitleRightButton("取消", new CancelClickListener(this));

        confirmButton = (Button) findViewById(R.id.bt_album_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frag_primary, new UserPhotosFragment());
        fragmentTransaction.commit();
    }

    final void saveSelectedAlbums() {
        // getSelectedAlbums already prunes missing photos from the manager, and the exists check
        // below tests each returned item again before querying it.
        List<PhotoItem> items = albumManager.getSelectedAlbums();

        {
            List<PhotoItem> list = items;
            // 查询每张仍存在的照片并放入结果
            ArrayList result = new ArrayList(selectedCount);
            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                PhotoItem photoItem = (PhotoItem) itr.next();
                if (photoItem.exists(this)) {
                    result.add(PhotoQuery.query(getContentResolver(), photoItem.getUri()));
                }
            }
            // The queried rows go back under the key albums with RESULT_OK; finishing is left to
            // whoever called this method.
            this.setResult(Activity.RESULT_OK, new Intent(this, ConsumerServiceActivity.class).putExtra("albums", result));
        }
    }

    private void refreshConfirmButton() {
        selectedCount = albumManager.getSelectedCount();
        // With a limit of one, the first selection ends the screen: when max is 1 and the count is
        // 1, the photo is saved and the activity finishes without the confirm button being
        // pressed.
        if (maxSelection == 1 && selectedCount == 1) {
            saveSelectedAlbums();
            finish();
        } else if (selectedCount > 0) {
            // For example, two selected items put a count of 2 in the button label.
            confirmButton.setText("确定 (" + selectedCount + ")");
        } else {
            confirmButton.setText(this.getResources().getString(R.string.album_confirm));
        }
    }

    /**
     * The event's payload is ignored; only the manager's current count drives the refresh.
     */
    public void onEventMainThread(SingleChangeEvent event) {
        refreshConfirmButton();
    }

    /**
     * This does the same refresh as the SingleChangeEvent handler, covering deselections and
     * pruning.
     */
    public void onEventMainThread(ListChangeEvent event) {
        refreshConfirmButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any broadcast with this action makes albumReceiver show the limit toast.
        IntentFilter filter = new IntentFilter("com.innmall.hotel.view.action.AlbumEvent");
        this.registerReceiver(albumReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is cleared before EventBus unregister, so this activity is still
        // subscribed when the resulting ListChangeEvent is posted.
        albumManager.clearSelection();
        this.unregisterReceiver(albumReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receiver that keeps the activity as a field and shows the same short toast for every
     * broadcast, whatever the intent holds.
     */
    public static class PhotoAlbumSelectedReceiver extends BroadcastReceiver {
        final PhotoAlbumSelectionActivity activity;

        public PhotoAlbumSelectedReceiver(PhotoAlbumSelectionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.makeToast(activity, "每次选取请不要超过3张", ToastUtils.durationShort)
                    .show();
        }

    }

}
