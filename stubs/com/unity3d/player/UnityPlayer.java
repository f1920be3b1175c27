/* Stand-in for Unity's player (the engine is not rebuilt here): prints each message and keeps it. */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	/** Each message as {receiver, method, parameter}. */
	public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

	/**
	 * Unity invokes the named object's method; this only logs and stores it.
	 */
	public static void UnitySendMessage(String receiver, String method, String parameter) {
		System.out.println("unity <- " + receiver + "." + method + "(" + parameter + ")");
		messages.add(new String[] { receiver, method, parameter });
	}
}
