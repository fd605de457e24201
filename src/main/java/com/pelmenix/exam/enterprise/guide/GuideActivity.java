/*
 * Shows three guide images in a ViewPager, in the order they are added to the list. The listener
 * given to GuidePagerAdapter finishes the activity when it is called.
 */
package com.pelmenix.exam.enterprise.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmenix.exam.enterprise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次运行和“新手帮助”都打开这里，最后一页的按钮关闭引导
 */
public class GuideActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		List<Integer> data = new ArrayList<Integer>();
		data.add(R.drawable.guide_1);
		data.add(R.drawable.guide_2);
		data.add(R.drawable.guide_3);

		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		// The adapter decides which view calls this listener; finish() closes the guide and
		// returns to the screen below it.
		pager.setAdapter(new GuidePagerAdapter(this, data, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
	}
}
