/*
 * Holds the id and name of one question-and-answer entry; the shown code only writes these fields.
 */
package com.pelmenix.exam.enterprise.exam.question_answer;

/**
 * One hit of search_questions_and_answers.
 */
public class QuestionAndAnswer {
    private int qaId;
    private String name;

    public void setQaId(int qaId) {
        this.qaId = qaId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
