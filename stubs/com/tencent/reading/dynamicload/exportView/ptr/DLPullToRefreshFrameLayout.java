package com.tencent.reading.dynamicload.exportView.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.dynamicload.view.DLStatefulLoadingView;

/**
 * Stand-in for the host app's list frame (the host can't be had; pull to refresh is not rebuilt):
 * the list and a state view over it, states as DLStatefulLoadingView's.
 */
public class DLPullToRefreshFrameLayout extends FrameLayout {

    private DLPullRefreshListView mListView;
    private DLStatefulLoadingView mStateView;

    public DLPullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttribute(boolean pullToRefresh, boolean footView, boolean autoLoad, boolean header, int type) {
    }

    public void Init() {
        mListView = new DLPullRefreshListView(getContext());
        mStateView = new DLStatefulLoadingView(getContext());
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState(0);
    }

    public DLPullRefreshListView getPullToRefreshListView() {
        return mListView;
    }

    public void setRetryButtonClickedListener(OnClickListener listener) {
        mStateView.setErrorStatusWithCallback(listener);
    }

    public void showState(int state) {
        mStateView.setStatus(state);
        show(state);
    }

    public void showState(int state, int imageResId, int textResId) {
        mStateView.setEmptyStatus(imageResId, textResId);
        show(state);
    }

    private void show(int state) {
        mListView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        mStateView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }
}
