package com.tencent.reading.model.pojo;

/**
 * Stand-in for the host app's image sizes (the host can't be had).
 */
public enum ImageType {
    SMALL_IMAGE
}
