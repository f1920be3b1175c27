/*
 * Turns JSON text from server replies into model objects, lists of them, or a code/message/data
 * map. Parse or reflection failures are logged and give null instead of an exception.
 */
package com.nornetia.gameplus.json;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {
	public static <T> T bindModel( String content ,Class<T> cls){
		try {
			JSONObject mjson = new JSONObject( content);
			T model;
			try {
				// This needs an accessible no-argument constructor. Each top-level key is then set
				// from its value's string form, so nested objects arrive as JSON text.
				model = cls.newInstance();

			Iterator<String> it = mjson.keys();
			while (it.hasNext()) {
				String name = it.next();
				ModelReflector.setProperty( model , name, mjson.get(name).toString() );
			}
			
			return model;
			} catch (IllegalAccessException e) {
				LogDebugger.exception(e.getMessage());
			} catch (InstantiationException e) {
				LogDebugger.exception(e.getMessage());
			}
		} catch (JSONException e) {
			LogDebugger.exception(e.getMessage());
		}

		return null;
	}
	
	public static <T> List<T> bindModelList( String content ,Class<T> cls){
		try {
			JSONArray mjson = new JSONArray(content);
			
			List<T> models = new ArrayList<T>();
			for (int i = 0; i < mjson.length(); i++) {
				// Elements that fail to bind are dropped, so the list can be shorter than the
				// array; "[]" gives an empty list.
				T model = bindModel(  mjson.get(i).toString() , cls );
				if ( model != null ){
					models.add(model);
				}
			}
			
			return models;
		} catch (JSONException e) {
			LogDebugger.exception(e.getMessage());
		}
		return null;
	}
	
	public static Map bindDataToMap(String content) {
		Map map = null;
		try {
			JSONObject mjson = new JSONObject(content);
			map = new HashMap();
			String msg = "";
			// A missing code or data key throws JSONException, which makes the whole result null.
			map.put("code", mjson.getString("code"));
			try { msg = mjson.getString("msg");  } catch (Exception e1) {}
			if ( StringUtils.isNull(msg) ){
				// Falls back to "message" when "msg" is absent or StringUtils.isNull rejects it;
				// either way the text is stored under "message".
				try { msg = mjson.getString("message"); } catch (Exception e1) { }
			}
			map.put("message", msg);
			map.put("data", mjson.getString("data"));

		} catch (JSONException e) {
			LogDebugger.exception(e.getMessage()); 
			map = null;
		}
		return map;
	}
	
}
