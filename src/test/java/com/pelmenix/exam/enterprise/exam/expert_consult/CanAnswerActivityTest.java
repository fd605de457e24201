/*
 * Drives the expert's answering screens end to end in Robolectric. Each test opens the expert list
 * with the helpers imported from ExpertQuestionActivityTest, then moves through the answer, detail
 * and edit screens by taps and options-menu items. It checks both the toast or alert shown and the
 * expertQuestions record in Seed. answerForm is the shared route to a blank answer form for
 * question 5, the seed's open question. The tests rely on the seed's starting records, such as
 * question 1 being answered by the signed-in account.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stub.Seed;

import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.alert;
import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.openExpert;
import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.option;
import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.rows;
import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.tap;
import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.tapRow;
import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.toast;
import static com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The expert's side of the expert-consult tile: answering open questions, my answers and editing one.
 */
@RunWith(RobolectricTestRunner.class)
public class CanAnswerActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** From the expert screen: 回答问题, the open question at row i, then 回答. */
    static Activity answerForm(ExpertQuestionActivity expert, int i) {
        // Entry 4 is 回答问题; for a non-expert it raises an alert instead, so waitNext allows up to
        // 5000 ms for the next screen to start.
        option(expert, 4);
        Activity open = AppHost.waitNext(expert, 5000);
        assertTrue(open instanceof CanAnswerActivity);
        // Blocks until the open list shows exactly one row, the seed's single open question, so
        // callers pass i = 0.
        waitRows(open, R.id.pull_refresh_can_answer_list, 1);
        Activity detail = tapRow(open, R.id.pull_refresh_can_answer_list, i);
        assertTrue(detail instanceof DetailsOfProblemActivity);
        tap(detail.getWindow().getDecorView(), "回答");
        // Tapping 回答 finishes the detail screen, and AppHost.next returns the form it started.
        assertTrue(detail.isFinishing());
        return AppHost.next(detail);
    }

    @Test
    public void answersAnOpenQuestionThatThenShowsWhenBrowsing() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        Activity form = answerForm(expert, 0);
        assertTrue(form instanceof ExpertPostAnswerActivity);
        // Checks the stored view count of question 5 after its detail has been shown, before
        // anything is posted.
        assertEquals(3, Seed.find("expertQuestions", "questionid", 5).getIntValue("views"));
        ((EditText) form.findViewById(R.id.et_input_answer)).setText("每季度至少停电清扫一次，潮湿环境缩短周期。");
        ShadowToast.reset();
        // Posting is an options-menu item, so the test calls onOptionsItemSelected directly;
        // ShadowToast.reset just before it keeps toast() from returning an older toast.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.item_post_answer));
        assertEquals("回答已提交", toast());
        assertTrue(form.isFinishing());
        // Re-reads the record: the answering account is now the signed-in one and isrelease is 1,
        // which lets the question appear in the browse list below.
        JSONObject q = Seed.find("expertQuestions", "questionid", 5);
        assertEquals("test", q.getString("answeraccount"));
        assertEquals(1, q.getIntValue("isrelease"));
        // The form starts the my-answers screen, which should hold three rows: the new answer plus
        // the two this account already had.
        Activity mine = AppHost.next(form);
        assertTrue(mine instanceof MyAnswerActivity);
        assertTrue(waitRows(mine, R.id.pull_refresh_can_answer_list, 3).contains("配电柜多久清扫一次"));

        // tab 配电柜
        ((GridView) expert.findViewById(R.id.gv_title)).performItemClick(null, 2, 0);
        // Tab position 2 is 配电柜, because position 0 is 全部; its list now holds the newly released
        // question.
        String shown = waitRows(expert, R.id.pull_refresh_list, 1);
        assertTrue(shown, shown.contains("配电柜多久清扫一次"));
    }

    @Test
    public void editsMyAnswerAndUnreleasesIt() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        // Entry 5 is 已答问题, this account's answers; the indexOf check asserts their order on
        // screen.
        option(expert, 5);
        Activity mine = AppHost.waitNext(expert, 5000);
        assertTrue(mine instanceof MyAnswerActivity);
        String shown = waitRows(mine, R.id.pull_refresh_can_answer_list, 2);
        assertTrue(shown, shown.indexOf("疏散通道能否堆放物品") < shown.indexOf("高压验电的顺序是什么"));

        // Row 1, the second listed, is the high-voltage question, record 1 in the seed.
        Activity detail = tapRow(mine, R.id.pull_refresh_can_answer_list, 1);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.item_updat_answer));
        Activity edit = AppHost.next(detail);
        assertTrue(edit instanceof ExpertUpdataAnswerActivity);
        EditText text = (EditText) edit.findViewById(R.id.et_input_answer);
        assertEquals("先验低压后验高压，先验下层后验上层，逐相验电。", text.getText().toString());
        text.setText("先验低压后验高压，先验下层后验上层，逐相验电并记录。");
        ((Switch) edit.findViewById(R.id.sw_fabu)).setChecked(false);
        ShadowToast.reset();
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.item_post_answer));
        assertEquals("回答已修改", toast());
        JSONObject q = Seed.find("expertQuestions", "questionid", 1);
        assertEquals("先验低压后验高压，先验下层后验上层，逐相验电并记录。", q.getString("answercontent"));
        assertEquals(0, q.getIntValue("isrelease"));

        // no longer released: tab 高压电气 has nothing
        ShadowToast.reset();
        ((GridView) expert.findViewById(R.id.gv_title)).performItemClick(null, 1, 0);
        // Tab position 1 is 高压电气; with its only released question withdrawn, the list toasts 没有更多
        // and shows zero rows.
        assertEquals("没有更多", toast());
        assertEquals(0, rows(expert, R.id.pull_refresh_list));
    }

    @Test
    public void shortAnswersAndOthersAnswersAreRefused() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        // 干粉灭火器怎样检查 was answered by wangwu
        Activity detail = tapRow(expert, R.id.pull_refresh_list, 0);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.item_updat_answer));
        assertEquals("只能修改自己回答的问题", alert());
        assertEquals(null, AppHost.next(detail));

        Activity form = answerForm(expert, 0);
        ((EditText) form.findViewById(R.id.et_input_answer)).setText("定期清扫即可。");
        // The seven-character answer 定期清扫即可。 is under the ten-character minimum, so the post is
        // refused.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.item_post_answer));
        assertEquals("回答要求10字以上", alert());
        // Idles so any late save would reach the seed; answerid staying 0 shows nothing was
        // stored.
        AppHost.idle(300);
        assertEquals(0, Seed.find("expertQuestions", "questionid", 5).getIntValue("answerid"));
    }
}
