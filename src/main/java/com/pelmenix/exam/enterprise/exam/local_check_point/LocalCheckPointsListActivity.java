/*
 * Builds and shows the level grid for the learner's default course and subject. On creation it
 * reads the course and subject ids from the shared cache. When the database holds no levels for
 * them, it builds levels from the subject's question bank and stores each level's pass count and
 * its randomly drawn questions. Every resume reloads the highest unlocked level from the cache and
 * rebuilds the grid, so progress written elsewhere shows up on return. Tapping a level number
 * opens LocalCheckPointsActivity for that level when it is unlocked, or shows a toast when it is
 * not.
 */
package com.pelmenix.exam.enterprise.exam.local_check_point;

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

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.LocalCgLevelInfo;
import com.pelmenix.exam.enterprise.db.LocalCgQuestion;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 科目关卡列表界面
 */
public class LocalCheckPointsListActivity extends AppCompatActivity {

    private final String mPageName = "LocalCheckPointsListActivity";

    private GridLayout item_container;

    private Context mContext;


    /**
     * Course id copied from the cache in onCreate and passed to every database and cache lookup
     * for levels.
     */
    private int cid = 0;

    private int sid = 0;

    /**
     * Highest level the learner may open, counted from 1; initData overwrites it from the cache on
     * each resume.
     */
    private int unlockLevel = 1;

    /**
     * Number of levels for this course and subject, read from the database or set by
     * createLocalCheckPoint.
     */
    private int countLevel = 1;

    private int clickLevel;

    private List<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_check_points_list);
        mContext = this;

        // Both ids must be set. Calling finish inside onCreate skips onStart and onResume, and the
        // return stops the rest of this method from running.
        if (ShareInstance.cache().getDefaultCourseId() == 0 || ShareInstance.cache().getDefaultSubjectId() == 0) {
            ToastUtil.showTextToast(this, "您还没有设定学习科目", ToastUtil.LENGTH_SHORT);
            this.finish();
            return;
        } else {
            cid = ShareInstance.cache().getDefaultCourseId();
            sid = ShareInstance.cache().getDefaultSubjectId();


            // A count of 0 means no levels were built yet for this pair, so they are built here
            // once and reused on later visits.
            countLevel = ShareInstance.dbUtil().getLocalCgLevelCount(cid, sid);
            if (countLevel == 0) {
                boolean isSuccess = createLocalCheckPoint();
                if (!isSuccess) {
                    ToastUtil.showTextToast(this, "该科目暂不能闯关", ToastUtil.LENGTH_SHORT);
                    finish();
                    return;
                }
            }

            item_container = (GridLayout) findViewById(R.id.item_container);
        }

        // unlockLevel still holds its initial 1 here because initData first runs in onResume, so
        // this call runs on each creation that gets this far, passing 0 and the level count.
        if (unlockLevel == 1) {
            ShareInstance.dbUtil().addCheckPointsCount(ShareInstance.cache().getDefaultCourseId(),
                    ShareInstance.cache().getDefaultSubjectId(), 0, countLevel);
        }
    }

    /**
     * 根据本科目题库生成本地关卡及每关的随机题目
     */
    private boolean createLocalCheckPoint() {
        // Returns false when the subject has 20 or fewer questions or none of types 1 to 3,
        // leaving any stored levels untouched. Otherwise it replaces this subject's level rows and
        // level questions and returns true.
        questions = ShareInstance.dbUtil().getQuestionBySubjectWithOutType4(cid, sid);
        if (questions == null || questions.size() <= 20)
            return false;

        int total = questions.size();

        // With more than 20 questions this is total / 20, capped at 20 levels: 95 questions give 4
        // levels, and 500 give 25, which is capped to 20.
        countLevel = total < 20 ? 1 : total / 20;
        if (countLevel > 20)
            countLevel = 20;

        // Question lists per type, keyed by the type number as a string; only non-empty types
        // among 1 to 3 are stored and counted in typeCount.
        Map<String, List<Question>> typeQuestionsMap = new HashMap<>();
        int typeCount = 0;
        for (int type = 1; type < 4; type++) {
            List<Question> questions = ShareInstance.dbUtil().
                    getQuestionBySubject(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId(), type);
            if (questions == null || questions.size() <= 0)
                continue;

            typeCount++;
            typeQuestionsMap.put(type + "", questions);
        }

        if (typeCount == 0)
            return false;

        // Old level rows are deleted only after both checks pass; the matching old questions are
        // deleted later, just before the new ones are written.
        ShareInstance.dbUtil().deleteLocalCgLevelInfo(cid, sid);

        List<LocalCgQuestion> localCgQuestions = new ArrayList<>();

        for (int i = 0; i < countLevel; i++) {
            // Target question total per level, the same for every level: 20 for 1 to 9 levels, 40
            // for 10 to 19 and 60 for 20.
            int scoreAll = (countLevel / 10 + 1) * 20;

            LocalCgLevelInfo levelInfo = new LocalCgLevelInfo();
            levelInfo.setCid(cid);
            levelInfo.setSid(sid);
            int level = i + 1;
            levelInfo.setLevel(level);
            levelInfo.setName("第" + level + "关");
            // The fraction rises with the level and is clamped to at least 0.6. For example, on
            // the first level 20 gives a pass count of 12 and 40 gives 24.
            double passFraction = (double) i / countLevel;
            if (passFraction < 0.6)
                passFraction = 0.6;

            // typeCount is at least 1 here, so the total is split evenly across the present types
            // with integer division: 20 over 3 types gives 6 each, 18 in all.
            int scoreType;
            if (typeCount > 0)
                scoreType = scoreAll / typeCount;
            else
                scoreType = scoreAll / 4;

            // Each level draws on its own, so one question can appear in several levels.
            List<Question> randomQuestion = new ArrayList<>();
            for (int type = 1; type < 4; type++) {
                List<Question> questions = typeQuestionsMap.get(type + "");

                if (questions == null || questions.size() <= 0)
                    continue;

                List<Integer> answerNum = new ArrayList<>();
                Random random = new Random();
                int size = questions.size();

                // A type with fewer questions than its share contributes all of them.
                if (size < scoreType) {
                    randomQuestion.addAll(questions);
                    continue;
                }
                // 随机抽取下标，重复的下标直接丢弃
                for (int k = 0; k < scoreType; k++) {
                    int n = random.nextInt(size);
                    boolean isContain = false;
                    for (int index = 0; index < answerNum.size(); index++) {
                        if (answerNum.get(index) == n) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        answerNum.add(n);
                    }
                }

                // Duplicates are dropped rather than redrawn, so a type can contribute fewer than
                // scoreType questions, for example 5 of 6.
                for (int k = 0; k < answerNum.size(); k++) {
                    Question q = questions.get(answerNum.get(k));
                    randomQuestion.add(q);
                }
            }

            // A level never asks for more correct answers than it has questions.
            levelInfo.setPassCount(Math.min((int)(scoreAll * passFraction), randomQuestion.size()));
            // Each level row is written as soon as it is built, while its questions are gathered
            // and written together after the loop.
            ShareInstance.dbUtil().getLocalCgLevelInfoDao().insertOrReplace(levelInfo);

            for (Question q : randomQuestion) {
                // Copies the bank question's fields and tags the copy with its 1-based level.
                LocalCgQuestion localCgQuestion = new LocalCgQuestion();
                localCgQuestion.setCid(q.getCid());
                localCgQuestion.setSid(q.getSid());
                localCgQuestion.setLevel(level);
                localCgQuestion.setQid(q.getQid());
                localCgQuestion.setScore(q.getScore());
                localCgQuestion.setType(q.getType());
                localCgQuestion.setCorrect(q.getCorrect());
                localCgQuestion.setAnswerCount(q.getAnswerCount());
                localCgQuestion.setCorrectAnswer(q.getCorrectAnswer());

                localCgQuestions.add(localCgQuestion);
            }
        }

        ShareInstance.dbUtil().deleteLocalCgQuestion(cid, sid);
        // Writes the questions of every level in one transaction, after clearing the old ones for
        // this course and subject.
        ShareInstance.dbUtil().getLocalCgQuestionDao().insertOrReplaceInTx(localCgQuestions);
        return true;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button closes this screen.
            case android.R.id.home:
                this.finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 手动统计页面
        MobclickAgent.onResume(mContext); // 统计时长

        // Reloading on every resume picks up unlock progress written to the cache while this
        // screen was in the background, such as by LocalCheckPointsScoreActivity.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    private void setActionBar() {
    }

    /**
     * Opens the 1-based level when it does not exceed unlockLevel, loading its row from the
     * database; a higher level only shows a toast.
     */
    public void go(int level) {
        if (level > unlockLevel)
            ToastUtil.showTextToast(this, "您还没有解锁第" + level + "关哦！", ToastUtil.LENGTH_SHORT);
        else {
            LocalCgLevelInfo info = ShareInstance.dbUtil().getLocalCgLevelInfo(cid, sid, level);
            goCg(info);
        }
    }

    View.OnClickListener btnOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the 1-based level number set in setLevelView. Locked buttons share this
            // listener, so go decides whether the level opens.
            clickLevel = (int) v.getTag();
            go(clickLevel);
        }
    };

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Rebuilds the grid of level buttons from countLevel and unlockLevel.
     */
    private void setLevelView() {
        if (item_container != null) {
            // Clearing first stops repeated resumes from adding a second set of buttons.
            item_container.removeAllViews();
        }

        if (unlockLevel < 1) {
            unlockLevel = 1;
        }

        int width;
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        // Landscape uses 4 columns and portrait uses 3, and each cell is a square a quarter or a
        // third of the screen width, for example 360 pixels on a 1080-wide portrait screen.
        if (screenHeight < screenWidth) {
            width = screenWidth / 4;
            item_container.setColumnCount(4);
        } else {
            width = screenWidth / 3;
            item_container.setColumnCount(3);
        }

        LayoutInflater lif = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < countLevel; i++) {
            RelativeLayout.LayoutParams lp;
            View v;
            Button button;
            // Index i is level i + 1, so with unlockLevel 3 the first three levels get the
            // unlocked layout.
            if (unlockLevel > i) {
                v = lif.inflate(R.layout.layout_check_point_unlock_item, null);
                lp = new RelativeLayout.LayoutParams(width, width);
                button = (Button) v.findViewById(R.id.btn_check_point_item);
                button.setText(String.valueOf(i + 1));
                button.setTag(i + 1);
                button.setOnClickListener(btnOnclickListener);
            } else {
                v = lif.inflate(R.layout.layout_check_point_lock_item, null);
                lp = new RelativeLayout.LayoutParams(width, width);
                button = (Button) v.findViewById(R.id.btn_check_point_item);
                button.setText(String.valueOf(i + 1));
                button.setTag(i + 1);
                button.setOnClickListener(btnOnclickListener);
            }
            item_container.addView(v, lp);
        }
    }

    private void initData() {
        // Reads the stored unlock level for this course and subject before the grid is drawn,
        // since setLevelView depends on it.
        unlockLevel = ShareInstance.cache().getLocalCheckPointUnlockInfo(cid, sid);
        setLevelView();
    }

    /**
     * Starts LocalCheckPointsActivity with the ids, the level, the total level count and the
     * level's name as the title.
     */
    private void goCg(LocalCgLevelInfo info) {
        String title = "";
        if (info != null)
            title += info.getName();
        Intent intent = new Intent(this, LocalCheckPointsActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("sid", sid);
        intent.putExtra("level", info.getLevel());
        intent.putExtra("total_level", countLevel);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
