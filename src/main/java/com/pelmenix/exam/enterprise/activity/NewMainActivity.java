/*
 * Runs the app's main screen: a four-tab pager with two header bars, plus startup work that checks
 * app versions, initializes SDKs and syncs course data with the server. onCreate binds views and
 * builds the pager, then reaches startApp either directly or after camera and storage permissions
 * are granted. startApp starts shakeHands, whose status code decides between uploading local
 * counters, downloading subjects, or closing the screen. Background results come back through
 * handler, whose message codes chain shakeHands to updateSubject to getTxInfo. One progressDialog
 * is reused along that chain, and a login check gates each tab tap and the scan and message
 * buttons.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.adapter.FragmentAdapter;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.NetStatus;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Course;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.entity.AppVersion;
import com.pelmenix.exam.enterprise.fragment.InformationLibraryFragment;
import com.pelmenix.exam.enterprise.fragment.PartyBuildFragment;
import com.pelmenix.exam.enterprise.fragment.PersonalCenterFragment;
import com.pelmenix.exam.enterprise.fragment.PointFragment;
import com.pelmenix.exam.enterprise.fragment.QuestionBankFragment;
import com.pelmenix.exam.enterprise.fragment.TrainingCourseFragment;
import com.pelmenix.exam.enterprise.guide.GuideActivity;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;
import com.pelmenix.exam.enterprise.util.SharePreferencesUtil;
import com.pelmenix.exam.enterprise.view.NoScrollViewPager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main screen activity; it is also the click listener that init registers on the four tab layouts
 * and the three header buttons.
 */
public class NewMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Time of the last back press that showed the exit notice; starting at 0 means the first press
     * always falls outside the 2000 ms window.
     */
    private long lastExitTime = 0;

    /**
     * One dialog shared by startApp, updateSubject and getTxInfo: each creates it only when null
     * and otherwise rewrites its message, and handler code 2, getTxInfo's callbacks and onDestroy
     * cancel it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to this in onCreate; the analytics pause, resume and kill calls read it.
     */
    private Context mContext;

    /**
     * title1 is the header shown on tab 0, holding the scan and message buttons; title2 is the
     * text header used for tabs 1 to 3.
     */
    private RelativeLayout title1, title2;
    private ImageView mainScan, mainMessage, mainBack, img1, img2, img3, img4;
    private TextView mainTitleText, textView1, textView2, textView3, textView4;

    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;

    private int REQUEST_CODE_SCAN = 111;

    /**
     * Request code passed to startActivityForResult in scanPermissions and matched in
     * onActivityResult to pick out scan results.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Receives the update-URL message from appInfo; it is assigned in onCreate before appInfo
     * runs, because appInfo's success callback sends to it.
     */
    Handler toUrlHandler;

    /**
     * Default-constructed handler created along with the activity, so work posted from the
     * download thread and network callbacks runs on the UI thread. Code 0 closes the screen, 1
     * runs getTxInfo, 2 cancels the dialog and repeats the handshake, 3 runs updateSubject.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    NewMainActivity.this.finish();
                    break;
                case 2:
                    if (NewMainActivity.this.progressDialog != null) {
                        NewMainActivity.this.progressDialog.cancel();
                    }
                    NewMainActivity.this.shakeHands();
                    break;
                case 3:
                    NewMainActivity.this.updateSubject();
                    break;
                // Case 1 has no break and falls into default, which does nothing more.
                case 1:
                    NewMainActivity.this.getTxInfo();
                default:
                    break;
            }
        }
    };

    /**
     * Returns the installed versionCode from the package manager, or 0 if the package lookup
     * fails; appInfo compares the server's APK version against this number.
     */
    public int getVersion() {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            versionCode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Posts the service code saved under "code" in preferences and stores the returned data as a
     * string under "examOnOff". A nonzero code, a null data field or a failed request leaves the
     * stored value as it was.
     */
    public void examOnOff() {
        final SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(this);
        String urlStr = Resource.appUrl + "address/findOnOff";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serviceCode", sharePreferencesUtil.doSearchString("code"));
        RequestManager.getInstance().requestPostByAsyn(urlStr, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String url) {
                DataResult dataResult = JSON.parseObject(url, DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    if (dataResult.getData() != null) {
                        sharePreferencesUtil.doStoreString("examOnOff", dataResult.getData().toString());
                    }
                }
            }

            @Override
            public void onRequestFailed(String failuer) {
            }
        });
    }

    /**
     * Asks the server, with the token header, for the latest version record of app name "ykt". For
     * a server androidApkVersion of 12 and an installed versionCode of 11 the APK URL goes to
     * toUrlHandler and the update dialog appears; a server value of 11 or lower does nothing.
     */
    public void appInfo() {
        String urlStr = Resource.appUrl + "appversion/findAppVersion";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appName", "ykt");
        RequestManager.getInstance().addToken(this).requestPostByAsyn(urlStr, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);

                // Both a null data field and an empty string stop the check before any parsing of
                // AppVersion.
                if (dataResult.getCode() == 0 && (dataResult.getData() != null && !dataResult.getData().equals(""))) {
                    AppVersion appVersion = JSON.parseObject(dataResult.getData().toString(), AppVersion.class);
                    if (appVersion.getAndroidApkVersion() > getVersion()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data", appVersion.getAndroidApkUrl());
                        Message msg1 = new Message();
                        msg1.setData(bundle);
                        // The message carries no what code; toUrlHandler reads only the "data"
                        // entry of the bundle.
                        toUrlHandler.sendMessage(msg1);
                    }
                }
            }

            @Override
            public void onRequestFailed(String failuer) {
                System.out.println(failuer);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_main);

        mContext = this;

        // init must run first: it binds viewPager, which initViewPager configures, and it calls
        // selectViewPage(0), which needs every tab view bound.
        init();

        initViewPager();

        // On Android 6.0 and above, startApp(), with the version check, SDK setup and data
        // handshake, is reached only from this granted callback; a denial does nothing. Older
        // versions call it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startApp();
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    })
                    .start();
        } else {
            startApp();
        }

        // Builds the update prompt for the URL in the message bundle. Cancel finishes the
        // activity, confirm opens the URL with ACTION_VIEW, and touches outside the dialog do not
        // close it.
        toUrlHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().get("data").toString();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(NewMainActivity.this);
                builder1.setTitle("版本更新");
                builder1.setMessage("检测到新版本，是否更新，取消将退出APP");
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewMainActivity.this.finish();
                    }
                });
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                AlertDialog dialog1 = builder1.create();
                dialog1.setCanceledOnTouchOutside(false);
                // Returning true for a non-repeating back key consumes it, so back cannot dismiss
                // the dialog and the user has to pick one of the two buttons.
                dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0;
                    }
                });
                dialog1.show();
            }
        };
        // Called only after toUrlHandler is assigned above; appInfo's success callback sends to
        // it, so calling appInfo earlier could deliver to a null handler.
        appInfo();
        examOnOff();
    }

    /**
     * Returns true and redirects when not logged in: it opens NewSignInActivity, shows a toast and
     * finishes this screen, so callers run their own action only when it returns false.
     */
    private boolean goTOLogin() {
        if (!ShareInstance.cache().isLogin()) {
            startActivity(new Intent(this, NewSignInActivity.class));
            ToastUtil.showTextToast(this, "请先登录", Toast.LENGTH_SHORT);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Binds the header, pager and tab views, wires the four tab layouts and three header buttons
     * to onClick, then highlights tab 0.
     */
    private void init() {
        title1 = (RelativeLayout) findViewById(R.id.title1);
        mainScan = (ImageView) findViewById(R.id.main_scan);
        mainMessage = (ImageView) findViewById(R.id.main_message);
        title2 = (RelativeLayout) findViewById(R.id.title2);
        mainBack = (ImageView) findViewById(R.id.main_back);
        mainTitleText = (TextView) findViewById(R.id.main_title_text);
        mainScan.setOnClickListener(this);
        mainMessage.setOnClickListener(this);
        mainBack.setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.home_viewpager);
        viewPager.setNoScroll(true);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
        textView4 = (TextView) findViewById(R.id.text4);
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        findViewById(R.id.layout4).setOnClickListener(this);

        selectViewPage(0);
    }


    /**
     * Six fragments are built but only four go into the pager, so pages 0 to 3 are question bank,
     * information library, points and personal center, matching layout1 to layout4.
     */
    private void initViewPager() {

        QuestionBankFragment questionBankFragment = new QuestionBankFragment();
        InformationLibraryFragment informationLibraryFragment = new InformationLibraryFragment();
        TrainingCourseFragment trainingCourseFragment = new TrainingCourseFragment();
        PartyBuildFragment partyBuildFragment = new PartyBuildFragment();
        PointFragment pointFragment = new PointFragment();
        PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(questionBankFragment);
        fragments.add(informationLibraryFragment);
        fragments.add(pointFragment);
        fragments.add(personalCenterFragment);
        // An offscreen limit equal to the page count, 4, keeps every page's fragment alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps the tab bar and header in step with whatever page the pager lands on;
            // positions outside 0 to 3 are ignored.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        selectViewPage(0);
                        break;
                    case 1:
                        selectViewPage(1);
                        break;
                    case 2:
                        selectViewPage(2);
                        break;
                    case 3:
                        selectViewPage(3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Each tab and the scan and message buttons act only when goTOLogin returns false. The back
     * arrow sets the status bar color only for a logged-in user, but returns the pager to page 0
     * in either case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout1:
                if (!goTOLogin()) {
                    selectViewPage(0);
                }
                break;
            case R.id.layout2:
                if (!goTOLogin()) {
                    selectViewPage(1);
                }
                break;
            case R.id.layout3:
                if (!goTOLogin()) {
                    selectViewPage(2);
                }
                break;
            case R.id.layout4:
                if (!goTOLogin()) {
                    selectViewPage(3);
                }
                break;
            case R.id.main_scan:
                if (!goTOLogin()) {
                    scanPermissions();
                }
                break;
            case R.id.main_message:
                if (!goTOLogin()) {
                    startActivity(new Intent(NewMainActivity.this, NewPushActivity.class));
                }
                break;
            case R.id.main_back:
                if (!goTOLogin()) {
                    StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
                }
                viewPager.setCurrentItem(0, true);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four icons and labels to the unselected look and the header and status bar to
     * title_bg, then highlights only the chosen tab. Position 0 shows title1; positions 1 to 3
     * show title2 with their own title text, and position 2 also recolors title2 with colorAccent.
     * Any other position leaves every tab unselected.
     */
    private void selectViewPage(int position) {
        img1.setImageResource(R.mipmap.question_bank_unselect);
        img2.setImageResource(R.mipmap.information_library_unselect);
        img3.setImageResource(R.mipmap.training_course_unselect);
        img4.setImageResource(R.mipmap.personal_center_unselect);

        textView1.setTextColor(getResources().getColor(R.color.hint_color));
        textView2.setTextColor(getResources().getColor(R.color.hint_color));
        textView3.setTextColor(getResources().getColor(R.color.hint_color));
        textView4.setTextColor(getResources().getColor(R.color.hint_color));

        title2.setBackgroundColor(getResources().getColor(R.color.title_bg));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        switch (position) {
            case 0:
                title1.setVisibility(View.VISIBLE);
                title2.setVisibility(View.GONE);
                viewPager.setCurrentItem(0, false);
                img1.setImageResource(R.mipmap.question_bank_select);
                textView1.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.VISIBLE);
                mainTitleText.setText("技术资料");
                viewPager.setCurrentItem(1, false);
                img2.setImageResource(R.mipmap.information_library_select);
                textView2.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                title2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.VISIBLE);
                mainTitleText.setText("学习成果");
                viewPager.setCurrentItem(2, false);
                img3.setImageResource(R.mipmap.training_course_select);
                textView3.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 3:
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.VISIBLE);
                mainTitleText.setText("个人中心");
                viewPager.setCurrentItem(3, false);
                img4.setImageResource(R.mipmap.personal_center_select);
                textView4.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            default:
                break;
        }
    }

    /**
     * Requests the camera and storage permission groups; once granted it opens CaptureActivity for
     * a result under REQUEST_CODE, and a denial does nothing.
     */
    private void scanPermissions() {
        // 申请多个权限。
        AndPermission.with(this)
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(NewMainActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }

    /**
     * 二维码扫描回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under REQUEST_CODE is handled. The first letter of the scan
        // text picks the action: "b" followed by at least one character registers the user with
        // the rest, so "b8f2a" sends "8f2a"; a lone "b" and any "q" text do nothing, and null text
        // shows a failure toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                //获取到扫描的结果
                String content = data.getExtras().getString("qr_scan_result");
                System.out.println("扫描结果为：" + content);
                if (content != null) {
                    if (content.startsWith("b")) {        //验证该二维码是否为学员注册二维码
                        if (content.length() > 1) {
                            studentRegistration(content.substring(1, content.length()));
                        }
                    } else if (content.startsWith("q")) {

                    }
                } else {
                    Toast.makeText(this, "识别二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 注册考试人员，一扫成功
     */
    private void studentRegistration(String uuid) {
        // Sends the logged-in user's uid as a string together with the scanned id. Code 10000
        // shows the response text as a toast and 10001 a server-error toast; other codes show
        // nothing here, and a failure only calls the base handler.
        ShareInstance.serviceAPI().studentRegistration(ShareInstance.cache().getUserInfo().getUid() + "", uuid, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object response) {
                super.onSuccess(code, response);
                if (code == 10000) {
                    ToastUtil.showTextToast(NewMainActivity.this, (String) response, ToastUtil.LENGTH_SHORT);
                } else if (code == 10001) {
                    ToastUtil.showTextToast(NewMainActivity.this, "服务器异常", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String content, Object response) {
                super.onFailure(code, content, response);
            }
        });
    }

    /**
     * Registers the update check, initializes the SMS and analytics SDKs, then starts the
     * handshake. With no stored subjects the shared progress dialog is shown, or reused with a new
     * message, before the handshake, since the subject download that may follow keeps using it.
     * Both branches call shakeHands.
     */
    private void startApp() {
        checkversion();
        initSMS();
        initUmeng();
        if (ShareInstance.dbUtil().subjectIsEmpty()) {
            if (this.progressDialog == null) {
                this.progressDialog = AlertUtil.showProgressDlg(this, "", "初始化课程信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            } else {
                this.progressDialog.setMessage("初始化课程信息中,请稍后..");
                this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            }
            shakeHands();
        } else {
            shakeHands();
        }

        // On first run the files under the API directory and the question, error-question and
        // favorite tables are cleared before the guide screen opens, while the handshake started
        // above proceeds on its own.
        if (ShareInstance.cache().isFirstRun()) {
            FileUtil.deleteDirectory("/" + HttpServiceAPI.getDir() + "/");
            ShareInstance.dbUtil().clearQuestion();
            ShareInstance.dbUtil().clearErrorQuestion();
            ShareInstance.dbUtil().clearFavorite();
            startActivity(new Intent(this, GuideActivity.class));
        }
        System.out.println(HttpServiceAPI.getSecondUrl());
    }

    /**
     * Registers with the update manager; when an update is found and the activity is not
     * finishing, a dialog offers it. The button labelled as update is the negative button and
     * starts downloading the URL parsed into an AppBean; the other button only closes the dialog.
     */
    private void checkversion() {
        PgyUpdateManager.register(NewMainActivity.this,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {
                        // A result that arrives after the screen is closed shows nothing.
                        if (isFinishing()) {
                            return;
                        }
                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        new AlertDialog.Builder(NewMainActivity.this)
                                .setTitle("更新")
                                .setMessage("有新版本了，需要更新吗？")
                                .setNegativeButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startDownloadTask(
                                                NewMainActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });
    }

    /**
     * Cancels the shared dialog so it is not left attached to the destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }

    private void initSMS() {
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    }

    /**
     * Sets the update channel from the cached service code ID, turns off automatic activity
     * duration tracking and runs the update check; onResume and onPause report this screen to
     * analytics themselves.
     */
    private void initUmeng() {
        UmengUpdateAgent.setChannel(ShareInstance.cache().getServiceCodeID());
        MobclickAgent.openActivityDurationTrack(false);
        UmengUpdateAgent.update(this);
    }

    /**
     * Asks the server about local data and lets the status code pick the next step. 10000 uploads
     * counters and closes the screen only if the subject table is still empty. 70001 uploads
     * counters and queues updateSubject, after a confirmation when not on Wi-Fi. Any other code
     * shows a toast and closes the screen.
     */
    private void shakeHands() {
        ShareInstance.serviceAPI().shakeHands(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                if (statusCode == 10000) {      //更新数据成功
                    updateRecord();
                    if (ShareInstance.dbUtil().subjectIsEmpty()) {
                        ToastUtil.showTextToast(NewMainActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                        NewMainActivity.this.finish();
                    }
                } else if (statusCode == 70001) {   //更新新版本数据
                    updateRecord();
                    if (NetStatus.isWifi(NewMainActivity.this)) {
                        // Posting code 3 runs updateSubject from handler's queue on the main
                        // thread rather than inside this callback.
                        handler.obtainMessage(3).sendToTarget();
                    } else {
                        // Off Wi-Fi the user confirms first: confirming queues the same download,
                        // declining closes the screen.
                        AlertUtil.showAlert(
                                NewMainActivity.this,
                                "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？",
                                "更新科目信息",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        handler.obtainMessage(3).sendToTarget();
                                    }
                                },
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        NewMainActivity.this.finish();
                                    }
                                });
                    }
                } else {
                    ToastUtil.showTextToast(NewMainActivity.this, "更新数据失败", ToastUtil.LENGTH_SHORT);
                    NewMainActivity.this.finish();
                }
            }

            // A failed handshake closes the screen only when no subjects are stored; with stored
            // subjects the app keeps running on local data.
            @Override
            public void onFailure(int statusCode, String error, Object content) {
                if (ShareInstance.dbUtil().subjectIsEmpty()) {
                    ToastUtil.showTextToast(NewMainActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                    NewMainActivity.this.finish();
                }
            }
        }, this);
    }

    /**
     * Downloads subject data for the cached subject version. Parsing and database writes run on a
     * new thread, and outcomes return through handler as code 1 (stored) or 0 (null response). An
     * empty or missing subjects array, or an exception, stores nothing and posts code 1 too, so the
     * stored subjects are kept.
     */
    private void updateSubject() {
        if (this.progressDialog == null) {
            this.progressDialog = AlertUtil.showProgressDlg(this, "", "更新课程信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
        } else {
            this.progressDialog.setMessage("更新课程信息中,请稍后..");
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        // Sends the cached subject version; the response is parsed on a new thread so the database
        // writes stay off the UI thread.
        ShareInstance.serviceAPI().getSubjectInfo(ShareInstance.cache().getSubjectVersion(), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                final JSONObject object = (JSONObject) response;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (object != null) {
                            try {
                                // Example: a response with version 5 and one entry for course_id 3
                                // holding one subject with sid 7, psid 0 and size 40 adds course
                                // 3, builds one subject with cid 3, sid 7, pid 0 and size 40, and
                                // stores version 5.
                                JSONArray array = object.optJSONArray("subjects");
                                if (array != null && array.length() > 0) {
                                    List<Subject> subjects = new ArrayList<>();
                                    for (int i = 0, len = array.length(); i < len; i++) {
                                        JSONObject js = array.optJSONObject(i);
                                        if (js != null) {
                                            int cid = js.optInt("course_id");
                                            Course course = new Course();
                                            course.setCid(cid);
                                            course.setName(js.optString("course_name"));
                                            // Courses are written one at a time as entries are
                                            // read, while subjects are gathered and written only
                                            // after the whole array is read, so an exception
                                            // midway leaves earlier courses stored and the old
                                            // subjects in place.
                                            ShareInstance.dbUtil().addCourse(course);
                                            JSONArray sub = js.optJSONArray("subjects");
                                            for (int j = 0, length = sub.length(); j < length; j++) {
                                                JSONObject js2 = sub.optJSONObject(j);
                                                if (js2 != null) {
                                                    Subject subject = new Subject();
                                                    int sid = js2.optInt("sid", 0);
                                                    int pid = js2.optInt("psid", 0);
                                                    int size = js2.optInt("size", 0);

                                                    subject.setCid(cid);
                                                    subject.setSid(sid);
                                                    subject.setPid(pid);
                                                    subject.setName(js2.optString("name"));
                                                    subject.setSize(size);
                                                    subjects.add(subject);
                                                }
                                            }
                                        }
                                    }
                                    // The subject table is emptied and then refilled from the new
                                    // list in one transaction, so subjects absent from the
                                    // response are dropped.
                                    ShareInstance.dbUtil().clearSubject();  //删除科目信息
                                    ShareInstance.dbUtil().getSubjectDao().insertOrReplaceInTx(subjects);   //更新科目信息
                                    // A response without a version field stores 10001 as the
                                    // subject version.
                                    int version = object.optInt("version", 10001);    //设置科目信息版本号
                                    ShareInstance.cache().setSubjectVersion(version);
                                    // Code 1 continues the chain with getTxInfo on the main
                                    // thread; return skips the fallback post below.
                                    handler.obtainMessage(1).sendToTarget();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.obtainMessage(1).sendToTarget();
                        } else {
                            handler.obtainMessage(0).sendToTarget();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, String error, Object content) {
                // Unlike shakeHands, a failed subject download closes the screen even when
                // subjects are already stored.
                ToastUtil.showTextToast(NewMainActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
                NewMainActivity.this.finish();
            }

            // Example: progress 512 of all 2048 gives 25.0, shown as 25% followed by the total
            // size from FileUtil; a total of zero or less leaves num at -1. The text changes only
            // while the dialog is showing.
            @Override
            public void onProgress(int progress, int all) {
                String msg = "更新课程信息中,";
                double num = -1d;
                if (all > 0) {
                    num = progress * 1.0d / all * 100;
                }
                msg = msg + String.format("已完成:%2.0f%%", num);
                msg = msg + ",总共:" + FileUtil.getFileSize(all);
                if (NewMainActivity.this.progressDialog != null && NewMainActivity.this.progressDialog.isShowing()) {
                    NewMainActivity.this.progressDialog.setMessage(msg);
                }
            }
        });
    }

    /**
     * Turns on JPush debug mode and initializes it with this activity.
     */
    private void registerXG() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Uploads locally kept counters when logged in. Browse, mock and library counts are cleared
     * before the upload and written back on failure, so a success is not sent twice and a failure
     * is not lost.
     */
    private void updateRecord() {
        if (ShareInstance.cache().isLogin()) {
            // Each list is fetched once for the check and again to capture it; the captured copy
            // is what the failure callback writes back.
            if (ShareInstance.dbUtil().getBrowseQuestionCount() != null && ShareInstance.dbUtil().getBrowseQuestionCount().size() > 0) {
                final List browseQuestionsCounts = ShareInstance.dbUtil().getBrowseQuestionCount();
                ShareInstance.dbUtil().clearBrowseQuestionsCount();
                ShareInstance.serviceAPI().updateBrowseQuestionsCount(browseQuestionsCounts, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        super.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error, Object content) {
                        super.onFailure(statusCode, error, content);
                        ShareInstance.dbUtil().setBrowseQuestionCount(browseQuestionsCounts);
                    }
                });
            }
            if (ShareInstance.dbUtil().getMockCount() != null && ShareInstance.dbUtil().getMockCount().size() > 0) {
                final List mockCountList = ShareInstance.dbUtil().getMockCount();
                ShareInstance.dbUtil().clearMockCount();
                ShareInstance.serviceAPI().updateMockCount(mockCountList, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        super.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error, Object content) {
                        super.onFailure(statusCode, error, content);
                        ShareInstance.dbUtil().setMockCount(mockCountList);
                    }
                });
            }
            if (ShareInstance.dbUtil().getCheckPointsCount() != null) {
                ShareInstance.dbUtil().getCheckPointsCount().size();
            }
            if (ShareInstance.dbUtil().getLibraryCount() != null && ShareInstance.dbUtil().getLibraryCount().size() > 0) {
                final List libraryCounts = ShareInstance.dbUtil().getLibraryCount();
                ShareInstance.dbUtil().clearLibraryCount();
                ShareInstance.serviceAPI().updateLibraryCount(libraryCounts, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        super.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error, Object content) {
                        super.onFailure(statusCode, error, content);
                        ShareInstance.dbUtil().setLibraryCount(libraryCounts);
                    }
                });
            }
        }
    }

    /**
     * Pairs with the analytics resume call in onResume for the same context.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    /**
     * Each return to this screen uploads pending counters and, for a logged-in user, posts the
     * user id to the user-entry endpoint of the base URL with the project header; the response is
     * parsed but nothing follows from it.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        updateRecord();

        if (ShareInstance.cache().isLogin()) {
            UserInfo userInfo = ShareInstance.cache().getUserInfo();
            String urlStr = Resource.baseUrl + "userEntry/addUserEntry";
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("userId", String.valueOf(userInfo.getUid()));
            RequestManager.getInstance().addProjectHeader(this).requestPostByAsyn(urlStr, params, new RequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                    if (dataResult.getCode().equals(0)) {

                    }
                }

                @Override
                public void onRequestFailed(String failuer) {
                }
            });
        }
    }

    /**
     * A first back press saves the cache, shows the exit notice and records the time; a second
     * press within 2000 ms reports to analytics, finishes and kills the process. Presses at 10000
     * and 11500 ms differ by 1500 and exit, while a second press at 12500 ms only repeats the
     * notice and resets the timer. Repeated and other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - this.lastExitTime < 2000) {
                MobclickAgent.onKillProcess(mContext);

                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return true;
            }
            // The cache is saved on the first press, before a quick second press can end the
            // process.
            ShareInstance.cache().saveCache();
            ToastUtil.showTextToast(this, getString(R.string.app_exit_notice), 2000);
            this.lastExitTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the progress dialog, or reuses it and makes it non-cancelable, while all Tx info
     * downloads; success and failure both cancel it. Unlike updateSubject, a failure only shows a
     * toast and keeps the screen open.
     */
    private void getTxInfo() {
        if (this.progressDialog == null) {
            this.progressDialog = AlertUtil.showProgressDlg(this, "", "更新题型信息中,请稍后..", false, false, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
        } else {
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("更新题型信息中,请稍后..");
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        ShareInstance.serviceAPI().getAllTxInfo(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                if (NewMainActivity.this.progressDialog != null) {
                    NewMainActivity.this.progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(int statusCode, String error, Object content) {
                if (NewMainActivity.this.progressDialog != null) {
                    NewMainActivity.this.progressDialog.cancel();
                }
                ToastUtil.showTextToast(NewMainActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
            }


            // Same formula as in updateSubject: progress 300 of all 1200 reads 25%, and the text
            // changes only while the dialog is showing.
            @Override
            public void onProgress(int progress, int all) {
                String msg = "更新题型信息中,";
                double num = -1d;
                if (all > 0) {
                    num = progress * 1.0d / all * 100;
                }
                msg = msg + String.format("已完成:%2.0f%%", num);
                msg = msg + ",总共:" + FileUtil.getFileSize(all);
                if (NewMainActivity.this.progressDialog != null && NewMainActivity.this.progressDialog.isShowing()) {
                    NewMainActivity.this.progressDialog.setMessage(msg);
                }
            }
        });
    }
}
