// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.helpers;

import cn.jpush.android.PushBinder;
import cn.jpush.android.service.PushService;

public class ServiceBinder extends PushBinder {

    public ServiceBinder(PushService service) {
    }
}
