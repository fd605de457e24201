/*
 * Drives the home screen's library tab from its category list down to one article, then starts the
 * home again to check that the reading is reported once. Each screen is reached through AppHost,
 * which starts the app, opens the activity a screen started and idles the main looper until a
 * condition holds or a time runs out. Server data is read back through Seed, so the test sees what
 * the app sent. The private click helper finds a row by its title, so the test does not depend on
 * row positions.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.NewMainActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.LibraryActivity;
import com.pelmenix.exam.enterprise.exam.LibraryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationLibraryFragmentTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void libraryTabBrowsesCategoriesArticlesAndCountsTheReading() throws Exception {
        Activity home = AppHost.home();
        // The layout2 tab shows the library fragment. The fragment's list is then found through
        // the support fragment manager, because the test holds no direct reference to it.
        home.findViewById(R.id.layout2).performClick();
        ListView categories = null;
        // The loop keeps the last matching fragment. If none is found, categories stays null and
        // the wait below fails on getAdapter.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationLibraryFragment) {
                categories = (ListView) f.getView().findViewById(R.id.lv_push);
            }
        }
        final ListView list = categories;
        // The category list fills asynchronously. The wait's result is asserted, so a list that
        // never reaches 2 rows within 5000 ms fails here rather than later.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        }, 5000));
        // Clicking a top category refills the same ListView with its subcategories, which is why
        // the count is checked again on the same list.
        click(list, "安全制度");
        assertEquals(2, list.getAdapter().getCount());
        click(list, "安全生产责任制");
        final LibraryActivity articles = (LibraryActivity) AppHost.next(home);
        final ListView articleList = (ListView) articles.findViewById(R.id.lv_push);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return articleList.getAdapter().getCount() == 2;
            }
        }, 5000));
        click(articleList, "安全生产责任制度");
        LibraryDetailActivity detail = (LibraryDetailActivity) AppHost.next(articles);

        // the WebView loads the article's page from the server
        WebView web = (WebView) detail.findViewById(R.id.webview_layout);
        // The WebView shadow only records loaded URLs and renders nothing, so the page is fetched
        // over a plain URL stream to check the server's content.
        String url = shadowOf(web).getLastLoadedUrl();
        InputStream in = new URL(url).openStream();
        // With the "\\A" delimiter, the Scanner returns the whole stream as one token.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(page, page.contains("主要负责人对本单位安全生产工作全面负责"));
        // a finished page is kept as the article's cache
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(url, ShareInstance.dbUtil().getLibraryById(101).getCache());
        // the text-size menu
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_size));
        // Item index 2 of the text-size dialog is expected to set a text zoom of 360.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals(360, web.getSettings().getTextZoom());
        detail.finish();

        // the next home start sends the reading count, and a second resume does not send it again
        ActivityController<NewMainActivity> again = Robolectric.buildActivity(NewMainActivity.class, new Intent()).setup();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Seed.find("libraryCounts", "bookId", 101) != null;
            }
        }, 5000));
        JSONObject count = Seed.find("libraryCounts", "bookId", 101);
        assertEquals(1, count.getIntValue("browseCount"));
        // A second pause and resume, with 1500 ms of idling, must leave exactly one count record,
        // so the count is not sent twice.
        again.pause().resume();
        AppHost.idle(1500);
        assertEquals(1, Seed.list("libraryCounts").size());
    }

    /** Clicks the row showing the given title (articles are numbered "1. "). */
    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
            if (row.getText().toString().matches("(\\d+\\. )?" + title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title + " not shown");
    }
}
