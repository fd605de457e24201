/*
 * Carries the outcome of a submitted paper: a status code, a result and a score that may be
 * absent, and integer counts for answered, unanswered and wrong items, plus sumtime and subject.
 */
package com.pelmenix.exam.enterprise.bean;

public class CompletedTestPaperBean {

    private String StatusCode;
    /**
     * result and score are boxed Float, so they stay null when never set, and unboxing them into a
     * float then throws NullPointerException. The int fields default to 0 instead.
     */
    private Float result;
    private int sumAnswer;
    private int sumUnanswered;
    private int sumerror;
    private Float score;
    private int sumtime;
    private int subject;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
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

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public int getSumtime() {
        return sumtime;
    }

    public void setSumtime(int sumtime) {
        this.sumtime = sumtime;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }
}
