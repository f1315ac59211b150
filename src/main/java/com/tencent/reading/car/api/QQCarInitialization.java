/*
 * Starts car plugin setup by handing LocationHelper.initCurrentCity to
 * DLPluginHelper.startRunnableRequest.
 */
package com.tencent.reading.car.api;

import android.content.Context;

import com.tencent.reading.car.helper.LocationHelper;
import com.tencent.reading.dynamicload.bridge.DLPluginHelper;

/**
 * QQ汽车插件相关的初始化
 */
public class QQCarInitialization {
    /**
     * The private constructor keeps the class static-only.
     */
    private QQCarInitialization() {
    }

    /**
     * QQ汽车插件初始化
     */
    public static void init(final Context context) {
        // The Runnable captures the context and uses it whenever the helper runs it.
        DLPluginHelper.startRunnableRequest(new Runnable() {
            @Override
            public void run() {
                LocationHelper.initCurrentCity(context);
            }
        });
    }
}
