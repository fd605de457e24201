// Stand-in for the Umeng update SDK (com.umeng.update), a service: the check finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setChannel(String channel) {
    }

    public static void update(Context context) {
    }
}
