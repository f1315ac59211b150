package com.tencent.reading.dynamicload.exportView.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.dynamicload.exportView.ptr.interfaces.DLOnClickFootViewListener;

/**
 * Stand-in for the host app's list (the host can't be had; pull to refresh is not rebuilt): a
 * ListView with a "more" footer, which is no list item, and whose tap asks for the next page
 * while there is one.
 */
public class DLPullRefreshListView extends ListView {

    private final TextView mFootView;
    private boolean mHasMore;
    private DLOnClickFootViewListener mOnClickFootViewListener;

    public DLPullRefreshListView(Context context) {
        super(context);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setPadding(0, 30, 0, 30);
        mFootView.setOnClickListener(v -> {
            if (mHasMore && mOnClickFootViewListener != null) {
                mOnClickFootViewListener.onClickFootView();
            }
        });
        addFooterView(mFootView, null, false);
        setFootVisibility(false);
    }

    public void setOnClickFootViewListener(DLOnClickFootViewListener listener) {
        mOnClickFootViewListener = listener;
    }

    public void setFootVisibility(boolean visible) {
        mFootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFootViewAddMore(boolean show, boolean hasMore, boolean error) {
        mHasMore = hasMore;
        mFootView.setText(error ? "加载失败，点击重试" : hasMore ? "点击加载更多" : "已显示全部");
        setFootVisibility(show);
    }

    public void onRefreshComplete(boolean success) {
    }
}
