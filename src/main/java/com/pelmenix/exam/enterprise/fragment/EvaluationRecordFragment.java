/*
 * The class id arrives in the arguments that newInstance builds, and onCreateView reads it back
 * before wiring the list. Records come from the service API in windows of ten and go into
 * resultList, the same list the adapter shows. Pulling down clears the list and asks again for the
 * first window; pulling up shifts the window by ten and appends. The pull indicator is closed on
 * every reply, and a toast appears only for status 10001.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.CourseListActivity;
import com.pelmenix.exam.enterprise.adapter.EvaluationRecordAdapter;
import com.pelmenix.exam.enterprise.bean.AcquisitionOfClassEvaluationRecordsBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the evaluation records of one training class, loaded ten at a time. Tapping a row or the
 * evaluate button opens CourseListActivity in evaluation mode, whose course leads to
 * EvaluateListActivity.
 */
public class EvaluationRecordFragment extends Fragment {

    /**
     * Read from the "pxbID" argument; it stays 0 when there are no arguments or no such key. It is
     * sent to the server as text and passed on to CourseListActivity.
     */
    private int pxbID;
    /**
     * The page window sent to the server: 1 to 10 first, then moved by 10 on each pull-up.
     */
    private int startIndex = 1;
    /**
     * Moves in step with startIndex, so each request spans ten records: 1–10 first, then 11–20 and
     * 21–30 after two pull-ups.
     */
    private int endIndex = 10;
    private PullToRefreshListView listView;
    private EvaluationRecordAdapter evaluationRecordAdapter;
    /**
     * The adapter displays this same list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<AcquisitionOfClassEvaluationRecordsBean.ResultBean> resultList;

    /**
     * The values go into a Bundle set as the arguments, so the system can re-create the fragment
     * with them; onCreateView reads pxbID back.
     */
    public static EvaluationRecordFragment newInstance(String title, int pxbID) {
        EvaluationRecordFragment myFragment = new EvaluationRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("pxbID", pxbID);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation_record, container, false);
        // Without arguments, pxbID keeps its default of 0.
        if (getArguments() != null) {
            pxbID = getArguments().getInt("pxbID", 0);
        }
        // A new list is made each time the view is created, so a re-created view starts with no
        // rows.
        resultList = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_can_answer_list);
        evaluationRecordAdapter = new EvaluationRecordAdapter(getActivity(), R.layout.list_item_evaluation_record, resultList);
        listView.setAdapter(evaluationRecordAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The window is reset and the list emptied before the request, so the first page
                // is not appended after old rows.
                startIndex = 1;
                endIndex = 10;
                resultList.clear();
                evaluationRecordAdapter.notifyDataSetChanged();
                evaluationRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // After the first load of 1–10, one pull-up asks for 11–20 and appends those rows
                // below the ones already shown.
                startIndex += 10;
                endIndex += 10;
                evaluationRecord();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row leads to the same screen; the tapped position is not used.
                evaluate();
            }
        });
        view.findViewById(R.id.evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate();
            }
        });
        // The first page is requested as soon as the view exists, before any pull.
        evaluationRecord();
        return view;
    }

    /**
     * The flag EVALUATE_RECORD makes CourseListActivity open EvaluateListActivity with the tapped
     * course's kcID and this pxbID.
     */
    private void evaluate() {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("pxbID", pxbID);
        // setFlags replaces all flags on the intent with this single value rather than adding to
        // them.
        intent.setFlags(CourseListActivity.EVALUATE_RECORD);
        startActivity(intent);
    }

    /**
     * Appends one page of the current user's records for this class.
     */
    private void evaluationRecord() {
        // The user id and class id are sent as strings, and the window as numbers; the reply comes
        // back through the handler below.
        ShareInstance.serviceAPI().acquisitionOfClassEvaluationRecords(ShareInstance.cache().getUserInfo()
                        .getUid() + "",
                pxbID + "",
                startIndex,
                endIndex,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        // The indicator is closed on success and failure alike, whatever the
                        // status, so the list can be pulled again.
                        listView.onRefreshComplete();
                        // Only status 10000 carries records; each page is appended after the rows
                        // already there, so rows appear in the order the pages were requested.
                        if (statusCode == 10000) {
                            AcquisitionOfClassEvaluationRecordsBean bean = (AcquisitionOfClassEvaluationRecordsBean) result;
                            resultList.addAll(bean.getResult());
                            evaluationRecordAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg, Object err) {
                        // Failure codes other than 10001 close the indicator and show no message.
                        super.onFailure(statusCode, error_msg, err);
                        listView.onRefreshComplete();
                        // The API reports every status other than 10000 here; 10001 means no
                        // (more) records.
                        if (statusCode == 10001) {
                            // If the fragment is already detached, getActivity() is null and
                            // ToastUtil returns without showing anything.
                            ToastUtil.showTextToast(getActivity(), "暂无数据", ToastUtil.LENGTH_SHORT);
                        }
                    }
                });
    }
}
