// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk era), which no registry serves. WeChat is
// never installed here: IWXAPI reports it absent, sends nothing and so no share, sign-in or payment ever
// completes. Written from the app's callers (utility/PayLauncher, view/wxapi/WXEntryActivity).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** An image to share; the image is copied as PNG bytes at once (the caller recycles the bitmap after). */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	public WXImageObject(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}
}
