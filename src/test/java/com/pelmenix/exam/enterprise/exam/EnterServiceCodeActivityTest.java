package com.pelmenix.exam.enterprise.exam;

import android.app.Activity;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.activity.NewMainActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnterServiceCodeActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void knownCodeStoresTheServiceAndOpensTheHome() {
        Activity home = AppHost.connect("1001");
        System.out.println(home + " " + AppHost.text(home));
        assertTrue(home instanceof NewMainActivity);
        assertEquals("1", ShareInstance.cache().getServiceCodeID());
        assertTrue(!ShareInstance.dbUtil().getAllSubject().isEmpty());
    }
}
