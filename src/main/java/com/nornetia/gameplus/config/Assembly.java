/*
 * Flags for the whole process; LogDebugger checks showDebugLog on every call.
 */
package com.nornetia.gameplus.config;

public class Assembly {
	public static boolean showDebugLog = false;
	public static boolean supportUnity3D = true;
	public static boolean sendReportWhenCrash = true;
}
