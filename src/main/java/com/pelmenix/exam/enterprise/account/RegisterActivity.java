/*
 * Registration screen that first checks the username and password on the device, then opens an SMS
 * phone-verification page. Only when that page reports completion does it send the username,
 * password and verified phone number to the registration service. A progress dialog covers the
 * request and is cancelled on success or failure. On success the screen finishes; on failure it
 * stays open so the user can try again. Up navigation goes to SignInActivity when no default
 * course and subject are set, and analytics page tracking is opened in onResume and closed in
 * onPause.
 */
package com.pelmenix.exam.enterprise.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and passed to the analytics calls in onResume and onPause.
     */
    private Context mContext;
    private final String mPageName = "RegisterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The layout must be inflated before setUp, because setUp looks up views with
        // findViewById.
        setContentView(R.layout.activity_register);
        setUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so every resume is
        // matched by a pause.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Both ids equal to zero means nothing has been chosen yet, so SignInActivity is
            // started before this screen finishes; otherwise finishing just goes back to the
            // previous screen.
            if( ShareInstance.cache().getDefaultCourseId() == 0 &&
                    ShareInstance.cache().getDefaultSubjectId() == 0){
                // 用户没选课，只能选课或离线答题
                Intent intentSignIn = new Intent(this,SignInActivity.class);
                startActivity(intentSignIn);
            }
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setUp() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        tvUserName = (EditText) findViewById(R.id.tv_uname);
        tvPassword = (EditText) findViewById(R.id.tv_pwd);

        tvUserName.requestFocus();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Assigned in setUp during onCreate; they are null until then.
     */
    private Button btnLogin;
    private EditText tvUserName;
    private EditText tvPassword;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * Example: username "a" fails the length check and also clears the password, "ab" passes, and
     * an empty password is then rejected. Spaces count toward length because the text is not
     * trimmed.
     */
    private void login() {
        // Declared final because the anonymous SMS callback captures them and hands them to
        // registerUser.
        final String uname = tvUserName.getText().toString();
        final String pwd = tvPassword.getText().toString();

        if (uname.length() < 2) {
            tvPassword.setText("");
            ToastUtil.showTextToast(this, "用户名填写有误", ToastUtil.LENGTH_LONG);
            tvUserName.requestFocus();
            return;
        }

        if (pwd.length() < 1) {
            ToastUtil.showTextToast(this, "密码不能为空", ToastUtil.LENGTH_LONG);
            tvPassword.requestFocus();
            return;
        }

        //实现手机号注册
        RegisterPage registerPage = new RegisterPage();
        registerPage.setRegisterCallback(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only RESULT_COMPLETE leads to registration; any other result is ignored, with no
                // message to the user.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // 处理成功的结果
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country"); // 国家代码
                    String phone = (String) phoneMap.get("phone"); // 手机号码
                    registerUser(uname, pwd, phone);
                }
            }
        });

        // Verification runs on a separate page; this method returns at once and registration waits
        // for the callback.
        registerPage.show(this);
    }

    /**
     * Sends the three values to the service and reacts to one of two callbacks, onSuccess or
     * onFailure.
     */
    private void registerUser(String uname, String pwd, String phone) {

        final AlertDialog alertDialog = AlertUtil.showProgressDlg(this, "",
                "注册中..", false, true, null);

        ShareInstance.serviceAPI().register(uname, pwd, phone,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int userId, Object obj) {
                        super.onSuccess(userId, obj);

                        // The dialog is cancelled before the toast and finish, so it does not stay
                        // on top of the closing screen.
                        alertDialog.cancel();

                        ToastUtil.showTextToast(RegisterActivity.this, "注册成功", ToastUtil.LENGTH_SHORT);

                        RegisterActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Object obj) {
                        super.onFailure(errorCode, errorMsg, obj);
                        // The screen stays open after a failure, so the fields keep their values
                        // for another try.
                        alertDialog.cancel();

                        ToastUtil.showTextToast(RegisterActivity.this, "注册失败，用户名已存在或其他问题",
                                ToastUtil.LENGTH_SHORT);
                    }
                });
    }


}
