/*
 * Robolectric tests of tile 8. The exam screen has two tabs, fragments titled 待考 and 已考, whose
 * lists fill from the seed's exams. A score left in the "examScore" shared preferences after a
 * failed hand-in is sent before the screen opens. OnlineExaminationDetailsActivityTest reuses the
 * static helpers to reach the paper, tap rows and look for alerts. kept builds the JSON that the
 * preference holds, and a successful resend writes its answers to the seed's examResults record
 * with the matching RESULT_ID.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.model.ExamScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 8: the pending (待考) and finished (已考) online exam lists, and a score kept after a
 * failed submission being sent again first.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineExaminationActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Taps tile 8 of the home once it is shown and returns the screen it opens. */
    static Activity openExams(Activity home) {
        tapTile(home);
        // waitFor gives null when the screen does not open in time, which
        // failedResendKeepsTheScore relies on.
        return AppHost.waitFor(OnlineExaminationActivity.class, 5000);
    }

    /** Taps tile 8 (在线考试) once the home shows it. */
    static void tapTile(final Activity home) {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.question8_layout) != null;
            }
        }, 20000);
        home.findViewById(R.id.question8_layout).performClick();
    }

    /** The list of the tab with the given title, once it has the given number of rows. */
    static ListView list(Activity exams, String title, final int rows) {
        for (Fragment f : ((AppCompatActivity) exams).getSupportFragmentManager().getFragments()) {
            // Tabs are matched by the "title" argument each fragment was created with; a fragment
            // without arguments would throw here.
            if (title.equals(f.getArguments().getString("title"))) {
                final ListView list = (ListView) f.getView().findViewById(R.id.test_list);
                AppHost.idleUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        // The wait is for an exact row count, not just a non-empty list, so a list
                        // that is still filling is not read too early.
                        return list.getAdapter().getCount() == rows;
                    }
                }, 5000);
                return list;
            }
        }
        // If no tab has the title, the test fails and the error names the title.
        throw new AssertionError(title);
    }

    /** Whether an alert (platform or support library) with the message has been shown. */
    static boolean shown(String message) {
        // Every dialog shown so far is searched, comparing the text of the view with
        // android.R.id.message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View text = d.findViewById(android.R.id.message);
            if (text instanceof TextView && message.equals(((TextView) text).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Taps a row as a person would. */
    static void tapRow(ListView list, int row) {
        // The list's item click listener is called with a freshly built row view, its position and
        // its id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
    }

    /** A score as the exam screen keeps it after a failed submission: 1001 true, 1003 "B", 1005 unanswered. */
    static String kept(int resultId) {
        List<QuestionModel> questions = new ArrayList<QuestionModel>();
        for (int qid : new int[]{1001, 1003, 1005}) {
            QuestionModel qm = new QuestionModel();
            qm.setQid(qid);
            // The answer list set below runs parallel to these questions: "1", "B" and "" for
            // 1001, 1003 and 1005.
            qm.setUserAnswerCorrect(qid == 1005 ? 0 : 2);
            questions.add(qm);
        }
        ExamScore score = new ExamScore();
        score.setExamData(questions);
        score.setAnswerList(Arrays.asList("1", "B", ""));
        // The start and end times are ten minutes apart: 1700000600000 − 1700000000000 = 600000
        // ms.
        score.setStartTime(1700000000000L);
        score.setEndTime(1700000600000L);
        score.setRESULT_ID(resultId);
        // The JSON is stored unchanged under "examScore", so failedResendKeepsTheScore can compare
        // it string for string.
        return JSON.toJSONString(score);
    }

    @Test
    public void tileShowsPendingAndFinishedExams() {
        Activity exams = openExams(AppHost.home());
        assertTrue(exams instanceof OnlineExaminationActivity);
        ListView pending = list(exams, "待考", 2);
        ListView finished = list(exams, "已考", 1);
        String text = AppHost.text(exams);
        assertEquals(2, pending.getAdapter().getCount());
        assertTrue(text, text.contains("安全生产知识考试（24分）"));
        assertTrue(text, text.contains("电工安全技能考试（22分）"));
        assertEquals(1, finished.getAdapter().getCount());
        assertTrue(text, text.contains("消防安全测验（8分）"));
        assertTrue(text, text.contains("得分：6.0"));
    }

    @Test
    public void storedScoreIsSentAgainBeforeTheListsOpen() {
        Activity home = AppHost.home();
        home.getSharedPreferences("examScore", 0).edit().putString("examScore", kept(101)).apply();
        Activity exams = openExams(home);
        assertTrue(exams instanceof OnlineExaminationActivity);
        // After a successful resend the key is removed.
        assertNull(home.getSharedPreferences("examScore", 0).getString("examScore", null));
        JSONObject result = Seed.find("examResults", "RESULT_ID", 101);
        assertEquals("1", result.getJSONObject("answers").getString("1001"));
        assertEquals("B", result.getJSONObject("answers").getString("1003"));
        // Only two answers reach the server, because 1005's empty answer is left out.
        assertEquals(2, result.getJSONObject("answers").size());
        // the exam is no longer pending but finished
        assertEquals(1, list(exams, "待考", 1).getAdapter().getCount());
        assertEquals(2, list(exams, "已考", 2).getAdapter().getCount());
    }

    @Test
    public void failedResendKeepsTheScore() {
        Activity home = AppHost.home();
        // This kept score names RESULT_ID 999 instead of 101. The test expects the resend to fail:
        // no exam screen opens within 1.5 seconds, the preference keeps the same string, and the
        // alert is shown.
        String kept = kept(999);
        home.getSharedPreferences("examScore", 0).edit().putString("examScore", kept).apply();
        tapTile(home);
        assertNull(AppHost.waitFor(OnlineExaminationActivity.class, 1500));
        assertEquals(kept, home.getSharedPreferences("examScore", 0).getString("examScore", null));
        assertTrue(shown("交卷上次成绩失败，请在网络良好情况下重新提交本次成绩"));
        // Record 101 still has no answers, so nothing was written to it.
        assertFalse(Seed.find("examResults", "RESULT_ID", 101).containsKey("answers"));
    }
}
