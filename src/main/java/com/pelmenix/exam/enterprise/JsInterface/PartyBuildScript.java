/*
 * JavaScript bridge for a WebView: its annotated methods are callable from page script, and each
 * one packs string extras into a Bundle and starts an activity from the held Activity. The three
 * list methods all open PartyNewsActivity and differ only in the bundled asset page and title.
 * nativeFunction opens PartyDetailActivity and toVideoDetailActivity opens VideoDetailActivity,
 * each passing its two arguments through unchanged.
 */
package com.pelmenix.exam.enterprise.JsInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.pelmenix.exam.enterprise.activity.PartyDetailActivity;
import com.pelmenix.exam.enterprise.activity.PartyNewsActivity;
import com.pelmenix.exam.enterprise.activity.VideoDetailActivity;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;

public class PartyBuildScript {

    /**
     * Used both as the Intent context and to launch activities, so it must be a live Activity for
     * as long as the page can call in.
     */
    Activity activity;

    public PartyBuildScript(Activity activity) {

        this.activity = activity;
    }

    /**
     * 积分平台地址, 列表页从此读取数据
     */
    @JavascriptInterface
    public String getBaseUrl(){
        // Returns the shared static value, so a runtime change to Resource.baseUrl is seen by the
        // next call.
        return Resource.baseUrl;
    }

    /**
     * 跳转到党建新闻列表
     */
    @JavascriptInterface
    public void toPartyList(){
        Bundle bundle = new Bundle();
        // The same two keys, file_url and title, are used by all three list methods; only the
        // asset path and the title text change.
        bundle.putString("file_url","file:///android_asset/partybuild/partyNewsList.html");
        bundle.putString("title","党建新闻");
        Intent intent = new Intent(activity,PartyNewsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转到视频列表
     */
    @JavascriptInterface
    public void toVideoList(){
        Bundle bundle = new Bundle();
        bundle.putString("file_url","file:///android_asset/partybuild/videoList.html");
        bundle.putString("title","学习视频");
        Intent intent = new Intent(activity,PartyNewsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转到学习资料列表
     */
    @JavascriptInterface
    public void toLearnList(){
        Bundle bundle = new Bundle();
        bundle.putString("file_url","file:///android_asset/partybuild/newsList.html");
        bundle.putString("title","学习资料");
        Intent intent = new Intent(activity,PartyNewsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * html参数控制内容
     * @param dataUrl
     * @param params
     */
    @JavascriptInterface
    public void nativeFunction(String dataUrl, String params){
        // Values from script are stored as given, including null, with no checks here.
        Bundle bundle = new Bundle();
        bundle.putString("dataUrl",dataUrl);
        bundle.putString("params",params);
        Intent intent = new Intent(activity,PartyDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 视频控制
     * @param videoId
     * @param imageUrl
     */
    @JavascriptInterface
    public void toVideoDetailActivity(String videoId,String imageUrl){
        // Both strings go straight into the extras; nothing here checks that the id or image URL
        // is non-empty.
        Bundle bundle = new Bundle();
        bundle.putString("videoId",videoId);
        bundle.putString("imageUrl",imageUrl);
        Intent intent = new Intent(activity,VideoDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
