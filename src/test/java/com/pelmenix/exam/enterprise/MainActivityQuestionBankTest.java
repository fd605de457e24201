/*
 * Robolectric tests drive the older MainActivity's question-bank tiles, which are found by integer
 * view tags. Each test checks the outcome both on screen, through AppHost.text, and in the local
 * database, through ShareInstance.dbUtil(). Data is built either through the UI (downloading a
 * subject, picking a default subject) or by writing error and favorite rows directly. Tiles 0 and
 * 1 start other screens, so tile() returns the next started activity. Tiles 2, 5 and 7 show a list
 * on main itself, so their tests click the tag and read R.id.listView from main.
 */
package com.pelmenix.exam.enterprise;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelmenix.exam.enterprise.activity.NewMySubjectActivityTest;
import com.pelmenix.exam.enterprise.activity.NewOfflineActivityTest;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.exam.browse.BrowseActivity;
import com.pelmenix.exam.enterprise.exam.errors.ErrorActivity;
import com.pelmenix.exam.enterprise.exam.favorites.FavoriteActivity;
import com.pelmenix.exam.enterprise.exam.mock.MockActivityTest;
import com.pelmenix.exam.enterprise.exam.offline.OfflineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older home's question-bank tiles: download with the course picker menu, my subjects, browse,
 * the error book and favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityQuestionBankTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Taps the tile with the given index on the older home and returns the screen it opens. */
    private static Activity tile(Activity main, int index) {
        // findViewWithTag compares with equals, so the int index is boxed and must match the
        // tile's Integer tag; an unknown index finds null and the click throws.
        main.getWindow().getDecorView().findViewWithTag(index).performClick();
        AppHost.idle(200);
        return AppHost.next(main);
    }

    @Test
    public void downloadsWithTheCoursePickerThenListsAndDeletesTheSubject() {
        AppHost.home();
        Activity main = AppHost.open(MainActivity.class, new Intent());
        Activity offline = tile(main, 0);
        assertTrue(offline instanceof OfflineActivity);
        // The offline screen opens with a list dialog, which item 0 answers before the course
        // picker is used.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The select-course menu item raises a second list dialog; its item 1 is course 2, as the
        // next assertion checks.
        offline.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_course));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, ShareInstance.cache().getDefaultCourseId());
        // The helper taps parent 电工基础 then child 安全用电 and returns the toast, which must be 下载完成;
        // after that, subject 203 of course 2 holds 3 questions locally.
        assertEquals("下载完成", NewOfflineActivityTest.tap(offline, "电工基础", "安全用电"));
        assertEquals(3, ShareInstance.dbUtil().getQuestionBySubjectID(2, 203).size());

        Activity mine = tile(main, 1);
        ListView list = (ListView) mine.findViewById(R.id.lv_select);
        shadowOf(list).performItemClick(0);
        AppHost.idle(200);
        assertTrue(AppHost.text(mine), AppHost.text(mine).contains("安全用电"));
        // A second click on the row asks to delete it; the positive button removes it, so
        // getMySubject(2, 203) returns null.
        shadowOf(list).performItemClick(0);
        NewMySubjectActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(ShareInstance.dbUtil().getMySubject(2, 203));
        mine.findViewById(R.id.btn_list_none).performClick();
        assertTrue(AppHost.next(mine).getClass().getSimpleName().equals("OfflineActivity"));
    }

    @Test
    public void errorBookAndFavoritesOpenTheirQuestions() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        ShareInstance.dbUtil().addErrorQuestion(1, 102, 1004);
        ShareInstance.dbUtil().addFavorite(1, 102, 1006);
        Activity main = AppHost.open(MainActivity.class, new Intent());

        main.getWindow().getDecorView().findViewWithTag(5).performClick();
        AppHost.idle(300);
        ListView list = (ListView) main.findViewById(R.id.listView);
        // The first click on row 0 shows the subject with its count of 1; the second click on the
        // same row starts ErrorActivity.
        shadowOf(list).performItemClick(0);
        AppHost.idle(200);
        assertTrue(AppHost.text(main), AppHost.text(main).contains("安全生产法规(总计:1题)"));
        shadowOf(list).performItemClick(0);
        assertTrue(AppHost.next(main) instanceof ErrorActivity);

        // Back leaves the error list and shows the tiles again, so the favorites tile, tag 7, can
        // be found.
        main.onBackPressed();
        AppHost.idle(300);
        main.getWindow().getDecorView().findViewWithTag(7).performClick();
        AppHost.idle(300);
        list = (ListView) main.findViewById(R.id.listView);
        shadowOf(list).performItemClick(0);
        AppHost.idle(200);
        shadowOf(list).performItemClick(0);
        Activity favorite = AppHost.next(main);
        assertTrue(favorite instanceof FavoriteActivity);
        AppHost.idle(300);
        assertTrue(AppHost.text(favorite), AppHost.text(favorite).contains("第1题/共1题"));
    }

    @Test
    public void browseListsTheDefaultSubjectWhoseQuestionsShowOnlyTheAnswerAreaOfTheirType() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        // Picks 安全基础知识 then 安全生产法规 on the new home as the default subject, which the browse tile
        // lists with its 7 questions.
        MockActivityTest.tap(home, R.id.question3_layout, "安全基础知识", "安全生产法规");
        Activity main = AppHost.open(MainActivity.class, new Intent());
        main.getWindow().getDecorView().findViewWithTag(2).performClick();
        AppHost.idle(300);
        assertTrue(AppHost.text(main), AppHost.text(main).contains("安全生产法规 | 总 数：7题"));
        shadowOf((ListView) main.findViewById(R.id.listView)).performItemClick(0);
        Activity browse = AppHost.next(main);
        assertTrue(browse instanceof BrowseActivity);
        // Indexed by question type minus one: type 1 maps to the judgment group, 2 to
        // radioGroup_item_container and 3 to answer_item_container.
        int[] areas = {R.id.radioGroup_judgment_item_container, R.id.radioGroup_item_container, R.id.answer_item_container};
        List<Question> questions = ShareInstance.dbUtil().getQuestionBySubjectID(1, 102);
        for (Question q : questions) {
            for (int type = 1; type <= 3; type++) {
                // Only the area of the question's own type is visible; for a type-2 question,
                // areas[1] must be visible and areas[0] and areas[2] hidden.
                assertEquals(q.getType() == type, browse.findViewById(areas[type - 1]).getVisibility() == View.VISIBLE);
            }
            browse.findViewById(R.id.btn_next).performClick();
        }
        // the bank comes back shorter than the position: the first question is the current one
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browse);
        // Deleting 1007 between pause and resume drops the bank from 7 questions to 6, so the
        // resumed screen must reload both the count and a valid position for tv_index.
        ShareInstance.dbUtil().getQuestionDao().delete(ShareInstance.dbUtil().getQuestion(1, 1007));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(browse);
        assertEquals("第1题/共6题", ((TextView) browse.findViewById(R.id.tv_index)).getText().toString());
    }
}
