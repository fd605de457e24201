// Stand-in for the Pgyer SDK's UpdateManagerListener (com.pgyersdk.update), a service: the answer of an
// update check.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /**
     * Reads data.downloadURL of a check result; a malformed result gives no URL.
     */
    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        try {
            bean.setDownloadURL(new JSONObject(result).getJSONObject("data").getString("downloadURL"));
        } catch (JSONException e) {
            // no URL
        }
        return bean;
    }

    /**
     * The stand-in downloads no new version.
     */
    public static void startDownloadTask(Activity activity, String url) {
    }
}
