// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.proto.tcp.request;

public class JsonRequest {

    public JsonRequest(long requestId, String appKey, String body) {
    }
}
