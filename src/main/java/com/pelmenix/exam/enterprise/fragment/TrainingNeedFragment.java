/*
 * Lists training-need vote items in a pull-to-refresh list. The tab title becomes a flag of 2, 1
 * or 0, which is sent to a single server query. Pulling down clears the list, bumps loadGeneration
 * and reloads block 1..10, and pulling up advances both bounds by ten and appends. Replies are
 * kept only if the generation they captured still matches, and the refresh indicator closes after
 * 500 ms. Tapping a row opens the investigation screen with that item's id.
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
import com.pelmenix.exam.enterprise.activity.TrainingNeedInvestigationActivity;
import com.pelmenix.exam.enterprise.adapter.TrainingNeedAdapter;
import com.pelmenix.exam.enterprise.bean.GetAllTrainingRequestionVoteBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TrainingNeedFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_can_answer;//列表

    /**
     * Block bounds sent as strings; each pull-up adds ten to both, so 1..10 becomes 11..20.
     */
    private int startIndex = 1;
    private int endIndex = 10;
    private int UP = 1;
    private int DOWN = 2;
    /**
     * Null if there are no arguments; then it matches no label and no load is issued.
     */
    private String title;
    /**
     * Bumped on each reset so that replies to earlier requests are ignored.
     */
    private int loadGeneration = 0;
    private List<GetAllTrainingRequestionVoteBean.ResultBean> getOutOfClassBeanList;
    private TrainingNeedAdapter trainingCourseListAdapter;

    public static TrainingNeedFragment newInstance(String title) {
        TrainingNeedFragment fragment = new TrainingNeedFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training_course_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = (String) bundle.get("title");
        }

        // Reset paging and bump the generation so that a reply pending from an earlier view is not
        // added to this new list.
        startIndex = 1;
        endIndex = 10;
        loadGeneration++;
        getOutOfClassBeanList = new ArrayList<>();
        lv_can_answer = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_can_answer_list);
        trainingCourseListAdapter = new TrainingNeedAdapter(getActivity(), R.layout.item_training_needs, getOutOfClassBeanList);
        lv_can_answer.setAdapter(trainingCourseListAdapter);
        lv_can_answer.setOnItemClickListener(new OnItemClickListenerList());
        lv_can_answer.setOnRefreshListener(new OnItemRefreshListenerListh());

        // Title to flag mapping: all is 2, voted is 1, not voted is 0. Both refresh callbacks
        // repeat this mapping and must match it.
        if ("全部".equals(title)) {
            getcananswer(startIndex, endIndex, 2);
        } else if ("已投票".equals(title)) {
            getcananswer(startIndex, endIndex, 1);
        } else if ("未投票".equals(title)) {
            getcananswer(startIndex, endIndex, 0);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 获取所有的培训需求投票信息
     */
    public void getcananswer(int startIndex, int endIndex, int flag) {
        // Snapshot of the generation; if a pull-down happens before the reply arrives, the values
        // differ and the reply is dropped.
        final int generation = loadGeneration;
        // uid, both block bounds and the flag all go to the server as strings.
        ShareInstance.serviceAPI().getAllTrainingRequestionVote(ShareInstance.cache().getUserInfo().getUid() + "", startIndex + "", endIndex + "", flag+"", new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object model) {
                super.onSuccess(statusCode, model);
                if (generation != loadGeneration) {
                    return;
                }
                if (statusCode == 10000) {
                    // Appends the cast collection to the shared list, so blocks accumulate; 10001
                    // below is treated as no more data.
                    getOutOfClassBeanList.addAll((Collection<GetAllTrainingRequestionVoteBean.ResultBean>) model);
                    trainingCourseListAdapter.notifyDataSetChanged();
                } else if (statusCode == 10001) {
                    ToastUtil.showTextToast(getActivity(), "没有更多问题", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String strError, Object Errormodel) {
                super.onFailure(statusCode, strError, Errormodel);
            }

        });
    }


    private class OnItemClickListenerList implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // One leading row added by the pull-to-refresh list shifts positions, so position-1
            // indexes the data; the item's id is the only extra passed on.
            bundle.putInt("id",getOutOfClassBeanList.get(position - 1).getId());
            intent.setClass(getActivity(), TrainingNeedInvestigationActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2 {


        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Clear the rows and bump the generation before reloading block 1..10, so old rows and
            // late replies do not mix into the new first block.
            startIndex = 1;
            endIndex = 10;
            loadGeneration++;
            getOutOfClassBeanList.clear();
            trainingCourseListAdapter.notifyDataSetChanged();
            if ("全部".equals(title)) {
                getcananswer(startIndex, endIndex, 2);
            } else if ("已投票".equals(title)) {
                getcananswer(startIndex, endIndex, 1);
            } else if ("未投票".equals(title)) {
                getcananswer(startIndex, endIndex, 0);
            }
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Closes the indicator after 500 ms regardless of whether the reply has arrived.
            lv_can_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_can_answer.onRefreshComplete();
                }
            }, 500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Advance the window without changing the generation, so this block's reply is
            // appended after the current rows.
            startIndex = startIndex + 10;
            endIndex = endIndex + 10;
            if ("全部".equals(title)) {
                getcananswer(startIndex, endIndex, 2);
            } else if ("已投票".equals(title)) {
                getcananswer(startIndex, endIndex, 1);
            } else if ("未投票".equals(title)) {
                getcananswer(startIndex, endIndex, 0);
            }
            DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            lv_can_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_can_answer.onRefreshComplete();
                }
            }, 500);
        }


    }
}
