/*
 * Opens the e-book tile after connecting service "1001" and waits for the two seeded books in the
 * list and database. Clicking the first book downloads it to external storage, then
 * BookReadActivity opens with its path. Page turns are made by swipes on the reader and checked
 * through the text drawn on its static page canvas. A second click on the complete file opens the
 * reader at once, while a book the server lacks fails with a toast and leaves no bytes.
 */
package com.pelmenix.exam.enterprise.exam.ebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void ebookTileListsDownloadsAndOpensTheBook() {
        // Forgets the starts made by connect, so AppHost.next sees only the tile's.
        AppHost.connect("1001");
        AppHost.forgetStarted();
        Activity main = AppHost.open(MainActivity.class, new Intent());
        main.getWindow().getDecorView().findViewWithTag(6).performClick();   // tile 7: e-book
        final BookListActivity list = (BookListActivity) AppHost.next(main);
        final ListView listView = (ListView) list.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both seeded books must be listed; the database must then hold the same two.
                return listView.getAdapter().getCount() == 2;
            }
        }, 5000));
        assertEquals(2, ShareInstance.dbUtil().getAllBook().size());

        // The first click must download the book before the reader starts, so the wait is up to 10
        // s.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        BookReadActivity read = (BookReadActivity) AppHost.waitNext(list, 10000);
        assertNotNull(read);
        // The file is external storage + "data1/book/" + the book's file name; the reader receives
        // that path as "bookPath".
        File book = new File(Environment.getExternalStorageDirectory(), "data1/book/"
                + ShareInstance.dbUtil().getAllBook().get(0).getFile_name());
        assertEquals(book.getPath(), read.getIntent().getStringExtra("bookPath"));
        // The file length equals the stored size, so the download completed.
        assertEquals((long) ShareInstance.dbUtil().getAllBook().get(0).getSize(), book.length());

        // the first page shows the book's beginning; a right-to-left swipe shows the page with the
        // later text, a left-to-right one the first page again, and there is no page before it
        ViewFlipper flipper = (ViewFlipper) read.findViewById(R.id.viewFlipperPage);
        assertTrue(shownPage().startsWith("电工基础入门"));
        // From x 300 to 100 is right to left, and it turns to child 1.
        swipe(read, 300, 100);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(shownPage().contains("电气设备着火时") && !shownPage().contains("电工基础入门"));
        swipe(read, 100, 300);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(shownPage().startsWith("电工基础入门"));
        // A left-to-right swipe on the first page stays on child 0.
        swipe(read, 100, 300);
        assertEquals(0, flipper.getDisplayedChild());

        // a complete file opens at once, without a download
        listView.performItemClick(null, 0, 0);
        // With the file complete, the reader start is already queued without any idling.
        assertEquals(BookReadActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // a file the server does not have: the download fails and says so
        Seed.find("books", "bid", "1").put("file_name", "gone.txt");
        listView.performItemClick(null, 1, 0);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "网络异常".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        // File.length gives 0 for an empty file and for one that does not exist, so no bytes were
        // kept.
        assertEquals(0, new File(book.getParentFile(), "safety.txt").length());
    }

    /** The text drawn on the page the reader shows. */
    private static String shownPage() {
        // mCurPageCanvas is BookReadActivity's static page canvas. Its shadow records each
        // drawText in order, so joining them gives the shown text.
        ShadowCanvas canvas = shadowOf(BookReadActivity.mCurPageCanvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            text.append(canvas.getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    /** A quick horizontal swipe, sent as touch events through the screen. */
    private static void swipe(Activity activity, float fromX, float toX) {
        // Down, a move to the midpoint, then up within 40 ms at y 200; for example, 300 to 100
        // passes 200.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }
}
