/*
 * Stores images as files in one directory, each named by its URL-encoded key, and reads them back
 * as bytes, full Bitmaps or thumbnails. The directory is fixed at construction. When the default
 * constructor finds no mounted external storage, cacheDir stays null: exists, getBytes, getBitmap
 * and getScaledBitmap then give false or null, and saves do nothing. Reads update each file's
 * modification time, so it records the last access. Bitmaps are written as PNG through saveBytes.
 */
package com.selvavik.hotel.utility.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

public final class FileImageCache implements ImageCache {
	private String cacheDir;

	public FileImageCache() {
        // 若SD卡存在的情况下，图片缓存位置默认使用SD卡
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.staybook/hotelmanager/cache";
            ensureDir(cacheDir);
        }
	}

	public FileImageCache(String dir) {
		ensureDir(dir);
	}

	/**
	 * cacheDir is set before the directory is created, so a failed mkdirs or createNewFile is only
	 * logged and the path is kept. The empty .nomedia file tells Android's media scanner to skip
	 * the folder.
	 */
	private void ensureDir(String dir) {
		try {
			cacheDir = dir;
			File f = new File(cacheDir);
			if (!f.exists()) f.mkdirs();
			f = new File(f, ".nomedia");
			if (!f.exists()) f.createNewFile();
		} catch (Exception e) {
			Logger.debug("FileImgCache", "FileImgCache()-- create dir:" + cacheDir + " failed :" + e);
		}
	}

	@Override
	public boolean exists(String name) {
		if (cacheDir != null && !TextUtils.isEmpty(name)) {
			name = encodeName(name);
			File img = new File(cacheDir, name);
			if (img.exists()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public byte[] getBytes(String name) {
		byte result[] = null;
		if (cacheDir != null && !TextUtils.isEmpty(name)) {
			try {
				name = encodeName(name);
				File img = new File(cacheDir, name);
                // A missing file makes setLastModified return false and FileInputStream throw; the
                // exception is swallowed and the result stays null.
                img.setLastModified(System.currentTimeMillis());
				InputStream imgis = new BufferedInputStream(new FileInputStream(img));
				result = GeneralUtil.streamToBytes(imgis);
			} catch (Exception e) {
			}
		}
		return result;
	}
    
	@Override
	public String getFilePath(String name) {
		// Builds the same path the reads and writes use, without checking that the file or
		// directory exists.
		return cacheDir + File.separator + encodeName(name);
	}

	@Override
	public Bitmap getBitmap(String name) {
		Bitmap result = null;
		if (cacheDir != null && !TextUtils.isEmpty(name)) {
			try {
				name = encodeName(name);
				File img = new File(cacheDir, name);
                img.setLastModified(System.currentTimeMillis());
                // Closing in finally releases the file even when decoding throws; a file that is
                // not an image decodes to null.
                FileInputStream fis = new FileInputStream(img);
                try {
                    result = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
			} catch (Exception e) {
				Logger.debug("FileImgCache", "get bitmap error:" + e.toString());
			}
		}
		return result;
	}

	@Override
	public Bitmap getScaledBitmap(String name, int sideSize, int pixelSize) {
		// 固定按缩略图尺寸采样，不使用传入的尺寸参数
		int MAX_THUMBNAIL_SIDE_SIZE = Math.min(90, 90);
		// 8100 is 90 × 90, the pixel budget of a 90 px square.
		int MAX_THUMBNAIL_PIXEL_SIZE = 8100;
		Bitmap result = null;
        // exists also returns false when cacheDir is null, so filePath is never built from a null
        // directory.
        if (!TextUtils.isEmpty(name) && exists(name)) {
            String filePath = cacheDir + File.separator + encodeName(name);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass fills only outWidth and outHeight, and the second decodes with the
            // computed factor. Running out of memory there is printed and null is returned.
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calcSampleSize(options, MAX_THUMBNAIL_SIDE_SIZE, MAX_THUMBNAIL_PIXEL_SIZE);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
            try {
                new File(filePath).setLastModified(System.currentTimeMillis());
                result = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError el) {
                el.printStackTrace();
            }
        }
		return result;
	}

	/**
	 * IGNORE (-1) switches off one limit. Example with the thumbnail limits: a 200×200 file gives
	 * ceil(sqrt(40000/8100)) = 3 from pixels and min(2, 2) = 2 from the side. Because 2 < 3, 3 is
	 * picked, and being at most 8 it rounds up to the power of two 4.
	 */
	private static int calcSampleSize(final BitmapFactory.Options options, final int sideSize, final int pixelSize) {
		final double initialWidth = options.outWidth;
		final double initialHeight = options.outHeight;
		final int powerOf2;
		if (pixelSize == ImageManager.IGNORE) {
			powerOf2 = 1;
		} else {
			powerOf2 = (int) Math.ceil(Math.sqrt((initialWidth * initialHeight) / pixelSize));
		}
		final int sideSizeDenominator;
		if (sideSize == ImageManager.IGNORE) {
			sideSizeDenominator = 128;
		} else {
			sideSizeDenominator = (int) Math.min(Math.floor(initialWidth / sideSize), Math.floor(initialHeight / sideSize));
		}
		// With the side limit off, the placeholder 128 never wins and the pixel factor is used;
		// with both limits off the result is 1.
		int initialSize = sideSizeDenominator < powerOf2 ? powerOf2
				: pixelSize == ImageManager.IGNORE && sideSize == ImageManager.IGNORE ? 1
				: sideSize == ImageManager.IGNORE ? powerOf2 : sideSizeDenominator;
		int nearestPowerOf2;
		if (initialSize <= 8) {
			for (nearestPowerOf2 = 1; nearestPowerOf2 < initialSize; nearestPowerOf2 <<= 1)
				;
		} else {
			// Above 8 the factor rounds up to a multiple of 8, so 9 becomes 16 and 17 becomes 24.
			nearestPowerOf2 = (initialSize + 7) / 8 * 8;
		}
        initialSize = nearestPowerOf2;
		return initialSize;
	}

	@Override
	public void saveBitmap(String name, Bitmap bmp) {
		if (!TextUtils.isEmpty(name) && bmp != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole compressed image is held in memory before it is written.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			saveBytes(name, baos.toByteArray());
		}
	}

	@Override
	public void saveBytes(String name, byte[] bytes) {
		if (cacheDir != null && !TextUtils.isEmpty(name)) {
			name = cacheDir + File.separator + encodeName(name);
			BufferedOutputStream bos = null;
			try {
				// FileOutputStream replaces an existing file of the same name. Null bytes make
				// write throw, which is logged like any other write error.
				bos = new BufferedOutputStream(new FileOutputStream(name));
				bos.write(bytes);
				bos.flush();
			} catch (Exception e) {
				Logger.debug("FileImgCache", "save bitmap error:" + e.toString());
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public static String encodeName(String name) {
		if (!TextUtils.isEmpty(name)) {
			name = URLEncoder.encode(name);
		} else {
			name = "";
		}
		return name;
	}

	@Override
	public String getDirectory() {
		return cacheDir;
	}
}
