/*
 * Holds the plugin activity's lifecycle callbacks and calls each one when the activity is
 * destroyed. Callbacks are added through registerLifeCycleCallback and run once each, after the
 * parent class's onDestroy.
 */
package com.tencent.reading.car.ui;

import com.tencent.reading.dynamicload.Lib.DLBasePluginActivity;
import com.tencent.reading.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.reading.dynamicload.bridge.image.ILifeCycleCallbackEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 车模块 插件BaseActivity基类
 *
 */
public class CarBaseActivity extends DLBasePluginActivity implements ILifeCycleCallbackEntry {

    /**
     * Kept in registration order, and emptied while the callbacks run, so none of them is held
     * after destruction.
     */
    private List<ILifeCycleCallback> mLifeCycleCallback = new ArrayList<ILifeCycleCallback>();

    public void registerLifeCycleCallback(ILifeCycleCallback item) {
        if (item != null) {
            // Null items and items already in the list (by equals) are ignored, so a callback
            // registered twice still runs only once.
            if (!mLifeCycleCallback.contains(item)) {
                mLifeCycleCallback.add(item);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The parent's teardown runs first, then the registered callbacks.
        super.onDestroy();
        processLifeCycleDestroy();
    }

    protected void processLifeCycleDestroy() {
        // The head is removed before its callback runs, and the size is checked again each pass,
        // so callbacks registered during another callback's onDestroy are also run.
        while (mLifeCycleCallback.size() > 0) {
            ILifeCycleCallback item = mLifeCycleCallback.remove(0);
            if (item != null) {
                item.onDestroy();
            }
        }
    }

}
