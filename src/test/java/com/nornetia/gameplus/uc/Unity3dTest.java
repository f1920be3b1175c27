/*
 * Checks the Unity bridge. Each Unity3d call names a receiver, and its result is queued in
 * UnityPlayer.messages as the receiver, the callback method and a JSON payload. The first test
 * runs init, login, pay, float button and logout in order and reads each reply. The second checks
 * Unity3dWrapper's string escaping and the shape of the login callback.
 */
package com.nornetia.gameplus.uc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nornetia.gameplus.ServerTestBase;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Unity3dTest extends ServerTestBase {

	/** Waits for the next message to Unity, checks where it went and gives its JSON. */
	private JSONObject expect(String receiver, String method) throws Exception {
		waitUntil(() -> !UnityPlayer.messages.isEmpty());
		// Each message is an array of receiver, method and JSON text, taken oldest first, so each
		// expect consumes one message.
		String[] message = UnityPlayer.messages.remove(0);
		assertEquals(receiver, message[0]);
		assertEquals(method, message[1]);
		return new JSONObject(message[2]);
	}

	@Test
	public void resultsReachTheLastNamedReceiver() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Each call sends its result to the receiver named in that same call: "Init" here, then
		// "Game" and "Button" below.
		Unity3d.init(act, "Init", "1000", 34414, 521631, 2721, 1, false);
		assertEquals(0, expect("Init", "GLInitialCallback").getInt("code"));
		Unity3d.login(act, "Game");
		JSONObject login = expect("Game", "GLLoginCallback");
		assertEquals("uc_" + sdk.getSid(), login.getJSONObject("data").getString("userid"));
		Unity3d.pay(act, "Game", "g1", "1", "p0001", "x/y");
		JSONObject pay = expect("Game", "GLPayCallback");
		// Order g1 is not marked paid on the server, hence -3. The extend text comes back as x/y
		// because JSONObject turns an escaped \/ back into a slash when reading.
		assertEquals(-3, pay.getInt("code"));
		assertEquals("x/y", pay.getJSONObject("data").getString("extend"));
		Unity3d.createFloatButton(act, "Button");
		assertEquals(0, expect("Button", "GLCreateFloatButtonCallback").getInt("code"));
		Unity3d.logout(act, "Game");
		assertEquals(0, expect("Game", "GLLogoutCallback").getInt("code"));
	}

	@Test
	public void wrapperShapesTheJson() throws Exception {
		// Quote, slash and backslash each get a backslash in front, and a newline or tab becomes
		// backslash-n or backslash-t.
		assertEquals("a\\\"b\\/c\\\\d\\n\\t", Unity3dWrapper.string2Json("a\"b/c\\d\n\t"));
		assertEquals("", Unity3dWrapper.string2Json(null));
		Map<String, String> map = new HashMap<String, String>();
		// With an empty map, data is the empty string rather than an object.
		assertEquals("", new JSONObject(Unity3dWrapper.getLoginCallbackToJson(-1, "m", map)).getString("data"));
		map.put("userid", "u1");
		map.put("phone", "1/2");
		JSONObject data = new JSONObject(Unity3dWrapper.getLoginCallbackToJson(0, "", map)).getJSONObject("data");
		assertEquals("u1", data.getString("userid"));
		// The value read back still holds the backslash that string2Json added, so the slash is
		// escaped once more when the JSON text is written. userid has nothing to escape.
		assertEquals("1\\/2", data.getString("phone"));
	}
}
