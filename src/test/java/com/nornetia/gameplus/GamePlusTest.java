/*
 * Tests GamePlus and GameActivator against ServerTestBase's server. Its recorded lists
 * (activations, deviceData, crashReports) and its answer fields let each test choose the server's
 * reply and count what arrived. Requests run on background threads, so each check waits with
 * waitUntil or a short sleep before asserting.
 */
package com.nornetia.gameplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.nornetia.gameplus.impl.GameActivator;
import com.nornetia.gameplus.model.LoginInfoModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePlusTest extends ServerTestBase {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own activity.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void activationIsSavedOnlyWhenTheServerAnswers1() throws Exception {
		SharedPreferences preferences = act.getSharedPreferences("gamelive", 0);
		server.activationAnswer = "0";
		GameActivator.activate(act);
		waitUntil(() -> server.activations.size() == 1 && server.deviceData.size() == 1);
		// The sleep, then idling the main looper, lets any save posted to the main thread run
		// before the test asserts that nothing was saved.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(preferences.getBoolean("active", false));
		// The device data is form-encoded in a fixed field order and ends with a 32-hex-digit MD5
		// sign.
		assertTrue(server.deviceData.get(0).matches("type=android&data=.*metrics.*&sign=[0-9a-f]{32}"));

		server.activationAnswer = "1";
		GameActivator.activate(act);
		waitUntil(() -> preferences.getBoolean("active", false));
		// A third activate after the saved flag: both counts stay at 2, so a saved activation
		// skips both requests.
		GameActivator.activate(act);
		Thread.sleep(100);
		assertEquals(2, server.activations.size());
		assertEquals(2, server.deviceData.size());
	}

	@Test
	public void firstCrashIsReportedThenHandedOn() throws Exception {
		List<Throwable> handedOn = new CopyOnWriteArrayList<Throwable>();
		// Installed before my_initGame, so that the GamePlus handler has a previous handler to
		// pass crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		GamePlus.my_initGame(act, "1000");
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The &, = and % in the message show that the report form-encodes them: & becomes %26, =
		// becomes %3D, % becomes %25 and spaces become +.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first crash: a&b=100%"));
		waitUntil(() -> server.crashReports.size() == 1);
		assertTrue(server.crashReports.get(0).matches("deviceid=.*&error_info=first\\+crash%3A\\+a%26b%3D100%25.*GamePlusTest.*"
				+ "&game_version=1.0&sdk_version=1.2.3.2&system_type=android&sign=[0-9a-f]{32}"));
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second crash"));
		Thread.sleep(100);
		// Only the first crash is reported, but both crashes are still passed on.
		assertEquals(1, server.crashReports.size());
		assertEquals(2, handedOn.size());
	}

	@Test
	public void ticketIsRefusedWithoutAValidSignIn() {
		List<String> messages = new CopyOnWriteArrayList<String>();
		// The server does not know this userid and ticket, so the ticket request fails with the
		// server's own message instead of the timeout text.
		LoginInfoModel stale = new LoginInfoModel();
		stale.setUserid("u1");
		stale.setTicket("t1");
		GamePlus.setLoginInfo(act, stale);
		GamePlus.my_getTicket(act, "1007", "1", (code, message, data) -> messages.add(code + message));
		waitUntil(() -> messages.size() == 1);
		assertEquals("-1ticket已失效。", messages.get(0));
	}
}
