// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.service;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/** Opens no connection: connectionId stays 0. */
class ConnectWorker implements Runnable {
    static AtomicBoolean busy = new AtomicBoolean();
    static AtomicLong connectionId = new AtomicLong();

    ConnectWorker(Context context, PushHandler handler, boolean retry) {
    }

    @Override
    public void run() {
    }

    void stop() {
    }
}
