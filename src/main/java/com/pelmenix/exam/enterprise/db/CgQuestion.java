/*
 * Plain data holder for one CG_QUESTION row, filled and read by CgQuestionDao; all eleven fields
 * are boxed, so a SQL NULL column maps to null.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "CG_QUESTION".
 */
public class CgQuestion {

    /**
     * Null until inserted; CgQuestionDao then sets it from the new row id.
     */
    private Long id;
    private Integer cid;
    /**
     * lid and qid together are UNIQUE in the table, so at most one row may hold a given pair when
     * both values are non-null.
     */
    private Integer lid;
    private Integer lx;
    private Integer qid;
    private Integer sid;
    private Integer score;
    private Integer type;
    /**
     * Stored as INTEGER 1 or 0; on read, any non-zero value becomes true.
     */
    private Boolean correct;
    private Integer answerCount;
    private String correctAnswer;

    /**
     * Every field starts null here, including correct, so an unset flag is stored as NULL rather
     * than as false.
     */
    public CgQuestion() {
    }

    /**
     * The argument order matches the column order, which CgQuestionDao.readEntity relies on when
     * it passes cursor values by position.
     */
    public CgQuestion(Long id, Integer cid, Integer lid, Integer lx, Integer qid, Integer sid, Integer score, Integer type, Boolean correct, Integer answerCount, String correctAnswer) {
        this.id = id;
        this.cid = cid;
        this.lid = lid;
        this.lx = lx;
        this.qid = qid;
        this.sid = sid;
        this.score = score;
        this.type = type;
        this.correct = correct;
        this.answerCount = answerCount;
        this.correctAnswer = correctAnswer;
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

    public Integer getLid() {
        return lid;
    }

    public void setLid(Integer lid) {
        this.lid = lid;
    }

    public Integer getLx() {
        return lx;
    }

    public void setLx(Integer lx) {
        this.lx = lx;
    }

    public Integer getQid() {
        return qid;
    }

    public void setQid(Integer qid) {
        this.qid = qid;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getCorrect() {
        return correct;
    }

    public void setCorrect(Boolean correct) {
        this.correct = correct;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

}
