/*
 * Robolectric tests of signing in on the new sign-in screen and signing out from the personal
 * centre, with the results read from ShareInstance.cache(). Before each test, setUp starts the
 * host, connects it with "1001" and clears its record of started activities.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: signing in on the new sign-in screen, and signing out from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class NewSignInActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
        AppHost.connect("1001");
        AppHost.forgetStarted();
    }

    @Test
    public void rightPasswordStoresTheUserAndSignOutClearsIt() {
        Activity home = AppHost.signIn("test", "123456");
        // the home's handshake sent the stored password and signed in again (signIn lets it settle)
        assertTrue(home instanceof NewMainActivity);
        assertTrue(ShareInstance.cache().isLogin());
        assertEquals(1, ShareInstance.cache().getUserInfo().getUid());
        assertEquals("测试用户", ShareInstance.cache().getUserInfo().getUserName());
        assertEquals("1", ShareInstance.cache().getMyServiceCodeID());

        // layout4 shows the personal centre inside the home, so its text and the sign-out row are
        // found in the same activity.
        home.findViewById(R.id.layout4).performClick();
        assertTrue(AppHost.text(home).contains("测试用户"));
        home.findViewById(R.id.out_login_layout).performClick();
        // Signing out finishes the home and starts the sign-in screen. The login flag is cleared,
        // but the user name is left filled in.
        assertTrue(home.isFinishing());
        Activity signIn = AppHost.next(home);
        assertTrue(signIn instanceof NewSignInActivity);
        assertFalse(ShareInstance.cache().isLogin());
        assertEquals("test", ((EditText) signIn.findViewById(R.id.tv_uname)).getText().toString());
    }

    @Test
    public void wrongPasswordOrShortNameIsRefused() {
        Activity signIn = AppHost.open(NewSignInActivity.class, new Intent());
        ((EditText) signIn.findViewById(R.id.tv_uname)).setText("test");
        ((EditText) signIn.findViewById(R.id.tv_pwd)).setText("654321");
        signIn.findViewById(R.id.btn_login).performClick();
        // The idle lets the server's refusal arrive as a toast; no activity is started and the
        // screen stays open.
        AppHost.idle(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(ShareInstance.cache().isLogin());
        assertFalse(signIn.isFinishing());

        ((EditText) signIn.findViewById(R.id.tv_uname)).setText("t");
        // A one-letter name is refused without any idling, so the check happens before a request
        // is made, and it also empties the password field.
        signIn.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名填写有误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) signIn.findViewById(R.id.tv_pwd)).getText().toString());
    }
}
