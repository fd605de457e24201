/*
 * Holds one response of class evaluation records: a status code string and a list of rows. Each
 * row has a row number, a name, an item text, a lecturer id, a numeric score, a memo and a date
 * string, stored in plain fields with getters and setters and no validation.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class AcquisitionOfClassEvaluationRecordsBean {

    private String StatusCode;
    private List<ResultBean> result;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Unset int and double fields read as 0. Unset strings read as null, except the memo,
         * whose getter is covered below.
         */
        private int Row;
        private String CName;
        private String V_Text;
        private int LecturerID;
        private double pjfenzhi;
        private String pjMemo;
        private String pjrq;

        public int getRow() {
            return Row;
        }

        public void setRow(int Row) {
            this.Row = Row;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public String getV_Text() {
            return V_Text;
        }

        public void setV_Text(String V_Text) {
            this.V_Text = V_Text;
        }

        public int getLecturerID() {
            return LecturerID;
        }

        public void setLecturerID(int LecturerID) {
            this.LecturerID = LecturerID;
        }

        public double getPjfenzhi() {
            return pjfenzhi;
        }

        public void setPjfenzhi(double pjfenzhi) {
            this.pjfenzhi = pjfenzhi;
        }

        public String getPjMemo() {
            // A missing memo comes back as an empty string, so callers can show or concatenate it
            // without a null check; the stored field itself may still be null.
            return pjMemo==null?"":pjMemo;
        }

        public void setPjMemo(String pjMemo) {
            this.pjMemo = pjMemo;
        }

        public String getPjrq() {
            return pjrq;
        }

        public void setPjrq(String pjrq) {
            this.pjrq = pjrq;
        }
    }
}
