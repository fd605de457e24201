/*
 * Carries a user's name and points as one entry of the rank list.
 */
package com.pelmenix.exam.enterprise.bean;

/**
 * One row of the points rank list.
 */
public class UserRankAndScoreDto {
    private String userName;
    /**
     * Integer, so a reply without a score gives null, which callers must check before unboxing.
     */
    private Integer score;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
