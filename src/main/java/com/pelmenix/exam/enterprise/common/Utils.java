/*
 * Small device and app helpers: drawing a view into a bitmap, checking for any connected network,
 * random identifiers, the device's ANDROID_ID and the installed version code read through the
 * application context.
 */
package com.pelmenix.exam.enterprise.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.pelmenix.exam.enterprise.app.App;

import java.util.UUID;

public class Utils {

    /**
     * Draws the view as it shows now into a bitmap; null when there is no view or it has no size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // The bitmap takes the view's current laid-out size, which is why a view with zero width
        // or height is refused above; ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and its children onto the canvas that writes into the bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Unlike NetStatus.isWifi, any connected network type counts here.
        return info != null && info.isConnected();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The device's ANDROID_ID ("" when it has none).
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getAppVersionCode() {
        try {
            Context context = App.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
