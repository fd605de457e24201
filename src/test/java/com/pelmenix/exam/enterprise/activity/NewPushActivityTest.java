/*
 * Robolectric tests for the messages screen opened from the home's message icon. They check the
 * order and content of the listed titles against the seed's pushes, and what ends up in the
 * database's push table. The tall-screen qualifier gives the list room so its rows are laid out
 * and appear in the text.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Push;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NewPushActivityTest {

    private Activity home;

    @Before
    public void setUp() {
        AppHost.start();
        home = AppHost.home();
    }

    /** Opens the messages from the home's message icon and waits until the update dialog closes. */
    private Activity openMessages() {
        home.findViewById(R.id.main_message).performClick();
        Activity push = AppHost.waitNext(home, 3000);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog must be closed before the list is read; the short idle that
                // follows lets the rows fill.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        }, 8000);
        AppHost.idle(300);
        return push;
    }

    @Test
    public void messageIconShowsTheServersMessagesNewestFirst() {
        String text = AppHost.text(openMessages());
        assertTrue(text, text.startsWith("返回 | 消息提醒 | 标题：考试安排 | 时间：2024-"));
        assertTrue(text, text.indexOf("标题：考试安排") < text.indexOf("标题：系统维护")
                && text.indexOf("标题：系统维护") < text.indexOf("标题：题库更新通知"));
        assertTrue(text, text.contains("内容：本周六晚22点至24点系统维护，期间暂停服务。"));
        List<Push> stored = ShareInstance.dbUtil().getAllPush();
        assertEquals(3, stored.size());
        // The first stored row is p2, matching the order shown on screen.
        assertEquals("p2", stored.get(0).getPushId());
        assertEquals(1719792000L, stored.get(0).getPushTimestamp().longValue());
    }

    @Test
    public void anEmptyReplyEmptiesTheStoredMessagesAndTheList() {
        // The first visit stores the three pushes; finishing it lets the second visit open a new
        // screen.
        openMessages().finish();
        assertEquals(3, ShareInstance.dbUtil().getAllPush().size());
        // Clearing the seed's pushes makes the server reply empty. The stored messages are then
        // removed, and the table reports null rather than an empty list.
        Seed.list("pushes").clear();
        Activity push = openMessages();
        assertEquals(0, ((ListView) push.findViewById(R.id.lv_push)).getAdapter().getCount());
        assertEquals("返回 | 消息提醒 |", AppHost.text(push));
        assertNull(ShareInstance.dbUtil().getAllPush());
    }
}
