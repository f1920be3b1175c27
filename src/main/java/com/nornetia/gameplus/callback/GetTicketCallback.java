/*
 * Gets my_getTicket's result: code 0 with "ticket" in data, or -1 with a message.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

public interface GetTicketCallback {
	public void callback(int code, String message, Map<String, String> data);
}
