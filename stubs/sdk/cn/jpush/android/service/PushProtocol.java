// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.service;

class PushProtocol {

    static void HbJPush(long connectionId, Long uid, int sid, long rid, short flag) {
    }

    static void IMProtocol(long connectionId, byte[] data, int offset) {
    }
}
