/*
 * Mutable holder for one exam's totals, counters, question and answer lists, start and end times
 * and result id. Counters and scores start at zero, so a new instance already reads as an empty
 * result. Setters only overwrite; nothing adds up or checks the numbers, so whoever fills it must
 * compute totals and counts first.
 */
package com.pelmenix.exam.enterprise.model;

import com.pelmenix.exam.enterprise.exam.QuestionModel;

import java.util.List;

public class ExamScore {

    /**
     * Float wrapper that starts at 0.0f rather than null, but the setter takes null, after which
     * unboxing it to float throws NullPointerException.
     */
    private Float total_score = 0.0f;
    private int correct_count = 0;
    private int error_count = 0;
    private int no_score_count = 0;
    private int normal_count = 0;
    private Float question_total_score = 0f;
    private int total_question = 0;
    /**
     * Both lists start null and are kept by reference; nothing checks that answerList has one
     * entry for each item in examData.
     */
    private List<QuestionModel> examData;
    private List<String> answerList;
    /**
     * Both are plain longs that default to 0; no unit and no order between them is enforced here.
     */
    private long startTime;
    private long endTime;

    /**
     * Primitive int, so an unset id reads as 0 and can't be told apart from a real 0.
     */
    private int RESULT_ID;

    public Float getTotal_score() {
        return total_score;
    }

    public void setTotal_score(Float total_score) {
        this.total_score = total_score;
    }

    public int getCorrect_count() {
        return correct_count;
    }

    public void setCorrect_count(int correct_count) {
        this.correct_count = correct_count;
    }

    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
    }

    public int getNo_score_count() {
        return no_score_count;
    }

    public void setNo_score_count(int no_score_count) {
        this.no_score_count = no_score_count;
    }

    public int getNormal_count() {
        return normal_count;
    }

    public void setNormal_count(int normal_count) {
        this.normal_count = normal_count;
    }

    public Float getQuestion_total_score() {
        return question_total_score;
    }

    public void setQuestion_total_score(Float question_total_score) {
        this.question_total_score = question_total_score;
    }

    public int getTotal_question() {
        return total_question;
    }

    public void setTotal_question(int total_question) {
        this.total_question = total_question;
    }

    public List<QuestionModel> getExamData() {
        return examData;
    }

    public void setExamData(List<QuestionModel> examData) {
        this.examData = examData;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRESULT_ID() {
        return RESULT_ID;
    }

    public void setRESULT_ID(int RESULT_ID) {
        this.RESULT_ID = RESULT_ID;
    }
}
