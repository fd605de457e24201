/*
 * Searches expert questions by the text typed into the search box and pages through the results
 * ten at a time in a pull-to-refresh list. A search or a pull calls setpv_search, whose response
 * callback merges the returned page into search_lists and then either refreshes the existing
 * adapter or builds a new one. The start/end window and the query in con are shared by the search
 * button and both pull handlers. The refresh listener is attached only inside a successful
 * response, so pulling works only after a search has returned results. Tapping a row opens the
 * answer screen for that question.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;

public class SearchQuestionActivity extends AppCompatActivity {

    PullToRefreshListView pv_xiaohb;
    QuestionListAdapt search_adapt;

    /**
     * start and end bound the requested page as a 1-based inclusive window of ten: a pull-up moves
     * it to 11..20, then 21..30, and a new search or pull-down resets it to 1..10.
     */
    int start = 1;
    int end = 10;
    /**
     * Pattern codes for setpv_search: UP appends the next page and DOWN replaces the list. The
     * search button passes 0, which appends like UP but always rebuilds the adapter.
     */
    int UP = 1;
    int DOWN = 2;
    /**
     * Query from the last search-button press, reused by both pull handlers so paging stays on the
     * same search.
     */
    String con = "";
    ArrayList<GetReleaseQuestionsbyPageModel> search_lists;
    EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_question);
        pv_xiaohb = (PullToRefreshListView) findViewById(R.id.pv_xiaohb);
        init();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchQuestionActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.title_text)).setText("回答问题");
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
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                }
                return true;
        }
        // Back is consumed here and closes the screen on its down event only; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void setActionBar() {
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("搜索问题");
    }

    public void init() {
        et_search = (EditText) findViewById(R.id.et_input_search);

    }

    /**
     * Empties the shown results first so a new query never mixes with the old one. It then resets
     * the window and asks for the first page with pattern 0, whose response is appended to the
     * emptied list.
     */
    public void searchbutton(View view) {
        if (search_lists != null) {
            search_lists.clear();
            search_adapt.notifyDataSetChanged();

        }
        con = et_search.getText().toString();
        start = 1;
        end = 10;
        setpv_search(1, 10, con, 0);
    }


    /**
     * The start and end parameters shadow the fields. The callbacks read the parameter start,
     * which is the window this request asked for, and rollBackPage compares it with the current
     * field to undo a failed pull-up.
     */
    public void setpv_search(final int start, int end, String con, final int pattern) {//设置listview数据
        ShareInstance.serviceAPI().searchExpertQuestion(con, start, end, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Object obj) {
                super.onSuccess(statusCode, obj);
                if (statusCode == 10000) {// 获取 成功
                    // The first response's list becomes search_lists directly; later ones are
                    // appended for 0 or UP and replace it for DOWN.
                    if (search_lists == null) {
                        search_lists = (ArrayList<GetReleaseQuestionsbyPageModel>) obj;
                    } else {
                        if (pattern == 0) {
                            search_lists.addAll((ArrayList<GetReleaseQuestionsbyPageModel>) obj);
                        } else if (pattern == UP) {
                            search_lists.addAll((ArrayList<GetReleaseQuestionsbyPageModel>) obj);
                        } else if (pattern == DOWN) {
                            search_lists = (ArrayList<GetReleaseQuestionsbyPageModel>) obj;
                        }
                    }

                    // A pull-up with an adapter already in place only needs a notify. Every other
                    // case builds a new adapter over the current list and attaches the click and
                    // refresh listeners again.
                    if (pattern == UP && search_adapt != null) {
                        search_adapt.notifyDataSetChanged();
                    } else {
                        search_adapt = new QuestionListAdapt(SearchQuestionActivity.this, R.layout.list_item_expert_quest, search_lists);

                        pv_xiaohb.setAdapter(search_adapt);
                        pv_xiaohb.setOnItemClickListener(new OnItemClickListenerList());
                        pv_xiaohb.setOnRefreshListener(new OnItemRefreshListenerListh());
                    }
                } else if (statusCode == 10001) {
                    ToastUtil.showTextToast(SearchQuestionActivity.this, "没有搜索到相关内容", ToastUtil.LENGTH_SHORT);
                    if (pattern == UP) {
                        rollBackPage(start);
                    }
                } else if (statusCode == 20001) {
                    ToastUtil.showTextToast(SearchQuestionActivity.this, "连接超时", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Object obj) {
                super.onFailure(statusCode, content, obj);
                // A failed pull-up also undoes its advance; a failed search or pull-down leaves
                // the window at 1..10.
                if (pattern == UP) {
                    rollBackPage(start);
                }
            }

        });


    }


    /**
     * 列表点击跳转页面
     */
    private class OnItemClickListenerList implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position runs one ahead of the search_lists index, so tapping the first
            // result gives position 1 and maps to index 0.
            GetReleaseQuestionsbyPageModel model = search_lists.get(position - 1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", model);
            intent.setClass(SearchQuestionActivity.this, ExpertAnswerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Undoes a pull-up's advance only if no later pull has moved the window since. With start at
     * 11, a failure for requestedStart 11 returns it to 1..10; if a second pull already moved
     * start to 21, nothing changes.
     */
    private void rollBackPage(int requestedStart) {
        if (start == requestedStart) {
            start -= 10;
            end -= 10;
        }
    }

    /**
     * 下拉刷新
     */

    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The window resets and the list empties before the request, so the notify below shows
            // an empty list until the DOWN response replaces it.
            start = 1;
            end = 10;
            search_lists.clear();
            setpv_search(start, end, con, DOWN);
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            search_adapt.notifyDataSetChanged();
            // The spinner is closed after a fixed 500 ms, whenever the response arrives.
            pv_xiaohb.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pv_xiaohb.onRefreshComplete();
                }
            }, 500L);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The window advances before the request, so an 11..20 request carries start 11 and a
            // failure can roll back to 1..10.
            start += 10;
            end += 10;
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            setpv_search(start, end, con, UP);
            search_adapt.notifyDataSetChanged();
            pv_xiaohb.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pv_xiaohb.onRefreshComplete();
                }
            }, 500L);

        }
    }

}
