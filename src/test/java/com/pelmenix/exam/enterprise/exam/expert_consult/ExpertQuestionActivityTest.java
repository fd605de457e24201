/*
 * Tests the browsing, search, question-posting and my-questions screens reached from the older
 * home's expert tile. It also supplies the static helpers that CanAnswerActivityTest imports.
 * openExpert signs in and waits for the expert list and its tab grid. option, tap, tapRow, pull
 * and pickCategory act like a user on menus, views, list rows and the category popup, while rows,
 * waitRows, toast and alert read results back by polling AppHost.idleUntil for up to 5000 ms.
 * Tests check what the screens show and what landed in Seed, so they rely on its starting records,
 * such as two released questions and six question records.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older home's expert-consult tile: browsing, searching, posting a question and my questions.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertQuestionActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Signs in, opens the older home and taps its expert-consult tile; returns it with its list loaded. */
    static ExpertQuestionActivity openExpert(String account, String password) {
        // Connects and signs in before the home opens, so the home is built for that account.
        AppHost.connect("1001");
        AppHost.signIn(account, password);
        Activity main = AppHost.open(MainActivity.class, new Intent());
        AppHost.idle(100);
        ((ViewGroup) main.findViewById(R.id.item_container)).findViewWithTag(9).performClick();
        final ExpertQuestionActivity expert = (ExpertQuestionActivity) AppHost.waitNext(main, 5000);
        // Waits for both the first rows and the tab grid's adapter, since tests tap tabs right
        // after this returns.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(expert, R.id.pull_refresh_list) > 0
                        && ((GridView) expert.findViewById(R.id.gv_title)).getAdapter() != null;
            }
        }, 5000);
        AppHost.forgetStarted();
        return expert;
    }

    /** The rows a pull-to-refresh list shows. */
    static int rows(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // The adapter count includes header and footer views, so they are subtracted; for example,
        // a count of 4 with one header and one footer gives 2 rows. A list with no adapter yet
        // counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    /** Waits until the list shows the given number of rows; returns the screen's text. */
    static String waitRows(final Activity activity, final int id, final int count) {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The test is for equality, not "at least", so after a pull down from 13 rows the
                // wait lasts until the list has shrunk back to 10.
                return rows(activity, id) == count;
            }
        }, 5000);
        // Re-checks after the wait with the screen's text as the failure message, so a timeout
        // fails showing what was on screen.
        assertEquals(AppHost.text(activity), count, rows(activity, id));
        return AppHost.text(activity);
    }

    /** Taps row i of a pull-to-refresh list and opens the screen it starts. */
    static Activity tapRow(Activity activity, int id, int i) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // Adds the header count so that i counts data rows from 0.
        list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
        return AppHost.next(activity);
    }

    /** Pulls a pull-to-refresh list up (next page) or down (first page again) as a person would. */
    static void pull(Activity activity, int id, boolean up) {
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
        try {
            // The listener sits in a private field of PullToRefreshBase; reading it by reflection
            // fires the same callbacks a drag would, without a gesture. The screen must have set
            // an OnRefreshListener2, or the null listener throws below.
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
            if (up) {
                listener.onPullUpToRefresh(view);
            } else {
                listener.onPullDownToRefresh(view);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a missing field, are rethrown unchecked so the test
            // fails at once.
            throw new RuntimeException(e);
        }
    }

    /** Picks an entry of the option list (我要提问, 我的问题, 搜索问题, 分类查询, 回答问题, 已答问题). */
    static void option(ExpertQuestionActivity expert, int which) {
        expert.findViewById(R.id.title_right_img).performClick();
        // Positions follow the doc comment's order, from 0 for 我要提问 to 5 for 已答问题; the option
        // dialog must be the latest alert dialog, so this click directly follows the one that
        // opens it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** Taps the view with the given text that answers taps. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue(text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Matches on exact text and on a click listener, so a plain label with the same text is
        // passed over and the search goes on.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners()) {
            return view;
        }
        // Searches depth-first in child order; the first match wins, and null means nothing below
        // matched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the entries at the given positions of the category popup's columns, then 确定. */
    static void pickCategory(int... positions) {
        // Reads the latest popup the application showed, so the category popup must already be
        // open.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int[] columns = {R.id.lv_level1, R.id.lv_level2, R.id.lv_level3, R.id.lv_level4};
        // Clicks positions[i] in column i, left to right; for example, (0, 0, 0) picks the first
        // entry of three columns. More than four positions would run past the columns array.
        for (int i = 0; i < positions.length; i++) {
            ((ListView) popup.getContentView().findViewById(columns[i])).performItemClick(null, positions[i], 0);
        }
        tap(popup.getContentView(), "确定");
    }

    /** Waits for a toast and returns its text. */
    static String toast() {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Any toast ends the wait, so callers run ShadowToast.reset before the action to
                // keep an earlier toast from being returned.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest alert (not a progress dialog), once one with a message shows. */
    static String alert() {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                // ProgressDialog extends AlertDialog, so a loading dialog is skipped; the wait
                // also needs a non-empty message.
                return latest != null && !(latest instanceof ProgressDialog) && shadowOf(latest).getMessage() != null
                        && shadowOf(latest).getMessage().length() > 0;
            }
        }, 5000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void browsesReleasedQuestionsByTabAndLevelAndOpensOne() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        // Two released questions start out; the tab labels appear in the text joined by " | ", and
        // the fire-extinguisher question is listed above the high-voltage one.
        String shown = waitRows(expert, R.id.pull_refresh_list, 2);
        assertTrue(shown, shown.contains("全部 | 高压电气 | 配电柜 | 消防安全 | 机械设备 | 职业卫生"));
        assertTrue(shown, shown.indexOf("干粉灭火器怎样检查") < shown.indexOf("高压验电的顺序是什么"));

        // tab 消防安全
        ((GridView) expert.findViewById(R.id.gv_title)).performItemClick(null, 3, 0);
        // Tab position 3 is 消防安全, leaving only the fire-extinguisher question.
        shown = waitRows(expert, R.id.pull_refresh_list, 1);
        assertTrue(shown, shown.contains("干粉灭火器怎样检查") && !shown.contains("高压验电"));

        // 分类查询: 安全技术 > 电气安全 > 高压电气
        option(expert, 3);
        // Entry 3 opened the category popup; the first entry of each of three columns narrows the
        // list to 高压电气.
        pickCategory(0, 0, 0);
        shown = waitRows(expert, R.id.pull_refresh_list, 1);
        assertTrue(shown, shown.contains("高压验电的顺序是什么") && !shown.contains("干粉灭火器"));

        Activity detail = tapRow(expert, R.id.pull_refresh_list, 0);
        assertTrue(detail instanceof ExpertAnswerActivity);
        shown = AppHost.text(detail);
        // The detail shows the view count as 6, and once idle the stored count for record 1 is one
        // higher, 7.
        assertTrue(shown, shown.contains("先验低压后验高压") && shown.contains("测试用户") && shown.contains("查看(6)"));
        AppHost.idle(500);
        assertEquals(7, Seed.find("expertQuestions", "questionid", 1).getIntValue("views"));
    }

    @Test
    public void releasedQuestionsComeTenAPage() {
        // Adds eleven released questions numbered 10 to 20 (ids 110 to 120) to the two already
        // released, 13 in all: a first page of 10, then 3 more.
        for (int i = 10; i < 21; i++) {
            Seed.list("expertQuestions").add(JSONObject.parseObject("{questionid:" + (100 + i) + ",categoryid:12,"
                    + "title:'消防问题" + i + "',questioncontent:'内容',account:'zhangsan',submittime:'2024-07-" + i
                    + " 09:00:00',views:0,answerid:" + (100 + i) + ",answercontent:'回答',answeraccount:'wangwu',"
                    + "answertime:'2024-07-" + i + " 10:00:00',isrelease:1}"));
        }
        ExpertQuestionActivity expert = openExpert("test", "123456");
        String shown = waitRows(expert, R.id.pull_refresh_list, 10);
        // Later entries come first, so 消防问题20 is on page one and 消防问题10 is not.
        assertTrue(shown, shown.contains("消防问题20") && !shown.contains("消防问题10"));
        pull(expert, R.id.pull_refresh_list, true);
        waitRows(expert, R.id.pull_refresh_list, 13);
        ShadowToast.reset();
        // A third page has nothing to add, so the pull only toasts; the reset before it keeps
        // toast() to the new one.
        pull(expert, R.id.pull_refresh_list, true);
        assertEquals("没有更多", toast());
        // Pulling down reloads page one, dropping from 13 rows back to 10.
        pull(expert, R.id.pull_refresh_list, false);
        waitRows(expert, R.id.pull_refresh_list, 10);
    }

    @Test
    public void searchesReleasedQuestionsByTheirWords() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        option(expert, 2);
        Activity search = AppHost.next(expert);
        ((EditText) search.findViewById(R.id.et_input_search)).setText("灭火器");
        tap(search.getWindow().getDecorView(), "搜索");
        // Search results go to the pv_xiaohb list, not the browse list.
        String shown = waitRows(search, R.id.pv_xiaohb, 1);
        assertTrue(shown, shown.contains("干粉灭火器怎样检查"));

        // an empty search asks for every released question
        ((EditText) search.findViewById(R.id.et_input_search)).setText("");
        // An empty search term returns both released questions.
        tap(search.getWindow().getDecorView(), "搜索");
        waitRows(search, R.id.pv_xiaohb, 2);

        // Row 1 of the two results is the high-voltage question.
        Activity detail = tapRow(search, R.id.pv_xiaohb, 1);
        assertTrue(AppHost.text(detail), AppHost.text(detail).contains("高压验电的顺序是什么"));

        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.et_input_search)).setText("变压器");
        tap(search.getWindow().getDecorView(), "搜索");
        // A term with no match toasts and leaves zero rows.
        assertEquals("没有搜索到相关内容", toast());
        assertEquals(0, rows(search, R.id.pv_xiaohb));
    }

    @Test
    public void postsAQuestionThatThenShowsUnderMyQuestions() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        option(expert, 0);
        Activity post = AppHost.waitNext(expert, 5000);
        assertTrue(post instanceof ExpertPostQuestionActivity);
        AppHost.idle(300);
        ((EditText) post.findViewById(R.id.et_post_question_title)).setText("粉尘岗位口罩");
        ((EditText) post.findViewById(R.id.et_post_question_content)).setText("粉尘岗位应当佩戴哪一种防尘口罩？");
        post.findViewById(R.id.tv_postquestiontype).performClick();
        pickCategory(2); // 职业卫生, a leaf of the first column
        // The chosen leaf's name replaces the type field's text.
        assertEquals("职业卫生", ((TextView) post.findViewById(R.id.tv_postquestiontype)).getText().toString());
        tap(post.getWindow().getDecorView(), "提交");
        assertEquals("提交成功", toast());
        assertTrue(post.isFinishing());
        JSONObject sent = Seed.find("expertQuestions", "title", "粉尘岗位口罩");
        // The leaf at position 2 of the first column is stored as categoryid 3, under the
        // signed-in account.
        assertEquals(3, sent.getIntValue("categoryid"));
        assertEquals("test", sent.getString("account"));

        option(expert, 1);
        Activity mine = AppHost.next(expert);
        // the first tab's list first: a later reply would replace the tapped tab's
        waitRows(mine, R.id.myquestion_pull_refresh_list, 1);
        // The 待回答 tab now holds two rows: the seeded unanswered question and the new one.
        tap(mine.getWindow().getDecorView(), "待回答");
        String shown = waitRows(mine, R.id.myquestion_pull_refresh_list, 2);
        assertTrue(shown, shown.contains("粉尘岗位口罩") && shown.contains("职业卫生"));
    }

    @Test
    public void myQuestionsAreListedByStatus() {
        ExpertQuestionActivity expert = openExpert("test", "123456");
        option(expert, 1);
        Activity mine = AppHost.next(expert);
        assertTrue(mine instanceof MyQuestionAnswerActivity);
        String shown = waitRows(mine, R.id.myquestion_pull_refresh_list, 1);
        assertTrue(shown, shown.contains("干粉灭火器怎样检查") && shown.contains("状态:已回答|已发布"));

        tap(mine.getWindow().getDecorView(), "未通过");
        // Every tab here shows one row, so waitRows alone could return at once on the old list;
        // the idle lets the new tab's list load first.
        AppHost.idle(300);
        shown = waitRows(mine, R.id.myquestion_pull_refresh_list, 1);
        assertTrue(shown, shown.contains("检修时如何挂牌上锁") && shown.contains("状态:已回答|未发布"));

        tap(mine.getWindow().getDecorView(), "待回答");
        AppHost.idle(300);
        shown = waitRows(mine, R.id.myquestion_pull_refresh_list, 1);
        assertTrue(shown, shown.contains("噪声岗位的防护要求"));

        Activity detail = tapRow(mine, R.id.myquestion_pull_refresh_list, 0);
        // The unanswered question's detail shows 等待专家回答.
        assertTrue(AppHost.text(detail), AppHost.text(detail).contains("等待专家回答"));
    }

    @Test
    public void postingNeedsPermissionATitleAndTenCharacters() {
        // This account has neither the right to post nor expert rights.
        ExpertQuestionActivity expert = openExpert("zhangsan", "zs2024");
        option(expert, 0);
        assertEquals("您没有提问的权限", alert());
        assertNull(shadowOf(expert).getNextStartedActivity());
        option(expert, 4);
        AppHost.idle(300);
        // alert() takes the latest dialog with a message, and the previous alert already
        // qualifies, so the test idles first to let the new one show.
        assertEquals("您不是专家,没有答疑权限", alert());
        option(expert, 5);
        AppHost.idle(300);
        // Entries 4 and 5 give the same message, so the idle before this check matters in the same
        // way.
        assertEquals("您不是专家,没有答疑权限", alert());
        assertNull(shadowOf(expert).getNextStartedActivity());
        // 我的问题 opens without a check; its 我要提问 asks the server again
        option(expert, 1);
        Activity mine = AppHost.next(expert);
        // Clearing the dialogs makes alert() wait for one raised by 我要提问 rather than the earlier
        // identical one.
        ShadowAlertDialog.reset();
        tap(mine.getWindow().getDecorView(), "我要提问");
        assertEquals("您不是专家,没有答疑权限", alert());
        assertNull(shadowOf(mine).getNextStartedActivity());

        // Opens the form directly, past the permission checks, to test its own validation.
        Activity post = AppHost.open(ExpertPostQuestionActivity.class, new Intent());
        AppHost.idle(300);
        tap(post.getWindow().getDecorView(), "提交");
        // The checks run in order: title, then length, then type.
        assertEquals("标题不能为空", alert());
        ((EditText) post.findViewById(R.id.et_post_question_title)).setText("口罩");
        ((EditText) post.findViewById(R.id.et_post_question_content)).setText("防尘口罩怎么选？");
        tap(post.getWindow().getDecorView(), "提交");
        // 防尘口罩怎么选？ has 8 characters, under 10; the replacement text below has 14.
        assertEquals("问题要求10字以上", alert());
        ((EditText) post.findViewById(R.id.et_post_question_content)).setText("防尘口罩应该怎样选择才合适？");
        tap(post.getWindow().getDecorView(), "提交");
        assertEquals("请选择问题类型", alert());
        // a category that is not a leaf is not taken
        post.findViewById(R.id.tv_postquestiontype).performClick();
        ShadowToast.reset();
        // Picking only position 0 of the first column, which is not a leaf, toasts and leaves the
        // form open.
        pickCategory(0);
        assertEquals("请选择到最后一级", toast());
        assertFalse(post.isFinishing());
        // Still six records, so none of the refused posts was stored.
        assertEquals(6, Seed.list("expertQuestions").size());
    }
}
