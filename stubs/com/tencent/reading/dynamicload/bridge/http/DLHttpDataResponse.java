package com.tencent.reading.dynamicload.bridge.http;

/**
 * Stand-in for the host app's HTTP callback (the host can't be had); called on the main thread.
 */
public interface DLHttpDataResponse {

    void onHttpRecvOK(DLHttpDataRequest request, String body);

    void onHttpRecvError(DLHttpDataRequest request, DLHttpCode code, String msg);

    void onHttpRecvCancelled(DLHttpDataRequest request);
}
