package com.tencent.reading.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Invisible full-height view: when the window resizes for the soft keyboard, it shrinks (keyboard
 * open, by the keyboard's height) or grows back (keyboard closed).
 */
public class InputMethodEventView extends View {

    private InputMethodChangeLinstener mInputMethodChangeLinstener;

    public InputMethodEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmInputMethodChangeLinstener(InputMethodChangeLinstener listener) {
        mInputMethodChangeLinstener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is no keyboard event; equal heights mean only the
        // width changed.
        if (mInputMethodChangeLinstener == null || oldh == 0 || h == oldh) {
            return;
        }
        if (h < oldh) {
            // The lost height is reported as the keyboard's height, e.g. 1800 down to 1100 reports
            // 700.
            mInputMethodChangeLinstener.onInputMethodOpen(oldh - h);
        } else {
            mInputMethodChangeLinstener.onInputMethodClose();
        }
    }

    public interface InputMethodChangeLinstener {
        void onInputMethodOpen(int softinputHeight);

        void onInputMethodClose();
    }
}
