/*
 * Decodes image byte arrays into Bitmaps by first reading only the bounds and then decoding with a
 * subsampling factor. decodeSampled shrinks by the width ratio alone. decodeScaled gets its factor
 * from calcSampleSize, using both a side length and a pixel count, and returns null instead of
 * throwing when decoding runs out of memory.
 */
package com.selvavik.hotel.utility.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {
    public static Bitmap decodeSampled(byte[] bytes, int targetWidth) {
        if (bytes == null) return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A target of zero or less skips the bounds pass, so inSampleSize keeps its default and
        // the full image is decoded.
        if (targetWidth > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inJustDecodeBounds = false;
            if (options.outWidth > targetWidth) {
                // The ratio is truncated. A 1000 px wide image with target 300 gets 3, and
                // anything under twice the target truncates to 1 and is not reduced.
                float ratio = options.outWidth / (float) targetWidth;
                options.inSampleSize = (int) ratio;
            }
        }

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * The result is the larger of a factor from the pixel budget and one from the shorter side.
     * Example: a 1000×800 image with sideSize 50 and pixelSize 5000 gives ceil(sqrt(160)) = 13 and
     * min(20, 16) = 16. The larger, 16, is above 8, so it rounds up to a multiple of 8 and stays
     * 16; values up to 8 go to the next power of two instead.
     */
    private static int calcSampleSize(final BitmapFactory.Options options, final int sideSize, final int pixelSize) {
        final double initialWidth = options.outWidth;
        final double initialHeight = options.outHeight;
        final int powerOf2;
        if (pixelSize == -1) {
            powerOf2 = 1;
        } else {
            powerOf2 = (int) Math.ceil(Math.sqrt((initialWidth * initialHeight) / pixelSize));
        }
        final int sideSizeDenominator;
        if (sideSize == -1) {
            sideSizeDenominator = 128;
        } else {
            sideSizeDenominator = (int) Math.min(Math.floor(initialWidth / sideSize), Math.floor(initialHeight / sideSize));
        }
        int initialSize = sideSizeDenominator < powerOf2 ? powerOf2
                : pixelSize == -1 && sideSize == -1 ? 1
                : sideSize == -1 ? powerOf2 : sideSizeDenominator;
        int nearestPowerOf2;
        if (initialSize <= 8) {
            for (nearestPowerOf2 = 1; nearestPowerOf2 < initialSize; nearestPowerOf2 <<= 1)
                ;
        } else {
            nearestPowerOf2 = (initialSize + 7) / 8 * 8;
        }
        initialSize = nearestPowerOf2;
        return initialSize;
    }

    public static Bitmap decodeScaled(byte[] bytes, int width, int height) {
        if (bytes == null) return null;

        final BitmapFactory.Options options;
        // A non-positive width or height passes null options, so the image is decoded at full
        // size.
        if (width <= 0 || height <= 0) {
            options = null;
        } else {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // The shorter requested side and the requested area, width times height, set the
            // factor.
            options.inSampleSize = calcSampleSize(options, Math.min(width, height), width * height);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
        }

        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
            return null;
        }
    }
}
