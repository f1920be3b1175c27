/* Replacement for the Weibo SDK, which no registry here serves: hands shares to the Weibo app. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {
	static final String WEIBO_PACKAGE = "com.sina.weibo";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				// This only reports whether Weibo is installed. The Weibo SDK registers the app
				// key with Weibo at this point.
				return isWeiboAppInstalled();
			}

			@Override
			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				if (!isWeiboAppInstalled()) {
					return false;
				}
				WeiboMultiMessage message = request.multiMessage;
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appKey", appKey)
						.putExtra("transaction", request.transaction)
						.putExtra("text", message.textObject.text)
						.putExtra("imageData", message.imageObject.imageData);
				WebpageObject web = message.mediaObject;
				if (web != null) {
					intent.putExtra("identify", web.identify).putExtra("title", web.title)
							.putExtra("description", web.description).putExtra("actionUrl", web.actionUrl)
							.putExtra("defaultText", web.defaultText).putExtra("thumbData", web.thumbData);
				}
				context.startActivity(intent);
				return true;
			}
		};
	}
}
