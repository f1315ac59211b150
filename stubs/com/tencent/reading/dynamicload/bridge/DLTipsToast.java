package com.tencent.reading.dynamicload.bridge;

import android.widget.Toast;

/**
 * Stand-in for the host app's tips (the host can't be had): a plain Toast.
 */
public class DLTipsToast {

    public static void showTipsError(String msg) {
        Toast.makeText(DLPluginHelper.application(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showTipsSoftWarning(String msg) {
        Toast.makeText(DLPluginHelper.application(), msg, Toast.LENGTH_SHORT).show();
    }
}
