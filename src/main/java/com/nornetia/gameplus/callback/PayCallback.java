/*
 * Gets a payment result as a code, a message and a map of strings.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

public interface PayCallback {
	public void callback(int code, String message, Map<String, String> data);
}
