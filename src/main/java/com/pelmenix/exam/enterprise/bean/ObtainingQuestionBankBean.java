/*
 * Holds an int COURSE_ID, a StatusCode string and a list of ResultBean entries, each with the ints
 * MULU_ID and psid. All accessors store and return values unchanged. Because ints default to 0, an
 * unset id cannot be told apart from an id of 0.
 */
package com.pelmenix.exam.enterprise.bean;

import java.util.List;

public class ObtainingQuestionBankBean {

    /**
     * getCOURSE_ID keeps the field's spelling, and bean introspection leaves a name starting with
     * two capitals as is, so the property is COURSE_ID.
     */
    private int COURSE_ID;
    private String StatusCode;
    private List<ResultBean> result;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public int getCOURSE_ID() {
        return COURSE_ID;
    }

    public void setCOURSE_ID(int COURSE_ID) {
        this.COURSE_ID = COURSE_ID;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int MULU_ID;
        private int psid;

        public int getPsid() {
            return psid;
        }

        public void setPsid(int psid) {
            this.psid = psid;
        }

        public int getMULU_ID() {
            return MULU_ID;
        }

        public void setMULU_ID(int MULU_ID) {
            this.MULU_ID = MULU_ID;
        }
    }
}
