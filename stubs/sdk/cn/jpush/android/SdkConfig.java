// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android;

import android.content.Context;

public class SdkConfig {
    public static String appKey = "";
    public static boolean keepAlive;
    public static boolean receivedStart;
    public static boolean serviceRunning;

    /** No app key is configured, so PushService stays idle. */
    public static boolean isConfigValid(Context context) {
        return false;
    }
}
