/*
 * Shows the user's saved subjects as a two-level list inside one ListView. Level 0 holds parent
 * entries read from the database and turned into MySubject rows. Tapping one replaces the rows
 * with its child subjects, which is level 1. At level 1 a tap stores the row's course and subject
 * ids as cache defaults, then opens a browse, mock or checkpoint screen chosen by the "operate"
 * intent extra. For any other operate value the tap asks to delete the subject and its related
 * data. Both loaders clear and refill the one subjects list the adapter holds, and level records
 * which kind of rows it holds.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.MySubject;
import com.pelmenix.exam.enterprise.db.MySubjectParent;
import com.pelmenix.exam.enterprise.exam.mock.MockActivity;
import com.pelmenix.exam.enterprise.exam.my_subject.MySubjectAdapter;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewMySubjectActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private final String mPageName = "MySubjectActivity";
    /**
     * Shared with selectSubjectAdapter as the same instance, so every loader edits it in place and
     * then calls notifyDataSetChanged instead of building a new list.
     */
    private List<MySubject> subjects;
    /**
     * 0 while subjects holds parent rows and 1 while it holds child rows; the click and home
     * handlers branch on it.
     */
    private int level = 0;
    private RelativeLayout layout_notice;
    private Button btn_list_none;
    private ListView lvSelectSubject;
    private MySubjectAdapter selectSubjectAdapter;

    public static final int OPERATE_GO_BROWSER = 10001;
    public static final int OPERATE_GO_MOCK = 10002;
    public static final int OPERATE_GO_CG = 10003;
    /**
     * Read once in onCreate; any value other than the three OPERATE_ constants makes a level-1 tap
     * open the delete prompt.
     */
    private int opreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_new_exam_my_subject);
        layout_notice = (RelativeLayout) findViewById(R.id.layout_notice);
        btn_list_none = (Button) findViewById(R.id.btn_list_none);
        btn_list_none.setOnClickListener(this);
        // A missing extra gives 0, which matches no constant, so the screen then works in delete
        // mode.
        opreate = getIntent().getIntExtra("operate", 0);
        int del = getIntent().getIntExtra("del", 0);
        setUp();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        // The del title is set first, so the switch below overwrites it whenever operate is one of
        // the known constants.
        if (del == 1) {
            tvTitle.setText(getString(R.string.title_section3_1));
        }
        switch (opreate) {
            case OPERATE_GO_BROWSER:
                tvTitle.setText("试题浏览");
                break;
            case OPERATE_GO_MOCK:
                tvTitle.setText("模拟试题");
                break;
            case OPERATE_GO_CG:
                tvTitle.setText("闯关练习");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Runs on every resume, so coming back from another screen always resets to level 0 and
        // picks up subjects added meanwhile.
        loadDataLevel0();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_list_none:
                startActivity(new Intent(NewMySubjectActivity.this, NewOfflineActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        if (i == R.id.action_other_download) {
            Intent intent = new Intent(NewMySubjectActivity.this, NewOfflineActivity.class);
            startActivity(intent);
            return true;
        }
        // At level 1 the home button goes up to the parent list instead of closing the screen.
        if (i == android.R.id.home) {
            if (level == 0) {
                this.finish();
            } else {
                loadDataLevel0();
                level = 0;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUp() {

        // Must run before either loader, since both use subjects, the adapter and lvSelectSubject.
        subjects = new ArrayList<>();
        lvSelectSubject = (ListView) findViewById(R.id.lv_select);
        lvSelectSubject.setOnItemClickListener(onItemClickListener);
        lvSelectSubject.setOnItemLongClickListener(onItemLongClickListener);
        selectSubjectAdapter = new MySubjectAdapter(this, R.layout.list_item_my_subject, subjects);
        lvSelectSubject.setAdapter(selectSubjectAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData(int cid, int pid) {
        // Callers can rely on the list holding child rows after this call even when the query
        // returns nothing.
        level = 1;
        subjects.clear();
        List<MySubject> presults = ShareInstance.dbUtil().getMySubjectsWithParentId(cid, pid);
        if (presults != null && presults.size() > 0) {
            subjects.addAll(presults);
            // A null or empty query result hides the list and shows the notice with its
            // offline-download button.
            noticeDataNone(true);
        } else {
            noticeDataNone(false);
        }
        selectSubjectAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
            Intent intent;
            MySubject checkPoint = subjects.get(pos);
            if (level == 0) {
                MySubject psubject = subjects.get(pos);
                // The parent row's sid is passed as the parent id, so children are looked up by
                // course id plus the parent's sid.
                loadData(psubject.getCid(), psubject.getSid());
                level = 1;
            } else {
                if (checkPoint != null) {
                    ShareInstance.cache().setDefaultCourseId(checkPoint.getCid());
                    ShareInstance.cache().setDefaultSubjectId(checkPoint.getSid());
                }
                if (opreate == OPERATE_GO_BROWSER) {
                    intent = new Intent(NewMySubjectActivity.this, NewBrowseActivity.class);
                    startActivity(intent);
                } else if (opreate == OPERATE_GO_MOCK) {
                    intent = new Intent(NewMySubjectActivity.this, MockActivity.class);
                    startActivity(intent);
                } else if (opreate == OPERATE_GO_CG) {
                    intent = new Intent(NewMySubjectActivity.this, NewLocalCheckPointsListActivity.class);
                    startActivity(intent);
                } else {
                    AlertUtil.showAlert(NewMySubjectActivity.this, "是否确定从我的科目中删除？", "提示", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the row again when the dialog is confirmed, so it uses
                            // whatever the list holds at position pos at that moment.
                            MySubject checkPoint = subjects.get(pos);
                            ShareInstance.dbUtil().deleteMySubject(checkPoint);
                            ShareInstance.dbUtil().deleteQuestionWithSubjectId(checkPoint.getCid(), checkPoint.getSid());

                            // Both paths come from cid and sid: for cid 3 and sid 12 they end in
                            // questions/zip/3/12.zip and questions/unzip/3/12/. The file removal
                            // runs on its own thread while the database deletes below continue on
                            // the UI thread.
                            final String zipFilePath = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + checkPoint.getCid() + "/" + checkPoint.getSid() + ".zip";
                            final String unzipFilePath = "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + checkPoint.getCid() + "/" + checkPoint.getSid() + "/";
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtil.deleteFile(zipFilePath);
                                    FileUtil.deleteDirectory(unzipFilePath);
                                }
                            }).start();
                            ShareInstance.dbUtil().delErrorQuestionBySubject(checkPoint.getCid(), checkPoint.getSid());
                            ShareInstance.dbUtil().delFavoriteBySubject(checkPoint.getCid(), checkPoint.getSid());
                            // Reloads the same parent's children. If the deleted subject was the
                            // last one, the parent entry is removed too and the view drops back to
                            // level 0. For example, deleting the only subject under a parent
                            // leaves zero rows, so the parent disappears from the top level.
                            loadData(checkPoint.getCid(), checkPoint.getPid());
                            if (subjects == null || subjects.size() == 0) {
                                ShareInstance.dbUtil().deleteMySubjectParent(checkPoint.getCid(), checkPoint.getPid());
                                loadDataLevel0();
                            }
                            selectSubjectAdapter.notifyDataSetChanged();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }

        }
    };
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Returning true consumes the long press, so nothing else reacts to it.
            return true;
        }
    };

    private void loadDataLevel0() {
        level = 0;
        subjects.clear();
        List<MySubjectParent> presults = ShareInstance.dbUtil().getAllMySubjectParent();
        if (presults != null && presults.size() > 0) {
            for (int i = 0, len = presults.size(); i < len; i++) {
                MySubjectParent item = presults.get(i);
                MySubject p = new MySubject();
                p.setCid(item.getCid());
                p.setSid(item.getSid());
                // Parent rows get pid -1; at level 0 only their cid and sid are used to drill
                // down.
                p.setPid(-1);
                p.setName(item.getName());
                p.setAddTime(item.getAddTime());
                subjects.add(p);
            }
            noticeDataNone(true);
        } else {
            noticeDataNone(false);
        }
        selectSubjectAdapter.notifyDataSetChanged();
    }

    private void noticeDataNone(boolean hasData) {
        if (hasData) {
            lvSelectSubject.setVisibility(View.VISIBLE);
            layout_notice.setVisibility(View.GONE);
        } else {
            lvSelectSubject.setVisibility(View.GONE);
            layout_notice.setVisibility(View.VISIBLE);
        }
    }


    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }
}
