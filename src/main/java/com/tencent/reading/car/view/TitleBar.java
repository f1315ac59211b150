/*
 * Builds a title bar from the view_title_bar layout and exposes its back button, title text and
 * right button, whose texts, look and click listeners callers set after construction.
 */
package com.tencent.reading.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.car.R;

/**
 * 车模块标题栏：左边返回，中间标题，右边分享或搜索按钮
 */
public class TitleBar extends RelativeLayout {

    private Button mLeftBtn;
    private TextView mTitleText;
    private Button mRightBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as this layout's children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mLeftBtn = (Button) findViewById(R.id.btn_back);
        mTitleText = (TextView) findViewById(R.id.text_title);
        // The right button is found by its share id, yet setRightBtnDrawable can also turn it into
        // a search button.
        mRightBtn = (Button) findViewById(R.id.btn_share);
    }

    public void setTitleText(int resId) {
        mTitleText.setText(resId);
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void hideRightBtn() {
        // GONE rather than INVISIBLE, so the button takes no space in the layout.
        mRightBtn.setVisibility(View.GONE);
    }

    /**
     * The placeholder art carries no symbol, so the button's word follows the drawable.
     */
    public void setRightBtnDrawable(int resId) {
        mRightBtn.setBackgroundResource(resId);
        // Only the search selector gets the search label; any other drawable id gets the share
        // label.
        mRightBtn.setText(resId == R.drawable.car_title_bar_search_btn_selector ? R.string.search_car_title : R.string.share_title);
    }

    public View getRightBtn() {
        return mRightBtn;
    }

    public void setOnLeftBtnClickListener(OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        mTitleText.setOnClickListener(listener);
    }

    public void setOnRightBtnClickListener(OnClickListener listener) {
        mRightBtn.setOnClickListener(listener);
    }
}
