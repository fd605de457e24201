/*
 * Resolves the exam server from a service code and prepares local course data before opening the
 * main screen. onCreate either reuses a cached address and code id or waits for the user to enter
 * a code, which is looked up and stored; both paths reach setupService, which configures
 * HttpServiceAPI and then calls loading. When the subject table is empty, loading runs a handshake
 * whose status may start a subject download, parsed on a worker thread, followed by a
 * question-type download; otherwise it goes to login after a short delay. Steps hand off through
 * the main-thread handler's message codes and share one progressDialog field.
 */
package com.pelmenix.exam.enterprise.exam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.NewMainActivity;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.NetStatus;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Course;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.SharePreferencesUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置网络连接地址.
 */

public class EnterServiceCodeActivity extends AppCompatActivity {

    private Button buttonSetService;
    private EditText inputServiceCode;
    /**
     * One progress dialog shared by every step. Each step creates it only when the field is null
     * and otherwise rewrites its message. cancel() leaves the field set, so later steps reuse the
     * same instance.
     */
    private ProgressDialog progressDialog;

    private Context mContext;
    /**
     * Page name passed to MobclickAgent. onResume and onPause use the same value so that each page
     * start has a matching page end.
     */
    private final String mPageName = "EnterServiceCodeActivity";
    /**
     * Created in onCreate on the main thread, so messages sent from the worker thread in
     * updateSubject run their step on the UI thread.
     */
    private Handler handler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_service_code);
        mContext = this;

        // Message codes: 0 closes the dialog and goes to login, 1 fetches question types, 2 closes
        // the dialog and repeats the handshake, 3 downloads subjects.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        goToLogin();
                        break;
                    case 1:
                        getTxInfo();//获取题型信息.
                        break;
                    case 2:
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        shakeHands();
                        break;
                    case 3:
                        updateSubject();
                        break;
                }
            }
        };

        // When both a cached address and a code id exist, the input screen is skipped. If either
        // is empty, setUp wires the code entry button instead.
        if ((!TextUtils.isEmpty(ShareInstance.cache().getServiceAddress())) &&
                !TextUtils.isEmpty(ShareInstance.cache().getServiceCodeID())) {
            setupService(ShareInstance.cache().getServiceAddress(), ShareInstance.cache().getServiceCodeID());

            // The page view is reported with the cached second code, and only on this cached path.
            ShareInstance.serviceAPI().addPageView(ShareInstance.cache().getSecondCode());
        } else {
            setUp();
        }
    }

    /**
     * Waits two seconds, then opens NewMainActivity and finishes this screen so Back does not
     * return to it. onTick is empty, so the timer serves only as a 2000 ms delay.
     */
    private void goToLogin() {
        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent intent = null;

                intent = new Intent(EnterServiceCodeActivity.this, NewMainActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
    }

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
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu is enabled but empty.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 返回
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the code entry form. This path is taken only when the cache lacks a service address or
     * code id.
     */
    private void setUp() {
        setTitle("服务地址设置");
        inputServiceCode = (EditText) findViewById(R.id.inputServiceCode);
        buttonSetService = (Button) findViewById(R.id.buttonSetService);

        buttonSetService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String code = inputServiceCode.getText().toString();

                // An empty entry returns before any dialog is shown or any request is sent.
                if (TextUtils.isEmpty(code)) {
                    return;
                }

                // The dialog is shown before the request and stays open on success, because
                // setupService and the later steps reuse it. Only the failure branches below
                // cancel it.
                progressDialog = AlertUtil.showProgressDlg(EnterServiceCodeActivity.this, "", "请稍后..", false, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });

                progressDialog.setCancelable(false);
                ShareInstance.serviceAPI().getServiceInformation(code, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        super.onSuccess(statusCode, response);

                        // Only status 10000 stores the code and continues. Any other status shows
                        // a failure toast and closes the dialog, leaving the form open for another
                        // try.
                        if (statusCode == 10000) {
                            //保存code.
                            SharePreferencesUtil sp = new SharePreferencesUtil(EnterServiceCodeActivity.this);

                            // The entered code is saved under the key "code" in shared preferences
                            // before the follow-up requests run.
                            sp.doStoreString("code", code);
                            // The result of this request is not used here, and setupService below
                            // is called right away without waiting for it.
                            ShareInstance.serviceAPI().getSecondServiceUrl(code, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Object response) {
                                    super.onSuccess(statusCode, response);

                                }

                                @Override
                                public void onFailure(int statusCode, String message, Object response) {
                                    super.onFailure(statusCode, message, response);
                                }
                            });
                            // The address and id are read back from the cache, not from the
                            // response, so setupService gets whatever the cache holds at this
                            // point.
                            setupService(ShareInstance.cache().getServiceAddress(), ShareInstance.cache().getServiceCodeID());
                            ShareInstance.cache().getSecondCode();
                        } else {
                            ToastUtil.showTextToast(EnterServiceCodeActivity.this, "设置失败", ToastUtil.LENGTH_SHORT);
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message, Object response) {
                        super.onFailure(statusCode, message, response);
                        progressDialog.cancel();

                        // An empty failure message falls back to a generic network-error toast.
                        // Otherwise the handler's own message is shown as it is.
                        if (TextUtils.isEmpty(message)) {

                            ToastUtil.showTextToast(EnterServiceCodeActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.showTextToast(EnterServiceCodeActivity.this, message, ToastUtil.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onProgress(int done, int total) {
                        super.onProgress(done, total);
                    }
                });

            }

        });
    }

    /**
     * Turns on the home/up button in the action bar. onOptionsItemSelected turns a tap on it into
     * finish().
     */
    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Configures HttpServiceAPI with the address and id first, because the requests made by
     * loading follow it.
     */
    private void setupService(String baseAddress, String id)
    {
        HttpServiceAPI.setService(baseAddress, id);
        loading();
    }

    /**
     * Chooses between first-time data setup and going straight to login. An empty subject table
     * starts the handshake; otherwise goToLogin runs with no network call.
     */
    private void loading() {
        if (ShareInstance.dbUtil().subjectIsEmpty()) {
            // On the cached path no dialog exists yet, so one is created. On the code-entry path
            // the dialog from the button tap is reused with a new message.
            if (progressDialog == null) {
                progressDialog = AlertUtil.showProgressDlg(this, "", "初始化课程信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });
            } else {
                progressDialog.setMessage("初始化课程信息中,请稍后..");
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });
            }
            shakeHands();
        } else {
            goToLogin();
        }
    }

    private void shakeHands() {
        // The handshake status decides the next step. The activity itself is passed as the
        // request's context.
        ShareInstance.serviceAPI().shakeHands(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                // Status 10000 with an empty subject table leaves no data to work with, so the
                // dialog closes and the screen finishes. With subjects present, nothing further
                // happens here.
                if (statusCode == 10000) {
                    if (ShareInstance.dbUtil().subjectIsEmpty()) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        ToastUtil.showTextToast(EnterServiceCodeActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                        finish();
                    }
                } else if (statusCode == 70001) {
                    if (!NetStatus.isWifi(EnterServiceCodeActivity.this)) {
                        // The first listener sends message 3 to start the download. The second
                        // closes the screen without downloading.
                        AlertUtil.showAlert(EnterServiceCodeActivity.this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？", "更新科目信息", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.obtainMessage(3).sendToTarget();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else {
                        handler.obtainMessage(3).sendToTarget();
                    }
                } else {
                    // Any other status closes the dialog, shows a failure toast and finishes.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    ToastUtil.showTextToast(EnterServiceCodeActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Object response) {
                // A request failure ends the screen only when no local subjects exist. Otherwise
                // it is ignored and no next step is triggered.
                if (ShareInstance.dbUtil().subjectIsEmpty()) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    ToastUtil.showTextToast(EnterServiceCodeActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                    finish();
                }
            }
        }, this);
    }

    /**
     * Downloads the course and subject tree and rebuilds the subject table on a worker thread. It
     * then hands off to getTxInfo through message 1, or to login through message 0 when the data
     * is missing or unreadable.
     */
    private void updateSubject() {
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(this, "", "更新课程信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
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
        // The cached subject version is sent with the request; it is replaced only after a
        // successful rebuild below.
        ShareInstance.serviceAPI().getSubjectInfo(ShareInstance.cache().getSubjectVersion(), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                final JSONObject responseJson = (JSONObject) response;

                // Parsing and database writes run off the main thread. The next step is reached
                // only through the handler: message 1 on success, 0 otherwise.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseJson != null) {
                            try {
                                JSONArray ja = responseJson.optJSONArray("subjects");

                                // With no "subjects" array, an empty one, or an exception while
                                // parsing, message 0 is sent and the subject table keeps its old
                                // rows.
                                if (ja != null && ja.length() > 0) {
                                    //更新数据库.
                                    List<Subject> sl = new ArrayList<>();
                                    JSONObject jo;
                                    int i;
                                    int len = ja.length();

                                    // Each element is one course. The course row is written at
                                    // once through addCourse, while its subjects are only
                                    // collected into sl and written together after the loop.
                                    for (i = 0; i < len; i++) {
                                        jo = ja.optJSONObject(i);

                                        if (jo != null) {
                                            // optInt returns 0 when course_id is absent, so such a
                                            // course and all its subjects get cid 0.
                                            int cid = jo.optInt("course_id");

                                            Course course = new Course();

                                            course.setCid(cid);
                                            course.setName(jo.optString("course_name"));
                                            ShareInstance.dbUtil().addCourse(course);

                                            // A course without a "subjects" array yields null
                                            // here, and the length call throws. The catch below
                                            // then sends message 0; courses already passed to
                                            // addCourse remain written, while the subject table is
                                            // unchanged.
                                            JSONArray ja2 = jo.optJSONArray("subjects");
                                            JSONObject jo2;
                                            int j;
                                            int len2 = ja2.length();

                                            for (j = 0; j < len2; j++) {
                                                jo2 = ja2.optJSONObject(j);

                                                if (jo2 != null) {
                                                    Subject subject = new Subject();
                                                    // A missing sid, psid or size defaults to 0. psid is
                                                    // stored as the subject's pid.
                                                    int sid = jo2.optInt("sid", 0);
                                                    int pid = jo2.optInt("psid", 0);
                                                    int size = jo2.optInt("size", 0);

                                                    // Each subject takes the cid of the course it is
                                                    // nested under.
                                                    subject.setCid(cid);
                                                    subject.setSid(sid);
                                                    subject.setPid(pid);
                                                    subject.setName(jo2.optString("name"));
                                                    subject.setSize(size);
                                                    sl.add(subject);
                                                }
                                            }
                                        }
                                    }

                                    // Clearing first means that subjects absent from this response
                                    // do not survive. insertOrReplaceInTx then writes the whole
                                    // collected list in one call.
                                    ShareInstance.dbUtil().clearSubject();
                                    ShareInstance.dbUtil().getSubjectDao().insertOrReplaceInTx(sl);
                                    // A response without a version stores 10001 as the new subject
                                    // version.
                                    int version = responseJson.optInt("version", 10001);

                                    ShareInstance.cache().setSubjectVersion(version);
                                    // The return skips the message 0 below, so each run of this
                                    // thread sends exactly one message.
                                    handler.obtainMessage(1).sendToTarget();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.obtainMessage(0).sendToTarget();
                        } else {
                            handler.obtainMessage(0).sendToTarget();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, String message, Object response) {
                // A failed subject download closes both the dialog and the screen, unlike a
                // failure in getTxInfo, which keeps the screen open.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                ToastUtil.showTextToast(EnterServiceCodeActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onProgress(int done, int total) {
                double process_temp;

                // The percentage is done/total×100; for example, 512 of 2048 gives 25.0. A total
                // of 0 or less shows -1 instead of dividing by zero.
                if (total > 0) {
                    process_temp = done * 1.0 / total * 100;
                } else {
                    process_temp = -1;
                }

                StringBuilder builder = new StringBuilder();

                // %2.0f pads to at least two characters with no decimals, so 25.0 prints as "25"
                // and 5.0 as " 5". %% prints a literal percent sign, and FileUtil.getFileSize
                // formats the total.
                builder.append(String.format("更新课程信息中,已完成:%2.0f%%", process_temp)).append(",总共:").append(FileUtil.getFileSize(total));

                // Progress is written only to a dialog that is still showing, so updates that
                // arrive after cancel are dropped.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(builder.toString());
                }
            }
        });
    }

    /**
     * Last network step before login. It fetches all question types and, on any success callback
     * whatever its status code, cancels the dialog and calls goToLogin.
     */
    private void getTxInfo() {
        if (progressDialog == null) {
            progressDialog = AlertUtil.showProgressDlg(this, "", "更新题型信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });
        } else {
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

                goToLogin();
            }

            @Override
            public void onFailure(int statusCode, String message, Object response) {
                // Failure only shows a toast. The screen is not finished and no retry starts, so
                // the user stays here with the dialog closed.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

                ToastUtil.showTextToast(EnterServiceCodeActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
            }

            @Override
            public void onProgress(int done, int total) {
                double process_temp;

                // Same percentage rule as in updateSubject: for example, 1 of 4 shows "25", and a
                // total of 0 shows -1.
                if (total > 0) {
                    process_temp = done * 1.0 / total * 100;
                } else {
                    process_temp = -1;
                }

                StringBuilder builder = new StringBuilder();

                builder.append(String.format("更新题型信息中,已完成:%2.0f%%", process_temp)).append(",总共:").append(FileUtil.getFileSize(total));

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(builder.toString());
                }
            }
        });
    }

    /**
     * Registers an update listener. When an update is reported and the screen is still open, a
     * dialog offers to download from the AppBean's URL.
     */
    private void checkversion() {
        PgyUpdateManager.register(EnterServiceCodeActivity.this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                // A result that arrives after the screen is closed shows nothing.
                if (isFinishing()) {
                    return;
                }
                final AppBean appBean = getAppBeanFromString(result);
                new AlertDialog.Builder(EnterServiceCodeActivity.this)
                        .setTitle("更新")
                        .setMessage("有新版本了，需要更新吗？")
                        .setNegativeButton(
                                "更新",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startDownloadTask(
                                                EnterServiceCodeActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }).setPositiveButton("取消", null).show();

            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }
}
