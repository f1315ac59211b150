package com.tencent.reading.dynamicload.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.reading.dynamicload.bridge.http.DLHttpCode;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataRequest;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataResponse;
import com.tencent.reading.model.pojo.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host app's plug-in bridge (the host can't be had): HTTP GET and runnables on a
 * background thread, answers on the main thread, the platform share sheet and the soft keyboard.
 */
public class DLPluginHelper {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "DLPluginHelper");
        thread.setDaemon(true);
        return thread;
    });

    public static void startRunnableRequest(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /**
     * GETs the request's url with its url-encoded parameters and answers on the main thread.
     */
    public static void startHttpDataRequset(final DLHttpDataRequest request, final DLHttpDataResponse response) {
        startRunnableRequest(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl(request)).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    main.post(() -> response.onHttpRecvError(request, DLHttpCode.ERROR_SERVICE_ACCESS, "HTTP " + code));
                    return;
                }
                String body = read(connection.getInputStream());
                main.post(() -> response.onHttpRecvOK(request, body));
            } catch (IOException e) {
                main.post(() -> response.onHttpRecvError(request, DLHttpCode.ERROR_NET_ACCESS, e.toString()));
            }
        });
    }

    public static void share(Activity activity, Item item, String channel, String title, String desc, View anchor) {
        String text = TextUtils.isEmpty(desc) ? item.getShareUrl() : desc + " " + item.getShareUrl();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, title));
    }

    public static void hideSoftInputFromWindow(IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) application().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * The host's application, as the host itself would reach it.
     */
    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fullUrl(DLHttpDataRequest request) throws IOException {
        StringBuilder url = new StringBuilder(request.getUrl());
        for (Map.Entry<String, String> param : request.getUrlParams().entrySet()) {
            char last = url.charAt(url.length() - 1);
            if (last != '?' && last != '&') {
                url.append(url.indexOf("?") < 0 ? '?' : '&');
            }
            url.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(TextUtils.isEmpty(param.getValue()) ? "" : param.getValue(), "UTF-8"));
        }
        return url.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
