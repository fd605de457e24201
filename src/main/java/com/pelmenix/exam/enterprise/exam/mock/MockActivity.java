/*
 * Runs a timed mock exam for the course and subject currently selected in the shared cache. On
 * creation it clears that subject's stored exams, draws a random set of questions into a new Exam
 * record, reads the record back and turns its comma-separated question ids into QuestionModel
 * pages shown by ExamPagerAdapter in a ViewPager. The buttons move between pages, toggle
 * favorites, share a picture of the current page, or submit. Submitting reads the checked answer
 * widgets of each page, scores them, saves the result to the exam record and the mock statistics,
 * then opens MockScoreActivity. currentItem is the shared page index that the buttons, the pager
 * listener and the favorite state all work from.
 */
package com.pelmenix.exam.enterprise.exam.mock;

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
import com.pelmenix.exam.enterprise.db.Exam;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 模拟考试页面
 */
public class MockActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page name reported to Umeng analytics in onResume and onPause, so the page start and end
     * events pair up.
     */
    private final String mPageName = "MockActivity";
    private Context mContext;
/**
 * Questions of the current exam in page order. The pager adapter is built over this list, and
 * scoring writes each model's answer state back into it.
 */
private List<QuestionModel> examData = new ArrayList<QuestionModel>();
    /**
     * Exam record read back in setUp, then filled with results and saved again by goMockScore on
     * submit.
     */
    private Exam currentExam;
    private ViewPager mPager;
    private ExamPagerAdapter mPagerAdapter;
    private Button btnPrevious;
    private Button btnNext;
    private Button btnFavorite;
    private Button btnComplete;
    private Button btnShare;
    /**
     * Offset back from the end of the exam list, used to pick the exam in setUp. onCreate sets it
     * to 0, which picks the last element.
     */
    private int position;
    /**
     * Index of the page being shown. The pager listener and the previous and next buttons write
     * it, and the favorite, share and scoring steps read it.
     */
    private int currentItem;
    /**
     * Milliseconds from System.currentTimeMillis. The difference from endTime gives the answer
     * time recorded on submit.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_mock);
        // The title bar back button closes the page without scoring or saving answers.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("模拟考试");
        position = 0;
        setUp();
        // Taken after setUp, so the time spent building the exam is not counted as answer time.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Re-reads the favorite state from the database each time the page comes to the
        // foreground, so the button label matches what is stored.
        switchFavoriteButton(isFavoriteCurrentItem());
    }

    public void onPause() {
        super.onPause();
        //友盟统计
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

        // The action bar home arrow ends the page the same way as the title back button.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUp() {
        //删除模拟选择的科目下已有的考试
        ShareInstance.dbUtil().deleteExam(ShareInstance.cache().getDefaultCourseId(),
                ShareInstance.cache().getDefaultSubjectId());
        // When no question can be drawn there is nothing to show, so the page shows a toast and
        // closes before any view is wired up.
        if(!createMockExam())
        {
            ToastUtil.showTextToast(MockActivity.this, "该科目下无足够试题", ToastUtil.LENGTH_SHORT);
            finish();
            return;
        }
        List<Exam> examList = ShareInstance.dbUtil().getExam(ShareInstance.cache().getDefaultCourseId(),
                ShareInstance.cache().getDefaultSubjectId());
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
        // onPageScrolled also runs while dragging, with the position of the leftmost visible page.
        // This means currentItem, the hidden answer views, the favorite button and the page
        // content follow the swipe before a page settles.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MockActivity.this.hideAnswer(position);
                currentItem = position;
                switchFavoriteButton(isFavoriteCurrentItem());
                loadWebView(position);
            }

            @Override
            public void onPageSelected(int position) {
                MockActivity.this.hideAnswer(position);
                currentItem = position;
                switchFavoriteButton(isFavoriteCurrentItem());
                loadWebView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 组织考试试题数据
        String exam_qid_str = "";
        String[] exam_qid_str_array;
        try {
            // An empty list, or a position past its end, closes the page instead of indexing out
            // of range.
            if (examList == null || examList.size() <= 0 || position >= examList.size())
            {
                finish();
                return;
            }
            // Counts back from the end of the list: with 3 exams and position 0 this reads index
            // 2.
            currentExam = examList.get(examList.size() - 1 - position);
            exam_qid_str = currentExam.getExamQids();
            // The id string has the form built in createMockExam, for example "12,7,30", which
            // gives one page per id in that order.
            exam_qid_str_array = exam_qid_str.split(",");
            for (int i = 0 ; i < exam_qid_str_array.length; i++) {
                String str = exam_qid_str_array[i];
                if(str != null || !"".equals(str)){
                    // Integer.valueOf throws on a non-numeric piece. The catch below then ends the
                    // loop and keeps the pages built so far.
                    Question question= ShareInstance.dbUtil().getQuestion(currentExam.getCid(),Integer.valueOf(str));
                    // Ids whose question is not found are skipped, so examData can have fewer
                    // entries than the id string.
                    if(question != null){
                        QuestionModel qm = new QuestionModel();
                        qm.setCid(currentExam.getCid());
                        qm.setSid(currentExam.getSid());
                        qm.setQid(Integer.valueOf(str));
                        qm.setType(question.getType());
                        qm.setScore(question.getScore());
                        qm.setCorrect(question.getCorrect());
                        qm.setCorrectAnswer(question.getCorrectAnswer());
                        qm.setAnswerCount(question.getAnswerCount());
                        // Page files are found by course, subject and qid. For example, qid 7 in
                        // course 3, subject 5 reads questions/unzip/3/5/7_01.html for the question
                        // and 7_02.html for the analysis.
                        qm.setBaseDir("questions/unzip/" + question.getCid() + "/" + question.getSid() + "/");
                        qm.setQuestionPath(str + "_01.html");
                        qm.setAnalysePath(str + "_02.html");
                        examData.add(qm);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        for (QuestionModel qm : examData) {
            System.out.println(qm.toString());
        }
        // The adapter is created only after examData is filled, so it starts with every page.
        mPagerAdapter = new ExamPagerAdapter(MockActivity.this, examData);
        mPager.setAdapter(mPagerAdapter);

    }

    private void loadWebView(int position) {
        // Delegates to the adapter, which loads the content of the page at that position.
        mPagerAdapter.loadWebView(position);
    }

    private void hideAnswer(int position) {
        // Views are looked up by ids computed from the page index; for example, page 4 uses ids
        // 13004 and 14004. Views that are not found are skipped, and INVISIBLE keeps their layout
        // space.
        View v = MockActivity.this.findViewById(position + 13000);
        if (v != null)
            v.setVisibility(View.INVISIBLE);
        View v2 = MockActivity.this.findViewById(position + 14000);
        if (v2 != null)
            v2.setVisibility(View.INVISIBLE);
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
        // Routes each bottom-bar button by view id. Any other id falls to the default case and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_complete:
                onCompleteAction();
                break;
            case R.id.btn_favorite:
                onFavoriteAction();
                break;
            case R.id.btn_next:
                onNextAction();
                break;
            case R.id.btn_previous:
                onPreviousAction();
                break;
            case R.id.btn_share:
                onShareAction();
                break;
            default:
                break;
        }
    }

    private void onPreviousAction() {
        // Clamped at 0, with a toast, so the first page stays shown when it is already current.
        currentItem--;
        if (currentItem < 0) {
            currentItem = 0;
            ToastUtil.showTextToast(MockActivity.this, "当前已经是第一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    private void onNextAction() {
        // Clamped to the last index. For example, with 20 questions currentItem stays at 19 and a
        // toast is shown.
        currentItem++;
        if (currentItem > examData.size() - 1) {
            currentItem = examData.size() - 1;
            ToastUtil.showTextToast(MockActivity.this, "当前已经是最后一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    private void onFavoriteAction() {
        // Keeps examData.get from going out of range, for example on an exam with no pages.
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        boolean isFavoriteCurrentItem = isFavoriteCurrentItem();
        QuestionModel qm = examData.get(currentItem);
        if (isFavoriteCurrentItem) {
            ShareInstance.dbUtil().delFavorite(qm.getCid(),qm.getQid());
            ToastUtil.showTextToast(MockActivity.this, "已取消收藏", ToastUtil.LENGTH_SHORT);
        } else {
            ShareInstance.dbUtil().addFavorite(qm.getCid(), qm.getSid(), qm.getQid());
            ToastUtil.showTextToast(MockActivity.this, "已收藏", ToastUtil.LENGTH_SHORT);
        }
        // Flips the button from the state read before the change instead of querying the database
        // again.
        switchFavoriteButton(!isFavoriteCurrentItem);
    }

    /**
     * Models with answer state 0 count as unanswered and only add their score to the possible
     * total. The others are checked and marked 1 (correct), 2 (wrong, also stored as an error
     * question) or 3 (unsupported type, left out of the totals). Types 1, 2 and 3 are true/false,
     * single choice and multiple choice.
     */
    private void onCompleteAction() {
        //计算结果
        Float _question_total_score = 0.0f;
        int _total_question = examData.size();
        for (QuestionModel qm : examData) {
            System.out.println(qm.toString());
        }
        Float _total_score = 0.0f;
        int _correct_count = 0;
        int _error_count = 0;
        int _normal_count = 0;
        int _not_support_count = 0;
        for (int i = 0; i < _total_question; i++) {
            QuestionModel qm = examData.get(i);
            // The widgets of a page are read only when its model's state is already non-zero.
            if (qm.getUserAnswerCorrect() == 0) {
                //未作答，只计入总分
                _question_total_score += qm.getScore();
                continue;
            }
            //获取对应试题视图组
            View questionView = mPagerAdapter.getItemView(i);
            if (qm.getType() == 1)  //判断题
            {
                _question_total_score += qm.getScore();
                if (qm.isCorrect()) //正确
                {
                    // For a true statement the first option must be checked, with id i*10+15001;
                    // for example, question 3 uses 15031. For a false statement the check uses
                    // 15032 instead.
                    RadioButton rbn = (RadioButton) questionView.findViewById(i * 10 + 15000 + 1);
                    if (rbn.isChecked()) {
                        qm.setUserAnswerCorrect(1);     //标注为正确
                        _total_score += qm.getScore();
                        _correct_count++;         //正确＋１
                    } else {
                        qm.setUserAnswerCorrect(2);     //标注为错误
                        _error_count++;         //错误＋１
                        ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                    }
                } else {    //错误
                    RadioButton rbn = (RadioButton) questionView.findViewById(i * 10 + 15000 + 2);
                    if (rbn.isChecked()) {
                        qm.setUserAnswerCorrect(1);     //标注为正确
                        _total_score += qm.getScore();
                        _correct_count++;         //正确＋１
                    } else {
                        qm.setUserAnswerCorrect(2);     //标注为错误
                        _error_count++;         //错误＋１
                        ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                    }
                }
            } else if (qm.getType() == 2)   //单选
            {
                _question_total_score += qm.getScore();
                String _question_user_answer = "";
                for (int j = 0; j < qm.getAnswerCount(); j++) {
                    // Option j has id i*10+16000+j+1 and letter 65+j. On question 2 the third
                    // option is id 16023 with letter "C". The first checked option wins, and ids
                    // that are not found are skipped.
                    RadioButton rbn = (RadioButton) questionView.findViewById(i * 10 + 16000 + j + 1);
                    if (rbn == null)
                        continue;
                    if (rbn.isChecked()) {
                        _question_user_answer = "" + (char) (65 + j) ;
                        break;
                    }
                }
                // When no option is checked the answer is empty, which is marked wrong unless the
                // stored correct answer is also empty.
                if (qm.getCorrectAnswer().equals(_question_user_answer)) { //正确
                    qm.setUserAnswerCorrect(1);     //标注为正确
                    _total_score += qm.getScore();
                    _correct_count++;         //正确＋１
                } else {    //错误
                    qm.setUserAnswerCorrect(2);     //标注为错误
                    _error_count++;         //错误＋１
                    ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                }

            } else if (qm.getType() == 3)   //多选
            {
                _question_total_score += qm.getScore();
                String _question_user_answer = "";
                for (int j = 0; j < qm.getAnswerCount(); j++) {
                    // Ids follow i*10+17000+j+1. Checked letters are joined in option order, so
                    // checking the first and third options gives "A,C", which must equal the
                    // stored answer exactly.
                    CheckBox chk = (CheckBox) questionView.findViewById(i * 10 + 17000 + j + 1);
                    if (chk == null)
                        continue;
                    if (chk.isChecked()) {
                        if (_question_user_answer.length() > 0)
                            _question_user_answer += ",";
                        _question_user_answer += (char) (65 + j);
                    }
                }
                if (qm.getCorrectAnswer().equals(_question_user_answer)) { //正确
                    qm.setUserAnswerCorrect(1);     //标注为正确
                    _total_score += qm.getScore();
                    _correct_count++;         //正确＋１
                } else {    //错误
                    qm.setUserAnswerCorrect(2);     //标注为错误
                    _error_count++;         //错误＋１
                    ShareInstance.dbUtil().addErrorQuestion(qm.getCid(), qm.getSid(), qm.getQid());
                }
            } else   //不支持
            {
                // Unsupported types add nothing to the possible score and are later removed from
                // the question count.
                qm.setUserAnswerCorrect(3);     //标注为不支持
                _not_support_count++;
            }
        }
        // Whatever is neither correct, wrong nor unsupported is unanswered. For example, 10
        // questions with 4 correct, 2 wrong and 1 unsupported give 3 unanswered and a question
        // count of 9.
        _normal_count = _total_question - _correct_count - _error_count - _not_support_count;
        _total_question -= _not_support_count;
        // If every counted question is unanswered, the submit is refused.
        if (_normal_count == _total_question) { //全部未答
            ToastUtil.showTextToast(MockActivity.this, "您还没有答题哦！", ToastUtil.LENGTH_SHORT);
            return;
        } else if (_normal_count > _total_question / 2) //未答数超过一半
        {
            // Integer division sets the limit: with 9 questions it is 4, so 5 or more unanswered
            // asks for confirmation and 4 goes straight to the score. The values are copied to
            // finals because the anonymous listener can only capture final locals. The answer
            // marks and error questions are already written when the dialog shows.
            final int __total_question = _total_question;
            final Float __question_total_score = _question_total_score;
            final int __correct_count = _correct_count;
            final int __error_count = _error_count;
            final Float __total_score = _total_score;
            final int __normal_count = _normal_count;
            AlertUtil.showAlert(this, "总计" + __total_question + "道试题，您还有" + __normal_count + "题没有作答，确认交卷吗？", "提示", "确认交卷", "继续答题"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goMockScore(__total_question, __question_total_score, __correct_count, __error_count
                                    , __total_score, __normal_count);
                        }
                    }, null);
        } else {
            goMockScore(_total_question, _question_total_score, _correct_count, _error_count
                    , _total_score, _normal_count);
        }
    }

    /**
     * Elapsed time is kept in whole seconds; for example, 125,900 ms gives 125.
     */
    private void goMockScore(int total_question, Float total_score, int correct, int error, Float score, int normal) {
        endTime = System.currentTimeMillis();
        int _time = (int) ((endTime - startTime) / 1000);
        // total_score is the possible total and score is the points earned. Both are set on the
        // exam record before addExam saves it again.
        currentExam.setTotalScore(total_score);
        currentExam.setScore(score);
        currentExam.setNormalCount(normal);
        currentExam.setErrorCount(error);
        currentExam.setCorrectCount(correct);
        currentExam.setStartTime(startTime);
        currentExam.setEndTime(endTime);
        currentExam.setSubmit(true);
        ShareInstance.dbUtil().addExam(currentExam);

        // Also adds this run's score, possible total and seconds to the mock statistics of the
        // selected course and subject.
        ShareInstance.dbUtil().addMockCount(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId(),score,total_score,_time);

        // The extras carry the counts, scores, time as a long and the exam's subject name to the
        // score page. finish removes this page, so Back does not return to a submitted exam.
        Intent intent = new Intent(MockActivity.this, MockScoreActivity.class);
        intent.putExtra("total_question", total_question);
        intent.putExtra("total_score", total_score);
        intent.putExtra("correct", correct);
        intent.putExtra("error", error);
        intent.putExtra("score", score);
        intent.putExtra("normal", normal);
        intent.putExtra("time", (long) _time);
        intent.putExtra("title", currentExam.getSubjectName());
        startActivity(intent);
        finish();
    }

    private void onShareAction() {
        // Renders the current page's view into a bitmap and passes it as the shared image, with
        // fixed title and text, to the social helper.
        Bitmap bitmap = Utils.convertViewToBitmap(mPagerAdapter.getItemView(currentItem));
        UMImage image = new UMImage(mContext, bitmap);
        image.setTitle("试题分享");
        ShareInstance.socialUtil().openShare(MockActivity.this, "http://www.exam-app.example", "示例考试企业版", "试题分享。http://www.exam-app.example/", image, null, null, null, "示例");
    }

    private boolean isFavoriteCurrentItem() {
        // An index past the end of the list, for example on an exam with no pages, reports no
        // favorite.
        if (currentItem >= examData.size())
            return false;
        QuestionModel qm = examData.get(currentItem);
        return ShareInstance.dbUtil().isFavorite(qm.getCid(), qm.getQid());
    }

    private void switchFavoriteButton(boolean isFavorite) {
        // The button's selected state and its label both follow the flag.
        if (isFavorite) {
            btnFavorite.setSelected(true);
            btnFavorite.setText("已收藏");
        } else {
            btnFavorite.setSelected(false);
            btnFavorite.setText("收藏");
        }
    }

    /**
     * Draws up to the configured number of questions from the selected subject without repeats and
     * stores them as a new Exam. Returns whether any question was drawn.
     */
    private boolean createMockExam(){
        List<Question> questionList = new ArrayList<>();
        List<Question> allList = ShareInstance.dbUtil().getQuestionBySubjectWithOutType(ShareInstance.cache().getDefaultCourseId(),
                ShareInstance.cache().getDefaultSubjectId());
        if (allList != null && allList.size() > 0) {
            int number = allList.size();    //科目下的试题总数
            String q = ShareInstance.cache().getQuestion_number();
            System.out.print(q);
            // parseInt throws NumberFormatException if the cached setting is not a number, and
            // nothing on this path catches it.
            int qNumber = Integer.parseInt(ShareInstance.cache().getQuestion_number()); //模拟考试最多抽取的试题数量
            // With 30 questions and a limit of 50, all 30 are taken in stored order. Otherwise one
            // random question is drawn per round.
            if(number <= qNumber){  //科目下的试题数量小于等于模拟考试最多抽取的数量 全部抽取
                questionList.addAll(allList);
            }else{
                //随机抽取qNumber条数据
                Random random = new Random();
                for (int i = 0; i < qNumber; i++) {
                    int index = random.nextInt(allList.size());
                    questionList.add(allList.get(index));
                    // Removing the drawn entry keeps it from being drawn twice and narrows the
                    // next nextInt bound. With 50 questions and a limit of 20, the bound goes 50,
                    // 49 and so on down to 31.
                    allList.remove(index);
                }
            }
        }

        //组织qid字符串 形如 1,2,3,4,5,6
        if(questionList.size() > 0){
            String qids = "";
            // The first id is added without a separator and each later one as ",id", for example
            // "12,7,30".
            for (int i = 0; i < questionList.size(); i++) {
                if(i==0){
                    qids = qids + questionList.get(i).getQid();
                }else{
                    qids =qids + "," +  questionList.get(i).getQid();
                }
            }
            Exam exam = new Exam();
            exam.setCid(ShareInstance.cache().getDefaultCourseId());
            exam.setSid(ShareInstance.cache().getDefaultSubjectId());
            Subject subject = ShareInstance.dbUtil().getSubject(ShareInstance.cache().getDefaultCourseId(),ShareInstance.cache().getDefaultSubjectId());
            // Uses a fixed label when the subject is not found. When a parent subject exists, its
            // name is put in front with a dash, as in "Parent-Child".
            String schemeName = "试题";
            if(null != subject){
                schemeName = subject.getName();
                Subject parentSubject = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
                if(null != parentSubject){
                    String name = parentSubject.getName();
                    schemeName = name + "-" + schemeName;   //科目名
                }
            }
            exam.setSubjectName(schemeName);
            exam.setExamQids(qids);
            // Only the creation time is set here; goMockScore fills in the score fields later.
            exam.setCreateTime(System.currentTimeMillis());
            ShareInstance.dbUtil().addExam(exam);
            return true;
        }
        // A subject with no questions yields no exam, and setUp then closes the page.
        return false;
    }
}
