/*
 * Shows the question bank of the cached default course and subject one question at a time. Each
 * question's HTML is read from the unzipped question folder into WebViews, with judgment,
 * single-choice or multi-choice controls beneath. onResume reloads the list from the local
 * database and redraws the item at currentItem. Every navigation path (the bottom buttons, a right
 * option tap, the resume prompt) changes currentItem before calling initItemData, and onPause
 * stores it so the next visit can offer to resume. The memo button sends an async request whose
 * callbacks post results to a main-thread Handler, which shows the analysis dialog. Favorites are
 * read and toggled in the database per question, and sharing sends a snapshot of the question
 * area.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.MySubject;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.entity.StidMemoDto;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewBrowseActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Page name passed to MobclickAgent in onResume and onPause, so each visit is recorded as one
     * page start and one page end.
     */
    private final String mPageName = "BrowseActivity";
    /**
     * Single view placed inside every analysis dialog made by builder; it has to be detached from
     * the last dialog before builder.show() can attach it again.
     */
    View dialogView;
    TextView messagetv;
    ProgressDialog loadingDialog;
    private Context mContext;

    /**
     * 收藏
     */
    private Button btnFavorite;
    /**
     * 下一题
     */
    private Button btnNext;
    /**
     * 上一题
     */
    private Button btnPrevious;
    /**
     * 查看答案
     */
    private Button btnShowAnswer;
    /**
     * 分享
     */
    private Button btnShare;

    private Button show_memo;

    // 容器
    private LinearLayout container;
    private WebView webViewQuestion;
    /**
     * 判断题
     */
    private RadioGroup radioGroup_judgment_item_container;
    private RadioButton radioButtonCorrect;
    private RadioButton radioButtonError;

    /**
     * Radio group with options A to F, made visible only for type 2 questions by initViewInfo; its
     * buttons' listeners decide between moving on and revealing the answer.
     */
    private RadioGroup radioGroup_item_container;
    private RadioButton radioButtonA;
    private RadioButton radioButtonB;
    private RadioButton radioButtonC;
    private RadioButton radioButtonD;
    private RadioButton radioButtonE;
    private RadioButton radioButtonF;

    /**
     * Holds checkboxes A to F and is visible only for type 3 questions; the boxes get no listeners
     * here, so ticking them changes no state of this screen.
     */
    private LinearLayout answer_item_container;
    /** * 多选题 */
    private CheckBox checkBoxA;
    private CheckBox checkBoxB;
    private CheckBox checkBoxC;
    private CheckBox checkBoxD;
    private CheckBox checkBoxE;
    private CheckBox checkBoxF;

    /**
     * Answer label whose visibility is the flag onShowAnswerAction reads to decide whether to show
     * or hide the answer.
     */
    private TextView tv_correct;
    /**
     * Explanation page: cleared on every redraw and refilled from the question's _02 file only for
     * types other than 1, 2 and 3.
     */
    private WebView webViewAnswer;
    private TextView tv_index;
    private TextView tv_type;
    /**
     * 记录当前显示的试题
     */
    private int currentItem;
    /**
     * 记录当前科目所有试题
     */
    private List<Question> questionData = new ArrayList<Question>();

    /**
     * Built in initHandler on the main thread; the request callbacks in showMemo only post
     * messages to it and never touch views themselves.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_new_browse);

        // Inflated once with no parent, so the same view can be handed to each dialog the builder
        // creates.
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.memo_dialog_view_layout, null, false);
        messagetv = (TextView) dialogView.findViewById(R.id.dialog_tv);
        // Lets a long analysis scroll inside the TextView instead of stretching the dialog.
        messagetv.setMovementMethod(new ScrollingMovementMethod());
        // Spinner opened by showMemo and closed by the handler on every reply; cancelable so the
        // user can get rid of it if no reply arrives.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("加载中，请稍后");

        // One builder serves every memo request; each builder.show() creates a new dialog around
        // the same dialogView.
        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Not cancelable, so the dialog can only close through the confirm button, which is the
        // path that detaches dialogView.
        builder.setCancelable(false);
        builder.setTitle("题目解析");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                dialog.dismiss();
            }
        });

        findViewById(R.id.title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        TextView titleTxt = (TextView) findViewById(R.id.title_text);
        Subject subject = ShareInstance
                .dbUtil()
                .getSubject(ShareInstance.cache().getDefaultCourseId(),
                        ShareInstance.cache().getDefaultSubjectId());
        if (subject != null) {
            titleTxt.setText("试题浏览-" + subject.getName());
        } else {
            titleTxt.setText("试题浏览");
        }
        // findView binds the question area and setUp the bottom bar. Both must run before onResume
        // calls initItemData, which touches those views, and initHandler must run before the memo
        // button can be tapped.
        findView();
        setUp();
        initHandler();
        // onPause saves 0 both for an unsaved position and for the last question, so a saved 0
        // never prompts. A saved 7 asks, and Yes jumps to the eighth question.
        final int index = ShareInstance.cache().getBrowsLocation(
                ShareInstance.cache().getDefaultCourseId(),
                ShareInstance.cache().getDefaultSubjectId());
        if (index > 0) {
            AlertUtil.showAlert(this, "是否从上次浏览位置开始浏览？", "提示",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The user answers after onResume has loaded questionData, so setItem
                            // checks the index against the current list and ignores one that is
                            // past its end.
                            setItem(index);
                        }
                    }, new DialogInterface.OnClickListener() {
                        // Choosing No keeps the item onResume already drew, which is index 0 on a
                        // fresh start.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }


    }


    /**
     * Must run on the main thread. A Handler built without a looper binds to the calling thread's
     * looper, so messages sent from the request callbacks are handled there and may update views.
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
                // Every message dismisses the spinner that showMemo opened; a reply whose code is
                // not 0 posts the failure.
                loadingDialog.dismiss();
                switch (msg.what) {
                    case MSG_FIND_STID_MEMO_SUCCESS:
                        // msg.obj holds the data field of the DataResult; it is turned back into
                        // text and parsed a second time as a StidMemoDto.
                        StidMemoDto dto = JSON.parseObject(msg.obj.toString(), StidMemoDto.class);
                        // With a null memo a toast is shown in place of an empty dialog; with
                        // text, a new dialog is built around the shared view.
                        if (dto.getStMemo() != null) {
                            messagetv.setText(dto.getStMemo());
                            builder.show();
                        } else {
                            Toast.makeText(NewBrowseActivity.this, "该试题暂无解析", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MSG_FIND_STID_MEMO_FAIL:
                        Toast.makeText(NewBrowseActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Message codes shared by showMemo's callbacks and the handler's switch.
     */
    private static final int MSG_FIND_STID_MEMO_SUCCESS = 0x01;
    private static final int MSG_FIND_STID_MEMO_FAIL = 0x02;

    /**
     * Configured once in onCreate with the shared view, title and confirm button; show() is called
     * for each memo that arrives.
     */
    protected AlertDialog.Builder builder;

    /**
     * Shows the spinner, then POSTs the current question's courseId and stid to stid/findStidMemo
     * on Resource.baseUrl with the project header added. questionData must hold an item at
     * currentItem when this runs.
     */
    public void showMemo() {
        loadingDialog.show();
        String memourl = Resource.baseUrl + "stid/findStidMemo";
        Question question = questionData.get(currentItem);
        HashMap<String, Object> bodymap = new HashMap<String, Object>();
        bodymap.put("courseId", question.getCid());
        bodymap.put("stid", question.getQid());
        RequestManager.getInstance().addProjectHeader(this).requestPostByAsyn(memourl, bodymap, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                // The whole reply is parsed as a DataResult envelope; only its data part is passed
                // on to the handler.
                DataResult result = JSON.parseObject(data, DataResult.class);
                // Code 0 posts the memo. Any other code is posted as a failure.
                if (result.getCode().equals(0)) {
                    Message msg = Message.obtain();
                    msg.what = MSG_FIND_STID_MEMO_SUCCESS;
                    msg.obj = result.getData();
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(MSG_FIND_STID_MEMO_FAIL);
                }
            }

            @Override
            public void onRequestFailed(String data) {
                // A transport failure uses the same code as a non-zero result, so the user gets
                // the same network toast for both.
                Message msg = Message.obtain();
                msg.what = MSG_FIND_STID_MEMO_FAIL;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 统计页面 手动统计页面时可以用
        MobclickAgent.onResume(mContext);

        // loadData may finish the screen and open the subject picker; initItemData then returns at
        // once because the list is empty.
        loadData();
        initItemData(currentItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);// 统计页面 手动统计页面时可以用
        MobclickAgent.onPause(mContext);
        if (questionData != null) {
            // Any index at or past the last is saved as 0, so finishing the bank starts the next
            // visit from the top with no prompt. With 10 questions, item 9 saves 0 and item 4
            // saves 4.
            if (currentItem >= questionData.size() - 1) {
                ShareInstance.cache().setBrowsLocation(
                        ShareInstance.cache().getDefaultCourseId(),
                        ShareInstance.cache().getDefaultSubjectId(), 0);
            } else {
                ShareInstance.cache().setBrowsLocation(
                        ShareInstance.cache().getDefaultCourseId(),
                        ShareInstance.cache().getDefaultSubjectId(),
                        currentItem);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's Up arrow closes the screen, as the title back button does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
    }

    private void loadData() {
        // Subject id 0 means no default subject has been chosen. The user is sent to
        // NewMySubjectActivity with operate 10001, and this screen is finished.
        if (ShareInstance.cache().getDefaultSubjectId() == 0) {
            ToastUtil
                    .showTextToast(this, "您还没有选择默认科目，请选择!",
                            ToastUtil.LENGTH_SHORT);
            Intent intent = new Intent(this, NewMySubjectActivity.class);
            intent.putExtra("operate", 10001);
            startActivity(intent);
            finish();
        } else {
            questionData = ShareInstance
                    .dbUtil()
                    .getQuestionBySubjectID(
                            ShareInstance.cache().getDefaultCourseId(),
                            ShareInstance.cache().getDefaultSubjectId());

            // A null or empty bank is removed from the user's subjects. The subject record, its
            // stored questions, the zip file and the unzip folder built from its course and
            // subject ids are deleted, and then the user is sent to choose another subject.
            if (questionData == null || questionData.size() == 0) {
                ToastUtil.showTextToast(this, "题库为空,请选择其他科目!",
                        ToastUtil.LENGTH_SHORT);
                MySubject mySubject = ShareInstance
                        .dbUtil()
                        .getMySubject(
                                ShareInstance.cache().getDefaultCourseId(),
                                ShareInstance.cache().getDefaultSubjectId());

                if (mySubject != null) {
                    ShareInstance.dbUtil().deleteMySubject(mySubject);
                    ShareInstance.dbUtil().deleteQuestionWithSubjectId(
                            mySubject.getCid(), mySubject.getSid());
                    String zipPath = "/" + HttpServiceAPI.getDir()
                            + "/questions/zip/" + mySubject.getCid() + "/"
                            + mySubject.getSid() + ".zip";
                    String unzipPath = "/" + HttpServiceAPI.getDir()
                            + "/questions/unzip/" + mySubject.getCid() + "/"
                            + mySubject.getSid() + "/";
                    FileUtil.deleteFile(zipPath);
                    FileUtil.deleteDirectory(unzipPath);
                }

                Intent intent = new Intent(this, NewMySubjectActivity.class);
                intent.putExtra("operate", 10001);
                startActivity(intent);
                finish();
            }
        }
    }

    private void findView() {
        // 容器
        container = (LinearLayout) findViewById(R.id.question_container);
        // 问题视图

        webViewQuestion = (WebView) findViewById(R.id.webView_question);
        // Single-column layout narrows the HTML to the screen width, so the question text wraps
        // instead of scrolling sideways.
        WebSettings webSettings = webViewQuestion.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);

        // 判断题
        radioGroup_judgment_item_container = (RadioGroup) findViewById(R.id.radioGroup_judgment_item_container);
        radioButtonCorrect = (RadioButton) findViewById(R.id.radioButtonCorrect);
        radioButtonCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCorrect holds the truth value of a judgment question. Tapping Correct when it
                // is true moves on. Otherwise the answer is toggled, so a second wrong tap hides
                // an answer already shown.
                Question quesiton = questionData.get(currentItem);
                if (quesiton.getCorrect()) {
                    onNextAction();
                } else {
                    onShowAnswerAction();
                }
            }
        });
        radioButtonError = (RadioButton) findViewById(R.id.radioButtonError);
        radioButtonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Question quesiton = questionData.get(currentItem);
                if (!quesiton.getCorrect()) {
                    onNextAction();
                } else {
                    onShowAnswerAction();
                }
            }
        });
        // 单选题
        radioGroup_item_container = (RadioGroup) findViewById(R.id.radioGroup_item_container);
        radioButtonA = (RadioButton) findViewById(R.id.radioButtonA);
        radioButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Question quesiton = questionData.get(currentItem);
                // getCorrectAnswer is compared to the single letter exactly, so a value such as
                // "AB" never matches and the answer is revealed. A wrong tap uses showAnswer,
                // which only shows.
                if (quesiton.getCorrectAnswer().equals("A")) {
                    onNextAction();
                } else {
                    showAnswer();
                }
            }
        });
        radioButtonB = (RadioButton) findViewById(R.id.radioButtonB);
        radioButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Question quesiton = questionData.get(currentItem);
                if (quesiton.getCorrectAnswer().equals("B")) {
                    onNextAction();
                } else {
                    showAnswer();
                }
            }
        });
        radioButtonC = (RadioButton) findViewById(R.id.radioButtonC);
        radioButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Question quesiton = questionData.get(currentItem);
                if (quesiton.getCorrectAnswer().equals("C")) {
                    onNextAction();
                } else {
                    showAnswer();
                }
            }
        });
        radioButtonD = (RadioButton) findViewById(R.id.radioButtonD);
        radioButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Question quesiton = questionData.get(currentItem);
                if (quesiton.getCorrectAnswer().equals("D")) {
                    onNextAction();
                } else {
                    showAnswer();
                }
            }
        });
        radioButtonE = (RadioButton) findViewById(R.id.radioButtonE);
        radioButtonE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Question quesiton = questionData.get(currentItem);
                if (quesiton.getCorrectAnswer().equals("E")) {
                    onNextAction();
                } else {
                    showAnswer();
                }
            }
        });
        radioButtonF = (RadioButton) findViewById(R.id.radioButtonF);
        radioButtonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Question quesiton = questionData.get(currentItem);
                if (quesiton.getCorrectAnswer().equals("F")) {
                    onNextAction();
                } else {
                    showAnswer();
                }
            }
        });

        // 选择题显示区，根据题目类型来显示相应题型

        answer_item_container = (LinearLayout) findViewById(R.id.answer_item_container);
        // These boxes are only shown or hidden by initQuestionType3View and cleared by
        // restoreAnswer.
        checkBoxA = (CheckBox) findViewById(R.id.checkBoxA);
        checkBoxB = (CheckBox) findViewById(R.id.checkBoxB);
        checkBoxC = (CheckBox) findViewById(R.id.checkBoxC);
        checkBoxD = (CheckBox) findViewById(R.id.checkBoxD);
        checkBoxE = (CheckBox) findViewById(R.id.checkBoxE);
        checkBoxF = (CheckBox) findViewById(R.id.checkBoxF);

        tv_correct = (TextView) findViewById(R.id.tv_correct);
        webViewAnswer = (WebView) findViewById(R.id.webView_answer);
        WebSettings webSettings2 = webViewAnswer.getSettings();
        webSettings2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings2.setJavaScriptEnabled(true);

        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_type = (TextView) findViewById(R.id.tv_type);

        // setUp sets a listener on this button again, and that later one, which does the same
        // thing, is the one kept.
        show_memo = (Button) findViewById(R.id.show_memo);
        show_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemo();
            }
        });

    }

    /**
     * Shows one answer area by question type: 1 shows the judgment group, 2 the radio group and 3
     * the checkbox container. Any other type hides all three, leaving the explanation page as the
     * only answer view.
     */
    private void initViewInfo(int typeIndex) {
        int group_single_radio_visible = View.GONE;
        int group_more_radio_visible = View.GONE;
        int answer_item_container_visible = View.GONE;
        if (typeIndex == 1) {
            group_single_radio_visible = View.VISIBLE;
        } else if (typeIndex == 2) {
            group_more_radio_visible = View.VISIBLE;
        } else if (typeIndex == 3) {
            answer_item_container_visible = View.VISIBLE;
        }
        radioGroup_judgment_item_container
                .setVisibility(group_single_radio_visible);
        radioGroup_item_container.setVisibility(group_more_radio_visible);
        answer_item_container.setVisibility(answer_item_container_visible);
    }

    /**
     * Hides all six radio options first, so options left over from a longer previous question
     * disappear. It then shows the first count: count 4 shows A to D, a count of 0 or less shows
     * none, and anything above 5 stops at F.
     */
    private void initQuestionType2View(int count) {
        radioButtonA.setVisibility(View.GONE);
        radioButtonB.setVisibility(View.GONE);
        radioButtonC.setVisibility(View.GONE);
        radioButtonD.setVisibility(View.GONE);
        radioButtonE.setVisibility(View.GONE);
        radioButtonF.setVisibility(View.GONE);
        if (count > 0) {
            radioButtonA.setVisibility(View.VISIBLE);
        }
        if (count > 1) {
            radioButtonB.setVisibility(View.VISIBLE);
        }
        if (count > 2) {
            radioButtonC.setVisibility(View.VISIBLE);
        }
        if (count > 3) {
            radioButtonD.setVisibility(View.VISIBLE);
        }
        if (count > 4) {
            radioButtonE.setVisibility(View.VISIBLE);
        }
        if (count > 5) {
            radioButtonF.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same rule for the checkboxes: all are hidden, then the first count are shown, so count 3
     * shows A, B and C.
     */
    private void initQuestionType3View(int count) {
        checkBoxA.setVisibility(View.GONE);
        checkBoxB.setVisibility(View.GONE);
        checkBoxC.setVisibility(View.GONE);
        checkBoxD.setVisibility(View.GONE);
        checkBoxE.setVisibility(View.GONE);
        checkBoxF.setVisibility(View.GONE);
        if (count > 0) {
            checkBoxA.setVisibility(View.VISIBLE);
        }
        if (count > 1) {
            checkBoxB.setVisibility(View.VISIBLE);
        }
        if (count > 2) {
            checkBoxC.setVisibility(View.VISIBLE);
        }
        if (count > 3) {
            checkBoxD.setVisibility(View.VISIBLE);
        }
        if (count > 4) {
            checkBoxE.setVisibility(View.VISIBLE);
        }
        if (count > 5) {
            checkBoxF.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 试图呈现项
     */
    private void initItemData(int index) {
        // Redraws one question. Callers pass currentItem, and the position label reads
        // currentItem, so the two must agree. A null or empty list leaves the screen as it was.
        if (questionData == null || questionData.size() <= 0) {
            return;
        }
        // Clears every tick, so the choice made on the previous question never appears on the new
        // one.
        restoreAnswer();
        // An out-of-range index resets both the argument and currentItem to 0, for example after
        // the list shrank between visits.
        if (index < 0 || index >= questionData.size()) {
            index = 0;
            currentItem = 0;
        }
        Question question = questionData.get(index);
        initViewInfo(question.getType());
        // Question files sit under external storage in dir/questions/unzip/cid/sid/. The question
        // body is qid_01.html and the explanation is qid_02.html.
        String unzipPath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + HttpServiceAPI.getDir()
                + File.separator + "questions/unzip/" +
                question.getCid() + "/" +
                question.getSid() + "/";
        String fileName = question.getQid() + "_01" + ".html";
        File questionFile = new File(unzipPath
                + fileName);
        // If the body file is missing, the WebView keeps whatever it showed for the previous
        // question.
        if (questionFile.exists()) {
            String mContent = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div style='margin:0px;text-align:center;'><div style='text-align:left;line-height:25px;'><font style='font-size: 15pt'>"
                    + FileUtil.readFile(unzipPath + fileName)
                    + "</font></div></div></body></html>";
            // The unzip folder is the base URL, so relative links in the HTML, such as images, are
            // loaded from that folder.
            String basePath = "file://" + unzipPath;
            webViewQuestion.loadDataWithBaseURL(basePath, mContent,
                    "text/html", "UTF-8", null);
        }
        fileName = question.getQid() + "_02" + ".html";
        // The default answer text is the stored answer value; for type 1 it is overwritten below
        // with the true/false wording.
        tv_correct.setText("答案：" + question.getCorrectAnswer());
        // Empties the explanation page, so a previous question's explanation is not left behind
        // when this one has none.
        webViewAnswer.loadDataWithBaseURL("", "", "text/html", "UTF-8", null);

        tv_type.setText(ShareInstance.dbUtil().getTxName(question.getCid(),
                question.getType()));

        if (question.getType() == 1) {
            tv_correct.setText("答案："
                    + (question.getCorrect() ? "正确" : "错误"));
        } else if (question.getType() == 2) {
            initQuestionType2View(question.getAnswerCount());

        } else if (question.getType() == 3) {
            initQuestionType3View(question.getAnswerCount());
        } else {
            // Only types outside 1 to 3 load the _02 explanation; for them it is the whole answer
            // shown by the answer button.
            if (new File(unzipPath + fileName).exists()) {
                String mContent = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div style='margin:0px;text-align:center;'><div style='text-align:left;line-height:25px;'><font style='font-size: 15pt'>"
                        + FileUtil.readFile(unzipPath + fileName)
                        + "</font></div></div></body></html>";
                String basePath = "file://" + unzipPath;
                webViewAnswer.loadDataWithBaseURL(basePath, mContent,
                        "text/html", "UTF-8", null);
            }
        }

        // Counts from 1 using currentItem: item 0 of 25 reads 第1题/共25题.
        String index_str = "第" + (currentItem + 1) + "题" + "/共"
                + questionData.size() + "题";
        tv_index.setText(index_str);
        // The favorite button is reset from the database on each redraw, so it never shows the
        // previous question's state.
        switchFavoriteButton(isFavoriteCurrentItem());
        // The browse count rises on every redraw, including each onResume and a clamped previous
        // or next at either end of the list.
        ShareInstance.dbUtil().addBrowseQuestionCount(
                ShareInstance.cache().getDefaultCourseId(),
                ShareInstance.cache().getDefaultSubjectId());

    }

    private void setUp() {
        // Routes the five bottom-bar buttons to this activity's onClick, which dispatches on the
        // view id.
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnFavorite = (Button) findViewById(R.id.btn_favorite);
        btnShowAnswer = (Button) findViewById(R.id.btn_show_answer);
        btnShare = (Button) findViewById(R.id.btn_share);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnShowAnswer.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        show_memo = (Button) findViewById(R.id.show_memo);
        show_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemo();
            }
        });
    }

    /**
     * 恢复原始的答案
     */
    private void restoreAnswer() {
        // Buttons are unchecked one by one, covering both the judgment group and the single-choice
        // group.
        radioButtonCorrect.setChecked(false);
        radioButtonError.setChecked(false);
        radioButtonA.setChecked(false);
        radioButtonB.setChecked(false);
        radioButtonC.setChecked(false);
        radioButtonD.setChecked(false);
        radioButtonE.setChecked(false);
        radioButtonF.setChecked(false);

        checkBoxA.setChecked(false);
        checkBoxB.setChecked(false);
        checkBoxC.setChecked(false);
        checkBoxD.setChecked(false);
        checkBoxE.setChecked(false);
        checkBoxF.setChecked(false);
    }

    private boolean requireShowAnswer() {
        // The selected flag tracks whether the answer is shown, because showAnswer, hideAnswer and
        // both branches of onShowAnswerAction set it together with the views.
        return btnShowAnswer.isSelected();
    }

    private void restoreActionBar() {
        // Sets up the support action bar with an Up arrow and the subject title, using the same
        // title rule as onCreate.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        Subject subject = ShareInstance
                .dbUtil()
                .getSubject(ShareInstance.cache().getDefaultCourseId(),
                        ShareInstance.cache().getDefaultSubjectId());
        if (subject != null) {
            actionBar.setTitle("试题浏览-" + subject.getName());
        } else {
            actionBar.setTitle("试题浏览");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            default:
                break;
        }
    }

    private void onPreviousAction() {
        // Steps back one item and clamps at 0 with a toast. The item is redrawn and its answer
        // hidden even when the step was clamped.
        currentItem--;
        if (currentItem < 0) {
            currentItem = 0;
            ToastUtil.showTextToast(this, "当前已经是第一题",
                    ToastUtil.LENGTH_SHORT);
        }

        initItemData(currentItem);

        hideAnswer();
    }

    private void onNextAction() {
        // Steps forward and clamps at the last index with a toast. With an empty list, size minus
        // one is -1, so currentItem ends at -1 and initItemData returns without drawing.
        currentItem++;
        if (currentItem > questionData.size() - 1) {
            currentItem = questionData.size() - 1;
            ToastUtil.showTextToast(this, "当前已经是最后一题",
                    ToastUtil.LENGTH_SHORT);
        }
        initItemData(currentItem);

        hideAnswer();
    }

    /**
     * 跳转到指定条目
     *
     * @param item 试题index
     */
    private void setItem(int item) {
        // Indexes outside the list are ignored without a message. Unlike previous and next, the
        // answer area is not hidden here.
        if (item < 0) {
            return;
        }
        if (item > (questionData.size() - 1)) {
            return;
        }
        this.currentItem = item;
        initItemData(item);
    }

    private void onFavoriteAction() {
        // Toggles the favorite row for the current question, keyed by course and question id;
        // adding it also stores the subject id.
        if (currentItem < 0 || currentItem >= questionData.size()) {
            return;
        }
        boolean isFavorite = isFavoriteCurrentItem();
        // After the database change, the button is flipped to the new state without re-reading it.
        Question question = questionData.get(currentItem);
        if (isFavorite) {
            ShareInstance.dbUtil().delFavorite(question.getCid(),
                    question.getQid());
            ToastUtil.showTextToast(this, "已取消收藏", ToastUtil.LENGTH_SHORT);
        } else {
            ShareInstance.dbUtil().addFavorite(question.getCid(),
                    question.getSid(),
                    question.getQid());
            ToastUtil.showTextToast(this, "已收藏", ToastUtil.LENGTH_SHORT);
        }

        switchFavoriteButton(!isFavorite);
    }

    private void onShowAnswerAction() {
        // The decision rests on tv_correct's visibility alone. INVISIBLE is used rather than GONE,
        // so the layout keeps its space and the page does not jump.
        if (tv_correct != null && webViewAnswer != null) {
            if (tv_correct.getVisibility() == View.VISIBLE) {
                tv_correct.setVisibility(View.INVISIBLE);
                btnShowAnswer.setText("显示答案");
                btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ic_exam_operate_bar_hide_answer),
                        null, null);
                btnShowAnswer.setSelected(false);
                webViewAnswer.setVisibility(View.INVISIBLE);
            } else {
                tv_correct.setVisibility(View.VISIBLE);
                btnShowAnswer.setText("隐藏答案");
                btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ic_exam_operate_bar_show_answer),
                        null, null);
                btnShowAnswer.setSelected(true);
                webViewAnswer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as the show branch of onShowAnswerAction but unconditional, so a wrong single-choice
     * tap never hides an answer already on screen.
     */
    private void showAnswer() {
        tv_correct.setVisibility(View.VISIBLE);
        btnShowAnswer.setText("隐藏答案");
        btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.ic_exam_operate_bar_show_answer),
                null, null);
        btnShowAnswer.setSelected(true);
        webViewAnswer.setVisibility(View.VISIBLE);
    }

    /**
     * Called after every previous or next step, so each question starts with its answer hidden,
     * and the button's label, icon and selection match that.
     */
    private void hideAnswer() {
        tv_correct.setVisibility(View.INVISIBLE);
        btnShowAnswer.setText("显示答案");
        btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.ic_exam_operate_bar_hide_answer),
                null, null);
        btnShowAnswer.setSelected(false);
        webViewAnswer.setVisibility(View.INVISIBLE);
    }

    private void onShareAction() {
        // Renders the whole question container, controls included, into a bitmap and hands it to
        // the social share helper with fixed titles and a link.
        Bitmap bitmap = Utils.convertViewToBitmap(container);
        UMImage image = new UMImage(mContext, bitmap);
        image.setTitle("试题分享");

        ShareInstance.socialUtil().openShare(this, "http://www.exam-app.example", "慧学考试企业版", "试题分享。http://www.exam-app.example/", image, null, null, null, "慧学");

    }

    /**
     * 判断当前条目是否已经收藏
     */
    private boolean isFavoriteCurrentItem() {
        // Only the upper bound is checked. With an empty list and currentItem 0, it returns false
        // without querying the database.
        if (currentItem >= questionData.size()) {
            return false;
        }

        Question question = questionData.get(currentItem);
        return ShareInstance.dbUtil()
                .isFavorite(question.getCid(),
                        question.getQid());
    }

    private void switchFavoriteButton(boolean isFavorite) {
        // The selected state and the label both follow the flag. Callers pass the database value,
        // or its inverse right after a toggle.
        if (isFavorite) {
            btnFavorite.setSelected(true);
            btnFavorite.setText("已收藏");
        } else {
            btnFavorite.setSelected(false);
            btnFavorite.setText("收藏");
        }
    }
}
