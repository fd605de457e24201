// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.service;

class ReconnectTask implements Runnable {

    ReconnectTask(PushService service, long delay) {
    }

    @Override
    public void run() {
    }
}
