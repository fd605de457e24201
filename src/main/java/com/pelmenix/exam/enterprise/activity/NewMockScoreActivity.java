/*
 * Shows the result of a local mock exam from the values carried by the starting Intent and leads
 * on to an answer list for that result. setUp binds the views and must run before initData, which
 * fills them; both run once in onCreate. Leaving by the title back button or the system back key
 * sets RESULT_OK before finishing. Every pause clears the stored "examScore" preference.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.umeng.analytics.MobclickAgent;

/**
 * 本地模拟的考试结果页面
 */
public class NewMockScoreActivity extends AppCompatActivity implements View.OnClickListener {

   private Context mContext;
   /**
    * Filled in initData. tv_normal shows the unanswered count, and scored_tv is a notice shown
    * only when the counts and time add up to zero.
    */
   private TextView tv_subject,  tv_total_questions, tv_total_score, tv_score,
                     tv_correct, tv_error, tv_normal, tv_time, tv_username, scored_tv;
   private LinearLayout detailLayout;

   private final String mPageName = "MockScoreActivity";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mContext = this;
      // The layout must be set before setUp looks up its views.
      setContentView(R.layout.activity_mock_score);
      setUp();
      initData();

      View btnBack = findViewById(R.id.title_back);
      btnBack.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Returns RESULT_OK with no extras to the caller, the same as onBackPressed.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
         }
      });
      TextView title = (TextView) findViewById(R.id.title_text);
      title.setText("本机成绩统计");
   }

   @Override
   public void onBackPressed() {
      Intent intent = new Intent();
      setResult(RESULT_OK, intent);
      finish();
   }

   /**
    * Missing int and float extras default to 0, so an Intent without them shows zeros; a missing
    * title shows as empty text.
    */
   private void initData() {
      Intent intent =  getIntent();
      String title = intent.getStringExtra("title");
      if(title == null ){
         title = "";
      }
      tv_username.setText("用户：" + ShareInstance.cache().getUserInfo().getUserName());
      tv_subject.setText(title);
      tv_total_questions.setText("总计：" + intent.getIntExtra("total_question", 0) + "题");
      tv_total_score.setText("总分：" + intent.getFloatExtra("score", 0) + "分");
      // sumAnswer fills the correct-count view.
      tv_correct.setText(intent.getIntExtra("sumAnswer", 0) + "题");
      tv_error.setText(intent.getIntExtra("sumerror", 0) + "题");
      tv_normal.setText(intent.getIntExtra("sumUnanswered", 0) + "题");
      tv_score.setText(intent.getFloatExtra("result", 0) + "分");
      int time = intent.getIntExtra("sumtime", 0);
      // sumtime is in seconds: 125 shows as 2分钟5秒.
      tv_time.setText("用时：" + time / 60 + "分钟" + time % 60 + "秒");
      // The sum of the three counts and the time decides scored_tv: a sum of 0 shows it, as when
      // the Intent carried none of these extras.
      if (intent.getIntExtra("sumAnswer", 0) + intent.getIntExtra("sumUnanswered", 0) + intent.getIntExtra("sumerror", 0) + intent.getIntExtra("sumtime", 0) == 0) {
         scored_tv.setVisibility(View.VISIBLE);
      } else {
         scored_tv.setVisibility(View.GONE);
      }
      // At click time the listener reads result_id again from this activity's Intent and passes it
      // to AnswerListActivity; the value is 0 if it was never given.
      detailLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = getIntent();
            Integer id = intent.getIntExtra("result_id", 0);
            intent = new Intent(NewMockScoreActivity.this, AnswerListActivity.class);
            intent.putExtra("result_id", id);
            startActivity(intent);
         }
       });
   }

   @Override
   public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart(mPageName); //统计页面
      MobclickAgent.onResume(mContext);    //统计时长
   }

   @Override
   public void onPause() {
      super.onPause();
      SharedPreferences mySharedPreferences = getSharedPreferences
              ("examScore", MODE_PRIVATE);
      SharedPreferences.Editor editor = mySharedPreferences.edit();
      // apply writes asynchronously. The key is removed on every pause, including when the screen
      // only goes to the background.
      editor.remove("examScore").apply();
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
         // Up navigation finishes without setResult, so the caller gets RESULT_CANCELED unless a
         // result was already set.
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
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
      detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
      scored_tv = (TextView) findViewById(R.id.scored_tv);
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

   private void setActionBar() {
   }
}
