/*
 * Finds image data for a key in a pluggable ImageCache, falls back to the app's bundled assets,
 * and downloads network images on a background task. load hands the key to an ImageLoadTask on the
 * shared TaskExecutor. That task uses the package-private cache field, the static locks map and
 * the static download method. Asset lookups use the encoded key in lower case, so assets must be
 * stored under that form.
 */
package com.selvavik.hotel.utility.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 图片管理器：文件缓存，内置asset资源，网络下载。
 */
public final class ImageManager {
    public ImageManager() {
        this.cache = new FileImageCache();
    }

    public ImageManager(final ImageCache cache) {
        this.cache = cache;
    }

    /**
     * 异步加载图片（本地文件，缓存，内置资源，网络）。
     * 
     * @param key 图片的key
     * @param saveToCache 是否需要缓存到sd卡
     * @param callback 加载完成后的回调。图片来自内置资源时，回调中的byte数组可能为空，
     *         此时用exists, getBitmap, getThumbnail等方法来访问。
     */
    public final void load(String key, boolean saveToCache, ImageCallback callback) {
        // With an empty key or no mounted external storage, nothing is scheduled and the callback
        // is never called.
        boolean isSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!TextUtils.isEmpty(key) && isSdCardExist) {
            ImageLoadTask task = new ImageLoadTask(key, null, saveToCache, callback, this);
            TaskExecutor.getInstance().execute(task);
        }
    }

    public final void loadAsync(String key, boolean saveToCache, ImageCallback callback) {
        load(key, saveToCache, callback);
    }

    /**
     * 检查图片是否存在(缓存，内置asset)，不会替你下载图片。
     */
    public final boolean exists(final String key) {
        // check if exist in cache
        boolean exist = cache.exists(key);
        if (!exist) {
            // check if exist in assets
            InputStream is = null;
            try {
                // Example: key "Logo.png" is looked up as asset "logo.png". A missing asset throws
                // from open, which is logged and leaves exist false.
                final String encName = FileImageCache.encodeName(key).toLowerCase();
                is = InnmallApp.getInstance().getAssets().open(encName);
                if (is != null) {
                    exist = true;
                    is.close();
                }
            } catch (Exception e) {
                Logger.error("ImageMnager", "imgExist() -- error:" + e);
            }
        }
        return exist;
    }

    /**
     * 从缓存中拿图片(缓存，内置asset)。注意：调用该方法时，最好保证该图不会OOM
     */
    public final Bitmap getBitmap(String key) {
        Bitmap bmp = cache.getBitmap(key);

        if (bmp == null) {
            // 缓存中取不到图就走内置
            InputStream is = null;
            try {
                // key is reassigned to the asset name; a missing asset or failed decode is
                // swallowed and null is returned.
                key = FileImageCache.encodeName(key).toLowerCase();
                Logger.debug("ImageMnager", "get pic from assert:" + key);
                is = InnmallApp.getInstance().getAssets().open(key);
                if (is != null) {
                    bmp = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } catch (Exception e) {
            }
        }
        return bmp;
    }

    /**
     * Holds one lock per url being loaded, added and removed by ImageLoadTask. Tasks still
     * synchronize on the map so that their get-then-put and their identity check are each atomic.
     */
    final static ConcurrentHashMap<String, ReentrantLock> locks = new ConcurrentHashMap<String, ReentrantLock>(6);

    /**
     * Passed as sideSize or pixelSize to switch that limit off in calcSampleSize.
     */
    static final int IGNORE = -1;
    private static final int MAX_THUMBNAIL_SIDE_SIZE = 90;

    ImageCache cache;

    public final Bitmap getThumbnail(String filePath) {
        // 90 is passed as both side and pixel size; FileImageCache ignores both and applies its
        // own 90 px and 8100-pixel limits.
        return cache.getScaledBitmap(filePath, MAX_THUMBNAIL_SIDE_SIZE, MAX_THUMBNAIL_SIDE_SIZE);
    }

    /***
     * 在本线程直接下载网络图片，没有太多控制接口。
     */
    static byte[] download(String url) {
        byte[] bytes = null;
        InputStream is = null;

        try {
            java.net.URL u = new URL(url);
            OkHttpClient client = new OkHttpClient();
            // The connection comes from OkHttp's URL factory, and only the connect timeout of 20 s
            // is set.
            HttpURLConnection conn = client.open(u);
            conn.setConnectTimeout(20000);

            is = conn.getInputStream();
            // getContentLength is -1 when the server sends no length; that never matches, so the
            // bounds check below runs.
            long expectedLength = conn.getContentLength();
            // SkipInputStream makes any skip on the stream advance the full count unless the
            // stream ends.
            bytes = GeneralUtil.streamToBytes(new SkipInputStream(is));
            // On a length mismatch the bytes are kept only if their header decodes to a positive
            // width and height. Otherwise the download counts as failed and null is returned.
            if (bytes == null || bytes.length != expectedLength) {
                if (bytes != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        // bitmap is complete
                    } else {
                        bytes = null;
                    }
                }
            }

            return bytes;
        } catch (MalformedURLException e) {
            Logger.debug("ImageManager", "MalformedURLException -- url:" + url);
            return null;
        } catch (IOException e1) {
            Logger.debug("ImageManager", "IOException -- url:" + url);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
