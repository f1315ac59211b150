package com.tencent.reading.car.jsbridge;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.FileUtil;
import com.tencent.reading.car.utils.LogUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavascriptBridgeWebViewClient extends WebViewClient {
	private static final String TAG = JavascriptBridgeWebViewClient.class.getSimpleName();

	private Object interfaceObj;
	/**
	 * These markers identify cacheable files, e.g. "app.js?_tsid=5" is treated as JS.
	 */
	private static final String JS_FILE_NAME = ".js?_tsid=";
	private static final String CSS_FILE_NAME = ".css?_tsid=";

	public JavascriptBridgeWebViewClient(Object interfaceObjParams) {
		interfaceObj = interfaceObjParams;
	}


	@TargetApi(11)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		LogUtil.d(TAG, "shouldInterceptRequest---->url:" + url);

		WebResourceResponse response = null;
		if (url != null && url.length() > 0) {
			String fileType = null;
			String filePath = null;

			// JS is checked first, so a URL containing both markers is treated as JS.
			if (url.indexOf(JS_FILE_NAME) > -1) {
				fileType = WebViewCacheFileUtil.JS_FILE;
				filePath = WebViewCacheFileUtil.getCacheJsFileName(url);
			} else if (url.indexOf(CSS_FILE_NAME) > -1) {
				fileType = WebViewCacheFileUtil.CSS_FILE;
				filePath = WebViewCacheFileUtil.getCacheCssFileName(url);
			}

			if (fileType != null) {
				if (FileUtil.fileExists(filePath)) {
					try {
						// The stream is handed to WebResourceResponse, which the WebView reads
						// from.
						InputStream in = new FileInputStream(filePath);
						response = new WebResourceResponse(WebViewCacheFileUtil.getCacheFileMime(fileType), CarConstants.UTF_8, in);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A cache miss fetches the URL through doJsRequest, passing the cache path and
					// true. A null stream falls through to the default handling below.
					InputStream in = WebViewCacheFileUtil.doJsRequest(url, filePath, true);
					if (in != null) {
						response = new WebResourceResponse(WebViewCacheFileUtil.getCacheFileMime(fileType), CarConstants.UTF_8, in);
					}
				}

				if (response == null) {
					// Returning the default result lets the WebView load the resource over the
					// network as usual.
					response = super.shouldInterceptRequest(view, url);
				}
			} else {
				response = super.shouldInterceptRequest(view, url);
			}
		} else {
			response = super.shouldInterceptRequest(view, url);
		}

		return response;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		LogUtil.d(TAG, "onLoadResource---->url:" + url);
		super.onLoadResource(view, url);

		// Only URLs with this exact prefix are treated as bridge calls. All other resources are
		// just logged.
		if (url != null && url.startsWith("jsbridge://get_with_json_data")) {
			try{
				Uri uri = Uri.parse(url);
				if(uri != null){
					String json = uri.getQueryParameter("json");
					if(!TextUtils.isEmpty(json)){
						json = URLDecoder.decode(json, CarConstants.UTF_8);
						if(!TextUtils.isEmpty(json)){
							// The returned string is dropped here, so a call made this way reaches
							// the page only through a function-type callback.
							call(view, json, url);
						}
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	public String call(WebView webView, String jsonStr, String url) {
		String re = null;
		try {
			// There is no empty check here. Null or malformed JSON throws and ends in the 500
			// reply from the catch.
			JSONObject callJson = new JSONObject(jsonStr);

			String methodName = callJson.getString("method");
			JSONArray argsTypes = callJson.getJSONArray("types");
			JSONArray argsVals = callJson.getJSONArray("args");
			String instanceName = callJson.getString("instanceName");

			int len = argsTypes.length();
			Class[] args = new Class[argsTypes.length()];
			Object[] values = new Object[len];
			JavascriptCallback javascriptCallback = null;
			for (int k = 0; k < len; k++) {
				String currType = argsTypes.optString(k);
				if ("string".equals(currType)) {
					args[k] = String.class;
					values[k] = argsVals.isNull(k) ? null : argsVals
                            .getString(k);
				} else if ("number".equals(currType)) {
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
					javascriptCallback = new JavascriptCallback(
							webView, instanceName, argsVals.getInt(k));
				}
			}

			// invoke compacts args and values in place, skipping slots left null for function
			// arguments.
			Object reObj = JavascriptBridge.invoke(interfaceObj, methodName, args, values);
			if (javascriptCallback != null) {
				javascriptCallback.apply(reObj);
			} else {
				re = getResponse(200, reObj);
			}
		} catch (Exception e) {
			String errMsg = "";
			if (e.getCause() != null) {
				errMsg="method execute error:"+e.getCause().getMessage();
			} else {
				errMsg="method execute error:"+e.getMessage();
			}
			bossJsCallError(jsonStr,url,errMsg);
			re = getResponse(500, errMsg);
		}
		return re;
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


	@Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时取消加载
        if (handler != null) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }
}
