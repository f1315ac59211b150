package com.tencent.reading.dynamicload.bridge.image;

import android.content.Context;

import com.tencent.reading.model.pojo.ImageType;

/**
 * Stand-in for the host app's image loader (the host can't be had; images are not fetched): it
 * shows the placeholder resource.
 */
public class DLAsyncImageViewProxy {

    private final DLImageView mImageView;

    public DLAsyncImageViewProxy(Context context, DLImageView imageView, ILifeCycleCallbackEntry entry) {
        mImageView = imageView;
    }

    public void setUrl(String url, ImageType type, int placeholderResId) {
        mImageView.setImageResource(placeholderResId);
    }
}
