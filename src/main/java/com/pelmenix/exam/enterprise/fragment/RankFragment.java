/*
 * Shows a ranking list loaded from an endpoint path passed in the arguments. onCreate reads the
 * path. onCreateView builds the list and adapter, creates a main-thread Handler and only then
 * starts the request, because the callback posts the reply to that handler. A reply with code 0 is
 * parsed into UserRankAndScoreDto items, appended to the adapter's list and shown.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.adapter.RankAdapter;
import com.pelmenix.exam.enterprise.bean.UserRankAndScoreDto;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排行榜
 */
public class RankFragment extends Fragment {
    
    View view;
    RecyclerView recyclerView;
    List<UserRankAndScoreDto> userRankAndScoreDtoList;
    Handler handler;
    RankAdapter rankAdapter;
    /**
     * Endpoint path appended to Resource.baseUrl. It must be in the arguments under "url", since
     * onCreate reads it with no null check.
     */
    String url;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       url = getArguments().getString("url");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
    
        view = inflater.inflate(R.layout.rank_fragment, container, false);
    
        initView();
        
        initHandler();
    
        // Runs on every view creation, after initView and initHandler, so the list and the handler
        // exist when the reply arrives.
        initRank();
    
    
        return view;
    }
    
    public void initRank(){
        String path = Resource.baseUrl + url;
        // No parameters are sent; the endpoint alone selects the ranking.
        HashMap<String, Object> params = new HashMap<>();
        
        RequestManager.getInstance().addProjectHeader(getActivity()).requestPostByAsyn(path, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object obj) {
                DataResult dataResult = JSON.parseObject(obj.toString(), DataResult.class);
                if (dataResult.getCode().equals(0)) {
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
    
    public void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.rank_recycler);
        userRankAndScoreDtoList = new ArrayList<>();
        rankAdapter = new RankAdapter(getActivity(), userRankAndScoreDtoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rankAdapter);
    }
    
    public void initHandler() {
        // Bound to the looper of the creating thread, the main thread, so the adapter is updated
        // there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Appends to the list made by initView, which is new and empty for each view,
                    // so one load fills it once.
                    userRankAndScoreDtoList.addAll(JSON.parseArray(msg.obj.toString(), UserRankAndScoreDto.class));
                    rankAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
