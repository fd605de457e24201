// Stand-in for ActiveAndroid's com.activeandroid.util.Log: passes to android.util.Log.
package com.activeandroid.util;

public final class Log {

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
