package com.tencent.reading.dynamicload.bridge.http;

/**
 * Stand-in for the host app's HTTP result codes (the host can't be had).
 */
public enum DLHttpCode {
    ERROR_NET_ACCESS,
    ERROR_SERVICE_ACCESS
}
