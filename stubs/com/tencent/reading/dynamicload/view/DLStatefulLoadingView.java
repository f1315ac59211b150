package com.tencent.reading.dynamicload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's state view (the host can't be had): 0 content (nothing shown),
 * 2 network error (a tap calls the retry listener), 3 loading, 4 empty (image and text).
 */
public class DLStatefulLoadingView extends LinearLayout {

    private final ImageView mImage;
    private final TextView mText;
    private int mStatus;
    private OnClickListener mRetryListener;

    public DLStatefulLoadingView(Context context) {
        this(context, null);
    }

    public DLStatefulLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mImage);
        addView(mText);
        setOnClickListener(v -> {
            if (mStatus == 2 && mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
    }

    public void setErrorStatusWithCallback(OnClickListener retryListener) {
        mRetryListener = retryListener;
    }

    public void setStatus(int status) {
        mStatus = status;
        mImage.setVisibility(View.GONE);
        mText.setText(status == 2 ? "网络不可用，点击重试" : status == 3 ? "正在加载…" : "");
    }

    public void setEmptyStatus(int imageResId, int textResId) {
        mStatus = 4;
        mImage.setImageResource(imageResId);
        mImage.setVisibility(View.VISIBLE);
        mText.setText(textResId);
    }
}
