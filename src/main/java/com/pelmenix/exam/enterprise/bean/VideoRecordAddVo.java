/*
 * Holds userId, videoNewsId, startTime, endTime and learnTime as Integer values with plain getters
 * and setters. learnTime is its own field, not computed from startTime and endTime. With a start
 * of 30 and an end of 90 it stays whatever was set, or null if it was never set.
 */
package com.pelmenix.exam.enterprise.bean;

public class VideoRecordAddVo {
    private Integer userId;
    private Integer videoNewsId;
    private Integer startTime;
    private Integer endTime;
    private Integer learnTime;

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public Integer getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(Integer learnTime) {
        this.learnTime = learnTime;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getVideoNewsId() {
        return videoNewsId;
    }

    public void setVideoNewsId(Integer videoNewsId) {
        this.videoNewsId = videoNewsId;
    }
}
