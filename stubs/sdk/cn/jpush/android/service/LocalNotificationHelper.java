// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

class LocalNotificationHelper {

    static LocalNotificationHelper getInstance(Context context) {
        return new LocalNotificationHelper();
    }

    void onConnected(Context context) {
    }

    void add(Context context, JPushLocalNotification notification) {
    }

    void remove(Context context, long id) {
    }

    void clear(Context context) {
    }
}
