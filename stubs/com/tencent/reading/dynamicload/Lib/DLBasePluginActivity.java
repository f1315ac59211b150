package com.tencent.reading.dynamicload.Lib;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the host app's plug-in activity base (the host can't be had): a plain Activity
 * whose mContext is the activity itself; the host's slide-to-quit gesture is only kept as a flag.
 */
public class DLBasePluginActivity extends Activity {

    protected Context mContext = this;

    private boolean mGesture = true;

    public void disableSlide(boolean disable) {
        mGesture = !disable;
    }

    public boolean isGesture() {
        return mGesture;
    }
}
