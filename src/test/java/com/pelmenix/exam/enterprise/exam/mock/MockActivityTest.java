/*
 * Runs the mock-paper flow of question-bank tile 4. After NewOfflineActivityTest.downloadLaws
 * stores a subject, fromTile or tap picks course and subject rows by name, and MockActivity shows
 * a paper. The paper's question ids come from the last Exam stored for the default course and
 * subject. answer looks each question up in the local database and clicks option views by computed
 * id, so a test can choose right or wrong answers. Tests then check the result screen, the stored
 * Exam, the error-question and mock-count tables, and the count uploaded to Seed's mockCounts.
 */
package com.pelmenix.exam.enterprise.exam.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.NewMainActivity;
import com.pelmenix.exam.enterprise.activity.NewMySubjectActivity;
import com.pelmenix.exam.enterprise.activity.NewOfflineActivityTest;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Exam;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 4: a mock paper of the downloaded subject, answered, scored and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MockActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Opens the tile of the home, taps the rows with the given names and returns the screen they open. */
    public static Activity fromTile(Activity home, int tile, String... rows) {
        Activity subjects = tap(home, tile, rows);
        return AppHost.next(subjects);
    }

    /** Opens the tile of the home and taps the rows with the given names; returns the subject list. */
    public static Activity tap(Activity home, int tile, String... rows) {
        home.findViewById(tile).performClick();
        // The subject list may start after a delay, so waitNext allows up to 5000 ms.
        Activity subjects = AppHost.waitNext(home, 5000);
        ListView list = (ListView) subjects.findViewById(R.id.lv_select);
        for (String name : rows) {
            int row = -1;
            // Builds each row's view from the adapter, read afresh for every name so rows loaded
            // by the previous tap are searched; when two rows share a name, the last one is taken.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) item.findViewById(R.id.tv_subject)).getText().toString())) {
                    row = i;
                }
            }
            // An absent name fails with the list's text in the message.
            assertTrue(name + " in " + AppHost.text(subjects), row >= 0);
            shadowOf(list).performItemClick(row);
        }
        return subjects;
    }

    /**
     * Answers question i of the paper shown: rightly when right is true, else wrongly. Returns its
     * points, or -1 for a question the paper cannot grade.
     */
    static int answer(Activity paper, int i, boolean right) {
        // Question i is the i-th comma-separated id in the last exam's examQids, looked up under
        // the exam's cid.
        Exam exam = last(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId());
        Question q = ShareInstance.dbUtil().getQuestion(exam.getCid(), Integer.parseInt(exam.getExamQids().split(",")[i]));
        return answer(paper, i, q.getType(), q.getCorrect(), q.getCorrectAnswer(), q.getAnswerCount(), right)
                ? q.getScore() : -1;
    }

    /** Ticks the options of page i for a question of the given kind; false when it has none. */
    public static boolean answer(Activity paper, int i, int type, boolean correct, String answer, int options, boolean right) {
        View page = ((ExamPagerAdapter) ((ViewPager) paper.findViewById(R.id.pager)).getAdapter()).getItemView(i);
        // Kind 1 clicks id 15000 + i*10 + 1 when the stored correct flag equals right, else + 2;
        // for example, page 3 with correct false and right true clicks 15032.
        if (type == 1) {
            page.findViewById(15000 + i * 10 + (correct == right ? 1 : 2)).performClick();
        } else if (type == 2) {
            // Kind 2 turns the answer's first letter into an index; a wrong pick takes the next
            // option with wrap-around, and ids start at 1. For answer C of 4 options answered
            // wrongly, (2 + 1) % 4 = 3, so page 0 clicks 16004.
            int option = answer.charAt(0) - 'A';
            page.findViewById(16000 + i * 10 + (right ? option : (option + 1) % options) + 1).performClick();
        } else if (type == 3) {
            // Kind 3 ticks every letter of the answer when right, or only A when wrong; for
            // example, A,C on page 1 clicks 17011 and 17013.
            for (String letter : (right ? answer : "A").split(",")) {
                page.findViewById(17000 + i * 10 + letter.charAt(0) - 'A' + 1).performClick();
            }
        } else {
            // Any other kind has no clickable options here, so the caller treats the question as
            // ungradable.
            return false;
        }
        return true;
    }

    static Exam last(int cid, int sid) {
        java.util.List<Exam> exams = ShareInstance.dbUtil().getExam(cid, sid);
        // The newest exam is last in the list; with no exam stored, get(-1) throws.
        return exams.get(exams.size() - 1);
    }

    @Test
    public void paperIsCappedAnsweredScoredStoredAndItsCountUploaded() {
        JSONObject service = Seed.find("services", "code", "1001");
        // Setting questionsno to 5 on the seeded service caps the paper at five questions, which
        // the length check below confirms.
        service.put("questionsno", 5);
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        Activity paper = fromTile(home, R.id.question4_layout, "安全基础知识", "安全生产法规");
        assertTrue(paper instanceof MockActivity);
        Exam exam = last(1, 102);
        assertEquals(5, exam.getExamQids().split(",").length);

        // wrong stays -1 until the first gradable question, which is answered wrongly and its id
        // kept. Each later gradable question is answered rightly and added to score, while total
        // sums every graded question's points. So graded - 1 right answers and 1 error are
        // expected.
        int total = 0, score = 0, graded = 0, wrong = -1;
        for (int i = 0; i < 5; i++) {
            int points = answer(paper, i, wrong >= 0);
            if (points >= 0) {
                graded++;
                total += points;
                if (wrong < 0) {
                    wrong = Integer.parseInt(exam.getExamQids().split(",")[i]);
                } else {
                    score += points;
                }
            }
        }
        // Lets time pass before finishing, so the shown elapsed time is not 0分钟0秒.
        AppHost.idle(1100);
        paper.findViewById(R.id.btn_complete).performClick();
        Activity result = AppHost.next(paper);
        String shown = AppHost.text(result);
        // Sums are printed as floats, so a total of 10 is expected as "10.0分".
        assertTrue(shown, shown.contains("总计：" + graded + "题") && shown.contains("总分：" + (float) total + "分")
                && shown.contains((float) score + "分") && shown.contains("用户：测试用户"));
        assertFalse("elapsed time is shown: " + shown, shown.contains("用时：0分钟0秒"));

        exam = last(1, 102);
        assertTrue(exam.getSubmit());
        assertEquals(graded - 1, (int) exam.getCorrectCount());
        assertEquals(1, (int) exam.getErrorCount());
        assertEquals((float) score, exam.getScore(), 0.01);
        // The wrongly answered id is recorded as an error question of course 1, and one mock count
        // is queued locally.
        assertTrue(ShareInstance.dbUtil().isErrorQuestion(1, wrong));
        assertEquals(1, ShareInstance.dbUtil().getMockCount().size());

        // Opening the new home uploads the queued count; once Seed has it, the local queue is
        // expected to be empty.
        AppHost.open(NewMainActivity.class, new Intent());
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Seed.list("mockCounts").size() > 0;
            }
        }, 5000);
        JSONObject sent = Seed.list("mockCounts").getJSONObject(0);
        assertEquals(1, sent.getIntValue("uid"));
        assertEquals(102, sent.getIntValue("sid"));
        assertEquals((float) score, sent.getFloatValue("score"), 0.01);
        assertTrue(ShareInstance.dbUtil().getMockCount().isEmpty());
    }

    @Test
    public void blankPaperIsRefusedAndAMostlyBlankOneNeedsConfirming() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        Activity paper = fromTile(home, R.id.question4_layout, "安全基础知识", "安全生产法规");
        // Without a cap the paper has six questions.
        assertEquals(6, last(1, 102).getExamQids().split(",").length);
        paper.findViewById(R.id.btn_complete).performClick();
        // Finishing a blank paper only toasts and leaves submit null.
        assertEquals("您还没有答题哦！", ShadowToast.getTextOfLatestToast());
        assertNull(last(1, 102).getSubmit());

        int i = 0;
        // Skips kinds answer cannot click and answers the first gradable question rightly.
        while (answer(paper, i, true) < 0) {
            i++;
        }
        paper.findViewById(R.id.btn_complete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString(), shadowOf(confirm).getMessage().toString().contains("题没有作答，确认交卷吗？"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity result = AppHost.waitNext(paper, 2000);
        assertTrue(AppHost.text(result), AppHost.text(result).contains("总计：6题"));
        // Five of the six questions stay unanswered, and the stored normal count is expected to be
        // 5.
        assertEquals(5, (int) last(1, 102).getNormalCount());
    }

    @Test
    public void olderListMakesAPaperFromItsMenuAndShowsTheScoreOfADoneOne() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        Activity subjects = tap(home, R.id.question4_layout, "安全基础知识", "安全生产法规");
        // Takes the screen started by the subject taps off the queue so it is not taken as the
        // next screen; the list is opened directly instead.
        shadowOf(subjects).getNextStartedActivity();
        Activity list = AppHost.open(MockListActivity.class, new Intent());
        // The menu item builds a new paper, which the list shows as unfinished.
        assertTrue(list.onOptionsItemSelected(new RoboMenuItem(R.id.action_new_mock_exam)));
        AppHost.idle(200);
        assertTrue(AppHost.text(list), AppHost.text(list).contains("模拟考试未完成"));

        ListView rows = (ListView) list.findViewById(R.id.listView);
        shadowOf(rows).performItemClick(0);
        Activity paper = AppHost.next(list);
        // Question 0 must be gradable here; it is answered rightly.
        assertTrue(answer(paper, 0, true) > 0);
        paper.findViewById(R.id.btn_complete).performClick();
        // The other five questions are blank, so the confirm dialog appears and is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitNext(paper, 2000);

        list = AppHost.open(MockListActivity.class, new Intent());
        // The reopened list shows the paper as finished, and tapping it opens the score screen.
        assertTrue(AppHost.text(list), AppHost.text(list).contains("模拟考试已完成"));
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        Activity result = AppHost.next(list);
        assertTrue(result instanceof MockScoreActivity);
        assertTrue(AppHost.text(result), AppHost.text(result).contains("总计：6题"));
    }
}
