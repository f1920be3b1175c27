/*
 * Holds the SDK state for the whole process in static fields and offers the game its init,
 * handshake, logout and ticket calls. my_initGame stores the game id that my_handshake later
 * sends. setLoginInfo must have run before my_logout or my_getTicket; without it they answer -1 at
 * once. Every network call goes through GLRequestExecutor.doAsync, so those callbacks run on a
 * background thread, and each parameter list carries a SignUtil sign over the same values in the
 * same order.
 */
package com.nornetia.gameplus;

import android.app.Activity;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.exception.GamePlusExceptionHandler;
import com.nornetia.gameplus.impl.GameActivator;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * 游戏+的对外逻辑类
 */
public class GamePlus {

	private static boolean releaseEnvironment = false;
	/**
	 * Empty until setMarketCode runs; my_handshake sends and signs whatever is here at that
	 * moment, empty or not.
	 */
	private static String marketCode = "";
	/**
	 * Set by my_initGame; if the handshake runs before it, the handshake sends the empty string.
	 */
	private static String gameId = "";
	/**
	 * The signed-in user; null means no one is logged in, and my_logout sets it back to null.
	 */
	private static LoginInfoModel loginInfo = null;

	public static void setLogEnabled(boolean enabled) {
		Assembly.showDebugLog = enabled;
	}

	public static void setReleaseEnvironment(boolean enabled) {
		releaseEnvironment = enabled;
	}

	/**
	 * 渠道号, 握手时发给服务器
	 */
	public static void setMarketCode(String code) {
		marketCode = code;
	}

	/**
	 * 初始化游戏+: 安装崩溃上报(一次), 激活设备
	 */
	public static void my_initGame(Activity _act, String _gameId) {
		LogDebugger.println("GamePlus.my_initGame() -> gameId=" + _gameId);
		gameId = _gameId;
		// The instanceof check stops a second my_initGame from installing another handler over the
		// first.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof GamePlusExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new GamePlusExceptionHandler(_act));
		}
		GameActivator.activate(_act);
	}

	/**
	 * 向服务器请求会话密钥, 存入Config.RANDOM_KEY; 回调收到服务器的应答, 无应答时为null
	 */
	public static void my_handshake(Activity _act, final my_handshakeCallback _callback) {
		String deviceid = getDeviceId(_act);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameid", gameId));
		params.add(new BasicNameValuePair("marketcode", marketCode));
		params.add(new BasicNameValuePair("deviceid", deviceid));
		// The sign covers gameid, marketcode and deviceid in that order. With no market code, for
		// example, it is the MD5 of key + "1000" + "" + deviceid + key.
		params.add(new BasicNameValuePair("sign", SignUtil.sign(gameId, marketCode, deviceid)));
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getHandshakeUrl(), "post", params) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				try {
					// The key is the "key" field of the JSON text under "data". A missing or
					// non-String data throws here, and the catch turns it into a null answer, so
					// the callback sees the same null it gets when there is no answer.
					Config.RANDOM_KEY = new JSONObject((String) map.get("data")).getString("key");
				} catch (Exception e) {
					LogDebugger.exception("handshake: " + e.getMessage());
					map = null;
				}
				_callback.callback(map);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				// map is null here when no readable answer arrived.
				_callback.callback(map);
			}
		});
	}

	public static String getDeviceId(Activity _act) {
		return IMEIUtil.getDeviceIdAndroidId(_act);
	}

	public static void setLoginInfo(Activity _act, LoginInfoModel _loginInfo) {
		loginInfo = _loginInfo;
	}

	/**
	 * 通知服务器登出, 并清除登录用户
	 */
	public static void my_logout(Activity _act, final LogoutCallback _callback) {
		if (loginInfo == null) {
			// Answers on the caller's own thread and before returning, unlike the request path
			// below.
			_callback.callback(-1, "用户未登录。", new HashMap<String, String>());
			return;
		}
		// The params are built before loginInfo is cleared, because userParams reads it.
		List<NameValuePair> params = userParams();
		// The user is dropped before the server answers, so even after a failed logout no one is
		// logged in locally, and a second my_logout gets -1 at once.
		loginInfo = null;
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getLogoutUrl(), "post", params) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				_callback.callback(0, "", new HashMap<String, String>());
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(-1, failureMessage(map), new HashMap<String, String>());
			}
		});
	}

	/**
	 * 为登录用户请求ticket, 成功时data中有"ticket"
	 */
	public static void my_getTicket(Activity _act, String _gameId, String _serverId,
			final GetTicketCallback _callback) {
		if (loginInfo == null) {
			_callback.callback(-1, "用户未登录。", new HashMap<String, String>());
			return;
		}
		List<NameValuePair> params = userParams();
		params.add(new BasicNameValuePair("gameid", _gameId));
		params.add(new BasicNameValuePair("serverid", _serverId));
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getTicketUrl(), "post", params) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				Map<String, String> data = new HashMap<String, String>();
				try {
					// A success answer without a readable "ticket" goes through onFailure(null),
					// which gives code -1 and the timeout message.
					data.put("ticket", new JSONObject((String) map.get("data")).getString("ticket"));
				} catch (Exception e) {
					onFailure(null);
					return;
				}
				_callback.callback(0, "", data);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(-1, failureMessage(map), new HashMap<String, String>());
			}
		});
	}

	/**
	 * Precondition: loginInfo is non-null; both callers check this before calling.
	 */
	private static List<NameValuePair> userParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", loginInfo.getUserid()));
		params.add(new BasicNameValuePair("ticket", loginInfo.getTicket()));
		params.add(new BasicNameValuePair("sign", SignUtil.sign(loginInfo.getUserid(), loginInfo.getTicket())));
		return params;
	}

	/**
	 * Uses the server's message when there is one; in every other case, a null map included, it
	 * returns the fixed timeout text.
	 */
	private static String failureMessage(Map<?, ?> map) {
		if (map != null && map.get("message") != null) {
			return map.get("message").toString();
		}
		return "网络超时，请稍候再试。";
	}
}
