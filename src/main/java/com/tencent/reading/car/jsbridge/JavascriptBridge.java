/*
 * Runs calls that page script describes as JSON against public methods of a wrapped Java object,
 * using reflection. call reads the method name, argument type tags, values and instance name,
 * builds matching Class and value arrays, and passes them to invoke. The result goes back to the
 * page through a JavascriptCallback when a function argument was present. Otherwise it is returned
 * as a JSON envelope holding a code and the result.
 */
package com.tencent.reading.car.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.car.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavascriptBridge {
	/**
	 * The target of every call. getMethod can only find its public methods, including inherited
	 * ones.
	 */
	private Object interfaceObj;
	
	public JavascriptBridge(Object interfaceObjParams){
		interfaceObj = interfaceObjParams;
	}
	
	public String call(WebView webView, String jsonStr,String url) {
		String re = null;
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				JSONObject callJson = new JSONObject(jsonStr);
				
				// getString and getJSONArray throw when a key is missing, so a request without
				// method, types, args or instanceName ends in a 500 reply.
				String methodName = callJson.getString("method");
				JSONArray argsTypes = callJson.getJSONArray("types");
				JSONArray argsVals = callJson.getJSONArray("args");
				String instanceName = callJson.getString("instanceName");

				int len = argsTypes.length();
				Class[] args = new Class[argsTypes.length()];
				Object[] values = new Object[len];
				JavascriptCallback javascriptCallback = null;
				// Example: types ["string","function","number"] with args ["a",3,5] gives args
				// [String,null,int], values ["a",null,5] and a callback with index 3.
				for (int k = 0; k < len; k++) {
					String currType = argsTypes.optString(k);
					if ("string".equals(currType)) {
						args[k] = String.class;
						values[k] = argsVals.isNull(k) ? null : argsVals
								.getString(k);
					} else if ("number".equals(currType)) {
						// "number" always maps to int, and getInt truncates, so 2.7 arrives as 2.
						// Methods taking long or double cannot be matched.
						args[k] = int.class;
						values[k] = argsVals.getInt(k);
					} else if ("boolean".equals(currType)) {
						args[k] = boolean.class;
						values[k] = argsVals.getBoolean(k);
					} else if ("object".equals(currType)) {
						values[k] = argsVals.isNull(k) ? null : argsVals
								.getJSONObject(k);
						args[k] = JSONObject.class;
					} else if ("function".equals(currType)) {
						// A function's value is the page-side callback index. Its args slot stays
						// null, so invoke drops it. With several function arguments, the last one
						// wins. Unknown type tags are dropped the same way.
						javascriptCallback = new JavascriptCallback(
								webView, instanceName, argsVals.getInt(k));
					}
				}

				Object reObj = invoke(interfaceObj, methodName, args, values);
				if (javascriptCallback != null) {
					// When a callback is used, call returns null and the page receives the result
					// only through the callback script.
					javascriptCallback.apply(reObj);
				} else {
					re = getResponse(200, reObj);
				}
			} catch (Exception e) {
				String errMsg = "";
				if (e != null) {
					if (e.getCause() != null) {
						// Method.invoke wraps exceptions thrown by the target, so the cause's
						// message is the more specific one.
						errMsg="method execute error:"+e.getCause().getMessage();
					} else {
						errMsg="method execute error:"+e.getMessage();
					}
					bossJsCallError(jsonStr,url,errMsg);
				}
				re = getResponse(500, errMsg);
			}
		}else{
			bossJsCallError(jsonStr,url,"call data empty");
			re = getResponse(500, "call data empty");
		}
		return re;
	}

	/**
	 * Runs methodName with the arguments that have a type; a function argument has none, as it is
	 * answered through the JavascriptCallback and not passed on.
	 */
	static Object invoke(Object interfaceObj, String methodName, Class[] args, Object[] values)
			throws Exception {
		// Shifts typed entries left over null slots in place, e.g. [String,null,int] becomes
		// [String,int] with n = 2, and only the first n entries are passed on.
		int n = 0;
		for (int k = 0; k < args.length; k++) {
			if (args[k] != null) {
				args[n] = args[k];
				values[n++] = values[k];
			}
		}
		Method currMethod = interfaceObj.getClass().getMethod(methodName,
				Arrays.copyOf(args, n));
		return currMethod.invoke(interfaceObj, Arrays.copyOf(values, n));
	}

	private String getResponse(int stateCode, Object result) {
		HashMap<String, Object> data = new HashMap<>();
		data.put("code", stateCode);
		data.put("result", result);
		return JSON.toJSONString(data);
	}
	
	private void bossJsCallError(String jsonStr,String url,String errMsg){
		LogUtil.d( "JsCallError", "jsonStr:" + jsonStr + "\nerrMsg: "+ errMsg);
	}
}
