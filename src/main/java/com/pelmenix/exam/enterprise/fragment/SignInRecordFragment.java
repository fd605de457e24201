/*
 * Shows a paged, pull-to-refresh list of sign-in records for one training class and opens the
 * course list in sign-in mode. onCreateView reads the class id from the arguments built by
 * newInstance, binds the adapter to resultList and fetches the first page. The refresh listener
 * then moves the startIndex/endIndex window and calls trainingDetail again. resultList is shared
 * by the adapter and the response handler: each response is added to it and the adapter is then
 * notified. If no arguments are set, pxbID stays 0 and that id is what gets requested.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.CourseListActivity;
import com.pelmenix.exam.enterprise.adapter.SignInRecordAdapter;
import com.pelmenix.exam.enterprise.bean.GetTheClassSignToRecordBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SignInRecordFragment extends Fragment implements View.OnClickListener {

    private String title = "";
    private int pxbID;
    /**
     * Request window sent to the server. It starts at 1 and 10, and each pull-up moves both ends
     * by 10, so the second page asks for 11 to 20. Pull-down resets both ends.
     */
    private int startIndex = 1;
    private int endIndex = 10;
    private PullToRefreshListView lv_can_answer;
    private SignInRecordAdapter signInRecordAdapter;
    /**
     * Changed only in place, through addAll and clear, and each change is followed by
     * notifyDataSetChanged so the adapter redraws from the same list object.
     */
    private List<GetTheClassSignToRecordBean.ResultBean> resultList;
    private int mRow;

    /**
     * Stores title, class id and row under the keys "title", "pxbID" and "Row", which onCreateView
     * reads back; Row ends up in mRow.
     */
    public static SignInRecordFragment newInstance(String title, int pxbID, int Row) {
        SignInRecordFragment myFragment = new SignInRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("pxbID", pxbID);
        bundle.putInt("Row", Row);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_record, container, false);
        Bundle bundle = getArguments();

        // Without arguments the fields keep their defaults: an empty title and ids of 0.
        if (bundle != null) {
            title = (String) bundle.get("title");
            pxbID = bundle.getInt("pxbID", 0);
            mRow = bundle.getInt("Row", 0);
        }
        // Created before the adapter and the first request, so that the adapter and the response
        // handler work on the same list.
        resultList = new ArrayList<>();
        lv_can_answer = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_can_answer_list);
        signInRecordAdapter = new SignInRecordAdapter(getActivity(), R.layout.item_sign_in_record, resultList);
        lv_can_answer.setAdapter(signInRecordAdapter);

        lv_can_answer.setOnRefreshListener(new OnItemRefreshListenerListh());
        // Every row opens the same screen. position and id are ignored, and only the class id is
        // passed on.
        lv_can_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CourseListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pxbID", pxbID);
                // CourseListActivity.SIGN_IN is set through setFlags, which replaces every other
                // flag on the intent with that value.
                intent.setFlags(CourseListActivity.SIGN_IN);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.sign_up).setOnClickListener(this);
        view.findViewById(R.id.sign_in).setOnClickListener(this);
        view.findViewById(R.id.evaluate).setOnClickListener(this);
        // First fetch, using the initial window of 1 to 10.
        trainingDetail();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only sign_in starts an activity; sign_up and evaluate also route here but fall to the
        // default branch and do nothing.
        switch (v.getId()) {
            case R.id.sign_in:
                Intent intent = new Intent(getActivity(), CourseListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pxbID", pxbID);
                intent.setFlags(CourseListActivity.SIGN_IN);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the records for the cached user's uid and this class within the current window,
     * with both ids sent as strings. Status 10000 appends the returned page to resultList and
     * redraws the list. Status 10001 only shows a toast. Other success codes change nothing here,
     * and failures go only to the base handler.
     */
    private void trainingDetail() {
        ShareInstance.serviceAPI().getTheClassSignToRecord(ShareInstance.cache().getUserInfo()
                        .getUid() + "",
                pxbID + "",
                startIndex,
                endIndex,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        if (statusCode == 10000) {
                            GetTheClassSignToRecordBean bean = (GetTheClassSignToRecordBean) result;
                            resultList.addAll(bean.getResult());
                            signInRecordAdapter.notifyDataSetChanged();
                        } else if (statusCode == 10001) {
                            ToastUtil.showTextToast(getActivity(), "暂无数据", ToastUtil.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg, Object err) {
                        super.onFailure(statusCode, error_msg, err);
                    }
                });
    }

    /**
     * 签到
     */
    private void courseCheck(int pxbId, int courseId) {
        // On status 10000 the result is cast to String for the toast, so a non-String result for
        // that code would throw ClassCastException.
        ShareInstance.serviceAPI().courseCheck(ShareInstance.cache().getUserInfo()
                        .getUid() + "",
                pxbId + "",
                courseId + "",
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        if (statusCode == 10000) {
                            ToastUtil.showTextToast(getActivity(), (String) result, ToastUtil.LENGTH_SHORT);
                        } else if (statusCode == 10001) {
                            ToastUtil.showTextToast(getActivity(), "服务器异常", ToastUtil.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg, Object err) {
                        super.onFailure(statusCode, error_msg, err);
                    }
                });
    }

    /**
     * Pull-down restarts paging from the first window; pull-up advances the window and appends the
     * next page below the rows already loaded.
     */
    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            startIndex = 1;
            endIndex = 10;
            // The list is cleared before the new request so that the refreshed first page does not
            // duplicate the rows already shown.
            resultList.clear();
            signInRecordAdapter.notifyDataSetChanged();
            trainingDetail();
            String label = DateUtils.formatDateTime(
                    getActivity().getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The indicator is closed after a fixed 500 ms rather than when the response arrives,
            // so rows can appear after the indicator is gone.
            lv_can_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_can_answer.onRefreshComplete();
                }
            }, 500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The list is not cleared here, so the page for 11 to 20 is added after the first ten
            // rows.
            startIndex += 10;
            endIndex += 10;
            trainingDetail();
            String label = DateUtils.formatDateTime(
                    getActivity().getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            lv_can_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_can_answer.onRefreshComplete();
                }
            }, 500);
        }
    }
}
