/*
 * Single callback that receives the AnswerDetail of a clicked answer-sheet item.
 */
package com.pelmenix.exam.enterprise.listener;

import com.pelmenix.exam.enterprise.model.AnswerDetail;

public interface AnswerSheetItemClick {
    public void answerItemClick(AnswerDetail ad);
}
