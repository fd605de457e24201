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
import org.robolectric.shadows.ShadowToast;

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
        new File("sdcard").delete();
    }

    /** The system WebView inside the X5 stand-in of the given screen. */
    private static WebView web(Activity activity, int id) {
        return (WebView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private static PartyBuildScript party(WebView web) {
        return (PartyBuildScript) shadowOf(web).getJavascriptInterface("party");
    }

    /** The page's GET and the data of its {code, msg, data} reply. */
    private static Object page(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        JSONObject reply = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        return reply.get("data");
    }

    private static String asset(Activity activity, String url) throws Exception {
        InputStream in = activity.getAssets().open(url.replace("file:///android_asset/", ""));
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** The party tab as the home hosts it, and the list its page opens through "party". */
    private PartyNewsActivity openList(String method) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PartyBuildFragment()).commitNow();
        WebView home = web(host, R.id.party_webview);
        assertTrue(asset(host, shadowOf(home).getLastLoadedUrl()).contains("party." + method + "()"));
        PartyBuildScript.class.getMethod(method).invoke(party(home));
        PartyNewsActivity list = (PartyNewsActivity) AppHost.next(host);
        String page = shadowOf(web(list, R.id.list_webview)).getLastLoadedUrl();
        assertTrue(page, asset(list, page).contains("party.js"));
        return list;
    }

    @Test
    public void learningMaterialOpensItsDetailAndDownloadsItsPdf() throws Exception {
        PartyNewsActivity list = openList("toLearnList");
        assertTrue(AppHost.text(list).contains("学习资料"));
        PartyBuildScript party = party(web(list, R.id.list_webview));
        JSONArray news = (JSONArray) page(party.getBaseUrl() + "partyNews/findNewsList?type=learn");
        assertEquals("安全生产责任制学习手册", news.getJSONObject(0).getString("title"));
        assertEquals(2, news.size());

        party.nativeFunction("partyNews/findNewsDetail", "{\"id\":" + news.getJSONObject(0).get("id") + "}");
        PartyDetailActivity detail = (PartyDetailActivity) AppHost.next(list);
        WebView web = web(detail, R.id.detail_webview);
        assertEquals("file:///android_asset/partybuild/partyDetail.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(asset(detail, "partybuild/partyDetail.html").contains("function getNewsDetail(url, params)"));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        String call = shadowOf(web).getLastLoadedUrl();
        String base = "http://" + StubServer.host() + "/point/partyNews/findNewsDetail";
        assertEquals("javascript:getNewsDetail(\"" + base + "\",{\"id\":3})", call);
        JSONObject item = (JSONObject) page(base + "?id=3");
        assertEquals("党群工作部", item.getString("author"));

        shadowOf(web).getDownloadListener().onDownloadStart(item.getString("pdfUrl"), "", "", "application/pdf", 0);
        Activity viewer = AppHost.waitNext(detail, 5000);
        assertEquals("下载成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer instanceof PartyPdfViewActivity);
        assertEquals(3, ((PDFView) viewer.findViewById(R.id.party_detail_pdf_view)).getPageCount());
        assertTrue(pdf.exists());
    }

    @Test
    public void pdfOnTheCardOpensAtOnceAndAMissingOneFails() throws Exception {
        PartyNewsActivity list = openList("toPartyList");
        PartyBuildScript party = party(web(list, R.id.list_webview));
        JSONArray news = (JSONArray) page(party.getBaseUrl() + "partyNews/findNewsList?type=party");
        assertEquals("公司党委召开安全生产专题会议", news.getJSONObject(0).getString("title"));
        assertEquals(1, news.size());
        party.nativeFunction("partyNews/findNewsDetail", "{\"id\":1}");
        PartyDetailActivity detail = (PartyDetailActivity) AppHost.next(list);
        WebView web = web(detail, R.id.detail_webview);

        String host = "http://" + StubServer.host() + "/point/partyFile/";
        shadowOf(web).getDownloadListener().onDownloadStart(host + "none.pdf", "", "", "application/pdf", 0);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "下载失败!资源发生错误！".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
        assertEquals("下载失败!资源发生错误！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        pdf.getParentFile().mkdirs();
        pdf.createNewFile();
        shadowOf(web).getDownloadListener().onDownloadStart(host + "safety-duty.pdf", "", "", "application/pdf", 0);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(PartyPdfViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, pdf.length());
    }

    @Test
    public void videoPlaysFromWhereTheUserStopped() throws Exception {
        PartyNewsActivity list = openList("toVideoList");
        PartyBuildScript party = party(web(list, R.id.list_webview));
        JSONArray videos = (JSONArray) page(party.getBaseUrl() + "videoNews/findVideoList");
        assertEquals("安全生产月主题宣传片", videos.getJSONObject(0).getString("title"));

        party.toVideoDetailActivity(videos.getJSONObject(0).getString("id"), "");
        VideoDetailActivity video = (VideoDetailActivity) AppHost.next(list);
        final JzvdStd player = (JzvdStd) video.findViewById(R.id.videoplayer);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return player.jzDataSource != null;
            }
        }, 5000);
        assertEquals("http://" + StubServer.host() + "/point/video/safety-month.mp4", player.getCurrentUrl());
        assertEquals(95000, player.seekToInAdvance);

        party.toVideoDetailActivity("99", "");
        VideoDetailActivity none = (VideoDetailActivity) AppHost.next(list);
        AppHost.idle(1500);
        assertNull(((JzvdStd) none.findViewById(R.id.videoplayer)).jzDataSource);
    }
}
