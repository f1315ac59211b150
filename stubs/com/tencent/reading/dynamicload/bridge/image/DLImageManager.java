package com.tencent.reading.dynamicload.bridge.image;

import android.util.Log;

/**
 * Stand-in for the host app's image preloader (the host can't be had; images are not fetched): it
 * logs the request and, as the host's loader does, registers a callback that drops it when its
 * screen is destroyed.
 */
public class DLImageManager {

    private static final String TAG = "DLImageManager";

    public static void loadImage(final String url, String key, DLImageType type, Object listener,
                                 ILifeCycleCallbackEntry entry) {
        Log.d(TAG, "load " + type + " " + url);
        if (entry != null) {
            entry.registerLifeCycleCallback(() -> Log.d(TAG, "drop " + url));
        }
    }
}
