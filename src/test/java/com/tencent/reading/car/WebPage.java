package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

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
        // types and args are pasted in raw, so strings must carry their own quotes. For example,
        // setTitle, "\"string\"", "\"x\"" gives
        // {"method":"setTitle","types":["string"],"args":["x"],"instanceName":"QQCar"}.
        return prompt(web, "{\"method\":\"" + method + "\",\"types\":[" + types + "],\"args\":[" + args + "],\"instanceName\":\"QQCar\"}");
    }

    static String prompt(WebView web, String call) {
        // Only the answer is read back, so the completion callback does nothing.
        JsPromptResult result = new JsPromptResult(done -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://page.example/", call, "", result);
        // Lets work the prompt posted to the main looper run before the answer is read. The answer
        // is null when nothing replied.
        HostLoop.idle();
        return result.getStringResult();
    }

    /**
     * A page's tel: link, confirmed in the dial dialog; returns the dialer's action and number.
     */
    static String dialFromPhoneLink(Activity activity, WebView web) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008100100"));
        HostLoop.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("4008100100", shadowOf(dialog).getMessage().toString());
        // In this dialog, the negative button is the one that dials.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        HostLoop.idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        return dial.getAction() + " " + dial.getData();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_title)).getText().toString();
    }

    /**
     * The text shared through the platform share sheet, as "subject | text".
     */
    static String shared(Activity activity) {
        // Consumes the next started activity, so each call checks one share. It fails unless that
        // activity is a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
