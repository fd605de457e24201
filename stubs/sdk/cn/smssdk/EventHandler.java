// Stand-in for the MobSMS SDK's EventHandler (cn.smssdk): the callback of a verification.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
