/*
 * Shows today's points for each activity type, plus the total and the rank, reloaded on every
 * resume. onResume posts a request with the cached user id and name. A reply with code 0 is handed
 * as a Message to a main-thread Handler, which parses it into a UserTodayPointDto. handlerData
 * then rebuilds five rows in the shared list, refreshes the adapter and sets the total and rank
 * labels. initView must run before any reply arrives, because handlerData writes into the list,
 * adapter and text views that initView creates.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.activity.RankActivity;
import com.pelmenix.exam.enterprise.adapter.PointAdapter;
import com.pelmenix.exam.enterprise.bean.PointGoal;
import com.pelmenix.exam.enterprise.bean.UserTodayPointDto;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the user's points for today in each category, plus their total and rank. The data is
 * fetched again each time the fragment resumes.
 */
public class PointFragment extends Fragment {
    
    /**
     * Root view kept so initView can look up its children after inflation.
     */
    View view;
    TextView totalScoreTv;
    TextView totalRankTv;
    RecyclerView recyclerView;
    TextView toRankTv;
    /**
     * Last parsed reply; it is overwritten on each refresh.
     */
    UserTodayPointDto userTodayPointDto;
    /**
     * Backing list shared by reference with pointAdapter; handlerData changes it in place.
     */
    List<PointGoal> pointGoalList;
    PointAdapter pointAdapter;
    /**
     * Carries replies from the request callback to the thread that created it.
     */
    Handler handler;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        view = inflater.inflate(R.layout.point_fragment_layout, container, false);
        
        // initView and then initHandler both run before onResume, so the first request already
        // finds the list and the handler in place.
        initView();
        
        initHandler();
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        userScoreData();
    }
    
    public void userScoreData() {
        
        UserInfo userInfo = ShareInstance.cache().getUserInfo();
        // The user id is sent as a string. Both values are read from the shared cache at call
        // time, so a changed login shows up on the next resume.
        String path = Resource.baseUrl + "point/findUserTodayScore";
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", String.valueOf(userInfo.getUid()));
        params.put("userName", userInfo.getUserName());
        RequestManager.getInstance().addProjectHeader(getActivity()).requestPostByAsyn(path, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object obj) {
                DataResult dataResult = JSON.parseObject(obj.toString(), DataResult.class);
                // Only code 0 updates the screen. Other codes leave the last shown values unchanged;
                // a request failure also tells the user.
                if (dataResult.getCode().equals(0)) {
                    // The raw data object is passed on unparsed; parsing into UserTodayPointDto
                    // happens in the handler.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }
            }
            
            @Override
            public void onRequestFailed(String errorMsg) {
                if (getActivity() != null) {
                    ToastUtil.showTextToast(getActivity(), "网络请求失败，请检查网络", ToastUtil.LENGTH_SHORT);
                }
            }
        });
    }
    
    private void initHandler() {
        // Created with no Looper argument, so it binds to the thread running onCreateView, which
        // is the main thread. The view updates in handleMessage therefore run there, whatever
        // thread delivered the reply.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 1 is handled; other messages are ignored.
                if (msg.what == 1) {
                    userTodayPointDto = JSON.parseObject(msg.obj.toString(), UserTodayPointDto.class);
                    handlerData(userTodayPointDto);
                }
            }
        };
    }

    private void handlerData(UserTodayPointDto userTodayPointDto) {
        // Clearing first keeps the list at five rows; without it every resume would append another
        // five.
        pointGoalList.clear();
        // Each row copies one category's rule, daily cap and current points from the DTO. The
        // order of the adds fixes the display order: login, question study, mock exam, level
        // practice, resource browsing.
        PointGoal userLogin = new PointGoal(); //用户登录
        userLogin.setPointType("登录");
        userLogin.setPointRule(userTodayPointDto.getLoginRule());
        userLogin.setTopLimit(userTodayPointDto.getLoginLimitGoal());
        userLogin.setGoal(userTodayPointDto.getLoginGoal());
        pointGoalList.add(userLogin);
    
        PointGoal userSubject = new PointGoal(); //试题浏览
        userSubject.setPointType("试题学习");
        userSubject.setPointRule(userTodayPointDto.getBrowseRule());
        userSubject.setTopLimit(userTodayPointDto.getBrowseLimitGoal());
        userSubject.setGoal(userTodayPointDto.getBrowseGoal());
        pointGoalList.add(userSubject);
    
        PointGoal moniTest = new PointGoal();    //模拟考试
        moniTest.setPointType("模拟考试");
        moniTest.setPointRule(userTodayPointDto.getExamRule());
        moniTest.setTopLimit(userTodayPointDto.getExamLimitGoal());
        moniTest.setGoal(userTodayPointDto.getExamGoal());
        pointGoalList.add(moniTest);
    
        PointGoal answerPractice = new PointGoal();  //闯关练习
        answerPractice.setPointType("闯关练习");
        answerPractice.setPointRule(userTodayPointDto.getCgRule());
        answerPractice.setTopLimit(userTodayPointDto.getCgLimitGoal());
        answerPractice.setGoal(userTodayPointDto.getCgGoal());
        pointGoalList.add(answerPractice);
    
        PointGoal resourceLearn = new PointGoal();    //资源浏览
        resourceLearn.setPointType("资源浏览");
        resourceLearn.setPointRule(userTodayPointDto.getResourceRule());
        resourceLearn.setTopLimit(userTodayPointDto.getResourceLimitGoal());
        resourceLearn.setGoal(userTodayPointDto.getResourceGoal());
        pointGoalList.add(resourceLearn);
        
        // The adapter holds the same list object, so one full refresh is enough.
        pointAdapter.notifyDataSetChanged();
        
        // The total is the sum of the five row goals, not a field read from the DTO. For example,
        // 5 + 10 + 0 + 20 + 3 gives 38.
        Integer total = userLogin.getGoal()
                + userSubject.getGoal()
                + moniTest.getGoal()
                + answerPractice.getGoal()
                + resourceLearn.getGoal();
        totalScoreTv.setText(total.toString());
        totalRankTv.setText(String.valueOf(userTodayPointDto.getRank()));
    }
    
    public void initView() {
        totalScoreTv = (TextView) view.findViewById(R.id.total_score_tv);
        totalRankTv = (TextView) view.findViewById(R.id.total_rank_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.user_point_recyclerview);
        toRankTv = (TextView) view.findViewById(R.id.to_rank);
    
        // Tapping the rank label opens RankActivity.
        toRankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        
        // A new list is made each time the view is created. The adapter keeps this reference, so
        // later code must change the list rather than reassign it.
        pointGoalList = new ArrayList<>();
        pointAdapter = new PointAdapter(getActivity(), pointGoalList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pointAdapter);
    }
}
