// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

/** Takes PushService's timer messages and does nothing with them. */
public class PushHandler extends Handler {

    PushHandler(PushService service) {
        super(Looper.getMainLooper());
    }
}
