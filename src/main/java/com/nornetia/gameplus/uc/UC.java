/*
 * Connects the game to both the GamePlus backend and UCGameSDK for setup, login, logout, payment,
 * role submission and a floating button. The expected order is my_initGame first, then
 * my_loginView, whose success stores userid, which my_payInGame later signs and sends with each
 * order. Each entry method stores its caller's callback in a static field, and the
 * doToastAndCallback helpers read those fields and deliver results on the UI thread of the shared
 * context Activity. Login and payment chain several asynchronous steps: an SDK call, then one or
 * more requests to Config.DOMAIN, then the caller's callback.
 */
package com.nornetia.gameplus.uc;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.uc.callback.BaseCallback;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.MD5Util;
import com.nornetia.gameplus.util.SignUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * UC的对外逻辑类
 */
public class UC {

	/**
	 * Wrapped around both ends of the payment parameter string before hashing to form the order
	 * signature in my_payInGame.
	 */
	private static final String KEY = "YOUR_SIGN_KEY";
	/**
	 * Handed to GamePlus.setMarketCode in my_initGame, ahead of GamePlus.my_initGame.
	 */
	private static final String CHANNEL_UC_MARKET_CODE = "G15";
	/**
	 * Replaced on each my_initGame call that passes the initFlag check; read only by
	 * doToastAndCallbackForInitial.
	 */
	private static InitialCallbackListener initialcallback = null;
	/**
	 * Every doToastAndCallback helper toasts and posts through this Activity, so my_initGame or
	 * my_loginView must have set it first; my_payInGame does not set it, so payment results go to
	 * the Activity from the earlier init or login.
	 */
	static Activity context;
	/**
	 * Replaced on each my_loginView call, so only the latest login caller receives results,
	 * including late results from an earlier attempt.
	 */
	static LoginCallback logincallback = null;
	/**
	 * Only one payment callback is held at a time; a second my_payInGame replaces it while the
	 * first payment may still be reporting.
	 */
	private static PayCallback paycallback = null;

	/**
	 * These four are overwritten on every my_payInGame call; the retMap built there copies their
	 * values at call time for the callbacks.
	 */
	private static String orderid;
	private static String areaId;
	private static String productId;
	private static String extend;
	/**
	 * Set from the login server response and used by my_payInGame in the signed string, the post
	 * body and retMap; it is null until a login response has been parsed.
	 */
	static String userid;
	/**
	 * Set from the order response's order_id and used to build the status query when the SDK
	 * payment reports -500.
	 */
	static String serverorderid;

	/**
	 * 开启游戏+的日志输出,建议仅在debug模式时开启
	 * 
	 * @param enabled
	 */
	public static void setLogEnabled(boolean enabled) {
		GamePlus.setLogEnabled(enabled);
	}

	/**
	 * 设置游戏是否是上线环境,请仅在发布游戏版本的时候,设置为true
	 * 
	 * @param enabled
	 */
	public static void setReleaseEnvironment(boolean enabled) {
		GamePlus.setReleaseEnvironment(enabled);
	}
	
	
	
	
	/**
	 * Receives 0 with an empty message on success, or -1 with a reason on any failure.
	 */
	public static interface InitialCallbackListener {
		public void callback(int code, String msg);
	}

	/**
	 * Becomes true only when the SDK init callback reports 0 and false again in my_exitUCSDK;
	 * while false, each my_initGame call runs the whole setup again.
	 */
	private static boolean initFlag = false;

	/**
	 * 调用游戏+的初始化方法和UC的初始化方法
	 * 
	 * @param _context
	 * @param _gplusgameId
	 *            游戏+分配的gameid
	 * @param _cpId
	 *            UC分配的cpid
	 * @param _ucgameId
	 *            UC分配的gameid
	 * @param _serverId
	 * @param _orientation
	 *            1为竖屏，0为横屏
	 * @param _debugMode
	 * @param callback
	 *            初始化结果回调
	 */
	public static void my_initGame(final Activity _context,
			String _gplusgameId, int _cpId, int _ucgameId, int _serverId,
			int _orientation, final boolean _debugMode,
			final InitialCallbackListener callback) {
		if (!initFlag) {
			LogDebugger.println("UC.my_initGame() -> gameId=" + _gplusgameId);
			context = _context;
			initialcallback = callback;
			// The market code is set before GamePlus.my_initGame runs.
			GamePlus.setMarketCode(CHANNEL_UC_MARKET_CODE);
			GamePlus.my_initGame(_context, _gplusgameId);
			try {
				
					GameParamInfo gpi = new GameParamInfo();
					gpi.setCpId(_cpId);
					gpi.setGameId(_ucgameId);
					gpi.setServerId(_serverId);
					
					gpi.setFeatureSwitch(new FeatureSwitch(true, false));
					// Only 1 selects portrait; every other value, not just 0, selects landscape.
					if (_orientation == 1)
						UCGameSDK.defaultSDK().setOrientation(
								UCOrientation.PORTRAIT);
					else
						UCGameSDK.defaultSDK().setOrientation(
								UCOrientation.LANDSCAPE);

					UCGameSDK.defaultSDK().setLoginUISwitch(
							UCLoginFaceType.USE_WIDGET);
					// The listener body is empty, so logout notifications from the SDK produce no
					// action here.
					UCGameSDK.defaultSDK().setLogoutNotifyListener(
							new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {
								}
							});
					// initSDK reports its result asynchronously through this listener, so
					// my_initGame returns before the caller's listener is invoked.
					UCGameSDK.defaultSDK().initSDK(_context,
							UCLogLevel.ERROR, _debugMode, gpi,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {

									Log.e("UCGameSDK",
											"UCGameSDK初始化接口返回数据 msg:" + msg
													+ ",code:" + code + ",debug:"
													+ _debugMode + "\n");

									// Only -100 and 0 are handled; any other code neither sets
									// initFlag nor calls the caller's listener.
									switch (code) {
									// 初始化失败
									case -100:
										doToastAndCallbackForInitial(-1,
												"初始化失败。" + msg);
										break;
									// 初始化成功
									case 0:
										initFlag = true;
										doToastAndCallbackForInitial(0, "");
										break;
									}
								}
							});
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
				doToastAndCallbackForInitial(-1, "UC初始化失败。");
			} catch (Exception e) {
				e.printStackTrace();
				doToastAndCallbackForInitial(-1, "UC初始化失败。");
			}
		}
	}

	/**
	 * 退出UC框架
	 */
	public static void my_exitUCSDK() {
		// Clearing the flag first means a later my_initGame call repeats both the GamePlus and the
		// SDK initialization.
		initFlag = false;
		UCGameSDK.defaultSDK().exitSDK();
	}

	/**
	 * Set once the SDK reports login success, so a -600 window-close code that follows a
	 * successful login does not also send -100 to the caller.
	 */
	static boolean cancelWindowCloseCallback = false;

	/**
	 * UC登陆界面
	 * 
	 * @param _context
	 * @param _callback
	 */
	public static void my_loginView(final Activity _context,
			final LoginCallback _callback) {
		LogDebugger.println("UC.my_loginView()");
		context = _context;
		logincallback = _callback;

		// The SDK login call runs on the UI thread; my_loginView itself returns immediately.
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Cleared on each attempt so that closing the window without logging in still
					// reports -100.
					cancelWindowCloseCallback = false;
					UCGameSDK.defaultSDK().login(_context,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int code, String msg) {
									LogDebugger.println("UC.my_loginView() code="
											+ code + ";msg=" + msg);
									// 登录成功
									if (code == 0) {
										// Set before the handshake starts, so a later -600 is
										// suppressed even if the handshake or server login fails.
										cancelWindowCloseCallback = true;
										final String sid = UCGameSDK.defaultSDK()
												.getSid();
										// The server login runs only when the handshake result's
										// "code" equals the String "0"; any other value, including
										// a numeric 0, takes the else branch.
										GamePlus.my_handshake(_context, new my_handshakeCallback(){

											@Override
											public void callback(Map<?, ?> data) {
												if(data != null && data.get("code") != null && "0".equals(data.get("code"))){
													String deviceid = GamePlus.getDeviceId(_context);
													// The plain string "deviceid=<id>" is signed and
													// also 3DES-encrypted with Config.RANDOM_KEY; if
													// encryption throws, cipher stays empty and the
													// request is still sent.
													String oriParas = "deviceid=" + deviceid;
													String signstr = SignUtil.sign(oriParas);
													String cipher = "";
													try {
														cipher= DESUtil.des3encrypt(oriParas, Config.RANDOM_KEY);
													} catch (Exception e) {
														e.printStackTrace();
													}
													// The sid and cipher travel in the URL, the body is
													// empty, and the signature is the third
													// GLPostRequest argument.
													GLRequestExecutor.doAsync(new GLPostRequest(UC
															.getLoginUrl(sid, cipher), "", signstr) {
														@Override
														protected void onSuccess(Map<?, ?> map) {
															Map<String, String> data = new HashMap<String, String>();
															boolean callbackflag = false;
															try{
																// The response's "data" must be a JSON string
																// holding ticket, user_id, ucid and nickName; a
																// missing key throws, but userid may already have
																// been updated by then.
																String dataStr = (String)map.get("data");
																JSONObject mjson = new JSONObject(dataStr);
																String ticket = mjson.getString("ticket");
																userid = mjson.getString("user_id");
																String ucid = mjson.getString("ucid");
																String nickName = mjson.getString("nickName");
																LoginInfoModel loginInfo = new LoginInfoModel();
																loginInfo.setUserid(userid);
																loginInfo.setTicket(ticket);
																// The ticket and userid are stored with GamePlus
																// before the caller is notified.
																GamePlus.setLoginInfo(_context,loginInfo);
																data.put("phone", "");
																data.put("ticket", ticket);
																data.put("userid", userid);
																data.put("ucid", ucid);
																data.put("nickName", nickName);
																// Success is posted to the UI thread with code 0 and
																// the map of phone (always empty), ticket, userid,
																// ucid and nickName.
																context.runOnUiThread(new Runnable(){

																	@Override
																	public
																	void run() {
																		if (logincallback != null) {
																			logincallback.callback(
																					0, "",
																					data);
																		}
																	}
																});
																callbackflag = true;
															}catch(Exception e){
																e.printStackTrace();
															}

															
															
															// The flag is still false only when parsing threw,
															// so any malformed response is reported as -1 with
															// the timeout message.
															if(!callbackflag){
																doToastAndCallbackForLogin(
																		-1,
																		"网络超时，请稍候再试。",
																		data);
															}
														}

														@Override
														protected void onFailure(
																Map<?, ?> map) {
															// A server-supplied "message" takes priority over
															// the generic timeout text.
															if(map != null && map.get("message") != null){
																doToastAndCallbackForLogin(
																		-1,
																		map.get("message").toString(),
																		new HashMap<String, String>());
															}else{
																doToastAndCallbackForLogin(
																		-1,
																		"网络超时，请稍候再试。",
																		new HashMap<String, String>());
															}
														}
													});
												}else{
													doToastAndCallbackForLogin(
															-1,
															"网络超时，请稍候再试。",
															new HashMap<String, String>());
												}									
											}
											
										});

									}
									// 登录窗口关闭
									if (code == -600
											&& !cancelWindowCloseCallback) {
										// A window close before success is reported with code -100
										// rather than -1.
										doToastAndCallbackForLogin(-100,
												"登录窗口关闭。",
												new HashMap<String, String>());
									}
									// SDK未初始化
									if (code == -10) {
										doToastAndCallbackForLogin(
												-1,
												"还未完成初始化动作，请稍候再试一次。",
												new HashMap<String, String>());
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					doToastAndCallbackForLogin(-1, "登录过程发生异常。",
							new HashMap<String, String>());
				}
			}
		});
	}

	/**
	 * 退出登录
	 * 
	 * @param _act
	 * @param _callback
	 *            退出后回调
	 */
	public static void my_logout(Activity _act, final LogoutCallback _callback) {
		LogDebugger.println("UC.my_logout()");
		// An exception from the SDK logout is ignored, so the GamePlus logout below always runs.
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e1) {

		}

		GamePlus.my_logout(_act, new LogoutCallback() {

			@Override
			public void callback(int code, String message,
					Map<String, String> data) {
				// The GamePlus logout result is only logged when non-zero and never reaches the
				// caller.
				if (code != 0)
					LogDebugger.println(code + ":" + message);
			}

		});

		// The caller always receives 0, posted without waiting for either logout to finish.
		_act.runOnUiThread(new Runnable() {

			public void run() {
				if (_callback != null) {
					_callback.callback(0, "", new HashMap<String, String>());
				}
			}

		});
	}

	/**
	 * UC支付
	 * 
	 * @param _context
	 * @param _orderid
	 *            订单号
	 * @param _areaId
	 *            UC分配的游戏区，无则填0
	 * @param _productId
	 *            计费点
	 * @param _extend
	 *            UC透传参数，无则清填空
	 * @param _callback
	 *            支付结果回调
	 */
	public static void my_payInGame(final Activity _context, String _orderid,
			String _areaId, String _productId, String _extend,
			PayCallback _callback) {
		LogDebugger.println("UC.my_payInGame()");
		paycallback = _callback;
		orderid = _orderid;
		areaId = _areaId;
		productId = _productId;
		extend = _extend;
		// Every payment result except a failed order request carries this snapshot, with userid as
		// it stood when payment began.
		final Map<String, String> retMap = new HashMap<String, String>();
		retMap.put("orderid", orderid);
		retMap.put("areaid", areaId);
		retMap.put("productid", productId);
		retMap.put("extend", extend);
		retMap.put("userid", userid);

		// This device id comes from IMEIUtil, not from GamePlus.getDeviceId as in login.
		String deviceid = IMEIUtil.getDeviceIdAndroidId(_context);
		String simid = IMEIUtil.getSimId(_context);

		// The signing string lists keys alphabetically with raw, unencoded values; for example
		// areaId "0", extend "" gives "areaid=0&deviceid=...&ext=&gameorder=...".
		StringBuffer oriParas = new StringBuffer();
		oriParas.append("areaid=" + areaId);
		oriParas.append("&deviceid=" + deviceid);
		oriParas.append("&ext=" + extend);
		oriParas.append("&gameorder=" + orderid);
		oriParas.append("&productid=" + productId);
		oriParas.append("&simid=" + simid);
		oriParas.append("&userid=" + userid);

		// The whole KEY+params+KEY string is lowercased before hashing, values included, and the
		// MD5 hex digest is then uppercased.
		String unsignedStr = (KEY + oriParas.toString() + KEY).toLowerCase();
		String signedStr = MD5Util.md5(unsignedStr).toUpperCase();

		// The post body uses EncoderUtil-encoded values in a different key order, with ext
		// appended last.
		String postStr = "areaid=" + EncoderUtil.encode(areaId) + "&productid="
				+ EncoderUtil.encode(productId) + "&userid="
				+ EncoderUtil.encode(userid) + "&gameorder="
				+ EncoderUtil.encode(orderid) + "&deviceid="
				+ EncoderUtil.encode(deviceid) + "&simid="
				+ EncoderUtil.encode(simid);
		postStr += "&ext=" + EncoderUtil.encode(extend);
		GLRequestExecutor.doAsync(new GLPostRequest(getOrderUrl(), postStr,
				signedStr) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				// customInfo comes from gorder_id and amount from money parsed as a float, so
				// "6.00" becomes 6.0f; order_id is saved to serverorderid for the status query.
				PaymentInfo pInfo = new PaymentInfo();
				try {
					String dataStr = (String)map.get("data");
					
					JSONObject json = new JSONObject(dataStr);
					String customInfo = json.getString("gorder_id");
					String amount = json.getString("money");
					serverorderid = json.getString("order_id");
					float amountf = Float.parseFloat(amount);
					pInfo.setCustomInfo(customInfo);
					pInfo.setAmount(amountf);
					
				} catch (Exception e) {
					// A missing key or unparsable amount reports -1 and returns before the SDK
					// payment opens.
					e.printStackTrace();
					doToastAndCallbackForPay(-1, "支付失败，请稍候再试。", retMap);
					return;
				}

				try {
					UCGameSDK.defaultSDK().pay(_context, pInfo,
							new UCCallbackListener<OrderInfo>() {
								@Override
								public void callback(int statuscode,
										OrderInfo orderInfo) {
									LogDebugger.println("UC.my_pay() -> statuscode="
											+ statuscode);
									// 检测SDK是否初始化，未初始化不能调用其它接口
									if (statuscode == -10) {

										doToastAndCallbackForPay(-1,
												"还未完成初始化动作，请稍候再试一次。", retMap);

									} else if (statuscode == 0) {
										// Status 0 leads to a callback only when orderInfo is
										// null, and that callback reports -1.
										if (orderInfo == null) {
											doToastAndCallbackForPay(-1,
													"支付过程发生异常，请稍候再试。", retMap);
										}

									} else if (statuscode == -500) {
										// 向服务器查询订单状态
										GLRequestExecutor
												.doAsync(new GLPostRequest(
														getPayResultUrl(serverorderid),
														"",
														"") {
													@Override
													protected void onSuccess(
															Map<?, ?> map) {
														context.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																String data = (String) map
																		.get("data");
																// A response without "data" is reported as -2.
																if (data == null) {
																	doToastAndCallbackForPay(
																			-2,
																			"支付暂未成功。",
																			retMap);
																} else {
																	JSONObject jsonobj;
																	try {
																		jsonobj = new JSONObject(
																				data);
																		String status = jsonobj
																				.get(
																						"status")
																				.toString();
																		// Only a status of "1" counts as paid (code 0); any
																		// other status reports -3 without a toast, and a
																		// parse error reports -2.
																		if ("1"
																				.equals(status)) {
																			doToastAndCallbackForPay(
																					0,
																					"支付成功。",
																					retMap);
																		} else {
																			doToastAndCallbackForPay(
																					-3,
																					"支付暂未成功。",
																					retMap,
																					false);
																		}
																	} catch (Exception e) {
																		doToastAndCallbackForPay(
																				-2,
																				"支付暂未成功。",
																				retMap);
																		e.printStackTrace();
																	}
																}
															}
														});
													}

													@Override
													protected void onFailure(
															Map<?, ?> map) {
														context
																.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		// A null map from the status request is reported as
																		// -1; any other failure is reported as -2.
																		if (map == null) {
																			doToastAndCallbackForPay(
																					-1,
																					"网络连接超时，请稍候再试。",
																					retMap);

																		} else {
																			doToastAndCallbackForPay(
																					-2,
																					"支付暂未成功。",
																					retMap);
																		}
																	}
																});
													}
												});

									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					doToastAndCallbackForPay(-1, "支付过程发生异常，请稍候再试。", retMap);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				// A failed order request reports -1 with an empty map instead of retMap,
				// preferring the server's "message" when present.
				if(map != null && map.get("message") != null){
					doToastAndCallbackForPay(
							-1,
							map.get("message").toString(),
							new HashMap<String, String>());
				}else{
					doToastAndCallbackForPay(
							-1,
							"网络超时，请稍候再试。",
							new HashMap<String, String>());
				}
			}
		});
	}

	/**
	 * 创建角色
	 * 
	 * @param _roleId
	 * 
	 * @param roleName
	 * 
	 * @param _serverId
	 * 
	 * @param _serverName
	 */
	public static void submitExtendData(String _roleId, String roleName,
			int _serverId, String _serverName) {
		LogDebugger.println("UC.submitExtendData()");
		try {
			// Role data is sent under "createGameRole"; any failure is swallowed and printed only
			// when Assembly.showDebugLog is set.
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", _roleId);// 角色Id
			jsonExData.put("roleName", roleName);
			jsonExData.put("serverId", _serverId);// 服务器Id
			jsonExData.put("serverName", _serverName);// 服务器名称
			UCGameSDK.defaultSDK().submitExtendData("createGameRole",
					jsonExData);
		} catch (Exception e) {
			if(Assembly.showDebugLog){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置悬浮窗
	 * 
	 * @param _context
	 * @param _callback
	 */
	public static void createFloatButton(final Activity _context,
			final BaseCallback _callback) {
		LogDebugger.println("UC.createFloatButton()");
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If createFloatButton returns without throwing, the caller is sent 0 with an
				// empty message at once, and the SDK listener may call the same callback again
				// later.
				String message = "";
				int code = 0;
				try {

					UCGameSDK.defaultSDK().createFloatButton(_context,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									// The SDK status maps as -700 to 0, -701 to 1 and any other
									// value to -1, always with an empty message.
									int code = -1;
									if (statuscode == -700) {
										code = 0;
									} else if (statuscode == -701) {
										code = 1;
									}
									_callback.callback(code, "",
											new HashMap<String, String>());
								}
							});
				} catch (UCCallbackListenerNullException e) {
					code = -1;
					message = "SDK界面侦听器为空";
					if(Assembly.showDebugLog){
						e.printStackTrace();
					}
				} catch (UCFloatButtonCreateException e) {
					code = -2;
					message = "悬浮按钮创建异常";
					if(Assembly.showDebugLog){
						e.printStackTrace();
					}
				} catch (Exception e) {
					code = -3;
					message = "创建失败,请稍后再试.";
					if(Assembly.showDebugLog){
						e.printStackTrace();
					}
				}
				// Reports the outcome of the create call itself: 0 if nothing was thrown, or -1,
				// -2 or -3 by exception type.
				_callback.callback(code, message, new HashMap<String, String>());
			}
		});
	}

	/**
	 * 
	 * @param _context
	 * @param x
	 * @param y
	 * @param visible
	 *            是否显示悬浮窗
	 */
	public static void showFloatButton(final Activity _context, final double x,
			final double y, final boolean visible) {
		LogDebugger.println("UC.showFloatButton()");
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The coordinates and visibility are passed to the SDK unchanged; exceptions
					// are printed only with Assembly.showDebugLog.
					UCGameSDK.defaultSDK().showFloatButton(_context, x, y,
							visible);
				} catch (UCCallbackListenerNullException e) {
					if(Assembly.showDebugLog){
					e.printStackTrace();
					}
				} catch (Exception e) {
					if(Assembly.showDebugLog){
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 销毁表示悬浮窗
	 * @param _context
	 */
	public static void destoryFloatButton(final Activity _context){
		LogDebugger.println("UC.destoryFloatButton()");
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unlike the other float button methods, no exception is caught here.
				UCGameSDK.defaultSDK().destoryFloatButton(_context);
			}
		});
	}
	
	/**
	 * The toast is shown even when msg is empty, as on init success, and the listener runs on the
	 * UI thread.
	 */
	private static void doToastAndCallbackForInitial(final int code,
			final String msg) {
		ToastUtil.showMessage(context, msg);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initialcallback != null) {
					initialcallback.callback(code, msg);
				}
			}
		});
	}

	/**
	 * Shares context with the other helpers, so context must be set before any login result is
	 * delivered.
	 */
	static void doToastAndCallbackForLogin(final int code, final String msg,
			final Map<String, String> data) {
		ToastUtil.showMessage(context, msg);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (logincallback != null) {
					logincallback.callback(code, msg, data);
				}
			}
		});
	}

	/**
	 * showToast is false only for the -3 pending status, so that result reaches the callback
	 * without a toast.
	 */
	static void doToastAndCallbackForPay(final int code, final String msg,
			final Map<String, String> data, final boolean showToast) {
		if (showToast)
			ToastUtil.showMessage(context, msg);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (paycallback != null) {
					paycallback.callback(code, msg, data);
				}
			}
		});
	}

	/**
	 * Defaults showToast to true for every other payment result.
	 */
	static void doToastAndCallbackForPay(final int code, final String msg,
			final Map<String, String> data) {
		doToastAndCallbackForPay(code, msg, data, true);
	}

	/**
	 * Both sid and cipher are encoded by EncoderUtil before being added to the query string.
	 */
	static final String getLoginUrl(String sid, String cipher) {
		return Config.DOMAIN + "/v1/account/uc/user?sid="
				+ EncoderUtil.encode(sid) + "&cipher="
				+ EncoderUtil.encode(cipher);
	}

	private static final String getOrderUrl() {
		return Config.DOMAIN + "/v1/ucpay/order";
	}

	final static String getPayResultUrl(String orderid) {
		// The order id is appended to the query string as is, without EncoderUtil.
		return Config.DOMAIN + "/v1/ucpay/order/status?orderid=" + orderid;
	}

}
