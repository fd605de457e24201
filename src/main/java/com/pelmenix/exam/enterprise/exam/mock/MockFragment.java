/*
 * Lists the stored mock exams inside MainActivity and sends each tap either to the score summary
 * or back into the exam. onCreateView binds the views and calls loadData. loadData turns every
 * Exam row from the database into an ExamInfoModel and inserts each one at the front, so the list
 * shows the exams in reverse stored order. onListItemClick reverses that mapping when it looks the
 * exam up again. Both the list tap and the create action first pass checkLogin, which may send the
 * user to sign in; onActivityResult then replays the interrupted action using the request code and
 * the saved clickPosition.
 */
package com.pelmenix.exam.enterprise.exam.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.account.SignInActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Exam;
import com.pelmenix.exam.enterprise.exam.ExamInfoModel;
import com.pelmenix.exam.enterprise.exam.my_subject.MySubjectActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试
 */
public class MockFragment extends Fragment implements View.OnClickListener {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause, which
     * must stay paired.
     */
    private final String mPageName = "MockFragment";
    private boolean bLoading;
    private ListView listView;
    private Button btn_list_none;
    private RelativeLayout layout_notice;
    private MockExamInfoAdapter examInfoAdapter;
    private List<ExamInfoModel> listData;
    private AlertDialog loadingAlertDialog;
    /**
     * Display index of the last tapped row, kept so the tap can be replayed after sign-in and
     * handed to MockActivity.
     */
    private int clickPosition;

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    public static MockFragment shareInstance() {
        return new MockFragment();
    }

    public MockFragment() {
    }


    /**
     * The host must be MainActivity or the cast throws ClassCastException. listData is created
     * here, before onCreateView, because loadData and the adapter both need the list to exist.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(5);
        listData = new ArrayList<ExamInfoModel>();
    }

    /**
     * Enabling the options menu makes the framework call onCreateOptionsMenu, which adds the new
     * mock exam action.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_mock, container, false);
        layout_notice = (RelativeLayout) rootView.findViewById(R.id.layout_notice);
        btn_list_none = (Button) rootView.findViewById(R.id.btn_list_none);
        btn_list_none.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(onItemClickListener);
        // loadData must run after listView and layout_notice are found, since noticeDataNone
        // changes their visibility. It fills listData before the adapter wraps that same list.
        loadData();
        examInfoAdapter = new MockExamInfoAdapter(getActivity(), R.layout.list_item_mock_exam_info, listData);
        listView.setAdapter(examInfoAdapter);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the progress dialog only when one exists, so nothing is left showing after the
        // fragment stops.
        if (loadingAlertDialog != null) {
            loadingAlertDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_mock, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu action and the empty-list button lead into the same create path.
        if (id == R.id.action_new_mock_exam) {
            onCreateExamAction();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_list_none) {
            // 创建模拟考试
            onCreateExamAction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful sign-in result continues. The request code selects which interrupted
        // action to rerun, and clickPosition still holds the row tapped before the sign-in screen
        // opened.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_CHECK_LOGIN_ACTION) {
                onCreateExamAction();
            } else if (requestCode == REQUEST_CODE_CHECK_LOGIN_CLICK) {
                onListItemClick(clickPosition);
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick(position);
        }
    };

    private static final int REQUEST_CODE_CHECK_LOGIN_CLICK = 30002;// ListView点击请求
    private static final int REQUEST_CODE_CHECK_LOGIN_ACTION = 30001;// 创建模拟考试请求

    /**
     * Returns true when the cached session is logged in. Otherwise it starts SignInActivity for a
     * result under the given request code and returns false, so the caller must stop and let
     * onActivityResult resume.
     */
    private boolean checkLogin(int checkLoginLogic) {
        if (!ShareInstance.cache().isLogin()) {
            startActivityForResult(new Intent(getActivity(), SignInActivity.class), checkLoginLogic);
            return false;
        }
        return true;
    }

    /**
     * Past the login check, this acts only when no default subject is set (id zero or below),
     * opening MySubjectActivity to pick one. With a subject already set it returns without doing
     * more.
     */
    private void onCreateExamAction() {
        if (!checkLogin(REQUEST_CODE_CHECK_LOGIN_ACTION)) return;

        // 创建模拟考试
        if (ShareInstance.cache().getDefaultSubjectId() <= 0) { // 选择专业
            startActivity(new Intent(getActivity(), MySubjectActivity.class));
        }
    }

    /**
     * Rebuilds listData from all stored exams. A null or empty result shows the notice layout in
     * place of the list.
     */
    private void loadData() {
        listData.clear();
        List<Exam> exams = ShareInstance.dbUtil().getAllExam();
        if (exams != null && exams.size() > 0) {

            for (Exam exam : exams) {
                ExamInfoModel model = new ExamInfoModel();
                model.setSubject(exam.getSubjectName());
                // The question count is the number of comma-separated ids, e.g. "4,9,15" gives 3.
                model.setTotal(exam.getExamQids().split(",").length);
                model.setCreateTime(exam.getCreateTime());
                model.setDownloaded("已下载");
                // A null submit flag counts as not completed.
                if (exam.getSubmit() != null && exam.getSubmit()) {
                    model.setSubmit("模拟考试已完成");
                } else {
                    model.setSubmit("模拟考试未完成");
                }

                // Inserting at index 0 reverses the stored order: exams A, B, C are shown as C, B,
                // A.
                listData.add(0, model);
            }

            noticeDataNone(true);
        } else {
            noticeDataNone(false);
        }
    }

    /**
     * True shows the list and hides the notice; false does the opposite, so exactly one of the two
     * is visible.
     */
    private void noticeDataNone(boolean bData) {
        if (bData) {
            listView.setVisibility(View.VISIBLE);
            layout_notice.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            layout_notice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the display position, not the stored index, as the position extra.
     */
    private void goMock() {
        Intent mockIntent = new Intent(getActivity(), MockActivity.class);
        mockIntent.putExtra("position", clickPosition);
        getActivity().startActivity(mockIntent);
    }

    private void onListItemClick(int position) {
        // Saved before the login check so onActivityResult can replay this same tap.
        clickPosition = position;
        if (!checkLogin(REQUEST_CODE_CHECK_LOGIN_CLICK)) return;

        // Queries the database again instead of reading listData. It returns quietly on empty data
        // or on a position past the end.
        List<Exam> exams = ShareInstance.dbUtil().getAllExam();
        if (exams == null || exams.size() <= 0) return;
        if (position >= exams.size()) return;

        // list is shown newest first, so map the position back to the stored order
        Exam exam = exams.get(exams.size() - 1 - position);
        // With three stored exams, position 0 maps to index 2 and position 2 to index 0. A
        // submitted exam opens the score summary; any other exam is reopened through goMock.
        if (exam.getSubmit() != null && exam.getSubmit()) {
            // 成绩统计
            Intent intent = new Intent(getActivity(), MockScoreActivity.class);
            // The total question count is the sum of the correct, error and normal counts.
            intent.putExtra("total_question", exam.getCorrectCount() + exam.getErrorCount() + exam.getNormalCount());
            intent.putExtra("total_score", exam.getTotalScore());
            intent.putExtra("correct", exam.getCorrectCount());
            intent.putExtra("error", exam.getErrorCount());
            intent.putExtra("score", exam.getScore());
            intent.putExtra("normal", exam.getNormalCount());
            // Elapsed time is sent in whole seconds, end minus start divided by 1000, e.g. 125400
            // ms gives 125.
            intent.putExtra("time", (exam.getEndTime() - exam.getStartTime()) / 1000);
            intent.putExtra("title", exam.getSubjectName());
            startActivity(intent);
        } else {
            goMock();
        }
    }
}
