/*
 * Shows one online exam's details and, when the user enters the exam, prepares every question bank
 * the exam needs before opening NewMockActivity. The details request fills the header views and
 * sets recordBean and examTime. Tapping enter fetches the bank list, and getData then handles the
 * banks one at a time, in order, through questionBankPosition. A bank with no local record is
 * downloaded as a zip, unzipped on a worker thread, and its question info is fetched. The
 * main-thread handler chains these steps by message code and saves each finished bank. After the
 * last bank, the exam's end time caps examTime. Separately, each resume runs a handshake that can
 * refresh the subject and question-type tables and then call loadData.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.GetTheDetailsOfTheExamBean;
import com.pelmenix.exam.enterprise.bean.ObtainingQuestionBankBean;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.NetStatus;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.Course;
import com.pelmenix.exam.enterprise.db.MySubject;
import com.pelmenix.exam.enterprise.db.MySubjectParent;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.DateUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click handling comes from anonymous listeners set in onCreate, because the activity's own
 * onClick has an empty body.
 */
public class OnlineExaminationDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Page name sent to the analytics agent at page start in onResume and at page end in onPause.
     */
    private final String mPageName = "OnlineExaminationDetailsActivity";
    private Context mContext;
    /**
     * Header views, filled only from the first element of the exam details result.
     */
    private TextView online_title,time,exam_time,total_grade,grade,exam_times,get_grade;
    /**
     * The three ids come from intent extras and are 0 when an extra is absent. examTime is in
     * minutes: it starts as the exam length and can be lowered to the minutes left before the exam
     * ends.
     */
    private int kaoshiID,RESULT_ID,SJSHORTCUTLEI_ID, examTime;
    /**
     * Set only when the details request returns code 10000. Its first result's end time is read
     * after the last bank is ready.
     */
    GetTheDetailsOfTheExamBean recordBean;
    /**
     * Rebuilt on each successful bank request and walked in list order, with questionBankPosition
     * as the index of the current bank.
     */
    private List<ObtainingQuestionBankBean.ResultBean> questionBankList;
    /**
     * COURSE_ID is the course of every bank in the current list; it goes to getData for each bank
     * and to NewMockActivity. questionBankPosition is reset to 0 per list and gates the non-Wi-Fi
     * prompt in getData.
     */
    private int COURSE_ID, questionBankPosition;
    /**
     * One dialog shared by download, updateSubject and getTxInfo; those last two reuse it when it
     * is already set instead of creating a second one.
     */
    private ProgressDialog progressDialog;
    /**
     * Client used only for the zip downloads; the other requests go through the service API.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Moment taken when the remaining exam minutes are computed.
     */
    Date now;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_examination_details);
        mContext = this;

        // The title back button and onBackPressed both return RESULT_OK with an empty intent, so
        // the caller sees the same result either way.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        TextView tv_title_text = (TextView)findViewById(R.id.title_text);
        tv_title_text.setText("在线考试");
        online_title = (TextView) findViewById(R.id.online_title);
        time = (TextView) findViewById(R.id.time);
        exam_time = (TextView) findViewById(R.id.exam_time);
        total_grade = (TextView) findViewById(R.id.total_grade);
        grade = (TextView) findViewById(R.id.grade);
        exam_times = (TextView) findViewById(R.id.exam_times);
        get_grade = (TextView) findViewById(R.id.get_grade);
        // Each tap sends a new bank request; when it succeeds, the bank walk starts again from
        // position 0.
        findViewById(R.id.in_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtainingQuestionBank();
            }
        });

        // kaoshiID selects the exam details and RESULT_ID selects the question banks; RESULT_ID is
        // also passed on to NewMockActivity.
        kaoshiID = getIntent().getIntExtra("kaoshiID",0);
        RESULT_ID = getIntent().getIntExtra("RESULT_ID",0);
        SJSHORTCUTLEI_ID = getIntent().getIntExtra("SJSHORTCUTLEI_ID",0);

        // Only the details request is sent here; the handshake runs from onResume, which follows
        // onCreate.
        getTheDetailsOfTheExam();

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Code 10000 fills the views from the first record, and code 10001 shows a "no data" toast.
     * Any other code, an empty result or a failure leaves the views as laid out.
     */
    private void getTheDetailsOfTheExam(){
        ShareInstance.serviceAPI().getTheDetailsOfTheExam(kaoshiID+"", new HttpResponseHandler(){
            @Override
            public void onSuccess(int code, Object obj) {
                super.onSuccess(code, obj);
                if (code == 10000) {
                    recordBean = (GetTheDetailsOfTheExamBean) obj;
                    if(recordBean.getResult() != null && recordBean.getResult().size() > 0){
                        online_title.setText(recordBean.getResult().get(0).getSJ_Name());
                        // Both times arrive in the yyyy-MM-dd HH:mm:ss pattern and are shown as
                        // year/month/day hour:minute, joined by the word for "to".
                        time.setText("时间："+DateUtils.changeDate(recordBean.getResult().get(0).getBeginTime(),"yyyy-MM-dd HH:mm:ss","yyyy年MM月dd日HH:mm")
                                +"至"+ DateUtils.changeDate(recordBean.getResult().get(0).getEndTime(),"yyyy-MM-dd HH:mm:ss","yyyy年MM月dd日HH:mm"));
                        exam_time.setText("考试时间："+recordBean.getResult().get(0).getMiniutecount()+"分钟");
                        total_grade.setText("试卷总分："+recordBean.getResult().get(0).getSJ_FENZHI()+"分");
                        get_grade.setText("得分：");
                        // The exam length in minutes; it is capped later by the time left.
                        examTime = recordBean.getResult().get(0).getMiniutecount();
                    }
                } else if(code == 10001){
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "暂无数据", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String info, Object obj) {
                super.onFailure(code, info, obj);
            }
        });
    }

    private void obtainingQuestionBank(){
        // On code 10000, COURSE_ID is stored even when the result list is empty, but the walk
        // starts only when there is at least one bank. Code 10001 shows the "no data" toast.
        ShareInstance.serviceAPI().obtainingQuestionBank(RESULT_ID+"", new HttpResponseHandler(){
            @Override
            public void onSuccess(int code, Object obj) {
                super.onSuccess(code, obj);
                if (code == 10000) {
                    ObtainingQuestionBankBean bean = (ObtainingQuestionBankBean) obj;
                    questionBankList = new ArrayList<ObtainingQuestionBankBean.ResultBean>();
                    COURSE_ID = bean.getCOURSE_ID();
                    if(bean.getResult() != null && bean.getResult().size() > 0){
                        questionBankList.addAll(bean.getResult());
                        // 题库
                        questionBankPosition = 0;
                        // The position must be 0 before this call, because getData asks about
                        // non-Wi-Fi downloads only for the first bank.
                        getData(COURSE_ID, questionBankList.get(questionBankPosition).getMULU_ID(), "在线考试");
                    }
                } else if(code == 10001){
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "暂无数据", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String info, Object obj) {
                super.onFailure(code, info, obj);
            }
        });
    }

    /**
     * A bank already in the MySubject table counts as downloaded and skips straight to the next
     * bank through message 3. Otherwise the bank must exist in the Subject catalog to be
     * downloaded. When the catalog has no entry for it, no download starts and no message is
     * posted.
     */
    private void getData(final int cid, final int sid, String name){
        if(ShareInstance.dbUtil().getMySubject(cid, sid) == null){
            final Subject subject = ShareInstance.dbUtil().getSubject(cid, sid);
            if (subject != null) {
                // wifi download
                if (NetStatus.isWifi(this)) {
                    download(subject.getCid(), subject.getSid());
                } else {
                    // The Wi-Fi question is asked once per walk, at the first bank; later banks
                    // download without asking. Choosing the negative button does nothing, so no
                    // download starts.
                    if (questionBankPosition == 0) {
                        AlertUtil.showAlert(this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？", "提示", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download(subject.getCid(), subject.getSid());
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    } else {
                        download(subject.getCid(), subject.getSid());
                    }
                }
            }
        } else {
            // Message 3 is DOWNLOAD_DATA_REPEAT_QUESTIONS, which moves to the next bank without
            // saving anything again.
            handler.obtainMessage(3).sendToTarget();
        }
    }

    /**
     * Sends the zip request for one course and subject and shows a progress dialog whose cancel
     * aborts the request. The TreeMap keeps the query parameters in key order; uid is added only
     * when cached user info exists.
     */
    private void download(final int cid, final int sid) {
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("course_id", String.valueOf(cid));
        param.put("subject_id", String.valueOf(sid));
        if (ShareInstance.cache().getUserInfo() != null) {
            param.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        // 判断zip   缓存是否已下载zip 文件
        String fileDirectoryZip = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + cid + "/";
        File zipDirectory = new File(fileDirectoryZip);
        // When the course's zip directory already exists, the method returns here, before any
        // request is sent or any dialog is shown.
        if (zipDirectory.exists()) {
            return;
        }
        // The zip is saved under external storage as <sid>.zip inside the course's zip folder; the
        // range handler writes into this file.
        File destinationFile = FileUtil.createFile(Environment.getExternalStorageDirectory().
                getPath() + fileDirectoryZip, sid + ".zip");
        //防止zip中.png被读取到系统图库--插入.nomedia文件
        if (!new File(Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/.nomedia").exists()) {
            FileUtil.createFile(Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir(), ".nomedia");
        }
        // The query is built from the sorted parameter map, for example course_id=5, subject_id=12
        // and uid when present.
        String url = HttpServiceAPI.generateGetURL("/download_question_zip", param);
        // The returned handle is kept final so that the dialog's cancel listener, created below,
        // can check and cancel this request.
        final RequestHandle requestHandle = asyncHttpClient.get(this, url, new RangeFileAsyncHttpResponseHandler(destinationFile) {
            @Override
            public void onProgress(int completedBytes, int totalBytes) {
                // Percent is completed over total bytes; 512 of 2048 gives "25%". When total is
                // unknown (0), -1 is formatted, which shows "-1%".
                String data = "下载试题中," + String.format("已完成:%2.0f%%", totalBytes > 0 ? completedBytes * 1.0 / totalBytes * 100 : -1) + ",总共:" + FileUtil.getFileSize(totalBytes);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(data);
                }
            }

            @Override
            public void onSuccess(int httpStatusCode, Header[] headers, File destinationFile) {
                // A 409 counts as an error even on this success path. The text comes from the
                // "Message" header, and the last matching header wins; with no text the empty-bank
                // message is posted, otherwise MSG_ERROR carries the header text.
                if (httpStatusCode == 409) {
                    String message = "";
                    for (Header header : headers) {
                        if ("Message".equals(header.getName())) {
                            message = header.getValue();
                        }
                    }
                    if (TextUtils.isEmpty(message)) {
                        handler.obtainMessage(INIT_DATA_EMPTY).sendToTarget();
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }
                    return;
                }
                // Only a regular, non-empty file is unzipped. Unzipping runs on a new thread so
                // the main thread stays free, and results come back as handler messages.
                if (destinationFile != null && destinationFile.exists() && destinationFile.isFile() && destinationFile.length() > 0) {
                    progressDialog.setMessage("解压中..");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 判断sd卡是否可用,如果可用就把下载下来的zip包放到sd卡里
                                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                                    String fileDirectoryZip = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + cid + "/";
                                    // Questions are extracted per course and subject, in a folder
                                    // separate from the zip folder.
                                    String fileDirectoryUnZip = "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + cid + "/" + sid + "/";
                                    //解压缩文件目录
                                    FileUtil.createDirectory(fileDirectoryUnZip);
                                    //试题zip文件--名字：试题ID+.zip
                                    String fileZipName = sid + ".zip";
                                    try {
                                        // A ".nomedia" entry is made inside the extract folder
                                        // before unzipping.
                                        String unZipTitle = fileDirectoryUnZip + ".nomedia/";
                                        FileUtil.createDirectory(unZipTitle);
                                        //解压zip
                                        FileUtil.unZipFile(new File(Environment.getExternalStorageDirectory().getPath() + fileDirectoryZip + fileZipName),
                                                Environment.getExternalStorageDirectory().getPath() + fileDirectoryUnZip);
                                    } catch (Exception e) {
                                        // After a failed unzip, the zip is deleted and UNZIP_ERROR
                                        // is posted. The return keeps DOWNLOAD_DATA_EXECUTE from
                                        // being posted for a broken bank.
                                        e.printStackTrace();
                                        //解压缩错误,删除zip包
                                        FileUtil.deleteFile(fileDirectoryZip + fileZipName);
                                        handler.obtainMessage(UNZIP_ERROR).sendToTarget();
                                        return;
                                    }
                                    // The course and subject ids travel in arg1 and arg2, so the
                                    // handler can fetch question info for this exact bank.
                                    Message message = handler.obtainMessage(DOWNLOAD_DATA_EXECUTE);
                                    message.arg1 = cid;
                                    message.arg2 = sid;
                                    message.sendToTarget();
                                } else {
                                    handler.obtainMessage(SD_DISABLED).sendToTarget();
                                }
                            } catch (Exception e) {
                                // Any other exception on the worker thread is reported the same
                                // way as a failed unzip.
                                handler.obtainMessage(UNZIP_ERROR).sendToTarget();
                            }
                        }
                    }).start();
                } else {
                    // A missing or zero-length file is reported as an empty question bank.
                    handler.obtainMessage(INIT_DATA_EMPTY).sendToTarget();
                }
            }

            @Override
            public void onFailure(int httpStatusCode, Header[] headers, Throwable throwable, File file) {
                // The dialog is closed first on every failure. A 409 shows a fixed "question bank
                // empty" text through MSG_ERROR; any other status shows a network-error toast.
                progressDialog.cancel();
                if (httpStatusCode == 409) {
                    String message = "题库为空";
                    if (TextUtils.isEmpty(message)) {
                        handler.obtainMessage(INIT_DATA_EMPTY).sendToTarget();
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }
                } else {
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "网络异常", ToastUtil.LENGTH_SHORT);
                }
            }
        });
        // The dialog is shown after the request has started, so the progress callbacks check it
        // for null. Cancelling the dialog cancels the request only while it is unfinished, and a
        // toast shows what cancel(true) returned.
        progressDialog = AlertUtil.showProgressDlg(this, "", "下载中..", false, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (requestHandle != null && !requestHandle.isFinished()) {
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "cancel result:" + requestHandle.cancel(true), 1000);
                }
            }
        });
    }

    /**
     * With a default course saved, that course's subject 0 is requested through getData. Otherwise
     * the user picks from all stored courses, and the pick becomes the default. Cancelling the
     * picker closes the activity; with no stored courses, nothing happens.
     */
    private void loadData() {
        if (ShareInstance.cache().getDefaultCourseId() != 0) {
            getData(ShareInstance.cache().getDefaultCourseId(), 0, getString(R.string.title_section3));
        } else {
            final List<Course> courseList = ShareInstance.dbUtil().getAllCourse();
            if (courseList != null && courseList.size() > 0) {
                String[] packages = new String[courseList.size()];
                int p = 0;
                for (Course course : courseList) {
                    packages[p++] = course.getName();
                }
                AlertUtil.showAlert(this, "题库选择", packages, "", new AlertUtil.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // Only indexes inside the course list are acted on; any other
                                // button value is ignored.
                                if (whichButton < courseList.size()) {
                                    int cid = courseList.get(whichButton).getCid();
                                    ShareInstance.cache().setDefaultCourseId(cid);
                                    getData(cid, 0, getString(R.string.title_section3));
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * Code 10000 only checks that the local subject table has data. Code 70001 asks for a subject
     * update, with the same Wi-Fi prompt as downloads, and declining closes the activity. A
     * failure closes the activity only when no subjects are stored.
     */
    private void shakeHands() {
        ShareInstance.serviceAPI().shakeHands(
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int httpStatusCode, Object bean) {
                        if (httpStatusCode == 10000) {
                            if (ShareInstance.dbUtil().subjectIsEmpty()) {
                                ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                            }
                        } else if (httpStatusCode == 70001) {
                            if (NetStatus.isWifi(OnlineExaminationDetailsActivity.this)) {
                                // The update goes through the handler so that updateSubject always
                                // runs on the main thread, even when it is started from a dialog
                                // button.
                                handler.obtainMessage(UPDATE_SUBJECT).sendToTarget();
                            } else {
                                AlertUtil.showAlert(OnlineExaminationDetailsActivity.this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？", "更新科目信息", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handler.obtainMessage(UPDATE_SUBJECT).sendToTarget();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                            }
                        } else {
                            ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int httpStatusCode, String strError, Object object) {
                        if (ShareInstance.dbUtil().subjectIsEmpty()) {
                            ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                            finish();
                        }
                    }
                }, mContext);
    }

    /**
     * Handler message codes: negative values are errors and non-negative values are steps.
     * DOWNLOAD_DATA_REPEAT_QUESTIONS must stay 3, the literal that getData posts.
     */
    private final static int SD_DISABLED = -4;
    private final static int INIT_DATA_EMPTY = -3;
    private final static int UNZIP_ERROR = -2;
    private final static int MSG_ERROR = -10;
    private final static int DOWNLOAD_DATA_EXECUTE = 2;
    private final static int DOWNLOAD_DATA_THROWABLE = -1;
    private final static int DOWNLOAD_QUESTION_EXECUTE_COMPLETED = 1;
    private final static int DATA_MANAGER_COMPLETED = 0;
    private final static int DOWNLOAD_DATA_REPEAT_QUESTIONS = 3;
    private final static int GET_EXERCISE_DATA_SUCCESS = 4;
    private final static int SHAKE_HANDS_SUCCESS = 5;
    private final static int SHAKE_HANDS_FAILURE = 6;
    private final static int UPDATE_SUBJECT = 7;

    /**
     * Built on the main thread with the default constructor, so every case runs on the UI thread;
     * worker threads and HTTP callbacks post here. arg1 and arg2 hold course and subject ids only
     * for messages that set them; for all others they read 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int cid = msg.arg1;
            int sid = msg.arg2;
            switch (msg.what) {
                case DATA_MANAGER_COMPLETED:
                    // 数据管理器运行完成
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    break;
                // Saving the MySubject record is what makes getData treat this bank as downloaded
                // next time. A parent record is also saved, named after the parent subject, or
                // with an empty name when the catalog has no parent.
                case DOWNLOAD_QUESTION_EXECUTE_COMPLETED: // 下载试题完成
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "下载完成", ToastUtil.LENGTH_SHORT);
                    //保存试题信息
                    Subject subject = ShareInstance.dbUtil().getSubject(cid, sid);
                    if (subject != null) {
                        MySubject mySubject = new MySubject();
                        mySubject.setCid(subject.getCid());
                        mySubject.setSid(subject.getSid());
                        mySubject.setPid(subject.getPid());
                        mySubject.setName(subject.getName());
                        mySubject.setSize(subject.getSize());
                        mySubject.setAddTime(System.currentTimeMillis());
                        ShareInstance.dbUtil().addMySubject(mySubject);
                        MySubjectParent parent = new MySubjectParent();
                        parent.setCid(subject.getCid());
                        parent.setSid(subject.getPid());
                        Subject ps = ShareInstance.dbUtil().getSubject(mySubject.getCid(), mySubject.getPid());
                        if (ps != null) {
                            parent.setName(ps.getName());
                        } else {
                            parent.setName("");
                        }
                        parent.setAddTime(System.currentTimeMillis());
                        ShareInstance.dbUtil().addMySubjectParent(parent);
                        // Moves to the next bank; once past the end of the list, the exam is
                        // opened, otherwise the next bank is requested.
                        questionBankPosition++;
                        if(questionBankPosition >= questionBankList.size()){
                            try {
                                String str = recordBean.getResult().get(0).getEndTime();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = format.parse(str);
                                now = new Date();
                                // Remaining minutes are the milliseconds to the end, divided by
                                // 60000 and truncated toward zero, plus 1. For example, 5430000 ms
                                // gives 90 + 1 = 91, which lowers an examTime of 120 to 91. For
                                // -30000 ms, truncation gives 0 + 1 = 1.
                                long ii = date.getTime() - now.getTime();
                                int i = (int) (ii / 60000) + 1;
                                if (i < examTime){
                                    examTime = i;
                                }
                                // The title comes from the header view, so it is empty if the
                                // details never loaded. This activity closes right after starting
                                // the exam.
                                Intent intent = new Intent(OnlineExaminationDetailsActivity.this, NewMockActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title",online_title.getText().toString());
                                bundle.putInt("examTime", examTime);
                                bundle.putInt("cid",  COURSE_ID);
                                bundle.putInt("RESULT_ID",  RESULT_ID);
                                intent.putExtras(bundle);
                                startActivityForResult(intent,1);
                                finish();
                            } catch (Exception e) {
                                ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "获取考试信息失败", ToastUtil.LENGTH_SHORT);
                            }
                        }else{
                            getData(COURSE_ID, questionBankList.get(questionBankPosition).getMULU_ID(), "在线考试");
                        }
                    }
                    break;
                case DOWNLOAD_DATA_REPEAT_QUESTIONS:
                    // Same move to the next bank as after a download, but no records are saved,
                    // since this bank already has one.
                    questionBankPosition++;
                    if(questionBankPosition >= questionBankList.size()){
                        try {
                            String str = recordBean.getResult().get(0).getEndTime();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = format.parse(str);
                            now = new Date();
                            long ii = date.getTime() - now.getTime();
                            int i = (int) (ii / 60000) + 1;
                            if (i < examTime){
                                examTime = i;
                            }
                            Intent intent = new Intent(OnlineExaminationDetailsActivity.this, NewMockActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", online_title.getText().toString());
                            bundle.putInt("examTime", examTime);
                            bundle.putInt("cid",  COURSE_ID);
                            bundle.putInt("RESULT_ID",  RESULT_ID);
                            intent.putExtras(bundle);
                            startActivityForResult(intent,1);
                            finish();
                        } catch (Exception e) {
                            ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "获取考试信息失败", ToastUtil.LENGTH_SHORT);
                        }
                    }else{
                        getData(COURSE_ID, questionBankList.get(questionBankPosition).getMULU_ID(), "在线考试");
                    }
                    break;
                // Reached after a successful unzip. The ids are copied into finals for the
                // callback, which reports completion for the same bank on code 10000 and an error
                // on any other code.
                case DOWNLOAD_DATA_EXECUTE: // 下载试题中.....
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage("下载试题信息中..");
                    }
                    final int finalCourseId = cid;
                    final int finalSubjectId = sid;
                    ShareInstance.serviceAPI().getQuestionInfoBySubject(cid, sid, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(int httpStatusCode, Object bean) {
                            if (httpStatusCode == 10000) {
                                Message message = handler.obtainMessage(DOWNLOAD_QUESTION_EXECUTE_COMPLETED);
                                message.arg1 = finalCourseId;
                                message.arg2 = finalSubjectId;
                                message.sendToTarget();
                            } else {
                                handler.obtainMessage(DOWNLOAD_DATA_THROWABLE).sendToTarget();
                            }
                        }

                        @Override
                        public void onFailure(int httpStatusCode, String strError, Object object) {
                            Message msg = handler.obtainMessage(DOWNLOAD_DATA_THROWABLE);
                            // The server's error text rides in obj, and the error case shows it as
                            // the toast.
                            msg.obj = strError;
                            msg.sendToTarget();
                        }

                        @Override
                        public void onProgress(int completedBytes, int totalBytes) {
                            super.onProgress(completedBytes, totalBytes);
                            String data = "下载试题信息中," + String.format("已完成:%2.0f%%", totalBytes > 0 ? completedBytes * 1.0 / totalBytes * 100 : -1);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.setMessage(data);
                            }
                        }
                    });
                    break;
                case DOWNLOAD_DATA_THROWABLE:   // 下载出错
                    // Shows the text in obj when present; if obj is not a String, the failed cast
                    // is caught and the default download-error toast is shown.
                    progressDialog.cancel();
                    try {
                        if (msg.obj != null) {
                            ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, (String) msg.obj, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "下载出现错误", ToastUtil.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "下载出现错误", ToastUtil.LENGTH_SHORT);
                    }
                    break;
                case UNZIP_ERROR:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "解压数据包错误,请重新下载", ToastUtil.LENGTH_SHORT);

                    break;
                case INIT_DATA_EMPTY:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "题库为空", ToastUtil.LENGTH_SHORT);
                    break;
                case SD_DISABLED:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "SD卡不可用", ToastUtil.LENGTH_SHORT);
                    break;
                // Used when the subject update brings no new subjects: closes the dialog and moves
                // to course loading.
                case GET_EXERCISE_DATA_SUCCESS: // 获取试题管理数据
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    loadData();
                    break;
                case SHAKE_HANDS_SUCCESS:
                    // Reached after subjects are saved; question types are refreshed next, and
                    // getTxInfo then calls loadData.
                    getTxInfo();
                    break;
                case SHAKE_HANDS_FAILURE:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    // Closes the dialog and sends the handshake again.
                    shakeHands();
                    break;
                case UPDATE_SUBJECT:
                    // 更新试题
                    updateSubject();
                    break;

                case MSG_ERROR:
                    progressDialog.cancel();
                    // Whoever posts MSG_ERROR must put a String in obj, which is shown as the
                    // toast text.
                    ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, (String) msg.obj, ToastUtil.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * The shared dialog gets a no-op cancel listener, which replaces the download's listener when
     * the dialog is reused. The request carries the cached subject version, and the response is
     * parsed on a worker thread.
     */
    private void updateSubject() {
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(this, "", "更新课程信息中,请稍后..", false, false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        } else {
            progressDialog.setMessage("更新课程信息中,请稍后..");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        ShareInstance.serviceAPI().getSubjectInfo(ShareInstance.cache().getSubjectVersion(), new HttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatusCode, Object bean) {
                final JSONObject response = (JSONObject) bean;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONArray jsonArray = response.optJSONArray("subjects");
                                // An empty or missing "subjects" array saves nothing and goes
                                // straight to course selection, as a null response does.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    int courseId;
                                    int subjectId;
                                    int parentId;
                                    int size;
                                    JSONObject jObject;
                                    JSONObject nObject;
                                    JSONArray nArray;
                                    Course course;
                                    Subject subject;
                                    List<Subject> subjectList = new ArrayList<Subject>();
                                    // Each course is saved as soon as it is read, while its
                                    // subjects are gathered into one list that is written after
                                    // the loop.
                                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                        jObject = jsonArray.optJSONObject(i);
                                        if (jObject != null) {
                                            courseId = jObject.optInt("course_id");
                                            //save course
                                            course = new Course();
                                            course.setCid(courseId);
                                            course.setName(jObject.optString("course_name"));
                                            ShareInstance.dbUtil().addCourse(course);
                                            nArray = jObject.optJSONArray("subjects");
                                            // A course with no "subjects" array throws here, and
                                            // the outer catch turns that into the MSG_ERROR
                                            // "update failed" message.
                                            for (int j = 0, l = nArray.length(); j < l; j++) {
                                                nObject = nArray.optJSONObject(j);
                                                if (jObject != null) {
                                                    subject = new Subject();
                                                    // Missing sid, psid or size fields become 0.
                                                    subjectId = nObject.optInt("sid", 0);
                                                    parentId = nObject.optInt("psid", 0);
                                                    size = nObject.optInt("size", 0);
                                                    subject.setCid(courseId);
                                                    subject.setSid(subjectId);
                                                    subject.setPid(parentId);
                                                    subject.setName(nObject.optString("name"));
                                                    subject.setSize(size);
                                                    subjectList.add(subject);
                                                }
                                            }
                                        }
                                    }
                                    //remove
                                    ShareInstance.dbUtil().clearSubject();
                                    //save
                                    ShareInstance.dbUtil().getSubjectDao().insertOrReplaceInTx(subjectList);
                                    //set subject version
                                    int version = response.optInt("version", 10001);
                                    // The new version is stored only after the old table is
                                    // cleared and the new subjects are inserted, and it is 10001
                                    // when the response has none. A failure before this point
                                    // leaves the cached version unchanged.
                                    ShareInstance.cache().setSubjectVersion(version);
                                    // Continues with the question-type refresh on the main thread.
                                    handler.obtainMessage(SHAKE_HANDS_SUCCESS).sendToTarget();
                                } else {
                                    handler.obtainMessage(GET_EXERCISE_DATA_SUCCESS).sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parsing or database error is reported through MSG_ERROR with
                                // an "update failed" text, which also closes the dialog.
                                Message msg = handler.obtainMessage(MSG_ERROR);
                                msg.obj = "更新数据失败";
                                msg.sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(GET_EXERCISE_DATA_SUCCESS).sendToTarget();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int httpStatusCode, String strError, Object object) {
                // A failed subject update closes the activity after the toast.
                ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onProgress(int completedBytes, int totalBytes) {
                String data = "更新课程信息中," + String.format("已完成:%2.0f%%", totalBytes > 0 ? completedBytes * 1.0 / totalBytes * 100 : -1) + ",总共:" + FileUtil.getFileSize(totalBytes);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(data);
                }
            }
        });
    }

    /**
     * Reuses the shared dialog when it exists and sets it to not cancelable, with a no-op cancel
     * listener. The success callback closes the dialog and calls loadData without checking its
     * code; a failure only closes the dialog and shows a toast.
     */
    private void getTxInfo() {
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(this, "", "更新题型信息中,请稍后..", false, false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

        } else {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("更新题型信息中,请稍后..");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        ShareInstance.serviceAPI().getAllTxInfo(new HttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatusCode, Object bean) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                loadData();
            }

            @Override
            public void onFailure(int httpStatusCode, String strError, Object object) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                ToastUtil.showTextToast(OnlineExaminationDetailsActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
            }

            @Override
            public void onProgress(int completedBytes, int totalBytes) {
                String data = "更新题型信息中," + String.format("已完成:%2.0f%%", totalBytes > 0 ? completedBytes * 1.0 / totalBytes * 100 : -1) + ",总共:" + FileUtil.getFileSize(totalBytes);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(data);
                }
            }
        });
    }

    /**
     * Only RESULT_OK for request code 1, the exam screen, is handled; it passes RESULT_OK on to
     * this activity's own caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case 1:
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Left empty; no view in this activity registers the activity itself as its listener.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        // The analytics page start here is paired with the page end in onPause.
        super.onResume();
        /**
         * 页面统计pv
         */
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Runs on every resume, so the handshake and any subject update are repeated each time the
        // activity comes back to the front.
        loading();
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 页面统计pv
         */
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    private void loading() {
        // Without a network connection, no handshake is sent and the local tables are used as they
        // are.
        if (Utils.isNetworkAvailable(this)) {
            shakeHands();
        }
    }
}
