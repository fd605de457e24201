/*
 * Shows the details of one training course as three swipeable tabs. The course is identified by
 * the "pxbID" intent extra. onCreate fills two parallel lists, the tab titles and one fragment per
 * title, and gives each fragment its title and the id; the sign-in tab also gets the "Row" extra.
 * The inner adapter serves pages and labels by position from both lists, and the tab strip is
 * bound to the pager so its labels come from that adapter. The two lists must keep the same length
 * and order, because one position indexes both.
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
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.fragment.EvaluationRecordFragment;
import com.pelmenix.exam.enterprise.fragment.SignInRecordFragment;
import com.pelmenix.exam.enterprise.fragment.TrainingCourseDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训班详情
 */

public class TrainingCourseDetailActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private TabLayout myTopicTab;
    /**
     * Pages in tab order. The adapter returns index i for page i, so this list must stay parallel
     * to mMyTopicTitleList.
     */
    private List<Fragment> fragmentList;
    private ArrayList<String> mMyTopicTitleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_course_detail);
        // Missing extras default to 0, so the fragments get id 0 instead of failing when a caller
        // leaves them out.
        final int pxbID = getIntent().getIntExtra("pxbID", 0);
        // Row is only forwarded to the sign-in fragment; the other two tabs take just the id.
        final int Row = getIntent().getIntExtra("Row", 0);
        System.out.println("pxbID==" + pxbID);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("培训班详情");
        mMyTopicTitleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        myTopicTab = (TabLayout) findViewById(R.id.tab_layout);
        mMyTopicTitleList.add("详情");
        mMyTopicTitleList.add("签到记录");
        mMyTopicTitleList.add("评价记录");
        // Each fragment is built with the title at the index it will hold in fragmentList, which
        // keeps page and label aligned.
        TrainingCourseDetailFragment trainingCourseDetailFragment = TrainingCourseDetailFragment.newInstance(mMyTopicTitleList.get(0), pxbID);
        SignInRecordFragment signInRecordFragment = SignInRecordFragment.newInstance(mMyTopicTitleList.get(1), pxbID, Row);
        EvaluationRecordFragment evaluationRecordFragment = EvaluationRecordFragment.newInstance(mMyTopicTitleList.get(2), pxbID);
        fragmentList.add(trainingCourseDetailFragment);
        fragmentList.add(signInRecordFragment);
        fragmentList.add(evaluationRecordFragment);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        // With a limit equal to the tab count (3) and only three pages, every page stays loaded,
        // so switching tabs does not rebuild the fragments.
        mViewPager.setOffscreenPageLimit(mMyTopicTitleList.size());
        mViewPager.setAdapter(adapter);
        myTopicTab.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is attached before this call so the tabs can be built from its titles at
        // once.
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
    }

    /**
     * Reads straight from the activity's lists and creates no fragments itself, so getItem hands
     * back the same instances that onCreate built.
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
            // Page count follows fragmentList. With three entries the positions are 0 to 2, which
            // are also valid indexes into the title list used by getPageTitle.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mMyTopicTitleList.get(position);
        }
    }
}
