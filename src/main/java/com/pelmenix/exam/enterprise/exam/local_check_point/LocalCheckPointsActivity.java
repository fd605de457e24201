/*
 * Runs one local checkpoint level as a paged quiz. It loads that level's questions from the
 * database into QuestionModel items and shows them through an ExamPagerAdapter in a ViewPager. On
 * submit it grades the answers by reading answer widgets found through computed view ids. onCreate
 * must read cid, sid, level, total_level and title from the Intent before setUp, because setUp
 * queries by those values. currentItem is shared by the page listener, the previous/next buttons
 * and the favorite and share actions. goCheckpointsScore hands the tallies to the score screen and
 * closes this one.
 */
package com.pelmenix.exam.enterprise.exam.local_check_point;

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
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.LocalCgQuestion;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class LocalCheckPointsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String mPageName = "LocalCheckPointsActivity";
    /**
     * Index of the page shown. The pager listener and the previous/next buttons write it, and the
     * favorite, share and bounds checks read it.
     */
    private int currentItem;

    private ViewPager mPager;
    private ExamPagerAdapter mPagerAdapter;
    private Button btnPrevious;//上一题
    private Button btnNext;//下一题
    private Button btnFavorite;//收藏
    private Button btnComplete;//交卷
    private Button btnShare; //分享

    /**
     * Filled once in setUp and handed to the adapter, so both work from the same list and the same
     * indexes.
     */
    private List<QuestionModel> examData = new ArrayList<QuestionModel>();

    /**
     * Set from Intent extras. cid, sid and level select the questions, and all five are forwarded
     * to the score screen.
     */
    private int cid;
    private int sid;
    private int total_level;
    private int level;

    private Context mContext;
    private String title;

    /**
     * startTime is taken after the questions load, so loading is not counted in the elapsed time.
     * endTime is set on submit.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_check_points);
        mContext = this;

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title_text)).setText("");

        Intent it = getIntent();
        // Missing extras default to 0, except level, which defaults to 1.
        cid = it.getIntExtra("cid", 0);
        sid = it.getIntExtra("sid", 0);
        level = it.getIntExtra("level", 1);
        total_level = it.getIntExtra("total_level", 0);
        title = it.getStringExtra("title");

        // Has to run after the ids above are read, because the database query uses cid, sid and
        // level.
        setUp();

        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Re-reads the favorite state from the database every time the screen comes back to the
        // front, so the button matches stored data.
        switchFavoriteButton(isFavoriteCurrentItem());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    private void setActionBar() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up/home item closes the quiz in the same way as the title back button.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /* ViewPager Start */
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

        mPager = (ViewPager) findViewById(R.id.pager);
        // Both callbacks run the same steps. onPageScrolled fires over and over during a drag with
        // the left-hand page's position, so currentItem follows that page while the user scrolls.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Hides the shown answer and analysis, updates the index, refreshes the favorite
                // button and asks the adapter to load that page's content, in that order.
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

        List<LocalCgQuestion> questions = null;
        // If the query or the mapping throws, a toast is shown. examData may then be empty or
        // partly filled, and the adapter is still attached.
        try {
            // Any failure here is logged and shown to the user. examData may end up empty or partly filled, and the
            // adapter is still attached to it.
            questions = ShareInstance.dbUtil().getLocalCgQuestion(cid, sid, level);
            for (LocalCgQuestion e: questions) {
                QuestionModel question = new QuestionModel();
                question.setCid(e.getCid());
                question.setSid(e.getSid());
                question.setQid(e.getQid());
                question.setType(e.getType());
                question.setCorrect(e.getCorrect());
                question.setCorrectAnswer(e.getCorrectAnswer());
                question.setScore(e.getScore());
                question.setAnswerCount(e.getAnswerCount());
                // The base directory uses the activity's cid but each question's own sid. For
                // example, cid 5 and sid 12 give "questions/unzip/5/12/", and qid 301 gives the
                // files "301_01.html" (question) and "301_02.html" (analysis).
                String baseDir = "questions/unzip/" + cid + "/" + e.getSid() + "/";
                question.setBaseDir(baseDir);
                question.setQuestionPath(e.getQid() + "_01.html");
                question.setAnalysePath(e.getQid() + "_02.html");
                examData.add(question);
            }
        }catch(Exception e) {
            e.printStackTrace();
            ToastUtil.showTextToast(this, "题目加载失败", ToastUtil.LENGTH_SHORT);
        }

        // Runs even after a failed load, so the pager always has an adapter.
        mPagerAdapter = new ExamPagerAdapter(LocalCheckPointsActivity.this, examData);
        mPager.setAdapter(mPagerAdapter);
    }

    private void loadWebView(int position) {
        mPagerAdapter.loadWebView(position);
    }

    // 隐藏题干（页）的答案和解析
    private void hideAnswer(int position) {
        // Answer views are found by id offsets: page 2 uses ids 13002 and 14002. The null checks
        // cover pages whose views have not been built yet.
        View questionView = findViewById(position + 13000);
        if (questionView != null) {
            questionView.setVisibility(View.INVISIBLE);
        }
        View analyseView = findViewById(position + 14000);
        if (analyseView != null) {
            analyseView.setVisibility(View.INVISIBLE);
        }
    }
    /* ViewPager End */

    private void restoreActionBar() {
        final ActionBar actionBar = getSupportActionBar();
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
            case R.id.btn_favorite:
                onFavoriteAction();
                break;
            case R.id.btn_complete:
                onCompleteAction();
                break;
            case R.id.btn_share:
                onShareAction();
                break;
        }
    }

    private void onPreviousAction() {
        // At the first page the index drops to -1 and is clamped back to 0, with a toast, so the
        // pager stays put.
        currentItem--;
        if (currentItem < 0) {
            currentItem = 0;
            ToastUtil.showTextToast(this, "当前已经是第一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    private void onNextAction() {
        currentItem++;
        // Clamped to the last index. With an empty examData, size() - 1 is -1, so currentItem
        // becomes -1.
        if (currentItem > examData.size() - 1) {
            currentItem = examData.size() - 1;
            ToastUtil.showTextToast(this, "当前已经是最后一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    private void onFavoriteAction() {
        // Leaves out-of-range indexes alone, which includes an empty list.
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        boolean isFavorite = isFavoriteCurrentItem();
        QuestionModel question = examData.get(currentItem);
        if (isFavorite) {
            ShareInstance.dbUtil().delFavorite(question.getCid(), question.getQid());
            ToastUtil.showTextToast(this, "已取消收藏", ToastUtil.LENGTH_SHORT);
        } else {
            ShareInstance.dbUtil().addFavorite(question.getCid(), question.getSid(), question.getQid());
            ToastUtil.showTextToast(this, "已收藏", ToastUtil.LENGTH_SHORT);
        }
        // Flips the button from the state read before the change instead of querying the database
        // again.
        switchFavoriteButton(!isFavorite);
    }

    /**
     * Tallies: total_score is the points earned, question_total_score is the maximum possible, and
     * normal_count is filled in after the loop.
     */
    private void onCompleteAction() {
        try {
            int total_score = 0;
            int question_total_score = 0;
            int total_question = 0;
            int unselected_count = 0;
            int correct_count = 0;
            int error_count = 0;
            int normal_count = 0;

            int questionCount = examData.size();
            for (int i = 0; i < questionCount; i++) {
                QuestionModel question = examData.get(i);
                // A question whose userAnswerCorrect is 0 is not graded here. It only adds to the
                // maximum score, and because it is not counted as correct, wrong or unselected, it
                // ends up in normal_count.
                if (question.getUserAnswerCorrect() != 0) {
                    View itemView = mPagerAdapter.getItemView(i);
                    // True/false questions: the "true" button id is i*10+15001 and the "false" id
                    // is i*10+15002, so question 3 uses 15031 and 15032. An answer counts as right
                    // only when the button for the correct side is checked.
                    if (question.getType() == 1) {
                        question_total_score += question.getScore();
                        if (question.isCorrect()) {
                            // 正确答案是对
                            RadioButton rdBtn = (RadioButton) itemView.findViewById(i * 10 + 15000 + 1);
                            if (rdBtn.isChecked()) {
                                question.setUserAnswerCorrect(1);
                                total_score += question.getScore();
                                correct_count++;
                            } else {
                                question.setUserAnswerCorrect(2);
                                // Each wrong answer is written to the error-question store at
                                // once, during grading.
                                ShareInstance.dbUtil().addErrorQuestion(question.getCid(), question.getSid(), question.getQid());
                                error_count++;
                            }
                        } else {
                            // 正确答案是错
                            RadioButton rdBtn = (RadioButton) itemView.findViewById(i * 10 + 15000 + 2);
                            if (rdBtn.isChecked()) {
                                question.setUserAnswerCorrect(1);
                                total_score += question.getScore();
                                correct_count++;
                            } else {
                                question.setUserAnswerCorrect(2);
                                ShareInstance.dbUtil().addErrorQuestion(question.getCid(), question.getSid(), question.getQid());
                                error_count++;
                            }
                        }
                    } else if (question.getType() == 2) {
                        // 单选题
                        String answer = "";
                        question_total_score += question.getScore();
                        for (int j = 0; j < question.getAnswerCount(); j++) {
                            // Single choice: the option ids are i*10+16000+j+1. The first checked
                            // option becomes a letter through j+65, so j=0 gives "A" and j=2 gives
                            // "C". With nothing checked the answer stays "".
                            RadioButton rdBtn = (RadioButton) itemView.findViewById(i * 10 + 16000 + j + 1);
                            if (rdBtn != null && rdBtn.isChecked()) {
                                answer = String.valueOf((char) (j + 65));
                                break;
                            }
                        }
                        if (question.getCorrectAnswer().equals(answer)) {
                            question.setUserAnswerCorrect(1);
                            total_score += question.getScore();
                            correct_count++;
                        } else {
                            question.setUserAnswerCorrect(2);
                            ShareInstance.dbUtil().addErrorQuestion(question.getCid(), question.getSid(), question.getQid());
                            error_count++;
                        }
                    } else if (question.getType() == 3) {
                        // 多选题
                        String answer = "";
                        question_total_score += question.getScore();
                        // Multiple choice: checked options are joined in index order with commas,
                        // so A and C give "A,C". The result must equal correctAnswer exactly.
                        for (int j = 0; j < question.getAnswerCount(); j++) {
                            CheckBox checkBox = (CheckBox) itemView.findViewById(i * 10 + 17000 + j + 1);
                            if (checkBox != null && checkBox.isChecked()) {
                                if (answer.length() > 0) {
                                    answer += ",";
                                }
                                answer += String.valueOf((char) (j + 65));
                            }
                        }
                        if (question.getCorrectAnswer().equals(answer)) {
                            question.setUserAnswerCorrect(1);
                            total_score += question.getScore();
                            correct_count++;
                        } else {
                            question.setUserAnswerCorrect(2);
                            ShareInstance.dbUtil().addErrorQuestion(question.getCid(), question.getSid(), question.getQid());
                            error_count++;
                        }
                    } else {
                        // Any other type is marked 3 and counted as unselected. It adds nothing to
                        // the maximum score and is left out of total_question.
                        question.setUserAnswerCorrect(3);
                        unselected_count++;
                    }
                } else {
                    question_total_score += question.getScore();
                }
            }

            // Example: 10 questions with 3 correct, 2 wrong and 1 unselected give normal_count 4
            // and total_question 9.
            normal_count = questionCount - correct_count - error_count - unselected_count;
            total_question = questionCount - unselected_count;
            // Equality means nothing was graded right or wrong, so there is only a toast and no
            // submission.
            if (normal_count == total_question) {
                ToastUtil.showTextToast(this, "您还没有答题哦！", ToastUtil.LENGTH_SHORT);
            } else if (normal_count > total_question / 2) {
                // Copies into final locals so the anonymous dialog listener can capture them.
                final int _total_question = total_question;
                final int _total_score = total_score;
                final int _correct_count = correct_count;
                final int _error_count = error_count;
                final int _normal_count = normal_count;
                final int _question_total_score = question_total_score;

                // Only the confirm button submits. The "continue answering" button has a null
                // listener and just closes the dialog.
                AlertUtil.showAlert(LocalCheckPointsActivity.this, "总计" + total_question + "道试题，您还有" + normal_count + "题没有作答，确认交卷吗？", "提示", "确认交卷", "继续答题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goCheckpointsScore(_total_question, _question_total_score, _correct_count, _error_count, _total_score, _normal_count);
                    }
                }, null);
            } else {
                goCheckpointsScore(total_question, question_total_score, correct_count, error_count, total_score, normal_count);
            }
        }catch(Exception e) {
            // Any failure during grading, such as a missing answer view, shows the retry toast.
            // Wrong answers already written stay written.
            e.printStackTrace();
            ToastUtil.showTextToast(this, "交卷失败，请重试", ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * Callers pass the maximum possible score as total_score and the points earned as score.
     */
    private void goCheckpointsScore(int total_question, int total_score, int correct_count, int error_count, int score, int normal_count) {
        endTime = System.currentTimeMillis();

        // Elapsed milliseconds are cut down to whole seconds, so 65432 ms gives 65.
        int time = (int) ((endTime - startTime) / 1000);

        Intent it = new Intent(LocalCheckPointsActivity.this, LocalCheckPointsScoreActivity.class);
        it.putExtra("cid", cid);
        it.putExtra("sid", sid);
        it.putExtra("total_question", total_question);
        it.putExtra("total_score", total_score);
        it.putExtra("correct", correct_count);
        it.putExtra("error", error_count);
        it.putExtra("score", score);
        it.putExtra("normal", normal_count);
        it.putExtra("time", time);
        it.putExtra("start_time", startTime);
        it.putExtra("end_time", endTime);
        it.putExtra("title", title);
        it.putExtra("level", level);
        it.putExtra("total_level", total_level);

        // The level's pass count is read from the database and passed along with the other extras.
        int pass_count = ShareInstance.dbUtil().getLocalCgLevelInfo(cid, sid, level).getPassCount();
        it.putExtra("pass_count", pass_count);
        startActivity(it);
        // Closes the quiz so going back from the score screen does not return to an already graded
        // paper.
        finish();
    }

    private void onShareAction() {
        // Draws the current page's view into a bitmap and shares it as an image.
        Bitmap bitmap = Utils.convertViewToBitmap(mPagerAdapter.getItemView(currentItem));
        UMImage shareImage = new UMImage(mContext, bitmap);
        shareImage.setTitle("试题分享");

        ShareInstance.socialUtil().openShare(this, "http://www.exam-app.example", "示例考试企业版", "试题分享。http://www.exam-app.example/", shareImage, null, null, null, "示例");
    }

    /**
     * Returns false for any index outside examData. Otherwise it asks the database by the
     * question's cid and qid.
     */
    private boolean isFavoriteCurrentItem() {
        boolean isFavorite = false;
        if (currentItem < 0 || currentItem >= examData.size()) {
            return false;
        }
        QuestionModel question = examData.get(currentItem);
        isFavorite = ShareInstance.dbUtil().isFavorite(question.getCid(), question.getQid());
        return isFavorite;
    }

    private void switchFavoriteButton(boolean isFavorite) {
        // The selected state and the label change together, so the button's look and its text
        // always match.
        if (isFavorite) {
            btnFavorite.setSelected(true);
            btnFavorite.setText("已收藏");
        } else {
            btnFavorite.setSelected(false);
            btnFavorite.setText("收藏");
        }
    }
}
