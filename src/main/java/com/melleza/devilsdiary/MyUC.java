/*
 * Connects the Cocos2d-x game's native code to the UC game SDK wrapper. A singleton, created on
 * first use, forwards init, login, logout, pay and exit requests to static `UC` methods, always
 * passing the current `Cocos2dxActivity`. Each SDK result comes back through a private callback
 * class. That class reshapes the result map and hands it to the matching native method, and native
 * code can read it with `getStringFromData`. A successful login also shows the SDK float button.
 * `submitExendData` sends role data to the SDK as a separate step.
 */
package com.melleza.devilsdiary;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.uc.UC;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class MyUC {
	public static MyUC Instance=null;
	/**
	 * Builds the shared instance on the first call and returns that same object, typed as Object,
	 * on every later call.
	 */
	public static Object rtnActivity() {
		if(Instance==null)
			Instance =new MyUC();
    	return Instance;
	}

	/**
	 * These ids are passed unchanged to `UC.my_initGame` and are not read anywhere else here.
	 */
	final String _gplusgameId = "991000462";
	final int _cpId = 35191;
	final int _ucgameId = 538237; // 由UC游戏开放平台提供的游戏id
	// UC游戏开放平台上创建的应用所属的区服
	final int _serverId = 3004;
	
    public void initGame()
    {
    	// The trailing 1 and false go to the wrapper as they are. The listener reports the outcome
    	// both as a toast and to native code.
    	UC.my_initGame(Cocos2dxActivity.getInstance(), _gplusgameId,_cpId,_ucgameId, _serverId, 1, false, new UC.InitialCallbackListener() {				
			@Override
			public void callback(int errorCode, String result) {
				// An errorCode of 0 counts as success. In that case a fixed message is sent
				// instead of the SDK's result string.
				if (errorCode == 0) {
					ToastUtil.showMessage(Cocos2dxActivity.getInstance(), "初始化成功");
					nativeInitCallback(0, "初始化成功");
				} else {
					ToastUtil.showMessage(Cocos2dxActivity.getInstance(), result);
					nativeInitCallback(errorCode, result);
				}
			}
    	});
    }
    public void exitGame()
    {
		UC.my_exitUCSDK();
    }
    
    
    public void login()
    {
    	UC.my_loginView(Cocos2dxActivity.getInstance(), new MyLoginCallback());
    }

    
    public void logout()
    {
    	UC.my_logout(Cocos2dxActivity.getInstance(), new MyLogoutCallback());
    }

    
	public void payInGame(String _orderid,String _areaId,String _productId,String _extend)
	{
    	UC.my_payInGame(Cocos2dxActivity.getInstance(),_orderid,_areaId,_productId,_extend, new MyPayCallback());
	}
	
	/**
	 * Performs an unchecked cast of `data` to a String map. A non-Map argument throws
	 * ClassCastException, and a missing key yields null.
	 */
	public static String getStringFromData(Object data,String key)
	{
		@SuppressWarnings("unchecked")
		Map<String, String> m = (Map<String, String>)data;
		
		return m.get(key);
	}
	
    /**
     * These are implemented in the game's native library. Calling one before that library is
     * loaded throws `UnsatisfiedLinkError`.
     */
    private static native void nativeInitCallback(int errorCode, String result);
    private static native void nativePayCallback(int status, String message, Map<String, String> data);
    private static native void nativeLoginCallback(int status, String message, Map<String, String> data);
    private static native void nativeLogoutCallback(int status, String message, Map<String, String> data);
    
	private class MyPayCallback implements PayCallback
	{
		@Override
		public void callback(int status, String message,Map<String, String> data) {
			// Copies the status into the map as text so native code can read it by key. This
			// requires `data` to be non-null and mutable.
			data.put("status", String.valueOf(status));
			nativePayCallback(status, message, data);
			
			System.out.println("orderid=" + data.get("orderid"));
			System.out.println("areaid=" + data.get("areaid"));
			System.out.println("productid=" + data.get("productid"));
			System.out.println("extend=" + data.get("extend"));
			System.out.println("userid=" + data.get("userid"));
		}
	}
	
	private class MyLoginCallback implements LoginCallback
	{
		@Override
		public void callback(int status, String message,Map<String, String> data) {
			String phone = "";
			
			// On success, the float button is shown at 100, 50. Exceptions from creating it are
			// swallowed so that the login result is still delivered.
			if (status == 0) {
                try {
                    UCGameSDK.defaultSDK().createFloatButton(Cocos2dxActivity.getInstance(), new UCCallbackListener<String> () {
                        public void callback(int statuscode, String data) {
                        }
                    });
                    UCGameSDK.defaultSDK().showFloatButton(Cocos2dxActivity.getInstance(), 100.0, 50.0, true);
                } catch (UCCallbackListenerNullException e) {
                } catch (UCFloatButtonCreateException e) {
                }
				System.out.println("userid=" + data.get("userid"));
				System.out.println("phone=" + data.get("phone"));
				phone = data.get("phone");
			} else {
				// A failure whose message contains either of these two texts is remapped to -999,
				// so native code handles both as one case. A null message would throw here.
				if (	(message.indexOf("请重新登录") != -1)
						||(message.indexOf("登录窗口关闭") != -1)
						)
				{
					status=-999;
				}
			}
			
    		// The keys code, message and phone are always written, so native code finds the same
    		// keys on success and failure. On failure, phone stays the empty string.
    		data.put("code", String.valueOf(status));
    		data.put("message", String.valueOf(message));
    		data.put("phone", phone);

		    nativeLoginCallback(status, message, data);
		}
	}
	
	private class MyLogoutCallback implements LogoutCallback
	{
		@Override
		public void callback(int status, String message,Map<String, String> data) {

		    nativeLogoutCallback(status, message, data);
		}
	}
	
	/**
	 * Sends the role fields as JSON under "createGameRole". Any exception thrown while building or
	 * submitting the data is caught and only printed.
	 */
	public static void submitExendData(String roleid,String roleName,int level,int zoneId,String zoneName)
	{
		try {
			JSONObject jsonExData = new JSONObject();

			jsonExData.put("roleId", roleid);
			jsonExData.put("roleName", roleName);
			jsonExData.put("roleLevel", level);
			jsonExData.put("zoneId", zoneId);
			jsonExData.put("zoneName", zoneName);

			UCGameSDK.defaultSDK().submitExtendData(
					"createGameRole", jsonExData);
		} catch (Exception e) {
			System.out.println("submitExendData fail");
		}
	}
	
}
