// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.api;

import android.content.Context;

/** The public API that NewMainActivity calls; init starts no push service. */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
