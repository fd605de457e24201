/*
 * Walks the personal tab's items in turn on one home screen, checking the intent, toast or screen
 * each one produces.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.NewAboutActivity;
import com.pelmenix.exam.enterprise.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the personal centre's share, update check, help (the guide) and about. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void itemsShareCheckForUpdatesAndOpenTheGuideAndAbout() {
        Activity home = AppHost.home();
        // The layout4 tab shows the personal centre.
        home.findViewById(R.id.layout4).performClick();

        home.findViewById(R.id.share_friend_layout).performClick();
        // Sharing goes through a chooser. The text is read from the wrapped intent in
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://t.cn/RLpWhdd"));

        home.findViewById(R.id.update_layout).performClick();
        // The idle lets the update check reply and show its toast.
        AppHost.idle(300);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.new_person_help_layout).performClick();
        Activity guide = AppHost.next(home);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.btn_complete).getVisibility());
        // Jumping to page index 2 without animation shows the last page. The pager's children
        // follow layout, not adapter order, so the visible complete button is found by scanning
        // them. If no button is visible, last stays null and the click throws.
        pager.setCurrentItem(2, false);
        AppHost.idle(200);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE) {
                last = pager.getChildAt(i).findViewById(R.id.btn_complete);
            }
        }
        last.performClick();
        assertTrue(guide.isFinishing());

        home.findViewById(R.id.about_us_layout).performClick();
        Activity about = AppHost.next(home);
        assertTrue(about instanceof NewAboutActivity);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_text)).getText().toString());
        // The about screen must show a version label.
        assertTrue(AppHost.text(about).contains("版本："));
    }
}
