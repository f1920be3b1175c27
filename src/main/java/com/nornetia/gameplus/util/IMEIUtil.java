/*
 * Reads device ids from TelephonyManager and Settings.Secure. A null value or a refused read
 * becomes "" so that callers can always sign and send the result.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device ids; each gives "" when the phone has none or refuses to tell.
 */
public class IMEIUtil {
	public static String getImei(Context context) {
		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw SecurityException when the phone-state permission is missing;
			// the catch turns that into "".
			String imei = telMgr.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The IMEI, else ANDROID_ID.
	 */
	public static String getDeviceIdAndroidId(Context context) {
		String imei = getImei(context);
		// An empty value counts as missing, so a device with no IMEI falls through to ANDROID_ID.
		if (!StringUtils.isNull(imei)) {
			return imei;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	public static String getSimId(Context context) {
		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Uses the same permission rule as getDeviceId: a refused read is caught and gives "".
			String simId = telMgr.getSimSerialNumber();
			return simId == null ? "" : simId;
		} catch (Exception e) {
			return "";
		}
	}
}
