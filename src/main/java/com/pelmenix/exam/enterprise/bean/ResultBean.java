package com.pelmenix.exam.enterprise.bean;

/**
 * Reply of the second server that carries only a message: {"StatusCode", "result"}. StudentRegistration,
 * CourseCheck, ClassTeacherEvaluation and InsetreDetailsOfTheInvestigation answer with it.
 */
public class ResultBean {
    private String StatusCode;
    private String result;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getResult() {
        return result;
    }
}
