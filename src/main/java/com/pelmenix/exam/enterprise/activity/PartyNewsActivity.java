/*
 * Shows the page named by the file_url extra under the title extra, with a script bridge named
 * party backed by PartyBuildScript. Navigation keeps asset pages inside the web view and hands
 * every other URL to an external viewer. The back key walks the web history first.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jaeger.library.StatusBarUtil;
import com.pelmenix.exam.enterprise.JsInterface.PartyBuildScript;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.APIWebviewTBS;
import com.pelmenix.exam.enterprise.common.TitleUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PartyNewsActivity extends AppCompatActivity {
    private WebView listWebView;
    private FrameLayout mLayout;

    private String webUrl;
    private View nVideoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_news_list);
        //初始化TBS
        APIWebviewTBS.getAPIWebview().initTBSActivity(this);
        listWebView = (WebView) findViewById(R.id.list_webview);
        webUrl = getIntent().getStringExtra("file_url");
        String title = getIntent().getStringExtra("title");
        StatusBarUtil.setColor(PartyNewsActivity.this, getResources().getColor(R.color.party_build_color), 0);
        new TitleUtil(getWindow().getDecorView()).changeTitle(title)
                .changeTitleColor(getResources().getColor(R.color.party_build_color)).backAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView(){
        // webUrl is loaded as given, so it can be an asset path or any other address the extra
        // names.
        listWebView.loadUrl(webUrl);
        // 取消边缘渐隐效果
        listWebView.setVerticalFadingEdgeEnabled(false);
        listWebView.setHorizontalFadingEdgeEnabled(false);
        //注册JS接口
        listWebView.addJavascriptInterface(new PartyBuildScript(this), "party");
        WebSettings webSettings = listWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置可以执行Javascript语句
        listWebView.setWebViewClient(new WebViewClient() {
            //所有的链接跳转都是由此方法发起的，返回一个boolean，如果返回true则处理请求，返回false则不处理请求
            //只有应用自带的页面在本视图打开 (它们可以调用 party 接口)，外部链接交给浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches means the web view never loads a link on its
                // own. An asset link is loaded explicitly, and any other URL is handed to
                // ACTION_VIEW.
                return true;
            }

            //页面错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }

        });
        listWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    //拦截按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages in the web view before falling through to the default handling,
        // which closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && listWebView.canGoBack()) {
            listWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
