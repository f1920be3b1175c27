/* Replacement for the Weibo SDK, which no registry here serves: hands shares to the Weibo app. */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
