package com.pelmenix.exam.enterprise.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmenix.exam.enterprise.UrlUtil.Resource;

/**
 * 本地存储, over the "JZNEXAM" preferences.
 */
public class SharePreferencesUtil {

    private SharedPreferences sp;

    public SharePreferencesUtil(Context context) {
        sp = context.getSharedPreferences(Resource.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void doStoreString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when there is none.
     */
    public String doSearchString(String key) {
        return sp.getString(key, "");
    }

    public void doStoreInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * The stored number, or 0 when there is none.
     */
    public int doSearchInt(String key) {
        return sp.getInt(key, 0);
    }
}
