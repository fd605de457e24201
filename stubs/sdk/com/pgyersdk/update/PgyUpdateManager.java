// Stand-in for the Pgyer SDK's PgyUpdateManager (com.pgyersdk.update), a service: the check finds no update.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

    /**
     * Answers "no update" on the main thread, after the caller returns, as the real check does.
     */
    public static void register(Activity activity, final UpdateManagerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoUpdateAvailable();
            }
        });
    }
}
