/*
 * Holds one exam record as fourteen boxed fields with plain getters and setters and no logic of
 * its own. Every field can be null, so a column that was never set reads back as null rather than
 * zero or false. Callers must check before unboxing, since auto-unboxing a null Integer, Float,
 * Long or Boolean throws NullPointerException.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "EXAM".
 */
public class Exam {

    private Long id;
    private Integer cid;
    private Integer sid;
    private String examQids;
    private String subjectName;
    private Long createTime;
    /**
     * Being a Boolean, submit has three states: null, true and false.
     */
    private Boolean submit;
    /**
     * totalScore and score are Float, so a fractional score such as 7.5 is kept rather than
     * truncated.
     */
    private Float totalScore;
    private Float score;
    private Integer correctCount;
    private Integer errorCount;
    private Integer normalCount;
    private Long startTime;
    private Long endTime;

    /**
     * Leaves every field null; the values are then filled in through the setters.
     */
    public Exam() {
    }

    /**
     * Stores the fourteen arguments as given, with no checks or conversion. Arguments are
     * positional and several neighbours share a type (cid and sid; totalScore and score;
     * correctCount, errorCount and normalCount; startTime and endTime), so swapping two of them
     * still compiles and silently stores values in the wrong fields.
     */
    public Exam(Long id, Integer cid, Integer sid, String examQids, String subjectName, Long createTime, Boolean submit, Float totalScore, Float score, Integer correctCount, Integer errorCount, Integer normalCount, Long startTime, Long endTime) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.examQids = examQids;
        this.subjectName = subjectName;
        this.createTime = createTime;
        this.submit = submit;
        this.totalScore = totalScore;
        this.score = score;
        this.correctCount = correctCount;
        this.errorCount = errorCount;
        this.normalCount = normalCount;
        this.startTime = startTime;
        this.endTime = endTime;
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

    public String getExamQids() {
        return examQids;
    }

    public void setExamQids(String examQids) {
        this.examQids = examQids;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Boolean getSubmit() {
        return submit;
    }

    public void setSubmit(Boolean submit) {
        this.submit = submit;
    }

    public Float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Float totalScore) {
        this.totalScore = totalScore;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Integer getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public Integer getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(Integer normalCount) {
        this.normalCount = normalCount;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

}
