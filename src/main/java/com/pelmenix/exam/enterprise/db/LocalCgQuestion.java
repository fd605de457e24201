/*
 * Holds one row of the question table as plain mutable fields and has no logic of its own.
 * LocalCgQuestionDao fills it from a cursor and reads it back through the getters when binding a
 * statement. Every field uses a boxed type, so null can stand for an SQL NULL column in both
 * directions.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "LOCAL_CG_QUESTION".
 */
public class LocalCgQuestion {

    /**
     * Row key; null until the object is inserted, when the DAO sets it to the new row id.
     */
    private Long id;
    private Integer cid;
    private Integer sid;
    private Integer level;
    private Integer qid;
    private Integer score;
    private Integer type;
    /**
     * The DAO stores this as 1 or 0; any nonzero stored value reads back as true, and null stays
     * null.
     */
    private Boolean correct;
    private Integer answerCount;
    /**
     * The only text column; all other fields map to INTEGER columns.
     */
    private String correctAnswer;

    public LocalCgQuestion() {
    }

    /**
     * Parameter order is the table's column order, which LocalCgQuestionDao.readEntity depends on
     * because it passes cursor values by position; reordering parameters here would silently swap
     * fields of the same type.
     */
    public LocalCgQuestion(Long id, Integer cid, Integer sid, Integer level, Integer qid, Integer score, Integer type, Boolean correct, Integer answerCount, String correctAnswer) {
        this.id = id;
        this.cid = cid;
        this.sid = sid;
        this.level = level;
        this.qid = qid;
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

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getQid() {
        return qid;
    }

    public void setQid(Integer qid) {
        this.qid = qid;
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
