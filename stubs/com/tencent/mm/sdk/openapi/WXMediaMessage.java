/* Replacement for the WeChat SDK, which no registry here serves: hands shares to the WeChat app. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	/**
	 * Empty in this stub, unlike the WeChat SDK interface, which declares serialize, unserialize,
	 * type and checkArgs.
	 */
	public interface IMediaObject {
	}
}
