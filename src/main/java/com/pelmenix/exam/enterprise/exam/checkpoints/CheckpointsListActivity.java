/*
 * Draws a grid of numbered level buttons for one checkpoint competition and runs the download
 * chain that leads into a level. onCreate reads cid and the level count from the intent and draws
 * the grid with only level 1 unlocked. Each onResume asks the server for the highest unlocked
 * level, redraws the grid, then fetches level info, finishing the activity on failure. Tapping an
 * unlocked level runs go, getCgExam, getQuestionFile and goCg in that order, each started from the
 * previous step's success callback. All steps share one alertDialog field and reuse it while it is
 * showing.
 */
package com.pelmenix.exam.enterprise.exam.checkpoints;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.CgLevelInfo;
import com.pelmenix.exam.enterprise.db.CgList;
import com.pelmenix.exam.enterprise.db.CgQuestion;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public class CheckpointsListActivity extends AppCompatActivity {

    private final String mPageName = "CheckpointsListActivity";

    private Context mContext = null;

    /**
     * Competition id from the intent. Every server call and database lookup here is keyed by it.
     */
    private int cid = 0;
    /**
     * Highest level the user may open. Levels numbered above it are drawn locked and refused by
     * go. It stays 1 until the server answers in initData.
     */
    private int unlockLevel = 1;
    /**
     * Number of level buttons. The initializer is replaced in onCreate by the level_count extra,
     * which defaults to 0; a count of 0 draws no buttons.
     */
    private int countLevel = 10;
    private AlertDialog alertDialog;
    /**
     * Level of the last tapped button. goCg runs after two network round trips and reads this
     * field to look up the same level again.
     */
    private int clickLevel;

    GridLayout item_container;

    /**
     * Downloads the question package of a level.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_checkpoints_list);
        Intent intent = getIntent();
        cid = intent.getIntExtra("cid", 0);
        countLevel =  intent.getIntExtra("level_count", 0);
        item_container = (GridLayout) findViewById(R.id.item_container);

        // Drawn here with the default unlock level, so the grid appears before the server replies.
        setLevelView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Runs on every resume, so returning from a level refreshes which levels are unlocked.
        initData();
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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Levels are 1-based, matching the button labels. For an allowed level, lid and lx come from
     * the locally stored CgLevelInfo for this cid.
     */
    public void go(int level) {
        if (level > unlockLevel) {
            ToastUtil.showTextToast(CheckpointsListActivity.this, "您还没有解锁第"+level+"关哦！", ToastUtil.LENGTH_SHORT);
        } else {
            CgLevelInfo l = ShareInstance.dbUtil().getCgLevelInfo(cid,level);
            getCgExam(l.getLid(), l.getLx());
        }
    }

    private void setActionBar() {
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Rebuilds the whole grid from countLevel and unlockLevel. Buttons are square: a third of the
     * screen width in portrait or a quarter in landscape, so a 1080-pixel-wide portrait screen
     * gives 3 columns of 360-pixel buttons. With countLevel 10 and unlockLevel 3, buttons 1 to 3
     * use the unlocked layout and 4 to 10 the locked one.
     */
    private void setLevelView() {
        if (item_container != null) {
            item_container.removeAllViews();
        }
        // An unlock level below 1 is raised to 1, so go always accepts level 1.
        if (unlockLevel < 1) unlockLevel = 1;

        int screenWidth = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);

        int itemWidth = 0;

        if (height < screenWidth) {
            itemWidth = screenWidth / 4;
            item_container.setColumnCount(4);
        } else {
            itemWidth = screenWidth / 3;
            item_container.setColumnCount(3);
        }

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int index = 0;
        // index is incremented before use, so labels and tags run from 1 to countLevel.
        while (index < countLevel) {
            index ++;
            if (unlockLevel < index) {
                View view = mInflater.inflate(R.layout.layout_check_point_lock_item, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                Button button = (Button) view.findViewById(R.id.btn_check_point_item);
                button.setText(String.valueOf(index));
                // The tag carries the level number that btnOnclickListener reads back.
                button.setTag(index);
                // Locked buttons get the listener too, so tapping one reaches go and shows the
                // not-yet-unlocked toast.
                button.setOnClickListener(btnOnclickListener);
                item_container.addView(view, layoutParams);
            } else {
                View view = mInflater.inflate(R.layout.layout_check_point_unlock_item, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                Button button = (Button) view.findViewById(R.id.btn_check_point_item);
                button.setText(String.valueOf(index));
                button.setTag(index);
                button.setOnClickListener(btnOnclickListener);
                item_container.addView(view, layoutParams);
            }
        }
    }

    View.OnClickListener btnOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // clickLevel is set before go runs, so goCg later reads the same level.
            clickLevel = (Integer)view.getTag();
            go(clickLevel);
        }
    };

    private void initData() {

        alertDialog = AlertUtil.showProgressDlg(this, "", "获取关卡信息中..", false, false, null);

        ShareInstance.serviceAPI().getCgMaxLevel(cid, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object data) {
                // The response data is cast directly to Integer as the new unlock level. The grid
                // is redrawn before level info is requested.
                unlockLevel = (Integer) data;
                setLevelView();
                getLevelInfo();
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                alertDialog.cancel();
                msg = (msg == null || "".equals(msg)) ? "网络连接失败" : msg;
                ToastUtil.showTextToast(CheckpointsListActivity.this, msg, ToastUtil.LENGTH_SHORT);
                CheckpointsListActivity.this.finish();
            }
        });
    }

    private void getLevelInfo() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.setMessage("获取关卡信息中..");
        } else {
            alertDialog = AlertUtil.showProgressDlg(this, "", "获取关卡信息中..", false, false, null);
        }

        ShareInstance.serviceAPI().getCgLevelInfo(cid, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object data) {
                // Only code 10000 counts as success. Any other code closes the dialog, shows a
                // toast and finishes the activity.
                if (code == 10000) {
                    alertDialog.cancel();
                } else {
                    alertDialog.cancel();
                    ToastUtil.showTextToast(CheckpointsListActivity.this, "获取关卡信息失败", ToastUtil.LENGTH_LONG);
                    CheckpointsListActivity.this.finish();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                alertDialog.cancel();
                msg = (msg == null || "".equals(msg)) ? "网络连接失败" : msg;
                ToastUtil.showTextToast(CheckpointsListActivity.this, msg, ToastUtil.LENGTH_SHORT);
                CheckpointsListActivity.this.finish();
            }
        });
    }

    private void getCgExam(final int lid, final int lx) {
        // If an earlier step's dialog is still showing, its message is changed rather than opening
        // a second dialog. getQuestionFile does the same.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.setMessage("获取试卷信息中..");
        } else {
            alertDialog = AlertUtil.showProgressDlg(this, "", "获取试卷信息中..", false, false, null);
        }


        // Stored questions for this cid and lid are deleted before the exam request is sent, even
        // if that request later fails.
        ShareInstance.dbUtil().deleteCgQuestion(cid, lid);

        ShareInstance.serviceAPI().getCgExam(cid, lid, lx, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object data) {

                if (code == 10000 && data != null) {
                    List<CgQuestion> questionList = (List<CgQuestion>)data;
                    // qids collects each nonzero question id followed by a comma, so ids 3, 0 and
                    // 7 give "3,7,".
                    String qids = "";
                    for (CgQuestion question : questionList) {
                        int qid = question.getQid();
                        if (qid == 0) continue;
                        qids += qid + ",";
                    }

                    // The dialog stays open here because getQuestionFile reuses it.
                    getQuestionFile(qids);
                } else {
                    alertDialog.cancel();
                    ToastUtil.showTextToast(CheckpointsListActivity.this, "获取试卷信息失败", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                alertDialog.cancel();
                msg = (msg == null || "".equals(msg)) ? "网络连接失败" : msg;
                ToastUtil.showTextToast(CheckpointsListActivity.this, msg, ToastUtil.LENGTH_SHORT);
                CheckpointsListActivity.this.finish();
            }
        });
    }

    private void getQuestionFile(final String qids) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.setMessage("获取试卷信息中..");
        } else {
            alertDialog = AlertUtil.showProgressDlg(this, "", "获取试卷信息中..", false, false, null);
        }

        // The level's question package is unpacked into questions/unzip/<cid>/, each question's
        // files under its <sid>/, where CheckpointsActivity reads them.
        TreeMap<String, String> params = new TreeMap<>();
        // The TreeMap hands its keys to generateGetURL in sorted order, cid before qids.
        params.put("cid", String.valueOf(cid));
        params.put("qids", qids);
        String url = HttpServiceAPI.generateGetURL(HttpServiceAPI.URL_EXAM_DOWNLOAD_QUESTION_FILE, params);
        // FileAsyncHttpResponseHandler saves the response to a file before onSuccess receives it.
        asyncHttpClient.get(this, url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                try {
                    FileUtil.unZipFile(file, "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + cid + "/");
                } catch (IOException e) {
                    // An unzip failure is routed to onFailure, so the user sees the same failure
                    // toast. The return keeps goCg from running.
                    onFailure(statusCode, headers, e, file);
                    return;
                }
                alertDialog.cancel();
                goCg();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                alertDialog.cancel();
                ToastUtil.showTextToast(CheckpointsListActivity.this, "获取试卷信息失败", ToastUtil.LENGTH_SHORT);
            }
        });
    }

    /**
     * Builds the title as the competition name followed by the level name in parentheses, so a
     * competition named Safety with level Round 2 gives Safety(Round 2). It then opens
     * CheckpointsActivity with cid, lid, lx and that title.
     */
    private void goCg() {

        CgLevelInfo l = ShareInstance.dbUtil().getCgLevelInfo(cid, clickLevel);
        CgList cg = ShareInstance.dbUtil().getCgList(cid);

        String title = "";
        if (cg != null) {
            title = cg.getName();
        }
        if (l != null) {
            title = title + "(" + l.getName() + ")";
        }

        Intent intent = new Intent(CheckpointsListActivity.this, CheckpointsActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("lid", l.getLid());
        intent.putExtra("lx", l.getLx());
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
