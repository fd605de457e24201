// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.helpers;

public class SequenceHelper {

    public static int getSequence() {
        return 0;
    }

    public static boolean contains(int sequence) {
        return true;
    }

    public static void add(int sequence) {
    }

    public static int poll() {
        return 0;
    }
}
