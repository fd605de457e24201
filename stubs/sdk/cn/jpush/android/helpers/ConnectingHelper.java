// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.ConnectionChange;

public class ConnectingHelper {

    public static short getIMLoginFlag() {
        return 0;
    }

    public static boolean isServiceStopedByRegister() {
        return true;
    }

    public static void sendConnectionChanged(Context context, ConnectionChange change) {
    }
}
