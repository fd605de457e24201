// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.util;

import android.content.Context;

/** Reports no network, so PushService never connects. */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return false;
    }

    public static int getNetworkType(Context context) {
        return 0;
    }

    public static boolean checkEnvironment(Context context) {
        return false;
    }

    public static void onServiceCreate(Context context) {
    }

    public static void onServiceDestroy(Context context) {
    }

    public static void refresh(Context context) {
    }

    public static void releaseLock() {
    }
}
