/* Replacement for the Weibo SDK, which no registry here serves: hands shares to the Weibo app. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.utils.Utility;

public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;
	public byte[] thumbData;

	public void setThumbImage(Bitmap bmp) {
		thumbData = Utility.pngBytes(bmp);
	}
}
