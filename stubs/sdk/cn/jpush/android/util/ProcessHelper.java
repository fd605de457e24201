// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.util;

import android.content.Context;

public class ProcessHelper {

    public static void check(Context context) {
    }
}
