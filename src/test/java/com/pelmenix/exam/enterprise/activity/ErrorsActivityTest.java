/*
 * Fills the error book for course 1, subject 102 directly through dbUtil, then walks it from the
 * new home's tile 6. The walk covers the subject list with its count, paging and removal in
 * ErrorActivity, an ErrorActivity opened with no wrong questions left, and the empty-book message.
 * A second test adds a wrong answer under subject 101, which has no parent row, and checks that
 * the list stays open with only subject 102 counted.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.errors.ErrorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 6: the error book, grouped by subject, reviewed and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorsActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void wrongAnswersAreGroupedReviewedAndRemoved() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        // A mock exam records the wrong answers so.
        ShareInstance.dbUtil().addErrorQuestion(1, 102, 1002);
        ShareInstance.dbUtil().addErrorQuestion(1, 102, 1003);

        // Tile 6 opens the subject list, read through R.id.listView, which groups both errors
        // under 安全生产法规.
        Activity errors = NewMySubjectActivityTest.openMySubjects(home, R.id.question6_layout, R.id.listView);
        assertTrue(AppHost.text(errors), AppHost.text(errors).contains("安全生产法规(总计:2题)"));
        shadowOf((ListView) errors.findViewById(R.id.listView)).performItemClick(0);
        AppHost.idle(200);
        Activity error = AppHost.next(errors);
        assertTrue(error instanceof ErrorActivity);
        AppHost.idle(300);
        assertTrue(AppHost.text(error), AppHost.text(error).contains("第1题/共2题"));
        error.findViewById(R.id.btn_show_answer).performClick();
        assertEquals(View.VISIBLE, error.findViewById(13000).getVisibility());
        // Removing marks the button 已移除 and deletes only the current question, 1002; 1003 stays.
        error.findViewById(R.id.btn_delete).performClick();
        assertEquals("已移除", ((TextView) error.findViewById(R.id.btn_delete)).getText().toString());
        assertFalse(ShareInstance.dbUtil().isErrorQuestion(1, 1002));
        assertTrue(ShareInstance.dbUtil().isErrorQuestion(1, 1003));
        // Next moves to 1003, and removing it as well leaves getAllErrorQuestion empty.
        error.findViewById(R.id.btn_next).performClick();
        error.findViewById(R.id.btn_delete).performClick();
        assertTrue(ShareInstance.dbUtil().getAllErrorQuestion().isEmpty());
        // a subject with no wrong questions left: the buttons find no question and do nothing
        Activity none = AppHost.open(ErrorActivity.class, new Intent().putExtra("course_id", 1).putExtra("subject_id", 102));
        none.findViewById(R.id.btn_favorite).performClick();
        none.findViewById(R.id.show_memo).performClick();
        none.findViewById(R.id.btn_delete).performClick();
        assertTrue(ShareInstance.dbUtil().getAllErrorQuestion().isEmpty());

        errors.finish();
        NewOfflineActivityTest.tile(home, R.id.question6_layout);
        // With no errors left, tile 6 starts a screen saying 您还没有做错的题 instead of the subject list.
        Activity empty = AppHost.waitNext(home, 5000);
        assertTrue(AppHost.text(empty), AppHost.text(empty).contains("您还没有做错的题"));
    }

    @Test
    public void aWrongAnswerOfATopLevelSubjectKeepsTheBookOpen() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        ShareInstance.dbUtil().addErrorQuestion(1, 102, 1002);
        // 安全基础知识 (101) is at the top of the subject tree: it has no parent row.
        ShareInstance.dbUtil().addErrorQuestion(1, 101, 1003);
        Activity errors = NewMySubjectActivityTest.openMySubjects(home, R.id.question6_layout, R.id.listView);
        assertFalse(errors.isFinishing());
        // Only subject 102's error is counted under 安全生产法规, and the 101 row does not close the
        // screen.
        assertTrue(AppHost.text(errors), AppHost.text(errors).contains("安全生产法规(总计:1题)"));
    }
}
