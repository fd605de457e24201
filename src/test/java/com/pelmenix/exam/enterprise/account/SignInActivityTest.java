/*
 * Checks SignInActivity against the server connected with code 1001. A wrong account name shows a
 * toast and leaves the app signed out. The right one finishes the screen and stores uid 2. The
 * first options-menu item starts RegisterActivity.
 */
package com.pelmenix.exam.enterprise.account;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.offline.OfflineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 on the older sign-in screen: with no course chosen it goes on to the offline downloads. Its
 * menu opens the register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
        AppHost.connect("1001");
        AppHost.idle(500);
        AppHost.forgetStarted();
    }

    @Test
    public void unknownAccountIsRefusedAndRightOneOpensTheOfflineScreen() {
        Activity signIn = AppHost.open(SignInActivity.class, new Intent());
        ((EditText) signIn.findViewById(R.id.tv_uname)).setText("nobody");
        ((EditText) signIn.findViewById(R.id.tv_pwd)).setText("123456");
        signIn.findViewById(R.id.btn_login).performClick();
        // A refusal starts no screen, so a fixed idle is the only way to let the toast appear.
        AppHost.idle(1500);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShareInstance.cache().isLogin());

        ((EditText) signIn.findViewById(R.id.tv_uname)).setText("zhangsan");
        ((EditText) signIn.findViewById(R.id.tv_pwd)).setText("zs2024");
        signIn.findViewById(R.id.btn_login).performClick();
        // Success starts a screen, so waiting up to 5000 ms for it replaces the fixed idle used
        // for the refusal.
        Activity next = AppHost.waitNext(signIn, 5000);
        assertTrue(next instanceof OfflineActivity);
        assertTrue(signIn.isFinishing());
        assertEquals(2, ShareInstance.cache().getUserInfo().getUid());
    }

    @Test
    public void menuRegisterOpensTheRegisterScreen() {
        Activity signIn = AppHost.open(SignInActivity.class, new Intent());
        // The menu is read through the shadow; item 0 must be titled 注册 before it is selected.
        MenuItem register = shadowOf(signIn).getOptionsMenu().getItem(0);
        assertEquals("注册", register.getTitle().toString());
        signIn.onOptionsItemSelected(register);
        assertTrue(AppHost.next(signIn) instanceof RegisterActivity);
    }
}
