/*
 * Plain data holder for one ERROR_QUESTION row; every field is boxed, so a SQL NULL column maps to
 * null.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "ERROR_QUESTION".
 */
public class ErrorQuestion {

    private Long id;
    private Integer cid;
    private Integer sid;
    private Integer qid;

    /**
     * The empty constructor leaves all four fields null.
     */
    public ErrorQuestion() {
    }

    /**
     * The argument order id, cid, sid, qid is positional, so callers that pass cursor values must
     * keep that order.
     */
    public ErrorQuestion(Long id, Integer cid, Integer sid, Integer qid) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.qid = qid;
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

    public Integer getQid() {
        return qid;
    }

    public void setQid(Integer qid) {
        this.qid = qid;
    }

}
