package com.pelmenix.exam.enterprise.exam.checkpoints;

/**
 * One course of the checkpoints list with its number of levels (zgs).
 */
public class CheckpointsListModel {
    private int cid;
    private String title;
    private int zgs;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getZgs() {
        return zgs;
    }

    public void setZgs(int zgs) {
        this.zgs = zgs;
    }
}
