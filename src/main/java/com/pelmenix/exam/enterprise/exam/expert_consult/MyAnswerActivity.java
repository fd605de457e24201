/*
 * Shows a paged, pull-to-refresh list of question records fetched through getMyAnswer on the
 * shared service API, ten records per request. onCreate loads the first window, and the refresh
 * listener then either resets to the first window on pull-down or advances it on pull-up. The
 * response handlers merge each page into mylists, the list shared by the row adapter and the click
 * listener. A pull-up that fails or returns no page moves the window back, so the next pull-up
 * asks for the same range again. Tapping a row opens ExpertAnswerActivity with that record.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;

public class MyAnswerActivity extends AppCompatActivity {

    PullToRefreshListView lv_My_answer;
    QuestionListAdapt myAnswerListAdapter;
    ArrayList<GetReleaseQuestionsbyPageModel> mylists;
    /**
     * startIndex and endIndex bound the current request window, 1-based and ten apart: 1 to 10 at
     * first, then 11 to 20 after one pull-up.
     */
    private int startIndex = 1;
    private int endIndex = 10;
    /**
     * UP and DOWN tell the success handler whether a page came from a pull-up or a pull-down; 0
     * marks the initial load.
     */
    private int UP = 1;
    private int DOWN = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_can_answer);

        lv_My_answer = (PullToRefreshListView) findViewById(R.id.pull_refresh_can_answer_list);
        // mylists is still null here, so on success the received list itself becomes mylists
        // rather than being copied.
        getMyAnswer(startIndex, endIndex,0);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView)findViewById(R.id.title_text);
        textView.setText("我的问题");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            MyAnswerActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes only on the press, not on the release, and returning true stops the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        // Other keys reach the default handling.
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
        actionBar.setTitle("已答问题");

    }

    public void getMyAnswer(int startIndex, int endindex, final int direction){
        // On status 10000 the page is merged according to direction, then a new adapter is built
        // over mylists and set on the list along with fresh click and refresh listeners. Because
        // the refresh listener is attached only in the success branches here and in addMyAnswer,
        // pulling the list has no effect until one load has succeeded.
        ShareInstance.serviceAPI().getMyAnswer(startIndex, endindex,new HttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                if(statusCode == 10000){
                    if(mylists == null){
                        mylists = (ArrayList<GetReleaseQuestionsbyPageModel>) data;
                    } else {
                        // Direction 0 and UP both append the page to what is already shown.
                        if(direction == 0){
                            mylists.addAll((ArrayList<GetReleaseQuestionsbyPageModel>) data);
                        } else if(direction == UP){
                            mylists.addAll((ArrayList<GetReleaseQuestionsbyPageModel>) data);
                        } else if(direction == DOWN){
                            // DOWN swaps in the new page in place of the old list.
                            mylists.clear();
                            mylists.addAll((ArrayList<GetReleaseQuestionsbyPageModel>) data);
                        }
                    }

                    myAnswerListAdapter = new QuestionListAdapt(MyAnswerActivity.this,R.layout.list_item_expert_quest,  mylists);
                    lv_My_answer.setAdapter(myAnswerListAdapter);
                    lv_My_answer.setOnItemClickListener(new OnItemClickListenerList());
                    lv_My_answer.setOnRefreshListener(new OnItemRefreshListenerListh());
                }else if(statusCode == 10001){
                    ToastUtil.showTextToast(MyAnswerActivity.this, "没有更多",ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Object errorData) {
                super.onFailure(statusCode, errorMsg, errorData);
            }
        });
    }

    /**
     * Pull-up loader: when a list already exists it appends to it and notifies the existing
     * adapter instead of replacing it. When no page arrives, it moves the window back.
     */
    public void addMyAnswer(final int startIndex, int endindex, final int direction){
        ShareInstance.serviceAPI().getMyAnswer(startIndex,endindex,new HttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);

                if(statusCode == 10000){
                    if(mylists == null){
                        mylists = (ArrayList<GetReleaseQuestionsbyPageModel>) data;
                        // The adapter is built around the list just received.
                        myAnswerListAdapter = new QuestionListAdapt(MyAnswerActivity.this,R.layout.list_item_expert_quest,  mylists);
                        lv_My_answer.setAdapter(myAnswerListAdapter);
                    } else {
                        // Only UP appends; any other direction with an existing list leaves it
                        // untouched.
                        if(direction == UP){
                            mylists.addAll((ArrayList<GetReleaseQuestionsbyPageModel>) data);
                            myAnswerListAdapter.notifyDataSetChanged();
                        }
                    }
                    lv_My_answer.setOnItemClickListener(new OnItemClickListenerList());
                    lv_My_answer.setOnRefreshListener(new OnItemRefreshListenerListh());
                }else if(statusCode == 10001){
                    ToastUtil.showTextToast(MyAnswerActivity.this,"没有更多",ToastUtil.LENGTH_SHORT);
                    // No page arrived, so the advance made in onPullUpToRefresh is undone and the
                    // same range can be requested again.
                    rollBackPage(startIndex);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Object errorData) {
                super.onFailure(statusCode, errorMsg, errorData);
                rollBackPage(startIndex);
            }
        });
    }
    /**
     * Undoes one pull-up advance, but only if the window still starts where that request started.
     * Example: a pull-up moves the window to 11 to 20 and the request fails, so startIndex 11
     * matches and the window returns to 1 to 10. If a second pull-up had already moved it to 21 to
     * 30, then 21 does not equal 11, and nothing changes.
     */
    private void rollBackPage(int requestedStart) {
        if (startIndex == requestedStart) {
            startIndex -= 10;
            endIndex -= 10;
        }
    }

    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down always restarts at 1 to 10, and DOWN makes the handler replace the
            // contents of mylists with that first page.
            startIndex = 1;
            endIndex = 10;
            getMyAnswer(startIndex,endIndex,DOWN);
            String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The refresh indicator closes after 500 ms whether or not the response has arrived.
            lv_My_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_My_answer.onRefreshComplete();
                }
            },500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The window advances before the request is sent, for example from 1 to 10 to 11 to
            // 20, and rollBackPage reverses this if no page comes back.
            startIndex += 10;
            endIndex += 10;
            String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            addMyAnswer(startIndex,endIndex,UP);
            lv_My_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_My_answer.onRefreshComplete();
                }
            },500);
        }
    }


    private class OnItemClickListenerList implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is offset by one for the pull-to-refresh header
            GetReleaseQuestionsbyPageModel model = (GetReleaseQuestionsbyPageModel)mylists.get(position-1);
            // The row's model is passed as a Serializable extra, and "from" tells
            // ExpertAnswerActivity that it was opened from this list.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", model);
            bundle.putString("from", "myanswer");
            intent.setClass(MyAnswerActivity.this , ExpertAnswerActivity.class);
            intent.putExtras(bundle);
            MyAnswerActivity.this.startActivity(intent);
        }
    }
}
