/*
 * Login screen. Creating it first clears the local login state through the cache. It then prefills
 * the last cached account name and waits for the login button. login checks the field lengths,
 * shows a progress dialog and calls the login service. On code 10000 it sets RESULT_OK, opens
 * NewMainActivity and finishes. A failure callback shows the server's message, or a default text
 * when the message is empty.
 */
package com.pelmenix.exam.enterprise.activity;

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
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class NewSignInActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private final String mPageName = "SignInActivity";
    private EditText tvUserName;
    private EditText tvPassword;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_new_signin);
        // 登录之前，先将本地的数据进行退出清理
        ShareInstance.cache().exitLogon();
        setUp();

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("登录");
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
        // The inflater is fetched but no menu resource is inflated, so the screen adds no menu
        // items.
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUp() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvUserName = (EditText) findViewById(R.id.tv_uname);
        tvPassword = (EditText) findViewById(R.id.tv_pwd);

        String userName = ShareInstance.cache().getAccount();
        // The field is filled only when the cached account is non-null and non-empty; focus goes
        // to it either way.
        if (userName != null && !"".equals(userName)) {
            tvUserName.setText(userName);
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
        // finish after super is a no-op when the default back handling already finished the
        // activity.
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        String username = tvUserName.getText().toString();
        String password = tvPassword.getText().toString();
        // Length checks count raw characters with no trimming: "a" is rejected and clears the
        // password field, while "  " (two spaces) passes. The password only needs one character.
        if (username.length() < 2) {
            tvPassword.setText("");
            ToastUtil.showTextToast(this, "用户名填写有误", ToastUtil.LENGTH_LONG);
            tvUserName.requestFocus();
            return;
        }
        if (password.length() < 1) {
            ToastUtil.showTextToast(this, "密码不能为空", ToastUtil.LENGTH_LONG);
            tvPassword.requestFocus();
            return;
        }
        // This dialog is dismissed in both callbacks, so it stays open until the service answers.
        final AlertDialog alertDialog = AlertUtil.showProgressDlg(this, "", "登录中..", false, true, null);
        ShareInstance.serviceAPI().login(username, password, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object data) {
                // Both branches of the default course/subject check open the same main screen and
                // finish. A code other than 10000 only closes the dialog, with no message, and the
                // user stays on this screen.
                if (code == 10000) {
                    setResult(RESULT_OK);
                    if (ShareInstance.cache().getDefaultCourseId() == 0
                            && ShareInstance.cache().getDefaultSubjectId() == 0) {
                        Intent intent = new Intent(NewSignInActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(NewSignInActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                alertDialog.dismiss();
            }

            @Override
            public void onFailure(int code, String message, Object data) {
                alertDialog.dismiss();
                // A null or empty message from the failure callback is replaced by the default
                // network-failure text before the toast.
                if (null == message || "".equals(message)) {
                    message = "网络连接失败";
                }
                ToastUtil.showTextToast(NewSignInActivity.this, message, ToastUtil.LENGTH_SHORT);
            }
        });
    }
}
