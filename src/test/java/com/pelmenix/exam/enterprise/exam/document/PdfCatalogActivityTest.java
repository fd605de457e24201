/*
 * Drives the resource screens against the seeded server. The first test goes through the sharing
 * tile's category tabs, downloads a PDF and reads it, then deletes it. While reading, the test
 * checks the saved page, the report sent after ten minutes, and the page restored on reopening.
 * The second test searches by word, by a two-level category and by both, including a word with a
 * quote. Helpers click a category row by its text, read a tab's name, and wait for a started
 * intent of a given class.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.pdfview.PDFView;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfCatalogActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void sharingTileFiltersDownloadsReadsAndDeletesAPdf() {
        // The newer home is set up first, then MainActivity is opened on its own.
        AppHost.home();
        Activity main = AppHost.open(MainActivity.class, new Intent());
        main.getWindow().getDecorView().findViewWithTag(10).performClick();   // tile 11: 资源共享
        final PdfCatalogActivity catalog = (PdfCatalogActivity) AppHost.next(main);
        final GridView tabs = (GridView) catalog.findViewById(R.id.gv_title);
        final ListView list = ((PullToRefreshListView) catalog.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Both the tab grid and the list need adapters before tabs can be read or clicked.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getAdapter() != null && list.getAdapter() != null;
            }
        }, 10000));
        // Walks the tabs by index until it finds the named one, which must exist.
        int tab = 0;
        while (!"消防安全".equals(name(tabs, tab))) {
            tab++;
        }
        tabs.performItemClick(null, tab, tab);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // One resource must appear and another must be gone, which shows the list was
                // filtered by the picked tab.
                return AppHost.text(catalog).contains("消防器材使用说明") && !AppHost.text(catalog).contains("机械设备防护要求");
            }
        }, 10000));

        // The pull-to-refresh list wraps its adapter to add a header. Data rows are indexed from 0
        // here, so the click adds getHeaderViewsCount back.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int row = 0;
        while (!"消防安全检查表".equals(((TextView) rows.getView(row, null, list).findViewById(R.id.tv_resourcename)).getText().toString())) {
            row++;
        }
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        PdfReadActivity read = (PdfReadActivity) AppHost.next(catalog);
        // Takes the text after the last '/' of htmlpath; for example, "docs/a.pdf" gives "a.pdf",
        // looked for under the relative "sdcard/".
        String name = read.pitem.getHtmlpath().substring(read.pitem.getHtmlpath().lastIndexOf('/') + 1);
        File file = new File("sdcard/" + name);
        // Deleted first, so a length above 0 afterwards shows the button downloaded it.
        file.delete();
        read.findViewById(R.id.btn_readpdf).performClick();
        Intent show = waitStarted(read, PdfShowingActivity.class);
        assertTrue(file.length() > 0);

        // opened at the saved page; the page reached is saved; ten minutes' reading is reported
        ActivityController<PdfShowingActivity> controller = Robolectric.buildActivity(PdfShowingActivity.class, show).setup();
        PDFView pdf = (PDFView) controller.get().findViewById(R.id.pv_pdfshow);
        // Lets the PDF finish loading on the main looper before the page count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf.getPageCount() > 1);
        // jumpTo(2) matches getCurrentPage() of 1 after reopening, so the two calls count pages
        // one apart.
        pdf.jumpTo(2);
        // Advancing the clock by ten minutes lets the reading report go out to the seed's
        // "resourceViews".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !Seed.list("resourceViews").isEmpty();
            }
        }, 10000));
        // Closing the reader fully stores the page reached, and the second reader opened from the
        // same intent must start there.
        controller.pause().stop().destroy();
        PdfShowingActivity again = Robolectric.buildActivity(PdfShowingActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((PDFView) again.findViewById(R.id.pv_pdfshow)).getCurrentPage());

        // the downloaded file is deleted
        read.findViewById(R.id.btn_deletepdf).performClick();
        assertFalse(file.exists());
        assertEquals("资源已删除!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsResourcesByWordAndCategory() {
        // Sets the service first, so the search runs against service "1001".
        AppHost.connect("1001");
        Intent intent = new Intent().putExtra("type", PdfCatalogActivity.TYPE2);
        PdfCatalogActivity catalog = AppHost.open(PdfCatalogActivity.class, intent);
        catalog.findViewById(R.id.title_right_img).performClick();
        final PdfSearchActivity search = (PdfSearchActivity) AppHost.next(catalog);
        ((EditText) search.findViewById(R.id.et_inputpdf_search)).setText("消防");
        // The click handlers are called directly with a null view.
        search.searchpdf(null);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                String text = AppHost.text(search);
                return text.contains("消防器材使用说明") && text.contains("消防安全检查表") && !text.contains("配电柜");
            }
        }, 10000));

        // a category picked level by level, then a word within it
        search.searchcategory(null);
        // The category picker is the latest popup window, holding the two level lists.
        View popup = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView();
        click((ListView) popup.findViewById(R.id.lv_level1), "安全技术");
        click((ListView) popup.findViewById(R.id.lv_level2), "消防安全");
        // Applies the picked category; the later word search keeps it.
        search.surecategory(null);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                String text = AppHost.text(search);
                return text.contains("消防器材使用说明") && text.contains("消防安全检查表");
            }
        }, 10000));
        ((EditText) search.findViewById(R.id.et_inputpdf_search)).setText("检查");
        search.searchpdf(null);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                String text = AppHost.text(search);
                return text.contains("消防安全检查表") && !text.contains("消防器材使用说明");
            }
        }, 10000));
        // a quote is part of the word: no name holds "检查'"
        ((EditText) search.findViewById(R.id.et_inputpdf_search)).setText("检查'");
        search.searchpdf(null);
        // Waits for the toast that reports no further results.
        AppHost.awaitToast("没有更多");
        assertFalse(AppHost.text(search).contains("消防安全检查表"));
    }

    /**
     * Finds the row whose R.id.tv_lvcategory text matches and clicks it. If no row matches, it
     * fails with the missing name.
     */
    private static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_lvcategory)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static String name(GridView tabs, int i) {
        return ((TextView) tabs.getAdapter().getView(i, null, tabs).findViewById(R.id.categoryname)).getText().toString();
    }

    /** Waits until the screen starts the given one (other starts still queued from the home are passed over). */
    private static Intent waitStarted(final Activity from, final Class<?> type) {
        // A one-element array lets the anonymous Callable hand its result out, since it can only
        // capture final locals.
        final Intent[] started = new Intent[1];
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Drains started intents until one names the wanted class. Each non-matching
                // intent sets the slot to null, so the loop goes on and that intent is dropped.
                for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    started[0] = i.getComponent().getClassName().equals(type.getName()) ? i : null;
                }
                return started[0] != null;
            }
        }, 10000);
        // Fails here if nothing of that class started within 10 s.
        assertNotNull(started[0]);
        return started[0];
    }
}
