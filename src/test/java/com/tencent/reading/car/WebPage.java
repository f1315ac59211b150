package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * Plays a page's part: under Robolectric a WebView loads no page and runs no script.
 */
final class WebPage {

    private WebPage() {
    }

    /**
     * A script's prompt() call into the screen's interface; returns what the prompt answers.
     */
    static String prompt(WebView web, String method, String types, String args) {
        return prompt(web, "{\"method\":\"" + method + "\",\"types\":[" + types + "],\"args\":[" + args + "],\"instanceName\":\"QQCar\"}");
    }

    static String prompt(WebView web, String call) {
        JsPromptResult result = new JsPromptResult(done -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://page.example/", call, "", result);
        shadowOf(Looper.getMainLooper()).idle();
        return result.getStringResult();
    }

    /**
     * The text shared through the platform share sheet, as "subject | text".
     */
    static String shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
