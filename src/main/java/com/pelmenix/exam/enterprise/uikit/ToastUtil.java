package com.pelmenix.exam.enterprise.uikit;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 *
 * A new text replaces the one showing.
 */
public class ToastUtil {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static Toast toast;

    /**
     * Shows the text; LENGTH_LONG or 3500 ms and more show long, anything else short. A null
     * context (a fragment already detached) shows nothing.
     */
    public static void showTextToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        int length = duration == LENGTH_LONG || duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, length);
        toast.show();
    }
}
