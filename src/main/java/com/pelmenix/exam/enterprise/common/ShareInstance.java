package com.pelmenix.exam.enterprise.common;

import com.pelmenix.exam.enterprise.db.DBUtil;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;

/**
 * 全局单例
 *
 * One instance of each shared helper for the whole process, made on first use. App gives the
 * service API its HTTP client and opens the database at start.
 */
public class ShareInstance {

    private static Cache cache;
    private static DBUtil dbUtil;
    private static HttpServiceAPI serviceAPI;
    private static SocialUtil socialUtil;

    public static synchronized Cache cache() {
        if (cache == null) {
            cache = new Cache();
        }
        return cache;
    }

    public static synchronized DBUtil dbUtil() {
        if (dbUtil == null) {
            dbUtil = new DBUtil();
        }
        return dbUtil;
    }

    public static synchronized HttpServiceAPI serviceAPI() {
        if (serviceAPI == null) {
            serviceAPI = new HttpServiceAPI();
        }
        return serviceAPI;
    }

    public static synchronized SocialUtil socialUtil() {
        if (socialUtil == null) {
            socialUtil = new SocialUtil();
        }
        return socialUtil;
    }
}
