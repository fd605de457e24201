/*
 * Prepares an activity's window for the X5 WebView through one lazily created shared instance,
 * setting a translucent pixel format and enabling hardware acceleration.
 */
package com.pelmenix.exam.enterprise.common;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * X5 网页
 *
 * Prepares an activity's window for the X5 WebView.
 */
public class APIWebviewTBS {

    private static APIWebviewTBS instance;

    /**
     * synchronized, so two threads calling this for the first time still get the same instance.
     */
    public static synchronized APIWebviewTBS getAPIWebview() {
        if (instance == null) {
            instance = new APIWebviewTBS();
        }
        return instance;
    }

    public void initTBSActivity(Activity activity) {
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
