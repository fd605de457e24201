// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.util;

public class Logger {

    public static void d(String... msg) {
    }

    public static void v(String... msg) {
    }

    public static void i(String... msg) {
    }

    public static void w(String... msg) {
    }

    public static void e(String... msg) {
    }
}
