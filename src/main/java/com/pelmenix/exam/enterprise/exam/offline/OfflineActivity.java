/*
 * Browses a course's subject tree stored in the local database, drilling into a subject when it is
 * tapped and going back one level with the back key. A subject with no children is treated as
 * downloadable: its question zip is fetched and unzipped on a worker thread, its question info is
 * requested, and the subject and its parent are then recorded as downloaded. On every resume, when
 * a network is available, a handshake may start an update chain that replaces the stored subjects
 * and question types and then reloads the list. Background results reach the UI only through the
 * handler's message codes. One progress dialog is shared by the download and update flows. The
 * subjects list is the adapter's data, so it is cleared and refilled in place.
 */
package com.pelmenix.exam.enterprise.exam.offline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.R;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The subjects field is handed to the adapter in setUp and never reassigned, so every list change
 * goes through clear, addAll and notifyDataSetChanged on that same object.
 */
public class OfflineActivity extends AppCompatActivity {
    /**
     * The same name goes to the analytics page-start call in onResume and the page-end call in
     * onPause, so the two calls pair up.
     */
    private final String mPageName = "OfflineActivity";
    private Context mContext;
    private OfflineAdapter selectSubjectAdapter;
    private ListView lvSelectSubject;
    /**
     * The pid of the first entry tells backAction which level is shown: 0 means the top level of
     * the course, and any other value is the sid of the parent whose children are listed.
     */
    private List<Subject> subjects;
    /**
     * A single dialog is reused by the zip download, the question-info fetch, the subject update
     * and the question-type update. Later steps change its message instead of opening a new
     * dialog, and most handler cases cancel it to end a flow.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_offline);
        // setUp must run before loadData, because getData writes into the subjects list and
        // notifies the adapter that setUp creates.
        setUp();
        setActionBar();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(mContext);          //统计时长
        // The handshake runs on every return to the foreground, not only on creation. A cached
        // course may already be listed by loadData while an update chain starts and later reloads
        // it.
        loading();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_offline, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Rebuilds the course picker from the database on each tap. Picking a course stores it as
        // the default and shows its top-level subjects (pid 0). Cancelling here keeps the current
        // list, unlike the picker in loadData. With no stored courses nothing is shown, but the
        // item is still consumed.
        if (id == R.id.action_select_course) {
            final List<Course> courseList = ShareInstance.dbUtil().getAllCourse();
            if (courseList != null && courseList.size() > 0) {
                String[] selectStr = new String[courseList.size()];
                int index = 0;
                for (Course item1 : courseList) {
                    selectStr[index] = item1.getName();
                    index++;
                }
                AlertUtil.showAlert(this, "题库选择", selectStr, "", new AlertUtil.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // Any index at or beyond the course list size is ignored instead
                                // of being used to index the list.
                                if (whichButton < courseList.size()) {
                                    int courseId = courseList.get(whichButton).getCid();
                                    ShareInstance.cache().setDefaultCourseId(courseId);
                                    getData(courseId, 0, getString(R.string.title_section3));
                                }
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }
                );
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUp() {
        subjects = new ArrayList<Subject>();
        lvSelectSubject = (ListView) findViewById(R.id.lv_select);
        // Item clicks drill into the tapped subject through onItemClickListener, which is declared
        // further down as a field.
        lvSelectSubject.setOnItemClickListener(onItemClickListener);
        selectSubjectAdapter = new OfflineAdapter(this, R.layout.list_item_subject, subjects);
        lvSelectSubject.setAdapter(selectSubjectAdapter);
    }

    private void setActionBar() {
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        // Home-as-up makes the home icon arrive in onOptionsItemSelected as android.R.id.home,
        // which closes the screen.
        bar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(true);
    }

    private void loadData() {
        // A nonzero cached default course skips the picker, and 0 means no course has been chosen
        // yet. If the database holds no courses, no picker appears and the list stays empty until
        // the update chain calls loadData again through code 4 or getTxInfo.
        if (ShareInstance.cache().getDefaultCourseId() != 0) {
            getData(ShareInstance.cache().getDefaultCourseId(), 0, getString(R.string.title_section3));
        } else {
            final List<Course> courseList = ShareInstance.dbUtil().getAllCourse();
            if (courseList != null && courseList.size() > 0) {
                String[] selectStr = new String[courseList.size()];
                int index = 0;
                for (Course item1 : courseList) {
                    selectStr[index] = item1.getName();
                    index++;
                }
                AlertUtil.showAlert(this, "题库选择", selectStr, "", new AlertUtil.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                if (whichButton < courseList.size()) {
                                    int courseId = courseList.get(whichButton).getCid();
                                    ShareInstance.cache().setDefaultCourseId(courseId);
                                    getData(courseId, 0, getString(R.string.title_section3));
                                }
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the first-time picker closes the screen, because no
                                // course exists yet to list.
                                finish();
                            }
                        }
                );
            }
        }
    }

    private void updateActionBar(String title) {
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        bar.setTitle(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled here. Auto-repeats from a held key
        // and other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backAction() {
        // An empty list or a top-level list closes the screen. Any other list climbs one level.
        // Example: entries with pid 12, where subject 12 has pid 5 and subject 5 is named X, lead
        // to getData(cid, 5, "X"), which lists subject 5's children, subject 12 among them.
        if (subjects == null || subjects.size() <= 0 || subjects.get(0).getPid() == 0) {
            finish();
        } else {
            String title = getString(R.string.title_section3);
            Subject subject = subjects.get(0);
            if (subject != null) {
                // Looks up the parent of the shown entries, whose sid equals their pid.
                subject = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
                if (subject != null && subject.getPid().intValue() != 0) {
                    // subject now holds the parent, so its pid leads to the grandparent, whose
                    // children are the parent and its siblings. If that row or its name is
                    // missing, the list stays as it is.
                    Subject subjectParent = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
                    if (subjectParent != null && subjectParent.getName() != null) {
                        title = subjectParent.getName();
                        getData(subjectParent.getCid(), subject.getPid(), title);
                    }
                } else if (subject != null) {
                    // The parent sits at the top level, so going back shows the course's root
                    // subjects under the default title.
                    getData(subject.getCid(), 0, title);
                } else {
                    // The parent row is not in the database, so the screen closes instead of
                    // leaving a level with no way back.
                    finish();
                }
            }
        }
    }


    /**
     * pid is 0 for a course's top level, or the sid of the tapped subject when drilling down. If
     * (cid, pid) has children, they replace the list and the title. Otherwise the tapped subject
     * is a leaf and goes to the download path. In that case the list and title stay unchanged.
     */
    private void getData(int cid, final int pid, String title) {
        List<Subject> objects = ShareInstance.dbUtil().getSubjects(cid, pid);

        if (objects != null && objects.size() > 0) {
            subjects.clear();
            subjects.addAll(objects);
            selectSubjectAdapter.notifyDataSetChanged();
            updateActionBar(title);
        } else {
            // A MySubject row for (cid, pid) marks the leaf as already downloaded, so only a toast
            // is shown. A leaf whose own row cannot be found does nothing.
            if (ShareInstance.dbUtil().getMySubject(cid, pid) == null) {
                final Subject subject = ShareInstance.dbUtil().getSubject(cid, pid);
                if (subject != null) {
                    // On Wi-Fi the download starts at once. Otherwise a confirmation is shown, and
                    // its negative button does nothing.
                    if (NetStatus.isWifi(this)) {
                        download(subject.getCid(), subject.getSid());
                    } else {
                        AlertUtil.showAlert(OfflineActivity.this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？",
                                "提示", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download(subject.getCid(), subject.getSid());
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    }
                }
            } else {
                ToastUtil.showTextToast(OfflineActivity.this, "题库已下载，无需重复下载", ToastUtil.LENGTH_SHORT);
            }
        }
    }

    private void download(final int courseID, final int subjectId) {
        // The TreeMap hands the query parameters to generateGetURL in key order: course_id,
        // subject_id, then uid. uid is added only when user info is cached.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("course_id", String.valueOf(courseID));
        paramsMap.put("subject_id", String.valueOf(subjectId));
        if (ShareInstance.cache().getUserInfo() != null) {
            paramsMap.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }

        String filePathUrl = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + courseID + "/";
        // The archive goes to <external storage>/<dir>/questions/zip/<courseID>/<subjectId>.zip.
        // Example: course 3, subject 41 gives .../questions/zip/3/41.zip, which is later unzipped
        // into .../questions/unzip/3/41/.
        final File downloadFile = FileUtil.createFile(Environment.getExternalStorageDirectory().getPath() + filePathUrl, subjectId + ".zip");
        // A .nomedia file in the app directory makes the Android media scanner skip it. It is
        // created only when missing.
        if (!new File(Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/.nomedia").exists()) {
            FileUtil.createFile(Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir(), ".nomedia");
        }
        String url = HttpServiceAPI.generateGetURL("/download_question_zip", paramsMap);
        // The response handler is created on the main thread, so its callbacks arrive on the main
        // looper after this method returns. By then progressDialog has been assigned further down.
        final RequestHandle requestHandle = asyncHttpClient.get(this, url, new RangeFileAsyncHttpResponseHandler(downloadFile) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // rate is -1 when the total size is unknown. Example: 512000 of 2048000 bytes
                // gives 25.0, shown as "25%", because %2.0f rounds to a whole percent with width
                // 2.
                double rate = totalSize > 0 ? bytesWritten * 1.0 / totalSize * 100 : -1;
                String showInfo = String.format("下载试题中,已完成:%2.0f%%", rate) + ",总共:" + FileUtil.getFileSize(totalSize);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("" + showInfo);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // A 409 response delivered as success is turned into a message. The value of a
                // "Message" header becomes the toast text through code -10, and the last such
                // header wins. Without that header, code -3 reports an empty question bank.
                if (statusCode == 409) {
                    String errors = "";
                    for (Header header : headers) {
                        if ("Message".equals(header.getName())) {
                            errors = header.getValue();
                        }
                    }
                    if (TextUtils.isEmpty(errors)) {
                        handler.obtainMessage(-3).sendToTarget();
                    } else {
                        Message m = new Message();
                        m.what = -10;
                        m.obj = errors;
                        handler.sendMessage(m);
                    }
                } else {
                    // Only a non-empty regular file is unzipped. A missing or empty download is
                    // reported like an empty bank (-3).
                    if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                        progressDialog.setMessage("解压中..");
                        // Unzipping runs off the main thread. Every outcome is posted to the
                        // handler, which owns the dialog and the toasts.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If external storage is not mounted, code -4 is posted and
                                    // nothing is unzipped.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        String fileInPath = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + courseID + "/";
                                        String fileOutPath = "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + courseID + "/" + subjectId + "/";
                                        FileUtil.createDirectory(fileOutPath);
                                        String pathName = subjectId + ".zip";
                                        try {
                                            FileUtil.createDirectory(fileOutPath + ".nomedia/");
                                            FileUtil.unZipFile(new File(Environment.getExternalStorageDirectory().getPath() + fileInPath + pathName), Environment.getExternalStorageDirectory().getPath() + fileOutPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            FileUtil.deleteFile(fileInPath + pathName);
                                            handler.obtainMessage(-2).sendToTarget();
                                            return;
                                        }
                                        // Code 2 carries courseID in arg1 and subjectId in arg2.
                                        // The handler reads them as pid and mid and passes them on
                                        // to code 1 unchanged.
                                        Message message = handler.obtainMessage(2);
                                        message.arg1 = courseID;
                                        message.arg2 = subjectId;
                                        message.sendToTarget();
                                    } else {
                                        handler.obtainMessage(-4).sendToTarget();
                                    }
                                } catch (Exception e) {
                                    handler.obtainMessage(-2).sendToTarget();
                                }
                            }
                        }).start();
                    } else {
                        handler.obtainMessage(-3).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // The dialog is cancelled first on every failure. A 409 shows a fixed message
                // through code -10. Any other status toasts a network error directly, with no
                // handler message.
                progressDialog.cancel();
                if (statusCode == 409) {
                    String errors = "题库为空";
                    if (TextUtils.isEmpty(errors)) {
                        handler.obtainMessage(-3).sendToTarget();
                    } else {
                        Message m = new Message();
                        m.what = -10;
                        m.obj = errors;
                        handler.sendMessage(m);
                    }
                } else {
                    ToastUtil.showTextToast(OfflineActivity.this, "网络异常", ToastUtil.LENGTH_SHORT);
                }
            }

        });
        // The dialog opens after the request has been started. Its cancel listener cancels the
        // request if it is still running, toasts the boolean result of that call, and refreshes
        // the adapter.
        progressDialog = AlertUtil.showProgressDlg(OfflineActivity.this, "",
                "下载中..", false, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (requestHandle != null && !requestHandle.isFinished()) {
                            ToastUtil.showTextToast(OfflineActivity.this, "cancel result:" + requestHandle.cancel(true), 1000);
                        }
                        selectSubjectAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * One client instance serves every zip download started from this screen.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private android.widget.AdapterView.OnItemClickListener onItemClickListener = new android.widget.AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // The size check skips positions that the current list no longer holds. The tapped
            // subject's sid becomes the pid for the child query, and its name becomes the title.
            if (subjects.size() > position) {
                Subject subject = subjects.get(position);
                getData(subject.getCid(), subject.getSid(), subject.getName());
            }
        }
    };

    /**
     * Reads the whole file as text in the platform default charset. The stream is closed only
     * after convertStreamToString returns.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }

    public static String convertStreamToString(InputStream is) throws Exception {
        // readLine removes every line terminator, and each line then gets "\n". Example: "a\r\nb"
        // becomes "a\nb\n", so a final newline is always present.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    // Negative codes report errors, 1 and 2 drive the question download, 4 to 7 drive the subject update.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For codes 1 and 2, arg1 is the course ID and arg2 the subject ID. Messages that do
            // not set them leave both at 0.
            final int pid = msg.arg1;
            final int mid = msg.arg2;
            switch (msg.what) {
                // Code -10 always carries its text in obj. The dialog is cancelled without a null
                // check, so the flows that post this code open the dialog first.
                case -10:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OfflineActivity.this, (String) msg.obj, ToastUtil.LENGTH_SHORT);
                    break;
                case -1:
                    progressDialog.cancel();
                    // obj may be null or the failure text from the question-info call. A null obj
                    // or a failed cast both fall back to the generic download-error toast.
                    try {
                        if (msg.obj != null) {
                            ToastUtil.showTextToast(OfflineActivity.this, (String) msg.obj, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.showTextToast(OfflineActivity.this, "下载出现错误", ToastUtil.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        ToastUtil.showTextToast(OfflineActivity.this, "下载出现错误", ToastUtil.LENGTH_SHORT);
                    }
                    break;
                case -2:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OfflineActivity.this, "解压数据包错误,请重新下载", ToastUtil.LENGTH_SHORT);
                    break;
                case -3:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OfflineActivity.this, "题库为空", ToastUtil.LENGTH_SHORT);
                    break;
                case -4:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OfflineActivity.this, "SD卡不可用", ToastUtil.LENGTH_SHORT);
                    break;

                case 0:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    break;
                // Records the download so that getData treats the subject as downloaded from now
                // on. Example: subject 41 under 12 in course 3 gives MySubject(cid 3, sid 41, pid
                // 12) and MySubjectParent(cid 3, sid 12, name of subject 12).
                case 1:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(OfflineActivity.this, "下载完成", ToastUtil.LENGTH_SHORT);
                    Subject subject = ShareInstance.dbUtil().getSubject(pid, mid);
                    if (subject != null) {
                        MySubject mySubject = new MySubject();
                        mySubject.setCid(subject.getCid());
                        mySubject.setSid(subject.getSid());
                        mySubject.setPid(subject.getPid());
                        mySubject.setName(subject.getName());
                        mySubject.setSize(subject.getSize());
                        mySubject.setAddTime(System.currentTimeMillis());
                        ShareInstance.dbUtil().addMySubject(mySubject);
                        MySubjectParent mySubjectParent = new MySubjectParent();
                        mySubjectParent.setCid(subject.getCid());
                        mySubjectParent.setSid(subject.getPid());
                        Subject subjectParent = ShareInstance.dbUtil().getSubject(mySubject.getCid(), mySubject.getPid());
                        if (subjectParent != null) {
                            mySubjectParent.setName(subjectParent.getName());
                        } else {
                            // A top-level subject has no parent row, so the parent entry is stored
                            // with an empty name.
                            mySubjectParent.setName("");
                        }
                        mySubjectParent.setAddTime(System.currentTimeMillis());
                        ShareInstance.dbUtil().addMySubjectParent(mySubjectParent);
                    }
                    selectSubjectAdapter.notifyDataSetChanged();
                    break;
                // Runs after a successful unzip. The same dialog stays open while the question
                // info is fetched. Status 10000 moves on to code 1 with the same IDs, and any
                // other status goes to -1.
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage("下载试题信息中..");
                    }
                    ShareInstance.serviceAPI().getQuestionInfoBySubject(pid, mid, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(int code, Object response) {
                            if (code == 10000) {
                                Message m = handler.obtainMessage(1);
                                m.arg1 = pid;
                                m.arg2 = mid;
                                m.sendToTarget();
                            } else {
                                handler.obtainMessage(-1).sendToTarget();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String msg, Object obj) {
                            Message m = handler.obtainMessage(-1);
                            m.obj = msg;
                            m.sendToTarget();
                        }

                        @Override
                        public void onProgress(int current, int total) {
                            super.onProgress(current, total);
                            // Uses the same percentage rule as the zip download, with -1 when the
                            // total is unknown. Unlike the zip progress, no total size is
                            // appended.
                            double rate = total > 0 ? current * 1.0 / total * 100 : -1;
                            String showInfo = String.format("下载试题信息中,已完成:%2.0f%%", rate);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.setMessage(showInfo);
                            }
                        }
                    });
                    break;
                // Codes 4 to 7 form the update chain: 7 updates the subjects, then 5 fetches the
                // question types, whose success reloads the list. Code 4 reloads straight away
                // when the subject response is null or holds no subjects. Code 6 restarts the handshake.
                case 4:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    loadData();
                    break;
                case 5:
                    getTxInfo();
                    break;
                case 6:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    // The dialog is cancelled first, so the handshake starts with no progress
                    // dialog showing.
                    shakeHands();
                    break;
                case 7:
                    updateSubject();
                    break;
            }
        }
    };

    private void loading() {
        // Without a network, no handshake runs and the list keeps whatever the database already
        // holds.
        if (Utils.isNetworkAvailable(this)) {
            shakeHands();
        }
    }

    private void shakeHands() {
        // 10000 only warns when the subject table is empty, and 70001 starts the subject update
        // through code 7. Any other status, or a failure with no stored subjects, reports an
        // update failure. That failure case also closes the screen.
        ShareInstance.serviceAPI().shakeHands(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                if (statusCode == 10000) {
                    if (ShareInstance.dbUtil().subjectIsEmpty()) {
                        ToastUtil.showTextToast(OfflineActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                    }
                } else if (statusCode == 70001) {
                    if (NetStatus.isWifi(OfflineActivity.this)) {
                        // Posting code 7 runs updateSubject as a new message on the main thread,
                        // both on Wi-Fi and after the user confirms the dialog.
                        handler.obtainMessage(7).sendToTarget();
                    } else {
                        AlertUtil.showAlert(OfflineActivity.this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？",
                                "更新科目信息", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.obtainMessage(7).sendToTarget();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the update when not on Wi-Fi closes the
                                        // screen.
                                        finish();
                                    }
                                });
                    }
                } else {
                    ToastUtil.showTextToast(OfflineActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Object obj) {
                // A failed handshake is ignored while stored subjects exist, so offline browsing
                // keeps working.
                if (ShareInstance.dbUtil().subjectIsEmpty()) {
                    ToastUtil.showTextToast(OfflineActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                    finish();
                }
            }
        }, OfflineActivity.this);
    }

    private void updateSubject() {
        // Reuses the dialog left by an earlier flow or creates one. Either way its cancel listener
        // is replaced with one that does nothing, so cancelling no longer affects a download
        // request.
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(OfflineActivity.this, "", "更新课程信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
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
        // Sends the cached subject version. The response is parsed on a worker thread and the
        // outcome reaches the UI through codes 5, 4 or -10.
        ShareInstance.serviceAPI().getSubjectInfo(ShareInstance.cache().getSubjectVersion(), new HttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, Object response) {
                final JSONObject response1 = (JSONObject) response;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (response1 != null) {
                            try {
                                // The expected shape is {version, subjects: [{course_id,
                                // course_name, subjects: [{sid, psid, name, size}]}]}. psid
                                // becomes the subject's pid, and missing numbers default to 0, so
                                // an entry without psid is top-level.
                                JSONArray subjects = response1.optJSONArray("subjects");
                                if (subjects != null && subjects.length() > 0) {
                                    List<Subject> list = new ArrayList<Subject>();
                                    int size = subjects.length();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject subjectJson = subjects.optJSONObject(i);
                                        if (subjectJson != null) {
                                            int cid = subjectJson.optInt("course_id");
                                            Course course = new Course();
                                            course.setCid(cid);
                                            course.setName(subjectJson.optString("course_name"));
                                            // Each course is written as soon as it is parsed,
                                            // before any subject is stored.
                                            ShareInstance.dbUtil().addCourse(course);
                                            JSONArray subjectArray = subjectJson.optJSONArray("subjects");
                                            int size1 = subjectArray.length();
                                            for (int j = 0; j < size1; j++) {
                                                JSONObject subjectObject = subjectArray.optJSONObject(j);
                                                if (subjectJson != null) {
                                                    Subject subject = new Subject();
                                                    int sid = subjectObject.optInt("sid", 0);
                                                    int pid = subjectObject.optInt("psid", 0);
                                                    int size11 = subjectObject.optInt("size", 0);
                                                    subject.setCid(cid);
                                                    subject.setSid(sid);
                                                    subject.setPid(pid);
                                                    subject.setName(subjectObject.optString("name"));
                                                    subject.setSize(size11);
                                                    list.add(subject);
                                                }
                                            }
                                        }
                                    }
                                    // The table is cleared first, so afterwards it holds exactly
                                    // the subjects of this response. Subjects that are absent from
                                    // the response are gone.
                                    ShareInstance.dbUtil().clearSubject();
                                    ShareInstance.dbUtil().getSubjectDao().insertOrReplaceInTx(list);

                                    // The stored version defaults to 10001 when the response has
                                    // none. The next update request sends it.
                                    int version = response1.optInt("version", 10001);
                                    ShareInstance.cache().setSubjectVersion(version);
                                    // A successful update moves on to the question types (code 5).
                                    // The return skips the code 4 reload below.
                                    handler.obtainMessage(5).sendToTarget();
                                    return;
                                }
                                // Reached when the subjects array is missing or empty. The list is
                                // reloaded and the stored data is left untouched.
                                handler.obtainMessage(4).sendToTarget();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message m = handler.obtainMessage(-10);
                                m.obj = "更新数据失败";
                                m.sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(4).sendToTarget();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, String msg, Object obj) {
                ToastUtil.showTextToast(OfflineActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                // A failed subject request closes the screen after the toast.
                finish();
            }

            @Override
            public void onProgress(int current, int total) {
                double rate = total > 0 ? current * 1.0 / total * 100 : -1;
                String showInfo = String.format("更新课程信息中,已完成:%2.0f%%", rate) + ",总共:" + FileUtil.getFileSize(total);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(showInfo);
                }
            }
        });
    }

    /**
     * Last step of the update chain. The dialog is made non-cancellable, so the user cannot
     * dismiss it mid-update. On success loadData runs again, which can show the course picker for
     * courses stored by updateSubject. On failure the current list stays after the toast.
     */
    private void getTxInfo() {
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(OfflineActivity.this, "", "更新题型信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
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
            public void onSuccess(int statusCode, Object response) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                loadData();
            }

            @Override
            public void onFailure(int statusCode, String msg, Object obj) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                ToastUtil.showTextToast(OfflineActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
            }

            @Override
            public void onProgress(int current, int total) {
                // Uses the same progress formula as updateSubject: -1 when the total is unknown,
                // otherwise a whole-number percentage followed by the formatted total size.
                double rate = total > 0 ? current * 1.0 / total * 100 : -1;
                String showInfo = String.format("更新题型信息中,已完成:%2.0f%%", rate) + ",总共:" + FileUtil.getFileSize(total);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(showInfo);
                }
            }
        });
    }
}
