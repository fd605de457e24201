/*
 * Pairs a StatusCode string with a list of ResultBean entries, each carrying kcID, startDate,
 * endDate, kcmc, kcContent, pxHours and image1. Setters store their arguments unchanged and
 * getters return them, so the list passed to setResult is the one later read back. An unset list
 * or string reads as null.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class InquireOfClassCoursesBean {

    /**
     * The field has a capital S but its accessors are getStatusCode and setStatusCode, so the bean
     * property is statusCode.
     */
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

    public static class ResultBean {
        private int kcID;
        /**
         * The start and end dates are plain strings, stored as given with no format check or
         * ordering between them.
         */
        private String startDate;
        private String endDate;
        private String kcmc;
        private String kcContent;
        /**
         * A double, so fractional values such as 1.5 are kept; the only other numeric field, kcID,
         * is an int.
         */
        private double pxHours;
        private String image1;

        public int getKcID() {
            return kcID;
        }

        public void setKcID(int kcID) {
            this.kcID = kcID;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getKcmc() {
            return kcmc;
        }

        public void setKcmc(String kcmc) {
            this.kcmc = kcmc;
        }

        public String getKcContent() {
            return kcContent;
        }

        public void setKcContent(String kcContent) {
            this.kcContent = kcContent;
        }

        public double getPxHours() {
            return pxHours;
        }

        public void setPxHours(double pxHours) {
            this.pxHours = pxHours;
        }

        public String getImage1() {
            return image1;
        }

        public void setImage1(String image1) {
            this.image1 = image1;
        }
    }
}
