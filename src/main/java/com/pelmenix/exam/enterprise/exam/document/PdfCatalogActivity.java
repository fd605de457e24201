/*
 * Shows a paged, pull-to-refresh list of resources of one kind, chosen by the "type" extra, under
 * a one-row grid of categories loaded from the server. onCreate asks for the categories and then
 * the first page. A category tap clears the list, rewrites query_criteria and reloads from the
 * first window. Pull-down reloads the first window, and pull-up moves the window on by ten and
 * appends through addPdfList. The list, the window fields and the filter are shared by all these
 * paths, and a row tap hands its PdfCategoryModel to PdfReadActivity.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.expert_consult.AllTechnologyCategoryModel;
import com.pelmenix.exam.enterprise.exam.expert_consult.CategoryNameTitleAdapt;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PdfCatalogActivity extends AppCompatActivity {
    // 技术资料   资源共享
    public static String TYPE1 = "InformationLibrary";
    /**
     * Values of the "type" extra. The first title is shown only when the extra equals TYPE1, and
     * the same string goes unchanged to both server calls and to the search and read screens.
     */
    public static String TYPE2 = "PdfCatalog";
    private PullToRefreshListView pv_pdfcataloglist;
    private PdfCatalogAdapt pdfadpat;
    /**
     * Filled by setCategory. The grid's click listener is attached in the same success branch, so
     * a grid tap can index it by position.
     */
    private List<AllTechnologyCategoryModel> titles;
    private GridView gv_pdftitle;
    private CategoryNameTitleAdapt adapter;
    /**
     * Paging window sent to getResourcesbyPage. Both ends move together in steps of 10: 1..10
     * becomes 11..20 on a pull-up, and both return to 1..10 on pull-down or a category change.
     */
    private int startIndex = 1;
    private int endIndex = 10;
    /**
     * UP appends the response and DOWN replaces the list with it. Mode 0, used by the first load
     * and by category taps, also appends.
     */
    private int UP = 1;
    private int DOWN = 2;
    /**
     * Shared backing list. Each adapter is built over this same reference, so clearing or
     * appending to it and then notifying the adapter changes the rows shown.
     */
    private ArrayList<PdfCategoryModel> pdflists;
    /**
     * Filter sent with every page request; an empty value means no category filter.
     */
    private String query_criteria = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_questuon);
        this.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitleText = (TextView) this.findViewById(R.id.title_text);
        // Requires the "type" extra: without it getStringExtra returns null and this call throws.
        if (getIntent().getStringExtra("type").equals(TYPE1)) {
            mTitleText.setText("技术资料");
        } else {
            mTitleText.setText("资源共享");
        }
        ImageView rightImg = (ImageView) findViewById(R.id.title_right_img);
        rightImg.setImageResource(R.mipmap.question_answer_search);
        rightImg.setVisibility(View.VISIBLE);

        rightImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PdfCatalogActivity.this, PdfSearchActivity.class);
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent);
            }
        });

        // Both requests return before their responses arrive. init runs in between and gives
        // pdflists an empty list, so the first load's mode 0 appends into it instead of adopting
        // the response object.
        setCategory();
        init();
        getPdfList(1, 10, query_criteria, 0);


    }

    public void init() {

        pv_pdfcataloglist = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        gv_pdftitle = (GridView) findViewById(R.id.gv_title);
        pdflists = new ArrayList<PdfCategoryModel>();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resources_search, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes like the title back button. The search item opens the search screen
            // with the same type and then still falls through to super.
            case android.R.id.home:
                finish();
                return true;
            case R.id.item_search:
                Intent intent = new Intent(PdfCatalogActivity.this, PdfSearchActivity.class);
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes on key down and returns true, so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setActionBar() {

    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("资源共享");

    }

    private class OnItemClickListenerList implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List view positions run one ahead of pdflists here: position 1 reads element 0.
            PdfCategoryModel pdfitem = pdflists.get(position - 1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtra("type", getIntent().getStringExtra("type"));
            // The whole model goes as a Serializable extra, together with the type, to
            // PdfReadActivity.
            bundle.putSerializable("pdfitem", pdfitem);
            intent.setClass(PdfCatalogActivity.this, PdfReadActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    public void setCategory() {

        // The grid gets its adapter and click listener only on status 10000. Other statuses show a
        // toast or nothing and leave the grid empty and untappable.
        ShareInstance.serviceAPI().getSecondTechnologyCategory(getIntent().getStringExtra("type"), new HttpResponseHandler() {
            // As a field of the handler, this dialog is shown when the handler is built, that is
            // as the request starts. The user cannot cancel it, and it is closed in both onSuccess
            // and onFailure.
            final ProgressDialog progressDialog = AlertUtil.showProgressDlg(PdfCatalogActivity.this, "", "搜索中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                progressDialog.cancel();
                if (statusCode == 10000) {
                    titles = (List<AllTechnologyCategoryModel>) response;
                    //根据屏幕像素进行初始化适配
                    int gridviewheight = ScreenUtil.dip2px(PdfCatalogActivity.this, 40);
                    // Each category gets 100dp of width and its own column, so the grid lays out
                    // as one row; for example, 5 categories give 500dp by 40dp, converted to
                    // pixels for this screen.
                    int gridviewwidth = ScreenUtil.dip2px(PdfCatalogActivity.this, 100 * titles.size());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewwidth, gridviewheight);
                    gv_pdftitle.setLayoutParams(params);
                    gv_pdftitle.setNumColumns(titles.size());
                    adapter = new CategoryNameTitleAdapt(PdfCatalogActivity.this, R.layout.list_item_category_title, titles);
                    gv_pdftitle.setAdapter(adapter);
                    //下方图书
                    gv_pdftitle.setOnItemClickListener(new OnItemClickListenerGrid());

                } else if (statusCode == 10001) {
                    ToastUtil.showTextToast(PdfCatalogActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
                } else if (statusCode == 20001) {
                    ToastUtil.showTextToast(PdfCatalogActivity.this, "连接超时", ToastUtil.LENGTH_SHORT);
                }


            }

            @Override
            public void onFailure(int statusCode, String error_msg, Object response) {
                super.onFailure(statusCode, error_msg, response);
                progressDialog.cancel();
            }

        });


    }


    /**
     * On status 10000 this merges the window into pdflists by mode, then builds a fresh adapter
     * and re-attaches the row and refresh listeners. Pull-to-refresh therefore only works after
     * the first successful load, and other statuses leave the list as it was.
     */
    public void getPdfList(final int startindex, int endindex, String querycriteria, final int mode) {

        ShareInstance.serviceAPI().getResourcesbyPage(getIntent().getStringExtra("type"), startindex, endindex, querycriteria,
                new HttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        super.onSuccess(statusCode, response);

                        if (statusCode == 10000) {
                            // When pdflists is null, the response object itself becomes the list.
                            if (pdflists == null) {
                                pdflists = (ArrayList<PdfCategoryModel>) response;
                            } else {
                                if (mode == 0) {
                                    pdflists.addAll((Collection<? extends PdfCategoryModel>) response);
                                } else if (mode == UP) {
                                    pdflists.addAll((Collection<? extends PdfCategoryModel>) response);
                                } else if (mode == DOWN) {
                                    // DOWN adopts the response list in place of the old object,
                                    // and the new adapter below is built on it.
                                    pdflists = (ArrayList<PdfCategoryModel>) response;
                                }
                            }


                            pdfadpat = new PdfCatalogAdapt(PdfCatalogActivity.this, R.layout.list_item_pdfcatalog, pdflists);

                            pv_pdfcataloglist.setAdapter(pdfadpat);
                            pv_pdfcataloglist.setOnItemClickListener(new OnItemClickListenerList());
                            pv_pdfcataloglist.setOnRefreshListener(new OnItemRefreshListenerListh());

                        } else if (statusCode == 10001) {
                            ToastUtil.showTextToast(PdfCatalogActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
                        } else if (statusCode == 20001) {
                            ToastUtil.showTextToast(PdfCatalogActivity.this, "连接超时", ToastUtil.LENGTH_SHORT);
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg, Object response) {
                        super.onFailure(statusCode, error_msg, response);
                    }
                });

    }

    /**
     * Used for pull-up: appends the next page to pdflists in place. A new adapter is built and put
     * on the list view only when pdflists was null; otherwise the displayed adapter is notified.
     */
    public void addPdfList(final int startindex, int endindex, String querycriteria, final int mode) {

        // Unlike getPdfList, a status 10001 reply or a failure calls rollBackPage, which returns
        // the window to the last loaded page. Status 20001 only shows a toast and keeps the
        // advanced window.
        ShareInstance.serviceAPI().getResourcesbyPage(getIntent().getStringExtra("type"), startindex, endindex, querycriteria, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                if (statusCode == 10000) {
                    if (pdflists == null) {
                        pdflists = (ArrayList<PdfCategoryModel>) response;
                        pdfadpat = new PdfCatalogAdapt(PdfCatalogActivity.this, R.layout.list_item_pdfcatalog, pdflists);
                        pv_pdfcataloglist.setAdapter(pdfadpat);
                    } else {
                        // When the list already exists, only mode UP changes the data.
                        if (mode == UP) {
                            pdflists.addAll((Collection<? extends PdfCategoryModel>) response);
                            pdfadpat.notifyDataSetChanged();
                        }
                    }
                    pv_pdfcataloglist.setOnItemClickListener(new OnItemClickListenerList());
                    pv_pdfcataloglist.setOnRefreshListener(new OnItemRefreshListenerListh());

                } else if (statusCode == 10001) {
                    ToastUtil.showTextToast(PdfCatalogActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
                    rollBackPage(startindex);
                } else if (statusCode == 20001) {
                    ToastUtil.showTextToast(PdfCatalogActivity.this, "连接超时", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Object response) {
                super.onFailure(statusCode, error_msg, response);
                rollBackPage(startindex);
            }
        });

    }


    /**
     * Undoes one pull-up step only if no newer request has moved the window since. A failed
     * request for 11 rolls 11..20 back to 1..10, but if a later pull-up already set startIndex to
     * 21, the stale reply changes nothing.
     */
    private void rollBackPage(int requestedStart) {
        if (startIndex == requestedStart) {
            startIndex -= 10;
            endIndex -= 10;
        }
    }

    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2 {
        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Empties the shared list at once. The notify below shows the empty list until the
            // DOWN load replaces it.
            startIndex = 1;
            endIndex = 10;
            pdflists.clear();
            getPdfList(startIndex, endIndex, query_criteria, DOWN);
            String label = DateUtils.formatDateTime(
                    getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            pdfadpat.notifyDataSetChanged();
            // The spinner closes after 500 ms, even if the request is still running.
            pv_pdfcataloglist.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pv_pdfcataloglist.onRefreshComplete();
                }
            }, 500);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Both ends move on by 10 before the request. addPdfList rolls this back on status
            // 10001 or on a failure.
            startIndex = startIndex + 10;
            endIndex = endIndex + 10;
            String label = DateUtils.formatDateTime(
                    getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            addPdfList(startIndex, endIndex, query_criteria, UP);
            pdfadpat.notifyDataSetChanged();
            pv_pdfcataloglist.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pv_pdfcataloglist.onRefreshComplete();
                }
            }, 500);

        }

    }


    private class OnItemClickListenerGrid implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears the rows and resets to the first window, so the mode 0 load below appends
            // into an empty list.
            if (pdflists != null) {
                pdflists.clear();
            }
            startIndex = 1;
            endIndex = 10;
            if (pdfadpat != null) {
                pdfadpat.notifyDataSetChanged();
            }
            if (adapter != null) {
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
            }
            AllTechnologyCategoryModel model = titles.get(position);
            // The category named 全部 removes the filter.
            if (model.getCategoryname().equals("全部")) {
                query_criteria = "";
            } else {
                // Builds a clause on resourcetypename with each single quote doubled; for example,
                // the name a'b gives resourcetypename='a''b'.
                query_criteria = "resourcetypename='" + model.getCategoryname().toString().replace("'", "''") + "'";
            }
            getPdfList(startIndex, endIndex, query_criteria, 0);
        }

    }


}
