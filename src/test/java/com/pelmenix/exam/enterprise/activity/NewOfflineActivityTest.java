/*
 * Robolectric tests that open the signed-in home's tile 1, pick a course in the alert-dialog
 * picker, then tap subject rows by name until a toast reports the result. openOffline combines the
 * tile tap and the picker click. tap finds each row by reading the screen's private "subjects"
 * list, so the tests and downloadLaws build on these helpers instead of handling views themselves.
 * Results are checked in the database behind ShareInstance.dbUtil(), in the unzipped files on
 * external storage and in the screen's text.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 1: pick a course and a subject and download it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOfflineActivityTest {

    @Before
    public void setUp() {
        // Every test starts from a fresh AppHost.start, and the helpers expect a started host.
        AppHost.start();
    }

    /** Opens tile 1 of the signed-in home, picks the course at the given index and returns the screen. */
    static Activity openOffline(Activity home, int course) {
        tile(home, R.id.question1_layout);
        Activity offline = AppHost.waitNext(home, 5000);
        AppHost.idle(200);
        // The picker is optional: if no dialog is showing, the course index is ignored and the
        // screen is returned as it is.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        if (picker != null && picker.isShowing()) {
            shadowOf(picker).clickOnItem(course);
            AppHost.idle(300);
        }
        return offline;
    }

    /** Taps a tile of the home's question-bank tab once the tab is shown. */
    public static void tile(final Activity home, final int id) {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(id) != null;
            }
        }, 5000);
        // The wait matters because the tab's views may not be inflated yet, and performClick on a
        // null lookup would throw.
        home.findViewById(id).performClick();
    }

    /** Taps the rows with the given names in turn, the last one starting its download. */
    public static String tap(Activity offline, String... names) {
        // Resetting toasts first means the later wait sees only a toast raised by these taps, not
        // one left by an earlier call.
        ShadowToast.reset();
        ListView list = (ListView) offline.findViewById(R.id.lv_select);
        for (String name : names) {
            AppHost.idle(200);
            int row = -1;
            // The scan does not stop at the first match, so with duplicate names the last matching
            // row wins; names come from listItem, not from the row views.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((Subject) listItem(offline, i)).getName())) {
                    row = i;
                }
            }
            // The failure message carries the screen's text, so a missing name shows what was
            // actually listed.
            assertTrue(name + " in " + AppHost.text(offline), row >= 0);
            shadowOf(list).performItemClick(row);
        }
        // Only the last tap is expected to raise a toast, and the 15-second wait covers the
        // download; the result is null if no toast came.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 15000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Object listItem(Activity offline, int i) {
        try {
            // The activity's declared field "subjects" is read by reflection, so this depends on
            // that field name and on the list matching the adapter rows; any failure is rethrown
            // unchecked and fails the test.
            java.lang.reflect.Field f = offline.getClass().getDeclaredField("subjects");
            f.setAccessible(true);
            return ((java.util.List<?>) f.get(offline)).get(i);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Downloads 安全生产 / 安全基础知识 / 安全生产法规 from the home's tile 1. */
    public static void downloadLaws(Activity home) {
        assertEquals("下载完成", tap(openOffline(home, 0), "安全基础知识", "安全生产法规"));
    }

    @Test
    public void downloadsASubjectIntoMySubjects() {
        Activity home = AppHost.home();
        Activity offline = openOffline(home, 0);
        assertEquals("下载完成", tap(offline, "安全基础知识", "安全生产法规"));
        assertNotNull(ShareInstance.dbUtil().getMySubject(1, 102));
        assertEquals(7, ShareInstance.dbUtil().getQuestionBySubjectID(1, 102).size());
        // The unzip directory uses the same course and subject ids, 1 and 102, as path segments.
        File unzip = new File(Environment.getExternalStorageDirectory(), HttpServiceAPI.getDir() + "/questions/unzip/1/102/");
        assertTrue(new File(unzip, "1003_01.html").exists() && new File(unzip, "1003_02.html").exists());
        assertTrue(AppHost.text(offline), AppHost.text(offline).contains("安全生产法规 | 已下载"));
    }

    @Test
    public void emptyBankAndSecondDownloadAreRefused() {
        Activity offline = openOffline(AppHost.home(), 0);
        // A subject with an empty bank is refused with a toast, and nothing is stored under 104.
        assertEquals("题库为空", tap(offline, "安全基础知识", "职业健康"));
        assertNull(ShareInstance.dbUtil().getMySubject(1, 104));
        assertEquals("下载完成", tap(offline, "消防安全"));
        // Tapping an already downloaded subject again is refused, and its 3 stored questions are
        // left as they were.
        assertEquals("题库已下载，无需重复下载", tap(offline, "消防安全"));
        assertEquals(3, ShareInstance.dbUtil().getQuestionBySubjectID(1, 103).size());
        assertFalse(ShareInstance.dbUtil().getAllMySubjectParent().isEmpty());
    }

    @Test
    public void coursesAreListedOnceAfterASecondSubjectUpdate() {
        Activity home = AppHost.home();
        // Raising the seed's subjectVersion before opening the tile makes the subjects arrive a
        // second time, yet the picker must still list each course once.
        Seed.get().put("subjectVersion", Seed.get().getIntValue("subjectVersion") + 1);
        tile(home, R.id.question1_layout);
        AppHost.waitNext(home, 5000);
        // The dialog's list view can appear after the dialog itself, so the wait covers both.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null;
            }
        }, 5000);
        assertEquals("[安全生产, 电工技能, 班组安全]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }
}
