/*
 * Runs a checkpoint quiz. setUp loads the questions for the cid and lid extras into examData and
 * shows one per page in a ViewPager through ExamPagerAdapter. currentItem tracks the visible page
 * and is shared by the previous, next, favorite and share buttons. On submit, answers are read
 * back from each page view by computed view IDs and graded, and wrong answers are recorded in the
 * database. The totals, elapsed time and the level's pass score then go to
 * CheckpointsScoreActivity, and this activity finishes.
 */
package com.pelmenix.exam.enterprise.exam.checkpoints;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.CgQuestion;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class CheckpointsActivity extends AppCompatActivity implements View.OnClickListener {
    private final String mPageName = "CheckpointsActivity";
    private Context mContext;
    private Button btnPrevious;
    private Button btnNext;
    private Button btnFavorite;
    private Button btnComplete;
    private Button btnShare;
    private ViewPager mPager;
    private ExamPagerAdapter mPagerAdapter;
    private List<QuestionModel> examData = new ArrayList<>();
    /**
     * Index of the shown question in examData. The pager listener keeps it in step with the page,
     * and the previous and next buttons move it and clamp it to the list bounds.
     */
    private int currentItem;
    /**
     * cid and lid select the questions and the level record. lx and title are only forwarded to
     * the score screen.
     */
    private int cid;
    private int lid;
    private int lx;
    private String title;
    /**
     * startTime is set at the end of onCreate; goCheckpointsScore sets endTime and reports the
     * difference in whole seconds.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_checkpoints);

        Intent intent = getIntent();
        cid = intent.getIntExtra("cid", 0);
        lid = intent.getIntExtra("lid", 0);
        lx = intent.getIntExtra("lx", 0);
        title = intent.getStringExtra("title");

        setUp();

        // Timing starts after the questions are loaded, so loading time is not counted as
        // answering time.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Reads the favorite state from the database on every resume, so the button matches the
        // current question.
        switchFavoriteButton(isFavoriteCurrentItem());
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

    private void setUp() {
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnFavorite = (Button) findViewById(R.id.btn_favorite);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        btnShare = (Button) findViewById(R.id.btn_share);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        //初始化Pager
        mPager = (ViewPager) findViewById(R.id.pager);
        // Both callbacks do the same work: hide the page's answer views, record the page as
        // current, refresh the favorite button and have the adapter load the page's web content.
        // onPageScrolled fires repeatedly during a swipe, so this work runs many times per swipe.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hideAnswer(position);
                currentItem = position;
                switchFavoriteButton(isFavoriteCurrentItem());
                loadWebView(position);
            }

            @Override
            public void onPageSelected(int position) {
                hideAnswer(position);
                currentItem = position;
                switchFavoriteButton(isFavoriteCurrentItem());
                loadWebView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An exception stops the loop. Questions added so far stay in examData, and the pager is
        // still built afterwards, possibly with no pages.
        try {
            List<CgQuestion> cgQuestions = ShareInstance.dbUtil().getCgQuestion(cid, lid);
            for (CgQuestion q : cgQuestions) {
                QuestionModel qm = new QuestionModel();
                qm.setCid(q.getCid());
                qm.setSid(q.getSid());
                qm.setQid(q.getQid());
                qm.setType(q.getType());
                qm.setCorrect(q.getCorrect());
                qm.setCorrectAnswer(q.getCorrectAnswer());
                qm.setScore(q.getScore());
                qm.setAnswerCount(q.getAnswerCount());
                qm.setAnswerCount(q.getAnswerCount());
                // Each question's pages come from a folder per cid and sid. For example, cid 3,
                // sid 7 and qid 42 give base dir questions/unzip/3/7/, with 42_01.html as the
                // question page and 42_02.html as the analysis page.
                qm.setBaseDir("questions/unzip/" + q.getCid() + "/" + q.getSid() + "/");
                qm.setQuestionPath(q.getQid() + "_01.html");
                qm.setAnalysePath(q.getQid() + "_02.html");
                examData.add(qm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter gets the same list object, so examData must be filled before this point.
        mPagerAdapter = new ExamPagerAdapter(this, examData);
        mPager.setAdapter(mPagerAdapter);
    }

    private void loadWebView(int position) {
        mPagerAdapter.loadWebView(position);
    }

    /**
     * Makes the views with IDs position+13000 and position+14000 invisible when they exist; for
     * example, page 2 hides 13002 and 14002. A missing view is skipped.
     */
    private void hideAnswer(int position) {
        View aw = findViewById(position + 13000);
        if (aw != null) {
            aw.setVisibility(View.INVISIBLE);
        }
        View aw1 = findViewById(position + 14000);
        if (aw1 != null) {
            aw1.setVisibility(View.INVISIBLE);
        }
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
        switch (v.getId()) {
            case R.id.btn_previous:
                onPreviousAction();
                break;
            case R.id.btn_next:
                onNextAction();
                break;
            case R.id.btn_share:
                onShareAction();
                break;
            case R.id.btn_favorite:
                onFavoriteAction();
                break;
            case R.id.btn_complete:
                onCompleteAction();
                break;
            default:
                break;
        }
    }

    private void onPreviousAction() {
        // Going back from 0 gives -1, which is reset to 0 with a toast. The pager is still set, so
        // it stays on the first page.
        currentItem--;
        if (currentItem < 0) {
            currentItem = 0;
            ToastUtil.showTextToast(this, "当前已经是第一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    private void onNextAction() {
        // Stepping past the last index clamps to size-1 with a toast; with 5 questions, next from
        // index 4 stays at 4.
        currentItem++;
        if (currentItem > examData.size() - 1) {
            currentItem = examData.size() - 1;
            ToastUtil.showTextToast(this, "当前已经是最后一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    private void onFavoriteAction() {
        // Does nothing when currentItem is outside examData, e.g. when no questions were loaded.
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        // The current state is read first so the toggle goes the right way. The button is then set
        // to the opposite state without a second query.
        boolean isFavorite = isFavoriteCurrentItem();
        QuestionModel qm = examData.get(currentItem);
        if (isFavorite) {
            //取消收藏
            ShareInstance.dbUtil().delFavorite(qm.getCid(), qm.getQid());
            ToastUtil.showTextToast(this, "已取消收藏", ToastUtil.LENGTH_SHORT);
        } else {
            //收藏
            ShareInstance.dbUtil().addFavorite(qm.getCid(), qm.getSid(), qm.getQid());
            ToastUtil.showTextToast(this, "已收藏", ToastUtil.LENGTH_SHORT);
        }
        switchFavoriteButton(!isFavorite);
    }

    private void onCompleteAction() {
        // Grades each question from what is checked in its page view and tallies correct, wrong
        // and unsupported questions. Any exception aborts the submission and is only printed.
        try {
            //答题结果
            int undone_count = 0;
            int result_count = 0;
            int error_count = 0;
            int question_total_score = 0;
            int score = 0;
            int size = examData.size();
            for (int i = 0; i < size; i++) {
                QuestionModel qm = examData.get(i);
                // A user-answer flag of 0 skips grading. Its score still adds to the total, but it
                // joins none of the three tallies, so it ends up in _normal_count as unanswered.
                if (qm.getUserAnswerCorrect() == 0) {
                    question_total_score += qm.getScore();
                    continue;
                }
                // The adapter must return the page view for index i, because the child views are
                // looked up by IDs derived from i.
                View view = mPagerAdapter.getItemView(i);
                // A type 1 question has two radio buttons with IDs 15000 + i*10 + 1 and + 2, and
                // isCorrect picks which one is right. For example, question 3 uses 15031 or 15032.
                if (qm.getType() == 1) {
                    //是非题
                    question_total_score += qm.getScore();
                    if (qm.isCorrect()) {
                        RadioButton rb1 = (RadioButton) view.findViewById(i * 10 + 15000 + 1);
                        if (rb1.isChecked()) {
                            qm.setUserAnswerCorrect(1);
                            score += qm.getScore();
                            result_count++;
                        } else {
                            qm.setUserAnswerCorrect(2);
                            ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                            error_count++;
                        }
                    } else {
                        RadioButton rb2 = (RadioButton) view.findViewById(i * 10 + 15000 + 2);
                        if (rb2.isChecked()) {
                            qm.setUserAnswerCorrect(1);
                            score += qm.getScore();
                            result_count++;
                        } else {
                            qm.setUserAnswerCorrect(2);
                            ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                            error_count++;
                        }
                    }
                } else if (qm.getType() == 2) {
                    //单选题
                    question_total_score += qm.getScore();
                    String uchoice = "";
                    //单选框ID: 16000 + 题号 * 10 + 选项序号(从1开始)
                    for (int i1 = 0; i1 < qm.getAnswerCount(); i1++) {
                        RadioButton radioButton = (RadioButton) view.findViewById(i * 10 + 16000 + i1 + 1);
                        if (radioButton != null && radioButton.isChecked()) {
                            // The option index becomes a letter, so 0 gives "A" and 2 gives "C",
                            // which is compared with getCorrectAnswer. With no option checked the
                            // string stays empty, which grades as wrong.
                            uchoice = "" + (char) (i1 + 0x41);
                            break;
                        }
                    }
                    if (qm.getCorrectAnswer().equals(uchoice)) {
                        qm.setUserAnswerCorrect(1);
                        score += qm.getScore();
                        result_count++;
                    } else {
                        qm.setUserAnswerCorrect(2);
                        ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                        error_count++;
                    }
                } else if (qm.getType() == 3) {
                    //多选题
                    question_total_score += qm.getScore();
                    String uchoice = "";
                    //复选框ID: 17000 + 题号 * 10 + 选项序号(从1开始)
                    for (int i2 = 0; i2 < qm.getAnswerCount(); i2++) {
                        CheckBox cb = (CheckBox) view.findViewById(i * 10 + 17000 + i2 + 1);
                        if (cb != null && cb.isChecked()) {
                            if (uchoice.length() > 0) {
                                uchoice += ",";
                            }
                            uchoice += (char) (i2 + 0x41);
                        }
                    }
                    if (qm.getCorrectAnswer().equals(uchoice)) {
                        qm.setUserAnswerCorrect(1);
                        score += qm.getScore();
                        result_count++;
                    } else {
                        qm.setUserAnswerCorrect(2);
                        ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                        error_count++;
                    }
                } else {
                    // Any other type is flagged 3 and counted as undone, which also removes it
                    // from _total_question.
                    qm.setUserAnswerCorrect(3);
                    undone_count++;
                }
            }
            // For example, 10 questions with 3 correct, 2 wrong and 0 undone give 5 unanswered out
            // of a total of 10.
            final int _normal_count = size - result_count - error_count - undone_count;
            final int _result_count = result_count;
            final int _error_count = error_count;
            final int _question_total_score = question_total_score;
            final int _total_score = score;
            final int _total_question = size - undone_count;
            // When every gradable question is unanswered, only a toast is shown and nothing is
            // submitted.
            if (_normal_count == _total_question) {
                ToastUtil.showTextToast(this, "您还没有答题哦！", ToastUtil.LENGTH_SHORT);
                return;
            }
            // Asks for confirmation when more than half are unanswered, using integer division: of
            // 10, 6 unanswered asks and 5 submits directly. The final copies exist for the dialog
            // listener, and declining returns to the quiz.
            if (_normal_count > _total_question / 2) {
                AlertUtil.showAlert(this, "总计" + _total_question + "道试题，您还有" + _normal_count + "题没有作答，确认交卷吗？", "提示",
                        "确认交卷",
                        "继续答题",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goCheckpointsScore(_total_question, _question_total_score, _result_count, _error_count, _total_score, _normal_count);
                            }
                        }, null);
                return;
            }
            goCheckpointsScore(_total_question, question_total_score, result_count, error_count, score, _normal_count);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * total_score is the sum of the question scores and score is the points earned. Elapsed time
     * is truncated to whole seconds, so 95,800 ms gives 95.
     */
    private void goCheckpointsScore(int total_question, int total_score, int result_count, int error_count, int score, int normal_count) {
        endTime = System.currentTimeMillis();
        int uTime = (int) ((endTime - startTime) / 1000);
        Intent intent = new Intent(this, CheckpointsScoreActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("lid", lid);
        intent.putExtra("total_question", total_question);
        intent.putExtra("total_score", total_score);
        intent.putExtra("correct", result_count);
        intent.putExtra("error", error_count);
        intent.putExtra("score", score);
        intent.putExtra("normal", normal_count);
        intent.putExtra("time", uTime);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("lx", lx);
        intent.putExtra("title", title);
        // The level's pass score is looked up from the level record for cid and lid at submit time
        // and sent with the results.
        int passScore = ShareInstance.dbUtil().getCgLevelInfoById(cid, lid).getPassScore();
        intent.putExtra("pass_score", passScore);
        startActivity(intent);
        // Finishing removes the quiz from the back stack, so back from the score screen does not
        // return to the graded quiz.
        finish();
    }

    private void onShareAction() {
        // The visible question page is drawn into a bitmap and handed to the social helper as the
        // shared image.
        Bitmap bitmap = Utils.convertViewToBitmap(mPagerAdapter.getItemView(currentItem));
        UMImage uMImage = new UMImage(mContext, bitmap);
        uMImage.setTitle("试题分享");
        ShareInstance.socialUtil().openShare(this,
                "http://www.exam-app.example",
                "易考考试企业版",
                "试题分享。http://www.exam-app.example/",
                uMImage, null, null, null, "易考");
    }

    /**
     * 判断此题目是否被收藏
     */
    private boolean isFavoriteCurrentItem() {
        // An index out of range, as when no questions were loaded, reads as not favorited.
        if (currentItem < 0 || currentItem >= examData.size()) {
            return false;
        }
        QuestionModel qm = examData.get(currentItem);
        boolean isF = ShareInstance.dbUtil().isFavorite(qm.getCid(), qm.getQid());
        return isF;
    }

    //设置收藏按钮背景图片和文字
    private void switchFavoriteButton(boolean isFavorite) {
        // The selected state drives the button's background, and the text is set to match it.
        if (isFavorite) {
            btnFavorite.setSelected(true);
            btnFavorite.setText("已收藏");
        } else {
            btnFavorite.setSelected(false);
            btnFavorite.setText("收藏");
        }
    }
}
