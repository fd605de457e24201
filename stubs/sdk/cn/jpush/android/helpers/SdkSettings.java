// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.helpers;

import android.content.Context;

public class SdkSettings {

    public static void report(Context context, boolean force, String key, boolean secure, boolean compress) {
    }

    public static void sync(Context context, String settings) {
    }
}
