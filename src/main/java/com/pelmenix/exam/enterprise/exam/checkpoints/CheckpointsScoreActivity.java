/*
 * Shows the result of a finished checkpoint level from the intent extras and reports a pass to the
 * server. onCreate binds the text views in setUp before initData fills them. A score at or above
 * pass_score marks the attempt as passed and uploads it through updateScore, which offers a retry
 * if the upload fails. A failed attempt is only displayed.
 */
package com.pelmenix.exam.enterprise.exam.checkpoints;

import android.content.Context;
import android.content.DialogInterface;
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
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.umeng.analytics.MobclickAgent;

public class CheckpointsScoreActivity extends AppCompatActivity implements View.OnClickListener {

    private final String mPageName = "CheckpointsScoreActivity";
    private Context mContext = null;

    private TextView tv_subject,tv_total_questions, tv_total_score, tv_correct, tv_error,
            tv_normal, tv_score, tv_time, tv_result;

    /**
     * These values are kept as fields because updateScore, which the retry dialog can also call,
     * reads them.
     */
    private int score;
    private int lx;
    private int cid;
    private int lid;
    private long start_time;
    private long end_time;
    private int state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_checkpoints_score);
        // Must run before initData, which sets text on the views found here.
        setUp();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        cid = intent.getIntExtra("cid", 0);
        lid = intent.getIntExtra("lid", 0);
        score = intent.getIntExtra("score", 0);
        lx = intent.getIntExtra("lx", 0);
        start_time = intent.getLongExtra("start_time",0);
        end_time = intent.getLongExtra("end_time",0);
        String title = intent.getStringExtra("title");
        title = title == null ? "" : title;
        tv_subject.setText(title);
        tv_total_questions.setText("总计：" + intent.getIntExtra("total_question", 0) + "题");
        tv_total_score.setText("总分：" + intent.getIntExtra("total_score", 0) + "分");
        tv_correct.setText(intent.getIntExtra("correct", 0) + "题");
        tv_error.setText(intent.getIntExtra("error", 0) + "题");
        tv_normal.setText(intent.getIntExtra("normal", 0) + "题");
        tv_score.setText("得分：" + score + "分");
        // t is in seconds. Values over 60 show whole minutes by integer division, so 150 shows 2
        // minutes, while 60 still shows 60 seconds.
        int t = intent.getIntExtra("time", 0);
        if (t > 60) {
            tv_time.setText("用时：" + t / 60 + "分钟");
        } else {
            tv_time.setText("用时：" + t + "秒钟");
        }
        // A missing pass_score defaults to 0, so any score of 0 or more counts as a pass.
        int p = intent.getIntExtra("pass_score", 0);
        String result = "";
        if (p <= score) {
            // state is set before updateScore because the upload sends it. The value 2 marks a
            // pass and 1 a failure, and only a pass is uploaded.
            state = 2;
            updateScore();
            result = "闯关成功";
        } else {
            state = 1;
            result = "闯关失败";
        }
        tv_result.setText(result);

    }

    @Override
    public void onResume() {
        super.onResume();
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
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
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
        tv_result = (TextView) findViewById(R.id.tv_result);
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Sends the attempt with both timestamps and lx; success does nothing. On failure, an alert
     * offers a retry that calls this method again, with no limit on attempts. The cancel button
     * has no listener.
     */
    private void updateScore() {
        ShareInstance.serviceAPI().updateCgScore(cid, lid, score, state,start_time,end_time, lx, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object data) {
            }

            @Override
            public void onFailure(int code, String msg, Object data) {

                AlertUtil.showAlert(CheckpointsScoreActivity.this, "更新成绩失败，是否重试？", "提示",
                        "重试", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                updateScore();
                            }
                        }, null);
            }
        });
    }
}
