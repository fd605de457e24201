package com.pelmenix.exam.enterprise.common;

import android.content.pm.ApplicationInfo;

import com.pelmenix.exam.enterprise.app.App;

/**
 * 调试信息
 */
public class DebugLog {

    /**
     * True when the installed package is a debug build.
     */
    public static boolean isDebuggable() {
        return (App.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
