package com.tencent.reading.dynamicload.bridge.image;

/**
 * Stand-in for the host app's image sizes (the host can't be had).
 */
public enum DLImageType {
    SMALL_IMAGE,
    LARGE_IMAGE
}
