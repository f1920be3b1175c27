/* Replacement for the Weibo SDK, which no registry here serves: hands shares to the Weibo app. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.utils.Utility;

public class ImageObject {
	public byte[] imageData;

	public void setImageObject(Bitmap bmp) {
		imageData = Utility.pngBytes(bmp);
	}
}
