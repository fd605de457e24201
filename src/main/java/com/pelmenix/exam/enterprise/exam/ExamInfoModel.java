/*
 * Holds one exam-list row. total and createTime are primitives, so an unset model reads 0 for
 * them, while subject, downloaded and submit are strings that start as null; downloaded and submit
 * hold text rather than booleans.
 */
package com.pelmenix.exam.enterprise.exam;

/**
 * One row of the mock exam list.
 */
public class ExamInfoModel {
    private String subject;
    private int total;
    private long createTime;
    private String downloaded;
    private String submit;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }
}
