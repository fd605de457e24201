package com.pelmenix.exam.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmenix.exam.enterprise.activity.NewSignInActivity;
import com.pelmenix.exam.enterprise.exam.EnterServiceCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see the README): starts the stand-in server, opens the launcher under
 * Robolectric as a person would, and prints each screen it reaches with its visible text. The
 * service code, account and password come from the system properties exam.code, exam.account and
 * exam.password (1001, test and 123456 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.start();
        Activity screen = AppHost.open(EnterServiceCodeActivity.class, new Intent());
        print(screen);
        ((EditText) screen.findViewById(R.id.inputServiceCode)).setText(System.getProperty("exam.code", "1001"));
        screen.findViewById(R.id.buttonSetService).performClick();
        follow(screen, 20000);
        screen = AppHost.open(NewSignInActivity.class, new Intent());
        print(screen);
        ((EditText) screen.findViewById(R.id.tv_uname)).setText(System.getProperty("exam.account", "test"));
        ((EditText) screen.findViewById(R.id.tv_pwd)).setText(System.getProperty("exam.password", "123456"));
        screen.findViewById(R.id.btn_login).performClick();
        follow(screen, 10000);
    }

    /** Prints every screen started since, waiting for the first. */
    private static void follow(Activity from, long millis) {
        for (Activity screen = AppHost.waitNext(from, millis); screen != null; screen = AppHost.next(from)) {
            print(screen);
        }
    }

    private static void print(Activity screen) {
        AppHost.idle(1000);
        System.out.println("== " + screen.getClass().getName() + "\n   " + AppHost.text(screen));
    }
}
