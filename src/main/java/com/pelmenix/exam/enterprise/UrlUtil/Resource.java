/*
 * App-wide mutable static constants: the preferences name and two server base URLs.
 */
package com.pelmenix.exam.enterprise.UrlUtil;

public class Resource {
    public static String SHAREDPREFERENCE_NAME = "JZNEXAM";
    public static String baseUrl = "http://203.0.113.10:18099/point/";
    public static String appUrl = "http://203.0.113.10:18099/appversion/";//下载最新APP地址
}
