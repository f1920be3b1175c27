/*
 * Plays a Unity script's part: it calls Unity3d's init, login, pay and logout in turn with the
 * receiver "GamePlusReceiver", against a GamePlusServer that Config.DOMAIN points to. After each
 * call it waits until UnityPlayer.messages holds one more entry, so every call starts after the
 * previous result has been sent to Unity.
 */
package examples;

import android.app.Activity;

import com.nornetia.gameplus.ServerTestBase;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.uc.Unity3d;
import com.unity3d.player.UnityPlayer;

import gameplusserver.GamePlusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's part: calls Unity3d as a Unity script does, against the GamePlus server stand-in on this
 * machine. What reaches UnityPlayer.UnitySendMessage prints as "unity <-".
 * Run: mvn test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void callAsAUnityScriptDoes() throws Exception {
		GamePlusServer server = new GamePlusServer(0, null);
		Config.DOMAIN = server.url();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();

		Unity3d.init(act, "GamePlusReceiver", "1000", 34414, 521631, 2721, 1, false);
		ServerTestBase.waitUntil(() -> UnityPlayer.messages.size() == 1);
		Unity3d.login(act, "GamePlusReceiver");
		ServerTestBase.waitUntil(() -> UnityPlayer.messages.size() == 2);
		Unity3d.pay(act, "GamePlusReceiver", "g1001", "1", "p0001", "");
		ServerTestBase.waitUntil(() -> UnityPlayer.messages.size() == 3);
		Unity3d.logout(act, "GamePlusReceiver");
		ServerTestBase.waitUntil(() -> UnityPlayer.messages.size() == 4);
		server.stop();
	}
}
