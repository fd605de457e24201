/*
 * Robolectric tests that take an online exam from start to finish. From tile 8 the first pending
 * exam opens its details, and "进入考试" opens the paper in NewMockActivity. Questions are answered by
 * checking option views inside the pager's pages, and the confirmation dialog hands the paper in.
 * Scores are read from NewMockScoreActivity, and answers from the seed's examResults record with
 * RESULT_ID 101. setUp marks external storage as mounted for the question banks that are
 * downloaded before the paper opens.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;
import com.pelmenix.exam.enterprise.model.ExamScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking an online exam: its details, its question banks downloaded, the paper answered within its time
 * and handed in, the server's score shown.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineExaminationDetailsActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** From the signed-in home: tile 8, the first pending exam, its details, "进入考试"; returns the paper. */
    static NewMockActivity startExam(Activity home) {
        Activity exams = OnlineExaminationActivityTest.openExams(home);
        // The first of the two pending rows is the exam the checks below expect, 安全生产知识考试.
        OnlineExaminationActivityTest.tapRow(OnlineExaminationActivityTest.list(exams, "待考", 2), 0);
        final Activity details = AppHost.waitFor(OnlineExaminationDetailsActivity.class, 2000);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.text(details).contains("安全生产知识考试");
            }
        }, 5000);
        assertTrue(AppHost.text(details), AppHost.text(details).contains("考试时间：60分钟"));
        details.findViewById(R.id.in_exam).performClick();
        // The long wait leaves time for the banks to download before the paper opens.
        final NewMockActivity paper = AppHost.waitFor(NewMockActivity.class, 20000);
        assertNotNull("no paper opened", paper);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // answer reads pages through the pager's adapter, so the paper is returned only
                // once the adapter is set.
                return ((ViewPager) paper.findViewById(R.id.pager)).getAdapter() != null;
            }
        }, 5000);
        return paper;
    }

    /** Answers the question qid (of course 1, banks 102 and 103 in turn) by checking the views with the given numbers (1 = A or 正确). */
    static void answer(Activity paper, int qid, int... options) {
        // Bank 102's questions followed by bank 103's are taken as the paper's order, so i serves
        // as both the list position and the page index.
        List<Question> questions = new ArrayList<Question>(ShareInstance.dbUtil().getQuestionBySubjectWithOutType(1, 102));
        questions.addAll(ShareInstance.dbUtil().getQuestionBySubjectWithOutType(1, 103));
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQid() == qid) {
                // A view id is a base for the question's type, plus ten per page, plus the option
                // number. For example, a type-1 question on page 2 with option 1 gives 15000 + 20
                // + 1 = 15021. A type above 3 would throw an index error.
                int base = new int[]{0, 15000, 16000, 17000}[questions.get(i).getType()] + i * 10;
                ExamPagerAdapter pages = (ExamPagerAdapter) ((ViewPager) paper.findViewById(R.id.pager)).getAdapter();
                for (int option : options) {
                    ((CompoundButton) pages.getItemView(i).findViewById(base + option)).setChecked(true);
                }
            }
        }
    }

    /** Hands the paper in through the confirmation dialog, which says how many are left unanswered. */
    static void handIn(Activity paper, int unanswered) {
        paper.findViewById(R.id.btn_complete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message states the total of 9 questions and the number left unanswered, which must
        // match exactly.
        assertEquals("总计9道试题，您还有" + unanswered + "题没有作答，确认交卷吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void examIsDownloadedAnsweredAndScoredByTheServer() {
        NewMockActivity paper = startExam(AppHost.home());
        assertEquals(60, paper.getIntent().getIntExtra("examTime", 0));
        answer(paper, 1001, 1);        // true/false, right
        answer(paper, 1003, 1);        // single choice A, right
        answer(paper, 1005, 1, 2);     // multiple choice A,B of A,B,C: wrong
        // Three of the nine questions are answered, so six remain.
        handIn(paper, 6);
        Activity score = AppHost.waitFor(NewMockScoreActivity.class, 5000);
        String text = AppHost.text(score);
        assertTrue(text, text.contains("安全生产知识考试"));
        assertTrue(text, text.contains("总计：9题"));
        assertTrue(text, text.contains("总分：24.0分"));
        // The expected counts are 4.0 of 24.0 points, 2 right, 1 wrong and 6 unanswered, with 2 +
        // 1 + 6 = 9.
        assertEquals("4.0分", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("2题", ((TextView) score.findViewById(R.id.tv_correct)).getText().toString());
        assertEquals("1题", ((TextView) score.findViewById(R.id.tv_error)).getText().toString());
        assertEquals("6题", ((TextView) score.findViewById(R.id.tv_normal)).getText().toString());
        JSONObject answers = Seed.find("examResults", "RESULT_ID", 101).getJSONObject("answers");
        assertEquals("1", answers.getString("1001"));
        assertEquals("A", answers.getString("1003"));
        // Multiple choices are sent joined by commas, true/false as "1" and a single choice as its
        // letter.
        assertEquals("A,B", answers.getString("1005"));
        assertTrue(paper.isFinishing());
    }

    @Test
    public void paperIsCutToTheEndTimeAndHandedInWhenTimeRunsOut() {
        // EndTime is set 10 × 60000 + 30000 = 630000 ms, or 10.5 minutes, from now, so the
        // expected exam time drops from 60 to 11 minutes.
        Seed.find("onlineExams", "KaoshiID", 1).put("EndTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 10 * 60000 + 30000)));
        NewMockActivity paper = startExam(AppHost.home());
        assertEquals(11, paper.getIntent().getIntExtra("examTime", 0));
        answer(paper, 1002, 2);        // true/false 错误, right
        // Advancing the main looper by 11 minutes runs the timer out, and the paper is handed in
        // without the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        Activity score = AppHost.waitFor(NewMockScoreActivity.class, 5000);
        assertEquals("2.0分", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
        // The answer 错误 is recorded as "0", and one right true/false answer scores 2.0 points.
        assertEquals("0", Seed.find("examResults", "RESULT_ID", 101).getJSONObject("answers").getString("1002"));
    }

    @Test
    public void failedHandInKeepsTheScoreForTheTile() {
        final Activity home = AppHost.home();
        NewMockActivity paper = startExam(home);
        answer(paper, 1001, 1);
        JSONObject result = Seed.find("examResults", "RESULT_ID", 101);
        // Removing record 101 from the seed makes the hand-in fail.
        Seed.list("examResults").remove(result);
        handIn(paper, 8);
        AppHost.idle(1500);
        assertTrue(OnlineExaminationActivityTest.shown("交卷失败，成绩已保存，请在网络良好情况下点击在线考试重新提交"));
        // The kept score carries RESULT_ID 101, ready for the tile's resend tested in
        // OnlineExaminationActivityTest.
        String kept = home.getSharedPreferences("examScore", 0).getString("examScore", null);
        assertEquals(101, JSON.parseObject(kept, ExamScore.class).getRESULT_ID());
        // The removed record object is unchanged, so no answers were written to it.
        assertFalse(result.containsKey("answers"));
    }
}
