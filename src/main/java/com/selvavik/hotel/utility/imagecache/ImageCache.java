/*
 * Storage contract for images by string name: existence checks, byte and Bitmap reads and writes,
 * scaled reads, file path and directory.
 */
package com.selvavik.hotel.utility.imagecache;

import android.graphics.Bitmap;

public interface ImageCache {
    boolean exists(String name);
    
    byte[] getBytes(String name);

    void saveBytes(String name, byte[] bytes);

    Bitmap getBitmap(String name);

    void saveBitmap(String name, Bitmap bitmap);

    Bitmap getScaledBitmap(String name, int sideSize, int pixelSize);

    String getFilePath(String name);

    String getDirectory();
}
