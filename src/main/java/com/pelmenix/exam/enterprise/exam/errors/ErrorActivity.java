/*
 * Shows the stored wrong-answer questions for one course and subject as swipeable pages. Buttons
 * step between pages, toggle favorite, show or hide the answer, share a snapshot of the page and
 * remove the question from the wrong list. onCreate reads course_id and subject_id from the
 * intent, initData fills examData from the local database, and setUp hands that same list to the
 * pager adapter, so the list must be filled before setUp runs. currentItem is the index every
 * button acts on; the page listener and the step buttons keep it up to date. The explanation
 * button posts a network request whose reply comes back through handler, which fills a reusable
 * dialog.
 */
package com.pelmenix.exam.enterprise.exam.errors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.ErrorQuestion;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.entity.StidMemoDto;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ErrorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private final String mPageName = "ErrorActivity";
    /**
     * Filled once by initData and shared by reference with the pager adapter, so an index here is
     * also a pager position.
     */
    private List<QuestionModel> examData = new ArrayList<QuestionModel>();
    private int course_id;
    private int subject_id;
    private ViewPager mPager;
    private ExamPagerAdapter mPagerAdapter;
    /**
     * Index of the page the buttons act on; starts at 0 and is set by the page listener and the
     * previous/next buttons.
     */
    private int currentItem;
    private Button
            btnPrevious, btnNext, btnFavorite, btnShowAnswer, btnShare, btnDelete,show_memo;

    private Context mContext;
    /**
     * Inflated once in onCreate and reused by builder for every explanation dialog.
     */
    View dialogView;
    TextView messagetv;
    /**
     * Built once in onCreate; each show creates a new dialog that holds the same dialogView.
     */
    protected AlertDialog.Builder builder;
    /**
     * Shown by showMemo before the request and dismissed by handler when any reply arrives.
     */
    ProgressDialog loadingDialog;
    /**
     * Created by initHandler in onCreate; showMemo's callbacks post to it, so it must exist before
     * the explanation button can be used.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_error);
        // Cancelable, so the user can close the spinner while a request is still pending.
        loadingDialog = new ProgressDialog(this);//弹出的加载框
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("加载中，请稍后");//ProgressDialog选项设置

        LayoutInflater inflater = LayoutInflater.from(ErrorActivity.this);
        dialogView = inflater.inflate(R.layout.memo_dialog_view_layout,null,false);
        messagetv = (TextView) dialogView.findViewById(R.id.dialog_tv);
        // Lets a long explanation scroll inside the fixed dialog view.
        messagetv.setMovementMethod(new ScrollingMovementMethod());

        builder = new AlertDialog.Builder(ErrorActivity.this);// 获取信息框对象
        builder.setTitle("题目解析");
        builder.setView(dialogView);
        builder.setCancelable(false);// 点击dialog外部不会让dialog消失
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()// 添加 确认 按钮
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dialogView 仍挂在本次对话框上，需先移除，下次 show 时才能再次加入
                ViewGroup parent = (ViewGroup) dialogView.getParent();
                parent.removeView(dialogView);
                dialog.dismiss();// 点确定 后让信息框自动消失
            }
        });
        // Both default to 0 when the extra is absent; initData uses them to select rows, so they
        // must be read before it runs.
        course_id = getIntent().getIntExtra("course_id", 0);
        subject_id = getIntent().getIntExtra("subject_id", 0);
        // Order matters: initData fills examData before setUp builds the adapter over it.
        initData();
        setUp();
        initHandler();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_text = ((TextView) findViewById(R.id.title_text));
        title_text.setText("");

    }

    /**
     * Builds the handler that turns a request reply into UI. what 1 carries the explanation data
     * as JSON; what 2 means the request failed or returned a non-zero code.
     */
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that comes after the screen is closed shows nothing.
                if (isFinishing()) {
                    return;
                }
                // Dismissed before the switch, so the spinner closes on success and failure alike.
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        String result = msg.obj.toString();
                        // The data string is parsed a second time, now as StidMemoDto; a null memo
                        // gives a short toast instead of an empty dialog.
                        StidMemoDto s = JSON.parseObject(result, StidMemoDto.class);
                        if (null != s.getStMemo()) {
                            builder.setMessage(s.getStMemo());
                            // Each show adds dialogView to a new dialog, which is why the confirm
                            // button first detaches it from its old parent.
                            builder.show();
                        } else {
                            Toast.makeText(ErrorActivity.this, "该试题暂无解析", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        Toast.makeText(ErrorActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Asks the server for the explanation of the current question. The body carries courseId and
     * stid, the question id from the model. The callbacks only post messages to handler, so all
     * view changes run in handleMessage.
     */
    public void showMemo() {
        // This also covers an empty list, where currentItem 0 equals the size 0.
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        // Shown only after the bounds check, so an out-of-range index never leaves the spinner
        // open.
        loadingDialog.show();
        String url = Resource.baseUrl + "stid/findStidMemo";
        QuestionModel questionModel = examData.get(currentItem);
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId",questionModel.getCid());
        map.put("stid",questionModel.getQid());
        RequestManager.getInstance().addProjectHeader(this)
                .requestPostByAsyn(url, map, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        // The reply is parsed as DataResult; only its code and data are used.
                        DataResult dataResult = JSON.parseObject(result, DataResult.class);
                        // Code 0 posts the memo. Any other code is posted as a failure.
                        if (dataResult.getCode().equals(0)) {
                            Message parseObject = Message.obtain();
                            parseObject.what = 1;
                            // The data object travels as obj; handleMessage calls toString on it
                            // and parses that text.
                            parseObject.obj = dataResult.getData();
                            handler.sendMessage(parseObject);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMess) {
                        Message parseObject = Message.obtain();
                        parseObject.what = 2;
                        handler.sendMessage(parseObject);
                    }
                });
    }

    /**
     * Page start and resume here pair with page end and pause in onPause.
     */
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

    /**
     * The home/up item closes the screen, the same as the title_back view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For each wrong-question record of the course and subject, looks up the full Question in the
     * same course and builds a QuestionModel. Records with no matching question are skipped, so
     * examData can be shorter than the record list. An exception ends the loop but keeps the
     * models already added.
     */
    private void initData() {
        try {
            List<ErrorQuestion> list = ShareInstance.dbUtil().getErrorQuestionWithSubjectId(course_id, subject_id);
            if (list != null && list.size() > 0) {
                for (ErrorQuestion item : list) {
                    int questionId = item.getQid();
                    Question question = ShareInstance.dbUtil().getQuestion(course_id, questionId);
                    if (question == null) {
                        continue;
                    }
                    QuestionModel questionModel = new QuestionModel();
                    questionModel.setCid(item.getCid());
                    questionModel.setSid(item.getSid());
                    questionModel.setQid(questionId);
                    questionModel.setType(question.getType());
                    questionModel.setScore(question.getScore());
                    questionModel.setCorrect(question.getCorrect());
                    questionModel.setCorrectAnswer(question.getCorrectAnswer());
                    questionModel.setAnswerCount(question.getAnswerCount());
                    // For cid 3, sid 7 and qid 42 this gives the folder "questions/unzip/3/7/",
                    // page "42_01.html" and analysis "42_02.html".
                    questionModel.setBaseDir("questions/unzip/" + question.getCid() + "/" + question.getSid() + "/");
                    questionModel.setQuestionPath(questionId + "_01.html");
                    questionModel.setAnalysePath(questionId + "_02.html");
                    examData.add(questionModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the six operation buttons to this activity's onClick and gives show_memo its own
     * listener. It then creates the adapter over examData.
     */
    private void setUp() {
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnFavorite = (Button) findViewById(R.id.btn_favorite);
        btnShowAnswer = (Button) findViewById(R.id.btn_show_answer);
        btnShare = (Button) findViewById(R.id.btn_share);
        btnDelete = (Button) findViewById(R.id.btn_delete);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnShowAnswer.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPagerAdapter = new ExamPagerAdapter(this, examData);
        mPager.setAdapter(mPagerAdapter);
        show_memo = (Button) findViewById(R.id.show_memo);
        show_memo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMemo();
            }
        });
    }

    /**
     * Delegates to the adapter so the page at this position loads its content.
     */
    private void loadWebView(int position) {
        mPagerAdapter.loadWebView(position);
    }

    /**
     * Both callbacks do the same work. They apply the current show/hide state to the page, set
     * currentItem, refresh the favorite button from the database and load the page. onPageScrolled
     * runs at each scroll step, so this work repeats many times during a swipe.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // The show-answer button's selected state carries over, so an answer left shown stays
            // shown on the next page.
            if (requireShowAnswer()) {
                showAnswer(arg0);
            } else {
                hideAnswer(arg0);
            }
            currentItem = arg0;
            switchFavoriteButton(isFavoriteCurrentItem());
            loadWebView(arg0);
        }

        @Override
        public void onPageSelected(int arg0) {
            if (requireShowAnswer()) {
                showAnswer(arg0);
            } else {
                hideAnswer(arg0);
            }
            currentItem = arg0;
            switchFavoriteButton(isFavoriteCurrentItem());
            loadWebView(arg0);
        }
    }

    // 答案布局的 id 为 位置+13000，解析布局的 id 为 位置+14000
    private void hideAnswer(int pos) {
        // Views are looked up across the whole activity, so only pages the pager has already
        // created are found; a missing view is skipped.
        View answerLayout = ErrorActivity.this.findViewById(pos + 13000);
        if (answerLayout != null) {
            answerLayout.setVisibility(View.INVISIBLE);
        }
        View memoLayout = ErrorActivity.this.findViewById(pos + 14000);
        if (memoLayout != null) {
            memoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike hideAnswer, this updates the button only when the answer view exists, and it shows
     * the memo view only together with the answer.
     */
    private void showAnswer(int pos) {
        View answerView = ErrorActivity.this.findViewById(pos + 13000);
        View memoView = ErrorActivity.this.findViewById(pos + 14000);
        if (answerView != null) {
            answerView.setVisibility(View.VISIBLE);
            if (memoView != null){
                memoView.setVisibility(View.VISIBLE);
            }
            btnShowAnswer.setText("隐藏答案");
            Drawable img = getResources().getDrawable(
                    R.drawable.ic_exam_operate_bar_show_answer);
            btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            btnShowAnswer.setSelected(true);
        }
    }

    /**
     * The button's selected state is the one show/hide flag shared by every page.
     */
    private boolean requireShowAnswer() {
        return btnShowAnswer.isSelected();
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Routes the six operation buttons. show_memo and title_back have their own listeners and
     * never reach here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                onNextAction();
                break;
            case R.id.btn_previous:
                onPreviousAction();
                break;
            case R.id.btn_favorite:
                onFavoriteAction();
                break;
            case R.id.btn_show_answer:
                onShowAnswerAction();
                break;
            case R.id.btn_share:
                onShareAction();
                break;
            case R.id.btn_delete:
                onDeleteAction();
                break;
        }
    }

    /**
     * Clamps at 0 with a toast. Moving the pager fires the page listener, which refreshes answer
     * visibility and the favorite button.
     */
    private void onPreviousAction() {
        currentItem--;
        if (currentItem < 0) {
            currentItem = 0;
            ToastUtil.showTextToast(this, "当前已经是第一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    /**
     * Clamps at the last index. With 3 questions and currentItem 2, it goes to 3, is reset to 2
     * and the toast shows.
     */
    private void onNextAction() {
        currentItem++;
        if (currentItem > examData.size() - 1) {
            currentItem = examData.size() - 1;
            ToastUtil.showTextToast(this, "当前已经是最后一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    /**
     * Reads the stored favorite state and flips it in the database. The button is set from !exists
     * rather than read back. Adding needs the sid; deleting needs only cid and qid.
     */
    private void onFavoriteAction() {
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        boolean exists = isFavoriteCurrentItem();
        QuestionModel questionModel = examData.get(currentItem);
        if (exists) {
            ShareInstance.dbUtil().delFavorite(questionModel.getCid(), questionModel.getQid());
            ToastUtil.showTextToast(this, "已取消收藏", ToastUtil.LENGTH_SHORT);
        } else {
            ShareInstance.dbUtil().addFavorite(questionModel.getCid(), questionModel.getSid(), questionModel.getQid());
            ToastUtil.showTextToast(this, "已收藏", ToastUtil.LENGTH_SHORT);
        }
        switchFavoriteButton(!exists);
    }

    /**
     * Toggles on the current page's actual answer-view visibility rather than the button flag. If
     * that view isn't created yet, nothing changes, including the button.
     */
    private void onShowAnswerAction() {
        View answerView = ErrorActivity.this.findViewById(currentItem + 13000);
        View memoView = ErrorActivity.this.findViewById(currentItem + 14000);
        if (answerView != null) {
            if (answerView.getVisibility() == View.VISIBLE) {
                answerView.setVisibility(View.INVISIBLE);
                if (memoView != null ){
                    memoView.setVisibility(View.INVISIBLE);
                }
                btnShowAnswer.setText("显示答案");
                Drawable img = getResources().getDrawable(
                        R.drawable.ic_exam_operate_bar_hide_answer);
                btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                btnShowAnswer.setSelected(false);
            } else {
                answerView.setVisibility(View.VISIBLE);
                if (memoView != null){
                    memoView.setVisibility(View.VISIBLE);
                }
                btnShowAnswer.setText("隐藏答案");
                Drawable img = getResources().getDrawable(
                        R.drawable.ic_exam_operate_bar_show_answer);
                btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                btnShowAnswer.setSelected(true);
            }
        }
    }

    private void onShareAction() {
        // Draws the current page's view into a bitmap, which becomes the image in the share
        // dialog.
        Bitmap imageBitmap = Utils.convertViewToBitmap(mPagerAdapter.getItemView(currentItem));
        UMImage image = new UMImage(mContext, imageBitmap);
        image.setTitle("试题分享");
        ShareInstance.socialUtil().openShare(ErrorActivity.this,
                "http://www.exam-app.example", "示例考试企业版",
                "试题分享。http://www.exam-app.example/", image, null, null, null, "示例");
    }

    /**
     * An index past the end gives false; otherwise favorite status is looked up by cid and qid.
     */
    private boolean isFavoriteCurrentItem() {
        if (currentItem >= examData.size()) {
            return false;
        }
        QuestionModel questionModel = examData.get(currentItem);
        return ShareInstance.dbUtil().isFavorite(questionModel.getCid(), questionModel.getQid());
    }

    /**
     * Same lookup against the wrong-question table.
     */
    private boolean isErrorCurrentItem() {
        if (currentItem >= examData.size()) {
            return false;
        }
        QuestionModel questionModel = examData.get(currentItem);
        return ShareInstance.dbUtil().isErrorQuestion(questionModel.getCid(), questionModel.getQid());
    }

    /**
     * Keeps the selected state and the label together, so the button always shows the state it
     * stands for.
     */
    private void switchFavoriteButton(boolean selected) {
        if (selected) {
            btnFavorite.setSelected(true);
            btnFavorite.setText("已收藏");
        } else {
            btnFavorite.setSelected(false);
            btnFavorite.setText("收藏");
        }
    }

    /**
     * Deletes the record only if it is still stored. The question stays in examData and the pager,
     * so it remains on screen until the activity is rebuilt.
     */
    private void onDeleteAction() {
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        boolean exists = isErrorCurrentItem();
        QuestionModel questionModel = examData.get(currentItem);
        if (exists) {
            ShareInstance.dbUtil().delErrorQuestion(questionModel.getCid(), questionModel.getQid());
            ToastUtil.showTextToast(this, "已取从错题中移除", ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.showTextToast(this, "已取从错题中移除", ToastUtil.LENGTH_SHORT);
        }
        switchErrorButton(!exists);
    }

    /**
     * Changes only the label; unlike btnFavorite, no selected state is kept.
     */
    private void switchErrorButton(boolean selected) {
        if (selected) {
            btnDelete.setText("移除");
        } else {
            btnDelete.setText("已移除");
        }
    }

    private void setActionBar() {
    }
}
