/*
 * Shows the user's wrongly answered questions as a two-level list: parent subjects first, then the
 * child subjects under a tapped parent, and a tap on a child opens ErrorActivity for that course
 * and subject. On every resume, loadData reads all error questions from the database and groups
 * them into one entry per (cid, sid) in listAllData, while collecting distinct parent subjects in
 * listParentData. loadParentData then copies the parents into listData, the list the adapter
 * displays. The level field records which list is on screen and decides what an item click does.
 * onCreateView must run before onResume, because the load methods use the adapter and views it
 * creates.
 */
package com.pelmenix.exam.enterprise.exam.errors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.ErrorQuestion;
import com.pelmenix.exam.enterprise.db.Subject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题回顾
 */
public class ErrorsFragment extends Fragment {
    /**
     * Used for both the analytics page start and page end calls, so the two calls always pair up
     * under the same name.
     */
    private final String mPageName = "ErrorsFragment";

    /**
     * 记录错题回顾列表
     */
    private List<ErrorQuestionListModel> listData = new ArrayList<>();
    /**
     * One entry per distinct (cid, sid), holding every error question of that subject. psid is set
     * to the parent subject's sid, or 0 when no parent was found.
     */
    private List<ErrorQuestionListModel> listAllData = new ArrayList<>();
    /**
     * Distinct parent subjects, one per (cid, sid). addParentData keeps out duplicates, so many
     * children under one parent still give a single parent row.
     */
    private List<ErrorQuestionListModel> listParentData = new ArrayList<>();
    private ListView listView;
    private ErrorQuestionAdapter errorQuestionAdapter;

    private RelativeLayout layout_notice;
    private TextView tv_notice;

    /**
     * Ids of the parent entry tapped last. loadErrorData filters the child list by clickCid and
     * clickSid.
     */
    private int clickCid;
    private int clickSid;
    private int clickPsid;
    /**
     * 是否是父科目
     */
    int level = 0;

    /**
     * Builds a new fragment on every call; no instance is kept or shared.
     */
    public static ErrorsFragment shareInstance() {
        ErrorsFragment service=new ErrorsFragment();
        return service;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_exam_errors, container, false);

        listView = (ListView) rootView.findViewById(R.id.listView);
        layout_notice = (RelativeLayout) rootView.findViewById(R.id.layout_notice);
        tv_notice = (TextView) layout_notice.findViewById(R.id.tv_notice);

        // The adapter holds listData itself, so the load methods refresh the screen by changing
        // listData in place and calling notifyDataSetChanged. Assigning a new list to the field
        // would leave the adapter showing the old one.
        errorQuestionAdapter = new ErrorQuestionAdapter(getActivity(), R.layout.list_item_error, listData);
        listView.setAdapter(errorQuestionAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);

        // loadData rebuilds listParentData, so it has to run first. In the other order, the
        // previous resume's parents would be shown. Every resume returns the view to the parent
        // level.
        loadData();
        loadParentData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(7);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // level 1 means child subjects are shown, so a tap opens the question review.
            // Otherwise the tap drills into the tapped parent. The size check ignores positions
            // past the current list.
            if (level == 1) {
                goError(position);
            } else {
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
     * Either the list or the notice panel is visible, never both. The notice text is set only when
     * there is no data.
     */
    private void noticeDataNone(boolean hasData) {
        if (hasData) {
            listView.setVisibility(ListView.VISIBLE);
            layout_notice.setVisibility(RelativeLayout.GONE);
        } else {
            listView.setVisibility(ListView.GONE);
            layout_notice.setVisibility(RelativeLayout.VISIBLE);
            tv_notice.setText("您还没有做错的题");
        }
    }

    /**
     * Linear search of listAllData for an entry matching both ids. Returns its index, or -1 if
     * there is none. Because it runs once per error question, grouping cost grows with questions
     * times distinct subjects.
     */
    private int findFavoritesBySubjectID(int cid, int sid) {
        int size = listAllData.size();
        for (int i = 0; i < size; i++) {
            ErrorQuestionListModel error = listAllData.get(i);
            if (error.getCid() == cid && error.getSid() == sid) {
                return i;
            }
        }

        return -1;
    }

    private void addParentData(Subject subject) {
        int size = listParentData.size();
        for (int i = 0; i < size; i++) {
            ErrorQuestionListModel error = listParentData.get(i);
            if (error.getCid() == subject.getCid() && error.getSid() == subject.getSid()) {
                return;
            }
        }

        // The parent row's psid is the parent's own pid, and its question list stays empty. Parent
        // rows are only for navigation and are never passed to goError.
        ErrorQuestionListModel error = new ErrorQuestionListModel();
        error.setTitle(subject.getName());
        error.setCid(subject.getCid());
        error.setPsid(subject.getPid());
        error.setSid(subject.getSid());

        listParentData.add(error);
    }

    private void loadParentData() {
        listData.clear();
        listData.addAll(listParentData);
        errorQuestionAdapter.notifyDataSetChanged();

        // Switching back to parents always resets level, so the next tap drills down instead of
        // opening questions.
        level = 0;
    }

    /**
     * Keeps the child entries whose psid equals the tapped parent's sid within the same course.
     * For example, tapping parent cid 2, sid 5 shows every cid 2 entry whose psid is 5.
     */
    private void loadErrorData(int cid, int sid) {
        listData.clear();

        for (ErrorQuestionListModel item : listAllData) {
            if (item.getCid() == cid && item.getPsid() == sid) {
                listData.add(item);
            }
        }

        // With no matching children, the parent list is restored and level stays 0. A parent with
        // no children therefore just redisplays the parents.
        if (listData.size() == 0) {
            loadParentData();
            return;
        }

        errorQuestionAdapter.notifyDataSetChanged();

        level = 1;
    }

    private void loadData() {
        listAllData.clear();
        listParentData.clear();

        // If the query returns null, both lists stay cleared and the notice visibility is left as
        // it was.
        List<ErrorQuestion> list = ShareInstance.dbUtil().getAllErrorQuestion();

        if (list != null) {
            for (ErrorQuestion errorQuestion : list) {
                // Groups questions by subject. For example, questions with (cid 1, sid 4), (1, 4)
                // and (1, 7) produce two entries, the first holding two questions.
                int findIndex = findFavoritesBySubjectID(errorQuestion.getCid(), errorQuestion.getSid());

                if (findIndex < 0) {
                    Subject subject = ShareInstance.dbUtil().getSubject(errorQuestion.getCid(), errorQuestion.getSid());

                    // If the subject lookup fails, the entry keeps this default title and psid 0,
                    // and no parent is added for it.
                    String title = "科目";
                    int psid = 0;

                    if (subject != null) {
                        title = subject.getName();
                        // The parent is looked up in the same course using the child's pid as the
                        // subject id.
                        Subject psubject = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
                        if (psubject != null) {
                            psid = psubject.getSid();
                            addParentData(psubject);
                        }
                    }

                    ErrorQuestionListModel error = new ErrorQuestionListModel();
                    error.setTitle(title);
                    error.getErrorQuestionList().add(errorQuestion);
                    error.setCid(errorQuestion.getCid());
                    error.setSid(errorQuestion.getSid());
                    error.setPsid(psid);
                    listAllData.add(error);
                } else {
                    listAllData.get(findIndex).getErrorQuestionList().add(errorQuestion);
                }
            }

            // Only the raw question count decides between list and notice, before any grouping.
            if (list.size() > 0) {
                noticeDataNone(true);
            } else {
                noticeDataNone(false);
            }
        }
    }

    /**
     * Sends the entry's cid and sid as "course_id" and "subject_id". An index at or past the list
     * size does nothing.
     */
    public void goError(int index) {
        if (index < listData.size()) {
            Intent intent = new Intent(getActivity(), ErrorActivity.class);
            intent.putExtra("course_id", listData.get(index).getCid());
            intent.putExtra("subject_id", listData.get(index).getSid());
            getActivity().startActivity(intent);
        }
    }
}
