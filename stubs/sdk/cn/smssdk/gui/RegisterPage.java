// Stand-in for the MobSMS SDK's RegisterPage (cn.smssdk.gui), a service: it shows nothing and reports a
// verified phone number at once.
package cn.smssdk.gui;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class RegisterPage {
    /** The number reported when the showing Activity's Intent has no extra "phone". */
    public static String phone = "13800000000";
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    /**
     * Reports {"country": "86", "phone": number} as verified, as the real page does when the code
     * sent by SMS is entered.
     */
    public void show(Context context) {
        String number = context instanceof Activity ? ((Activity) context).getIntent().getStringExtra("phone") : null;
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", "86");
        data.put("phone", number != null ? number : phone);
        callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
    }
}
