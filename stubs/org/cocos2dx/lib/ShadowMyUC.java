/*
 * Stand-in for the game engine's native side that receives MyUC's callbacks: a Robolectric shadow,
 * named in robolectric.properties, that prints each call and keeps it.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs these in place of MyUC's same-named static methods, so each callback is only
 * printed and stored, never handed to the engine.
 */
@Implements(className = "com.melleza.devilsdiary.MyUC")
public class ShadowMyUC {
	/** Each call as {name, status, message, data}. */
	public static final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();

	@Implementation
	protected static void nativeInitCallback(int errorCode, String result) {
		keep("nativeInitCallback", errorCode, result, null);
	}

	@Implementation
	protected static void nativePayCallback(int status, String message, Map<String, String> data) {
		keep("nativePayCallback", status, message, data);
	}

	@Implementation
	protected static void nativeLoginCallback(int status, String message, Map<String, String> data) {
		keep("nativeLoginCallback", status, message, data);
	}

	@Implementation
	protected static void nativeLogoutCallback(int status, String message, Map<String, String> data) {
		keep("nativeLogoutCallback", status, message, data);
	}

	private static void keep(String name, int status, String message, Map<String, String> data) {
		System.out.println("engine <- " + name + "(" + status + ", " + message + ", " + data + ")");
		calls.add(new Object[] { name, status, message, data });
	}
}
