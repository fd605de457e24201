/*
 * Checks the starred-questions screen of tile 7. A subject is downloaded and two of its questions
 * are starred directly through the database helper. The favorites list must then group them under
 * that subject with a total of 2. Tapping the group opens FavoriteActivity at question 1 of 2,
 * already marked as starred. Revealing the answer makes view 13000 visible, and tapping the star
 * removes only the question on screen.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.favorites.FavoriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Question bank tile 7: starred questions, grouped by subject, reviewed and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void starredQuestionsAreGroupedReviewedAndRemoved() {
        Activity home = AppHost.home();
        NewOfflineActivityTest.downloadLaws(home);
        // Browsing stars questions so.
        ShareInstance.dbUtil().addFavorite(1, 102, 1001);
        // Both stars share user 1 and subject 102 and differ only in question id, so the group
        // heading must count 2.
        ShareInstance.dbUtil().addFavorite(1, 102, 1005);

        Activity favorites = NewMySubjectActivityTest.openMySubjects(home, R.id.question7_layout, R.id.listView);
        assertTrue(AppHost.text(favorites), AppHost.text(favorites).contains("安全生产法规(总计:2题)"));
        shadowOf((ListView) favorites.findViewById(R.id.listView)).performItemClick(0);
        AppHost.idle(200);
        // The row click starts a new screen, and AppHost.next returns it so the test can check
        // that it is FavoriteActivity.
        Activity favorite = AppHost.next(favorites);
        assertTrue(favorite instanceof FavoriteActivity);
        AppHost.idle(300);
        assertTrue(AppHost.text(favorite), AppHost.text(favorite).contains("第1题/共2题"));
        assertEquals("已收藏", ((TextView) favorite.findViewById(R.id.btn_favorite)).getText().toString());
        favorite.findViewById(R.id.btn_show_answer).performClick();
        assertEquals(View.VISIBLE, favorite.findViewById(13000).getVisibility());
        favorite.findViewById(R.id.btn_favorite).performClick();
        assertEquals("收藏", ((TextView) favorite.findViewById(R.id.btn_favorite)).getText().toString());
        // Only 1001, the question on screen, loses its star, while 1005 keeps it, so removal acts
        // on the current question alone.
        assertFalse(ShareInstance.dbUtil().isFavorite(1, 1001));
        assertTrue(ShareInstance.dbUtil().isFavorite(1, 1005));
    }
}
