/*
 * Lists questions from the service page by page in a pull-to-refresh list, and opens
 * DetailsOfProblemActivity for a tapped question. startIndex and endIndex form a window of ten.
 * onCreate loads 1–10 through getcananswer. Pulling down resets the window to 1–10 and reloads
 * through getcananswer with DOWN. Pulling up moves the window ahead by ten and appends through
 * addcananswer with UP, which steps the window back when that load yields nothing. The click and
 * refresh listeners are attached only inside success callbacks, so pulling does nothing until a
 * first page has arrived. Both refresh handlers end the spinner on a 500 ms timer, not when the
 * response returns.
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
import java.util.Collection;

public class CanAnswerActivity extends AppCompatActivity {
    private PullToRefreshListView lv_can_answer;
    //存储回答问题列表的信息
    private ArrayList<GetReleaseQuestionsbyPageModel> lists;
    /**
     * Start and end indices sent to the service. They start at 1 and 10, and every change moves
     * both by ten or resets both together.
     */
    private int startIndex = 1;
    private int endIndex = 10;

    /**
     * Direction codes passed to the loaders. The first load in onCreate uses 0 instead.
     */
    private int UP = 1, DOWN = 2;
    private QuestionListAdapt answerListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_can_answer);
        lv_can_answer = (PullToRefreshListView) findViewById(R.id.pull_refresh_can_answer_list);
        // Direction 0 with a null lists means the response list itself becomes lists.
        getcananswer(startIndex, endIndex, 0);
        //回退按钮
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setText("分类查询");
    }

    private void setActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity on key down; other keys keep their normal behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("选择回答");
    }

    /**
     * 调取当前选中的分类问题
     *
     * @param startindex,endindex
     */
    public void getcananswer(int startindex, int endindex, final int direction) {
        // How the response changes lists depends on direction. A null lists takes the response
        // list as is, 0 and UP append to it, and DOWN replaces it. A new adapter is then built on
        // lists and the listeners are set again. The casts require the response to be an ArrayList
        // of these models.
        ShareInstance.serviceAPI().getcananswerquestion(startindex, endindex, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                // Only status 10000 updates the list. 10001 only shows the "no more questions"
                // toast, and other statuses do nothing.
                if (statusCode == 10000) {
                    if (lists == null) {

                        lists = (ArrayList<GetReleaseQuestionsbyPageModel>) response;

                    } else if (direction == 0) {
                        lists.addAll((Collection<GetReleaseQuestionsbyPageModel>) response);

                    } else if (direction == UP) {
                        lists.addAll((Collection<GetReleaseQuestionsbyPageModel>) response);
                    } else if (direction == DOWN) {
                        lists = (ArrayList<GetReleaseQuestionsbyPageModel>) response;
                    }
                    //适配器
                    answerListAdapter = new QuestionListAdapt(CanAnswerActivity.this, R.layout.list_item_expert_quest, lists);
                    lv_can_answer.setAdapter(answerListAdapter);
                    lv_can_answer.setOnItemClickListener(new OnItemClickListenerList());
                    lv_can_answer.setOnRefreshListener(new OnItemRefreshListenerListh());

                } else if (statusCode == 10001) {

                    ToastUtil.showTextToast(CanAnswerActivity.this, "没有更多问题", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Object response) {
                super.onFailure(statusCode, error_msg, response);
            }
        });
    }

    /**
     * Unlike getcananswer, this keeps the existing adapter and calls notifyDataSetChanged after
     * appending. Status 10001 or a failure rolls the window back to the page that was there before
     * this request.
     */
    public void addcananswer(final int startindex, int endindex, final int direction) {
        ShareInstance.serviceAPI().getcananswerquestion(startindex, endindex, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                if (statusCode == 10000) {
                    if (lists == null) {
                        //加载中加入第一页
                        lists = (ArrayList<GetReleaseQuestionsbyPageModel>) response;
                        //适配器
                        answerListAdapter = new QuestionListAdapt(CanAnswerActivity.this, R.layout.list_item_expert_quest, lists);
                        lv_can_answer.setAdapter(answerListAdapter);
                    } else if (direction == UP) {
                        lists.addAll((Collection<GetReleaseQuestionsbyPageModel>) response);
                        answerListAdapter.notifyDataSetChanged();
                    }

                    lv_can_answer.setOnItemClickListener(new OnItemClickListenerList());
                    lv_can_answer.setOnRefreshListener(new OnItemRefreshListenerListh());
                } else if (statusCode == 10001) {
                    ToastUtil.showTextToast(CanAnswerActivity.this, "没有更多问题", ToastUtil.LENGTH_SHORT);
                    rollBackPage(startindex);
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
     * Steps the window back only if it still starts where this request started. A later reset or
     * pull that already moved it is left alone. Example: a pull-up moves 1–10 to 11–20, that load
     * fails, and the window returns to 1–10.
     */
    private void rollBackPage(int requestedStart) {
        if (startIndex == requestedStart) {
            startIndex -= 10;
            endIndex -= 10;
        }
    }

    /*下拉刷新*/
    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // 下拉重新加载第一页数据
            startIndex = 1;
            // lists cannot be null here, because this listener is installed only after a
            // successful load has assigned it. It is cleared now and replaced when the DOWN
            // response arrives.
            endIndex = 10;
            lists.clear();
            getcananswer(startIndex, endIndex, DOWN);
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示上一次刷新的时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // 更新界面
            answerListAdapter.notifyDataSetChanged();
            // 延期500ms后调用onRefreshComplete
            lv_can_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_can_answer.onRefreshComplete();
                }
            }, 500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // 上拉加载下一页数据
            startIndex = (startIndex + 10);
            endIndex = (endIndex + 10);

            DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // The request is asynchronous, so the notify below only redraws what lists already
            // holds. The new items appear through addcananswer's own notify.
            addcananswer(startIndex, endIndex, UP);
            // 更新界面
            answerListAdapter.notifyDataSetChanged();
            // 延期500ms后调用onRefreshComplete

            lv_can_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_can_answer.onRefreshComplete();
                }
            }, 500);
        }
    }

    /*listView*/
    private class OnItemClickListenerList implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position is shifted by one before indexing lists, so a click reported at
            // position 1 opens lists.get(0).
            GetReleaseQuestionsbyPageModel answerTemp = lists.get(position - 1);

            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            // The whole model travels as a Serializable under "item", the key
            // DetailsOfProblemActivity reads back.
            mBundle.putSerializable("item", answerTemp);
            intent.setClass(CanAnswerActivity.this, DetailsOfProblemActivity.class);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

}
