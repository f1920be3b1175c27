/*
 * Runs each GLRequest on a new thread. The thread builds the HTTP request, reads the body as
 * UTF-8, parses it with ObjectMapper.bindDataToMap, and picks onSuccess or onFailure from the
 * parsed "code".
 */
package com.nornetia.gameplus.api.impl.network;

import com.nornetia.gameplus.json.ObjectMapper;
import com.nornetia.gameplus.log.LogDebugger;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GLRequestExecutor {
	/**
	 * Runs the request on a thread of its own. The callbacks run on that thread too.
	 */
	public static void doAsync(final GLRequest request) {
		new Thread() {
			public void run() {
				// Stays null when anything throws, so connection errors and unreadable bodies both
				// reach onFailure(null).
				Map<?, ?> map = null;
				try {
					HttpResponse response = new DefaultHttpClient().execute(request.toHttpRequest());
					map = ObjectMapper.bindDataToMap(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
				} catch (Exception e) {
					LogDebugger.exception("request " + request.url + " failed: " + e);
				}
				// Compared with the String "0"; a code parsed as a number would not match and
				// would go to onFailure.
				if (map != null && "0".equals(map.get("code"))) {
					request.onSuccess(map);
				} else {
					request.onFailure(map);
				}
			}
		}.start();
	}
}
