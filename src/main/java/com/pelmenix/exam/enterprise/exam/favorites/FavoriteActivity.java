/*
 * Shows the questions a user has favorited for the course and subject passed in the intent, one
 * page per question, reading them from the local database when the screen is created. currentItem
 * is the shared index that the page listener keeps in step with swipes and that the previous,
 * next, favorite, answer, share and memo actions all read. Answer views are found by id as the
 * page position plus 13000 or 14000, and the answer button's selected state carries show-answer
 * mode from page to page. The memo request goes through RequestManager, and its result reaches the
 * UI as a message to a Handler that closes the loading dialog and shows the memo dialog or a
 * toast.
 */
package com.pelmenix.exam.enterprise.exam.favorites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import com.pelmenix.exam.enterprise.db.Favorites;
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

public class FavoriteActivity extends AppCompatActivity implements View.OnClickListener {

    private final String mPageName = "FavoriteActivity";
    private int currentItem;
    private ViewPager mPager;
    /**
     * Questions shown by the pager, in the order the database returned the favorites. The adapter
     * is built over this list once setUp has filled it.
     */
    private List<QuestionModel> examData = new ArrayList<>();
    private ExamPagerAdapter mPagerAdapter;
    private Button btnPrevious;
    private Button btnNext;
    private Button btnFavorite;
    private Button btnShowAnswer;
    private Button btnShare;

    private Context mContext;

    private int course_id;
    private int subject_id;
    /**
     * Spinner shown while a memo request is in flight; the Handler dismisses it for each reply it
     * handles while the screen is open.
     */
    ProgressDialog loadingDialog;
    /**
     * Content view for the memo dialog. It is inflated once, and the single builder reuses it for
     * every memo shown.
     */
    View dialogView;
    TextView messagetv;
    private Handler handler;
    protected AlertDialog.Builder builder;

    private Button show_memo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_favorite);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("加载中，请稍后");
        dialogView = LayoutInflater.from(this).inflate(R.layout.memo_dialog_view_layout, null, false);
        messagetv = (TextView) dialogView.findViewById(R.id.dialog_tv);
        messagetv.setMovementMethod(new ScrollingMovementMethod());
        builder = new AlertDialog.Builder(this);
        builder.setTitle("题目解析");
        builder.setView(dialogView);
        builder.setCancelable(false);
        // The builder puts the same dialogView into each dialog it shows, so confirming detaches
        // the view from its parent first. A view that still has a parent cannot be added to the
        // next dialog.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewGroup parent = (ViewGroup) dialogView.getParent();
                parent.removeView(dialogView);
                dialog.dismiss();
            }
        });
        // Both ids default to 0 when the intent does not carry them; they select which favorites
        // setUp loads.
        course_id = getIntent().getIntExtra("course_id", 0);
        subject_id = getIntent().getIntExtra("subject_id", 0);

        setUp();
        initHandler();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.title_text)).setText("");
    }

    public void initHandler() {
        // A Handler created without a looper binds to the thread running onCreate. Messages are
        // therefore handled on that thread, and the dialog and toasts are shown from it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that comes after the screen is closed shows nothing.
                if (isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        // Message 1 carries the response data. Its string form is parsed into the
                        // memo object, and a null memo gives a no-analysis toast instead of an
                        // empty dialog.
                        StidMemoDto dto = JSON.parseObject(msg.obj.toString(), StidMemoDto.class);
                        if (dto.getStMemo() != null) {
                            messagetv.setText(dto.getStMemo());
                            builder.show();
                        } else {
                            Toast.makeText(FavoriteActivity.this, "该试题暂无解析", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Message 2 is posted both for a nonzero result code and for a failed request,
                    // so both show the same network-error toast.
                    case 2:
                        Toast.makeText(FavoriteActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * Does nothing when currentItem is out of range, which also covers an empty list. Otherwise it
     * shows the spinner and posts the current question's course id and question id; the reply
     * comes back as message 1 with the data or as message 2.
     */
    public void showMemo() {
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        loadingDialog.show();
        String url = Resource.baseUrl + "stid/findStidMemo";
        QuestionModel questionModel = examData.get(currentItem);
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("courseId", questionModel.getCid());
        requestParam.put("stid", questionModel.getQid());
        RequestManager.getInstance().addProjectHeader(this).requestPostByAsyn(url, requestParam, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String obj) {
                DataResult result = JSON.parseObject(obj, DataResult.class);
                // A zero code posts the memo. Any other code posts a failure message, so the
                // handler still closes the loading dialog and tells the user.
                if (result.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result.getData();
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                Message message = Message.obtain();
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(mContext);          //统计时长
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
        show_memo = (Button) findViewById(R.id.show_memo);
        show_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMemo();
            }
        });

        btnPrevious = ((Button) findViewById(R.id.btn_previous));
        btnNext = ((Button) findViewById(R.id.btn_next));
        btnFavorite = ((Button) findViewById(R.id.btn_favorite));
        btnShowAnswer = ((Button) findViewById(R.id.btn_show_answer));
        btnShare = ((Button) findViewById(R.id.btn_share));

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnShowAnswer.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.pager);
        //设置页切换监听器，切换页切换按钮，并刷新数据
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (requireShowAnswer()) {
                    showAnswer(position);
                } else
                    hideAnswer(position);

                FavoriteActivity.this.currentItem = position;

                switchFavoriteButton(isFavoriteCurrentItem());
                loadWebView(position);
            }

            @Override
            public void onPageSelected(int position) {
                if (requireShowAnswer()) {
                    showAnswer(position);
                } else {
                    hideAnswer(position);
                }

                FavoriteActivity.this.currentItem = position;

                switchFavoriteButton(isFavoriteCurrentItem());
                loadWebView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Each favorite is joined with its stored question, and favorites without a question row
        // are skipped, so the pager can hold fewer pages than there are favorites.
        try {
            List<Favorites> favorites = ShareInstance.dbUtil().getFavoriteWithSubjectId(course_id, subject_id);
            if (favorites != null && favorites.size() > 0) {
                for (Favorites favorite : favorites) {
                    int qid = favorite.getQid();
                    Question question = ShareInstance.dbUtil().getQuestion(course_id, qid);
                    if (question == null)
                        continue;
                    QuestionModel model = new QuestionModel();
                    model.setCid(favorite.getCid());
                    model.setSid(favorite.getSid());
                    model.setQid(qid);
                    model.setType(question.getType());
                    model.setScore(question.getScore());
                    model.setCorrect(question.getCorrect());
                    model.setCorrectAnswer(question.getCorrectAnswer());
                    model.setAnswerCount(question.getAnswerCount());
                    // Page files live under questions/unzip/<cid>/<sid>/ and are named from the
                    // question id: question 42 gives 42_01.html for the question and 42_02.html
                    // for the analysis.
                    model.setBaseDir("questions/unzip/" + question.getCid() + '/' + question.getSid() + '/');
                    model.setQuestionPath(qid + "_01.html");
                    model.setAnalysePath(qid + "_02.html");
                    examData.add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mPagerAdapter = new ExamPagerAdapter(this, examData);
        mPager.setAdapter(mPagerAdapter);
    }

    private void loadWebView(int currentItem) {
        mPagerAdapter.loadWebView(currentItem);
    }

    /**
     * 隐藏指定item的答案，答案视图的id为position+13000和position+14000
     */
    private void hideAnswer(int position) {
        // findViewById returns null for a view not in the hierarchy, so each view is hidden only
        // if found. The button is left alone because hideAnswer only runs when show-answer mode is
        // already off.
        View correctAnswerView = findViewById(position + 13000);
        if (correctAnswerView != null)
            correctAnswerView.setVisibility(View.INVISIBLE);
        View Answer = findViewById(position + 14000);
        if (Answer != null) {
            Answer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示指定item的答案，答案视图的id为position+13000和position+14000
     */
    private void showAnswer(int position) {
        // The answer view and the button are updated only when the correct-answer view is found.
        // The button then shows the hide label and stays selected, keeping show-answer mode on for
        // later pages.
        View correctAnswerView = findViewById(position + 13000);
        View answerView = findViewById(position + 14000);
        if (correctAnswerView != null) {
            correctAnswerView.setVisibility(View.VISIBLE);
            if (answerView != null){
                answerView.setVisibility(View.VISIBLE);
            }
            btnShowAnswer.setText("隐藏答案");
            btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_exam_operate_bar_show_answer), null, null);
            btnShowAnswer.setSelected(true);
        }
    }

    /**
     * Show-answer mode is stored only in the button's selected state, which showAnswer and
     * onShowAnswerAction set.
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
            case R.id.btn_show_answer:
                onShowAnswerAction();
                break;
            case R.id.btn_share:
                onShareAction();
                break;
        }
    }

    /**
     * Steps back and clamps at 0 with a first-question toast. When the page changes,
     * setCurrentItem triggers the page listener, which refreshes the answers and the favorite
     * button.
     */
    private void onPreviousAction() {
        currentItem--;
        if (currentItem < 0) {
            currentItem = 0;
            ToastUtil.showTextToast(FavoriteActivity.this, "当前已经是第一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    /**
     * Clamps at the last index with a last-question toast: with five questions, pressing next on
     * index 4 keeps it at 4.
     */
    private void onNextAction() {
        currentItem++;
        if (currentItem > examData.size() - 1) {
            currentItem = examData.size() - 1;
            ToastUtil.showTextToast(FavoriteActivity.this, "当前已经是最后一题", ToastUtil.LENGTH_SHORT);
        }
        mPager.setCurrentItem(currentItem);
    }

    /**
     * Reads the favorite state from the database, flips it there, and sets the button from the
     * flipped value rather than reading it again. examData is not changed, so an unfavorited
     * question stays in the pager while the screen is open.
     */
    private void onFavoriteAction() {
        if (currentItem < 0 || currentItem >= examData.size()) {
            return;
        }
        boolean isFavorite = isFavoriteCurrentItem();
        QuestionModel questionModel = examData.get(currentItem);
        if (isFavorite) {
            ShareInstance.dbUtil().delFavorite(questionModel.getCid(), questionModel.getQid());
            ToastUtil.showTextToast(FavoriteActivity.this, "已取消收藏", ToastUtil.LENGTH_SHORT);
        } else {
            ShareInstance.dbUtil().addFavorite(questionModel.getCid(), questionModel.getSid(), questionModel.getQid());
            ToastUtil.showTextToast(FavoriteActivity.this, "已收藏", ToastUtil.LENGTH_SHORT);
        }
        switchFavoriteButton(!isFavorite);
    }

    /**
     * Toggles by the current visibility of the correct-answer view and stores the result in the
     * button's selected state, which the page listener then applies to each page. If that view is
     * not found, nothing changes.
     */
    private void onShowAnswerAction() {
        View correctAnswerView = findViewById(currentItem + 13000);
        View answerView = findViewById(currentItem + 14000);
        if (correctAnswerView != null) {
            if (correctAnswerView.getVisibility() == View.VISIBLE) {
                correctAnswerView.setVisibility(View.INVISIBLE);
                if (answerView != null){
                    answerView.setVisibility(View.INVISIBLE);
                }
                btnShowAnswer.setText("显示答案");
                btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_exam_operate_bar_hide_answer), null, null);
                btnShowAnswer.setSelected(false);
            } else {
                correctAnswerView.setVisibility(View.VISIBLE);
                if (answerView != null){
                    answerView.setVisibility(View.VISIBLE);
                }
                btnShowAnswer.setText("隐藏答案");
                btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_exam_operate_bar_show_answer), null, null);
                btnShowAnswer.setSelected(true);
            }
        }
    }

    private void onShareAction() {
        // Renders the current page's view into a bitmap and shares it as an image with a fixed
        // title and text.
        Bitmap bitmap = Utils.convertViewToBitmap(mPagerAdapter.getItemView(currentItem));
        UMImage imgame = new UMImage(mContext, bitmap);
        imgame.setTitle("试题分享");
        ShareInstance.socialUtil().openShare(this, "http://www.exam-app.example", "博学考试企业版", "试题分享。http://www.exam-app.example/", imgame, null, null, null, "博学");
    }

    private boolean isFavoriteCurrentItem() {
        // Past the end of the list, including index 0 of an empty list, the question counts as not
        // favorited and the database is not queried.
        if (currentItem >= examData.size()) {
            return false;
        }
        QuestionModel questionModel = examData.get(currentItem);
        return ShareInstance.dbUtil().isFavorite(questionModel.getCid(), questionModel.getQid());
    }

    /**
     * Selected state and label always change together, so the button's look matches the favorite
     * state passed in.
     */
    private void switchFavoriteButton(boolean isFavorite) {
        if (isFavorite) {
            btnFavorite.setSelected(true);
            btnFavorite.setText("已收藏");
        } else {
            btnFavorite.setSelected(false);
            btnFavorite.setText("收藏");
        }
    }
}
