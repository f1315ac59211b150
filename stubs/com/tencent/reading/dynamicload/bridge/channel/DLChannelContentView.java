package com.tencent.reading.dynamicload.bridge.channel;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the host app's channel view contract (the host can't be had): the calls the host
 * makes on a channel, and the host's callback.
 */
public abstract class DLChannelContentView {

    protected Context mContext;

    protected Callback mCallback;

    public DLChannelContentView(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public abstract void onViewCreate();

    public abstract View getVerticalCellView();

    public abstract void onRefresh();

    public void onViewDestroy() {
    }

    public interface Callback {
        /**
         * The channel's cells changed; the host shows them again.
         */
        void onDataSetChange();
    }
}
