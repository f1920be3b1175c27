/*
 * Shared result shape: an int code, a message and a map of strings.
 */
package com.nornetia.gameplus.uc.callback;

import java.util.Map;

public interface BaseCallback {
	public void callback(int code, String message, Map<String, String> data);
}
