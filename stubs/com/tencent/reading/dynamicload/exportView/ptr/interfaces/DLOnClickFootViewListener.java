package com.tencent.reading.dynamicload.exportView.ptr.interfaces;

/**
 * Stand-in for the host app's footer listener (the host can't be had).
 */
public interface DLOnClickFootViewListener {
    void onClickFootView();
}
