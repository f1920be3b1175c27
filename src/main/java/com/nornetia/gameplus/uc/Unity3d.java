/*
 * Static entry points for a Unity player that route into UC. Each call that takes a Unity object
 * name first stores it in Unity3dWrapper.unityMessageReceiver. init, login, logout and pay then
 * forward to UC inside runOnUiThread. Their callbacks are turned into JSON by Unity3dWrapper and
 * sent back under a fixed method name to the receiver stored last. The remaining methods forward
 * on the caller's thread.
 */
package com.nornetia.gameplus.uc;

import android.app.Activity;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.uc.callback.BaseCallback;

import java.util.Map;

public class Unity3d {
	public static void setLogEnable(Activity _act,boolean enable){
		UC.setLogEnabled(enable);
	}
	public static void init(final Activity _act,String _unityObj,
			final String _gplusGameId,
			final int _cpId,
			final int _ucGameId,
			final int _serverId,
			final int _orientation,
			final boolean _debugMode){
		// The receiver is one shared static field, so a later call with a different object name
		// also redirects callbacks from earlier calls that are still pending.
		Unity3dWrapper.unityMessageReceiver=_unityObj;
		
		_act.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// The init result carries no map, so only the code and the message reach Unity.
				UC.my_initGame(_act, _gplusGameId, _cpId, _ucGameId, _serverId, _orientation, _debugMode,new UC.InitialCallbackListener(){
					@Override
					public void callback(int code, String msg) {
						Unity3dWrapper.sendMessage(Unity3dWrapper.INITIAL_CALLBACK, 
								Unity3dWrapper.getInitialCallbackToJson(code, msg));
					}});
			}});
	}
	public static void destroy(){
		UC.my_exitUCSDK();
	}
	public static void login(final Activity _act,String _unityObj){
		Unity3dWrapper.unityMessageReceiver=_unityObj;
		_act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				UC.my_loginView(_act, new LoginCallback(){
					@Override
					public void callback(int code, String msg, Map<String, String> map) {
						Unity3dWrapper.sendMessage(Unity3dWrapper.LOGIN_CALLBACK, 
								Unity3dWrapper.getLoginCallbackToJson(code,msg,map));
					}});
			}});
	}
	/**
	 * Like login, but the JSON for logout always carries an empty data field.
	 */
	public static void logout(final Activity _act,String _unityObj){
		Unity3dWrapper.unityMessageReceiver=_unityObj;
		_act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				UC.my_logout(_act, new LogoutCallback(){
					@Override
					public void callback(int code, String msg, Map<String, String> map) {
						Unity3dWrapper.sendMessage(Unity3dWrapper.LOGOUT_CALLBACK, 
								Unity3dWrapper.getLogoutCallbackToJson(code,msg,map));
					}});
			}});
	}
	public static void pay(final Activity _act,String _unityObj,
			final String _orderid,
			final String _areaId,
			final String _productId,
			final String _extend){
		Unity3dWrapper.unityMessageReceiver=_unityObj;
		_act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Argument order matches UC.my_payInGame: order id, area id, product id, extend.
				UC.my_payInGame(_act, _orderid, _areaId, _productId, _extend, new PayCallback(){
					@Override
					public void callback(int code, String msg, Map<String, String> map) {
						Unity3dWrapper.sendMessage(Unity3dWrapper.PAY_CALLBACK, 
								Unity3dWrapper.getPayCallbackToJson(code,msg,map));
					}});
			}});
	}
	
	public static void submitExtendData(String _roleId,
		            String _roleName,
		            int _serverId,
		            String _serverName){
		UC.submitExtendData( _roleId, _roleName,_serverId,_serverName); 
	}
	/**
	 * Stores the receiver like the other calls but does not switch to the UI thread, so the caller
	 * must already be on it if UC requires that.
	 */
	public static void createFloatButton(Activity _act,String _unityObj){
		Unity3dWrapper.unityMessageReceiver=_unityObj;
		UC.createFloatButton(_act, new BaseCallback(){
			@Override
			public void callback(int code, String msg, Map<String, String> data) {
				Unity3dWrapper.sendMessage(Unity3dWrapper.CREATE_FLOATBUTTON_CALLBACK, 
						Unity3dWrapper.getCreateFloatButtonCallbackToJson(code, msg, data));
			}});
	}
	/**
	 * The coordinates arrive as doubles and are passed through unchanged.
	 */
	public static void showFloatButton(Activity _act,double _x,double _y,boolean _visible){
		UC.showFloatButton(_act,_x,_y,_visible); 
	}
	public static void destoryFloatButton(Activity _act){
		UC.destoryFloatButton(_act); 
	}

}
