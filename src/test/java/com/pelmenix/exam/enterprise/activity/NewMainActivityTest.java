/*
 * Tests how NewMainActivity starts against the stub server. On the first run it starts
 * GuideActivity and stores the examOnOff flag. After sign-in, the browse and mock counts gathered
 * earlier go up with a user entry and are then cleared locally, and the four tab buttons switch
 * pages and titles. Other tests cover the following: a logged-out tap on a tab goes to sign-in, a
 * higher server version brings an update dialog whose buttons open the apk link or leave, and
 * local counts survive when the server is down. Two helpers wait for a started screen and find a
 * shown dialog by title.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.MockCount;
import com.pelmenix.exam.enterprise.guide.GuideActivity;
import com.pelmenix.exam.enterprise.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.Seed;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the new home's start-up, its tabs, the first-run guide, the update dialog and the uploads. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void startUpShowsTheGuideOnceSwitchesTabsAndUploadsCounts() {
        Activity first = AppHost.connect("1001");
        // The first connection starts the guide, read from the next started intent once it
        // appears.
        assertEquals(GuideActivity.class.getName(), started(first).getComponent().getClassName());
        assertEquals("1", new SharePreferencesUtil(first).doSearchString("examOnOff"));

        // Counts gathered while logged out go up on the first resume after signing in.
        ShareInstance.dbUtil().addBrowseQuestionCount(1, 102);
        // A stored mock result for user 1 and subject 102 with a score of 80, the value the upload
        // must carry.
        ShareInstance.dbUtil().getMockCountDao().insert(new MockCount(null, 1, 102, 80f, 100f, 600));
        final Activity home = AppHost.signIn("test", "123456");
        assertTrue(home instanceof NewMainActivity);
        // Both uploads run in the background, so the test waits for a mock count and a user entry
        // to reach the stub server.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Seed.list("mockCounts").size() > 0 && Seed.list("userEntries").size() > 0;
            }
        }, 5000);
        AppHost.idle(500);
        assertNull("the guide opens on the first run only", shadowOf(home).getNextStartedActivity());
        assertEquals(1, Seed.list("browseCounts").getJSONObject(0).getIntValue("uid"));
        assertEquals(80f, Seed.list("mockCounts").getJSONObject(0).getFloatValue("score"), 0.01);
        // After a successful upload both local tables are empty.
        assertTrue(ShareInstance.dbUtil().getBrowseQuestionCount().isEmpty());
        assertTrue(ShareInstance.dbUtil().getMockCount().isEmpty());
        assertEquals("1", Seed.list("userEntries").getJSONObject(0).getString("userId"));
        assertNull("no newer version, no update dialog", dialog("版本更新"));

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        TextView title = (TextView) home.findViewById(R.id.main_title_text);
        // Tabs are clicked in the order 2, 3, 4 and then 1, so the expected page is (i + 1) % 4:
        // pages 1, 2 and 3, then back to 0.
        int[] tabs = {R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout1};
        String[] titles = {"技术资料", "学习成果", "个人中心"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            AppHost.idle(200);
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            // Only the first three clicks check the title; the title shown on returning to tab 1
            // is not asserted.
            if (i < 3) {
                assertEquals(titles[i], title.getText().toString());
            }
        }
        assertTrue(AppHost.text(home).contains("离线下载"));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void loggedOutUserIsSentToSignIn() {
        Activity home = AppHost.connect("1001");
        // Takes the guide's intent off the queue, so the next started activity is the sign-in
        // screen.
        started(home); // the guide
        // Logged out, a tap on this tab makes the home start NewSignInActivity and finish itself,
        // and no user entry is sent.
        home.findViewById(R.id.layout3).performClick();
        assertEquals(NewSignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(0, Seed.list("userEntries").size());
    }

    @Test
    public void newerVersionOnTheServerAsksToUpdate() {
        JSONObject app = Seed.get().getJSONObject("appVersions").getJSONObject("ykt");
        // Raising the seeded androidApkVersion of ykt to 2 makes the server report a newer
        // version, which brings up the update dialog.
        app.put("androidApkVersion", 2);
        Activity home = AppHost.connect("1001");
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialog("版本更新") != null;
            }
        }, 5000);
        Dialog update = dialog("版本更新");
        assertNotNull(update);
        ((android.app.AlertDialog) update).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Other screens may have been started first, so intents are skipped until an ACTION_VIEW
        // one turns up.
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertTrue(intent.getDataString().endsWith("/appversion/ykt.apk"));
        ((android.app.AlertDialog) update).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(100);
        assertTrue("cancel leaves the app", home.isFinishing());
    }

    @Test
    public void countsStayWhenTheUploadFails() {
        AppHost.home();
        ShareInstance.dbUtil().addBrowseQuestionCount(1, 103);
        // With the stub server stopped the upload fails, and the finally restarts it so the
        // following tests have a server.
        StubServer.stop();
        try {
            AppHost.open(NewMainActivity.class, new Intent());
            AppHost.idle(1500);
        } finally {
            StubServer.start();
        }
        // The failed upload keeps the row stored locally, and nothing reaches the seed list.
        assertEquals(1, ShareInstance.dbUtil().getBrowseQuestionCount().size());
        assertEquals(0, Seed.list("browseCounts").size());
    }

    /** Waits for the next screen the given one starts, and returns its intent. */
    private static Intent started(final Activity from) {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the get after the wait still returns it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }, 5000);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shown dialog with the given title, or null. */
    private static Dialog dialog(String title) {
        // isShowing filters out dialogs that were shown earlier and later dismissed, and
        // String.valueOf turns a null title into "null", so equals never throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && d.isShowing()
                    && title.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()))) {
                return d;
            }
        }
        return null;
    }
}
