/*
 * Shows a training-needs survey screen as three tabs, one TrainingNeedFragment per filter title,
 * with a back button that closes the activity. The title list drives both the fragments created in
 * onCreate and the tab labels, so adding a title adds a matching page. The inner adapter reads
 * fragments and titles by position from those two activity fields. The pager gets its adapter
 * before the tab strip is bound to it.
 */
package com.pelmenix.exam.enterprise.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.fragment.TrainingNeedFragment;

import java.util.ArrayList;
import java.util.List;

/***
 * 培训需求调查
 */
public class TrainingNeedActivity extends AppCompatActivity implements View.OnClickListener {


    private ViewPager mViewPager;
    private TabLayout myTopicTab;
    /**
     * Filled in the same order as mMyTopicTitleList. The adapter indexes both lists with one
     * position.
     */
    private List<Fragment> fragmentList;
    private ArrayList<String> mMyTopicTitleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_needs_activity);
        mMyTopicTitleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        myTopicTab = (TabLayout) findViewById(R.id.tab_layout);
        mMyTopicTitleList.add("全部");
        mMyTopicTitleList.add("已投票");
        mMyTopicTitleList.add("未投票");
        // One fragment per title, built in list order, so fragmentList index i always pairs with
        // title i. Each fragment receives only its title, which it can use to tell the three
        // filters apart.
        for (String title : mMyTopicTitleList) {
            TrainingNeedFragment trainingNeedFragment = TrainingNeedFragment.newInstance(title);
            fragmentList.add(trainingNeedFragment);
        }
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps all three filter pages loaded when moving between
        // tabs.
        mViewPager.setOffscreenPageLimit(mMyTopicTitleList.size());
        mViewPager.setAdapter(adapter);
        myTopicTab.setTabMode(TabLayout.MODE_FIXED);
        // The tab strip is bound after setAdapter, so it can read the three titles from the
        // adapter right away.
        myTopicTab.setupWithViewPager(mViewPager);
        myTopicTab.setTabsFromPagerAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.train_needs_img);
        // The back arrow in the title bar only finishes the activity. No result is returned to the
        // caller.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("培训调查");
    }



    /**
     * Serves pages and labels by position from the activity's lists, returning the fragments that
     * onCreate created, not new ones.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Page count comes from fragmentList. Positions up to size minus one are therefore
            // also valid indexes in the title list used by getPageTitle.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mMyTopicTitleList.get(position);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
