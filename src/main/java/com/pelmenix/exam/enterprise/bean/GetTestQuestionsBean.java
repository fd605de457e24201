package com.pelmenix.exam.enterprise.bean;

/**
 * Reply of GetTestQuestions; only the status is read.
 */
public class GetTestQuestionsBean {
    private String StatusCode;

    public String getStatusCode() {
        return StatusCode;
    }
}
