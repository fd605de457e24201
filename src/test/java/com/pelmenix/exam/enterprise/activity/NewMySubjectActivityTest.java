/*
 * Tests the my-subjects screen of tile 2 and what deleting a subject removes. openMySubjects opens
 * a tile and taps the first row, and answer presses a button on the latest dialog. Deleting the
 * only downloaded subject removes its unzipped folder, questions, error rows, favorites and
 * parent. It then shows the empty notice, whose button leads to offline download. Deleting one of
 * two subjects keeps the parent with the remaining one, and a negative answer keeps everything.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 2: my downloaded subjects, deleted with everything that hangs on them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMySubjectActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Opens a tile of the home that leads to my subjects and taps the first parent row. */
    public static Activity openMySubjects(Activity home, int tile, int list) {
        NewOfflineActivityTest.tile(home, tile);
        // waitNext gives the screen the tile started, waiting up to 5000 ms for it.
        Activity mine = AppHost.waitNext(home, 5000);
        shadowOf((ListView) mine.findViewById(list)).performItemClick(0);
        AppHost.idle(200);
        return mine;
    }

    /** Answers the latest dialog with the given button. */
    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The short idle lets the click's work run before the caller checks its effects.
        AppHost.idle(200);
    }

    @Test
    public void deletingTheLastSubjectEmptiesTheListAndOffersTheDownload() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        // An error row and a favorite on subject 102 that the deletion must also remove.
        ShareInstance.dbUtil().addErrorQuestion(1, 102, 1001);
        ShareInstance.dbUtil().addFavorite(1, 102, 1002);
        Activity mine = openMySubjects(home, R.id.question2_layout, R.id.lv_select);
        assertTrue(AppHost.text(mine), AppHost.text(mine).contains("安全生产法规"));

        shadowOf((ListView) mine.findViewById(R.id.lv_select)).performItemClick(0);
        // Clicking the subject asks for confirmation, and the positive answer starts the deletion.
        answer(DialogInterface.BUTTON_POSITIVE);
        final File unzip = new File(Environment.getExternalStorageDirectory(), HttpServiceAPI.getDir() + "/questions/unzip/1/102/");
        // The folder for 1/102 under questions/unzip goes away asynchronously, so its absence is
        // polled for up to 3000 ms.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !unzip.exists();
            }
        }, 3000));
        assertNull(ShareInstance.dbUtil().getMySubject(1, 102));
        assertTrue(ShareInstance.dbUtil().getQuestionBySubjectID(1, 102).isEmpty());
        assertTrue(ShareInstance.dbUtil().getAllErrorQuestion().isEmpty());
        assertTrue(ShareInstance.dbUtil().getAllFavorite().isEmpty());
        // With no subject left, the parent query returns null, not an empty list.
        assertNull(ShareInstance.dbUtil().getAllMySubjectParent());

        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_notice).getVisibility());
        mine.findViewById(R.id.btn_list_none).performClick();
        assertTrue(AppHost.next(mine) instanceof NewOfflineActivity);
    }

    @Test
    public void aSubjectWithSiblingsLeavesItsParent() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        assertEquals("下载完成", NewOfflineActivityTest.tap(NewOfflineActivityTest.openOffline(home, 0), "安全基础知识", "消防安全"));
        Activity mine = openMySubjects(home, R.id.question2_layout, R.id.lv_select);
        shadowOf((ListView) mine.findViewById(R.id.lv_select)).performItemClick(0);
        // A negative answer cancels, so subject 102's questions remain.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShareInstance.dbUtil().getQuestionBySubjectID(1, 102).isEmpty());
        shadowOf((ListView) mine.findViewById(R.id.lv_select)).performItemClick(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        String shown = AppHost.text(mine);
        assertTrue(shown, shown.contains("消防安全") && !shown.contains("安全生产法规"));
        // One parent remains, holding the other downloaded subject.
        assertEquals(1, ShareInstance.dbUtil().getAllMySubjectParent().size());
    }
}
