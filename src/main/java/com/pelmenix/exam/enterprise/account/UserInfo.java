package com.pelmenix.exam.enterprise.account;

/**
 * The signed-in user. A logged-out user keeps uid 0 and the literal "" as account, which callers compare
 * by reference.
 */
public class UserInfo {
    private int uid;
    private String account = "";
    private String userName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
