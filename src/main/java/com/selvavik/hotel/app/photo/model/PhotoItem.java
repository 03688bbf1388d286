/*
 * Holds one MediaStore image, identified only by its content URI, and reads it back from the
 * content resolver. It can check that the row still exists, fetch the small system thumbnail, or
 * decode the full image reduced to roughly the size of a grid cell. The cell size comes from the
 * screen size divided by UserPhotosFragment.COLUMNS. Cache keys and equality are all derived from
 * the URI.
 */
package com.selvavik.hotel.app.photo.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.selvavik.hotel.app.AppSetup;
import com.selvavik.hotel.app.photo.fragment.UserPhotosFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * One device photo, identified by its MediaStore content URI (equals and hashCode use the URI, so
 * items rebuilt by the grid still match the selection).
 */
public final class PhotoItem {
    /**
     * The only field used by equals, hashCode and both cache keys.
     */
    private final Uri uri;
    private final String caption;
    private int selectionState; // 1 selected, 0 not
    private boolean loading;

    public PhotoItem(Uri uri, String caption) {
        this.uri = uri;
        this.caption = caption;
    }

    public final Uri getUri() {
        return uri;
    }

    public final String getCaption() {
        return caption;
    }

    public final void setSelectionState(int selectionState) {
        this.selectionState = selectionState;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final String getCacheKey() {
        return uri.toString();
    }

    /**
     * The suffix keeps the thumbnail and the full bitmap under separate keys in the same cache.
     */
    public final String getThumbnailKey() {
        return uri.toString() + "_thumb";
    }

    /**
     * Whether MediaStore still holds the photo.
     */
    public final boolean exists(Context context) {
        // Any row returned for the URI counts as present; a null cursor is reported as missing.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { BaseColumns._ID }, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public final Bitmap getThumbnail(Context context) {
        // parseId takes the row id from the end of the URI, so the URI must be a MediaStore item
        // URI.
        return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), ContentUris.parseId(uri),
                MediaStore.Images.Thumbnails.MINI_KIND, null);
    }

    /**
     * Decodes the photo scaled down (by powers of two) to about the size of a grid cell; null when
     * it cannot be read.
     */
    public final Bitmap getBitmap(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // For example, a screen size of 1080 with 3 columns gives a cell size of 360.
        int cellSize = AppSetup.getInstance(context).getScreenSize() / UserPhotosFragment.COLUMNS;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only fills outWidth and outHeight and returns no bitmap.
            decode(resolver, options);
            int sampleSize = 1;
            // Doubles the sample size while both halved sides stay at least cellSize. For a
            // 4000x3000 photo with cellSize 360: 2 gives 2000x1500, 4 gives 1000x750, 8 gives
            // 500x375, and 16 would give 250 across, which is too small. The result is 8, and
            // neither decoded side falls below the cell.
            while (options.outWidth / (sampleSize * 2) >= cellSize && options.outHeight / (sampleSize * 2) >= cellSize) {
                sampleSize *= 2;
            }
            // A fresh Options clears inJustDecodeBounds so the second pass really decodes.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return decode(resolver, options);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(ContentResolver resolver, BitmapFactory.Options options) throws IOException {
        // Each pass opens its own stream because the previous decode has consumed the earlier one.
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof PhotoItem && uri.equals(((PhotoItem) o).uri);
    }

    @Override
    public final int hashCode() {
        return uri.hashCode();
    }
}
