/*
 * Background task that loads the bytes for one url. An absolute file path is read directly;
 * otherwise the bytes come from the manager's cache when present, or are downloaded and optionally
 * saved. A per-url ReentrantLock in ImageManager.locks makes loads of the same url run one at a
 * time, so a later task can find the file the first one saved.
 */
package com.selvavik.hotel.utility.imagecache;

import android.text.TextUtils;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;

import java.util.concurrent.locks.ReentrantLock;

final class ImageLoadTask extends BaseTask {
	ImageCallback callback;
	ImageManager manager;
	String url;
	String cacheKey;
	boolean saveToCache;

	public ImageLoadTask(String url, String key, boolean saveToCache, ImageCallback callback, ImageManager manager) {
		super();
		this.url = url;
		this.cacheKey = null;
		this.callback = callback;
		this.manager = manager;
		this.saveToCache = saveToCache;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Object doInBackground() {
		return loadImage();
	}

	@Override
	protected void onPostExecute(Object result) {

	}

	private Void loadImage() {
		// The get-then-put runs under the map's monitor, and the lock is used only while it is
		// still the one registered for the URL.
		ReentrantLock lock;
		while (true) {
			synchronized (ImageManager.locks) {
				lock = ImageManager.locks.get(url);
				if (lock == null) {
					lock = new ReentrantLock();
					ImageManager.locks.put(url, lock);
				}
			}
			lock.lock();
			synchronized (ImageManager.locks) {
				// A lock the owner removed while we waited is stale. For example, task A finishes
				// and removes L while B waits on L, so B unlocks and retries with a fresh lock.
				if (ImageManager.locks.get(url) == lock) {
					break;
				}
			}
			lock.unlock();
		}

		try {
			byte[] bytes;
            if(GeneralUtil.isAbsolutePath(url)) {
                bytes = GeneralUtil.readFileBytes(url);
            } else if (manager.exists(url)) { // 可能正在下载的时候，另一个线程也在运行，保证正在下载的只下一次就行了。
				Logger.debug("ImageManager", "asyncLoadImg -- imgExitsed:" + url);
				bytes = manager.cache.getBytes(url);
			} else {
				Logger.debug("ImageManager", "asyncLoadImg -- url:" + url);
				bytes = ImageManager.download(url);
				// cacheKey is set to null in the constructor, so files are saved under the url,
				// the same name that exists and getBytes look up.
				String finalCacheKey = cacheKey;
				if (TextUtils.isEmpty(finalCacheKey)) {
					finalCacheKey = url;
				}

				if (saveToCache && bytes != null) {
					try {
						manager.cache.saveBytes(finalCacheKey, bytes);
					} catch (NullPointerException nulle) {
					}

				}
			}
			if (callback != null) {
				// Runs while the lock is still held, with null bytes when the read or download
				// failed.
				callback.onLoaded(url, bytes);
			}
		} finally {
			try {
				synchronized (ImageManager.locks) {
					ImageManager.locks.remove(url);
				}
			} catch (Exception e) {
			}
			lock.unlock();
			callback = null;
		}
		return null;
	}
}
