/*
 * Drives the service-code entry screen through AppHost against the seeded server. A known code
 * stores service id "1" and opens NewMainActivity with subjects in the database. An unknown code
 * leaves only the server's toast, with nothing started or saved. A code saved by connect makes a
 * later launch skip the form after a timer.
 */
package com.pelmenix.exam.enterprise.exam;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.NewMainActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnterServiceCodeActivityTest {

    @Before
    public void setUp() {
        // Restarts the app host for each test, so no service code is cached from an earlier test.
        AppHost.start();
    }

    @Test
    public void knownCodeStoresTheServiceAndOpensTheHome() {
        Activity home = AppHost.connect("1001");
        System.out.println(home + " " + AppHost.text(home));
        assertTrue(home instanceof NewMainActivity);
        // Code "1001" corresponds to service id "1".
        assertEquals("1", ShareInstance.cache().getServiceCodeID());
        assertTrue(!ShareInstance.dbUtil().getAllSubject().isEmpty());
    }

    @Test
    public void unknownCodeIsRefusedWithTheServersMessage() {
        Activity launcher = AppHost.open(EnterServiceCodeActivity.class, new Intent());
        ((EditText) launcher.findViewById(R.id.inputServiceCode)).setText("9999");
        launcher.findViewById(R.id.buttonSetService).performClick();
        // Gives the server reply and the toast time to arrive.
        AppHost.idle(2500);
        assertEquals("服务编码不存在，请正确输入编码", ShadowToast.getTextOfLatestToast());
        // Nothing was started and no service code was stored, so the form stays open.
        assertNull(AppHost.next(launcher));
        assertNull(ShareInstance.cache().getServiceCodeID());
        assertTrue(!launcher.isFinishing());
    }

    @Test
    public void savedServiceSkipsTheFormOnTheNextStart() {
        AppHost.connect("1001");
        Activity launcher = AppHost.open(EnterServiceCodeActivity.class, new Intent());
        AppHost.idle(3000); // the 2 s timer
        // The launcher moves on by itself, because connect stored the service beforehand.
        assertTrue(AppHost.next(launcher) instanceof NewMainActivity);
        // The seeded service row for code 1001 ends with a pv of 1.
        assertEquals(1, Seed.find("services", "code", "1001").getIntValue("pv"));
    }
}
