/*
 * Login screen that fills in the saved account name, checks the input with the same rules as
 * registration, and calls the login service behind a progress dialog. A success callback with code
 * 10000 sets RESULT_OK and finishes the screen. Before finishing, it opens OfflineActivity when no
 * default course and subject are set. A failure shows the server's message, or a fixed
 * network-failure text when the message is empty. The menu adds a register action that opens
 * RegisterActivity.
 */
package com.pelmenix.exam.enterprise.account;

import android.app.Activity;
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

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.offline.OfflineActivity;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private final String mPageName = "SignInActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_signin);
        setUp();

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
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true shows the inflated menu, which supplies the action_register item handled
        // below.
        getMenuInflater().inflate(R.menu.menu_signin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_register) {
            // RegisterActivity opens on top, so this screen stays in the back stack and is shown
            // again when registration finishes.
            startActivity(new Intent(SignInActivity.this, RegisterActivity.class));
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
        // Only a non-null, non-empty saved account fills the username field; otherwise the field
        // keeps its layout default.
        String defaultUserName = ShareInstance.cache().getAccount();
        if(defaultUserName == null || "".equals(defaultUserName)){
        }else{
            tvUserName.setText(defaultUserName);
        }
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
     * Example: username "ab" with password "x" passes both checks and reaches the service call;
     * "a" clears the password and stops.
     */
    private void login() {
        String uname = tvUserName.getText().toString();
        String pwd = tvPassword.getText().toString();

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

        // The dialog is shown before the request and dismissed in both callbacks, so it never
        // outlives a response.
        final AlertDialog alertDialog = AlertUtil.showProgressDlg(this, "",
                "登录中..", false, true, null);
        ShareInstance.serviceAPI().login(uname, pwd,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int errorCode, Object obj) {

                        // Any other code in onSuccess only dismisses the dialog: no toast is shown
                        // and the screen stays open.
                        if (errorCode == 10000) {
                            // setResult is called before finish so the calling activity receives
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            // The same zero-and-zero test as on the register screen; here it sends
                            // the user to OfflineActivity.
                            if ( ShareInstance.cache().getDefaultCourseId() == 0 &&
                                    ShareInstance.cache().getDefaultSubjectId()==0){
                                // 未选课程时进入离线页
                                Intent intent = new Intent(SignInActivity.this, OfflineActivity.class);
                                SignInActivity.this.startActivity(intent);
                            }

                            SignInActivity.this.finish();

                        }
                        // finish only schedules teardown, so this dismiss still runs on the
                        // success path.
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg,Object obj) {
                        alertDialog.dismiss();
                        String msg =  errorMsg;
                        // Both null and "" fall back to the network-failure text, so the toast is
                        // never blank.
                        if(errorMsg == null || "".equals(errorMsg)){
                            msg = "网络连接失败";
                        }
                        ToastUtil.showTextToast(SignInActivity.this, msg,
                                ToastUtil.LENGTH_SHORT);
                    }
                });
    }

}
