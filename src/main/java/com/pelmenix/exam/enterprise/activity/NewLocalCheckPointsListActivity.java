/*
 * Shows a grid of numbered levels for the user's default course and subject, and opens a chosen
 * level in LocalCheckPointsActivity. On the first visit the database holds no levels for that
 * pair, so createLocalCheckPoint builds them from the subject's questions. It writes one level
 * record per level and one copied question row per drawn question. If it cannot, the screen closes
 * with a toast. Each onResume re-reads the unlocked level from the cache and redraws the grid, so
 * levels up to that number open and higher ones only show a toast.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.LocalCgLevelInfo;
import com.pelmenix.exam.enterprise.db.LocalCgQuestion;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.exam.local_check_point.LocalCheckPointsActivity;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 本地数据的过关考试页面
 */
public class NewLocalCheckPointsListActivity extends AppCompatActivity {

   private Context mContext;
   /**
    * Page name passed to the analytics page start and end calls in onResume and onPause.
    */
   private final String mPageName = "LocalCheckPointsListActivity";

   /**
    * Course and subject ids copied from the cache defaults in onCreate and used by every later
    * database call and the level Intent.
    */
   private int cid = 0;
   private int sid = 0;
   private List<Question> questions;
   private GridLayout item_container;
   /**
    * Highest level number the user may open; levels 1 through this value are drawn unlocked. It
    * starts at 1 and initData reloads it from the cache.
    */
   private int unlockLevel = 1;
   /**
    * Number of levels for this course and subject. It is read from the database or computed by
    * createLocalCheckPoint, sizes the grid and is passed on as total_level.
    */
   private int countLevel = 1;
   private int clickLevel;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_new_local_check_points_list);
      mContext = this;

      View btnBack = findViewById(R.id.title_back);
      btnBack.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            finish();
         }
      });

      TextView title = (TextView) findViewById(R.id.title_text);
      title.setText("学习科目");

      // Either default id being 0 means no subject is chosen; finish plus return keeps the rest of
      // onCreate from running with zero ids.
      if (ShareInstance.cache().getDefaultCourseId() == 0 || ShareInstance.cache().getDefaultSubjectId() == 0) {
         ToastUtil.showTextToast(NewLocalCheckPointsListActivity.this, "您还没有设定学习科目", ToastUtil.LENGTH_SHORT);
         finish();
         return;
      } else {
         cid = ShareInstance.cache().getDefaultCourseId();
         sid = ShareInstance.cache().getDefaultSubjectId();
         // A count of 0 means levels were never built for this pair, so they are generated once
         // here and reused on later visits.
         countLevel = ShareInstance.dbUtil().getLocalCgLevelCount(cid, sid);

         if (countLevel == 0) {
            //初始化创建题目
            if (!createLocalCheckPoint()) {
               ToastUtil.showTextToast(NewLocalCheckPointsListActivity.this, "该科目暂不能闯关", ToastUtil.LENGTH_SHORT);
               finish();
               return;
            }
         }

         item_container = (GridLayout) findViewById(R.id.item_container);
      }

      // initData runs only from onResume, so unlockLevel still holds its initial 1 here and this
      // call is made on every create, with 0 and the level count.
      if (unlockLevel == 1) {
         ShareInstance.dbUtil().addCheckPointsCount(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId(), 0, countLevel);
      }
   }

   /**
    * Returns false without writing when the subject has 20 or fewer questions (not counting type
    * 4) or no questions of types 1 to 3. Otherwise it replaces this pair's stored levels and level
    * questions.
    */
   private boolean createLocalCheckPoint() {
      questions = ShareInstance.dbUtil().getQuestionBySubjectWithOutType4(cid, sid);
      if (questions == null || questions.size() <= 20) {
         return false;
      }
      int count = questions.size();
      if (count < 20) {
         countLevel = 1;
      } else {
         // Integer division: 95 questions give 4 levels; 500 give 25, which the check below cuts
         // to 20.
         countLevel = count / 20;
      }

      if (countLevel > 20) {
         countLevel = 20;
      }
      // Questions grouped by type under the keys "1" to "3"; total counts the non-empty types and
      // later splits each level's quota between them.
      Map<String, List<Question>> levels = new HashMap<String, List<Question>>();
      int total = 0;
      for (int i = 1; i < 4; i++) {
         List<Question> questionList = ShareInstance.dbUtil().getQuestionBySubject(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId(), i);

         if (questionList != null && questionList.size() > 0) {
            levels.put("" + i, questionList);
            total = total + 1;
         }
      }
      if (total == 0) {
         return false;
      }

      // Old level rows are deleted before any new ones are inserted, so a rebuild never mixes two
      // level sets.
      ShareInstance.dbUtil().deleteLocalCgLevelInfo(cid, sid);
      List<LocalCgQuestion> cgQuestionList = new ArrayList<>();
      for (int i = 0; i < countLevel; i++) {
         // Every level has the same target size of 20 questions per started block of ten levels: 4
         // levels give 20 each, 15 give 40 and 20 give 60.
         int n = countLevel / 10 + 1;
         int size = n * 20;
         LocalCgLevelInfo info = new LocalCgLevelInfo();
         info.setCid(cid);
         info.setSid(sid);
         info.setLevel(i + 1);
         info.setName("第" + (i + 1) + "关");
         // The pass ratio grows with the level index but never drops below 0.6. With 5 levels,
         // levels 1 to 4 use 0.6 and level 5 uses 0.8, so a 20-question level at 0.6 asks for 12.
         double level = (double) i / countLevel;
         if (level < 0.6) {
            level = 0.6;
         }

         // Each non-empty type contributes size / total questions, e.g. 20 / 3 = 6 when all three
         // types exist, so a level can hold fewer than size questions.
         int count1 = size / 4;
         if (total > 0) {
            count1 = size / total;
         }
         List<Question> qs = new ArrayList<>();
         for (int j = 1; j < 4; j++) {
            List<Question> lq = levels.get("" + j);
            if (lq != null && lq.size() > 0) {
               List<Integer> integers = new ArrayList<>();
               Random random = new Random();
               int max = lq.size();
               // A type with fewer questions than its quota is added whole.
               if (max < count1) {
                  qs.addAll(lq);
               } else {
                  // Draws count1 random indexes and keeps only unseen ones. Duplicates are
                  // dropped, not redrawn, so the type may contribute fewer than count1 questions.
                  for (int l = 0; l < count1; l++) {
                     int n1 = random.nextInt(max);
                     boolean find = false;
                     for (int o = 0; o < integers.size(); o++) {
                        if (integers.get(o) == n1) {
                           find = true;
                           break;
                        }
                     }
                     if (!find) {
                        integers.add(n1);
                     }
                  }

                  for (int l = 0; l < integers.size(); l++) {
                     Question questionItem = lq.get(integers.get(l));
                     qs.add(questionItem);
                  }
               }
            }
         }

         // A level never asks for more correct answers than it has questions.
         info.setPassCount(Math.min((int) (size * level), qs.size()));
         ShareInstance.dbUtil().getLocalCgLevelInfoDao().insertOrReplace(info);

         // Each drawn question is copied into a LocalCgQuestion tagged with its level number and
         // collected for one batch write after the loop.
         for (Question qst : qs) {
            LocalCgQuestion questionItem = new LocalCgQuestion();
            questionItem.setCid(qst.getCid());
            questionItem.setSid(qst.getSid());
            questionItem.setLevel(i + 1);
            questionItem.setQid(qst.getQid());
            questionItem.setScore(qst.getScore());
            questionItem.setType(qst.getType());
            questionItem.setCorrect(qst.getCorrect());
            questionItem.setAnswerCount(qst.getAnswerCount());
            questionItem.setCorrectAnswer(qst.getCorrectAnswer());
            cgQuestionList.add(questionItem);
         }
      }
      // Old question rows are removed just before the batch insert; removing them afterwards would
      // wipe the new rows.
      ShareInstance.dbUtil().deleteLocalCgQuestion(cid, sid);
      ShareInstance.dbUtil().getLocalCgQuestionDao().insertOrReplaceInTx(cgQuestionList);

      return true;
   }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }


   @Override
   public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart(mPageName); //统计页面
      MobclickAgent.onResume(mContext);    //统计时长
      // Reloading here rather than in onCreate lets the grid show levels unlocked while the level
      // screen was open.
      initData();

   }

   @Override
   public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd(mPageName);
      MobclickAgent.onPause(mContext);
   }

   /**
    * Levels above unlockLevel only show a toast; any other level loads its stored record and opens
    * it.
    */
   public void go(int level) {
      if (level > unlockLevel) {
         ToastUtil.showTextToast(NewLocalCheckPointsListActivity.this, "您还没有解锁第" + level + "关哦！", ToastUtil.LENGTH_SHORT);
      } else {
         LocalCgLevelInfo info = ShareInstance.dbUtil().getLocalCgLevelInfo(cid, sid, level);
         goCg(info);
      }
   }

   private void restoreActionBar() {
      ActionBar actionBar = getSupportActionBar();
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);

   }

   /**
    * Redraws the grid on each call. When height is below width it uses 4 columns, otherwise 3,
    * with each cell a square of screen width divided by the column count. A 1080-wide portrait
    * screen gives 360-pixel cells.
    */
   private void setLevelView() {
      if (item_container != null) {
         item_container.removeAllViews();
      }

      // A cache value below 1 is raised so level 1 is always open.
      if (unlockLevel < 1) {
         unlockLevel = 1;
      }

      int item_weight = ScreenUtil.getScreenWidth(this);
      int item_height = ScreenUtil.getScreenHeight(this);
      if (item_height < item_weight){
         item_weight = item_weight / 4;
         item_container.setColumnCount(4);
      }else{
         item_weight = item_weight / 3;
         item_container.setColumnCount(3);
      }

      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      for (int i = 0; i < countLevel; i++) {
         // Level i + 1 is unlocked when unlockLevel > i; with unlockLevel 3, buttons 1 to 3 use
         // the unlocked layout.
         if (unlockLevel > i) {  // 已解锁的
            View view = inflater.inflate(R.layout.layout_check_point_unlock_item, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(item_weight, item_weight);
            Button btn = (Button) view.findViewById(R.id.btn_check_point_item);
            btn.setText(String.valueOf(i + 1));
            btn.setTag(i+1);
            btn.setOnClickListener(btnOnclickListener);
            item_container.addView(view, params);
         } else {
            // Locked buttons keep the same tag and listener, so tapping one reaches go, which
            // shows the locked toast.
            View view = inflater.inflate(R.layout.layout_check_point_lock_item, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(item_weight, item_weight);
            Button btn = (Button) view.findViewById(R.id.btn_check_point_item);
            btn.setText(String.valueOf(i + 1));
            btn.setTag(i+1);
            btn.setOnClickListener(btnOnclickListener);
            item_container.addView(view, params);
         }
      }
   }

   View.OnClickListener btnOnclickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // The tag holds the 1-based level number set in setLevelView.
         Integer id = (Integer) v.getTag();
         clickLevel = id;
         go(clickLevel);
      }
   };

   private void setActionBar() {
   }

   private void initData() {
      // The cache keeps the unlock progress per course and subject.
      unlockLevel = ShareInstance.cache().getLocalCheckPointUnlockInfo(cid, sid);
      setLevelView();
   }

   /**
    * Sends cid, sid, the level number, countLevel and the level's name as title to the level
    * screen.
    */
   private void goCg(LocalCgLevelInfo info) {
      String title = "";
      if (info != null) {
         title += info.getName();
      }
      Intent intent = new Intent(NewLocalCheckPointsListActivity.this, LocalCheckPointsActivity.class);
      intent.putExtra("cid", cid);
      intent.putExtra("sid", sid);
      intent.putExtra("level", info.getLevel());
      intent.putExtra("total_level", countLevel);
      intent.putExtra("title", title);
      startActivity(intent);

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return true;
   }
}
