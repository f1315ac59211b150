/*
 * Supplies a channel content view whose vertical cell is a lazily built CarHeadView. onViewCreate
 * builds the view and signals the callback, getVerticalCellView hands it out, and onViewDestroy
 * drops it so the next create builds a fresh one.
 */
package com.tencent.reading.car.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.reading.dynamicload.bridge.channel.DLChannelContentView;

public class CarChannelContentView extends DLChannelContentView {
    private CarHeadView mHeadView;

    public CarChannelContentView(Context context) {
        super(context);
    }


    /**
     * Returns null before onViewCreate and after onViewDestroy.
     */
    public View getVerticalCellView() {
        return mHeadView;
    }

    public void onViewCreate() {
        if (mHeadView == null) {
            mHeadView = new CarHeadView(mContext);
            mHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        if (mCallback != null) {
            mCallback.onDataSetChange();
        }
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        mHeadView = null;
    }

    public void onRefresh() {

    }


}
