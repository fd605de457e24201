/*
 * Drives the browse screen opened from tile 3 over a downloaded subject of seven questions. The
 * first test covers answering: a wrong pick reveals the answer and the right one moves on. It also
 * covers the explanation dialog, the show-answer toggle, starring, the position saved on pause, a
 * reply that arrives after finish, and the upload of the browse count on the home's next start.
 * The second test seeds a saved position and accepts the resume prompt. It then checks the stop at
 * the last question and the layout of a short-answer question, and that a bank shrunk below the
 * saved position restarts at question 1.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 3: browse the questions of a downloaded subject.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBrowseActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Reads the "question n of total" label, which most of the assertions compare against.
     */
    private static String index(Activity browse) {
        return ((TextView) browse.findViewById(R.id.tv_index)).getText().toString();
    }

    private static boolean answerShown(Activity browse) {
        // The answer counts as shown only when the correct-answer view is VISIBLE; INVISIBLE and
        // GONE both count as hidden.
        return browse.findViewById(R.id.tv_correct).getVisibility() == View.VISIBLE;
    }

    /** Opens browsing of 安全生产法规 from the home's tile 3. */
    static Activity openBrowse(Activity home) {
        // Tile 3 leads to the subject list in lv_select, and openMySubjects has already clicked
        // row 0 once. The second click on row 0 below starts the browse screen that AppHost.next
        // returns.
        Activity mine = NewMySubjectActivityTest.openMySubjects(home, R.id.question3_layout, R.id.lv_select);
        shadowOf((ListView) mine.findViewById(R.id.lv_select)).performItemClick(0);
        Activity browse = AppHost.next(mine);
        AppHost.idle(200);
        return browse;
    }

    @Test
    public void browsesAnswersStarsExplainsAndUploadsTheCount() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        Activity browse = openBrowse(home);
        assertTrue(browse instanceof NewBrowseActivity);
        assertEquals("第1题/共7题", index(browse));
        assertFalse(answerShown(browse));

        // 1001 is true: 错误 shows the answer, 正确 goes on.
        browse.findViewById(R.id.radioButtonError).performClick();
        assertTrue(answerShown(browse));
        assertEquals("答案：正确", ((TextView) browse.findViewById(R.id.tv_correct)).getText().toString());
        browse.findViewById(R.id.show_memo).performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the loading spinner is an AlertDialog too: wait for the explanation's own
                AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
                return shown != null && shown.isShowing() && shown.findViewById(R.id.dialog_tv) != null;
            }
        }, 5000);
        // The explanation text is read from the dialog's own dialog_tv view, not from the
        // activity.
        assertTrue(AppHost.text(browse), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_tv))
                .getText().toString().contains("第一责任人"));
        NewMySubjectActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
        // The right choice for 1001 now advances to question 2, whose answer starts hidden again.
        browse.findViewById(R.id.radioButtonCorrect).performClick();
        assertEquals("第2题/共7题", index(browse));
        assertFalse(answerShown(browse));

        browse.findViewById(R.id.btn_show_answer).performClick();
        assertEquals("答案：错误", ((TextView) browse.findViewById(R.id.tv_correct)).getText().toString());
        assertTrue(answerShown(browse));
        // A second tap hides the answer again, so the button toggles visibility.
        browse.findViewById(R.id.btn_show_answer).performClick();
        assertFalse(answerShown(browse));
        browse.findViewById(R.id.btn_favorite).performClick();
        // Starring writes to the database at once, for user 1 and question 1002, and the button
        // label switches to the starred text.
        assertTrue(ShareInstance.dbUtil().isFavorite(1, 1002));
        assertEquals("已收藏", ((TextView) browse.findViewById(R.id.btn_favorite)).getText().toString());
        browse.findViewById(R.id.btn_next).performClick();
        // 1003 is single choice, answer A: B shows the answer.
        browse.findViewById(R.id.radioButtonB).performClick();
        assertTrue(answerShown(browse));
        assertEquals("第3题/共7题", index(browse));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browse);
        // Pausing saves the zero-based index: question 3 on screen is stored as 2.
        assertEquals(2, ShareInstance.cache().getBrowsLocation(1, 102));
        // 1001's explanation asked for, then the screen left before the reply: no dialog comes up
        browse.findViewById(R.id.btn_previous).performClick();
        // Two steps back from question 3 reach 1001 again, and its explanation is then requested.
        browse.findViewById(R.id.btn_previous).performClick();
        browse.findViewById(R.id.show_memo).performClick();
        browse.finish();
        // Finishing before the reply and then settling lets the reply arrive at a finished screen.
        // The latest dialog must not be a showing explanation.
        AppHost.settle();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(last.isShowing() && last.findViewById(R.id.dialog_tv) != null);

        // The home's next start uploads the browse count.
        assertFalse(ShareInstance.dbUtil().getBrowseQuestionCount().isEmpty());
        // A fresh NewMainActivity sends the stored count, and browseCounts in the seed fills once
        // the stub server receives it.
        AppHost.open(NewMainActivity.class, new Intent());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !Seed.list("browseCounts").isEmpty();
            }
        }, 8000));
        JSONObject row = Seed.list("browseCounts").getJSONObject(0);
        // The uploaded row carries subject 102 and user 1, the ids browsed above.
        assertEquals(102, row.getIntValue("sid"));
        assertEquals(1, row.getIntValue("uid"));
    }

    @Test
    public void resumesAtTheSavedPositionAndStopsAtTheEnds() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        // Stores a zero-based position of 5, which the screen shows as question 6 of 7.
        ShareInstance.cache().setBrowsLocation(1, 102, 5);
        Activity browse = openBrowse(home);
        // With a saved position, the browse screen opens on a resume prompt, and the positive
        // answer jumps to that question.
        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(resume.isShowing());
        NewMySubjectActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("第6题/共7题", index(browse));
        browse.findViewById(R.id.btn_next).performClick();
        // From question 6 the first next reaches the last question, and the second is refused with
        // a toast, so the index stays at 7.
        browse.findViewById(R.id.btn_next).performClick();
        assertEquals("当前已经是最后一题", ShadowToast.getTextOfLatestToast());
        assertEquals("第7题/共7题", index(browse));
        // 1007 is a short answer: no choices, and the analysis page stands below.
        assertEquals(View.GONE, browse.findViewById(R.id.radioGroup_item_container).getVisibility());
        assertEquals(View.GONE, browse.findViewById(R.id.radioGroup_judgment_item_container).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browse);
        // Pausing on the last question stores 0 rather than 6, so a later visit starts at the
        // first question.
        assertEquals(0, ShareInstance.cache().getBrowsLocation(1, 102));
        // the bank comes back shorter than the position: the first question is the current one
        ShareInstance.dbUtil().getQuestionDao().delete(ShareInstance.dbUtil().getQuestion(1, 1007));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(browse);
        // On resume the former position no longer exists, so the index falls back to the first of
        // six.
        assertEquals("第1题/共6题", index(browse));
    }
}
