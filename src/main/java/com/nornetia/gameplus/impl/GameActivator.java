/*
 * Registers a device with the server until it is marked active. Each call uploads device details
 * and requests activation for the device's IMEI. Fields from PhoneInfoUtil are renamed into a JSON
 * object and posted with a signature. An activation request signed over the IMEI follows, and both
 * go through GLRequestExecutor.doAsync. The preferences flag "active" is written only by the
 * main-thread handler, after a reply whose data is "1", so until then every call repeats both
 * requests.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.PhoneInfoUtil;
import com.nornetia.gameplus.util.SignUtil;
import com.nornetia.gameplus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 记录用户
 * 
 */
public class GameActivator {
	
	private static final int ACTIVATE_SUCCESS = 0x0;
	/**
	 * These are opened lazily by activate. The handler's use of editor depends on activate having
	 * set it, which holds because only activate's requests post messages.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

    public static void activate(Activity act) {

    	if(preferences == null || editor == null ){
			// Mode 0 keeps the file private to the app; renaming the file would lose earlier
			// activations.
			preferences = act.getSharedPreferences("gamelive", 0);
			editor = preferences.edit();  
    	}
        boolean isActive = preferences.getBoolean("active", false);
        
        if( !isActive ){
        	//收集数据
        	String dJson = "";
    		{
    			Map <String ,String> map = PhoneInfoUtil.getInfo(act);
    			JSONObject mjson = new JSONObject();
    			try {
    				// Source keys differ from the JSON names: version becomes systemVersion,
    				// operator becomes merchant, phonemum becomes phoneNumber, sdmaxmemory becomes
    				// storage and ip becomes ipAddress. Missing values become empty strings.
    				mjson.put("model", map.get("model") == null ? "" : map.get("model"));
    				mjson.put("systemVersion", map.get("version") == null ? "" : map.get("version"));
    				mjson.put("merchant", map.get("operator") == null ? "" : map.get("operator"));
    				mjson.put("cpu", map.get("cpu") == null ? "" : map.get("cpu"));
    				mjson.put("deviceId", map.get("deviceid") == null ? "" : map.get("deviceid"));
    				mjson.put("storage", map.get("sdmaxmemory") == null ? "" : map.get("sdmaxmemory"));
    				mjson.put("ram", map.get("ram") == null ? "" : map.get("ram"));
    				mjson.put("metrics", map.get("metrics") == null ? "" : map.get("metrics"));
    				mjson.put("phoneNumber", map.get("phonemum") == null ? "" : map.get("phonemum"));
    				mjson.put("mac", map.get("mac") == null ? "" : map.get("mac"));
    				mjson.put("ipAddress", map.get("ip") == null ? "" : map.get("ip"));
    				dJson = mjson.toString();
    			} catch (Exception e) {
    			}
    			
    			// If building the JSON threw, dJson stays empty and only this upload is skipped;
    			// activation below still runs.
    			if (!StringUtils.isNull(dJson)) {
    				LogDebugger.info("getMobileDatas dJson ", dJson);
    				
    				List<NameValuePair> formparams = new ArrayList<NameValuePair>(1);
    				formparams.add( new BasicNameValuePair("type", "android")  );
    				formparams.add( new BasicNameValuePair("data", dJson) );
    				// The signature covers the JSON text plus the type, not the whole form.
    				String sign = SignUtil.sign(dJson,"android");
    				formparams.add( new BasicNameValuePair("sign", sign) );
    				
    				GLRequest sendStatistics = new GLRequest(RequestConstant.getMobileDatas(), "post", formparams);
    	        	GLRequestExecutor.doAsync(sendStatistics);
    			}
    		} 
        	
        	//激活游戏
        	String imei = IMEIUtil.getImei(act);
            String sign = SignUtil.sign(imei);
            
            GLRequest activator = new GLRequest(RequestConstant.getActivateUri(imei, sign)) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					String status = (String) map.get("data");
					// Any other data value leaves the flag unset, so the next activate call tries
					// again.
					if ("1".equals(status)) {
						Message msg = mHandler.obtainMessage(ACTIVATE_SUCCESS);
						mHandler.sendMessage(msg);
					}
				}
            };
            
        	GLRequestExecutor.doAsync(activator);
        }
    }
    
    // Stores the activated flag on the main thread
	private static Handler mHandler = new Handler( Looper.getMainLooper() ) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVATE_SUCCESS: {
				editor.putBoolean("active", true);
				editor.commit();
				break;
			}
			default:
				break;
			}
		}
	};
}
