/*
 * Renders a local PDF whose path arrives in the "url" extra and remembers the last page read for
 * each account and file name. The page is kept in ShareInstance's cache under the account id
 * joined with the "filename" extra. onResume loads the file into PDFView; its load callback jumps
 * to the saved page, and onStop saves the current page. A bottom popup lists page numbers from 1
 * to the page count beside an input field, and surecategory checks the entered number before
 * jumping. A ten-minute TimerTestView countdown runs while the screen is shown, and when it
 * finishes it reports a view of the resource to the service.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.app.App;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PdfShowingActivity extends AppCompatActivity {
    PDFView pdfView;
    SimpleAdapter adapter;
    String url;

    String pdfname;
    private Button btn_selectpage;
    /**
     * Built from the file in showpdf and finished, with listeners attached, in setpdfview.
     */
    PDFView.Configurator configurator;
    /**
     * The account id. It is prefixed to pdfname to form the cache key for the saved page, so each
     * account keeps its own position per file.
     */
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_showing);
        // init reads the account and the file name that the page-button label and the saved-page
        // key depend on.
        init();
        String title = this.getIntent().getExtras().getString("title");
        url = this.getIntent().getExtras().getString("url");

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_text= (TextView)findViewById(R.id.title_text);
        title_text.setText("资源详情");

        // Set here so that onResume, which runs after onCreate, finds a non-null timer.
        timerTestView = (TimerTestView) findViewById(R.id.TimerText);
        timerset();
    }
    private void init() {
        userID = ShareInstance.cache().getAccount();
        url = this.getIntent().getExtras().getString("url");
        pdfname = this.getIntent().getExtras().getString("filename");
        btn_selectpage = (Button) findViewById(R.id.btn_selcetpage);
        // Before the PDF loads, the button shows the saved page number for this account and file.
        btn_selectpage.setText("选择页码("+ShareInstance.cache().getSharedPrefPdfpagenumber(userID+pdfname)+")");
        btn_selectpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showPopupWindow();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and is consumed only on ACTION_DOWN; every other event goes to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setActionBar() {
    }

    // 显示ActionBar
    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);// 设置模式
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);// 添加返回按钮
        actionBar.setDisplayShowHomeEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);//居中
        View cutomView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
        actionBar.setCustomView(cutomView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        //同计时器
        timerTestView = (TimerTestView) cutomView.findViewById(R.id.TimerText);
        timerset();
    }


    /**
     * The countdown view from the layout. It is shared by timerset, onResume and onStop.
     */
    private TimerTestView timerTestView;

    private void timerset() {
        // 10 * 60 * 1000 = 600000 ms, which sets 10 minutes and 0 seconds. start ticks once at
        // once, so the first text shown is "09:59".
        timerTestView.setTimeFormat(10 * 60 * 1000);
        // The check avoids calling start on a running timer, which would post a second
        // self-repeating callback and make it tick twice a second.
        if (!timerTestView.isRun()) {
            timerTestView.start();
        }

        // The listener can be set after start because the first tick from 10:00 never reaches
        // zero, so nothing calls the listener before it exists.
        timerTestView.setOnTimerComplete(new TimerTestView.OnTimerComplete() {
            @Override
            public void OnTimerComplete() {
                //结束了 提交数据等等操作
                Log.d("倒计时", "------结束");
                Toast.makeText(App.getContext(), "结束", Toast.LENGTH_SHORT).show();
                // The view is reported once the countdown ends, and stopping clears isRun so the
                // timer stops reposting itself.
                updataResourceView();
                timerTestView.stop();
            }
        });
    }

    /**
     * 显示PopupWindow窗口
     */
    private PopupWindow popupWindow;
    /**
     * The page list behind the popup's adapter. It is cleared and refilled on each open so it
     * matches the current page count.
     */
    ArrayList<HashMap<String, Integer>> data = new ArrayList<>();
    private EditText editText_pageinput;

    public void showPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        WindowManager wm = this.getWindowManager();
        LayoutInflater m_layoutInflater = LayoutInflater.from(this);
        LinearLayout window = (LinearLayout) m_layoutInflater.inflate(
                R.layout.layout_popup_pdfpagenumer, null);
        ListView repairsCommonCategoryLV = (ListView) window.findViewById(R.id.lv_level1);
        editText_pageinput=(EditText) window.findViewById(R.id.input_pdfpagenumber);
        // 每次打开都重新生成页码列表
        data.clear();
        // Page numbers run from 1 to getPageCount. This needs pdfView, which showpdf sets in
        // onResume.
        for (int i = 1; i <= pdfView.getPageCount(); i++) {
            HashMap<String, Integer> itemHashMap = new HashMap<>();
            itemHashMap.put("page", i);
            data.add(itemHashMap);
        }
        adapter = new SimpleAdapter(this, data,
                R.layout.page_select_list_item, new String[]{"page"}, new
                int[]{R.id.spinner_textView});
        repairsCommonCategoryLV.setAdapter(adapter);

        // Full width, 200 dp tall, converted to pixels for the popup size.
        popupWindow = new PopupWindow(window, WindowManager.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(this,200));
        popupWindow.setFocusable(true);
        //有了这个属性就会显示半透明的效果，没有就是纯白色背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        popupWindow.setTouchable(true);
        //设置窗口的背景透明度
        backgroundAlpha(this, 0.8f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(PdfShowingActivity.this, 1.0f);
            }
        });

        View rootView = getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        repairsCommonCategoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position counts from 0, so row 0 shows page 1. Tapping a row only fills the
                    // input; the jump happens when surecategory confirms it.
                    editText_pageinput.setText("" + (position + 1));
            }
        });
    }

    /**
     * 输入页码，确定
     *
     * @param source
     */
    public void surecategory(View source) {
        int page = 0;
        try {
            page = Integer.parseInt(editText_pageinput.getText().toString());
        } catch (NumberFormatException e) {
            // 非数字输入按超出页码范围处理
        }
        // Only pages 1 to the page count are accepted. For example, "7" in a 5-page file, or
        // non-numeric text parsed as 0, shows the toast and clears the input.
        if (page > 0 && page <= pdfView.getPageCount()) {
            // The popup closes only after a valid jump, so invalid input leaves it open for
            // another try.
            pdfView.jumpTo(page);
            popupWindow.dismiss();
        } else {
            ToastUtil.showTextToast(this, "超出页码范围", ToastUtil.LENGTH_SHORT);
            editText_pageinput.setText("");
        }
    }

    /**
     * 界面上方取消，关闭popupWindow
     *
     * @param view
     */
    public void dismisspop(View view) {
        popupWindow.dismiss();
    }

    /**
     * Called from every onResume, so the file is loaded again each time the screen comes back, and
     * the load callback restores the saved page.
     */
    public void showpdf() {
        url = this.getIntent().getExtras().getString("url");
        System.out.println("urll==" + url);
        File file = new File(url);
        pdfView = (PDFView) findViewById(R.id.pv_pdfshow);
        configurator = pdfView.fromFile(file);
        setpdfview();
    }

    public void setpdfview() {
        // Pages change by horizontal swipes.
        configurator
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeVertical(false)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // 当pdf加载完成时，跳转到上次看的页面
                        pdfView.jumpTo( ShareInstance.cache().getSharedPrefPdfpagenumber(userID+pdfname) );
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {


                        // Keeps the button label in step with the page number the viewer reports.
                        btn_selectpage.setText("选择页码("+page+")");
                    }
                })
                .load();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Sets the window's alpha and FLAG_DIM_BEHIND, then applies the changed attributes so they
        // take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //dismiss时恢复透明度
        activity.getWindow().setAttributes(lp);
    }
    public void updataResourceView(){
        // rid, rname and type all come from PdfReadActivity's extras and identify the resource
        // whose view is recorded.
        int rid = this.getIntent().getExtras().getInt("rid");
        String resourceName = this.getIntent().getExtras().getString("rname");
        // No response handler is passed.
        ShareInstance.serviceAPI().updataResourceViews(getIntent().getStringExtra("type"),rid, resourceName, null);
    }

    //阅读开始时计时器开始开始计时
    @Override
    protected void onResume() {
        super.onResume();
        if (timerTestView != null) {
            if (!timerTestView.isRun()) {
                timerTestView.start();
            }
        }
        // Loading happens here, not in onCreate, so pdfView and its page count exist before the
        // page button can open the popup.
        showpdf();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //计时器结束
        if (timerTestView != null) {
            // The countdown stops when the screen is hidden. onResume restarts it from the
            // remaining time because it checks only isRun.
            timerTestView.stop();
        }
        // pdfView is set by the onResume that came before, so it is non-null here. The saved page
        // is the 0-based current page plus 1.
        ShareInstance.cache().setSharedPrefPdfpagenumber(userID+pdfname,
                pdfView.getCurrentPage()+1);

    }
}
