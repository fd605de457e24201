package com.pelmenix.exam.enterprise.app;

import android.app.Application;
import android.content.Context;

import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.common.ShareInstance;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口
 *
 * Keeps the application context for the classes that have none (DBUtil, Utils, DebugLog), gives
 * the shared HTTP client its context, and reopens the database of the service saved last time.
 * The system property "exam.server.host" points the points platform at that host instead of the
 * fixed address.
 */
public class App extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        String host = System.getProperty("exam.server.host");
        if (host != null && host.length() > 0) {
            Resource.baseUrl = "http://" + host + "/point/";
            Resource.appUrl = "http://" + host + "/appversion/";
        }
        ShareInstance.serviceAPI().initAsyncHttpClient(context);
        String serviceCodeId = ShareInstance.cache().getServiceCodeID();
        if (serviceCodeId != null && serviceCodeId.length() > 0) {
            ShareInstance.dbUtil().init();
        }
        JPushInterface.init(this);
    }
}
