/*
 * Shows a news item by loading a bundled HTML page and then calling its getNewsDetail script with
 * the server address and parameters passed in the intent. Links open in the same web view, and the
 * back key walks its history before closing the screen. Downloads are split by extension: a .pdf
 * is fetched once into a file named after the last URL segment and shown in PartyPdfViewActivity,
 * while any other download is handed to an external viewer.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.common.TitleUtil;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class PartyDetailActivity extends AppCompatActivity{
    private WebView detailWebView;
    String dataUrl;
    String params;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_detail);
        detailWebView = (WebView) findViewById(R.id.detail_webview);
        StatusBarUtil.setColor(PartyDetailActivity.this, getResources().getColor(R.color.party_build_color), 0);
        new TitleUtil(getWindow().getDecorView()).changeTitle("新闻详情")
                .changeTitleColor(getResources().getColor(R.color.party_build_color)).backAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // dataUrl is a path appended to Resource.baseUrl; params is used exactly as given in the
        // script call.
        dataUrl = Resource.baseUrl + getIntent().getStringExtra("dataUrl");
        params = getIntent().getStringExtra("params");
        initView();
    }

    private void initView(){
        detailWebView.loadUrl("file:///android_asset/partybuild/partyDetail.html");
        // 取消边缘渐隐效果
        detailWebView.setVerticalFadingEdgeEnabled(false);
        detailWebView.setHorizontalFadingEdgeEnabled(false);
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置可以执行Javascript语句
        detailWebView.setWebViewClient(new WebViewClient() {
            //所有的链接跳转都是由此方法发起的，返回一个boolean，如果返回true则处理请求，返回false则不处理请求
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads into this view, and returning true stops other handling, so the
                // pages stay in the web history that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }

            //页面错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }

            //页面加载完成后
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);                // 在此处调用脚本
                // Runs after each finished page load, including pages reached through links.
                // dataUrl is quoted but params is inserted raw, so it must already be a script
                // value: with dataUrl B/news and params {"id":5}, the call is
                // getNewsDetail("B/news",{"id":5}).
                detailWebView.loadUrl("javascript:getNewsDetail(\"" + dataUrl +"\"," + params + ")");
            }

        });
        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only URLs ending exactly in lowercase .pdf are downloaded in the app; a URL
                // ending in .PDF goes to the browser branch.
                if (url.endsWith(".pdf")) {
                    // Takes the segment after the last slash; for example, .../files/a.pdf becomes
                    // a.pdf and fileName becomes sdcard/a.pdf. Two PDFs with the same last segment
                    // share one file.
                    String urlStr = url.split("/")[url.split("/").length - 1];
                    final String fileName = "sdcard/" + urlStr;
                    // An existing file is opened without downloading it again.
                    if (!fileIsExists(fileName)) {
                        HttpUtils httpUtil = new HttpUtils();
                        final ProgressDialog progressDialog ;
                        progressDialog = AlertUtil.showProgressDlg(PartyDetailActivity.this,"","正在下载资源，请稍后..",false,false,new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        final String finalFileName = fileName;
                        // The download goes to fileName plus .tmp and is renamed only on success,
                        // so the final name appears only after a completed download.
                        httpUtil.download(url, fileName + ".tmp", true, true, new com.lidroid.xutils.http.callback.RequestCallBack<File>(){
                            //下载成功
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // The progress dialog is closed first in both callbacks, whatever
                                // the outcome.
                                progressDialog.cancel();
                                // A null result and a failed rename both count as a failed
                                // download.
                                if (responseInfo.result == null || !responseInfo.result.renameTo(new File(finalFileName))) {
                                    ToastUtil.showTextToast(PartyDetailActivity.this, "下载失败!资源发生错误！", ToastUtil.LENGTH_SHORT);
                                    return;
                                }
                                ToastUtil.showTextToast(PartyDetailActivity.this, "下载成功!", ToastUtil.LENGTH_SHORT);
                                Intent intent = new Intent(PartyDetailActivity.this, PartyPdfViewActivity.class);
                                intent.putExtra("filename", finalFileName);
                                startActivity(intent);
                            }
                            //下载失败
                            @Override
                            public void onFailure(HttpException e, String s) {
                                progressDialog.cancel();
                                ToastUtil.showTextToast(PartyDetailActivity.this, "下载失败!资源发生错误！", ToastUtil.LENGTH_SHORT);
                            }
                        });

                    } else {
                        Intent intent = new Intent(PartyDetailActivity.this, PartyPdfViewActivity.class);
                        intent.putExtra("filename", fileName);
                        startActivity(intent);
                    }
                } else {
                    //跳浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true only when the file exists; any exception thrown while checking counts as
     * absent.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f = new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }
    //拦截按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first, and only falls through to the default
        // handling, which closes the screen, when there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && detailWebView.canGoBack()) {
            detailWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
