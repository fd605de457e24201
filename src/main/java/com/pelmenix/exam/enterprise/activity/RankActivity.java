/*
 * Shows the signed-in user's score summary and two rank lists. onCreate binds the views and builds
 * the two RankFragment pages, creates handler, and then posts the user id and name to the score
 * detail endpoint. A reply with code 0 is sent to handler, which parses it as a PointDetailDto and
 * fills the month and day score and rank fields on the main thread. A separate link opens
 * DepRankActivity.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.adapter.FragmentAdapter;
import com.pelmenix.exam.enterprise.bean.PointDetailDto;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.TitleUtil;
import com.pelmenix.exam.enterprise.fragment.RankFragment;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankActivity extends AppCompatActivity {
    TextView dayScoreTv;
    TextView monthScoreTv;
    TextView monthRankTv;
    TextView dayRankTv;
    TextView toRankTv;
    TabLayout tabLayout;
    ViewPager viewPager;
    Handler handler;
    FragmentAdapter rankFragmentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_layout);
        new TitleUtil(getWindow().getDecorView()).changeTitle("个人排行榜")
                .changeTitleColor(getResources().getColor(R.color.actionbar_bg)).backAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order matters: the views and handler must exist before the request, because its reply is
        // posted to handler and written into the text views.
        initView();
        initHandler();
        requestRankDetail();
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    // msg.obj is the response data, and its string form is parsed as a
                    // PointDetailDto.
                    PointDetailDto  pointDetailDto = JSON.parseObject(msg.obj.toString(), PointDetailDto.class);
                    monthScoreTv.setText(pointDetailDto.getMonthScore().toString());
                    monthRankTv.setText(pointDetailDto.getMonthRank().toString());
                    dayScoreTv.setText(pointDetailDto.getDayScore().toString());
                    dayRankTv.setText(pointDetailDto.getDayRank().toString());
                }
            }
        };
    }

    public void requestRankDetail(){
        // The user id and name come from the cached UserInfo, and the id is sent as a string.
        final UserInfo userInfo = ShareInstance.cache().getUserInfo();
        String url = Resource.baseUrl + "userPoint/findUserScoreDetail";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",String.valueOf(userInfo.getUid()));
        params.put("userName",userInfo.getUserName());
        RequestManager requestManager = RequestManager.getInstance().addProjectHeader(this);
        // The callback does not touch views; on success it forwards the data through handler.
        requestManager.requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // getCode returns a boxed value, so equals(0) compares by value. Any other code,
                // and any failed request, leave the fields as they were.
                if(dataResult.getCode().equals(0)){
                    Message message = new Message();
                    // what 1 is the only message that handler reacts to.
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {

            }
        });
    }


    public void initView(){
        monthScoreTv = (TextView)findViewById(R.id.total_score_tv);
        monthRankTv = (TextView)findViewById(R.id.month_rank_tv);
        dayScoreTv = (TextView)findViewById(R.id.day_score_tv);
        dayRankTv = (TextView)findViewById(R.id.day_rank_tv);
        toRankTv = (TextView) findViewById(R.id.to_rank);
        toRankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankActivity.this, DepRankActivity.class);
                startActivity(intent);
            }
        });
        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<>();
        // Each page is a RankFragment given an endpoint path under the argument key url, and the
        // list order fixes the page order.
        Fragment monthRankfragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url","userPoint/findUserLastMonthRank");
        monthRankfragment.setArguments(bundle);
        fragmentList.add(monthRankfragment);

        Fragment preDayFragment = new RankFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("url","userPoint/findUserPreDayRank");
        preDayFragment.setArguments(bundle1);
        fragmentList.add(preDayFragment);
        rankFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(rankFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager, so the labels are set afterwards. Index 0 is
        // the last-month page and index 1 is the previous-day page, matching the order of
        // fragmentList.
        tabLayout.getTabAt(0).setText("上月排名");
        tabLayout.getTabAt(1).setText("昨日排名");

    }
}
