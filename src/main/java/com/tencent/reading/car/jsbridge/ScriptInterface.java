/*
 * Base for objects exposed to page script that hold a WebView. Subclasses supply the gesture-quit
 * flag. The script-facing getGestureQuit(String) reads it and sends it to a named JS function
 * through callJsToJson.
 */
package com.tencent.reading.car.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

public abstract class ScriptInterface {

	protected WebView mWebView;
	
	public ScriptInterface(WebView webView) {
		mWebView = webView;
	}

	@JavascriptInterface
	public void getGestureQuit(String callBack){
		// The page passes the name of its own function, which receives the boolean as JSON.
		callJsToJson(callBack, getGestureQuit());
	}

	public abstract void setGestureQuit(boolean gesturequit);
	public abstract boolean getGestureQuit();

	@JavascriptInterface
    private void callJsToJson(String func,Object param){
	    // A null function name does nothing. A null param gives "javascript:f()". Otherwise the
	    // param is serialized, e.g. "onQuit" and true give "javascript:onQuit(true)".
	    if(func!=null) {
            String jsFunc = "javascript:";
            if (param == null) {
                jsFunc += func + "()";
            } else {
                jsFunc += func + "(" + JSON.toJSONString(param) + ")";
            }
            if(mWebView!=null)mWebView.loadUrl(jsFunc);
        }
	}
}
