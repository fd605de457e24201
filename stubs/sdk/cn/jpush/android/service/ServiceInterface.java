// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.service;

import android.content.Context;

class ServiceInterface {

    static boolean isPushStopped(Context context) {
        return true;
    }

    static void setKeepAlive(Context context, boolean keepAlive) {
    }
}
