/*
 * Signs up two accounts through RegisterActivity and reads the stored users back with Seed. A new
 * name is saved with the phone passed in as an extra and can then sign in. A taken name is refused
 * and leaves the stored account untouched. Each test first connects with service code 1001.
 */
package com.pelmenix.exam.enterprise.account;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: registering after the SMS verification, then signing in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
        AppHost.connect("1001");
        AppHost.idle(500);
        AppHost.forgetStarted();
    }

    @Test
    public void newAccountCanSignInAndTakenOneIsRefused() {
        // Success shows 注册成功 and closes the screen; signing in afterwards gives the new user lisi
        // uid 3.
        Activity register = register("lisi", "ls2024", "13900000003");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        assertEquals("13900000003", Seed.find("users", "account", "lisi").getString("phone"));
        Activity home = AppHost.signIn("lisi", "ls2024");
        assertTrue(home instanceof NewMainActivity);
        assertEquals(3, ShareInstance.cache().getUserInfo().getUid());

        // The name test already exists, so the screen stays open and the stored password stays
        // 123456.
        register = register("test", "anything", "13900000004");
        assertEquals("注册失败，用户名已存在或其他问题", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertEquals("123456", Seed.find("users", "account", "test").getString("password"));
    }

    /** Fills the form and sends it; the SMS stand-in verifies the number given as the extra "phone". */
    private static Activity register(String account, String password, String phone) {
        Activity register = AppHost.open(RegisterActivity.class, new Intent().putExtra("phone", phone));
        ((EditText) register.findViewById(R.id.tv_uname)).setText(account);
        ((EditText) register.findViewById(R.id.tv_pwd)).setText(password);
        register.findViewById(R.id.btn_login).performClick();
        // The 1500 ms idle lets the server's reply and its toast arrive before the caller reads
        // them.
        AppHost.idle(1500);
        return register;
    }
}
