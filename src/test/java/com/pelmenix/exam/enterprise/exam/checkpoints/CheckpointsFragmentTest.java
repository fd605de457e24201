/*
 * Plays the checkpoints tile of MainActivity against the seeded server. setUp runs
 * NewOfflineActivityTest.downloadLaws and opens MainActivity. post() opens a post's level grid and
 * waits until its levels are stored, level() taps one level, and play() answers every stored
 * question through MockActivityTest.answer and submits. The tests check these cases: a passed
 * level is posted to the seed's "cgScores" and unlocks the next, a failed one is not sent, a post
 * from another course shows its stems, and favouriting with no questions stores nothing.
 */
package com.pelmenix.exam.enterprise.exam.checkpoints;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.NewOfflineActivityTest;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.CgQuestion;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;
import com.pelmenix.exam.enterprise.exam.mock.MockActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older home's checkpoints tile: posts and levels from the server, a level played and its score sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckpointsFragmentTest {

    /**
     * The MainActivity opened in setUp; post() taps its tiles and waits on its list.
     */
    private Activity main;

    @Before
    public void setUp() {
        AppHost.start();
        // Runs the download helper on the newer home before MainActivity is opened.
        NewOfflineActivityTest.downloadLaws(AppHost.home());
        main = AppHost.open(MainActivity.class, new Intent());
    }

    /** Taps the checkpoints tile of the older home, then the first post (the named one, of post id cid); returns its level grid once loaded. */
    private Activity post(final int cid, String name) {
        ViewGroup tiles = (ViewGroup) main.findViewById(R.id.item_container);
        // The tile is found by tag 4 rather than by position. The null check lets the loop pass a
        // screen without the tile container.
        for (int i = 0; tiles != null && i < tiles.getChildCount(); i++) {
            // Comparing from Integer.valueOf(4) copes with tags that are null or not Integers.
            if (Integer.valueOf(4).equals(tiles.getChildAt(i).getTag())) {
                tiles.getChildAt(i).performClick();
            }
        }
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView posts = (ListView) main.findViewById(R.id.listView);
                return posts != null && posts.getAdapter() != null && posts.getAdapter().getCount() > 0;
            }
        }, 5000);
        ListView posts = (ListView) main.findViewById(R.id.listView);
        // On failure the message shows the whole screen text.
        assertTrue(AppHost.text(main), AppHost.text(main).contains(name));
        // Always opens the first row; the name is only checked to be on screen.
        shadowOf(posts).performItemClick(0);
        Activity levels = AppHost.waitNext(main, 5000);
        // The levels are stored (again on each visit, in place) and the grid redrawn when the screen's progress dialog closes.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are needed: the level info for cid must be stored, and the
                // latest dialog must be closed.
                return ShareInstance.dbUtil().getCgLevelInfo(cid) != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        }, 5000);
        return levels;
    }

    /** Taps level n of the grid; returns the level screen once its questions came, or null. */
    private static Activity level(Activity levels, int n) {
        ViewGroup grid = (ViewGroup) levels.findViewById(R.id.item_container);
        // n is 1-based, so level n's button is in child n - 1.
        grid.getChildAt(n - 1).findViewById(R.id.btn_check_point_item).performClick();
        // Gives null if no level screen starts within 3 s, which the locked-level test relies on.
        return AppHost.waitNext(levels, 3000);
    }

    /** Answers every question of the level, rightly or wrongly, and submits; returns the score screen. */
    private static Activity play(Activity level, int lid, boolean right) {
        // Reads cid 1's questions, so play fits the levels of post 1.
        List<CgQuestion> questions = ShareInstance.dbUtil().getCgQuestion(1, lid);
        for (int i = 0; i < questions.size(); i++) {
            CgQuestion q = questions.get(i);
            // The helper gets each question's type, correct flag, answer and answer count, so it
            // can give the right or a wrong answer.
            MockActivityTest.answer(level, i, q.getType(), q.getCorrect(), q.getCorrectAnswer(), q.getAnswerCount(), right);
        }
        level.findViewById(R.id.btn_complete).performClick();
        return AppHost.next(level);
    }

    @Test
    public void passedLevelIsSentAndTheServerOpensTheNext() {
        Activity levels = post(1, "安全员岗位");
        // Post 1 has three levels in the seed, and level 1 is lid 11.
        assertEquals(3, ((ViewGroup) levels.findViewById(R.id.item_container)).getChildCount());
        Activity level = level(levels, 1);
        assertTrue(level instanceof CheckpointsActivity);
        assertEquals(3, ShareInstance.dbUtil().getCgQuestion(1, 11).size());
        Activity score = play(level, 11, true);
        // Three right answers give a score of 6.
        assertTrue(AppHost.text(score), AppHost.text(score).contains("闯关成功") && AppHost.text(score).contains("得分：6分"));
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Seed.list("cgScores").size() > 0;
            }
        }, 5000);
        JSONObject sent = Seed.list("cgScores").getJSONObject(0);
        assertEquals(11, sent.getIntValue("lid"));
        assertEquals(6, sent.getIntValue("score"));
        assertEquals(2, sent.getIntValue("state"));
        // An end_time under 10^10 is a seconds count; a current time in milliseconds has 13
        // digits.
        assertTrue(sent.getLongValue("end_time") < 10000000000L);

        // Revisiting the post reloads the levels, and level 2 now opens.
        assertTrue(level(post(1, "安全员岗位"), 2) instanceof CheckpointsActivity);
    }

    @Test
    public void failedLevelIsNotSentAndTheNextStaysLocked() {
        Activity levels = post(1, "安全员岗位");
        Activity score = play(level(levels, 1), 11, false);
        assertTrue(AppHost.text(score), AppHost.text(score).contains("闯关失败"));
        // Leaves time for any send before checking that none happened.
        AppHost.idle(500);
        assertTrue(Seed.list("cgScores").isEmpty());
        levels = post(1, "安全员岗位");
        // A locked level starts nothing, so level() returns null and only the toast appears.
        assertEquals(null, level(levels, 2));
        assertEquals("您还没有解锁第2关哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelOfAPostWhoseBankWasNeverDownloadedShowsItsStems() {
        // The tile tagged 0 opens a screen whose select-course menu item raises a dialog. Item 1
        // there switches course, so post 2 ("电工岗位") is used.
        main.getWindow().getDecorView().findViewWithTag(0).performClick();
        AppHost.waitNext(main, 5000).onOptionsItemSelected(new RoboMenuItem(R.id.action_select_course));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity level = level(post(2, "电工岗位"), 1);
        List<CgQuestion> questions = ShareInstance.dbUtil().getCgQuestion(2, 21);
        for (int i = 0; i < questions.size(); i++) {
            // Page i's stem WebView has id 12000 + i; for example, the third page uses 12002.
            View page = ((ExamPagerAdapter) ((ViewPager) level.findViewById(R.id.pager)).getAdapter()).getItemView(i);
            String stem = shadowOf((WebView) page.findViewById(12000 + i)).getLastLoadDataWithBaseURL().data;
            // The seeded question text for that qid must appear in the HTML the WebView loaded.
            assertTrue(stem, stem.contains(Seed.find("questions", "qid", questions.get(i).getQid()).getString("question")));
        }
    }

    @Test
    public void favouriteOnALevelWithNoQuestionsDoesNothing() {
        // Lid 99 has no questions; tapping favourite before and after next must add no favourite.
        Activity level = AppHost.open(CheckpointsActivity.class, new Intent().putExtra("cid", 1).putExtra("lid", 99));
        level.findViewById(R.id.btn_favorite).performClick();
        level.findViewById(R.id.btn_next).performClick();
        level.findViewById(R.id.btn_favorite).performClick();
        assertTrue(ShareInstance.dbUtil().getAllFavorite().isEmpty());
    }
}
