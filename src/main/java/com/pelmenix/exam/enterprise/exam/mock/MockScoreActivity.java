/*
 * Shows the result summary of a submitted mock exam from values passed in the launching Intent:
 * title, question counts, scores and elapsed seconds, along with the cached user's name. onCreate
 * must call setUp before initData, because initData writes into the TextViews that setUp looks up.
 * The back view in the custom title bar finishes the screen.
 */
package com.pelmenix.exam.enterprise.exam.mock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.umeng.analytics.MobclickAgent;

public class MockScoreActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page name passed to the paired analytics page start and end calls.
     */
    private final String mPageName = "MockScoreActivity";
    private Context mContext;
    private TextView tv_subject;// 试题
    private TextView tv_total_questions;
    private TextView tv_total_score;
    private TextView tv_correct;
    private TextView tv_error;
    private TextView tv_normal;
    private TextView tv_score;
    private TextView tv_time;
    private TextView tv_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mock_score);
        setUp();
        initData();
        // The layout's own title bar supplies the back control and the title text.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockScoreActivity.this.finish();
            }
        });
        TextView title=(TextView)findViewById(R.id.title_text);
        title.setText("成绩统计");
    }

    /**
     * Missing extras fall back to defaults: an empty title, 0 for counts and scores, and 0
     * seconds.
     */
    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (title == null) {
            title = "";
        }
        tv_username.setText("用户：" + ShareInstance.cache().getUserInfo().getUserName());
        tv_subject.setText(title);
        // The sender computes total_question as the sum of the correct, error and normal counts.
        tv_total_questions.setText("总计：" + intent.getIntExtra("total_question", 0) + "题");
        tv_total_score.setText("总分：" + intent.getFloatExtra("total_score", 0) + "分");
        tv_correct.setText(intent.getIntExtra("correct", 0) + "题");
        tv_error.setText(intent.getIntExtra("error", 0) + "题");
        tv_normal.setText(intent.getIntExtra("normal", 0) + "题");
        tv_score.setText(intent.getFloatExtra("score", 0) + "分");
        long time = intent.getLongExtra("time", 0L);
        // Splits the seconds into whole minutes and remaining seconds, e.g. 125 gives 2 minutes
        // and 5 seconds.
        tv_time.setText("用时：" + time / 60 + "分钟" + time % 60 + "秒");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session analytics sit next to the page analytics and are matched in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home or up button closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUp() {
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_total_questions = (TextView) findViewById(R.id.tv_total_questions);
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_normal = (TextView) findViewById(R.id.tv_normal);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_username = (TextView) findViewById(R.id.tv_total_usernam);
    }

    private void setActionBar() {
        restoreActionBar();
    }

    /**
     * Sets the support action bar to standard navigation with the title, the up arrow and the home
     * icon shown.
     */
    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
