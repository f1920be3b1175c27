/*
 * Fetches a URL with one blocking GET through Apache HttpClient and returns the body decoded as
 * UTF-8.
 */
package com.melleza.devilsdiary;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetworkTool {
	/**
	 * The body of a GET; throws when there is no answer.
	 */
	public static String getContent(String url) throws IOException {
		// The status code is not read, so an error page's body comes back as text in the same way
		// as a 200 body.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
