/* Replacement for the Weibo SDK, which no registry here serves: hands shares to the Weibo app. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
	boolean registerApp();

	/** Whether the Weibo app is installed. */
	boolean isWeiboAppInstalled();

	/** Starts the Weibo app with the request; false when it is not installed. */
	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
