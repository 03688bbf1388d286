/*
 * Blurs a copy of a bitmap with a stack blur of fixed radius 10 and returns the copy, leaving the
 * source bitmap unchanged. A horizontal pass slides a triangle-weighted window along each row into
 * separate red, green and blue arrays. A vertical pass then slides the same window down each
 * column of those arrays and writes the result back into the pixel array with the original alpha.
 */
package com.selvavik.hotel.utility;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

/**
 * 
 * 图片模糊处理
 */
public final class BitmapBlur {

	@SuppressLint("NewApi")
	public static Bitmap blur(Bitmap sentBitmap) {

		// The copy is made mutable because setPixels at the end writes into it.
		Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int[] pix = new int[w * h];

		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int wm = w - 1;
		int hm = h - 1;
		int wh = w * h;

		int[] r = new int[wh];
		int[] g = new int[wh];
		int[] b = new int[wh];
		int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;

		int[] vmin = new int[Math.max(w, h)];
		// The weights 1..11..1 over 21 taps sum to 11 + 2*(1+...+10) = 121, so dv turns any
		// weighted sum (at most 255*121) into the average by lookup instead of division.
		int divsum = (10 + 1) * (10 + 1);
		int[] dv = new int[256 * divsum];
		for (i = 0; i < 256 * divsum; i++) {
			dv[i] = (i / divsum);
		}

		yw = yi = 0;

		// Ring buffer of the 21 window entries; stackpointer marks the centre, and the entry 10
		// behind it is the oldest, replaced on each step.
		int[][] stack = new int[10 + 11][3];
		int stackpointer;
		int stackstart;
		int[] sir;
		int rbs;
		int p1 = 10 + 1;
		int routsum, goutsum, boutsum;
		int rinsum, ginsum, binsum;

		for (y = 0; y < h; y++) {

			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

			for (i = -10; i <= 10; i++) {
				// Taps left of the row start or past its end are clamped to the edge pixel, so for
				// x=0 all ten left taps repeat the first pixel.
				p = pix[yi + Math.min(wm, Math.max(i, 0))];
				sir = stack[i + 10];
				sir[0] = (p & 0x00ff0000) >> 16;
				sir[1] = (p & 0x0000ff00) >> 8;
				sir[2] = (p & 0x000000ff);
				rbs = p1 - Math.abs(i);
				rsum += sir[0] * rbs;
				gsum += sir[1] * rbs;
				bsum += sir[2] * rbs;
				// outsum holds the left half including the centre and insum the right half; each
				// step subtracts outsum and adds insum, moving the triangle without summing 21
				// taps again.
				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];

				} else {
					routsum += sir[0];
					goutsum += sir[1];
					boutsum += sir[2];

				}
			}
			stackpointer = 10;

			for (x = 0; x < w; x++) {

				r[yi] = dv[rsum];
				g[yi] = dv[gsum];
				b[yi] = dv[bsum];

				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;

				stackstart = stackpointer - 10 + 10 + 11;
				sir = stack[stackstart % (10 + 11)];

				routsum -= sir[0];
				goutsum -= sir[1];
				boutsum -= sir[2];

				if (y == 0) {
					// The entering pixel lies 11 ahead, clamped to the last column; this depends
					// only on x, so it is filled on the first row and reused.
					vmin[x] = Math.min(x + 10 + 1, wm);
				}
				p = pix[yw + vmin[x]];

				sir[0] = (p & 0x00ff0000) >> 16;
				sir[1] = (p & 0x0000ff00) >> 8;
				sir[2] = (p & 0x000000ff);

				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				stackpointer = (stackpointer + 1) % (10 + 11);
				sir = stack[(stackpointer) % (10 + 11)];

				routsum += sir[0];
				goutsum += sir[1];
				boutsum += sir[2];

				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];

				yi++;
			}
			yw += w;
		}
		for (x = 0; x < w; x++) {

			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

			yp = -10 * w;
			for (i = -10; i <= 10; i++) {
				yi = Math.max(0, yp) + x;
				sir = stack[i + 10];
				sir[0] = r[yi];
				sir[1] = g[yi];
				sir[2] = b[yi];
				rbs = p1 - Math.abs(i);
				rsum += r[yi] * rbs;
				gsum += g[yi] * rbs;
				bsum += b[yi] * rbs;
				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];
				} else {
					routsum += sir[0];
					goutsum += sir[1];
					boutsum += sir[2];
				}
				// Stops moving down at the last row, so in an image shorter than the window the
				// lower taps repeat the bottom row.
				if (i < hm) {
					yp += w;
				}
			}

			yi = x;
			stackpointer = 10;

			for (y = 0; y < h; y++) {

				pix[yi] = (pix[yi] & 0xff000000) | (dv[rsum] << 16)
						| (dv[gsum] << 8) | dv[bsum];

				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;

				stackstart = stackpointer - 10 + 10 + 11;
				sir = stack[stackstart % (10 + 11)];

				routsum -= sir[0];
				goutsum -= sir[1];
				boutsum -= sir[2];

				if (x == 0) {
					vmin[y] = Math.min(y + p1, hm) * w;
				}
				p = x + vmin[y];

				sir[0] = r[p];
				sir[1] = g[p];
				sir[2] = b[p];

				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				stackpointer = (stackpointer + 1) % (10 + 11);
				sir = stack[stackpointer];

				routsum += sir[0];
				goutsum += sir[1];
				boutsum += sir[2];

				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];

				yi += w;
			}
		}

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return (bitmap);
	}
}
