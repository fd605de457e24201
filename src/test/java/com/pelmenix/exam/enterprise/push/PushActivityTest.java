/*
 * Opens the old home, taps its push tile and checks that the push screen lists the server's
 * messages newest first.
 */
package com.pelmenix.exam.enterprise.push;

import android.app.Activity;
import android.content.Intent;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.exam.function.FunctionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PushActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
        AppHost.home();
    }

    @Test
    public void oldHomesPushTileShowsTheServersMessagesNewestFirst() {
        Activity main = AppHost.open(MainActivity.class, new Intent());
        // Tile tags are the FUNCTION_* constants less one.
        main.getWindow().getDecorView().findViewWithTag(FunctionFragment.FUNCTION_PUSH - 1).performClick();
        Activity push = AppHost.waitNext(main, 3000);
        // The wait is for the latest dialog, the loading one, to close. If no dialog was ever
        // shown, getLatestDialog returns null and the call throws.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        }, 8000);
        AppHost.idle(300);
        String text = AppHost.text(push);
        // The first entry must be 考试安排. 系统维护 must come before 题库更新通知, which shows the order is
        // newest first.
        assertTrue(text, text.startsWith("标题：考试安排 | 时间：2024-"));
        assertTrue(text, text.indexOf("标题：系统维护") < text.indexOf("标题：题库更新通知"));
    }
}
