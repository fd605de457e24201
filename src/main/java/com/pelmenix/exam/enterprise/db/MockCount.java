/*
 * Holds one row of the MOCK_COUNT table in nullable boxed fields with plain getters and setters;
 * MockCountDao copies it to and from SQLite, and null stands for an SQL NULL column.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "MOCK_COUNT".
 */
public class MockCount {

    private Long id;
    private Integer cid;
    private Integer sid;
    /**
     * score and totalScore are Float, but the DAO stores them in REAL columns as doubles and
     * narrows them back to float on read.
     */
    private Float score;
    private Float totalScore;
    private Integer examTime;

    public MockCount() {
    }

    /**
     * Argument order matches the column order that MockCountDao.readEntity passes by position.
     */
    public MockCount(Long id, Integer cid, Integer sid, Float score, Float totalScore, Integer examTime) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.score = score;
        this.totalScore = totalScore;
        this.examTime = examTime;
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

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Float totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getExamTime() {
        return examTime;
    }

    public void setExamTime(Integer examTime) {
        this.examTime = examTime;
    }

}
