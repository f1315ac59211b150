package com.tencent.reading.dynamicload.bridge.image;

/**
 * Stand-in for the host app's life-cycle callback (the host can't be had).
 */
public interface ILifeCycleCallback {
    void onDestroy();
}
