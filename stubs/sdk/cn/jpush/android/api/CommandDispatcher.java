// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class CommandDispatcher {

    public static CommandDispatcher getInstance() {
        return new CommandDispatcher();
    }

    public void dispatch(Context context) {
    }
}
