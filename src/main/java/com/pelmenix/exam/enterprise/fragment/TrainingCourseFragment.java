/*
 * Hosts three tabbed pages, one TrainingCourseListFragment per status title, in a ViewPager linked
 * to a TabLayout, plus an image that opens TrainingNeedActivity. onCreateView fills the title list
 * and fragmentList in the same order. MyAdapter reads both lists by position, so they must keep
 * the same length and order.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.TrainingNeedActivity;

import java.util.ArrayList;
import java.util.List;

public class TrainingCourseFragment extends Fragment {

    private ArrayList<String> mMyTopicTitleList;
    private List<Fragment> fragmentList;
    private ViewPager mViewPager;
    private TabLayout myTopicTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_course, container, false);
        mMyTopicTitleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        myTopicTab = (TabLayout) view.findViewById(R.id.tab_layout);
        mMyTopicTitleList.add("未参加");
        mMyTopicTitleList.add("已参加");
        mMyTopicTitleList.add("已结束");
        TrainingCourseListFragment mFragment;
        // Each page fragment gets only its title, so the title text is all that tells the three
        // lists apart.
        for (String title : mMyTopicTitleList) {
            mFragment = TrainingCourseListFragment.newInstance(title);
            fragmentList.add(mFragment);
        }

        // Pages are added through this fragment's child fragment manager.
        MyAdapter mAdapter = new MyAdapter(getChildFragmentManager());
        // The limit equals the page count, 3. From any page the other two are within that limit,
        // so no list page is destroyed while the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(mMyTopicTitleList.size());
        mViewPager.setAdapter(mAdapter);

        myTopicTab.setTabMode(TabLayout.MODE_FIXED);
        // Tab labels come from MyAdapter.getPageTitle, which returns the titles in the order they
        // were added.
        myTopicTab.setupWithViewPager(mViewPager);
        myTopicTab.setTabsFromPagerAdapter(mAdapter);
        // All three callbacks are empty, so changing pages has no effect beyond the pager's own
        // behaviour.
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
        view.findViewById(R.id.train_needs_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TrainingNeedActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Serves the prebuilt fragments and titles by position. FragmentPagerAdapter asks getItem only
     * for a position whose fragment is not yet attached to the child manager.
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
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mMyTopicTitleList.get(position);
        }
    }
}
