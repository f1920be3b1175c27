/*
 * Sets a String property on any object by building the setter's name and calling it through
 * reflection.
 */
package com.nornetia.gameplus.json;

import com.nornetia.gameplus.log.LogDebugger;

public class ModelReflector {
	/**
	 * Sets the model's property through its String setter, e.g. "userid" through setUserid. A name
	 * the model has no setter for is left alone.
	 */
	public static void setProperty(Object model, String name, String value) {
		try {
			// An empty name makes charAt throw; the catch logs it in the same way as a missing
			// setter.
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			model.getClass().getMethod(setter, String.class).invoke(model, value);
		} catch (Exception e) {
			LogDebugger.exception("no property " + name + ": " + e);
		}
	}
}
