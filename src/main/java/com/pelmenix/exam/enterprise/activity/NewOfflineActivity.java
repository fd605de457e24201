/*
 * Lists a course's question-bank subjects from the local database, lets the user walk down and
 * back up the subject tree by parent id, and downloads and unpacks a leaf subject's zip archive.
 * Start-up runs setUp, which binds the shared subjects list to the adapter, then loadData, which
 * picks a course from the cached default or a chooser, then getData, which either lists children
 * or starts a download. Each resume runs a server handshake that may refresh the course and
 * subject tables through updateSubject and then getTxInfo, which ends by calling loadData again. A
 * download moves from the HTTP callbacks to a background unzip thread and then through the
 * handler, which fetches question info and records the subject as downloaded. One progressDialog
 * field is shared by the download and refresh steps, and the handler's error cases close it.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.NetStatus;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.Course;
import com.pelmenix.exam.enterprise.db.MySubject;
import com.pelmenix.exam.enterprise.db.MySubjectParent;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.exam.offline.OfflineAdapter;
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

public class NewOfflineActivity extends AppCompatActivity {

    /**
     * Held so the analytics onResume/onPause calls get this activity as their context.
     */
    private Context mContext;
    /**
     * Page name reported to MobclickAgent; onResume starts it and onPause ends it, so both calls
     * use the same string.
     */
    private final String mPageName = "OfflineActivity";
    private ListView lvSelectSubject;
    /**
     * Backing list handed to OfflineAdapter in setUp; getData refills this same instance so the
     * adapter sees the change, and backAction reads its first entry to work out which tree level
     * is on screen.
     */
    private List<Subject> subjects;
    private OfflineAdapter selectSubjectAdapter;
    /**
     * Client for the zip download; the RequestHandle it returns is what the progress dialog's
     * cancel listener aborts.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * One dialog shared by download(), updateSubject(), getTxInfo() and the handler; download()
     * assigns it after starting the request, and several handler error cases cancel it directly.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setUp has to run before loadData, because getData writes into the list and adapter that
        // setUp creates.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_new_offline);

        setUp();

        loadData();

        // The title-bar back button closes the activity outright, unlike the hardware back key,
        // which goes up one tree level through backAction.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.title_text);
        TextView tv_add = (TextView) findViewById(R.id.title_right_text);
        tv_title.setText("选择题库");
        tv_add.setText("其他题库");
        // Shows the course chooser; picking a course stores it as the default and lists that
        // course's top-level subjects (parent id 0).
        tv_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final List<Course> courseList = ShareInstance.dbUtil().getAllCourse();
                if (courseList != null && courseList.size() > 0) {
                    // Names are built in courseList order, so the index the dialog reports maps
                    // straight back to a course.
                    String[] courses = new String[courseList.size()];
                    int i = 0;
                    for (Course course : courseList) {
                        courses[i] = course.getName();
                        i++;
                    }
                    AlertUtil.showAlert(NewOfflineActivity.this, "题库选择", courses, "",
                            new AlertUtil.OnAlertSelectId() {
                                @Override
                                public void onClick(int which) {
                                    // Indexes at or past the end of courseList are ignored, so
                                    // nothing changes in that case.
                                    if (which < courseList.size()) {
                                        int cid = courseList.get(which).getCid();
                                        ShareInstance.cache().setDefaultCourseId(cid);
                                        getData(cid, 0, NewOfflineActivity.this.getString(R.string.title_section3));
                                    }
                                }
                            }, new DialogInterface.OnCancelListener() {
                                // Cancelling this chooser does nothing, so the current list stays;
                                // only the first-run chooser in loadData closes the activity on
                                // cancel.
                                @Override
                                public void onCancel(DialogInterface arg0) {

                                }
                            });
                }

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the handshake in loading() repeats each time and
        // can start a subject refresh again.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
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
        // The inflated menu holds action_select_course, which onOptionsItemSelected answers with
        // the same chooser as the title button.
        getMenuInflater().inflate(R.menu.activity_offline, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow closes the activity, like the title back button.
        if (id == android.R.id.home) {
            NewOfflineActivity.this.finish();
            return true;
        } else if (id == R.id.action_select_course) {
            final List<Course> courseList = ShareInstance.dbUtil().getAllCourse();
            if (courseList != null && courseList.size() > 0) {
                String[] courses = new String[courseList.size()];
                int i = 0;
                for (Course course : courseList) {
                    courses[i] = course.getName();
                    i++;
                }
                AlertUtil.showAlert(this, "题库选择", courses, "",
                        new AlertUtil.OnAlertSelectId() {
                            @Override
                            public void onClick(int which) {
                                if (which < courseList.size()) {
                                    int cid = courseList.get(which).getCid();
                                    ShareInstance.cache().setDefaultCourseId(cid);
                                    getData(cid, 0, NewOfflineActivity.this.getString(R.string.title_section3));
                                }
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {

                            }
                        });
            }


            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tap passes the tapped subject's sid as the parent id, so getData either lists its children
     * or treats it as a leaf; e.g. tapping sid 12 in course 3 calls getData(3, 12, ...), which
     * lists subjects under 12 if any exist and otherwise downloads subject 12.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores positions outside the current list.
            if (subjects.size() > position) {
                Subject subject = subjects.get(position);
                getData(subject.getCid(), subject.getSid(), subject.getName());
            }
        }
    };

    private void setUp() {
        // This list instance is shared with the adapter for the life of the activity; later code
        // clears and refills it but never replaces it.
        subjects = new ArrayList<>();

        lvSelectSubject = (ListView) findViewById(R.id.lv_select);
        lvSelectSubject.setOnItemClickListener(onItemClickListener);

        selectSubjectAdapter = new OfflineAdapter(this, R.layout.list_item_subject, subjects);
        lvSelectSubject.setAdapter(selectSubjectAdapter);
    }

    /**
     * Turns on the support action bar's home and up display; the up arrow arrives as
     * android.R.id.home in onOptionsItemSelected.
     */
    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * Picks which course to show: a stored nonzero default course id lists that course's top level
     * at once; otherwise the user chooses a course. Also runs after the refresh chain finishes and
     * when a refresh fails.
     */
    private void loadData() {
        int defaultId = ShareInstance.cache().getDefaultCourseId();
        // 0 means no default course has been stored yet.
        if (defaultId != 0) {
            getData(ShareInstance.cache().getDefaultCourseId(), 0, NewOfflineActivity.this.getString(R.string.title_section3));
            return;
        }
        // With no courses in the database, no dialog appears and the list stays as it was.
        final List<Course> courseList = ShareInstance.dbUtil().getAllCourse();
        if (courseList != null && courseList.size() > 0) {
            String[] courses = new String[courseList.size()];
            int i = 0;
            for (Course course : courseList) {
                courses[i] = course.getName();
                i++;
            }
            AlertUtil.showAlert(NewOfflineActivity.this, "题库选择", courses, "",
                    new AlertUtil.OnAlertSelectId() {
                        @Override
                        public void onClick(int which) {
                            if (which < courseList.size()) {
                                int cid = courseList.get(which).getCid();
                                ShareInstance.cache().setDefaultCourseId(cid);
                                getData(cid, 0, NewOfflineActivity.this.getString(R.string.title_section3));
                            }
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            // Here cancelling closes the activity, since no course has been chosen
                            // and there is nothing to list.
                            finish();
                        }
                    });
        }
    }

    /**
     * Replaces the action-bar title with the given name.
     */
    private void updateActionBar(String name) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(name);

    }

    /**
     * Only the first ACTION_DOWN of the back key is handled, so holding the key does not climb
     * several levels; returning true keeps the default back handling from also closing the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Treats the first listed subject's pid as the level on screen, then goes up one level.
     * Example: the list shows children of subject 12, whose pid is 5; parent = subject 12,
     * grandParent = subject 5, and getData(cid, 5, ...) lists subject 12 and its siblings again.
     */
    private void backAction() {
        // An empty list or a top-level list (pid 0) has no level above it, so back closes the
        // activity.
        if (subjects == null || subjects.size() <= 0
                || subjects.get(0).getPid() == 0) {
            finish();
        } else {
            String name = getString(R.string.title_section3);
            Subject subject = subjects.get(0);
            if (subject != null) {
                Subject parent = ShareInstance.dbUtil().getSubject(
                        subject.getCid(), subject.getPid());
                // When the parent sits at the top level (pid 0) the top level is listed again.
                if (parent != null && parent.getPid() != 0) {
                    Subject grandParent = ShareInstance.dbUtil().getSubject(
                            parent.getCid(), parent.getPid());
                    // If the grandparent row is missing or has no name, the back press changes
                    // nothing.
                    if (grandParent != null && grandParent.getName() != null) {
                        name = grandParent.getName();
                        int id = grandParent.getCid();
                        getData(id, parent.getPid(), name);
                    }
                } else if (parent != null) {
                    // The parent is top-level, so the course's top level (pid 0) is listed again.
                    getData(parent.getCid(), 0, name);
                } else {
                    // The parent subject cannot be found in the database, so the activity closes.
                    finish();
                }
            }
        }
    }

    /**
     * Chooses between three outcomes for the subject id passed as pid: list its children, refuse
     * because it is already downloaded, or download it. Listing replaces the whole list; the other
     * two leave the list unchanged.
     */
    private void getData(final int id, final int pid, String name) {
        final List<Subject> subjectList = ShareInstance.dbUtil().getSubjects(id, pid);
        if (subjectList != null && subjectList.size() > 0) {
            // Clearing and refilling in place keeps the adapter's list reference valid before
            // notifyDataSetChanged.
            subjects.clear();
            subjects.addAll(subjectList);
            selectSubjectAdapter.notifyDataSetChanged();
        } else {
            {
                // No children means a leaf; a MySubject row, written by the TX_SUCCESS handler
                // case, marks it as already downloaded.
                MySubject mySubject = ShareInstance.dbUtil().getMySubject(id, pid);
                if (mySubject != null) {
                    ToastUtil.showTextToast(NewOfflineActivity.this, "题库已下载，无需重复下载", ToastUtil.LENGTH_SHORT);
                    return;
                }
            }
            // If the subject itself is missing from the database, nothing happens.
            Subject subject = ShareInstance.dbUtil().getSubject(id, pid);
            if (subject != null) {
                // On Wi-Fi the download starts at once; otherwise the user has to confirm, and the
                // negative button leaves everything as it was.
                if (NetStatus.isWifi(this)) {
                    download(subject.getCid(), subject.getSid());
                } else {
                    AlertUtil.showAlert(this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？", "提示",
                            new DialogInterface.OnClickListener() {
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
        }
    }

    private void download(final int courseID, final int subjectId) {
        // Query parameters go into a TreeMap, so generateGetURL receives them with keys in sorted
        // order; uid is added only when user info is cached.
        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("course_id", String.valueOf(courseID));
        params.put("subject_id", String.valueOf(subjectId));
        if (ShareInstance.cache().getUserInfo() != null) {
            params.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        // Target file is <external storage>/<dir>/questions/zip/<courseID>/<subjectId>.zip; e.g.
        // course 3, subject 12 gives .../questions/zip/3/12.zip. The unzip thread below rebuilds
        // the same path to read it back.
        String directory = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + courseID + "/";
        String fileName = subjectId + ".zip";
        File file = FileUtil.createFile(Environment.getExternalStorageDirectory().getPath() + directory, fileName);

        // A .nomedia file in the app's root folder on external storage is created only if it is
        // absent.
        File nomediaFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/.nomedia");
        if (!nomediaFile.exists()) {
            FileUtil.createFile(Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir(), ".nomedia");
        }
        String url = HttpServiceAPI.generateGetURL("/download_question_zip", params);

        // The response body is written into the file created above; the callbacks below turn HTTP
        // results into handler messages.
        final RequestHandle requestHandle = asyncHttpClient.get(NewOfflineActivity.this, url, new RangeFileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(int current, int total) {
                // Formats a percentage with no decimals, e.g. current 512 of total 2048 gives 25;
                // an unknown total (0) shows -1.
                String progresses = "下载试题中,已完成:%2.0f%%";
                double progress = total > 0 ? (current * 1.0d / total) * 100 : -1;
                String progress1 = String.format(progresses, progress);
                progress1 += ",总共:" + FileUtil.getFileSize(total);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(progress1);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // A 409 reaching onSuccess carries its text in a "Message" header, and the last
                // such header wins; with no text the code sends -3 (ERROR_SUBJECT_EMPTY),
                // otherwise -10 (ERROR_SUBJECT_EXIST) with the text as obj.
                if (statusCode == 409) {
                    String msg = "";
                    for (Header header : headers) {
                        String headName = header.getName();
                        if ("Message".equals(headName)) {
                            msg = header.getValue();
                        }
                    }
                    if (TextUtils.isEmpty(msg)) {
                        handler.obtainMessage(-3).sendToTarget();
                    } else {
                        Message message = new Message();
                        message.what = -10;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } else if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                    progressDialog.setMessage("解压中..");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If external storage is not mounted, the thread sends -4
                                // (ERROR_SDCARD) instead of unpacking.
                                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                                    String directory1 = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + courseID + "/";
                                    // Unpacked files go under
                                    // questions/unzip/<courseID>/<subjectId>/, next to the zip
                                    // folder used by the download.
                                    String directory2 = "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + courseID + "/" + subjectId + "/";
                                    FileUtil.createDirectory(directory2);
                                    String fileName = subjectId + ".zip";
                                    try {
                                        FileUtil.createDirectory(directory2 + ".nomedia" + "/");
                                        FileUtil.unZipFile(new File(Environment.getExternalStorageDirectory().getPath() + directory1 + fileName),
                                                Environment.getExternalStorageDirectory().getPath() + directory2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed unzip deletes the zip path and sends -2
                                        // (ERROR_UNZIP), so the next attempt does not reuse that
                                        // file.
                                        FileUtil.deleteFile(directory1 + fileName);
                                        handler.obtainMessage(-2).sendToTarget();
                                        return;
                                    }
                                    // 2 is UPGRADE_DATA; arg1 and arg2 carry the course and
                                    // subject ids that the handler forwards to the question-info
                                    // request.
                                    Message mess = handler.obtainMessage(2);
                                    mess.arg1 = courseID;
                                    mess.arg2 = subjectId;
                                    mess.sendToTarget();
                                } else {
                                    handler.obtainMessage(-4).sendToTarget();
                                }
                            } catch (Exception e) {
                                // Any other failure inside the thread is also reported as -2
                                // (ERROR_UNZIP).
                                handler.obtainMessage(-2).sendToTarget();
                            }
                        }
                    }).start();
                } else {
                    // A missing or empty file after a success status is reported as -3
                    // (ERROR_SUBJECT_EMPTY).
                    handler.obtainMessage(-3).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // The dialog is cancelled before the status is checked; a 409 is reported through
                // ERROR_SUBJECT_EXIST with fixed text, and any other failure shows a network-error
                // toast.
                progressDialog.cancel();
                if (statusCode == 409) {
                    String msg = "题库为空";
                    if (TextUtils.isEmpty(msg)) {
                        handler.obtainMessage(-3).sendToTarget();
                    } else {
                        Message message = new Message();
                        message.what = -10;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } else {
                    ToastUtil.showTextToast(NewOfflineActivity.this, "网络异常", ToastUtil.LENGTH_SHORT);
                }
            }
        });
        // The dialog is created after the request has started, so the cancel listener can reach
        // requestHandle; cancelling aborts an unfinished request, shows the cancel result and
        // redraws the list.
        progressDialog = AlertUtil.showProgressDlg(this, "",
                "下载中..", false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (requestHandle != null && !requestHandle.isFinished()) {
                            boolean bl = requestHandle.cancel(true);
                            ToastUtil.showTextToast(NewOfflineActivity.this, "cancel result:" + bl, 1000);
                        }
                        selectSubjectAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Reads a whole file into a string through convertStreamToString and closes the stream when
     * the read succeeds.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * Each line gets "\n" appended, so "\r\n" line ends become "\n" and any nonempty input ends
     * with a newline; empty input gives "". The reader uses the platform's default charset.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Message codes for the handler: positive values are steps of a flow and negative values are
     * errors. The download code above sends the raw numbers 2, -2, -3, -4 and -10, which match
     * these constants.
     */
    private static final int CANCEL_DIALOG = 0;
    private static final int TX_SUCCESS = 1;
    private static final int UPGRADE_DATA = 2;
    private static final int GET_SUBJECT_FAIL = 4;
    private static final int HANDLE_SUBJECT = 5;
    private static final int REQUEST_ERROR = 6;
    private static final int GO_TO_UPDATE_SUBJECT = 7;
    private static final int ERROR_DOWNLOAD = -1;
    private static final int ERROR_UNZIP = -2;
    private static final int ERROR_SUBJECT_EMPTY = -3;
    private static final int ERROR_SDCARD = -4;
    private static final int ERROR_SUBJECT_EXIST = -10;

    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage runs there; the background unzip and parse threads post here for all UI and
     * dialog work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 and arg2 carry ids only for UPGRADE_DATA and TX_SUCCESS; other cases ignore
            // them.
            final int courseId = msg.arg1;
            final int subjectId = msg.arg2;
            switch (msg.what) {
                case UPGRADE_DATA:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage("下载试题信息中..");
                    }
                    // After a successful unzip, fetches question info for the subject; status
                    // 10000 counts as success and sends TX_SUCCESS with the same ids, and anything
                    // else becomes ERROR_DOWNLOAD.
                    ShareInstance.serviceAPI().getQuestionInfoBySubject(courseId, subjectId, new HttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Object response) {
                            if (statusCode == 10000) {
                                Message msg = handler.obtainMessage(TX_SUCCESS);
                                msg.arg1 = courseId;
                                msg.arg2 = subjectId;
                                msg.sendToTarget();
                            } else {
                                handler.obtainMessage(ERROR_DOWNLOAD).sendToTarget();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String description, Object response) {
                            // The failure description rides in obj, so ERROR_DOWNLOAD can show the
                            // server's text.
                            Message msg = handler.obtainMessage(ERROR_DOWNLOAD);
                            msg.obj = description;
                            msg.sendToTarget();
                        }

                        @Override
                        public void onProgress(int current, int total) {
                            super.onProgress(current, total);
                            String progresses = "下载试题信息中,已完成:%2.0f%%";
                            double progress = total > 0 ? (current * 1.0d / total) * 100 : -1;
                            String progress1 = String.format(progresses, progress);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.setMessage(progress1);
                            }
                        }
                    });
                    break;
                case ERROR_DOWNLOAD:
                    progressDialog.cancel();
                    // The cast of obj to String sits inside the try, so a non-String obj falls
                    // back to the generic error toast.
                    try {
                        if (msg.obj != null) {
                            ToastUtil.showTextToast(NewOfflineActivity.this, (String) msg.obj, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.showTextToast(NewOfflineActivity.this, "下载出现错误", ToastUtil.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        ToastUtil.showTextToast(NewOfflineActivity.this, "下载出现错误", ToastUtil.LENGTH_SHORT);
                    }
                    break;
                case ERROR_SUBJECT_EMPTY:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(NewOfflineActivity.this, "题库为空", ToastUtil.LENGTH_SHORT);
                    break;
                case ERROR_UNZIP:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(NewOfflineActivity.this, "解压数据包错误,请重新下载", ToastUtil.LENGTH_SHORT);
                    break;
                case ERROR_SDCARD:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(NewOfflineActivity.this, "SD卡不可用", ToastUtil.LENGTH_SHORT);
                    break;
                // obj must be the String text set by the 409 paths in download().
                case ERROR_SUBJECT_EXIST:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(NewOfflineActivity.this, (String) msg.obj, ToastUtil.LENGTH_SHORT);
                    break;
                case CANCEL_DIALOG:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    break;
                // Records the finished download. Example: subject 12 with pid 5 in course 3 writes
                // MySubject(cid 3, sid 12, pid 5) and MySubjectParent(cid 3, sid 5, name of
                // subject 5). The MySubject row is what getData checks to refuse a second
                // download.
                case TX_SUCCESS:
                    progressDialog.cancel();
                    ToastUtil.showTextToast(NewOfflineActivity.this, "下载完成", ToastUtil.LENGTH_SHORT);
                    Subject subjectNew = ShareInstance.dbUtil().getSubject(courseId, subjectId);
                    if (subjectNew != null) {
                        MySubject mySubject = new MySubject();
                        mySubject.setCid(subjectNew.getCid());
                        mySubject.setSid(subjectNew.getSid());
                        mySubject.setPid(subjectNew.getPid());
                        mySubject.setName(subjectNew.getName());
                        mySubject.setSize(subjectNew.getSize());
                        mySubject.setAddTime(System.currentTimeMillis());
                        ShareInstance.dbUtil().addMySubject(mySubject);

                        MySubjectParent mySubjectParent = new MySubjectParent();
                        mySubjectParent.setCid(subjectNew.getCid());
                        mySubjectParent.setSid(subjectNew.getPid());
                        // The parent name is looked up by the subject's pid; if no such subject
                        // exists, as when pid is 0, an empty name is stored.
                        Subject subject = ShareInstance.dbUtil().getSubject(mySubject.getCid(), mySubject.getPid());
                        if (subject != null) {
                            mySubjectParent.setName(subject.getName());
                        } else {
                            mySubjectParent.setName("");
                        }
                        mySubjectParent.setAddTime(System.currentTimeMillis());
                        ShareInstance.dbUtil().addMySubjectParent(mySubjectParent);
                    }
                    // Redraws the list once the download has been recorded.
                    selectSubjectAdapter.notifyDataSetChanged();
                    break;
                // Sent after updateSubject has saved fresh subjects; the next step loads
                // question-type info.
                case HANDLE_SUBJECT:
                    getTxInfo();
                    break;
                // Closes any dialog and runs the handshake again.
                case REQUEST_ERROR:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    shakeHands();
                    break;
                case GO_TO_UPDATE_SUBJECT:
                    updateSubject();
                    break;
                // A subject refresh that produced nothing falls back to listing whatever is
                // already in the local database.
                case GET_SUBJECT_FAIL:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    loadData();
                    break;
            }
        }

    };

    /**
     * Without a network connection no handshake runs, and the screen works from local data alone.
     */
    private void loading() {
        if (Utils.isNetworkAvailable(this)) {
            shakeHands();
        }
    }

    /**
     * Checks with the server whether subject data is current. 10000 means current, with a warning
     * only if the local subject table is empty. 70001 means a refresh is needed: it starts at once
     * on Wi-Fi, otherwise after confirmation, and declining closes the activity. Any other code
     * only warns.
     */
    private void shakeHands() {
        ShareInstance.serviceAPI().shakeHands(new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Object response) {
                if (statusCode == 10000) {
                    if (ShareInstance.dbUtil().subjectIsEmpty()) {
                        ToastUtil.showTextToast(NewOfflineActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                    }
                } else if (statusCode == 70001) {
                    if (NetStatus.isWifi(NewOfflineActivity.this)) {
                        handler.obtainMessage(GO_TO_UPDATE_SUBJECT).sendToTarget();
                    } else {
                        AlertUtil.showAlert(NewOfflineActivity.this,
                                "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？", "更新科目信息",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        handler.obtainMessage(GO_TO_UPDATE_SUBJECT).sendToTarget();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        finish();
                                    }
                                });
                    }
                } else {
                    ToastUtil.showTextToast(NewOfflineActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String description, Object response) {
                // A failed handshake closes the activity only when there are no local subjects to
                // work with; otherwise the stored data stays usable.
                if (ShareInstance.dbUtil().subjectIsEmpty()) {
                    ToastUtil.showTextToast(NewOfflineActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                    finish();
                }
            }
        }, this);
    }

    /**
     * First step of the refresh chain (updateSubject, then HANDLE_SUBJECT, then getTxInfo, then
     * loadData). It reuses the shared dialog if one exists and sends the stored subject version to
     * the server.
     */
    private void updateSubject() {
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(this, "",
                    "更新课程信息中,请稍后..", false, false,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {

                        }
                    });
        } else {
            progressDialog.setMessage("更新课程信息中,请稍后..");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {

                }
            });
        }
        ShareInstance.serviceAPI().getSubjectInfo(ShareInstance.cache().getSubjectVersion(), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                final JSONObject result = (JSONObject) response;
                // The response is parsed and stored on a background thread; the result comes back
                // to the main thread as HANDLE_SUBJECT or GET_SUBJECT_FAIL.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            try {
                                JSONArray courseInfoArray = result.optJSONArray("subjects");
                                // Example response
                                // {"version":5,"subjects":[{"course_id":3,"course_name":"A","subjects":[{"sid":12,"psid":5,"name":"B","size":100}]}]}
                                // stores Course(3, "A") and Subject(cid 3, sid 12, pid 5, size
                                // 100), then saves version 5.
                                if (courseInfoArray != null && courseInfoArray.length() > 0) {
                                    List<Subject> subjects = new ArrayList<Subject>();
                                    for (int i = 0, len = courseInfoArray.length(); i < len; i++) {
                                        JSONObject temp = courseInfoArray.optJSONObject(i);
                                        if (temp == null) {
                                            continue;
                                        }
                                        int courseId = temp.optInt("course_id");
                                        Course course = new Course();
                                        course.setCid(courseId);
                                        course.setName(temp.optString("course_name"));
                                        // Each course row is written as soon as it is parsed, so
                                        // courses stay stored even if a later entry throws and the
                                        // subject table is left untouched.
                                        ShareInstance.dbUtil().addCourse(course);
                                        JSONArray subJsonArray = temp.optJSONArray("subjects");
                                        for (int j = 0, lenj = subJsonArray.length(); j < lenj; j++) {
                                            JSONObject temp2 = subJsonArray.optJSONObject(j);
                                            if (temp2 == null) {
                                                continue;
                                            }
                                            Subject subject = new Subject();
                                            int sid = temp2.optInt("sid", 0);
                                            int pid = temp2.optInt("psid", 0);
                                            int size = temp2.optInt("size", 0);
                                            subject.setCid(courseId);
                                            subject.setSid(sid);
                                            subject.setPid(pid);
                                            subject.setName(temp2.optString("name"));
                                            subject.setSize(size);
                                            subjects.add(subject);
                                        }
                                    }
                                    // The subject table is cleared and then refilled in one
                                    // transaction, only after every entry has been parsed without
                                    // an exception.
                                    ShareInstance.dbUtil().clearSubject();
                                    ShareInstance.dbUtil().getSubjectDao().insertOrReplaceInTx(subjects);
                                    // A response without "version" stores 10001.
                                    int subjectVersion = result.optInt("version", 10001);
                                    ShareInstance.cache().setSubjectVersion(subjectVersion);
                                    handler.obtainMessage(HANDLE_SUBJECT).sendToTarget();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A missing or empty "subjects" array or a parse exception leads here,
                            // and GET_SUBJECT_FAIL falls back to the existing local data.
                            handler.obtainMessage(GET_SUBJECT_FAIL).sendToTarget();
                        } else {
                            handler.obtainMessage(GET_SUBJECT_FAIL).sendToTarget();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, String description, Object response) {
                ToastUtil.showTextToast(NewOfflineActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                // A failed subject request closes the activity after the toast.
                finish();
            }

            @Override
            public void onProgress(int current, int total) {
                String progresses = "更新课程信息中,已完成:%2.0f%%";
                double progress = total > 0 ? (current * 1.0d / total) * 100 : -1;
                String progress1 = String.format(progresses, progress);
                progress1 += ",总共:" + FileUtil.getFileSize(total);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(progress1);
                }
            }
        });
    }

    /**
     * Last network step of the refresh chain: success closes the dialog and calls loadData to fill
     * the list; failure closes it and warns but leaves the activity open.
     */
    private void getTxInfo() {
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(this, "",
                    "更新题型信息中,请稍后..", false, false,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {

                        }
                    });
        } else {
            // A dialog reused from a download was created cancelable, so it is made non-cancelable
            // while this step runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("更新题型信息中,请稍后..");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {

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
            public void onFailure(int statusCode, String description, Object response) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                ToastUtil.showTextToast(NewOfflineActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
            }

            @Override
            public void onProgress(int current, int total) {
                String progresses = "更新题型信息中,已完成:%2.0f%%";
                double progress = total > 0 ? (current * 1.0d / total) * 100 : -1;
                String progress1 = String.format(progresses, progress);
                progress1 += ",总共:" + FileUtil.getFileSize(total);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(progress1);
                }
            }
        });
    }

}
