/*
 * Holds one evaluation for serialization: the class, account and lecturer ids, plus a list of
 * items that each pair an item id with a score and a description. Only setters exist, so the
 * object is filled in code and read only by the serializer.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

/**
 * Evaluation of a class's teacher, sent as JSON to ClassTeacherEvaluation: one score and text per item.
 */
public class ClassTeacherEvaluationBean {

    private int pxbID;
    private int saccount;
    private int lecturerid;
    private List<ResultBean> result;

    public void setPxbID(int pxbID) {
        this.pxbID = pxbID;
    }

    public void setSaccount(int saccount) {
        this.saccount = saccount;
    }

    public void setLecturerid(int lecturerid) {
        this.lecturerid = lecturerid;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One evaluated item; the caller adds one per item shown.
     */
    public static class ResultBean {
        private int ValueID;
        private String score;
        private String describe;

        public void setValueID(int valueID) {
            ValueID = valueID;
        }

        /**
         * The score is kept as text, not as a number, and is sent exactly as given.
         */
        public void setScore(String score) {
            this.score = score;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
