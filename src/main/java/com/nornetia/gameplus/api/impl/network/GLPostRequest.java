/*
 * Sends a POST whose body is the given form text, unchanged, with the sign carried in a "sign"
 * header instead of a form field. It passes null params to GLRequest and overrides toHttpRequest
 * only, so GLRequestExecutor runs it and calls onSuccess or onFailure as it does for any
 * GLRequest.
 */
package com.nornetia.gameplus.api.impl.network;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * Posts form text as it is given, with its sign in the "sign" header.
 */
public class GLPostRequest extends GLRequest {
	private String postStr;
	private String sign;

	public GLPostRequest(String url, String postStr, String sign) {
		super(url, "post", null);
		this.postStr = postStr;
		this.sign = sign;
	}

	@Override
	HttpUriRequest toHttpRequest() throws UnsupportedEncodingException {
		HttpPost post = new HttpPost(url);
		// The body is postStr's UTF-8 bytes as given. The caller must already have URL-encoded the
		// values, because the content type declares form encoding.
		StringEntity entity = new StringEntity(postStr, HTTP.UTF_8);
		entity.setContentType("application/x-www-form-urlencoded");
		post.setEntity(entity);
		post.addHeader("sign", sign);
		return post;
	}
}
