/* Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here). */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

/**
 * Answers at once, on the caller's thread. Sign-in succeeds with a new sid unless a test has set
 * closeLoginWindow; pay always answers unpaid (-500, pay window closed). What it is given is kept
 * in its public fields.
 */
public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();

	public boolean inited;
	public boolean closeLoginWindow;
	public PaymentInfo payment;
	public String extendDataType;
	public JSONObject extendData;
	public boolean floatButtonCreated;
	public boolean floatButtonVisible;
	private String sid;
	private int sessions;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/**
	 * This stub ignores the orientation, unlike the UC SDK, which applies it to its own screens.
	 */
	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	/**
	 * Only the null check is kept. The listener is dropped, so logout never notifies it as the UC
	 * SDK does.
	 */
	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		inited = info.hasIds();
		listener.callback(inited ? 0 : -100, inited ? "" : "游戏参数不全");
	}

	public void exitSDK() {
		inited = false;
		sid = null;
	}

	public String getSid() {
		return sid;
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		if (!inited) {
			listener.callback(-10, "SDK未初始化");
		} else if (closeLoginWindow) {
			listener.callback(-600, "登录窗口关闭");
		} else {
			sid = "sid" + System.currentTimeMillis() + "_" + (++sessions);
			listener.callback(0, "");
		}
	}

	public void logout() throws UCCallbackListenerNullException {
		sid = null;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		if (!inited) {
			listener.callback(-10, null);
			return;
		}
		payment = info;
		listener.callback(-500, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		extendDataType = type;
		extendData = data;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		if (sid == null) {
			throw new UCFloatButtonCreateException("未登录");
		}
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButtonVisible = floatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonVisible = false;
	}

	private static void checkListener(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}
}
