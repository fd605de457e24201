/*
 * Carries a video's address and title together with endTime, the position where playback stopped,
 * as read from and sent to the server.
 */
package com.pelmenix.exam.enterprise.bean;

/**
 * A video and where its viewer stopped, the data of videoViewRecord/findVideoNewsAndRecord.
 */
public class VideoNewsRecord {
    private String videoNewsUrl;
    private String videoNewsTitle;
    /**
     * Integer rather than int, so a video with no record leaves it null; callers must check this
     * before unboxing it to resume playback.
     */
    private Integer endTime;

    public String getVideoNewsUrl() {
        return videoNewsUrl;
    }

    public void setVideoNewsUrl(String videoNewsUrl) {
        this.videoNewsUrl = videoNewsUrl;
    }

    public String getVideoNewsTitle() {
        return videoNewsTitle;
    }

    public void setVideoNewsTitle(String videoNewsTitle) {
        this.videoNewsTitle = videoNewsTitle;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }
}
