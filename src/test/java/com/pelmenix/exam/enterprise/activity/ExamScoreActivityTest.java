/*
 * Opens a finished online exam from the signed-in home and checks ExamScoreActivity, the
 * AnswerListActivity sheet and AnswerDetailActivity. openScore goes through the exams list and
 * waits until the reply's figures are shown. openSheet taps the summary's detail row and waits for
 * the three cells. cell() flattens one cell to its number, answer and background drawable id. A
 * question can be shown only if its bank is on the phone: the first test downloads it by starting
 * an exam, the second does not. The last test asks for a result id the server lacks.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reviewing a finished online exam: its score summary, the colour-coded answer sheet, and each question
 * with its correct answer and explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScoreActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
        // Each test runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** From the signed-in home: tile 8, the finished exam 消防安全测验, its summary. */
    static Activity openScore(Activity home) {
        Activity exams = OnlineExaminationActivityTest.openExams(home);
        OnlineExaminationActivityTest.tapRow(OnlineExaminationActivityTest.list(exams, "已考", 1), 0);
        // waitFor returns the screen of that class started within the limit; with 300 ms, the
        // later call returns null when none is started.
        final Activity score = AppHost.waitFor(ExamScoreActivity.class, 2000);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the layout's own label reads 用时; the reply's figures read 用时：
                return AppHost.text(score).contains("用时：");
            }
        }, 5000);
        return score;
    }

    /** The answer sheet opened from the summary, once its cells are laid out. */
    static RecyclerView openSheet(Activity score) {
        score.findViewById(R.id.detail_layout).performClick();
        Activity sheet = AppHost.waitFor(AnswerListActivity.class, 2000);
        final RecyclerView cells = (RecyclerView) sheet.findViewById(R.id.answer_list_recycler);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The exam has 3 questions, so 3 laid-out children means every cell is ready to
                // read and click.
                return cells.getChildCount() == 3;
            }
        }, 5000);
        return cells;
    }

    static String cell(RecyclerView cells, int i) {
        View cell = cells.getChildAt(i);
        return ((TextView) cell.findViewById(R.id.num_tv)).getText() + " " + ((TextView) cell.findViewById(R.id.answer_tv)).getText()
                + " " + shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    @Test
    public void finishedExamShowsScoreSheetAnswersAndExplanations() {
        Activity home = AppHost.home();
        // the exam's bank (消防安全) on the phone, as taking an exam downloads it
        OnlineExaminationDetailsActivityTest.startExam(home).finish();
        Activity score = openScore(home);
        String text = AppHost.text(score);
        assertTrue(text, text.contains("消防安全测验"));
        assertTrue(text, text.contains("总计：3题"));
        // The 3 questions are worth 8.0 in all, of which 6.0 was scored, with 2 right and 1 wrong.
        assertTrue(text, text.contains("总分：8.0分"));
        assertTrue(text, text.contains("6.0分"));
        assertTrue(text, text.contains("用时：18分钟30秒"));
        assertEquals("2题", ((TextView) score.findViewById(R.id.tv_correct)).getText().toString());
        assertEquals("1题", ((TextView) score.findViewById(R.id.tv_error)).getText().toString());

        RecyclerView cells = openSheet(score);
        // Cells 1 and 3 were answered right and keep round_radius; cell 2, answered A, gets
        // false_answer_round_radius.
        assertEquals("1 √ " + R.drawable.round_radius, cell(cells, 0));
        assertEquals("2 A " + R.drawable.false_answer_round_radius, cell(cells, 1));
        assertEquals("3 ABC " + R.drawable.round_radius, cell(cells, 2));

        Activity sheet = (Activity) cells.getContext();
        cells.getChildAt(1).performClick();
        // The detail page is passed whole as the extra data, here the fire-alarm question with
        // correct answer B.
        Activity detail = AppHost.waitFor(AnswerDetailActivity.class, 2000);
        String page = detail.getIntent().getStringExtra("data");
        assertTrue(page, page.contains("火灾报警电话是（ ）。") && page.contains("正确答案：B"));
        // The title's right icon shows the explanation in a dialog titled 题目解析.
        detail.findViewById(R.id.title_right_img).performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
                return shown != null && "题目解析".equals(String.valueOf(shadowOf(shown).getTitle()));
            }
        }, 5000);
        AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("火警电话是119，110为报警电话，120为急救电话。", shadowOf(memo).getMessage().toString());

        // a question without an explanation
        cells.getChildAt(0).performClick();
        detail = AppHost.waitFor(AnswerDetailActivity.class, 2000);
        assertTrue(detail.getIntent().getStringExtra("data").contains("正确答案：正确"));
        // Reset so the wait below ends only on the toast for this tap.
        ShadowToast.reset();
        detail.findViewById(R.id.title_right_img).performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 5000);
        assertEquals("该试题暂无解析", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionNotOnThePhoneCannotBeShown() {
        // Without the earlier startExam the bank is not downloaded, so tapping cell 2 toasts
        // 试题已被删除，无法查看 and no detail screen starts.
        RecyclerView cells = openSheet(openScore(AppHost.home()));
        ShadowToast.reset();
        cells.getChildAt(1).performClick();
        assertEquals("试题已被删除，无法查看", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.waitFor(AnswerDetailActivity.class, 300));
    }

    @Test
    public void sheetOfAResultTheServerDoesNotHaveClosesItsSpinner() {
        AppHost.home();
        // Result id 999 is unknown to the server; after the 加载失败 toast, the latest dialog, the
        // loading spinner, must be dismissed.
        AppHost.open(AnswerListActivity.class, new Intent().putExtra("result_id", 999));
        AppHost.awaitToast("加载失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
