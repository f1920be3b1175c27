/*
 * Describes one request by its url, its method and optional form params, and turns it into an
 * Apache HttpClient request. Subclasses override onSuccess and onFailure; GLRequestExecutor calls
 * them from its worker thread.
 */
package com.nornetia.gameplus.api.impl.network;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;

/**
 * A request to the GamePlus server: a GET, or with method "post" a form of the given params.
 * GLRequestExecutor runs it and calls onSuccess or onFailure with the answer.
 */
public class GLRequest {
	/**
	 * Protected, so that GLPostRequest and the executor's log line can read it.
	 */
	protected String url;
	private String method;
	private List<NameValuePair> params;

	public GLRequest(String url) {
		this(url, "get", null);
	}

	public GLRequest(String url, String method, List<NameValuePair> params) {
		this.url = url;
		this.method = method;
		this.params = params;
	}

	/**
	 * Any method other than "post", in any case, becomes a GET and the params are dropped; a POST
	 * with null params has no body.
	 */
	HttpUriRequest toHttpRequest() throws UnsupportedEncodingException {
		if (!"post".equalsIgnoreCase(method)) {
			return new HttpGet(url);
		}
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		}
		return post;
	}

	/**
	 * The answer's code was "0".
	 */
	protected void onSuccess(Map<?, ?> map) {
	}

	/**
	 * The answer's code was not "0"; map is null when there was no answer or it could not be read.
	 */
	protected void onFailure(Map<?, ?> map) {
	}
}
