/*
 * Routes the text of page prompt() calls into JavascriptBridge and logs console output. The
 * bridge's JSON reply becomes the value prompt() returns in the page.
 */
package com.tencent.reading.car.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.reading.car.utils.LogUtil;

public class JavascriptBridgeChromeClient extends WebChromeClient{
	private JavascriptBridge javascriptBridge;
	
	public JavascriptBridgeChromeClient(Object interfaceObj) {
		javascriptBridge = new JavascriptBridge(interfaceObj);
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, android.webkit.JsPromptResult result) {
		// The prompt message carries the call JSON. The url is only used for error logging.
		String re = javascriptBridge.call(view, message,url);
		result.confirm(re);
		// Returning true marks the prompt as handled, so WebView shows no dialog of its own.
		return true;
	};
	
	@Override
	public void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		LogUtil.d("JsLog", message + " -- From line "
				+ lineNumber + " of "
				+ sourceID);
	}
}
