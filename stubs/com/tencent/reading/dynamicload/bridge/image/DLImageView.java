package com.tencent.reading.dynamicload.bridge.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's image view (the host can't be had): a plain ImageView.
 */
public class DLImageView extends ImageView {

    public DLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
