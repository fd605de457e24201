/*
 * Describes a course evaluation form: a status code, the lecturers to rate and the list of
 * evaluation items. Each item carries its response fields plus two values the app fills in itself,
 * a float rating and a free-text description, so the item list also holds the person's answers.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class DisplayCourseEvaluationListBean {

    private String StatusCode;
    private List<LectureBean> lecture;
    private List<ResultBean> result;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public List<LectureBean> getLecture() {
        return lecture;
    }

    public void setLecture(List<LectureBean> lecture) {
        this.lecture = lecture;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Lecturer to be evaluated: an int id and a name.
     */
    public static class LectureBean {

        private int LecturerID;
        private String CName;

        public int getLecturerID() {
            return LecturerID;
        }

        public void setLecturerID(int LecturerID) {
            this.LecturerID = LecturerID;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }
    }

    public static class ResultBean {

        private int ValueID;
        private String V_F_Key;
        private String V_Text;
        private String V_Code;
        private int V_ShowOrder;
        /**
         * The score here is a String, while the evaluation record bean holds its pjfenzhi as a
         * double, so it needs parsing before any arithmetic.
         */
        private String pjfenzhi;
        /**
         * The person's rating and text for this item, kept by the evaluation rows as they change.
         * The server does not send them.
         */
        private float rating;
        /**
         * Starts as an empty string, so getDescribe returns non-null until something calls
         * setDescribe(null). rating starts at 0.0f.
         */
        private String describe = "";

        public int getValueID() {
            return ValueID;
        }

        public void setValueID(int ValueID) {
            this.ValueID = ValueID;
        }

        public String getV_F_Key() {
            return V_F_Key;
        }

        public void setV_F_Key(String V_F_Key) {
            this.V_F_Key = V_F_Key;
        }

        public String getV_Text() {
            return V_Text;
        }

        public void setV_Text(String V_Text) {
            this.V_Text = V_Text;
        }

        public String getV_Code() {
            return V_Code;
        }

        public void setV_Code(String V_Code) {
            this.V_Code = V_Code;
        }

        public int getV_ShowOrder() {
            return V_ShowOrder;
        }

        public void setV_ShowOrder(int V_ShowOrder) {
            this.V_ShowOrder = V_ShowOrder;
        }

        public String getPjfenzhi() {
            return pjfenzhi;
        }

        public void setPjfenzhi(String pjfenzhi) {
            this.pjfenzhi = pjfenzhi;
        }

        public float getRating() {
            return rating;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
