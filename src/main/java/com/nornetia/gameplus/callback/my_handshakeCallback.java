/*
 * GamePlus.my_handshake passes it the parsed answer after it has stored Config.RANDOM_KEY.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * Receives the handshake answer as code/message/data, or null when there was none.
 */
public interface my_handshakeCallback {
	public void callback(Map<?, ?> data);
}
