/*
 * Shows the push messages kept in the local database, then asks the server for new ones. loadData
 * clears pushData, which the adapter shares, and refills it from the database. loadNewData shows a
 * progress dialog and calls getPushList. On a response code of 10000 it runs loadData again,
 * reading the database rather than the response data. Any other outcome shows a toast, and the
 * dialog is closed in every callback path.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Push;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.push.PushAdapter;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewPushActivity extends AppCompatActivity {
    private Context mContext;
    private final String mPageName = "PushActivity";
    private List<Push> pushData;
    private ListView listView;
    private PushAdapter pushAdapter;
    /**
     * Kept so onDestroy can dismiss a dialog still showing when the screen closes, which prevents
     * a leaked window.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_new_push);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("消息提醒");
        setUp();
        // Local messages are shown first, so the list has content while the network request is in
        // flight.
        loadData();
        loadNewData();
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
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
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
        pushData = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_push);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        pushAdapter = new PushAdapter(this, R.layout.list_item_push, pushData);
        listView.setAdapter(pushAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Clearing first keeps a second call, after the refresh, from duplicating rows.
        pushData.clear();
        List<Push> pushList = ShareInstance.dbUtil().getAllPush();
        if (pushList != null && pushList.size() > 0) {
            pushData.addAll(pushList);
        }
        pushAdapter.notifyDataSetChanged();
    }

    private void loadNewData() {
        // The cancel listener does nothing, so a user dismissing the dialog does not stop the
        // request. Its callbacks still run later and cancel the dialog again.
        final ProgressDialog alertDialog = AlertUtil.showProgressDlg(this, "", "更新消息中..", false, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        progressDialog = alertDialog;
        ShareInstance.serviceAPI().getPushList(new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object data) {
                // Only code 10000 triggers a reload; any other success code leaves the list as
                // loaded from the database and shows a failure toast.
                if (code == 10000) {
                    loadData();
                } else {
                    ToastUtil.showTextToast(NewPushActivity.this, "获取消息失败", ToastUtil.LENGTH_SHORT);
                }
                alertDialog.cancel();
            }

            @Override
            public void onFailure(int code, String message, Object data) {
                // Network failure keeps the current list; only the dialog and a toast change.
                alertDialog.cancel();
                ToastUtil.showTextToast(NewPushActivity.this, "网络异常", ToastUtil.LENGTH_SHORT);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Consumes long presses so no other handler reacts.
            return true;
        }
    };

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }
}
