/*
 * Pairs a StatusCode string with a list of ResultBean rows, each row carrying Row, qdID, kcmc,
 * qdDate and qdStatus. setResult stores the given list by reference and getResult returns that
 * same list, so changes made through either show up in the stored state. An unset list stays null.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class GetTheClassSignToRecordBean {

    private String StatusCode;
    private List<ResultBean> result;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so rows can be created without an outer instance; the int fields default to 0
     * and the strings to null.
     */
    public static class ResultBean {
        private int Row;
        private int qdID;
        private String kcmc;
        private String qdDate;
        private String qdStatus;

        public int getRow() {
            return Row;
        }

        public void setRow(int row) {
            Row = row;
        }

        public int getQdID() {
            return qdID;
        }

        public void setQdID(int qdID) {
            this.qdID = qdID;
        }

        public String getKcmc() {
            return kcmc;
        }

        public void setKcmc(String kcmc) {
            this.kcmc = kcmc;
        }

        public String getQdDate() {
            return qdDate;
        }

        public void setQdDate(String qdDate) {
            this.qdDate = qdDate;
        }

        public String getQdStatus() {
            return qdStatus;
        }

        public void setQdStatus(String qdStatus) {
            this.qdStatus = qdStatus;
        }
    }
}
