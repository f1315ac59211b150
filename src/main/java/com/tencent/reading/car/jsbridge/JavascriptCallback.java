/*
 * Sends a Java result back to page script by loading a javascript: URL. The URL calls
 * javascriptBridgeCallBack on the named instance, passing the stored callback index first and then
 * the JSON-serialized arguments.
 */
package com.tencent.reading.car.jsbridge;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.Locale;

public class JavascriptCallback {
	/**
	 * The %d slot holds the callback index and the last %s holds the already-serialized argument
	 * list.
	 */
	private static final String CALLBACK_JS_FORMAT = "javascript:%s.javascriptBridgeCallBack(%d, %s);";
	private WebView mWebView;
	private String instanceName;
	private int index;
	
	public JavascriptCallback(WebView webView, String instanceNameParams, int indexParams){
		mWebView = webView;
		instanceName = instanceNameParams;
		index = indexParams;
	}
	
	public void apply(Object... args){
        final StringBuilder sb = new StringBuilder();
        // A comma is added after every argument except the last, e.g. ("ok", 1) gives "ok",1.
        int i = 0, n = args.length;
        for (Object obj : args) {
            sb.append(JSON.toJSONString(obj));
            if(i<n-1){
                sb.append(",");
            }
            ++i;
        }
        
        if(mWebView != null){
        	// Locale.ENGLISH keeps the %d digits ASCII. For instanceName "bridge", index 3 and
        	// apply("ok"), the script is javascript:bridge.javascriptBridgeCallBack(3, "ok");.
        	final String execJs = String.format(Locale.ENGLISH,
                    CALLBACK_JS_FORMAT, instanceName,index, sb.toString());
        	
            mWebView.loadUrl(execJs);
        }
	}
}
