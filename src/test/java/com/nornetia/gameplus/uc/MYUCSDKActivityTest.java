/*
 * Drives MYUCSDKActivity through its four buttons against the server from ServerTestBase. Each
 * test checks the toasts that are shown and the flags left on the shared UCGameSDK. open() builds
 * a fresh activity for every test, and click() presses buttons by their position in mLinearLayout.
 * The work behind each button finishes asynchronously, so each test waits for the matching toast.
 * Tests that need a signed-in user call login() first; before that, GetTicket toasts 用户未登录。.
 */
package com.nornetia.gameplus.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.nornetia.gameplus.ServerTestBase;
import com.nornetia.gameplus.exception.GamePlusExceptionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MYUCSDKActivityTest extends ServerTestBase {
	private MYUCSDKActivity screen;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(MYUCSDKActivity.class).setup().get();
	}

	/**
	 * Children are taken by position: 0 is login, 1 pay, 2 logout and 3 GetTicket, the order the
	 * first test checks. Reordering the buttons breaks every test that clicks.
	 */
	private void click(int index) {
		screen.mLinearLayout.getChildAt(index).performClick();
	}

	private void login() {
		click(0);
		waitForToast("登录成功。");
	}

	@Test
	public void opensFullScreenWithFourButtonsAndSetsUp() {
		waitForToast("初始化成功。");
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The trailing space in the first label is part of the expected text.
		String[] labels = { "UC账号登录 ", "UC支付", "UC账号登出", "GetTicket" };
		assertEquals(labels.length, screen.mLinearLayout.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((Button) screen.mLinearLayout.getChildAt(i)).getText().toString());
		}
		assertTrue(sdk.inited);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GamePlusExceptionHandler);
		// Opening the screen should lead to one activation recorded on the server. It arrives off
		// the main thread, so the test waits for it.
		waitUntil(() -> server.activations.size() == 1);
	}

	@Test
	public void loginSubmitsRoleDataAndShowsTheFloatButton() throws Exception {
		login();
		assertEquals("createGameRole", sdk.extendDataType);
		assertEquals("R0010", sdk.extendData.getString("roleId"));
		assertTrue(sdk.floatButtonVisible);
	}

	@Test
	public void payIsConfirmedOnceTheServerSaysPaid() {
		login();
		// The server must already list this id as paid before the click. UCGameSDK.pay always
		// answers -500, so success depends only on the server's order status.
		server.markPaid("com.meiyugames.gc.100");
		click(1);
		waitForToast("购买成功。");
		assertEquals(1.0f, sdk.payment.getAmount(), 0);
	}

	@Test
	public void logoutToastsAndDestroysTheFloatButton() {
		login();
		click(2);
		waitForToast("登出成功。");
		assertFalse(sdk.floatButtonCreated);
		// Logout clears the sid, so pressing GetTicket afterwards falls back to the signed-out
		// toast.
		assertEquals(null, sdk.getSid());
		click(3);
		waitForToast("用户未登录。");
	}

	@Test
	public void getTicketToastsTheErrorBeforeSignInThenTheTicket() {
		click(3);
		waitForToast("用户未登录。");
		login();
		click(3);
		// A ticket has the UUID string shape: 36 characters of hex digits and dashes. Only the
		// latest toast is checked, because the earlier not-signed-in toast is still recorded.
		waitUntil(() -> ShadowToast.getTextOfLatestToast().matches("[0-9a-f-]{36}"));
	}

	@Test
	public void backExitsTheSdkAndFinishes() {
		waitForToast("初始化成功。");
		// The back key must be reported as handled, exit the SDK and finish the activity. Building
		// a second activity then shows that its setup initialises the SDK again.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(sdk.inited);
		assertTrue(screen.isFinishing());
		Robolectric.buildActivity(MYUCSDKActivity.class).setup();
		assertTrue(sdk.inited);
	}
}
