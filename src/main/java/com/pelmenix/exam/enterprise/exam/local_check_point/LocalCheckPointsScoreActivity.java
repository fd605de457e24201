/*
 * Shows the result of a finished level and records progress. Everything it displays comes from the
 * launching intent's extras, which are read once in onCreate after the views are looked up. A
 * level counts as passed when the correct count reaches the pass count, or always on a debuggable
 * build. Passing raises the cached unlock level, and passing the last level also reports to the
 * server and resets unlocking to level 1. Failing reports a record with level 0.
 */
package com.pelmenix.exam.enterprise.exam.local_check_point;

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
import com.pelmenix.exam.enterprise.common.DebugLog;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.CheckPointsCount;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

public class LocalCheckPointsScoreActivity extends AppCompatActivity implements View.OnClickListener {

    private final String mPageName = "LocalCheckPointsScoreActivity";

    private Context mContext;

    private int cid;
    private int sid;

    private int score;
    private int level;
    private int totalLevel;
    private int pass_count;

    private TextView tv_subject;
    private TextView tv_total_questions;
    private TextView tv_total_score;
    private TextView tv_correct;
    private TextView tv_error;
    private TextView tv_normal;
    private TextView tv_score;
    private TextView tv_time;

    private TextView tv_result;

    private int state;
    private long start_time;
    private long end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_local_check_points_score);
        // setUp must run first because initData writes into the views it finds.
        setUp();
        initData();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title_text)).setText("");
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to defaults; a missing pass_count of 0 lets any result pass.
        cid = intent.getIntExtra("cid", 0);
        sid = intent.getIntExtra("sid", 0);
        score = intent.getIntExtra("score", 0);
        pass_count = intent.getIntExtra("pass_count", 0);
        level = intent.getIntExtra("level", 1);
        totalLevel = intent.getIntExtra("total_level", 1);
        start_time = intent.getLongExtra("start_time", 0);
        end_time = intent.getLongExtra("end_time", 0);

        String subjectName = intent.getStringExtra("title");
        if (subjectName == null)
            subjectName = "";
        tv_subject.setText(subjectName);

        int correct = intent.getIntExtra("correct", 0);

        tv_total_questions.setText("总计：" + intent.getIntExtra("total_question", 0) + "题");
        tv_total_score.setText("总分：" + intent.getIntExtra("total_score", 0) + "分");
        tv_correct.setText(correct + "题");
        tv_error.setText(intent.getIntExtra("error", 0) + "题");
        tv_normal.setText(intent.getIntExtra("normal", 0) + "题");
        tv_score.setText("得分：" + score + "分");

        // A time above 60 seconds is shown in whole minutes by integer division, so 150 shows 2
        // minutes; exactly 60 still shows seconds.
        int time = intent.getIntExtra("time", 0);
        if (time > 60)
            tv_time.setText("用时：" + (time / 60) + "分钟");
        else
            tv_time.setText("用时：" + time + "秒钟");

        // 调试包下总是视为闯关成功
        String result;
        // Example: 11 correct against a pass count of 12 fails on a release build but passes on a
        // debuggable one.
        if (correct < pass_count && !DebugLog.isDebuggable()) {
            state = 1;
            updateError();
            result = "闯关失败";
        } else {
            state = 2;
            updateScore();
            result = "闯关成功";
        }

        tv_result.setText(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 手动统计页面
        MobclickAgent.onResume(mContext); // 统计时长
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
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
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

    private void setActionBar() {
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Unlocks the next level in the cache for this course and subject; on the last level it also
     * reports the pass and resets unlocking to level 1.
     */
    private void updateScore() {
        ShareInstance.cache().setLocalCheckPointUnlockInfo(cid, sid, level + 1);
        CheckPointsCount c = new CheckPointsCount();
        // The server record uses the cached default ids, while the unlock info above uses the ids
        // from the intent.
        c.setCid(ShareInstance.cache().getDefaultCourseId());
        c.setSid(ShareInstance.cache().getDefaultSubjectId());
        c.setLevel(level);
        c.setTotalLevel(totalLevel);

        // 通过最后一关后上报并重新从第一关开始
        if (level == totalLevel) {
            ShareInstance.serviceAPI().newUpdateCheckPointsCount(c, new HttpResponseHandler() {
            });
            // Overwrites the level + 1 written above: with 4 levels, passing level 4 first stores
            // 5 and then 1, so the list screen unlocks only level 1 again.
            ShareInstance.cache().setLocalCheckPointUnlockInfo(cid, sid, 1);
        }
    }

    /**
     * Reports each failed attempt to the server as a record with level 0 and the total level
     * count, leaving the cached unlock level unchanged.
     */
    private void updateError() {
        CheckPointsCount c = new CheckPointsCount();
        c.setCid(ShareInstance.cache().getDefaultCourseId());
        c.setSid(ShareInstance.cache().getDefaultSubjectId());
        c.setLevel(0);
        c.setTotalLevel(totalLevel);

        ShareInstance.serviceAPI().newUpdateCheckPointsCount(c, new HttpResponseHandler() {
        });
    }
}
