/*
 * Lists the exam services a user can switch to, points the HTTP layer at the chosen one, and then
 * either opens MainActivity at once or first fetches course data. The local subject table decides
 * the path: with data, MainActivity opens directly; when empty, a handshake runs, then a subject
 * download, then a question-type download, and only then MainActivity. Each step starts from an
 * HTTP callback or from a message to the Handler, whose codes 0 to 3 pick the next step. Subject
 * JSON is parsed and stored on a worker thread, which reports back through that Handler. One
 * ProgressDialog field is shared by every step, which rewrite its message or create a new dialog.
 */
package com.pelmenix.exam.enterprise.exam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.NetStatus;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Course;
import com.pelmenix.exam.enterprise.db.Service;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceListActivity extends AppCompatActivity {

    /**
     * Reported to the analytics SDK in onPageStart and onPageEnd; both calls must use the same
     * name so the page visits pair up.
     */
    private final String mPageName = "ServiceListActivity";

    private Context mContext;

    private ListView listView;

    /**
     * Backs the ListView one to one, so a click position indexes it directly; after a successful
     * load index 0 is always the locally cached "my exam" service and the server's services
     * follow.
     */
    private List<Service> mData = new ArrayList<>();
    private ServiceListAdapter serviceListAdapter;
    /**
     * Shared by every step below; cancel() does not clear this field, so later steps usually find
     * it non-null and reuse it with a new message instead of creating a fresh dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Built with the activity, so handleMessage runs on the UI thread and the worker thread in
     * updateSubject can use it to return to the UI. The subject thread sends 0 and 1, and the
     * handshake sends 3.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://进入主页
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    Intent intent = new Intent(ServiceListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1://获取新题型类型数据
                    getTxInfo();
                    break;
                case 2://重新握手
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    shakeHands();
                    break;
                case 3://更新课程数据
                    updateSubject();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_service_list);
        setUp();
    }

    @Override
    public void onResume() {
        // The onPageStart/onResume pair here is matched by onPageEnd/onPause in onPause.
        super.onResume();

        //友盟自定义统计
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟自定义统计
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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes this screen like Back.
        if ((item.getItemId() == android.R.id.home)) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUp(){
        setTitle("其他考试");
        // The adapter holds a reference to mData, so later changes to that list show after
        // notifyDataSetChanged.
        serviceListAdapter = new ServiceListAdapter(this,R.layout.list_item_service_list,mData);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        listView.setAdapter(serviceListAdapter);
        // Not cancelable, so the user cannot leave the loading state by touching outside or
        // pressing Back until a callback cancels it.
        progressDialog = AlertUtil.showProgressDlg(ServiceListActivity.this,"","请稍后..",false,false,new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        progressDialog.setCancelable(false);

        //获取服务列表
        ShareInstance.serviceAPI().getServiceList(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                super.onSuccess(statusCode, object);
                // Only status 10000 counts as success; any other code, or a null payload, leaves
                // the list as it was and shows a toast. The dialog is cancelled in every branch.
                if(statusCode == 10000){
                    if(object!=null) {
                        mData.clear();
                        // The response handler is expected to hand over a list of Service objects
                        // here.
                        List<Service> list = (List<Service>) object;
                        // Rebuilt on each success: if the server returns 3 services, mData ends up
                        // with 4 entries, the first built from the cached own service ID and
                        // address.
                        Service service = new Service(ShareInstance.cache().getMyServiceCodeID(),"我的考试",ShareInstance.cache().getMyServiceAddress());
                        mData.add(service);
                        mData.addAll(list);
                        serviceListAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.showTextToast(ServiceListActivity.this, "获取服务列表失败", ToastUtil.LENGTH_SHORT);
                    }
                }else{
                    ToastUtil.showTextToast(ServiceListActivity.this,"获取服务列表失败", ToastUtil.LENGTH_SHORT);
                }

                progressDialog.cancel();
            }

            @Override
            public void onFailure(int error, String msg, Object object) {
                super.onFailure(error, msg, object);
                progressDialog.cancel();
                // A null or empty message from the network layer falls back to a generic
                // network-error text.
                if(TextUtils.isEmpty(msg)){
                    ToastUtil.showTextToast(ServiceListActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                }else{
                    ToastUtil.showTextToast(ServiceListActivity.this, msg, ToastUtil.LENGTH_SHORT);
                }

            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Turns on the home-as-up arrow, whose clicks arrive in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void setActionBar() {
        // Get the support action bar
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


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selected ID and address go into the cache first and are read back from it, so
            // the choice stays stored for later screens as well as being passed to setupService.
            Service service = mData.get(position);
            ShareInstance.cache().setServiceCodeID(service.getService_code_id());
            ShareInstance.cache().setServiceAddress(service.getService_address());

            setupService(ShareInstance.cache().getServiceAddress(), ShareInstance.cache().getServiceCodeID());
        }
    };

    // item 长按
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so it does nothing and a normal click is not
            // fired afterwards.
            return true;
        }
    };

    /**
     * Reuses the shared dialog when present. setService must run before loading, so that the
     * handshake and downloads it may start reach the newly selected server.
     */
    private void setupService(String serviceAddress, String serviceCodeID){
        if(progressDialog == null){
            progressDialog = AlertUtil.showProgressDlg(ServiceListActivity.this,"","设置中,请稍后..",false,false,new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }else{
            progressDialog.setMessage("设置中,请稍后..");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        HttpServiceAPI.setService(serviceAddress, serviceCodeID);

        //加载
        loading();
    }

    //加载
    private void loading() {
        //检查是否内置数据库包含数据
        boolean subjectIsEmpty = ShareInstance.dbUtil().subjectIsEmpty();
        if(subjectIsEmpty){
            if(progressDialog == null){
                progressDialog = AlertUtil.showProgressDlg(ServiceListActivity.this,"","初始化课程信息中,请稍后..",false,false,new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }else{
                progressDialog.setMessage("初始化课程信息中,请稍后..");
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
            shakeHands();
        }else{
            if(progressDialog == null){
                progressDialog = AlertUtil.showProgressDlg(ServiceListActivity.this,"","设置中,请稍后..",false,false,new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }else{
                progressDialog.setMessage("设置中,请稍后..");
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
            Intent intent = new Intent(ServiceListActivity.this, MainActivity.class);
            startActivity(intent);
            // The dialog message set just above is replaced and then cancelled straight away on
            // this path.
            progressDialog.cancel();
            finish();
        }
    }

    //握手
    private void shakeHands() {
        // Outcome by status: 10000 closes the dialog and finishes only when the subject table is
        // still empty, otherwise the list stays open. 70001 leads to a subject download. Any other
        // code shows a toast and finishes.
        ShareInstance.serviceAPI().shakeHands(new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Object object) {
                if(statusCode == 10000){
                    progressDialog.cancel();
                    //检查是否内置数据库包含数据
                    boolean subjectIsEmpty = ShareInstance.dbUtil().subjectIsEmpty();
                    if(subjectIsEmpty){
                        ToastUtil.showTextToast(ServiceListActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                        finish();
                    }
                } else if (statusCode == 70001) {
                    // On Wi-Fi the download starts at once; otherwise the dialog is closed and the
                    // user confirms first. The positive button posts message 3 and the negative
                    // button finishes the activity.
                    if (NetStatus.isWifi(ServiceListActivity.this)) {
                        handler.obtainMessage(3).sendToTarget();
                    } else {
                        progressDialog.cancel();
                        AlertUtil.showAlert(ServiceListActivity.this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？",
                                "更新科目信息",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        handler.obtainMessage(3).sendToTarget();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }
                        );
                    }
                }else{
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    ToastUtil.showTextToast(ServiceListActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                    finish();
                }
            }

            @Override
            public void onFailure(int error, String msg, Object object) {
                //检查是否内置数据库包含数据
                boolean subjectIsEmpty = ShareInstance.dbUtil().subjectIsEmpty();
                // Failure closes the screen only when there is still no local subject data; with
                // data present, nothing here changes.
                if(subjectIsEmpty){
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    ToastUtil.showTextToast(ServiceListActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                    finish();
                }
            }
        }, ServiceListActivity.this);
    }

    //获取最新科目信息
    private void updateSubject() {
        if(progressDialog == null){
            progressDialog = AlertUtil.showProgressDlg(ServiceListActivity.this,"","更新课程信息中,请稍后..",false,false,new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }else{
            progressDialog.setMessage("更新课程信息中,请稍后..");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        // Sends the cached subject version. onSuccess ignores statusCode and passes the payload to
        // a worker thread, so parsing and database writes stay off the UI thread.
        ShareInstance.serviceAPI().getSubjectInfo(ShareInstance.cache().getSubjectVersion(),new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                // Captured by the Runnable below, so it must stay effectively final.
                JSONObject response = (JSONObject)object;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONArray jsonSubjectArray = response.optJSONArray("subjects");
                                // A missing or empty "subjects" array skips all database changes
                                // and ends with message 0, which opens MainActivity anyway.
                                if (jsonSubjectArray != null && jsonSubjectArray.length() > 0) {
                                    List<Subject> list = new ArrayList<>();

                                    JSONObject jsonItem = null;
                                    //课程id
                                    int cid = 0;
                                    //课程名
                                    String cname = "";
                                    //科目id
                                    int sid = 0;
                                    //父模块
                                    int psid = 0;
                                    //题目数
                                    int size = 0;
                                    // Each outer entry is a course with course_id, course_name and
                                    // its own nested "subjects" array. Each course is written to
                                    // the database as soon as it is read, while its subjects are
                                    // only collected in list.
                                    for (int i = 0, len = jsonSubjectArray.length(); i < len; i++) {
                                        jsonItem = jsonSubjectArray.optJSONObject(i);
                                        if (jsonItem != null) {
                                            cid = jsonItem.optInt("course_id");
                                            cname = jsonItem.optString("course_name");

                                            Course course = new Course();
                                            course.setCid(cid);
                                            course.setName(cname);
                                            ShareInstance.dbUtil().addCourse(course);

                                            JSONArray jsonSubject = jsonItem.optJSONArray("subjects");
                                            JSONObject jsonSubjectItem = null;
                                            // A course without a nested "subjects" array leaves
                                            // jsonSubject null. The exception that follows is
                                            // caught below and the flow ends with message 0, after
                                            // the courses already added have been kept.
                                            for (int j = 0, lenj = jsonSubject.length(); j < lenj; j++) {
                                                jsonSubjectItem = jsonSubject.optJSONObject(j);
                                                if (jsonSubjectItem != null) {

                                                    Subject subject = new Subject();
                                                    // Missing sid, psid or size fields become 0; each
                                                    // subject is tied to the course ID of the outer
                                                    // entry it sits in.
                                                    sid = jsonSubjectItem.optInt("sid",0);
                                                    psid = jsonSubjectItem.optInt("psid",0);
                                                    size = jsonSubjectItem.optInt("size",0);

                                                    subject.setCid(cid);
                                                    subject.setSid(sid);
                                                    subject.setPid(psid);
                                                    subject.setName(jsonSubjectItem.optString("name"));
                                                    subject.setSize(size);

                                                    list.add(subject);
                                                }
                                            }
                                        }
                                    }
                                    // The old subjects are removed only after the whole array has
                                    // been parsed, and the new list is written in a single
                                    // transaction. An exception during parsing therefore leaves
                                    // the previous subject rows in place.
                                    ShareInstance.dbUtil().clearSubject();
                                    ShareInstance.dbUtil().getSubjectDao().insertOrReplaceInTx(list);
                                    // Falls back to 10001 when the response has no version; the
                                    // stored value is what the next getSubjectInfo call sends.
                                    int version = response.optInt("version", 10001);
                                    ShareInstance.cache().setSubjectVersion(version);
                                    // Message 1 continues the chain with getTxInfo; the return
                                    // skips the message 0 below, which would otherwise open
                                    // MainActivity a second time.
                                    handler.obtainMessage(1).sendToTarget();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached after a caught exception or an empty subject array; either
                            // way the user moves on to MainActivity.
                            handler.obtainMessage(0).sendToTarget();
                        } else {
                            handler.obtainMessage(0).sendToTarget();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int error, String msg, Object object) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                ToastUtil.showTextToast(ServiceListActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25, formatted as "25%". The width
                // of 2 pads a single digit, so 5 becomes " 5%". When totalSize is 0 or less, -1 is
                // formatted instead, giving "-1%".
                final String message = "更新课程信息中,已完成:" + String.format("%2.0f%%", totalSize > 0 ? ((double) bytesWritten * 1.0 / (double) totalSize) * 100 : -1)
                        + ",总共:" + FileUtil.getFileSize(totalSize);
                // If the dialog is no longer visible, for example after the handshake cancelled it
                // before the Wi-Fi prompt, a new dialog is created so progress is still shown.
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.setMessage(message);
                }else{
                    progressDialog = AlertUtil.showProgressDlg(ServiceListActivity.this,"",message,false,false,new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                }
            }
        });
    }
    //更新新题型信息
    private void getTxInfo() {
        if(progressDialog == null){
            progressDialog = AlertUtil.showProgressDlg(ServiceListActivity.this,"","更新题型信息中,请稍后..",false,false,new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }else{
            // The shared dialog may have been created elsewhere, so cancelling is switched off
            // again here.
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
            public void onSuccess(int statusCode, Object object) {
                if(progressDialog != null){
                    progressDialog.cancel();
                }
                Intent intent = new Intent(ServiceListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int error, String msg, Object object) {

                if(progressDialog != null){
                    progressDialog.cancel();
                }
                ToastUtil.showTextToast(ServiceListActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Same percentage formula as in updateSubject. Unlike there, progress is shown
                // only while the dialog is visible, and no new dialog is created.
                final String message = "更新题型信息中,已完成:" + String.format("%2.0f%%", totalSize > 0 ? ((double) bytesWritten * 1.0 / (double) totalSize) * 100 : -1)
                        + ",总共:" + FileUtil.getFileSize(totalSize);
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.setMessage(message);
                }
            }
        });
    }
}
