package com.pelmenix.exam.enterprise.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.app.App;

/**
 * 本地缓存
 *
 * Every value is written to the "cache" preferences at once, so it survives a restart. Values
 * that belong to one service (subject version, default course and subject, browse and unlock
 * positions) are kept under its service code id, since each service has its own database.
 */
public class Cache {

    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return sp().getString(key, def);
    }

    private void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private int get(String key, int def) {
        return sp().getInt(key + "_" + getServiceCodeID(), def);
    }

    private void put(String key, int value) {
        sp().edit().putInt(key + "_" + getServiceCodeID(), value).apply();
    }

    /**
     * Nothing to reload: every getter reads the preferences, and the per-service values follow
     * the service code id set just before.
     */
    public void init() {
    }

    /**
     * Nothing to write: every setter has written already.
     */
    public void saveCache() {
    }

    /**
     * True only the first time it is asked.
     */
    public boolean isFirstRun() {
        boolean first = sp().getBoolean("firstRun", true);
        if (first) {
            sp().edit().putBoolean("firstRun", false).apply();
        }
        return first;
    }

    public boolean isLogin() {
        return sp().getBoolean("login", false);
    }

    /**
     * Logs out: the password and the user go, the account and the user name stay for the sign-in
     * form.
     */
    public void exitLogon() {
        sp().edit().putBoolean("login", false).remove("pwd").remove("uid").remove("uaccount").apply();
    }

    public void saveAccountInfo(String account, String pwdMd5) {
        sp().edit().putString("account", account).putString("pwd", pwdMd5).apply();
    }

    public String getAccount() {
        return get("account", "");
    }

    public String getPasswordMd5() {
        return get("pwd", "");
    }

    /**
     * Never null. Logged out it is an empty user whose account is the literal "".
     */
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        if (isLogin()) {
            info.setUid(sp().getInt("uid", 0));
            info.setAccount(get("uaccount", ""));
        }
        info.setUserName(get("uname", ""));
        return info;
    }

    /**
     * Set after a login or a handshake that signed in again, so it marks the user logged in.
     */
    public void setUserInfo(UserInfo info) {
        sp().edit().putBoolean("login", true).putInt("uid", info.getUid())
                .putString("uaccount", info.getAccount()).putString("uname", info.getUserName()).apply();
    }

    public String getServiceAddress() {
        return get("serviceAddress", null);
    }

    public void setServiceAddress(String serviceAddress) {
        put("serviceAddress", serviceAddress);
    }

    public String getServiceCodeID() {
        return get("serviceCodeID", null);
    }

    public void setServiceCodeID(String serviceCodeID) {
        put("serviceCodeID", serviceCodeID);
    }

    public String getMyServiceCodeID() {
        return get("myServiceCodeID", null);
    }

    public void setMyServiceCodeID(String myServiceCodeID) {
        put("myServiceCodeID", myServiceCodeID);
    }

    public String getMyServiceAddress() {
        return get("myServiceAddress", null);
    }

    public void setMyServiceAddress(String myServiceAddress) {
        put("myServiceAddress", myServiceAddress);
    }

    public String getSecondAddress() {
        return get("secondAddress", null);
    }

    public void setSecondAddress(String secondAddress) {
        put("secondAddress", secondAddress);
    }

    public String getSecondCode() {
        return get("secondCode", null);
    }

    public void setSecondCode(String secondCode) {
        put("secondCode", secondCode);
    }

    /**
     * 模拟考试最多抽取的试题数量, a number in text; 100 until the server has given one.
     */
    public String getQuestion_number() {
        return get("question_number", "100");
    }

    public void setQuestion_number(String question_number) {
        put("question_number", question_number);
    }

    public int getSubjectVersion() {
        return get("subjectVersion", 0);
    }

    public void setSubjectVersion(int subjectVersion) {
        put("subjectVersion", subjectVersion);
    }

    public int getDefaultCourseId() {
        return get("defaultCourseId", 0);
    }

    public void setDefaultCourseId(int defaultCourseId) {
        put("defaultCourseId", defaultCourseId);
    }

    public int getDefaultSubjectId() {
        return get("defaultSubjectId", 0);
    }

    public void setDefaultSubjectId(int defaultSubjectId) {
        put("defaultSubjectId", defaultSubjectId);
    }

    public int getBrowsLocation(int cid, int sid) {
        return get("brows_" + cid + "_" + sid, 0);
    }

    public void setBrowsLocation(int cid, int sid, int index) {
        put("brows_" + cid + "_" + sid, index);
    }

    public int getLocalCheckPointUnlockInfo(int cid, int sid) {
        return get("unlock_" + cid + "_" + sid, 1);
    }

    public void setLocalCheckPointUnlockInfo(int cid, int sid, int level) {
        put("unlock_" + cid + "_" + sid, level);
    }

    public int getSharedPrefPdfpagenumber(String key) {
        return sp().getInt("pdf_" + key, 1);
    }

    public void setSharedPrefPdfpagenumber(String key, int page) {
        sp().edit().putInt("pdf_" + key, page).apply();
    }
}
