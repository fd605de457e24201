/*
 * Shows the current user's department per-capita score and rank for the month and the day, above
 * two tabs of department rankings. onCreate sets the title bar, builds the views and tab pages,
 * creates the handler, then requests the summary. A reply with code 0 is posted to the handler,
 * which fills four text views. Each tab is a RankFragment given an endpoint path in its "url"
 * argument: last month's ranking and the previous day's. Failures and non-zero codes leave the
 * text views as they were.
 */
package com.pelmenix.exam.enterprise.activity;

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

public class DepRankActivity extends AppCompatActivity {
    TextView monthScoreTv;
    TextView monthRankTv;
    TextView dayScoreTv;
    TextView dayRankTv;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentAdapter rankFragmentAdapter;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dep_rank_layout);
        // Each TitleUtil call returns the instance, so the title text, color and back action are
        // chained.
        new TitleUtil(getWindow().getDecorView()).changeTitle("部门人均排行榜").changeTitleColor(getResources().getColor(R.color.actionbar_bg))
                .backAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // The handler must exist before requestRankDetail can post a reply to it.
        initHandler();
        requestRankDetail();
    }
    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 1 is acted on; other codes are ignored.
                if (msg.what==1) {
                    // msg.obj holds the data part of the DataResult, and its text is parsed again
                    // as the score DTO.
                    PointDetailDto pointDetailDto = JSON.parseObject(msg.obj.toString(), PointDetailDto.class);
                    monthScoreTv.setText(pointDetailDto.getMonthScore().toString());
                    monthRankTv.setText(pointDetailDto.getMonthRank().toString());
                    dayScoreTv.setText(pointDetailDto.getDayScore().toString());
                    dayRankTv.setText(pointDetailDto.getDayRank().toString());
                }
            }
        };
    }

    public void requestRankDetail(){
        // The request is keyed by the cached user's id and name.
        UserInfo userInfo= ShareInstance.cache().getUserInfo();
        String url= Resource.baseUrl+"userPoint/findDepScoreDetail";
        HashMap<String,Object> map=new HashMap<>();
        map.put("userId",String.valueOf(userInfo.getUid()));
        map.put("userName",userInfo.getUserName());
        RequestManager.getInstance().addProjectHeader(DepRankActivity.this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                // The callback data is typed as Object, so its text is parsed to get the code and
                // data.
                DataResult dataResult=JSON.parseObject(data.toString(),DataResult.class);
                // Only code 0 posts to the handler; any other code is dropped without notice.
                if (dataResult.getCode().equals(0)) {
                    Message message = new Message();
                    message.what= 1;
                    message.obj=dataResult.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }

    public void initView(){
        monthScoreTv=(TextView) findViewById(R.id.total_score_tv);
        monthRankTv=(TextView) findViewById(R.id.month_rank_tv);
        dayScoreTv=(TextView) findViewById(R.id.day_score_tv);
        dayRankTv=(TextView) findViewById(R.id.day_rank_tv);

        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment fragment;

        fragment = new RankFragment();
        Bundle bundle1 = new Bundle();
        // Only the endpoint path is passed; the fragment gets no base address from here.
        bundle1.putString("url","userPoint/findDepLastMonthRank");
        fragment.setArguments(bundle1);
        fragmentList.add(fragment);

        fragment = new RankFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url","userPoint/findDepPreDayRank");
        fragment.setArguments(bundle2);
        fragmentList.add(fragment);

        // Fragment order sets the tab order: index 0 is last month, index 1 is the previous day.
        rankFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(rankFragmentAdapter);
        // Creates one tab per adapter page, so the two tabs exist only after this call.
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setup because getTabAt returns null before the tabs exist.
        tabLayout.getTabAt(0).setText("上月排名");
        tabLayout.getTabAt(1).setText("昨日排名");
    }

}
