/*
 * Checks what MyUC sends back to the engine. Every native callback is recorded in ShadowMyUC.calls
 * as name, status, message and data, and expect removes the entries one at a time, in order. Each
 * test starts Cocos2dxActivity, gets MyUC from rtnActivity and calls initGame, so the init
 * callback is always the first entry. sdk and its flags come from ServerTestBase.
 */
package com.melleza.devilsdiary;

import static org.junit.Assert.assertEquals;

import com.nornetia.gameplus.ServerTestBase;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ShadowMyUC;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyUCTest extends ServerTestBase {
	private MyUC myUC;

	@Before
	public void startEngine() {
		Robolectric.buildActivity(Cocos2dxActivity.class).setup();
		myUC = (MyUC) MyUC.rtnActivity();
		myUC.initGame();
	}

	/** Waits for the engine's next native callback and checks it. */
	@SuppressWarnings("unchecked")
	private Map<String, String> expect(String name, int status, String message) {
		waitUntil(() -> !ShadowMyUC.calls.isEmpty());
		// Removing the first entry lets the next expect see the following callback in the order
		// the callbacks were recorded.
		Object[] call = ShadowMyUC.calls.remove(0);
		assertEquals(name, call[0]);
		assertEquals(status, call[1]);
		assertEquals(message, call[2]);
		return (Map<String, String>) call[3];
	}

	@Test
	public void resultsReachTheEngineWithMyUCsData() {
		expect("nativeInitCallback", 0, "初始化成功");
		myUC.login();
		Map<String, String> data = expect("nativeLoginCallback", 0, "");
		assertEquals("0", data.get("code"));
		assertEquals("", data.get("phone"));
		assertEquals("uc_" + sdk.getSid(), MyUC.getStringFromData(data, "userid"));
		myUC.payInGame("g1", "1", "p0001", "");
		// The pay data carries the same status as text, "-3".
		assertEquals("-3", expect("nativePayCallback", -3, "支付暂未成功。").get("status"));
		myUC.logout();
		expect("nativeLogoutCallback", 0, "");
		myUC.exitGame();
		// exitGame must leave the SDK no longer inited.
		assertEquals(false, sdk.inited);
	}

	@Test
	public void closedLoginWindowReachesTheEngineAsMinus999() {
		expect("nativeInitCallback", 0, "初始化成功");
		// Set before login so the login ends with -999 in both the status and the data's "code".
		sdk.closeLoginWindow = true;
		myUC.login();
		assertEquals("-999", expect("nativeLoginCallback", -999, "登录窗口关闭。").get("code"));
	}
}
