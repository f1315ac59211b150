package com.tencent.reading.dynamicload.bridge;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Stand-in for the host app's statistics reporter (the host can't be had): each event is logged
 * under the tag "DLBoss".
 */
public class DLBoss {

    private static final String TAG = "DLBoss";

    public static void trackCustomEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void trackCustomEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, eventId + " " + properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId) {
        Log.i(TAG, "begin " + eventId);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId) {
        Log.i(TAG, "end " + eventId);
    }
}
