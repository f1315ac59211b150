package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.reading.car.jsbridge.JavascriptBridgeWebViewClient;
import com.tencent.reading.car.model.WebInfo;
import com.tencent.reading.car.ui.CarWebBrowserActivity;
import com.tencent.reading.car.utils.CarConstants;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {

    private CarWebBrowserActivity activity;
    private WebView web;
    private JavascriptBridgeWebViewClient client;

    @Before
    public void openBrowser() {
        // The activity reads the WebInfo under this extra key. One with a URL keeps the screen
        // open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarWebBrowserActivity.class)
                .putExtra("com_tencent_news_qqcar_web_info", new WebInfo("http://page.example/"));
        activity = Robolectric.buildActivity(CarWebBrowserActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.car_web_webview);
        // This cast holds only while the screen installs a JavascriptBridgeWebViewClient.
        client = (JavascriptBridgeWebViewClient) shadowOf(web).getWebViewClient();
    }

    @Test
    public void callsAnswerDirectlyOrThroughTheCallbackAndBridgeUrlsRunToo() throws Exception {
        // With no "function" type, the result comes straight back as the prompt's answer, with
        // code and result.
        JSONObject answer = JSON.parseObject(WebPage.prompt(web, "isAppInstalled", "\"string\"", "\"com.example.none\""));
        assertEquals(200, answer.getIntValue("code"));
        assertEquals(Boolean.FALSE, answer.get("result"));

        // A trailing "function" argument makes the prompt answer nothing. The result instead goes
        // to javascriptBridgeCallBack with 3 as the callback id, loaded into the WebView.
        assertNull(WebPage.prompt(web, "isAppInstalled", "\"string\",\"function\"", "\"com.example.none\",3"));
        assertEquals("javascript:QQCar.javascriptBridgeCallBack(3, false);", shadowOf(web).getLastLoadedUrl());

        String call = "{\"method\":\"isAppInstalled\",\"types\":[\"string\",\"function\"],"
                + "\"args\":[\"com.example.none\",4],\"instanceName\":\"QQCarBridge\"}";
        client.onLoadResource(web, "jsbridge://get_with_json_data?json=" + URLEncoder.encode(call, "utf-8"));
        assertEquals("javascript:QQCarBridge.javascriptBridgeCallBack(4, false);", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unknownMethodsBadAndEmptyCallsAnswer500() {
        JSONObject unknown = JSON.parseObject(WebPage.prompt(web, "noSuchMethod", "\"string\"", "\"x\""));
        assertEquals(500, unknown.getIntValue("code"));
        assertTrue(unknown.getString("result").startsWith("method execute error:"));
        // setTitle given a number instead of a string also answers 500.
        JSONObject wrongTypes = JSON.parseObject(WebPage.prompt(web, "setTitle", "\"number\"", "1"));
        assertEquals(500, wrongTypes.getIntValue("code"));

        // Truncated JSON answers 500 rather than throwing.
        assertEquals(500, JSON.parseObject(client.call(web, "{\"method\":", "http://page.example/")).getIntValue("code"));
        JSONObject empty = JSON.parseObject(WebPage.prompt(web, ""));
        assertEquals(500, empty.getIntValue("code"));
        assertEquals("call data empty", empty.getString("result"));
    }

    @Test
    public void scriptsAndStylesAreDownloadedOnceIntoTheCacheThenServedFromIt() throws Exception {
        // Port 0 lets the system pick a free loopback port. Paths containing "missing" answer 404.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("/* " + exchange.getRequestURI() + " */").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The nanoTime _tsid makes each URL new, so no cache file from an earlier run can answer
        // the first request.
        String script = base + "/app.js?_tsid=" + System.nanoTime();
        String style = base + "/app.css?_tsid=" + System.nanoTime();
        String missing = base + "/missing.js?_tsid=" + System.nanoTime();
        try {
            WebResourceResponse response = client.shouldInterceptRequest(web, script);
            assertEquals("application/x-javascript", response.getMimeType());
            assertEquals(body(script), read(response));
            assertTrue(cacheFile("js_cache", script, ".js").isFile());
            assertEquals("text/css", client.shouldInterceptRequest(web, style).getMimeType());
            assertTrue(cacheFile("css_cache", style, ".css").isFile());
            // A 404 and a non-script page are not intercepted. Null leaves the WebView to load
            // them itself.
            assertNull(client.shouldInterceptRequest(web, missing));
            assertNull(client.shouldInterceptRequest(web, base + "/page.html"));
        } finally {
            server.stop(0);
        }
        // The server has stopped by now, so an equal body here must come from the cache file.
        assertEquals(body(script), read(client.shouldInterceptRequest(web, script)));
    }

    private static String body(String url) {
        return "/* " + url.substring(url.indexOf('/', "http://".length())) + " */";
    }

    private static File cacheFile(String folder, String url, String suffix) throws Exception {
        // The file is named by the lowercase hex MD5 of the whole URL, and its first two digits
        // name the subfolder. %032x keeps the leading zeros BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))));
        return new File(CarConstants.CACHE_CAR_PATH + "data/" + folder + "/" + md5.substring(0, 2) + "/" + md5 + suffix);
    }

    private static String read(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }
}
