/*
 * Searches the resources of the type given by the launching intent's "type" extra, filtered by
 * typed name text and, optionally, by a category picked in a popup of up to four cascading lists.
 * onCreate loads the whole category tree once through getcategoryByLevel into category and
 * list_level1. showPopupWindow builds the cascade from that tree and, when a leaf is picked,
 * stores its name in categoryName and a resourcetypename clause in query_criteria. searchpdf,
 * surecategory and the pull-to-refresh listener join that clause with a resourcename like clause
 * and call getSearchPdfList or addSearchPdfList, whose callbacks fill pdfsearchlists and bind it
 * to the list. startIndex and endIndex hold the paging window that pull-up loads advance and
 * failed loads roll back.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.expert_consult.AllTechnologyCategoryModel;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PdfSearchActivity extends AppCompatActivity {

    private EditText et_searchpdf;
    private Button btn_pdfsearchcategory;
    private PullToRefreshListView pv_searchpdf;
    private PopupWindow popupWindow;
    private LinearLayout layout;
    private ListView lv_level1, lv_level2, lv_level3, lv_level4;
    private CategoryPopAdapt lv1adapt, lv2adapt, lv3adapt, lv4adapt;
    private PdfCatalogAdapt pdfsearchadpat;
    private List<String> list_level1, list_level2, list_level3, list_level4;
    /**
     * Stays null until the first response with status 10000. It is shared by both loaders, the
     * item click listener and the refresh listener, which reads it by list position.
     */
    private ArrayList<PdfCategoryModel> pdfsearchlists;
    /**
     * Category tree as a list of lists. Every lookup walks all inner lists as one flat sequence
     * and matches entries by name, parentid or categoryid.
     */
    private List<List<AllTechnologyCategoryModel>> category;
    /**
     * startIndex and endIndex form the window for pull-up loads and move in steps of 10 (1..10,
     * then 11..20). UP and DOWN are the mode values passed as UpOrDown, and 0 marks a fresh
     * search. IsLifeCategory is the isleaf value of the last clicked category, and surecategory
     * refuses to search while it is 0.
     */
    private int Lv1id, Lv2id, Lv3id, startIndex = 1, endIndex = 10, UP = 1, IsLifeCategory = 0, DOWN = 2;
    /**
     * query_criteria stays empty until a leaf category is picked. query_search keeps the last name
     * clause, and it carries a leading "and" only when it is appended after query_criteria.
     */
    private String query_criteria = "", query_search = "and resourcename like '%%'", categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfcatalog);
        // Views must be looked up before any response arrives, because the callbacks write to
        // pv_searchpdf.
        init();
        // The category tree is requested once per activity. Each popup opened later rebuilds its
        // lists from this cached result.
        getcategoryByLevel();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("资源搜索");
    }

    public void init() {
        et_searchpdf = (EditText) findViewById(R.id.et_inputpdf_search);
        pv_searchpdf = (PullToRefreshListView) findViewById(R.id.pull_searchpdf_list);
        btn_pdfsearchcategory = (Button) findViewById(R.id.btn_pdfsearchcategory);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
            finish();
        }
        // Returns true for every back key event, so the key is always consumed, while finish runs
        // only on ACTION_DOWN. Any other key goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void setActionBar() {
    }
    /**
     * setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the other display flags. The setters
     * that follow then turn home back on and keep the title off, so the inflated search bar is the
     * only title content.
     */
    private void restoreActionBar() {
        // 用自定义的视图替换顶部标题栏
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(
                R.layout.actionbar_searchpdf, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(view,layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }
    /**
     * Has the public void (View) signature that an XML onClick attribute needs, like the other
     * View-taking handlers below.
     */
    public  void searchcategory(View v){
        showPopupWindow();
    }

    public void blacktoactivity(View v){
        this.finish();
    }

    public void searchpdf(View v){
        // 单引号写成两个, 整段输入只作为 like 的文字
        String query = this.et_searchpdf.getText().toString().replace("'", "''");
        // Clears the old results and refreshes the adapter first, so stale rows disappear before
        // the new request returns. Mode 0 then appends the new page to the empty list.
        if(pdfsearchlists !=null) {
            pdfsearchlists.clear();
            pdfsearchadpat.notifyDataSetChanged();
        }
        // Without a category, the name clause is sent alone. With one, the two are concatenated.
        // For example, criteria resourcetypename='A' and input ab give resourcetypename='A'and
        // resourcename like '%ab%'.
        if(query_criteria == ""){
            query_search = "resourcename like '%"+query+"%'";
            getSearchPdfList( 1, 10, query_search,0);
        } else {
            query_search = "and resourcename like '%"+query+"%'";
            getSearchPdfList( 1, 10,query_criteria+query_search,0);
        }
    }

    public void dismisspop(View v){
        popupWindow.dismiss();
    }

    public void surecategory(View v){
        // IsLifeCategory is nonzero only after the last clicked category item was a leaf or a
        // level-four item. Clicking a branch sets it back to 0.
        if(IsLifeCategory == 0){
            ToastUtil.showTextToast(this, "请选择到最后一级", ToastUtil.LENGTH_SHORT);
        }else {
            if (pdfsearchlists !=null) {
                pdfsearchlists.clear();
                pdfsearchadpat.notifyDataSetChanged();
            }
            popupWindow.dismiss();
            btn_pdfsearchcategory.setText(categoryName);
            // Only the category clause is sent here. The typed text is not added, unlike in
            // searchpdf and the refresh handlers.
            getSearchPdfList( 1, 10, query_criteria,0);
        }
    }

    /**
     * Loads one page and rebuilds the adapter on every success. pageindex and pagesize are passed
     * to the service unchanged; callers here use 1 and 10. UpOrDown decides whether the response
     * is appended (0 or UP) or replaces the list (DOWN).
     */
    public void getSearchPdfList( int pageindex, int pagesize,String query,final int UpOrDown){
        // The resource type comes from the launching intent on each call, so every request is
        // limited to the same type.
        String type = getIntent().getStringExtra("type");
        ShareInstance.serviceAPI().getResourcesbyPage(type, pageindex, pagesize, query, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                super.onSuccess(statusCode, responseBody);
                if (statusCode == 10000) {
                    // On the first success, the response list itself becomes pdfsearchlists. Later
                    // successes either append to it or replace it according to the mode.
                    if (pdfsearchlists == null) {
                        pdfsearchlists = (ArrayList<PdfCategoryModel>) responseBody;
                    } else if(UpOrDown == 0 ){
                        pdfsearchlists.addAll((ArrayList<PdfCategoryModel>) responseBody);
                    } else if(UpOrDown == UP ){
                        pdfsearchlists.addAll((ArrayList<PdfCategoryModel>) responseBody);
                    }else if(UpOrDown == DOWN){
                        pdfsearchlists = (ArrayList<PdfCategoryModel>) responseBody;
                    }
                    pdfsearchadpat = new PdfCatalogAdapt(PdfSearchActivity.this,
                            R.layout.list_item_pdfcatalog, pdfsearchlists);
                    // A new adapter is set each time, so the view always shows the current list
                    // object, even after DOWN replaced it.
                    pv_searchpdf.setAdapter(pdfsearchadpat);
                    // The item click and refresh listeners are attached only on a 10000 response,
                    // here and in addSearchPdfList. Pulling or tapping before the first such
                    // response reaches neither listener.
                    pv_searchpdf.setOnItemClickListener(new OnItemClickListenerList());
                    pv_searchpdf.setOnRefreshListener(new OnItemRefreshListenerListh());
                } else if(statusCode == 10001){
                    // Status 10001 only shows a toast and leaves the list unchanged. Other status
                    // codes do nothing.
                    ToastUtil.showTextToast(PdfSearchActivity.this,"没有更多",ToastUtil.LENGTH_SHORT);
                }else if(statusCode == 20001){
                    ToastUtil.showTextToast(PdfSearchActivity.this,"连接超时", ToastUtil.LENGTH_SHORT);
                }
            }
            @Override
            public void onFailure(int statusCode, String url, Object responseBody) {
                super.onFailure(statusCode, url, responseBody);
            }
        });
    }

    /**
     * 添加搜索内容
     */
    public void addSearchPdfList(final int pageindex, int pagesize,String query,final int UpOrDown){
        String type = getIntent().getStringExtra("type");
        ShareInstance.serviceAPI().getResourcesbyPage(type, pageindex, pagesize, query, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                super.onSuccess(statusCode, responseBody);
                if (statusCode == 10000) {
                    // If no list exists yet, the response becomes the list and gets its first
                    // adapter. Otherwise it is appended only in UP mode, and any other mode adds
                    // nothing.
                    if (pdfsearchlists == null) {
                        pdfsearchlists = (ArrayList<PdfCategoryModel>) responseBody;
                        pdfsearchadpat = new PdfCatalogAdapt(PdfSearchActivity.this,
                                R.layout.list_item_pdfcatalog, pdfsearchlists);
                        pv_searchpdf.setAdapter(pdfsearchadpat);
                    } else if(UpOrDown == UP ){
                        pdfsearchlists.addAll((ArrayList<PdfCategoryModel>) responseBody);
                        pdfsearchadpat.notifyDataSetChanged();
                    }
                    pv_searchpdf.setOnItemClickListener(new OnItemClickListenerList());
                    pv_searchpdf.setOnRefreshListener(new OnItemRefreshListenerListh());
                } else if(statusCode == 10001){
                    ToastUtil.showTextToast(PdfSearchActivity.this,"没有更多",ToastUtil.LENGTH_SHORT);
                    // Example: a pull-up moved the window to 11..20 and the server answers 10001.
                    // rollBackPage(11) returns it to 1..10, so the next pull-up asks for 11 again.
                    rollBackPage(pageindex);
                }else if(statusCode == 20001){
                    ToastUtil.showTextToast(PdfSearchActivity.this,"连接超时", ToastUtil.LENGTH_SHORT);
                }
            }
            @Override
            public void onFailure(int statusCode, String url, Object responseBody) {
                super.onFailure(statusCode, url, responseBody);
                // Failures roll back the same way, so a failed page is requested again on the next
                // pull-up.
                rollBackPage(pageindex);
            }
        });
    }

    /**
     * Fetches the whole category tree for the intent's type, keeps it in category and collects the
     * top-level names into list_level1.
     */
    public void getcategoryByLevel() {
        String type = getIntent().getStringExtra("type");
        ShareInstance.serviceAPI().getCategoryByLevel(type, new HttpResponseHandler() {
            // Initialised as a field of the anonymous handler, so the dialog appears when the
            // handler is built, before the request is sent. It is cancelled in both onSuccess and
            // onFailure.
            final ProgressDialog progressDialog = AlertUtil.showProgressDlg(PdfSearchActivity.this,
                    "", "正在加载，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                super.onSuccess(statusCode, responseBody);
                progressDialog.cancel();
                if (statusCode == 10000) {
                    category = new ArrayList<>();
                    category = (List<List<AllTechnologyCategoryModel>>) responseBody;
                    list_level1 = new ArrayList<>();
                    // Top-level categories are the entries with parentid 0, gathered from every
                    // inner list in tree order.
                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getParentid() == 0) {
                                list_level1.add(category.get(i).get(j).getCategoryname());
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String url, Object responseBody) {
                super.onFailure(statusCode, url, responseBody);
                progressDialog.cancel();
            }
        });
    }

    /**
     * Builds a new popup each time it is called, so earlier selections and widths in the cascade
     * are not kept. Only level 1 is filled at open, and each click fills the next level from the
     * cached tree.
     */
    public void showPopupWindow(){
        WindowManager wm=getWindowManager();
        final int width=wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        LayoutInflater inflater= LayoutInflater.from(this);
        layout = (LinearLayout)inflater.inflate(R.layout.layout_popup_category, null);
        lv_level1 = (ListView) layout.findViewById(R.id.lv_level1);
        lv_level2 = (ListView) layout.findViewById(R.id.lv_level2);
        lv_level3 = (ListView) layout.findViewById(R.id.lv_level3);
        lv_level4 = (ListView) layout.findViewById(R.id.lv_level4);
        final LinearLayout.LayoutParams lParams_lv1 = (LinearLayout.LayoutParams) lv_level1.getLayoutParams();
        final LinearLayout.LayoutParams lParams_lv2 = (LinearLayout.LayoutParams) lv_level2.getLayoutParams();
        final LinearLayout.LayoutParams lParams_lv3 = (LinearLayout.LayoutParams) lv_level3.getLayoutParams();
        final LinearLayout.LayoutParams lParams_lv4 = (LinearLayout.LayoutParams) lv_level4.getLayoutParams();
        // Level 1 starts at the full screen width, and deeper levels get their widths only when a
        // branch is clicked.
        lParams_lv1.width = width;
        lv_level1.setLayoutParams(lParams_lv1);
        lv1adapt = new CategoryPopAdapt(PdfSearchActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level1);
        lv_level1.setAdapter(lv1adapt);
        // Spans the screen width and is 200dp tall.
        popupWindow=new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(this, 200));
        // Focusable, so the popup takes input and touches while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager manager= (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        popupWindow.setTouchable(true);
        // Dims the activity window to alpha 0.8 while the popup is shown. The dismiss listener
        // sets it back to 1.
        backgroundAlpha(this, 0.8f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PdfSearchActivity.this, 1f);
            }
        });
        View v = getWindow().getDecorView();
        // Anchored to the decor view at the bottom of the screen with no offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        lv_level1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv1adapt.changeSelected(position);
                int leaf = 0;
                // Finds the clicked name in the flat tree. If several entries share that name, the
                // last match sets leaf and IsLifeCategory.
                for (int i = 0; i < category.size(); i++) {
                    for (int j = 0; j < category.get(i).size(); j++) {
                        if (category.get(i).get(j).getCategoryname().equals(list_level1.get(position))) {
                            leaf = category.get(i).get(j).getIsleaf();
                            IsLifeCategory = category.get(i).get(j).getIsleaf();
                        }
                    }
                }
                // A branch (isleaf 0) opens level 2. A leaf ends the cascade and records the
                // search filter instead.
                if (leaf == 0) {
                    list_level2 = new ArrayList<>();
                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getCategoryname().equals(list_level1.get(position))) {
                                // The id is also found by name, again with the last match winning.
                                // Its children are the entries whose parentid equals it.
                                Lv1id = category.get(i).get(j).getCategoryid();
                            }
                        }
                    }

                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getParentid() == Lv1id) {
                                list_level2.add(category.get(i).get(j).getCategoryname());
                            }
                        }
                    }
                    // Example: on a 1080-pixel-wide screen, levels 1 and 2 become 540 pixels each.
                    lParams_lv1.width = width / 2;
                    lv_level1.setLayoutParams(lParams_lv1);

                    lParams_lv2.width = width / 2;
                    lv_level2.setLayoutParams(lParams_lv2);

                    lv2adapt = new CategoryPopAdapt(PdfSearchActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level2);
                    lv_level2.setAdapter(lv2adapt);

                    // Clears deeper lists left from an earlier path, so they do not show children
                    // of a category that is no longer selected.
                    if (list_level3 != null ) {
                        list_level3.clear();
                        lv3adapt = new CategoryPopAdapt(PdfSearchActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level3);
                        lv_level3.setAdapter(lv3adapt);
                    }
                    if (list_level4 != null ) {
                        list_level4.clear();
                        lv4adapt = new CategoryPopAdapt(PdfSearchActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level4);
                        lv_level4.setAdapter(lv4adapt);
                    }
                } else {
                    // A leaf at level 1 returns it to full width. Its name becomes both the button
                    // label (set in surecategory) and the resourcetypename filter.
                    lParams_lv1.width = width;
                    lv_level1.setLayoutParams(lParams_lv1);
                    lv1adapt.changeSelected(position);
                    categoryName = list_level1.get(position);
                    query_criteria = "resourcetypename='"+list_level1.get(position)+"'";
                }
            }
        });
        lv_level2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv2adapt.changeSelected(position);
                // Same lookup as level 1, applied to the clicked level-2 name.
                int leaf = 0;
                for (int i = 0; i < category.size(); i++) {
                    for (int j = 0; j < category.get(i).size(); j++) {
                        if (category.get(i).get(j).getCategoryname().equals(list_level2.get(position))) {
                            leaf = category.get(i).get(j).getIsleaf();
                            IsLifeCategory = category.get(i).get(j).getIsleaf();
                        }
                    }
                }
                if (leaf == 0) {
                    list_level3 = new ArrayList<>();
                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getCategoryname().equals(list_level2.get(position))) {
                                Lv2id = category.get(i).get(j).getCategoryid();
                            }
                        }
                    }

                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getParentid() == Lv2id) {
                                list_level3.add(category.get(i).get(j).getCategoryname());
                            }
                        }
                    }
                    // Three visible levels share the width. On a 1080-pixel screen each one gets
                    // 360 pixels.
                    lParams_lv1.width = width / 3;
                    lv_level1.setLayoutParams(lParams_lv1);
                    lParams_lv2.width = width / 3;
                    lv_level2.setLayoutParams(lParams_lv2);
                    lParams_lv3.width = width / 3;
                    lv_level3.setLayoutParams(lParams_lv3);

                    lv3adapt = new CategoryPopAdapt(PdfSearchActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level3);
                    lv_level3.setAdapter(lv3adapt);

                    // Only level 4 can be stale here, because level 3 was just rebuilt.
                    if ( list_level4 != null ) {
                        list_level4.clear();
                        lv4adapt = new CategoryPopAdapt(PdfSearchActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level4);
                        lv_level4.setAdapter(lv4adapt);
                    }
                } else {
                    lv2adapt.changeSelected(position);
                    categoryName = list_level2.get(position);
                    // The category name is quoted as-is inside the resourcetypename clause.
                    query_criteria = "resourcetypename='"+list_level2.get(position)+"'";
                }
            }
        });
        lv_level3.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv3adapt.changeSelected(position);
                // Same lookup as the upper levels, applied to the clicked level-3 name.
                int leaf = 0;
                for (int i = 0; i < category.size(); i++) {
                    for (int j = 0; j < category.get(i).size(); j++) {
                        if (category.get(i).get(j).getCategoryname().equals(list_level3.get(position))) {
                            leaf = category.get(i).get(j).getIsleaf();
                            IsLifeCategory = category.get(i).get(j).getIsleaf();
                        }
                    }
                }
                if (leaf == 0) {
                    list_level4 = new ArrayList<>();
                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getCategoryname().equals(list_level3.get(position))) {
                                Lv3id = category.get(i).get(j).getCategoryid();
                            }
                        }
                    }

                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getParentid() == Lv3id) {
                                list_level4.add(category.get(i).get(j).getCategoryname());
                            }
                        }
                    }
                    // Each of the four levels is set to width / 3, using the same divisor as the
                    // three-level case.
                    lParams_lv1.width = width / 3;
                    lv_level1.setLayoutParams(lParams_lv1);
                    lParams_lv2.width = width / 3;
                    lv_level2.setLayoutParams(lParams_lv2);
                    lParams_lv3.width = width / 3;
                    lv_level3.setLayoutParams(lParams_lv3);
                    lParams_lv4.width = width / 3;
                    lv_level4.setLayoutParams(lParams_lv4);

                    lv4adapt = new CategoryPopAdapt(PdfSearchActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level4);
                    lv_level4.setAdapter(lv4adapt);
                } else {
                    lv3adapt.changeSelected(position);
                    categoryName = list_level3.get(position);
                    query_criteria = "resourcetypename='"+list_level3.get(position)+"'";
                }
            }
        });
        lv_level4.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Level 4 is treated as final without checking isleaf, so any item here lets
                // surecategory proceed.
                IsLifeCategory = 1;
                lv4adapt.changeSelected(position);
                categoryName = list_level4.get(position);
                query_criteria = "resourcetypename='"+list_level4.get(position)+"'";
            }
        });
    }

    /**
     * Sets the window alpha through its layout attributes and reapplies them. FLAG_DIM_BEHIND is
     * added on each call, including the restore to 1.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 资源列表点击事件监听类
     *
     */
    private class OnItemClickListenerList implements AdapterView.OnItemClickListener {
        /**
         * Opens the reader for the tapped resource and passes on the same type extra along with
         * the serialized item.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The pull-to-refresh list counts its header row in the position, so position 1 maps
            // to index 0 of pdfsearchlists.
            PdfCategoryModel pdfitem = pdfsearchlists.get(position-1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtra("type", (getIntent().getStringExtra("type")));
            bundle.putSerializable("pdfitem", pdfitem);
            intent.setClass(PdfSearchActivity.this, PdfReadActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Steps the window back by 10 only if it still starts at the failed request's start. A late
     * failure for 11 therefore leaves alone a window that has already moved on to 21.
     */
    private void rollBackPage(int requestedStart) {
        if (startIndex == requestedStart) {
            startIndex -= 10;
            endIndex -= 10;
        }
    }

    /**
     * 刷新
     */
    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down goes back to the first window and rebuilds the same query as searchpdf.
            // DOWN mode then replaces the list with the response.
            startIndex = 1;
            endIndex = 10;
            pdfsearchlists.clear();
            String query = et_searchpdf.getText().toString().replace("'", "''");
            if(query_criteria == ""){
                query_search = "resourcename like '%"+query+"%'";
                getSearchPdfList( 1, 10, query_search,DOWN);
            } else {
                query_search = "and resourcename like '%"+query+"%'";
                getSearchPdfList( 1, 10, query_criteria+query_search,DOWN);
            }
            String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Runs right after the clear, so the list shows empty until the response arrives.
            pdfsearchadpat.notifyDataSetChanged();
            // The refresh indicator is closed after a fixed 500 ms, whether or not the request has
            // returned by then.
            pv_searchpdf.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pv_searchpdf.onRefreshComplete();
                }
            }, 500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The window advances before the request, so 1..10 becomes 11..20, and startIndex and
            // endIndex are passed as pageindex and pagesize. A 10001 status or a failure moves
            // them back.
            startIndex += 10;
            endIndex += 10;
            DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
            String query = et_searchpdf.getText().toString().replace("'", "''");
            if(query_criteria == ""){
                query_search = "resourcename like '%"+query+"%'";
                addSearchPdfList( startIndex, endIndex, query_search,UP);
            } else {
                query_search = "and resourcename like '%"+query+"%'";
                addSearchPdfList( startIndex, endIndex, query_criteria+query_search,UP);
            }
            // Refreshes the adapter straight away. The appended rows are shown by the notify
            // inside addSearchPdfList when the response arrives.
            pdfsearchadpat.notifyDataSetChanged();
            pv_searchpdf.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pv_searchpdf.onRefreshComplete();
                }
            }, 500);
        }
    }
}
