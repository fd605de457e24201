/*
 * Shows the user's wrongly answered questions as a two-level list of parent subjects and, under a
 * chosen parent, its child subject groups, and opens the redo screen for a chosen group. Each
 * onResume rebuilds everything from the database. loadData groups every stored ErrorQuestion by
 * (cid, sid) into listAllData and collects each group's parent subject into listParentData.
 * loadParentData then copies the parents into listData, the list the adapter shows. A click at
 * level 0 filters listAllData into listData by parent, and a click at level 1 starts
 * ErrorActivity.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.ErrorQuestion;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.exam.errors.ErrorActivity;
import com.pelmenix.exam.enterprise.exam.errors.ErrorQuestionAdapter;
import com.pelmenix.exam.enterprise.exam.errors.ErrorQuestionListModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ErrorsActivity extends AppCompatActivity {
    private final String mPageName = "ErrorsFragment";
    private RelativeLayout layout_notice;
    private TextView tv_notice;
    private ListView listView;
    private ErrorQuestionAdapter errorQuestionAdapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place and
     * never replaced, with notifyDataSetChanged after each refill.
     */
    private List<ErrorQuestionListModel> listData = new ArrayList<>();
    /**
     * One entry per distinct (cid, sid) pair among the stored questions; each entry holds those
     * questions and, in psid, the sid of its parent subject.
     */
    private List<ErrorQuestionListModel> listAllData = new ArrayList<>();
    private List<ErrorQuestionListModel> listParentData = new ArrayList<>();//一级菜单数据
    /**
     * 0 while listData holds parent rows and 1 while it holds the groups under one parent; the
     * item click listener branches on it.
     */
    int level = 0;//判断当前菜单层级
    private int clickCid;
    private int clickPsid;
    private int clickSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_errors);
        listView = (ListView) findViewById(R.id.listView);
        layout_notice = (RelativeLayout) findViewById(R.id.layout_notice);
        tv_notice = (TextView) layout_notice.findViewById(R.id.tv_notice);
        errorQuestionAdapter = new ErrorQuestionAdapter(this, R.layout.list_item_error, listData);
        listView.setAdapter(errorQuestionAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorsActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("错题重做");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // loadData must run first because it fills listParentData, which loadParentData copies
        // into listData. Doing both on every resume rebuilds the list from the database and
        // returns it to the parent level.
        loadData();
        loadParentData();
    }

    private void noticeDataNone(boolean isHaveData) {
        if (isHaveData) {
            listView.setVisibility(View.VISIBLE);
            layout_notice.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            layout_notice.setVisibility(View.VISIBLE);
            tv_notice.setText("您还没有做错的题");
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (level == 1) {
                goError(position);
            } else {
                // The parent row's sid goes in as the second argument, which loadErrorData
                // compares with each group's psid, since child groups store their parent's sid
                // there.
                if (position < listData.size()) {
                    clickCid = listData.get(position).getCid();
                    clickPsid = listData.get(position).getPsid();
                    clickSid = listData.get(position).getSid();
                    loadErrorData(clickCid, clickSid);
                }
            }
        }
    };

    /**
     * 跳转答题页面
     */
    public void goError(int position) {
        if (position < listData.size()) {
            // Only the group's course and subject ids travel to ErrorActivity.
            Intent intent = new Intent(this, ErrorActivity.class);
            intent.putExtra("course_id", listData.get(position).getCid());
            intent.putExtra("subject_id", listData.get(position).getSid());
            startActivity(intent);
        }
    }

    /**
     * 查询该科目id在错题列表中的位置，不存在返回-1
     */
    private int findFavoritesBySubjectID(int cid, int sid) {
        // Linear scan; loadData calls it once per question, so grouping costs up to questions
        // times groups comparisons.
        int size = listAllData.size();
        for (int i = 0; i < size; i++) {
            ErrorQuestionListModel favoritesAllModel = listAllData.get(i);
            if (favoritesAllModel.getCid() == cid && favoritesAllModel.getSid() == sid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 添加父级
     */
    private void addParentData(Subject subject) {
        // A parent already present with the same cid and sid is skipped, so several child groups
        // under one parent yield a single parent row.
        int size = listParentData.size();
        for (int i = 0; i < size; i++) {
            ErrorQuestionListModel parentModel = listParentData.get(i);
            if (parentModel.getCid() == subject.getCid() && parentModel.getSid() == subject.getSid()) {
                return;
            }
        }
        ErrorQuestionListModel parentModel = new ErrorQuestionListModel();
        parentModel.setTitle(subject.getName());
        parentModel.setCid(subject.getCid().intValue());
        parentModel.setPsid(subject.getPid().intValue());
        parentModel.setSid(subject.getSid().intValue());
        listParentData.add(parentModel);
    }

    /**
     * 加载父级
     */
    private void loadParentData() {
        // Also the fallback when a chosen parent has no matching groups; either way level returns
        // to 0.
        listData.clear();
        listData.addAll(listParentData);
        errorQuestionAdapter.notifyDataSetChanged();
        level = 0;
    }

    /**
     * 加载该科目下所有错题
     */
    private void loadErrorData(int cid, int psid) {
        listData.clear();
        for (ErrorQuestionListModel model : listAllData) {
            if (model.getCid() == cid && model.getPsid() == psid) {
                listData.add(model);
            }
        }
        // No matching group means the parents are shown again instead of an empty level 1.
        if (listData.size() == 0) {
            loadParentData();
            return;
        }
        errorQuestionAdapter.notifyDataSetChanged();
        level = 1;
    }

    private void loadData() {
        // Both lists are cleared first so that the call on every resume rebuilds them instead of
        // appending duplicates.
        listAllData.clear();
        listParentData.clear();
        List<ErrorQuestion> allErrorQuestion = ShareInstance.dbUtil().getAllErrorQuestion();
        if (allErrorQuestion != null) {
            int cid;
            int sid;
            // Example: questions A and B with cid 1, sid 5 and C with cid 1, sid 6, where subjects
            // 5 and 6 have pid 2 and the parent found has sid 2. A creates group (1,5) with psid 2
            // and the parent row; B joins group (1,5); C creates group (1,6), and its parent is
            // already listed, so one parent row leads to two groups.
            for (ErrorQuestion errorQuestion : allErrorQuestion) {
                cid = errorQuestion.getCid();
                sid = errorQuestion.getSid();
                int haveIndex = findFavoritesBySubjectID(cid, sid);
                // For the first question of a pair, the group starts with a placeholder title and
                // psid 0; these are replaced by the subject's name and its parent's sid only when
                // both lookups succeed.
                if (haveIndex < 0) {
                    String title = "科目";
                    int psid = 0;
                    Subject subject = ShareInstance.dbUtil().getSubject(cid, sid);
                    if (subject != null) {
                        title = subject.getName();
                        // The parent is looked up by the child's cid and pid, and its sid links
                        // the group to the parent row added next.
                        subject = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
                        if (subject != null) {
                            psid = subject.getSid();
                            addParentData(subject);
                        }

                    }

                    ErrorQuestionListModel favoritesAllModel = new ErrorQuestionListModel();
                    favoritesAllModel.setTitle(title);
                    favoritesAllModel.getErrorQuestionList().add(errorQuestion);
                    favoritesAllModel.setCid(cid);
                    favoritesAllModel.setSid(sid);
                    favoritesAllModel.setPsid(psid);
                    listAllData.add(favoritesAllModel);

                    continue;
                }
                ErrorQuestionListModel favoritesAllModel = listAllData.get(haveIndex);
                favoritesAllModel.getErrorQuestionList().add(errorQuestion);
            }
            // A null result from the database leaves the visibility unchanged, while an empty list
            // shows the notice in place of the list.
            if (allErrorQuestion.size() > 0) {
                noticeDataNone(true);
            } else {
                noticeDataNone(false);
            }
        }
    }

}
