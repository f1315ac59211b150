package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.car.model.WebInfo;
import com.tencent.reading.car.ui.CarSearchActivity;
import com.tencent.reading.car.ui.CarWebBrowserActivity;
import com.tencent.reading.car.ui.SerialDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {

    /**
     * The page has no car_serial path, so its own links stay in the browser.
     */
    private static final String PAGE = "http://deals.autonews.example/pricelow/list";

    private CarWebBrowserActivity activity;
    private WebView web;

    @Test
    public void browserLoadsThePageShowsErrorsWithRetryAndHandlesPhoneAndSerialLinks() {
        WebInfo info = new WebInfo(PAGE);
        info.setTitle("降价优惠");
        open(info);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View loading = activity.findViewById(R.id.car_web_loading_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("降价优惠", WebPage.title(activity));
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The loading view hides only once the main looper runs, hence idle.
        client.onPageFinished(web, PAGE);
        HostLoop.idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // An error before the finish keeps the loading view up as a retry target, makes the
        // WebView INVISIBLE and toasts no network.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no network", PAGE);
        client.onPageFinished(web, PAGE);
        HostLoop.idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(activity.getString(R.string.string_http_data_nonet), ShadowToast.getTextOfLatestToast());
        // Clicking the loading view reloads. The next clean finish hides it again, so the error
        // state does not stick.
        loading.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageFinished(web, PAGE);
        HostLoop.idle();
        assertEquals(View.GONE, loading.getVisibility());

        assertEquals(Intent.ACTION_DIAL + " tel:4008100100", WebPage.dialFromPhoneLink(activity, web));

        // A car_serial link opens SerialDetailsActivity with the id from its path. Other links
        // load in place.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://w.auto.example/car_serial/1003/detail"));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1003", details.getStringExtra("serial_id"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://deals.autonews.example/pricelow/next"));
    }

    @Test
    public void rightButtonSharesSearchesOrAsksThePageByFrom() {
        WebInfo info = new WebInfo(PAGE);
        open(info);
        // Without canShare or a from value the right button is hidden.
        assertEquals(View.GONE, rightButton().getVisibility());

        info.setCanShare(true);
        info.setShareTitle("降价优惠：本月降价车型");
        info.setShareContent("看看本月哪些车型降价了");
        open(info);
        // The share reads "shareTitle | shareContent url".
        rightButton().performClick();
        HostLoop.idle();
        assertEquals("降价优惠：本月降价车型 | 看看本月哪些车型降价了 " + PAGE, WebPage.shared(activity));

        // from 1 makes the right button open search and log QQCAR_SEARCH_BUTTON_CLICKNUM under
        // DLBoss.
        info.setFrom(1);
        open(info);
        rightButton().performClick();
        assertEquals(CarSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("DLBoss").stream().anyMatch(log -> log.msg.equals("QQCAR_SEARCH_BUTTON_CLICKNUM")));

        info.setFrom(2);
        open(info);
        rightButton().performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:console.info("));
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onConsoleMessage("qqcar://share", 1, PAGE);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.QQCar.startShare("));
        chrome.onConsoleMessage("qqcar://default", 1, PAGE);
        HostLoop.idle();
        assertEquals("降价优惠：本月降价车型 | 看看本月哪些车型降价了 " + PAGE, WebPage.shared(activity));
    }

    @Test
    public void shareTitleFallsBackToTheTitleThenThePagesOwn() {
        open(new WebInfo(PAGE));
        WebInfo share = new WebInfo("http://page.example/");
        share.setTitle("页面标题");
        // With no share title the dialog uses the title. With an empty title it falls back to the
        // WebView's own title.
        activity.showShareDialog(share);
        HostLoop.idle();
        assertEquals("页面标题 | http://page.example/", WebPage.shared(activity));
        share.setTitle("");
        activity.showShareDialog(share);
        HostLoop.idle();
        assertEquals(web.getTitle() + " | http://page.example/", WebPage.shared(activity));
    }

    @Test
    public void pageScriptsSetTheTitleShareMenuGestureAndClose() {
        open(new WebInfo(PAGE));
        // A method with no callback answers {"code":200}.
        assertEquals("{\"code\":200}", WebPage.prompt(web, "setTitle", "\"string\"", "\"本月降价\""));
        assertEquals("本月降价", WebPage.title(activity));
        WebPage.prompt(web, "hideOptionMenu", "", "");
        assertEquals(View.GONE, rightButton().getVisibility());
        WebPage.prompt(web, "showOptionMenu", "", "");
        assertEquals(View.VISIBLE, rightButton().getVisibility());
        assertEquals(Boolean.FALSE, JSON.parseObject(WebPage.prompt(web, "isAppInstalled", "\"string\"", "\"com.example.none\"")).get("result"));

        // startShare also takes desc and linkUrl in place of summary and url.
        WebPage.prompt(web, "startShare", "\"string\"",
                "\"{\\\"title\\\":\\\"降价\\\",\\\"desc\\\":\\\"本月\\\",\\\"linkUrl\\\":\\\"http://l.example/\\\"}\"");
        assertEquals("降价 | 本月 http://l.example/", WebPage.shared(activity));

        // getGestureQuit calls the named page function with the flag set just before.
        WebPage.prompt(web, "setGestureQuit", "\"boolean\"", "false");
        WebPage.prompt(web, "getGestureQuit", "\"string\"", "\"onGesture\"");
        assertEquals("javascript:onGesture(false)", shadowOf(web).getLastLoadedUrl());

        WebPage.prompt(web, "closeWindow", "", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesABlankStartOrARedirectElseGoesBackInThePage() {
        open(new WebInfo(PAGE));
        // When the entry before the current one is about:blank, back finishes instead of going
        // back.
        shadowOf(web).pushEntryToHistory("about:blank");
        shadowOf(web).pushEntryToHistory(PAGE);
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());

        open(new WebInfo(PAGE));
        shadowOf(web).pushEntryToHistory(PAGE);
        // A redirect loaded in place is also skipped by back, so back finishes.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?redirected"));
        shadowOf(web).pushEntryToHistory(PAGE + "?redirected");
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // Otherwise back goes back once, and the next back finishes.
        open(new WebInfo(PAGE));
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(PAGE + "/2");
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlFinishesAndALocationRequestAsksTheUser() {
        // No WebInfo, or one with an empty URL, finishes the screen.
        activity = Robolectric.buildActivity(CarWebBrowserActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        open(new WebInfo(""));
        assertTrue(activity.isFinishing());

        open(new WebInfo(PAGE));
        boolean[] allowed = new boolean[2];
        // allowed[1] records a grant and allowed[0] a refusal.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[allow ? 1 : 0] = true;
        // For other origins a dialog asks, its message starting with the origin. The positive
        // button grants.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://deals.autonews.example", callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("http://deals.autonews.example"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HostLoop.idle();
        assertTrue(allowed[1]);
        assertFalse(allowed[0]);
    }

    private void open(WebInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarWebBrowserActivity.class)
                .putExtra("com_tencent_news_qqcar_web_info", info);
        activity = Robolectric.buildActivity(CarWebBrowserActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.car_web_webview);
    }

    private View rightButton() {
        return activity.findViewById(R.id.btn_share);
    }
}
