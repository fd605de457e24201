/*
 * Shows a library item's web page in a WebView, counts how often and how long it is read, and
 * records the last fully loaded URL for that item. onCreate calls the no-argument findViewById(),
 * which reads the url, cache, lid and name extras and starts loadData(false). loadData configures
 * the WebView and loads the cache address when present, falling back to the main URL if that load
 * reports an error. onResume adds one to the item's view count and starts a once-per-second
 * runnable that counts seconds in readTime. The runnable writes to the database after more than 30
 * seconds, and onPause stops it and writes the remainder. The text-size menu changes the zoom and
 * reloads the page.
 */
package com.pelmenix.exam.enterprise.exam;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.Library;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;

public class LibraryDetailActivity extends AppCompatActivity {
    /* Bundle key to the page's URL */
    public static final String EXTRA_URL = "url";

    /* Bundle key to the webpage's name */
    public static final String EXTRA_NAME = "name";

    /* The webview */
    private WebView mWebview = null;

    /* The url to display */
    private String mUrl = null;
    /**
     * Alternate address taken from the "cache" extra; loadData tries it before mUrl, and
     * MyWebViewClient falls back to mUrl when it fails.
     */
    private String mCache = null;

    private String mPageName = null;
    /**
     * Text zoom in percent chosen from the menu; loadData(true) reapplies it, while
     * loadData(false) always uses 260.
     */
    private int textSize = 260;
    private TextView title_text;

    /**
     * Seconds counted since the last write to the database; both the runnable and onPause reset it
     * only after a successful update.
     */
    private int readTime = 0;
    /**
     * Stays 0 when the "lid" extra is missing or not all digits, and the database calls then use
     * 0.
     */
    private int lid;

    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            readTime ++;
            // Example: ticks 1 to 30 only count, and on tick 31 the value 31 is written and reset
            // to 0. If the update throws, readTime keeps growing and the next tick tries again
            // with the larger total.
            if(readTime > 30){
                try {
                    ShareInstance.dbUtil().updateLibraryTime(lid,readTime);
                    readTime = 0;
                }catch(Exception ex){
                }
            }
            // The runnable reposts itself each second, so it runs until onPause removes it.
            handler.postDelayed(this,1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_text = (TextView)findViewById(R.id.title_text);
        // Calls the activity's own no-argument method, not the view lookup, which reads the extras
        // and starts loading.
        findViewById();
    }

    /*
     * The menu with the home and text size items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }else if (itemId == R.id.action_text_size) {
            // Choices 0, 1 and 2 set zoom to 260, 310 and 360 percent on API 14 and above; older
            // versions get LARGEST for all three.
            AlertUtil.showAlert(LibraryDetailActivity.this, "字体大小", new String[]{"普通", "较大", "特大"}, null, new AlertUtil.OnAlertSelectId() {
                @Override
                public void onClick(int which) {
                    if (which == 0) {
                        if (Build.VERSION.SDK_INT >= 14) {
                            mWebview.getSettings().setTextZoom(260);
                            textSize = 260;
                        } else {
                            mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        }
                        // When offline and a URL is known, loadData(true) rebuilds the settings
                        // and loads the cache or main URL again with the chosen zoom; online, the
                        // current page is just reloaded.
                        if (!Utils.isNetworkAvailable(LibraryDetailActivity.this)) {
                            if (mUrl != null) {
                                loadData(true);
                            }
                        } else {
                            mWebview.reload();
                        }
                    } else if (which == 1) {
                        if (Build.VERSION.SDK_INT >= 14) {
                            mWebview.getSettings().setTextZoom(310);
                            textSize = 310;
                        } else {
                            mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        }
                        if (!Utils.isNetworkAvailable(LibraryDetailActivity.this)) {
                            if (mUrl != null) {
                                loadData(true);
                            }
                        } else {
                            mWebview.reload();
                        }
                    } else if (which == 2) {
                        if (Build.VERSION.SDK_INT >= 14) {
                            mWebview.getSettings().setTextZoom(360);
                            textSize = 360;
                        } else {
                            mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        }
                        if (!Utils.isNetworkAvailable(LibraryDetailActivity.this)) {
                            if (mUrl != null) {
                                loadData(true);
                            }
                        } else {
                            mWebview.reload();
                        }
                    }
                }
            });
        }
        // After starting the dialog, the text-size item still returns super's result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.library_detail, menu);
        return true;
    }

    /**
     * Initializes the webview and loads the URL found in the intent extras
     */
    @SuppressWarnings("deprecation")
    protected void findViewById() {
        mWebview = (WebView) findViewById(R.id.webview_layout);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mCache = getIntent().getStringExtra("cache");
        String _lid = getIntent().getStringExtra("lid");
        // The digits-only check keeps Integer.valueOf from throwing on text such as "12a".
        if(!TextUtils.isEmpty(_lid)&&TextUtils.isDigitsOnly(_lid)){
            lid = Integer.valueOf(_lid);
        }
        if (mUrl != null && !mUrl.startsWith("http"))
            mUrl = "http://" + mUrl;
        mPageName = getIntent().getStringExtra(EXTRA_NAME);

        // Without a url extra nothing is loaded, even if a cache extra was given.
        if (null != mUrl)
            loadData(false);
    }


    protected void loadData(boolean buttonClick) {
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);

        /* 三星和诺基亚手机单独处理 */
        boolean specialType = false;
        // The brand is compared in upper case, so any casing of the two listed brands switches on
        // the single-column layout.
        String bu = Build.BRAND;
        if (!TextUtils.isEmpty(bu)) {
            String BRAND = bu.toUpperCase();
            if (BRAND.contains("SAMSUNG") || BRAND.contains("NOKIA")) {
                specialType = true;
            }
        }
        if (specialType) {
            mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        if (!buttonClick) {
            if (Build.VERSION.SDK_INT >= 14) {
                mWebview.getSettings().setTextZoom(260);
            } else {
                mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 14) {
                mWebview.getSettings().setTextZoom(textSize);
            } else {
                mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only 160 dpi gives MEDIUM and 120 gives CLOSE; every other density, including 240, 213
        // and 320, gives FAR.
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (mDensity == 160) {
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDefaultTextEncodingName("utf-8");
        mWebview.getSettings().setSupportZoom(true);//是否可以缩放
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//开启window.open操作权限
        mWebview.getSettings().setAllowFileAccess(true);
        // These two file-URL restrictions are set only on API 16 and above.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebview.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        mWebview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 11) {
            mWebview.getSettings().setDisplayZoomControls(false);//隐藏缩放按钮
        }
        mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级
        // A cached copy is used whenever one exists, even if stale, and the network is used
        // otherwise; the database and app cache share one folder under the app's files directory.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//WebSettings.LOAD_CACHE_ELSE_NETWORK
        // DOM Storage and app cache
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        mWebview.getSettings().setDatabasePath(dir);
        mWebview.getSettings().setAppCachePath(dir);
        mWebview.getSettings().setAppCacheEnabled(true);

        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.setWebChromeClient(new MyWebChromeClient());

        // The cache address wins when non-empty; a load error on it is caught in onReceivedError
        // and mUrl is loaded instead.
        if (!TextUtils.isEmpty(mCache)) {
            mWebview.loadUrl(mCache);
        } else {
            mWebview.loadUrl(mUrl);
        }
    }

    /**
     * overload the between pages navigation methods
     */
    public class MyWebViewClient extends WebViewClient {


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every followed link loads inside this same WebView instead of leaving the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The fallback happens only for errors on the cache address itself; with mCache null
            // the comparison is false and the default handling runs.
            if (failingUrl.equals(mCache)) {
                view.loadUrl(mUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each time progress passes 99 the current URL is saved as the item's cache, so a page
            // that reports 100 more than once is stored again.
            if (newProgress > 99) {
                Library library = ShareInstance.dbUtil().getLibraryById(lid);
                if (library != null) {
                    library.setCache(view.getUrl());
                    ShareInstance.dbUtil().addLibrary(library);
                }
            }
        }

        /*
           * title of the webview has been changed
           */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Every resume counts as one view, including a return from the background; database
            // errors are ignored so the page still shows.
            ShareInstance.dbUtil().addLibraryCount(lid,1);
        }catch(Exception ex){
        }
        // post runs the first tick right away, so readTime reaches 1 without waiting a second.
        handler.post(runnable);
    }

    @Override
    protected void onPause() {
        // The callbacks are removed first so no tick can run after the flush; if the update
        // throws, readTime is kept and added to the next write.
        handler.removeCallbacks(runnable);
        try{
            ShareInstance.dbUtil().updateLibraryTime(lid,readTime);
            readTime = 0;
        }catch(Exception ex){
        }
        super.onPause();
    }

    private void setActionBar(String title) {
        title_text.setText(title);
    }
}
