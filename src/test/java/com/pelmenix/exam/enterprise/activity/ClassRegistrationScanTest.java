/*
 * Drives the new home's scan flow without a camera. scan() taps the scan icon and waits for the
 * app to start CaptureActivity for a result. It then opens the scanner with the text to read,
 * feeds its result back to home and returns the toast that follows. registrations() counts rows in
 * the seeded pxRegistrations list for saccount 1 and one class id, so the tests can check what the
 * server stored.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new home's scan icon: a training class's code "b<uuid>" registers the signed-in user in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRegistrationScanTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Taps the scan icon, "scans" the text and returns the toast shown after the server's reply. */
    static String scan(final Activity home, String text) {
        // Cleared so the wait below ends only on a toast raised by this scan.
        ShadowToast.reset();
        home.findViewById(R.id.main_scan).performClick();
        // A one-element array lets the anonymous Callable store the matched request.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
                // Each poll takes the next started-for-result entry and drops entries for other
                // screens, until CaptureActivity appears or 5000 ms pass.
                if (next != null && next.intent.getComponent().getClassName().equals(CaptureActivity.class.getName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        }, 5000);
        Activity scanner = AppHost.open(CaptureActivity.class, new Intent(started[0].intent).putExtra("scan_text", text));
        // The scanner's result code and intent are delivered to home as if CaptureActivity had
        // returned.
        shadowOf(home).receiveResult(started[0].intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    static int registrations(int pxbID) {
        int count = 0;
        for (Object o : Seed.list("pxRegistrations")) {
            JSONObject r = (JSONObject) o;
            // Both values are compared as strings, so numeric and text JSON values match alike.
            if ("1".equals(r.getString("saccount")) && String.valueOf(pxbID).equals(r.getString("pxbID"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void scannedClassCodeRegistersTheUser() {
        Activity home = AppHost.home();
        assertEquals("报名成功", scan(home, "b3f2b9c1e-8a47-4d5e-9b61-2c7a0e5d4f11"));
        assertEquals(1, registrations(1));
    }

    @Test
    public void serverRefusalsAreShown() {
        Activity home = AppHost.home();
        assertEquals("培训班不存在", scan(home, "b00000000-0000-0000-0000-000000000000"));
        assertEquals("您已报名该培训班", scan(home, "b9d4e6a20-51c3-4b7f-a8e2-6f0b3c9d1a22"));
        // Neither refusal adds a row, so the seeded list still holds 3.
        assertEquals(3, Seed.list("pxRegistrations").size());
    }
}
