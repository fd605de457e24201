/*
 * Tests the party-building tab, whose screens are HTML assets talking to the app through a
 * JavaScript interface named "party". Each step first checks that the asset contains the call its
 * script would make. It then invokes that interface method itself and fetches the same data the
 * page would request. started drains the application's queue of started activities and opens the
 * last one of the wanted type. The PDF file is removed before and after each test, so the download
 * behaves the same in both tests.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.JsInterface.PartyBuildScript;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.PartyDetailActivity;
import com.pelmenix.exam.enterprise.activity.PartyNewsActivity;
import com.pelmenix.exam.enterprise.activity.PartyPdfViewActivity;
import com.pelmenix.exam.enterprise.activity.VideoDetailActivity;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.jzvd.JzvdStd;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The party pages run no script under Robolectric: each step calls the "party" interface and makes the
 * page's request as the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyBuildFragmentTest {

    /**
     * The relative path resolves against the test's working directory, where the download is
     * expected to write the PDF.
     */
    private final File pdf = new File("sdcard/safety-duty.pdf");

    @Before
    public void setUp() {
        AppHost.start();
        AppHost.home();
        pdf.delete();
    }

    @After
    public void tearDown() {
        pdf.delete();
        // The folder is removed after its file. File.delete does nothing to a folder that still
        // has entries.
        new File("sdcard").delete();
    }

    /** The system WebView inside the X5 stand-in of the given screen. */
    private static WebView web(Activity activity, int id) {
        return (WebView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private static PartyBuildScript party(WebView web) {
        // This returns the object the screen registered with addJavascriptInterface under "party",
        // cast to the app's interface class.
        return (PartyBuildScript) shadowOf(web).getJavascriptInterface("party");
    }

    /** The page's GET and the data of its {code, msg, data} reply. */
    private static Object page(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        JSONObject reply = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        // Only the reply's "data" field is returned. Its code and msg are not checked.
        return reply.get("data");
    }

    /** Opens the last screen of the type started (the home starts screens of its own meanwhile), or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T started(Class<T> type) {
        Intent found = null;
        // The whole queue is drained and only the last matching intent is kept. For example, if
        // the home starts another screen and then a PartyNewsActivity, the latter is opened, and
        // the earlier intents are gone for later calls.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        return found == null ? null : AppHost.open(type, found);
    }

    private static String asset(Activity activity, String url) throws Exception {
        // Stripping the asset URL prefix gives the path that AssetManager.open expects.
        InputStream in = activity.getAssets().open(url.replace("file:///android_asset/", ""));
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** The party tab as the home hosts it, and the list its page opens through "party". */
    private PartyNewsActivity openList(String method) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its WebView exists when it is looked
        // up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PartyBuildFragment()).commitNow();
        WebView home = web(host, R.id.party_webview);
        // Checks that the tab's page really calls party.<method>(). The method is then looked up
        // by name as a public no-argument method and invoked, just as the script would invoke it.
        assertTrue(asset(host, shadowOf(home).getLastLoadedUrl()).contains("party." + method + "()"));
        PartyBuildScript.class.getMethod(method).invoke(party(home));
        PartyNewsActivity list = started(PartyNewsActivity.class);
        String page = shadowOf(web(list, R.id.list_webview)).getLastLoadedUrl();
        assertTrue(page, asset(list, page).contains("party.js"));
        return list;
    }

    @Test
    public void newsOpensItsDetailAndItsPdf() throws Exception {
        PartyNewsActivity list = openList("toLearnList");
        assertTrue(AppHost.text(list).contains("学习资料"));
        PartyBuildScript party = party(web(list, R.id.list_webview));
        // a link out of the app's pages opens in the browser, not in the view that holds "party"
        WebView listWeb = web(list, R.id.list_webview);
        String listPage = shadowOf(listWeb).getLastLoadedUrl();
        // An outside URL must leave the list view's last loaded page unchanged and instead start
        // an ACTION_VIEW intent for that URL.
        shadowOf(listWeb).getWebViewClient().shouldOverrideUrlLoading(listWeb, "http://outside.example/");
        assertEquals(listPage, shadowOf(listWeb).getLastLoadedUrl());
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://outside.example/", browser.getDataString());
        JSONArray news = (JSONArray) page(party.getBaseUrl() + "partyNews/findNewsList?type=learn");
        assertEquals("安全生产责任制学习手册", news.getJSONObject(0).getString("title"));
        assertEquals(2, news.size());

        // The first news item's id is passed as JSON params. The server's reply below shows that
        // this item has id 3.
        party.nativeFunction("partyNews/findNewsDetail", "{\"id\":" + news.getJSONObject(0).get("id") + "}");
        PartyDetailActivity detail = started(PartyDetailActivity.class);
        WebView web = web(detail, R.id.detail_webview);
        assertEquals("file:///android_asset/partybuild/partyDetail.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(asset(detail, "partybuild/partyDetail.html").contains("function getNewsDetail(url, params)"));
        // Finishing the asset page makes the screen load a javascript: URL that calls
        // getNewsDetail with the full server URL and the params, as the next assertion spells out.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String call = shadowOf(web).getLastLoadedUrl();
        String base = "http://" + StubServer.host() + "/point/partyNews/findNewsDetail";
        assertEquals("javascript:getNewsDetail(\"" + base + "\",{\"id\":3})", call);
        JSONObject item = (JSONObject) page(base + "?id=3");
        assertEquals("党群工作部", item.getString("author"));

        String file = item.getString("pdfUrl");
        // Replacing "safety-duty" with "none" in the URL points at a resource that does not exist.
        // This must give the failure toast and start no viewer.
        shadowOf(web).getDownloadListener().onDownloadStart(file.replace("safety-duty", "none"), "", "", "application/pdf", 0);
        AppHost.awaitToast("下载失败!资源发生错误！");
        assertNull(started(PartyPdfViewActivity.class));

        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 0);
        AppHost.awaitToast("下载成功!");
        PartyPdfViewActivity viewer = started(PartyPdfViewActivity.class);
        // After a successful download, the viewer opens the saved file, which has 3 pages.
        assertEquals(3, ((PDFView) viewer.findViewById(R.id.party_detail_pdf_view)).getPageCount());
        assertTrue(pdf.exists());
        // Once on the card it opens without a download.
        pdf.delete();
        pdf.createNewFile();
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 0);
        assertEquals(0, ((PDFView) started(PartyPdfViewActivity.class).findViewById(R.id.party_detail_pdf_view)).getPageCount());
    }

    @Test
    public void videoPlaysFromWhereTheUserStopped() throws Exception {
        PartyNewsActivity list = openList("toVideoList");
        PartyBuildScript party = party(web(list, R.id.list_webview));
        JSONArray videos = (JSONArray) page(party.getBaseUrl() + "videoNews/findVideoList");
        assertEquals("安全生产月主题宣传片", videos.getJSONObject(0).getString("title"));

        party.toVideoDetailActivity(videos.getJSONObject(0).getString("id"), "");
        VideoDetailActivity video = started(VideoDetailActivity.class);
        final JzvdStd player = (JzvdStd) video.findViewById(R.id.videoplayer);
        // The wait's result is not asserted. A player that never gets a source fails on the URL
        // check below.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return player.jzDataSource != null;
            }
        }, 5000);
        assertEquals("http://" + StubServer.host() + "/point/video/safety-month.mp4", player.getCurrentUrl());
        // A seekToInAdvance of 95000 ms means the player starts 95 s in, at the position where the
        // user stopped.
        assertEquals(95000, player.seekToInAdvance);

        // An unknown video id leaves the player without a data source after 1500 ms.
        party.toVideoDetailActivity("99", "");
        VideoDetailActivity none = started(VideoDetailActivity.class);
        AppHost.idle(1500);
        assertNull(((JzvdStd) none.findViewById(R.id.videoplayer)).jzDataSource);
    }
}
