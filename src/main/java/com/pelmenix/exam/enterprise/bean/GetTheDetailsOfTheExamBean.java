/*
 * Pairs a StatusCode string with a list of ResultBean entries, each holding Kaoshi_ID, SJ_Name,
 * SJ_FENZHI, BeginTime, EndTime, Miniutecount, db_FENZHI and db_count. Both levels are plain
 * mutable holders: setters store their arguments unchanged and getters hand them back. The list is
 * returned by the same reference it was set with.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class GetTheDetailsOfTheExamBean {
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
     * Numeric values are split by type: SJ_FENZHI and db_FENZHI are doubles, while Miniutecount
     * and db_count are ints. Fractional values therefore survive only in the two double fields.
     * BeginTime and EndTime stay strings, with no parsing.
     */
    public static class ResultBean {
        /**
         * The field starts upper case but its accessors are getKaoshi_ID and setKaoshi_ID, so bean
         * introspection names the property kaoshi_ID, while field-based lookups see Kaoshi_ID.
         * BeginTime, EndTime and Miniutecount behave the same way.
         */
        private int Kaoshi_ID;
        private String SJ_Name;
        private double SJ_FENZHI;
        private String BeginTime;
        private String EndTime;
        private int Miniutecount;
        private double db_FENZHI;
        private int db_count;

        public int getKaoshi_ID() {
            return Kaoshi_ID;
        }

        public void setKaoshi_ID(int kaoshi_ID) {
            Kaoshi_ID = kaoshi_ID;
        }

        public String getSJ_Name() {
            return SJ_Name;
        }

        public void setSJ_Name(String SJ_Name) {
            this.SJ_Name = SJ_Name;
        }

        public double getSJ_FENZHI() {
            return SJ_FENZHI;
        }

        public void setSJ_FENZHI(double SJ_FENZHI) {
            this.SJ_FENZHI = SJ_FENZHI;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String beginTime) {
            BeginTime = beginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public int getMiniutecount() {
            return Miniutecount;
        }

        public void setMiniutecount(int miniutecount) {
            Miniutecount = miniutecount;
        }

        public double getDb_FENZHI() {
            return db_FENZHI;
        }

        public void setDb_FENZHI(double db_FENZHI) {
            this.db_FENZHI = db_FENZHI;
        }

        public int getDb_count() {
            return db_count;
        }

        public void setDb_count(int db_count) {
            this.db_count = db_count;
        }
    }
}
