/*
 * Gives a shadowed TelephonyManager a subscriber id and the UMTS network type. It then checks the
 * map from PhoneInfoUtil.getInfo and the JSON from getInfoJson for that same device: the operator
 * with its network generation, the screen size, the model and the Android release.
 */
package com.nornetia.gameplus.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoUtilTest {

	@Test
	public void collectsTheDeviceInfo() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		TelephonyManager telephony = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSubscriberId("460011234567890");
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		Map<String, String> info = PhoneInfoUtil.getInfo(act);
		// The carrier and the network generation are joined by one space, and the test expects
		// UMTS to show as 3G.
		assertEquals("联通 3G", info.get(PhoneInfoUtil.OPERATOR_NAME));
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		// The expected value is width*height from the activity's own metrics, so a 320 by 470
		// display gives "320*470" whatever screen is configured.
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, info.get(PhoneInfoUtil.METRICS));
		assertEquals(android.os.Build.MODEL, info.get(PhoneInfoUtil.MODEL));

		JSONObject json = new JSONObject(PhoneInfoUtil.getInfoJson(act));
		assertEquals("联通 3G", json.getString("merchant"));
		assertEquals(android.os.Build.VERSION.RELEASE, json.getString("systemVersion"));
		// storage is expected to be an empty string on this device.
		assertEquals("", json.getString("storage"));
		// A null context gives an empty string rather than an exception.
		assertEquals("", PhoneInfoUtil.getInfoJson(null));
	}
}
