/*
 * Holds the newest Android version number and its download URL; both stay null when absent, so
 * unboxing androidApkVersion to an int without a null check throws.
 */
package com.pelmenix.exam.enterprise.entity;

/**
 * Newest app version, the data of appversion/findAppVersion.
 */
public class AppVersion {
    private Integer androidApkVersion;
    private String androidApkUrl;

    public Integer getAndroidApkVersion() {
        return androidApkVersion;
    }

    public void setAndroidApkVersion(Integer androidApkVersion) {
        this.androidApkVersion = androidApkVersion;
    }

    public String getAndroidApkUrl() {
        return androidApkUrl;
    }

    public void setAndroidApkUrl(String androidApkUrl) {
        this.androidApkUrl = androidApkUrl;
    }
}
