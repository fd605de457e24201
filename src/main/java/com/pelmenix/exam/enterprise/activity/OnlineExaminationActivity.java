/*
 * Hosts two tabbed pages and turns a scanned exam code into entry to an exam. onCreate builds one
 * WaitForTestFragment per title, serves them through MyAdapter and refreshes a page whenever it is
 * selected. A scan result that arrives in onActivityResult with request code 1 is posted to the
 * server, and the network callback wraps the reply in a Message. handler, created on the main
 * thread, either toasts an error or checks the scanned exam against the one stored in preferences
 * before opening OnlineExaminationDetailsActivity. The page and title lists share indices, so
 * their order must stay in step.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.fragment.WaitForTestFragment;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;
import com.pelmenix.exam.enterprise.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//在线考试
public class OnlineExaminationActivity extends AppCompatActivity implements View.OnClickListener{

    SharePreferencesUtil sharePreferencesUtil;
    private List<Fragment> fragmentList;
    private ViewPager mViewPager;
    /**
     * Tab titles; the title at position i labels the fragment at position i in fragmentList,
     * because both lists are filled in the same loop.
     */
    private ArrayList<String> mMyTopicTitleList;
    private TabLayout myTopicTab;

    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_examination);
        sharePreferencesUtil = new SharePreferencesUtil(this);
        mMyTopicTitleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        myTopicTab = (TabLayout) findViewById(R.id.tab_layout);
        mMyTopicTitleList.add("待考");
        mMyTopicTitleList.add("已考");

        for (String title : mMyTopicTitleList){
            WaitForTestFragment waitForTestFragment = WaitForTestFragment.newInstance(title);
            fragmentList.add(waitForTestFragment);
        }
        MyAdapter secondAdapter = new MyAdapter(getSupportFragmentManager());
        // A limit equal to the page count (2) keeps every fragment attached while it is off
        // screen, so refresh is called on a live page.
        mViewPager.setOffscreenPageLimit(mMyTopicTitleList.size());
        mViewPager.setAdapter(secondAdapter);
        myTopicTab.setTabMode(TabLayout.MODE_FIXED);
        myTopicTab.setupWithViewPager(mViewPager);
        // Tabs take their labels from getPageTitle, so they follow the order of mMyTopicTitleList.
        myTopicTab.setTabsFromPagerAdapter(secondAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // position is also the fragmentList index; for example, selecting the second tab calls
            // refresh(1) on the second fragment.
            @Override
            public void onPageSelected(int position) {
                WaitForTestFragment mFragment = (WaitForTestFragment)fragmentList.get(position);
                mFragment.refresh(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView)findViewById(R.id.title_text);
        title.setText("在线考试");

        // Created in onCreate with no Looper argument, so handleMessage runs on the main thread.
        // what 3 carries scan data and what 4 carries a text to toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 3:
                        String content = msg.obj.toString();
                        // The data is split on underscores and the second part is the exam id; for
                        // example, "x_12" gives "12", and the first part is not read.
                        String[] arr = content.split("_");
                        String kaoshiID = arr[1];
                        Bundle bundle = new Bundle();
                        // The bundle carries the ids stored in preferences, not the scanned one,
                        // and it is only sent when the two ids match.
                        Integer currentKaoshiID = sharePreferencesUtil.doSearchInt("kaoshiID");
                        Integer currentResultID = sharePreferencesUtil.doSearchInt("RESULT_ID");
                        bundle.putInt("kaoshiID", currentKaoshiID);
                        bundle.putInt("RESULT_ID", currentResultID);
                        Integer tests = Integer.valueOf(kaoshiID);
                        // equals compares the boxed values, so a stored 12 matches a scanned 12.
                        // On a match this screen finishes, so pressing back does not return to it.
                        if(currentKaoshiID.equals(tests)) {
                            Intent intent = new Intent(OnlineExaminationActivity.this, OnlineExaminationDetailsActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }else{
                            // Duration 1 is Toast.LENGTH_LONG. The scanned exam differs from the
                            // selected one, so nothing opens.
                            Toast.makeText(OnlineExaminationActivity.this,"所扫描考试与选择考试不一致，请重新选择考试",1).show();
                        }
                        break;
                    case 4:
                        Toast.makeText(OnlineExaminationActivity.this,msg.obj.toString(),1).show();
                        break;
                }

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Integer currentKaoshiID = sharePreferencesUtil.doSearchInt("kaoshiID");
        // Only a successful result for request code 1 is handled; any other result is ignored.
        if(resultCode == RESULT_OK ){
            if (requestCode == 1){
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("qr_scan_result");
                // A missing qr_scan_result extra gives an immediate failure toast and sends no
                // request.
                if (scanResult != null) {
                    String url = Resource.baseUrl + "/kaoshi/userScanCode";
                    HashMap<String,Object> map = new HashMap<>();//集合封装参数
                    map.put("kaoshiCode",scanResult);
                    // The scanned text is sent as the kaoshiCode parameter. Both outcomes are
                    // routed to handler as messages rather than touching views inside the
                    // callback.
                    RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                            Message message = Message.obtain();
                            // Code 0 means success and passes the data on as what 3; any other
                            // code passes the server's msg on as what 4.
                            if (dataResult.getCode() == 0) {
                                message.what =3;
                                message.obj = dataResult.getData();
                            } else {
                                message.what = 4;
                                message.obj = dataResult.getMsg();
                            }
                            handler.sendMessage(message);//把信息传递过去，修改UI
                        }

                        @Override
                        public void onRequestFailed(String failMsg) {
                            // A failed request reuses what 4, so the user sees a network error
                            // toast.
                            Message message = Message.obtain();
                            message.what = 4;
                            message.obj = "发送请求失败，请检查网络连接";
                            handler.sendMessage(message);//把信息传递过去，修改UI
                        }
                    });
                } else {
                    Toast.makeText(this, "识别二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
 @Override
 public void onClick(View v) {
    }


    // 滑动切换（自己写的适配器，需要继承FragmentPagerAdapter）
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Pages come straight from fragmentList, so getCount, getItem and getPageTitle all rely on
         * it having the same size as mMyTopicTitleList.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mMyTopicTitleList.get(position);
        }

    }

}
