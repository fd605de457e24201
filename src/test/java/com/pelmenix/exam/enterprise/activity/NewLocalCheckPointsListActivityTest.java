/*
 * Tests the checkpoint levels of tile 5 on a 60-question subject, category 3 and subject 302,
 * which yields three levels. The helpers download that subject and open its level grid. They also
 * tap a level button by position and answer a whole level from its database rows, rightly or
 * wrongly, before submitting. The tests check that level 2 stays locked until level 1 is passed,
 * that a failure is uploaded as level 0, and that passing all three levels sets the unlock back to
 * 1. A subject of 20 or fewer questions must finish its screen at once with a toast.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.LocalCgQuestion;
import com.pelmenix.exam.enterprise.exam.local_check_point.LocalCheckPointsActivity;
import com.pelmenix.exam.enterprise.exam.mock.MockActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 5: checkpoint levels built from a downloaded subject of more than 20 questions.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLocalCheckPointsListActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Downloads 班组安全 / 班组安全管理 / 岗位安全操作 (60 questions) and opens tile 5 on it. */
    private static Activity levels(Activity home) {
        // openOffline(home, 2) opens the offline list with argument 2, and tap downloads the named
        // subject and returns the text it ends with.
        assertEquals("下载完成", NewOfflineActivityTest.tap(NewOfflineActivityTest.openOffline(home, 2), "班组安全管理", "岗位安全操作"));
        return MockActivityTest.fromTile(home, R.id.question5_layout, "班组安全管理", "岗位安全操作");
    }

    /** Taps level n on the level grid and returns the screen it opens, or null. */
    private static Activity tapLevel(Activity list, int n) {
        // Level buttons are children of item_container in level order, so level n is child n − 1.
        ViewGroup grid = (ViewGroup) list.findViewById(R.id.item_container);
        ((Button) grid.getChildAt(n - 1).findViewById(R.id.btn_check_point_item)).performClick();
        // For a locked level no screen starts, and the tests expect null back in that case.
        return AppHost.next(list);
    }

    /** Answers every question of the level shown and submits; returns the score screen. */
    private static Activity play(Activity level, int n, boolean right) {
        // Level n's rows for category 3 and subject 302; index i is passed as the position of each
        // question on the level screen.
        List<LocalCgQuestion> questions = ShareInstance.dbUtil().getLocalCgQuestion(3, 302, n);
        for (int i = 0; i < questions.size(); i++) {
            LocalCgQuestion q = questions.get(i);
            // The flag right decides whether the stored correct answer is given or a wrong one.
            MockActivityTest.answer(level, i, q.getType(), q.getCorrect(), q.getCorrectAnswer(), q.getAnswerCount(), right);
        }
        level.findViewById(R.id.btn_complete).performClick();
        return AppHost.next(level);
    }

    @Test
    public void passingLevelOneUnlocksLevelTwo() {
        Activity home = AppHost.home();
        Activity list = levels(home);
        assertTrue(list instanceof NewLocalCheckPointsListActivity);
        // Sixty questions make 3 levels, and the grid shows one button for each.
        assertEquals(3, ShareInstance.dbUtil().getLocalCgLevelCount(3, 302));
        assertEquals(3, ((ViewGroup) list.findViewById(R.id.item_container)).getChildCount());
        assertEquals(null, tapLevel(list, 2));
        assertEquals("您还没有解锁第2关哦！", ShadowToast.getTextOfLatestToast());

        Activity level = tapLevel(list, 1);
        assertTrue(level instanceof LocalCheckPointsActivity);
        Activity score = play(level, 1, true);
        assertTrue(AppHost.text(score), AppHost.text(score).contains("闯关成功"));
        // Passing level 1 moves the unlock marker from 1 to 2.
        assertEquals(2, ShareInstance.cache().getLocalCheckPointUnlockInfo(3, 302));

        // The grid is opened again from the home so that it reflects the new unlock.
        list = MockActivityTest.fromTile(home, R.id.question5_layout, "班组安全管理", "岗位安全操作");
        assertTrue(tapLevel(list, 2) instanceof LocalCheckPointsActivity);
    }

    @Test
    public void failureIsReportedAsLevelZeroAndTheLastPassStartsAgain() {
        Activity home = AppHost.home();
        Activity list = levels(home);
        Activity score = play(tapLevel(list, 1), 1, false);
        assertTrue(AppHost.text(score), AppHost.text(score).contains("闯关失败"));
        // A failed level 1 leaves the unlock marker at 1.
        assertEquals(1, ShareInstance.cache().getLocalCheckPointUnlockInfo(3, 302));
        // Each pass reopens the grid, so level n + 1 is tapped on a grid that shows the unlock
        // just earned.
        for (int n = 1; n <= 3; n++) {
            play(tapLevel(list, n), n, true);
            list = MockActivityTest.fromTile(home, R.id.question5_layout, "班组安全管理", "岗位安全操作");
        }
        // The records reach the stub server in the background, so the test waits until at least
        // two are there.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Seed.list("cgRecords").size() >= 2;
            }
        }, 5000);
        JSONObject failed = Seed.list("cgRecords").getJSONObject(0);
        JSONObject last = Seed.list("cgRecords").getJSONObject(1);
        assertEquals("test", failed.getString("AccountName"));
        // A failed run is reported with current_gs 0, not with the level played.
        assertEquals(0, failed.getIntValue("current_gs"));
        assertEquals(3, last.getIntValue("current_gs"));
        assertEquals(3, last.getIntValue("total_gs"));
        assertEquals(302, last.getIntValue("mulu_id"));
        // Exactly two records arrive, the failure and the last level, so the passes of levels 1
        // and 2 are not uploaded.
        assertEquals(2, Seed.list("cgRecords").size());
        // After the third and final level, the unlock marker returns to 1.
        assertEquals(1, ShareInstance.cache().getLocalCheckPointUnlockInfo(3, 302));
    }

    @Test
    public void aSubjectOfTwentyQuestionsOrFewerHasNoLevels() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        Activity subjects = MockActivityTest.tap(home, R.id.question5_layout, "安全基础知识", "安全生产法规");
        // A screen that finishes in onCreate is not resumed: created only, as the system would.
        Activity list = Robolectric.buildActivity(NewLocalCheckPointsListActivity.class,
                shadowOf(subjects).getNextStartedActivity()).create().get();
        assertEquals("该科目暂不能闯关", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }
}
