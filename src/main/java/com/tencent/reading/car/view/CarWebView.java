package com.tencent.reading.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the car pages; JavaScript is on, since pages call the plug-in through prompt().
 */
public class CarWebView extends WebView {

    public CarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so it already holds for any page loaded after XML inflation.
        getSettings().setJavaScriptEnabled(true);
    }
}
