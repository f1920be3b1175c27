/* Replacement for the WeChat SDK, which no registry here serves: hands shares to the WeChat app. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Whether the WeChat app is installed. */
	boolean isWXAppInstalled();

	/** Starts the WeChat app with the request; false when it is not installed. */
	boolean sendReq(SendMessageToWX.Req req);
}
