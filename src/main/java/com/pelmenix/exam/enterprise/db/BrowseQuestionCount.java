/*
 * Holds one row of BROWSE_QUESTION_COUNT: an id key and the integers cid, sid and count, all boxed
 * so that NULL columns stay null. BrowseQuestionCountDao reads and writes it and sets id after an
 * insert.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "BROWSE_QUESTION_COUNT".
 */
public class BrowseQuestionCount {

    private Long id;
    private Integer cid;
    private Integer sid;
    private Integer count;

    public BrowseQuestionCount() {
    }

    /**
     * Argument order follows the column order, which BrowseQuestionCountDao.readEntity relies on.
     */
    public BrowseQuestionCount(Long id, Integer cid, Integer sid, Integer count) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

}
