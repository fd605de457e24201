/*
 * Lists the user's saved subjects in two levels and either opens a study screen for the chosen
 * subject or deletes it with its stored data. The top level is built from parent records, and
 * tapping one fills the same shared list with its children from the database. Both loaders clear
 * and refill the one list the adapter is bound to, set the level field, and switch between the
 * list and the empty notice. The "operate" extra read at creation decides what tapping a
 * second-level subject does, and onResume always rebuilds the top level.
 */
package com.pelmenix.exam.enterprise.exam.my_subject;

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

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.MySubject;
import com.pelmenix.exam.enterprise.db.MySubjectParent;
import com.pelmenix.exam.enterprise.exam.browse.BrowseActivity;
import com.pelmenix.exam.enterprise.exam.local_check_point.LocalCheckPointsListActivity;
import com.pelmenix.exam.enterprise.exam.mock.MockActivity;
import com.pelmenix.exam.enterprise.exam.offline.OfflineActivity;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MySubjectActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView lvSelectSubject;
    private MySubjectAdapter selectSubjectAdapter;
    private List<MySubject> subjects;
    private RelativeLayout layout_notice;
    private Button btn_list_none;
    /**
     * Holds the "operate" extra; when the extra is absent it is 0, which matches none of the three
     * constants below, so tapping a second-level subject opens the delete confirmation instead.
     */
    private int opreate;
    public static final int OPERATE_GO_BROWSER = 10001;//浏览
    public static final int OPERATE_GO_MOCK = 10002;//模拟考试
    public static final int OPERATE_GO_CG = 10003;//闯关模式
    private final String mPageName = "MySubjectActivity";
    private Context mContext;
    /**
     * The item click handler and the Up button both branch on this value, so each loader must set
     * it to match the list it has just put in subjects.
     */
    private int level = 0;//当前层级：0-顶级科目 ；1-二级科目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_exam_my_subject);
        layout_notice = (RelativeLayout) findViewById(R.id.layout_notice);
        btn_list_none = (Button) findViewById(R.id.btn_list_none);
        btn_list_none.setOnClickListener(this);

        opreate = getIntent().getIntExtra("operate", 0);//做操作时调用，选择科目确定
        if (getIntent().getIntExtra("del", 0) == 1) {//删除时调用
            MySubjectActivity.this.setTitle(getString(R.string.title_section3_1));
        }
        setUp();
    }

    @Override
    public void onResume() {//统计时长
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Because this runs after onCreate and again on every return from a launched screen, the
        // user always comes back to the top level, not to the child list they left.
        loadDataLevel0();//每次进入此界面时刷新数据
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // Up leaves the screen from the top level, but from a child list it only steps back to
            // the top level.
            if (level == 0) {
                finish();
            } else {
                loadDataLevel0();
                level = 0;
            }
            return true;
        } else if (i == R.id.action_other_download) {
            Intent intent = new Intent(MySubjectActivity.this, OfflineActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before the first onResume, because the loaders clear and notify through subjects
     * and selectSubjectAdapter, which are created here.
     */
    private void setUp() {
        subjects = new ArrayList<>();

        lvSelectSubject = (ListView) findViewById(R.id.lv_select);
        lvSelectSubject.setOnItemClickListener(onItemClickListener);
        lvSelectSubject.setOnItemLongClickListener(onItemLongClickListener);
        selectSubjectAdapter = new MySubjectAdapter(this, R.layout.list_item_my_subject, subjects);
        lvSelectSubject.setAdapter(selectSubjectAdapter);
    }

    /**
     * Shows the children of the parent identified by the two ids and marks the screen as level 1;
     * a null or empty result shows the empty notice instead of the list.
     */
    private void loadData(int courseId, int subjectId) {
        level = 1;
        subjects.clear();
        List<MySubject> subjectList = ShareInstance.dbUtil().getMySubjectsWithParentId(courseId, subjectId);
        if (subjectList != null && subjectList.size() > 0) {
            subjects.addAll(subjectList);
            noticeDataNone(true);
        } else {
            noticeDataNone(false);
        }

        selectSubjectAdapter.notifyDataSetChanged();
    }

    /**
     * Converts each parent record into a MySubject so the adapter can show both levels from one
     * list type; a null or empty result shows the empty notice.
     */
    private void loadDataLevel0() {
        level = 0;
        subjects.clear();
        List<MySubjectParent> subjectList = ShareInstance.dbUtil().getAllMySubjectParent();
        if (subjectList != null && subjectList.size() > 0) {
            int length = subjectList.size();
            for (int i = 0; i < length; i++) {
                MySubjectParent subjectParent = subjectList.get(i);
                MySubject subject = new MySubject();
                subject.setCid(subjectParent.getCid());
                subject.setSid(subjectParent.getSid());
                // Top-level entries get pid -1.
                subject.setPid(-1);
                subject.setName(subjectParent.getName());
                subject.setAddTime(subjectParent.getAddTime());
                subjects.add(subject);
            }
            noticeDataNone(true);
        } else {
            noticeDataNone(false);
        }

        selectSubjectAdapter.notifyDataSetChanged();
    }

    /**
     * True shows the list and hides the notice; false does the reverse, so exactly one of the two
     * is visible.
     */
    private void noticeDataNone(boolean show) {
        if (show) {
            lvSelectSubject.setVisibility(View.VISIBLE);
            layout_notice.setVisibility(View.GONE);
        } else {
            lvSelectSubject.setVisibility(View.GONE);
            layout_notice.setVisibility(View.VISIBLE);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, final int position, long arg3) {
            MySubject subject = subjects.get(position);
            // A top-level tap drills into that entry's children, keyed by its cid and sid.
            if (level == 0) {
                MySubject item = subjects.get(position);
                loadData(item.getCid(), item.getSid());
                level = 1;
            } else {
                // The chosen ids are stored as the cached defaults before the branch below, so
                // this happens even when the tap ends in a delete.
                if (subject != null) {
                    ShareInstance.cache().setDefaultCourseId(subject.getCid());
                    ShareInstance.cache().setDefaultSubjectId(subject.getSid());
                }
                if (opreate == OPERATE_GO_BROWSER) {
                    //跳转到浏览列表页
                    Intent intent = new Intent(MySubjectActivity.this, BrowseActivity.class);
                    startActivity(intent);
                } else if (opreate == OPERATE_GO_MOCK) {
                    Intent intent = new Intent(MySubjectActivity.this, MockActivity.class);
                    startActivity(intent);
                } else if (opreate == OPERATE_GO_CG) {//跳转到闯关列表页
                    Intent intent = new Intent(MySubjectActivity.this, LocalCheckPointsListActivity.class);
                    startActivity(intent);
                } else {
                    // The default mode: after confirmation, deletes the subject record, its
                    // questions, its downloaded files, its wrong-answer records and its favorites,
                    // then refreshes the list.
                    AlertUtil.showAlert(MySubjectActivity.this, "是否确定从我的科目中删除？", "提示", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position was captured when the row was tapped, so the item is
                            // read again here when the dialog is confirmed.
                            MySubject subject = subjects.get(position);
                            ShareInstance.dbUtil().deleteMySubject(subject);
                            ShareInstance.dbUtil().deleteQuestionWithSubjectId(subject.getCid(), subject.getSid());
                            // For cid 3 and sid 7 these become "/<dir>/questions/zip/3/7.zip" and
                            // "/<dir>/questions/unzip/3/7/", where <dir> comes from
                            // HttpServiceAPI.getDir().
                            final String zipFilePath = "/" + HttpServiceAPI.getDir() + "/questions/zip/" + subject.getCid() + "/" + subject.getSid() + ".zip";
                            final String unzipFilePath = "/" + HttpServiceAPI.getDir() + "/questions/unzip/" + subject.getCid() + "/" + subject.getSid() + "/";
                            // File deletion runs on its own thread and is not waited for, so the
                            // database cleanup and list refresh below go ahead while the files may
                            // still be on disk.
                            Thread thread = new Thread(new Runnable() {//删除时，异步删除zip文件和其解压文件。
                                @Override
                                public void run() {
                                    FileUtil.deleteFile(zipFilePath);
                                    FileUtil.deleteDirectory(unzipFilePath);
                                }
                            });
                            thread.start();
                            ShareInstance.dbUtil().delErrorQuestionBySubject(subject.getCid(), subject.getSid());
                            ShareInstance.dbUtil().delFavoriteBySubject(subject.getCid(), subject.getSid());
                            loadData(subject.getCid(), subject.getPid());

                            // When the reload leaves no children, the parent record is deleted too
                            // and the screen returns to the top level.
                            if (subjects == null || subjects.size() == 0) {
                                ShareInstance.dbUtil().deleteMySubjectParent(subject.getCid(), subject.getPid());
                                loadDataLevel0();
                            }
                            selectSubjectAdapter.notifyDataSetChanged();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            }
        }
    };
    /**
     * Returning true marks the long press as handled.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
            return true;
        }
    };

    private void setActionBar() {
        final ActionBar ab = getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty-notice button opens the download screen, the same screen reached from the menu
        // item.
        if (id == R.id.btn_list_none) {
            Intent intent = new Intent(MySubjectActivity.this, OfflineActivity.class);
            startActivity(intent);
        }
    }
}
