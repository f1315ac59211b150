/*
 * Lets an outside listener see each key event before the input method and the usual pre-IME
 * dispatch, and stop it there.
 */
package com.tencent.reading.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that lets a listener see key events before the input method does.
 */
public class RelativeLayoutEx extends RelativeLayout {

    private KeyEventPreImeListener mKeyEventPreImeListener;

    public RelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEventPreImeListener(KeyEventPreImeListener listener) {
        mKeyEventPreImeListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The listener also gets the view's dispatcher state, with which it can track key down and
        // up pairs such as a long press; returning true skips super entirely, so the default
        // handling never sees the event.
        if (mKeyEventPreImeListener != null
                && mKeyEventPreImeListener.dispatchKeyEventPreIme(event, getKeyDispatcherState())) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface KeyEventPreImeListener {
        /**
         * @return true when the event is consumed
         */
        boolean dispatchKeyEventPreIme(KeyEvent event, KeyEvent.DispatcherState state);
    }
}
