// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.PushHandler;
import cn.jpush.proto.tcp.request.JsonRequest;

/** Sends nothing. */
public class TcpRequestSender {

    public static TcpRequestSender getInstance(Context context, PushHandler handler) {
        return new TcpRequestSender();
    }

    public void send(JsonRequest request, int timeout) {
    }
}
