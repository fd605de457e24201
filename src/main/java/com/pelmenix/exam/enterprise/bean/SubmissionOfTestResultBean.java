/*
 * Holds a StatusCode string, the Float values result and score, and the int counts sumAnswer,
 * sumUnanswered, sumerror and sumtime in a serializable, mutable bean. Values are stored as set
 * with no cross-check, so the counts need not add up to any total.
 */
package com.pelmenix.exam.enterprise.bean;

import java.io.Serializable;

public class SubmissionOfTestResultBean implements Serializable {
    /**
     * The Float fields start as null and may stay null, while the int fields start at 0; code that
     * unboxes result or score must handle the unset case.
     */
    private Float result;
    /**
     * The field starts upper case, but its accessors make the bean property statusCode.
     */
    private String StatusCode;
    private int sumAnswer;
    private int sumUnanswered;
    private int sumerror;
    private Float score;
    private int sumtime;

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public Float getResult() {
        return result;
    }

    public void setResult(Float result) {
        this.result = result;
    }

    public int getSumAnswer() {
        return sumAnswer;
    }

    public void setSumAnswer(int sumAnswer) {
        this.sumAnswer = sumAnswer;
    }

    public int getSumUnanswered() {
        return sumUnanswered;
    }

    public void setSumUnanswered(int sumUnanswered) {
        this.sumUnanswered = sumUnanswered;
    }

    public int getSumerror() {
        return sumerror;
    }

    public void setSumerror(int sumerror) {
        this.sumerror = sumerror;
    }

    public int getSumtime() {
        return sumtime;
    }

    public void setSumtime(int sumtime) {
        this.sumtime = sumtime;
    }
}
