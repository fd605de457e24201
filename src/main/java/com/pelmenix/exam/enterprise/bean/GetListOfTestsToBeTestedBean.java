/*
 * Holds an exam list response: a status code and a list of exam rows. Each row keeps two int ids,
 * the paper name, full and earned marks as doubles, begin and end strings, a duration in minutes
 * and a Time int. WaitForTestAdapter reads the name, both marks, both times and the duration from
 * these rows.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

/**
 * 获取待考，已考考试列表接口
 */
public class GetListOfTestsToBeTestedBean {

    private String StatusCode;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int Kaoshi_ID;
        private int RESULT_ID;
        private String SJ_Name;
        /**
         * Full marks. The list adapter casts this to int for display, so a fractional total loses
         * its fraction there.
         */
        private double SJ_FENZHI;
        /**
         * Earned score, printed as a double by the adapter in every mode except 待考; it reads 0.0
         * when never set.
         */
        private double SJ_DEFEN;
        /**
         * Begin and end are raw strings. The adapter hands them to DateUtils.changeDate, declaring
         * the input pattern yyyy-MM-dd HH:mm:ss.
         */
        private String BeginTime;
        private String EndTime;
        /**
         * Duration in minutes, shown by the adapter as 考试时间：N分钟.
         */
        private int Miniutecount;
        private int Time;

        public double getSJ_DEFEN() {
            return SJ_DEFEN;
        }

        public void setSJ_DEFEN(double SJ_DEFEN) {
            this.SJ_DEFEN = SJ_DEFEN;
        }

        public int getTime() {
            return Time;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public int getKaoshi_ID() {
            return Kaoshi_ID;
        }

        public void setKaoshi_ID(int Kaoshi_ID) {
            this.Kaoshi_ID = Kaoshi_ID;
        }

        public int getRESULT_ID() {
            return RESULT_ID;
        }

        public void setRESULT_ID(int RESULT_ID) {
            this.RESULT_ID = RESULT_ID;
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

        public void setBeginTime(String BeginTime) {
            this.BeginTime = BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getMiniutecount() {
            return Miniutecount;
        }

        public void setMiniutecount(int Miniutecount) {
            this.Miniutecount = Miniutecount;
        }
    }
}
