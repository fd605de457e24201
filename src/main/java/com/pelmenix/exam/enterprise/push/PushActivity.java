/*
 * Screen that lists push messages. onCreate sets up the action bar and a ListView whose adapter
 * shares the pushData list. Each onResume first fills that list from local storage, then shows a
 * progress dialog and asks the server for messages; on a 10000 status it rebuilds the list from
 * local storage again. Page and session time are reported to the analytics agent in onResume and
 * onPause.
 */
package com.pelmenix.exam.enterprise.push;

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

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Push;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PushActivity extends AppCompatActivity {
    /**
     * Passed to both onPageStart and onPageEnd, which must receive the same name to pair up.
     */
    private final String mPageName = "PushActivity";

    private Context mContext;
    private ListView listView;
    private List<Push> pushData;
    private PushAdapter pushAdapter;
    /**
     * Holds the dialog most recently opened by loadNewData so that onPause can dismiss it.
     */
    private ProgressDialog progressDialog;

    public PushActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_push);
        setActionBar();

        // Must run before onResume, because loadData uses the pushData list and adapter created
        // here.
        setUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(mContext); //统计时长
        // Shows stored messages at once, then asks the server; both repeat on every resume, so
        // each return to this screen sends a new request.
        loadData();
        loadNewData();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); //保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(mContext);
        // Dismissing on pause keeps the progress dialog from staying up once the screen leaves the
        // foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so only the home item set up in setActionBar
        // appears.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in setActionBar; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setUp(){
        // The adapter receives this same list instance, and loadData refills it in place;
        // reassigning pushData would leave the adapter showing the old list.
        pushData = new ArrayList<>();
        listView = (ListView)findViewById(R.id.lv_push);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        pushAdapter = new PushAdapter(this, R.layout.list_item_push, pushData);
        listView.setAdapter(pushAdapter);

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Returning true marks the long press as handled, so no click follows it.
            return true;
        }
    };

    private void loadData() {
        // Clears first so a reload replaces rows instead of appending; a null or empty result
        // leaves the list empty, and the adapter is still notified so old rows vanish.
        pushData.clear();
        List<Push> pushList = ShareInstance.dbUtil().getAllPush();
        if (pushList != null && pushList.size() > 0) {
            pushData.addAll(pushList);
        }
        pushAdapter.notifyDataSetChanged();
    }

    private void loadNewData() {
        // Kept in a final local so each callback cancels the dialog of its own request, even after
        // a later resume has replaced progressDialog.
        final ProgressDialog alertDialog = AlertUtil.showProgressDlg(this, "",
                "更新消息中..", false, true, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });

        progressDialog = alertDialog;
        ShareInstance.serviceAPI().getPushList(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object responseObject) {
                // Only status 10000 counts as success here, and then the list is rebuilt from the
                // database by loadData, not from responseObject.
                if (statusCode == 10000) {
                    loadData();
                } else {
                    ToastUtil.showTextToast(PushActivity.this, "获取消息失败", ToastUtil.LENGTH_SHORT);
                }
                // Runs after either branch, so the dialog closes on success and on an error status
                // alike.
                alertDialog.cancel();
            }

            @Override
            public void onFailure(int statusCode, String content, Object extObject) {
                // The list keeps whatever loadData last read from the database; only the dialog
                // and a toast change.
                alertDialog.cancel();
                ToastUtil.showTextToast(PushActivity.this, "网络异常", ToastUtil.LENGTH_SHORT);
            }
        });

    }

    private void setActionBar() {
        // Needs a theme that provides an action bar; getSupportActionBar returns null otherwise
        // and the calls below would throw.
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

}
