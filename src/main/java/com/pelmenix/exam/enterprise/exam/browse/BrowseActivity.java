/*
 * Shows the questions of the default course and subject one at a time, so the user can step
 * through them, mark favorites, reveal the answer, share a snapshot and fetch an analysis memo
 * from the server. onResume reloads the question list and calls initItemData for currentItem.
 * initItemData clears the choice controls, picks the answer area by question type, loads the
 * question and answer HTML from the subject's unzipped folder on external storage, and refreshes
 * the labels. The previous and next buttons and the resume prompt all set currentItem and then
 * call initItemData. The memo request runs asynchronously and reports back through a Handler as
 * message 1 or 2. onPause saves the position per course and subject, and onCreate offers to resume
 * from it.
 */
package com.pelmenix.exam.enterprise.exam.browse;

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
import com.pelmenix.exam.enterprise.exam.my_subject.MySubjectActivity;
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

/**
 * 浏览题库中单个试题的页面，支持浏览功能，收藏功能
 */
public class BrowseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to the activity in onCreate; used for the analytics calls and to build the share image.
     */
    private Context mContext;
    /**
     * Text view inside dialogView that receives the memo text; onCreate makes it scrollable so
     * long memos fit the dialog.
     */
    TextView messagetv;
    /**
     * Inflated once and reused by every memo dialog built from builder, so it must be detached
     * from its parent before the next dialog can show it.
     */
    View dialogView;
    /**
     * Configured once in onCreate; each show() creates a new dialog around the same dialogView.
     */
    protected AlertDialog.Builder builder;
    /**
     * Spinner shown when a memo request starts and dismissed by the handler for either result.
     */
    ProgressDialog loadingDialog;
    /**
     * Created in initHandler; carries the memo request's outcome back to code that updates views.
     */
    private Handler handler;
    /**
     * Page name reported to analytics on resume and on pause.
     */
    private final String mPageName = "BrowseActivity";

    /**
     * 当前试题集列表索引
     */
    private int currentItem;

    /**
     * 题目列表
     */
    private List<Question> questionData = new ArrayList<Question>();

    /**
     * 题目容器，用于作为分享内容区域
     */
    private LinearLayout container;

    /**
     * Shows the question page, the file named <qid>_01.html.
     */
    private WebView webViewQuestion;
    /**
     * RadioGroup + RadioButton
     */
    private RadioGroup radioGroup_judgment_item_container;
    /**
     * True/false choices shown for type 1 questions; only ever unchecked, in restoreAnswer.
     */
    private RadioButton radioButtonCorrect;
    private RadioButton radioButtonError;
    private RadioGroup radioGroup_item_container;
    /**
     * Lettered single-choice buttons; initQuestionType2View shows the first answerCount of them.
     */
    private RadioButton radioButtonA;
    private RadioButton radioButtonB;
    private RadioButton radioButtonC;
    private RadioButton radioButtonD;
    private RadioButton radioButtonE;
    private RadioButton radioButtonF;

    /**
     * LinearLayout + CheckBox
     */
    private LinearLayout answer_item_container;
    /**
     * Lettered multi-choice boxes; initQuestionType3View shows the first answerCount of them.
     */
    private CheckBox checkBoxA;
    private CheckBox checkBoxB;
    private CheckBox checkBoxC;
    private CheckBox checkBoxD;
    private CheckBox checkBoxE;
    private CheckBox checkBoxF;

    /**
     * Answer text; its visibility is the state that onShowAnswerAction toggles.
     */
    private TextView tv_correct;
    /**
     * Answer page (<qid>_02.html), loaded only for types other than 1, 2 and 3 and emptied on
     * every item change.
     */
    private WebView webViewAnswer;
    private Button btnPrevious;
    private Button btnNext;
    /**
     * Its selected flag and label follow the current question's favorite state.
     */
    private Button btnFavorite;
    /**
     * Selected while the answer is shown, which is what requireShowAnswer reads.
     */
    private Button btnShowAnswer;
    private Button btnShare;

    /**
     * Opens the analysis memo; it has its own listener instead of going through onClick.
     */
    private Button show_memo;

    /**
     * Shows the 1-based position over the total count.
     */
    private TextView tv_index;
    /**
     * Type name looked up by course id and type number.
     */
    private TextView tv_type;

    /**
     * Builds the loading spinner and the memo dialog, binds views and buttons, creates the
     * handler, then offers to jump to the saved position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =this;
        setContentView(R.layout.activity_browse);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(true);   //返回键时是否取消 false：不可取消
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("加载中，请稍后");   //提示信息
        // Inflated with no parent attached so it can be added to each dialog that builder creates
        // later.
        dialogView = LayoutInflater.from(this).inflate(R.layout.memo_dialog_view_layout, null,false);
        messagetv = (TextView) dialogView.findViewById(R.id.dialog_tv);
        messagetv.setMovementMethod(new ScrollingMovementMethod());
        // 初始化对话框
        builder = new AlertDialog.Builder(this);
        builder.setTitle("题目解析");
        // 设置对话框的布局
        builder.setView(dialogView);
        builder.setCancelable(false);   //返回键时是否取消
        // Because the dialog cannot be cancelled, this button is the only way to close it.
        // Removing dialogView from its parent here lets the next builder.show() attach it again,
        // since Android refuses to add a view that already has a parent.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                dialog.dismiss();
            }
        });
        // Views are bound here, but the question list is loaded only in onResume, which runs after
        // onCreate; by the time the user answers the resume prompt, the list is already loaded.
        findView();
        setUp();
        initHandler();
        // 检查上次浏览位置
        final int index =ShareInstance.cache().getBrowsLocation(ShareInstance.cache().getDefaultCourseId(),ShareInstance.cache().getDefaultSubjectId());
        // A stored 0 means start at the first question, so no prompt is shown. onPause stores 0
        // when the user left on the last question.
        if (index>0) {
            AlertUtil.showAlert(this,
                    "是否从上次浏览位置开始浏览？",
                    "提示",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // setItem ignores an index outside the current list, e.g. a saved 30
                            // when the subject now holds 20 questions, and the screen stays where
                            // it is.
                            setItem(index);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 不跳转，保持当前位置
                        }
                    });
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread when called from onCreate, so handleMessage may touch views. Message 1 carries the
     * reply's data field in obj; message 2 carries nothing and stands for any failure.
     */
    public void  initHandler() {
        handler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that comes after the screen is closed shows nothing.
                if (isFinishing()) {
                    return;
                }
                // Dismissed for both message kinds before the switch, so the spinner comes down
                // whether the memo arrived or not.
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        // obj is turned into text with toString and parsed into the memo object.
                        StidMemoDto memo= JSON.parseObject(msg.obj.toString(),StidMemoDto.class);
                        if (memo.getStMemo()!=null){
                            messagetv.setText(memo.getStMemo());
                            // Each call builds a fresh dialog that reuses the shared dialogView.
                            builder.show();
                        }else {
                            Toast.makeText(BrowseActivity.this,"该试题暂无解析",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        Toast.makeText(BrowseActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }
    /**
     * Requests the memo for the question at currentItem, sending its course id and question id;
     * get(currentItem) assumes the index lies inside the list. The reply is parsed as a DataResult
     * and handed to handler.
     */
    public  void showMemo(){
        loadingDialog.show();
        String url = Resource.baseUrl +"stid/findStidMemo";
        Question question=questionData.get(currentItem);
        HashMap<String, Object> par =new HashMap<>();
        par.put("courseId",question.getCid());
        par.put("stid",question.getQid());
        // addProjectHeader returns the manager, so the post is chained onto it. The callbacks only
        // post messages and leave the view updates to handler.
        RequestManager.getInstance().addProjectHeader(this).requestPostByAsyn(url, par, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult =JSON.parseObject(result,DataResult.class);
                // Code 0 posts the memo. Any other code is posted as a failure.
                if (dataResult.getCode().equals(0)) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = dataResult.getData();
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
            @Override
            public void onRequestFailed(String errorMsg) {
                // A transport failure gets the same message code as a reply with a non-zero code,
                // so the user sees one network-error toast for both.
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and session resume are paired with the page end and pause calls in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        setActionBar();
        // The list is reloaded on every resume, so changes made in other screens are picked up.
        // currentItem is kept across the reload; initItemData sets it to 0 if the list is now shorter.
        loadData();
        initItemData(currentItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
        // 保存当前浏览索引
        if(questionData!=null) {
            // Leaving on the last question stores 0, so the next visit starts from the beginning
            // without a prompt. With 20 questions, leaving at index 19 stores 0, and leaving at 7
            // stores 7. An empty list gives size()-1 = -1, so 0 is stored as well.
            if (currentItem>=questionData.size()-1) {
                ShareInstance.cache().setBrowsLocation(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId(), 0);
            }else {
                ShareInstance.cache().setBrowsLocation(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId(), currentItem);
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
        // The home/up item arrives with android.R.id.home and closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载试题
     */
    private void loadData() {
        // A default subject id of 0 means no subject is chosen. The user is sent to
        // MySubjectActivity with the operate extra set, and this screen finishes.
        if(ShareInstance.cache().getDefaultSubjectId()==0) {
            // 未设置默认科目
            ToastUtil.showTextToast(this, "您还没有选择默认科目，请选择!", ToastUtil.LENGTH_SHORT);
            // 跳转到选择科目页面
            Intent intent = new Intent(this, MySubjectActivity.class);
            intent.putExtra("operate", 10001);
            startActivity(intent);
            finish();
        }else {
            // The list is replaced on every call; currentItem is left unchanged here.
            questionData = ShareInstance.dbUtil().getQuestionBySubjectID(ShareInstance.cache().getDefaultCourseId(),ShareInstance.cache().getDefaultSubjectId());
            // 题目列表为空
            if(questionData==null||questionData.size()==0) {
                ToastUtil.showTextToast(this, "题库为空,请选择其他科目!", ToastUtil.LENGTH_SHORT);
                // 本地删除试题集
                MySubject subject = ShareInstance.dbUtil().getMySubject(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId());
                if (subject != null) {
                    // The subject's row, its question rows, its zip archive and its unzipped
                    // folder are all removed before redirecting.
                    ShareInstance.dbUtil().deleteMySubject(subject);
                    ShareInstance.dbUtil().deleteQuestionWithSubjectId(subject.getCid(), subject.getSid());
                    String zipPath = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + subject.getCid() + "/" + subject.getSid() + ".zip";
                    String unzipPath = "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + subject.getCid() + "/" + subject.getSid() + "/";
                    FileUtil.deleteFile(zipPath);
                    FileUtil.deleteDirectory(unzipPath);
                }
                // Same redirect as the no-subject case above.
                Intent intent = new Intent(this, MySubjectActivity.class);
                intent.putExtra("operate", 10001);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void findView()
    {
        container=(LinearLayout)this.findViewById(R.id.question_container);

        webViewQuestion=(WebView)this.findViewById(R.id.webView_question);
        // Both web views lay their content out in a single column that fits the view width, with
        // JavaScript enabled.
        WebSettings wvCse = webViewQuestion.getSettings();
        wvCse.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvCse.setJavaScriptEnabled(true);

        radioGroup_judgment_item_container=(RadioGroup)this.findViewById(R.id.radioGroup_judgment_item_container);
        radioButtonCorrect=(RadioButton)this.findViewById(R.id.radioButtonCorrect);
        radioButtonError=(RadioButton)this.findViewById(R.id.radioButtonError);

        radioGroup_item_container=(RadioGroup)this.findViewById(R.id.radioGroup_item_container);
        radioButtonA=(RadioButton)this.findViewById(R.id.radioButtonA);
        radioButtonB=(RadioButton)this.findViewById(R.id.radioButtonB);
        radioButtonC=(RadioButton)this.findViewById(R.id.radioButtonC);
        radioButtonD=(RadioButton)this.findViewById(R.id.radioButtonD);
        radioButtonE=(RadioButton)this.findViewById(R.id.radioButtonE);
        radioButtonF=(RadioButton)this.findViewById(R.id.radioButtonF);

        answer_item_container=(LinearLayout)this.findViewById(R.id.answer_item_container);
        checkBoxA=(CheckBox)this.findViewById(R.id.checkBoxA);
        checkBoxB=(CheckBox)this.findViewById(R.id.checkBoxB);
        checkBoxC=(CheckBox)this.findViewById(R.id.checkBoxC);
        checkBoxD=(CheckBox)this.findViewById(R.id.checkBoxD);
        checkBoxE=(CheckBox)this.findViewById(R.id.checkBoxE);
        checkBoxF=(CheckBox)this.findViewById(R.id.checkBoxF);
        tv_correct=(TextView)this.findViewById(R.id.tv_correct);

        webViewAnswer=(WebView)this.findViewById(R.id.webView_answer);
        WebSettings wvCse2 = webViewAnswer.getSettings();
        wvCse2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvCse2.setJavaScriptEnabled(true);

        tv_index=(TextView)this.findViewById(R.id.tv_index);
        tv_type=(TextView)this.findViewById(R.id.tv_type);
    }

    /**
     * 根据选项个数调整
     */
    private void initQuestionType2View(int choiceCount)
    {
        // All six buttons are hidden first, so a question with fewer choices than the previous one
        // leaves no stale buttons. choiceCount 4 shows A to D and hides E and F; any value above 6
        // shows all six, and 0 or less shows none.
        radioButtonA.setVisibility(View.GONE);
        radioButtonB.setVisibility(View.GONE);
        radioButtonC.setVisibility(View.GONE);
        radioButtonD.setVisibility(View.GONE);
        radioButtonE.setVisibility(View.GONE);
        radioButtonF.setVisibility(View.GONE);

        if(choiceCount > 0){radioButtonA.setVisibility(View.VISIBLE);}
        if(choiceCount > 1){radioButtonB.setVisibility(View.VISIBLE);}
        if(choiceCount > 2){radioButtonC.setVisibility(View.VISIBLE);}
        if(choiceCount > 3){radioButtonD.setVisibility(View.VISIBLE);}
        if(choiceCount > 4){radioButtonE.setVisibility(View.VISIBLE);}
        if(choiceCount > 5){radioButtonF.setVisibility(View.VISIBLE);}
    }
    /**
     * 根据选项个数调整
     */
    private void initQuestionType3View(int choiceCount)
    {
        // Same rule for the check boxes, e.g. choiceCount 3 shows A, B and C.
        checkBoxA.setVisibility(View.GONE);
        checkBoxB.setVisibility(View.GONE);
        checkBoxC.setVisibility(View.GONE);
        checkBoxD.setVisibility(View.GONE);
        checkBoxE.setVisibility(View.GONE);
        checkBoxF.setVisibility(View.GONE);

        if(choiceCount > 0){checkBoxA.setVisibility(View.VISIBLE);}
        if(choiceCount > 1){checkBoxB.setVisibility(View.VISIBLE);}
        if(choiceCount > 2){checkBoxC.setVisibility(View.VISIBLE);}
        if(choiceCount > 3){checkBoxD.setVisibility(View.VISIBLE);}
        if(choiceCount > 4){checkBoxE.setVisibility(View.VISIBLE);}
        if(choiceCount > 5){checkBoxF.setVisibility(View.VISIBLE);}
    }

    /**
     * Draws the question at position. It clears the selections, shows the answer area for the type
     * and loads <qid>_01.html into the question view. Then it sets the answer text or loads
     * <qid>_02.html, and updates the index label, the favorite button and the browse count. It
     * returns before touching any view when the list is empty.
     */
    private void initItemData(int position) {

        if(questionData==null||questionData.size()<=0) {
            return;
        }
        // Selections are cleared on every item change so that checks from the previous question do
        // not carry over.
        restoreAnswer();
        // currentItem is reset with the position, as tv_index below and the buttons read it.
        if(position<0||position>=questionData.size()) {
            // 当前位置不对,人工重置为0
            position=0;
            currentItem=0;
        }
        Question quetion =questionData.get(position);
        initViewInfo(quetion.getType());
        // Question files live under external storage at <dir>/questions/unzip/<cid>/<sid>/, one
        // pair of HTML files per question id.
        String pathname = Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + quetion.getCid() + "/" + quetion.getSid() + "/";
        String filePath = pathname + quetion.getQid()+"_01.html";
        if(new File(filePath).exists()) {
            // The file holds only a fragment. It is wrapped in a page with a UTF-8 meta tag,
            // left-aligned text, a 25px line height and a 15pt font, and the next line closes the
            // font and div tags.
            String html=("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div style='margin:0px;text-align:center;'><div style='text-align:left;line-height:25px;'><font style='font-size: 15pt'>"
                    + FileUtil.readFile(filePath));
            html+="</font></div></div></body></html>";
            String baseUrl="file://"+pathname;
            webViewQuestion.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }

        // Default answer text; the type 1 branch below overwrites it with a true/false label.
        tv_correct.setText("答案：" + quetion.getCorrectAnswer());
        // The answer view is emptied first, so a type 1, 2 or 3 question never shows the previous
        // item's answer page.
        webViewAnswer.loadDataWithBaseURL("", "", "text/html", "UTF-8", null);
        tv_type.setText(ShareInstance.dbUtil().getTxName(quetion.getCid(),quetion.getType()));

        if(quetion.getType()== 1)
        { // 判断
            // The answer comes from a boolean: true shows 正确 and false shows 错误.
            tv_correct.setText("答案：" + (quetion.getCorrect() ? "正确" : "错误"));

        }
        else if(quetion.getType()== 2)
        { // 单选
            initQuestionType2View(quetion.getAnswerCount());
        }
        else if(quetion.getType()== 3)
        { // 多选

            initQuestionType3View(quetion.getAnswerCount());
        }
        else
        {
            String filePath_2 = pathname + quetion.getQid()+"_02.html";
            if(new File(filePath_2).exists()) {
                String html=("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div style='margin:0px;text-align:center;'><div style='text-align:left;line-height:25px;'><font style='font-size: 15pt'>"
                        + FileUtil.readFile(filePath_2));
                html+="</font></div></div></body></html>";
                String baseUrl="file://"+pathname;
                webViewAnswer.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            }
        }
        // Reads currentItem rather than position. They match because every caller passes
        // currentItem, and the out-of-range branch above resets both. currentItem 4 in a list of
        // 20 shows 第5题/共20题.
        tv_index.setText("第" + (currentItem+1) + "题/共"+questionData.size()+"题");
        // 切换收藏按钮
        switchFavoriteButton(isFavoriteCurrentItem());
        // 计入浏览
        ShareInstance.dbUtil().addBrowseQuestionCount(ShareInstance.cache().getDefaultCourseId(),ShareInstance.cache().getDefaultSubjectId());

    }

    /**
     * 初始化按钮等事件
     */
    private void setUp() {
        // The five bar buttons are bound here, and onClick dispatches them by view id.
        btnPrevious = (Button) this.findViewById(R.id.btn_previous);
        btnNext = (Button) this.findViewById(R.id.btn_next);
        btnFavorite = (Button) this.findViewById(R.id.btn_favorite);
        btnShowAnswer = (Button) this.findViewById(R.id.btn_show_answer);
        btnShare = (Button) this.findViewById(R.id.btn_share);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnShowAnswer.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // The memo button calls showMemo directly, so onClick has no case for it.
        show_memo = (Button)this.findViewById(R.id.show_memo);
        show_memo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showMemo();
            }
        });
    }

    /**
     * 恢复答题
     */
    private void restoreAnswer()
    {
        // Unchecks every choice control, including the hidden ones, so that no state survives the
        // switch between question types.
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

    /**
     * 是否选择显示答案
     * @return true为显示答案，false为隐藏答案
     */
    private boolean requireShowAnswer()
    {
        // True only after onShowAnswerAction has switched the answer to visible.
        return btnShowAnswer.isSelected();
    }

    /**
     * 恢复actionbar
     */
    private void restoreActionBar() {
        // 获取ActionBar对象
        ActionBar actionBar = getSupportActionBar();
        // 设置ActionBar的模式
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // 显示APP的Title
        actionBar.setDisplayShowTitleEnabled(true);
        // Enables the up arrow that onOptionsItemSelected turns into finish().
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // 获取默认科目
        Subject subject = ShareInstance.dbUtil().getSubject(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId());
        // The title falls back to the plain label when no subject row matches the default course
        // and subject.
        if(subject!=null) {
            actionBar.setTitle("试题浏览" + "-" + subject.getName());
        }else {
            actionBar.setTitle("试题浏览");
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five bar buttons fall through to default and are ignored.
        switch(v.getId()) {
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

    /**
     * 点击了向前
     */
    private void onPreviousAction() {
        // Clamped at 0 with a toast; the item is redrawn even when the index did not move.
        currentItem-=1;
        if(currentItem<0) {
            currentItem=0;
            ToastUtil.showTextToast(this, "当前已经是第一题", ToastUtil.LENGTH_SHORT);
        }
        initItemData(currentItem);
    }

    /**
     * 点击了向后
     */
    private void onNextAction() {
        // Clamped at the last index. With 20 questions at index 19, Next stays at 19 and shows the
        // last-question toast.
        currentItem+=1;
        if(currentItem>questionData.size()-1) {
            currentItem=questionData.size()-1;
            ToastUtil.showTextToast(this, "当前已经是最后一题", ToastUtil.LENGTH_SHORT);
        }
        initItemData(currentItem);
    }
    /**
     * Indexes outside 0..size-1 are ignored, leaving currentItem and the screen unchanged.
     */
    private void setItem(int index) {
        if(index<0) {
            return;
        }
        if(index>questionData.size()-1) {
            return;
        }
        currentItem=index;
        initItemData(currentItem);
    }

    /**
     * 点击了收藏
     */
    private void onFavoriteAction() {
        // Guards the get below, so a stale index does nothing.
        if (currentItem < 0 || currentItem >= questionData.size()) {
            return;
        }
        // The state is read once before toggling, and the button is then set to the opposite value
        // without a second database lookup.
        boolean isFavorite = isFavoriteCurrentItem();
        Question quetion =questionData.get(currentItem);
        if(isFavorite)
        {   // 已收藏的，取消收藏
            ShareInstance.dbUtil().delFavorite(quetion.getCid(),quetion.getQid());
            ToastUtil.showTextToast(this, "已取消收藏", ToastUtil.LENGTH_SHORT);
        }
        else
        {   // 未收藏的，收藏
            ShareInstance.dbUtil().addFavorite(quetion.getCid(),quetion.getSid(),quetion.getQid());
            ToastUtil.showTextToast(this, "已收藏", ToastUtil.LENGTH_SHORT);
        }

        switchFavoriteButton(!isFavorite);
    }

    /**
     * 点击了显示答案
     */
    private void onShowAnswerAction() {

        if(tv_correct==null||webViewAnswer==null)
        {
            return;
        }

        // tv_correct's visibility is the toggle state. The answer text, the answer page and the
        // button's label, icon and selected flag flip together, and INVISIBLE keeps their layout
        // space so the screen does not shift.
        if(tv_correct.getVisibility()==View.VISIBLE) {
            // 显示状态调整成隐藏
            tv_correct.setVisibility(View.INVISIBLE);
            btnShowAnswer.setText("显示答案");
            btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_exam_operate_bar_hide_answer), null, null);
            btnShowAnswer.setSelected(false);
            webViewAnswer.setVisibility(View.INVISIBLE);
        }
        else {
            // 隐藏状态调整成显示
            tv_correct.setVisibility(View.VISIBLE);
            btnShowAnswer.setText("隐藏答案");
            btnShowAnswer.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_exam_operate_bar_show_answer), null, null);
            btnShowAnswer.setSelected(true);
            webViewAnswer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击了分享
     */
    private void onShareAction() {
        // Renders the question container to a bitmap and shares it as an image titled 试题分享 through
        // the social helper.
        Bitmap bitmap= Utils.convertViewToBitmap(container);
        UMImage image = new UMImage(mContext, bitmap);
        image.setTitle("试题分享");
        ShareInstance.socialUtil().openShare(this,"http://www.exam-app.example","示例考试企业版", "试题分享。http://www.exam-app.example/", image,null,null,null,"示例");
    }

    /**
     * 当前题目是否收藏
     * @return
     */
    private boolean isFavoriteCurrentItem() {
        // Returns false past the end of the list, e.g. currentItem 0 with an empty list. Favorites
        // are looked up by course id and question id.
        if(currentItem>=questionData.size()) {
            return false;
        }

        Question q =questionData.get(currentItem);
        return ShareInstance.dbUtil().isFavorite(q.getCid(),q.getQid());
    }

    /**
     * 更改收藏按钮
     * @param isFavorite
     */
    private void switchFavoriteButton(boolean isFavorite) {
        // Called after every item load and every toggle, so the button stays in step with the
        // stored favorites.
        if(isFavorite) {
            btnFavorite.setSelected(true);
            btnFavorite.setText("已收藏");
        }
        else {
            btnFavorite.setSelected(false);
            btnFavorite.setText("收藏");
        }
    }

    /**
     * Runs for each item before the per-type choice views are sized by answer count.
     */
    private void initViewInfo(int type) {
        // Type 1 shows the true/false group, 2 the lettered radio group and 3 the check boxes; any
        // other type hides all three answer areas.
        radioGroup_judgment_item_container.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        radioGroup_item_container.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        answer_item_container.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }
    private void setActionBar() {
    }
}
