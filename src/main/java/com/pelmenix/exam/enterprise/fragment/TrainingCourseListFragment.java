/*
 * Shows one tab of training classes in a pull-to-refresh list, choosing one of three server
 * queries by the title given to newInstance. onCreateView resets paging and loads the first block
 * of ten. Pulling down clears the list and reloads from 1, and pulling up moves the block window
 * forward by ten and appends. Each load callback compares a snapshot of loadGeneration with the
 * current value, so replies to requests started before a reset are dropped. Tapping a row opens
 * the detail screen with that row's pxbID and Row values, read from the same list the adapter
 * displays.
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
import com.pelmenix.exam.enterprise.activity.TrainingCourseDetailActivity;
import com.pelmenix.exam.enterprise.adapter.TrainingCourseListAdapter;
import com.pelmenix.exam.enterprise.bean.GetOutOfClassBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TrainingCourseListFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_can_answer;//列表

    /**
     * Block bounds sent to the server as strings; they start at 1 and 10 and each pull-up shifts
     * both by ten, so 1..10 becomes 11..20, then 21..30.
     */
    private int startIndex=1;
    private int endIndex=10;
    /**
     * Incremented on every reset (view creation and pull-down); a reply whose captured value no
     * longer matches is ignored.
     */
    private int loadGeneration = 0;
    private int UP=1;
    private int DOWN=2;

    /**
     * Backing list handed to the adapter; rows appear by appending to this same object and calling
     * notifyDataSetChanged.
     */
    private List<GetOutOfClassBean> getOutOfClassBeanList;
    private TrainingCourseListAdapter trainingCourseListAdapter;
    /**
     * Stays empty if there are no arguments, and if it matches none of the three labels no load is
     * ever issued.
     */
    private String title="";
    /**
     * Puts the title into the arguments bundle, which onCreateView reads back; fragment arguments
     * are restored when the system recreates the fragment.
     */
    public static TrainingCourseListFragment newInstance(String title) {
        TrainingCourseListFragment fragment = new TrainingCourseListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training_course_list, container, false);
        Bundle bundle= getArguments();
        if (bundle != null) {
            title = (String) bundle.get("title");
        }

        // Reset paging and bump the generation before the first request, so a reply still pending
        // from an earlier view is discarded instead of being added to the new list.
        startIndex = 1;
        endIndex = 10;
        loadGeneration++;
        getOutOfClassBeanList = new ArrayList<GetOutOfClassBean>();
        lv_can_answer=(PullToRefreshListView)v.findViewById(R.id.pull_refresh_can_answer_list);
        // The adapter receives the list and the title; the loaders below append to this list
        // object, so it must not be swapped for another without also rebuilding the adapter.
        trainingCourseListAdapter = new TrainingCourseListAdapter(getActivity(), R.layout.item_training_course_list, getOutOfClassBeanList,title);
        lv_can_answer.setAdapter(trainingCourseListAdapter);
        lv_can_answer.setOnItemClickListener(new OnItemClickListenerList());
        lv_can_answer.setOnRefreshListener(new OnItemRefreshListenerListh());

        // The title picks the endpoint (not joined, joined or finished classes); the same chain is
        // repeated in both refresh callbacks and has to stay in step with this one.
        if ("未参加".equals(title)){
            notJoin(startIndex,endIndex);
        }else if ("已参加".equals(title)){
            alreadyJoin(startIndex,endIndex);
        }else if ("已结束".equals(title)){
            alreadyEnd(startIndex,endIndex);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    /**
     * 学员报名
     * uid  当前登陆人
     * pxbID  当前班级的pxbID
     */
    private void studentRegistration(int pxbID) {
        // Sends the logged-in user's uid and the pxbID as strings. Status 10000 shows the server's
        // message, with model cast to String; 10001 shows a generic server-error toast; other
        // codes and failures show nothing here.
        ShareInstance.serviceAPI().studentRegistration(ShareInstance.cache().getUserInfo().getUid()+"",pxbID+"",new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object model) {
                super.onSuccess(statusCode, model);
                if (statusCode == 10000) {
                    ToastUtil.showTextToast(getActivity(), (String) model, ToastUtil.LENGTH_SHORT);
                }else if (statusCode == 10001) {
                    ToastUtil.showTextToast(getActivity(), "服务器异常", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String strError, Object Errormodel) {
                super.onFailure(statusCode, strError, Errormodel);
            }

        });
    }

    /**
     * 学员随堂签到或者签退
     * uid  当前登陆人
     * pxbID  当前班级的pxbID
     */
    private void courseCheck(int pxbID,int type) {
        // type goes to the server as a third string next to uid and pxbID, and the reply is
        // handled as in studentRegistration.
        ShareInstance.serviceAPI().courseCheck(ShareInstance.cache().getUserInfo().getUid()+"",pxbID+"",type+"",new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object model) {
                super.onSuccess(statusCode, model);
                if (statusCode == 10000) {
                    ToastUtil.showTextToast(getActivity(), (String) model, ToastUtil.LENGTH_SHORT);
                }else if (statusCode == 10001) {
                    ToastUtil.showTextToast(getActivity(), "服务器异常", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String strError, Object Errormodel) {
                super.onFailure(statusCode, strError, Errormodel);
            }

        });
    }

    /**
     *获取未参加的课题
     * uid  当前登陆人
     * startIndex  集合中的块头
     * endIndex  集合中的块尾
     * */
    private void notJoin(int startIndex,int endIndex){
        // Capture the generation when the request starts. Example: block 11..20 is requested at
        // generation 1, then the user pulls down and the generation becomes 2; the late reply
        // fails the check and is not appended after the fresh first block.
        final int generation = loadGeneration;
        ShareInstance.serviceAPI().getOutOfClass(ShareInstance.cache().getUserInfo().getUid()+"",startIndex+"",endIndex+"",new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object model) {
                super.onSuccess(statusCode, model);
                if (generation != loadGeneration) {
                    return;
                }
                if (statusCode == 10000) {
                    // model is cast to a collection of beans and appended, never replacing, so
                    // blocks accumulate in the order their replies arrive.
                    getOutOfClassBeanList.addAll((Collection<GetOutOfClassBean>) model);
                    trainingCourseListAdapter.notifyDataSetChanged();
                }else if (statusCode == 10001) {
                    // 10001 is treated as the end of the data, and the list is left unchanged.
                    ToastUtil.showTextToast(getActivity(), "没有更多问题", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String strError, Object Errormodel) {
                super.onFailure(statusCode, strError, Errormodel);
            }

        });
    }

    /**
     *获取已参加的课题
     * uid  当前登陆人
     * startIndex  集合中的块头
     * endIndex  集合中的块尾
     * */
    private void alreadyJoin(int startIndex,int endIndex){
        final int generation = loadGeneration;
        // Same generation check and append handling as notJoin, against the joined-classes query.
        ShareInstance.serviceAPI().getAccessToTheClass(ShareInstance.cache().getUserInfo().getUid()+"",startIndex+"",endIndex+"",new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object model) {
                super.onSuccess(statusCode, model);
                if (generation != loadGeneration) {
                    return;
                }
                if (statusCode == 10000) {
                    getOutOfClassBeanList.addAll((Collection<GetOutOfClassBean>) model);
                    trainingCourseListAdapter.notifyDataSetChanged();
                }else if (statusCode == 10001) {
                    ToastUtil.showTextToast(getActivity(), "没有更多问题", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String strError, Object Errormodel) {
                super.onFailure(statusCode, strError, Errormodel);
            }

        });
    }


    /**
     *获取已结束的课题
     * uid  当前登陆人
     * startIndex  集合中的块头
     * endIndex  集合中的块尾
     * */
    private void alreadyEnd(int startIndex,int endIndex){
        final int generation = loadGeneration;
        // Same generation check and append handling as notJoin, against the finished-classes
        // query.
        ShareInstance.serviceAPI().getTheFinishedClass(ShareInstance.cache().getUserInfo().getUid()+"",startIndex+"",endIndex+"",new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object model) {
                super.onSuccess(statusCode, model);
                if (generation != loadGeneration) {
                    return;
                }
                if (statusCode == 10000) {
                    getOutOfClassBeanList.addAll((Collection<GetOutOfClassBean>) model);
                    trainingCourseListAdapter.notifyDataSetChanged();
                }else if (statusCode == 10001) {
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
            Intent intent = new Intent(getActivity(), TrainingCourseDetailActivity.class);
            Bundle bundle = new Bundle();
            // The click position counts one leading row added by the pull-to-refresh list, so
            // position-1 is the index into the data list.
            bundle.putInt("pxbID",getOutOfClassBeanList.get(position-1).getPxbID());
            System.out.println("OnItemClickListenerList=="+getOutOfClassBeanList.get(position-1).getPxbID());
            bundle.putInt("Row",getOutOfClassBeanList.get(position-1).getRow());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2 {


        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Reset paging, bump the generation and clear the rows before reloading, so stale
            // replies are dropped and the first block is not appended after old rows.
            startIndex=1;
            endIndex=10;
            loadGeneration++;
            getOutOfClassBeanList.clear();
            trainingCourseListAdapter.notifyDataSetChanged();
            if ("未参加".equals(title)){
                notJoin(startIndex,endIndex);
            }else if ("已参加".equals(title)){
                alreadyJoin(startIndex,endIndex);
            }else if ("已结束".equals(title)){
                alreadyEnd(startIndex,endIndex);
            }
            // The current date and time, abbreviated, become the last-updated label in the
            // pull-down header.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The refresh indicator is closed after a fixed 500 ms, whether or not the request has
            // answered.
            lv_can_answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_can_answer.onRefreshComplete();
                }
            }, 500);
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Shift the window by ten without touching the generation, so replies in the current
            // generation keep appending. For example, 1..10 becomes 11..20.
            startIndex=startIndex + 10;
            endIndex=endIndex + 10;
                if ("未参加".equals(title)){
                    notJoin(startIndex,endIndex);
                }else if ("已参加".equals(title)){
                    alreadyJoin(startIndex,endIndex);
                }else if ("已结束".equals(title)){
                    alreadyEnd(startIndex,endIndex);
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
