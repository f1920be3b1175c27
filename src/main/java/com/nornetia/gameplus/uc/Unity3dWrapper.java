/*
 * Sends callback results to Unity and builds their JSON payloads. sendMessage calls
 * UnityPlayer.UnitySendMessage by reflection with the shared receiver name, a callback method name
 * and a JSON string, and only when Assembly.supportUnity3D is set. Each builder writes code and
 * message plus a data field. Login and pay fill data with an object when the map has a userid and
 * with an empty string otherwise; the other builders always use an empty string. A JSONException
 * is printed only when showDebugLog is set, and the partly built object is still returned.
 */
package com.nornetia.gameplus.uc;

import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.ReflectorUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Unity3dWrapper {
	/**
	 * Written from the calling thread in Unity3d and read when callbacks fire on other threads;
	 * volatile keeps the latest write visible, and the last writer wins.
	 */
	public volatile static String unityMessageReceiver;
	/**
	 * These constants are the method names invoked on the Unity receiver object, one per kind of
	 * callback.
	 */
	public static final String INITIAL_CALLBACK="GLInitialCallback";
	public static final String LOGIN_CALLBACK="GLLoginCallback";
	public static final String LOGOUT_CALLBACK="GLLogoutCallback";
	public static final String PAY_CALLBACK="GLPayCallback";
	public static final String CREATE_FLOATBUTTON_CALLBACK="GLCreateFloatButtonCallback";
	
	/**
	 * Only UnsatisfiedLinkError is caught here. Nothing is sent when supportUnity3D is false.
	 */
	public static void sendMessage(String method,String parameter){
		if(Assembly.supportUnity3D){
			try{
				LogDebugger.println("unity3d:method="+method+";para="+parameter);
				ReflectorUtil.invoke("com.unity3d.player.UnityPlayer", "UnitySendMessage", 
						unityMessageReceiver, method, parameter);
			}catch(UnsatisfiedLinkError e){
				if(Assembly.showDebugLog)
					e.printStackTrace();
			}
		}
	}
	
	public static String getInitialCallbackToJson(int code,String msg){
		JSONObject mjson=new JSONObject();
		try{
			mjson.put("code", code);
			mjson.put("message",msg);
		}catch (JSONException e) {
			if(Assembly.showDebugLog)
				e.printStackTrace();
		}
		return mjson.toString();
	}
	
	/**
	 * The map must not be null, because map.get runs on every path. For example, userid "42",
	 * ticket "t" and no phone give code, message and data {userid "42", phone "", ticket "t"}.
	 */
	public static String getLoginCallbackToJson(int code,String msg,Map<String,String> map){
		JSONObject mjson=new JSONObject();
		try{
			mjson.put("code", code);
			mjson.put("message",msg);
			if(map.get("userid")!=null){
				JSONObject mdata=new JSONObject();
				mdata.put("userid", map.get("userid"));
				// Phone goes through string2Json first, so a missing or empty phone becomes an
				// empty string instead of being dropped.
				mdata.put("phone", string2Json(map.get("phone")));
				mdata.put("ticket", map.get("ticket"));
				mjson.put("data", mdata);
			}else
				mjson.put("data", "");
		}catch (JSONException e) {
			if(Assembly.showDebugLog)
				e.printStackTrace();
		}
		return mjson.toString();
	}
	/**
	 * The map is ignored, and data is always an empty string.
	 */
	public static String getLogoutCallbackToJson(int code,String msg,Map<String,String> map){
		JSONObject mjson=new JSONObject();
		try{
			mjson.put("code", code);
			mjson.put("message",msg);
			mjson.put("data", "");
		}catch (JSONException e) {
			if(Assembly.showDebugLog)
				e.printStackTrace();
		}
		return mjson.toString();
	}
	/**
	 * Same object-or-empty-string rule as login. The fields are put as they are; JSONObject escapes
	 * them.
	 */
	public static String getPayCallbackToJson(int code,String msg,Map<String,String> map){
		JSONObject mjson=new JSONObject();
		try{
			mjson.put("code", code);
			mjson.put("message",msg);
			// The presence of userid alone selects the object form. Any of the other keys that is
			// missing yields null, and JSONObject.put with a null value leaves that key out.
			if(map.get("userid")!=null){
				JSONObject mdata=new JSONObject();
				mdata.put("userid", map.get("userid"));
				mdata.put("orderid", map.get("orderid"));
				mdata.put("extend", map.get("extend"));
				mdata.put("areaid", map.get("areaid"));
				mdata.put("productid", map.get("productid"));
				mjson.put("data", mdata);
			}else
				mjson.put("data", "");
		}catch (JSONException e) {
			if(Assembly.showDebugLog)
				e.printStackTrace();
		}
		return mjson.toString();
	}
	/**
	 * The map is ignored, and data is always an empty string.
	 */
	public static String getCreateFloatButtonCallbackToJson(int code,String msg,Map<String,String> map){
		JSONObject mjson=new JSONObject();
		try{
			mjson.put("code", code);
			mjson.put("message",msg);
			mjson.put("data","");
		}catch (JSONException e) {
			if(Assembly.showDebugLog)
				e.printStackTrace();
		}
		return mjson.toString();
	}
	/**
	 * Escapes the double quote, backslash and forward slash and the control characters \b, \f, \n,
	 * \r and \t, and copies every other character unchanged. For example a"b/c becomes a\"b\/c. A
	 * null or empty input returns an empty string.
	 */
	public static String string2Json(String s) { 
	      if (s == null || s.equals(""))
	          return ""; 
	      StringBuffer sb = new StringBuffer(); 
	      for (int i = 0; i < s.length(); i++) { 
	          char c = s.charAt(i); 
	          switch (c) {
		              case '\"':
		                  sb.append("\\\""); 
		                  break; 
		              case '\\': 
		                  sb.append("\\\\"); 
		                  break; 
		              case '/': 
		                  sb.append("\\/"); 
		                  break; 
		              case '\b': 
		                  sb.append("\\b"); 
		                  break; 
		              case '\f': 
		                  sb.append("\\f"); 
		                  break; 
		              case '\n': 
		                  sb.append("\\n"); 
		                  break; 
		              case '\r': 
		                  sb.append("\\r"); 
		                  break; 
		              case '\t': 
		                  sb.append("\\t"); 
		                  break; 
		              default: 
		                  sb.append(c); 
	          } 
	      } 
	      return sb.toString(); 
	} 

}
