/*
 * An EditText that shows a clear icon at its right end while it holds text, and empties itself
 * when a touch is released over that icon. A TextWatcher updates the icon on every change and
 * forwards the change to an optional OnTextChangedListener. Focus changes are forwarded only while
 * the field is non-empty.
 */
package com.tencent.reading.car.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tencent.reading.car.R;
import com.tencent.reading.car.utils.MobileUtil;

public class ClearEditText extends EditText implements View.OnTouchListener {

    /**
     * Its bounds are set once to its intrinsic size, because setCompoundDrawables draws a drawable
     * using the bounds it already has.
     */
    private Drawable     imgCloseButton;

    private OnTextChangedListener mListener;

    public ClearEditText(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        imgCloseButton = getResources().getDrawable(R.drawable.car_search_remove_normal);
        imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(),
                imgCloseButton.getIntrinsicHeight());
        // Adds 10dp right padding only when none is set. The touch test in onTouch subtracts this
        // padding to find the icon.
        if (getPaddingRight() == 0) {
            setPadding(getPaddingLeft(), getPaddingTop(), MobileUtil.dpToPx(context, 10), getPaddingBottom());
        }
    }

    private void initListener() {
        setOnTouchListener(this);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes on an empty field are not forwarded.
                if (mListener != null && !TextUtils.isEmpty(getText().toString())) {
                    mListener.onFocusChange(v, hasFocus);
                }
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearButtonVisible();
                if (mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearButtonVisible() {
        boolean isNotEmpty = !TextUtils.isEmpty(getText().toString());
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], isNotEmpty ? imgCloseButton : null,
                getCompoundDrawables()[3]);
    }

    public void setOnTextChangedListener(OnTextChangedListener l) {
        mListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit zone is the icon's width just inside the right padding. For example,
                // with width 300, padding 30 and icon width 40, any release at x > 230 clears the
                // text.
                if (event.getX() > getWidth() - getPaddingRight()
                        - imgCloseButton.getIntrinsicWidth()) {
                    // setText fires onTextChanged, which hides the icon and passes the emptied
                    // text to the listener.
                    setText("");
                }
            }
        }
        // Returning false leaves cursor placement and focus to EditText's normal touch handling.
        return false;
    }

    /**
     * Only one listener is held; each call to setOnTextChangedListener replaces the previous one.
     */
    public interface OnTextChangedListener {
        void onFocusChange(View v, boolean hasFocus);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

}
