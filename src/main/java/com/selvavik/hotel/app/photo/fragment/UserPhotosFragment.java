/*
 * Lists the device's images from MediaStore, newest first, and shows them in a grid with three
 * columns whose cells mark the photos held by the shared AlbumSelectionManager. The fragment
 * registers with the default EventBus in onCreate and unregisters in onDestroy. In between, every
 * SingleChangeEvent or ListChangeEvent redraws the cells so that their checked state follows the
 * manager. The photo list is filled once each time the view is created, and the inner adapter
 * reads that list.
 */
package com.selvavik.hotel.app.photo.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.selvavik.hotel.app.AppSetup;
import com.selvavik.hotel.app.photo.AlbumSelectionManager;
import com.selvavik.hotel.app.photo.event.ListChangeEvent;
import com.selvavik.hotel.app.photo.event.SingleChangeEvent;
import com.selvavik.hotel.app.photo.model.PhotoItem;
import com.selvavik.hotel.app.photo.view.PhotoItemLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Grid of the device's photos (MediaStore, newest first); each cell shows whether its photo is
 * selected in the shared AlbumSelectionManager.
 */
public class UserPhotosFragment extends Fragment {
    /**
     * Also divides the screen size in PhotoItem.getBitmap, so changing it changes both the grid
     * and how far photos are scaled down.
     */
    public static final int COLUMNS = 3;

    /**
     * Filled by loadPhotos on the main thread and read by the adapter; cleared and refilled
     * whenever the view is recreated.
     */
    private final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    private AlbumSelectionManager photoManager;
    /**
     * Null until onCreateView runs, which is why the event handlers check it.
     */
    private PhotoGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoManager = AppSetup.getInstance(getActivity()).getPhotoManager();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadPhotos();
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(COLUMNS);
        adapter = new PhotoGridAdapter();
        grid.setAdapter(adapter);
        return grid;
    }

    private void loadPhotos() {
        // Clearing first keeps a recreated view from showing each photo twice.
        photos.clear();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The projection order fixes the cursor indexes used below: 0 is the row id, 1 is the
        // display name.
        Cursor cursor = getActivity().getContentResolver().query(images,
                new String[] { BaseColumns._ID, MediaStore.Images.Media.DISPLAY_NAME }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Builds the item's URI from the table URI and the row id, so equal rows give
                    // equal PhotoItems and selections still match after a reload.
                    photos.add(new PhotoItem(ContentUris.withAppendedId(images, cursor.getLong(0)), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
    }

    // 选择变化时刷新格子的选中状态
    public void onEventMainThread(SingleChangeEvent event) {
        // Events can be posted after onCreate but before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ListChangeEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Backed directly by the fragment's photos list, so notifyDataSetChanged is enough to reflect
     * selection changes; the ids are plain positions.
     */
    private final class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public PhotoItem getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a PhotoItemLayout; anything else is
            // replaced with a new cell.
            PhotoItemLayout cell = convertView instanceof PhotoItemLayout ? (PhotoItemLayout) convertView
                    : new PhotoItemLayout(getActivity(), null);
            PhotoItem item = photos.get(position);
            cell.setPhoto(item);
            cell.getImageView().loadPhoto(item);
            // isSelected can match this freshly built item to the one stored in the manager
            // because PhotoItem equality is by URI.
            cell.setChecked(photoManager.isSelected(item));
            return cell;
        }
    }
}
