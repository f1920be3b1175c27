/*
 * Calls the static entry points my_initGame, my_loginView, my_payInGame and the float-button
 * methods with a plain Activity. Every callback is collected in results and checked in arrival
 * order through expect. Callbacks arrive from other threads, so expect waits until one is present
 * and then takes the oldest. The tests cover success against the server and each failure: no init,
 * a closed login window, a refusal from the server, a stopped server, an unknown product and a
 * float button requested without a sign-in.
 */
package com.nornetia.gameplus.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melleza.devilsdiary.MyUC;
import com.nornetia.gameplus.ServerTestBase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UCTest extends ServerTestBase {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Request threads may add callbacks while the test thread reads and removes them; a
	 * copy-on-write list allows that without locking.
	 */
	private final List<Object[]> results = new CopyOnWriteArrayList<Object[]>();

	private void keep(int code, String message, Map<String, String> data) {
		results.add(new Object[] { code, message, data });
	}

	/** Waits for the next callback and checks its code and message. */
	@SuppressWarnings("unchecked")
	private Map<String, String> expect(int code, String message) {
		waitUntil(() -> !results.isEmpty());
		// Results are taken oldest first, so each expect consumes exactly one callback. A test
		// that skips an expect leaves a result that the next expect reads instead.
		Object[] result = results.remove(0);
		assertEquals(message, result[1]);
		assertEquals(code, result[0]);
		return (Map<String, String>) result[2];
	}

	private void init() {
		// Initialisation answers 0 only when GameParamInfo.hasIds finds all three of its ids above
		// zero, so the positive ids passed here matter.
		UC.my_initGame(act, "1000", 34414, 521631, 2721, 1, false, this::keep0);
		expect(0, "");
	}

	/**
	 * Adapter for callbacks that carry no data; they are stored with a null map.
	 */
	private void keep0(int code, String message) {
		keep(code, message, null);
	}

	private void login() {
		UC.my_loginView(act, this::keep);
	}

	@Test
	public void loginSignsInThroughGamePlusAndTheServer() {
		init();
		login();
		Map<String, String> data = expect(0, "");
		assertEquals(sdk.getSid(), data.get("ucid"));
		// userid and nickName are built from the sid. For a sid of "sid123_1", the test expects
		// "uc_sid123_1" and "玩家sid123_1".
		assertEquals("uc_" + sdk.getSid(), data.get("userid"));
		assertEquals("玩家" + sdk.getSid(), data.get("nickName"));
		assertEquals(36, data.get("ticket").length());
	}

	@Test
	public void loginFailures() {
		login();
		// The test expects -1 with this text, not the -10 that UCGameSDK.login gives when the SDK
		// is not initialised.
		expect(-1, "还未完成初始化动作，请稍候再试一次。");
		init();
		// With closeLoginWindow set, UCGameSDK.login answers -600, and the caller is expected to
		// report that as -100.
		sdk.closeLoginWindow = true;
		login();
		expect(-100, "登录窗口关闭。");
		sdk.closeLoginWindow = false;
		// The refusal text set on the server comes back unchanged as the message, with code -1.
		server.loginRefusal = "账号已冻结。";
		login();
		expect(-1, "账号已冻结。");
		// With the server stopped, the login request cannot reach it, and the expected answer is
		// the network-timeout text.
		server.stop();
		login();
		expect(-1, "网络超时，请稍候再试。");
	}

	@Test
	public void payAsksTheOrderStatusUntilTheServerSaysPaid() {
		init();
		login();
		expect(0, "");
		UC.my_payInGame(act, "g1", "1", "p0001", "level=3&vip=1", this::keep);
		// UCGameSDK.pay always answers -500, so the result rests on the server. Order g1 is not
		// marked paid, which gives -3.
		Map<String, String> data = expect(-3, "支付暂未成功。");
		assertEquals("level=3&vip=1", server.orderExtends.get(0));
		assertEquals("g1", data.get("orderid"));
		assertEquals("uc_" + sdk.getSid(), data.get("userid"));
		assertEquals(1.0f, sdk.payment.getAmount(), 0);
		server.markPaid("g2");
		UC.my_payInGame(act, "g2", "1", "p0002", "e", this::keep);
		expect(0, "支付成功。");
		// Both calls pass "1", yet the recorded amount is 1.0 for p0001 and 6.0 for p0002, so the
		// amount comes from the product id.
		assertEquals(6.0f, sdk.payment.getAmount(), 0);
	}

	@Test
	public void payFailures() {
		init();
		// Exiting after init brings back the not-initialised failure for pay.
		UC.my_exitUCSDK();
		UC.my_payInGame(act, "g1", "1", "p0001", "", this::keep);
		expect(-1, "还未完成初始化动作，请稍候再试一次。");
		UC.my_payInGame(act, "g1", "1", "nothing", "", this::keep);
		// The test expects the unknown product to be reported even though the SDK was exited just
		// above, so the product lookup comes before the init check.
		expect(-1, "商品不存在。");
	}

	@Test
	public void floatButtonNeedsASignedInUser() {
		init();
		UC.createFloatButton(act, this::keep);
		// UCGameSDK.createFloatButton throws when no sid is set, and that is expected to surface
		// as -2 with this message.
		expect(-2, "悬浮按钮创建异常");
		login();
		expect(0, "");
		UC.createFloatButton(act, this::keep);
		expect(0, "");
		// The button only becomes visible because it was created first; destoryFloatButton then
		// clears both flags.
		UC.showFloatButton(act, 100, 50, true);
		assertTrue(sdk.floatButtonVisible);
		UC.destoryFloatButton(act);
		assertFalse(sdk.floatButtonCreated);
	}

	@Test
	public void roleDataReachesTheSdk() throws Exception {
		// This is called without init. The test expects the type createGameRole, with the level 12
		// stored under roleLevel.
		MyUC.submitExendData("r1", "令狐一冲", 12, 3, "一区");
		assertEquals("createGameRole", sdk.extendDataType);
		assertEquals(12, sdk.extendData.getInt("roleLevel"));
		// The server name argument ends up under serverName.
		UC.submitExtendData("r2", "name", 2721, "GC");
		assertEquals("GC", sdk.extendData.getString("serverName"));
	}
}
