package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.reading.car.helper.CarConfigHelper;
import com.tencent.reading.car.ui.SerialDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerialDetailsTest {

    private SerialDetailsActivity activity;
    private WebView web;

    @Test
    public void detailsLoadTheSerialPageRecordItAndShareWhatThePageAllows() {
        open("1003", "速腾");
        // The page URL is built from the serial id with installed=0 and comefrom=kb.
        assertEquals("http://w.auto.qq.com/car_serial/1003?installed=0&comefrom=kb", shadowOf(web).getLastLoadedUrl());
        // Opening puts the serial first in the car history.
        assertEquals("1003", CarConfigHelper.getCarHistory(activity).get(0).getSerialId());
        // Until the page sets one, the title is the serial name from the intent.
        assertEquals("速腾", WebPage.title(activity));
        View loading = activity.findViewById(R.id.car_serial_detail_loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // A page's setTitle hides the loading view, replaces the title and then asks the page
        // whether it can share.
        WebPage.prompt(web, "setTitle", "\"string\"", "\"速腾 2024款\"");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("速腾 2024款", WebPage.title(activity));
        assertEquals("javascript:window.QQCar.checkCanShare(getShareInfo());", shadowOf(web).getLastLoadedUrl());

        // can_share 0 disables the share button and 1 enables it.
        WebPage.prompt(web, "checkCanShare", "\"string\"", "\"{\\\"can_share\\\":0}\"");
        assertFalse(shareButton().isEnabled());
        WebPage.prompt(web, "checkCanShare", "\"string\"", "\"{\\\"can_share\\\":1}\"");
        assertTrue(shareButton().isEnabled());
        shareButton().performClick();
        assertEquals("javascript:window.QQCar.startShare(getShareInfo());", shadowOf(web).getLastLoadedUrl());
        // The share reads "title | summary url". A startShare with can_share 0 shows the share
        // error toast instead.
        WebPage.prompt(web, "startShare", "\"string\"", "\"{\\\"can_share\\\":1,\\\"title\\\":\\\"速腾\\\","
                + "\\\"summary\\\":\\\"紧凑型车\\\",\\\"url\\\":\\\"http://w.example/1003\\\"}\"");
        assertEquals("速腾 | 紧凑型车 http://w.example/1003", WebPage.shared(activity));
        WebPage.prompt(web, "startShare", "\"string\"", "\"{\\\"can_share\\\":0}\"");
        assertEquals(activity.getString(R.string.car_serial_detail_share_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsLinksPhoneLinksLocationAndBackFollowTheirRules() {
        open("1003", "速腾");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A news article link loads in this WebView. After the looper runs, the title is back to
        // the default and sharing is off.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://auto.qq.com/a/20240101/123456.htm"));
        HostLoop.idle();
        assertFalse(shareButton().isEnabled());
        assertEquals(activity.getString(R.string.car_webbrowser_default_title), WebPage.title(activity));

        assertEquals(Intent.ACTION_DIAL + " tel:4008100100", WebPage.dialFromPhoneLink(activity, web));

        StringBuilder answers = new StringBuilder();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.append(origin).append('=').append(allow).append(' ');
        // Location is granted to the w.auto.qq.com origin without a dialog and refused to any
        // other.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://w.auto.qq.com", callback);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.example", callback);
        assertEquals("http://w.auto.qq.com=true http://other.example=false ", answers.toString());

        shadowOf(web).pushEntryToHistory("http://w.auto.qq.com/car_serial/1003");
        shadowOf(web).pushEntryToHistory("http://w.auto.qq.com/car_serial/1003/pic");
        // With history, the first back goes back in the page and the next one finishes the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSerialIdFinishesUnrecorded() {
        // An empty serial id finishes the screen before anything is recorded.
        open("", "速腾");
        assertTrue(activity.isFinishing());
        assertTrue(CarConfigHelper.getCarHistory(activity).isEmpty());
    }

    private void open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialDetailsActivity.class)
                .putExtra("serial_id", id).putExtra("serial_name", name).putExtra("resource", "resource_SearchSuggest");
        activity = Robolectric.buildActivity(SerialDetailsActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.car_serial_detail_webview);
    }

    private View shareButton() {
        return activity.findViewById(R.id.btn_share);
    }
}
