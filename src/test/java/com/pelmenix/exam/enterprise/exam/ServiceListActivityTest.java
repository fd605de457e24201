/*
 * Walks the service list, picks a service and drives MainActivity's tile grid. Each tile must
 * start an activity, show a fragment in R.id.container, or start nothing. A left fling on the
 * first page shows SecondFunctionFragment, whose settings tile finishes MainActivity and returns
 * to the list, where another service is picked. The helpers wait for list rows, click a row by
 * position, find a tile by index, and send a synthetic fling.
 */
package com.pelmenix.exam.enterprise.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.browse.BrowseFragment;
import com.pelmenix.exam.enterprise.exam.checkpoints.CheckpointsFragment;
import com.pelmenix.exam.enterprise.exam.document.PdfCatalogActivity;
import com.pelmenix.exam.enterprise.exam.ebook.BookListActivity;
import com.pelmenix.exam.enterprise.exam.errors.ErrorsFragment;
import com.pelmenix.exam.enterprise.exam.expert_consult.ExpertQuestionActivity;
import com.pelmenix.exam.enterprise.exam.favorites.FavoritesFragment;
import com.pelmenix.exam.enterprise.exam.function.SecondFunctionFragment;
import com.pelmenix.exam.enterprise.exam.mock.MockFragment;
import com.pelmenix.exam.enterprise.exam.my_subject.MySubjectActivity;
import com.pelmenix.exam.enterprise.exam.offline.OfflineActivity;
import com.pelmenix.exam.enterprise.push.PushActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the older home, from the service list to MainActivity's tiles and back through settings. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {

    @Before
    public void setUp() {
        // Starts the host and the newer home, lets it settle, then forgets what was started, so
        // AppHost.next sees only activities this test starts.
        AppHost.start();
        AppHost.home();
        AppHost.idle(500);
        AppHost.forgetStarted();
    }

    @Test
    public void chosenServiceIsSetUpAndTheTilesOpenTheirScreens() {
        ServiceListActivity list = openList();
        // The list has loaded the server's services.
        assertTrue(AppHost.text(list).contains("电工技能培训考试"));
        // Row 1 is the service with id "2".
        pick(list, 1);
        // Waits up to 15 s, since the service's data has to be fetched before MainActivity opens.
        Activity main = AppHost.waitNext(list, 15000);
        assertTrue(main instanceof MainActivity);
        assertEquals("2", ShareInstance.cache().getServiceCodeID());
        assertFalse(ShareInstance.dbUtil().subjectIsEmpty());

        // One entry per tile index 0 to 11: an activity class that must be started, a fragment
        // class that must fill R.id.container, or null where the tile must start nothing.
        Object[] opens = {OfflineActivity.class, MySubjectActivity.class, BrowseFragment.class, MockFragment.class,
                CheckpointsFragment.class, ErrorsFragment.class, BookListActivity.class, FavoritesFragment.class, null,
                ExpertQuestionActivity.class, PdfCatalogActivity.class, PushActivity.class};
        for (int i = 0; i < opens.length; i++) {
            tile(main, i).performClick();
            AppHost.idle(200);
            Activity started = AppHost.next(main);
            Fragment shown = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
            if (opens[i] == null) {
                assertNull("the question-answer screen is missing", started);
            } else if (Fragment.class.isAssignableFrom((Class<?>) opens[i])) {
                assertEquals(opens[i], shown.getClass());
                ((AppCompatActivity) main).getSupportFragmentManager().popBackStackImmediate();
                AppHost.idle(200);
            } else {
                assertEquals(opens[i], started.getClass());
                // Finished, so only the next tile's start is seen.
                started.finish();
            }
        }

        // A left fling shows the second page, whose settings tile goes back to the list.
        fling(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container).getView());
        AppHost.idle(200);
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof SecondFunctionFragment);
        // Tile 1 of the second page is settings; it finishes MainActivity and starts the list
        // again.
        tile(main, 1).performClick();
        assertTrue(main.isFinishing());
        list = (ServiceListActivity) AppHost.next(main);
        waitForRows(list);
        assertTrue(AppHost.text(list).contains("我的考试"));
        // Row 0 is the service with id "1".
        pick(list, 0);
        assertTrue(AppHost.waitNext(list, 5000) instanceof MainActivity);
        assertEquals("1", ShareInstance.cache().getServiceCodeID());
    }

    private static ServiceListActivity openList() {
        // Opens the list and returns it only after its rows have loaded.
        return waitForRows(AppHost.open(ServiceListActivity.class, new Intent()));
    }

    private static ServiceListActivity waitForRows(final ServiceListActivity list) {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // More than one row means the server's services have arrived.
                return ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount() > 1;
            }
        }, 5000);
        return list;
    }

    private static void pick(Activity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.listView);
        // Lays out the rows, so getChildAt(position) returns a real view for the click instead of
        // null.
        shadowOf(view).populateItems();
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
    }

    private static View tile(Activity main, int index) {
        // Tiles are the children of R.id.item_container in order, so index i is the i-th tile of
        // the page currently shown.
        return ((ViewGroup) main.findViewById(R.id.item_container)).getChildAt(index);
    }

    private static void fling(View view) {
        // Down at x 900, moves to 600 and 300, up at 100 within 50 ms, all at y 500. That is 800
        // px from right to left at about 16 px per ms, enough to register as a left fling.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 900, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 600, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 300, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 500, 0));
    }
}
