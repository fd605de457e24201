/*
 * Shows a list of at most one row, the default subject with its question count, and puts sign-in
 * in front of its actions. loadData clears and refills listData in place and switches between the
 * list and an empty notice. The adapter wraps that same list, so onResume reloads it and then
 * calls notifyDataSetChanged. Creating an exam and opening a row both call checkLogin first; when
 * not signed in, SignInActivity starts with request code 20001 or 20002, and onActivityResult
 * replays the matching action on RESULT_OK.
 */
package com.pelmenix.exam.enterprise.exam.browse;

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
import com.pelmenix.exam.enterprise.db.MySubject;
import com.pelmenix.exam.enterprise.exam.ExamInfoAdapter;
import com.pelmenix.exam.enterprise.exam.ExamInfoModel;
import com.pelmenix.exam.enterprise.exam.my_subject.MySubjectActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览试题
 */
public class BrowseFragment extends Fragment implements View.OnClickListener {
    /**
     * Page name passed to MobclickAgent in onResume and onPause so the start and end calls refer
     * to the same page.
     */
    private final String mPageName = "BrowseFragment";
    private ExamInfoAdapter examInfoAdapter;
    /**
     * Created in onAttach and shared with the adapter; loadData clears and refills this same
     * object, so replacing it with a new list would leave the adapter showing the old one.
     */
    private List<ExamInfoModel> listData;
    private ListView listView;
    private RelativeLayout layout_notice;
    private Button btn_list_none;
    private AlertDialog loadingAlertDialog;
    private boolean bLoading;
    /**
     * Row index of the last tap, kept across the sign-in round trip and sent to BrowseActivity as
     * the "position" extra.
     */
    private int clickPosition;


    public BrowseFragment() {
    }

    /**
     * 获取实例
     *
     * @return 返回实例
     */
    public static BrowseFragment shareInstance() {
        // Each call creates a new fragment; no instance is kept.
        return new BrowseFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(4);
        listData = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the new mock exam action does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_browse, container, false);

        layout_notice = (RelativeLayout) rootView.findViewById(R.id.layout_notice);

        btn_list_none = (Button) rootView.findViewById(R.id.btn_list_none);
        btn_list_none.setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(onItemClickListener);

        // Filled before the adapter is built, so the first layout already shows either the row or
        // the notice.
        loadData();

        examInfoAdapter = new ExamInfoAdapter(getActivity(), R.layout.list_item_exam_info, listData);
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
        if (loadingAlertDialog != null) {
            loadingAlertDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Re-reads the default subject each time the fragment resumes, so a subject chosen in
        // MySubjectActivity shows on return. The notify is needed because the list object was
        // changed in place.
        loadData();
        examInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_browse, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful sign-in continues: 20001 resumes exam creation and 20002 reopens the
        // row stored in clickPosition. Any other result leaves the screen as it is.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 20001) {
                onCreateExamAction();
            } else if (requestCode == 20002) {
                onListItemClick(clickPosition);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_mock_exam) {
            onCreateExamAction();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns true when signed in. Otherwise it starts SignInActivity for a result with
     * requestCode and returns false, so the caller stops and the action resumes in
     * onActivityResult.
     */
    private boolean checkLogin(int requestCode) {
        // 登录
        if (!ShareInstance.cache().isLogin()) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            startActivityForResult(intent, requestCode);
            return false;
        }
        return true;
    }

    /**
     * 处理创建模拟考试按钮
     */
    private void onCreateExamAction() {
        // 登录
        if (!checkLogin(20001)) {
            return;
        }
        // 检查默认专业
        if (ShareInstance.cache().getDefaultSubjectId() <= 0) {
            Intent intent = new Intent(getActivity(), MySubjectActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 试题为空提示
     *
     * @param b 是否有数据
     */
    private void noticeDataNone(boolean b) {
        // True shows the list and hides the notice; false does the reverse, leaving the notice's
        // create button as the way forward.
        if (b) {
            listView.setVisibility(View.VISIBLE);
            layout_notice.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            layout_notice.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        listData.clear();
        // The one row is the default subject, the one BrowseActivity browses; without it the
        // notice with its create button is shown instead.
        MySubject subject = ShareInstance.dbUtil().getMySubject(ShareInstance.cache().getDefaultCourseId(), ShareInstance.cache().getDefaultSubjectId());
        if (subject != null) {
            ExamInfoModel model = new ExamInfoModel();
            model.setSubject(subject.getName());
            // The total is the size of the full question list loaded for the subject's cid and
            // sid; for example, 120 loaded questions show a total of 120.
            model.setTotal(ShareInstance.dbUtil().getQuestionBySubjectID(subject.getCid(), subject.getSid()).size());
            model.setCreateTime(subject.getAddTime());
            model.setDownloaded("已下载");
            listData.add(model);
            noticeDataNone(true);
        } else {
            noticeDataNone(false);
        }
    }


    /**
     * 列表点击事件
     *
     * @param position 列表位置
     */
    private void onListItemClick(int position) {
        // Kept before the login check, so onActivityResult can open the same row after sign-in.
        clickPosition = position;
        if (!checkLogin(20002)) {
            return;
        }
        goBrowse();
    }

    private void goBrowse() {
        Intent intent = new Intent(getActivity(), BrowseActivity.class);
        // BrowseActivity receives the tapped row index under the "position" key.
        intent.putExtra("position", clickPosition);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button inside the empty notice starts the same flow as the menu action.
            case R.id.btn_list_none:
                onCreateExamAction();
                break;
            default:
                break;
        }
    }

    /*************************************************************************************************
     ************************************* 数据事件处理改变UI *************************************
     *************************************************************************************************/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick(position);
        }
    };


}
