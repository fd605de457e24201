// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class TimeHelper {

    public static void onSequenceGap(Context context, int gap) {
    }

    public static void onSequenceReceived(Context context, int sequence) {
    }

    public static void reset(Context context) {
    }
}
