/*
 * Prepares every server-backed Robolectric test. Before each test it starts a GamePlusServer
 * rooted in a JUnit temporary folder, points Config.DOMAIN at its url, and clears the static
 * caches and message lists that earlier tests may have filled. After each test it resets the
 * shared SDK and app state and stops the server. Subclasses call the code under test and then
 * block in waitUntil or waitForToast, which keep running the main looper so that results posted
 * from request threads get handled.
 */
package com.nornetia.gameplus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.impl.GameActivator;
import com.nornetia.gameplus.uc.UC;
import com.unity3d.player.UnityPlayer;

import gameplusserver.GamePlusServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.ShadowMyUC;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the GamePlus server stand-in on this machine for each test, with Config.DOMAIN pointing at
 * it, and leaves the app's static state as a fresh process would find it.
 */
public abstract class ServerTestBase {
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so each server starts
	 * in a fresh, empty root directory.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected GamePlusServer server;
	/**
	 * defaultSDK() always returns one static instance, so any flag a test sets on it outlasts the
	 * test unless stopServer resets it.
	 */
	protected final UCGameSDK sdk = UCGameSDK.defaultSDK();

	@Before
	public void startServer() throws Exception {
		server = new GamePlusServer(0, folder.getRoot());
		// This is set before any test code runs, so every request made during the test reaches
		// this test's own server.
		Config.DOMAIN = server.url();
		for (String name : new String[] { "preferences", "editor" }) {
			// Reflection is needed because these fields are not public. If either field is
			// renamed, getDeclaredField throws NoSuchFieldException and every subclass test fails
			// in setup.
			Field field = GameActivator.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		UnityPlayer.messages.clear();
		ShadowMyUC.calls.clear();
	}

	@After
	public void stopServer() {
		// The classes under test keep static state that outlives a single test, so it is undone
		// here. my_exitUCSDK reverses initialisation, as UCTest.payFailures shows. The login info
		// is set to null. closeLoginWindow goes back to false, because UCTest sets it.
		UC.my_exitUCSDK();
		GamePlus.setLoginInfo(null, null);
		sdk.closeLoginWindow = false;
		// The default handler applies to the whole process, and MYUCSDKActivity installs one, so
		// without this reset it would stay in place for later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the request threads work. */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline is ten seconds from now; after it the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// idle() runs whatever is already queued on the main looper, so results posted there
			// from other threads are handled. The short sleep then gives the request threads time
			// to make progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt becomes an AssertionError, so the test fails instead of the
				// interrupt being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	public static void waitForToast(String text) {
		// showedToast looks at every toast shown so far, not only the latest, so a toast from
		// earlier in the same test also satisfies this wait.
		waitUntil(() -> ShadowToast.showedToast(text));
	}
}
