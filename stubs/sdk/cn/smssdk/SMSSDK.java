// Stand-in for the MobSMS SDK's SMSSDK (cn.smssdk), a service: no SMS is sent.
package cn.smssdk;

import android.content.Context;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    public static void initSDK(Context context, String appKey, String appSecret) {
    }
}
