/*
 * Second page of the home function grid, with share and settings tiles, using the same layout as
 * the first page. Like the first page, it rebuilds its grid on each resume and rotates the ad
 * banner every 3 seconds. On creation it installs its own detector into the static
 * FunctionFragment.gesture field. A right swipe replaces it with a new FunctionFragment in
 * R.id.container. A tile click passes the raw index to MainActivity.onSecondFunctionItemSelected.
 */
package com.pelmenix.exam.enterprise.exam.function;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

public class SecondFunctionFragment extends Fragment {

	private final String mPageName = "SecondFragment";

	private GridLayout item_container;
	private ImageButton ibtn_ad;
	private LinearLayout lltPageIndicator;

	/**
	 * These values equal the tile indexes directly; unlike the first page, no offset is added on
	 * click.
	 */
	public final static int FUNCTION_SHARE_FRIEND = 0;
	public final static int FUNCTION_SETTING = 1;

	// image的id

	private static final int[] icon = { R.drawable.ic_home_share_friends, R.drawable.ic_home_setting };

	// image的title
	private static int name[] = { R.string.share_friend, R.string.title_section11 };

	private int ad[] = {R.drawable.pelmenix_ad_1, R.drawable.pelmenix_ad_2, R.drawable.pelmenix_ad_3 };

	public static SecondFunctionFragment shareInstance() {
		SecondFunctionFragment fragment = new SecondFunctionFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_function, container, false);
		item_container = (GridLayout) rootView.findViewById(R.id.item_container);
		ibtn_ad = (ImageButton) rootView.findViewById(R.id.ibtn_ad);
		lltPageIndicator = (LinearLayout) rootView.findViewById(R.id.llt_page_indicator);

		// Disables the first indicator dot, the mirror of the first page.
		lltPageIndicator.getChildAt(0).setEnabled(false);

		// Replaces the shared detector; a new FunctionFragment installs its own again in its
		// onCreateView.
		FunctionFragment.gesture = new GestureDetector(getActivity(), new MyOnGestureListener());

		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return FunctionFragment.gesture.onTouchEvent(event);
			}
		});
		

		ibtn_ad.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return FunctionFragment.gesture.onTouchEvent(event);
			}
		});
		
		ibtn_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts this page's banner loop, stopped again in onDestroyView.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onDestroyView() {
		// Only what 0 is ever posted, so removing that code clears the loop.
		handler.removeMessages(0);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(1);
	}

	// 初始化九宫格里面的内容
	private void initView() {
		if (item_container != null) {
			item_container.removeAllViews();
		}
		int screenWidth = ScreenUtil.getScreenWidth(getActivity());
		int screenHeight = ScreenUtil.getScreenHeight(getActivity());
		
		// Same sizing as the first page; with only two tiles, just part of the first row is
		// filled.
		int itemWidth = screenWidth / 3;
		if(screenHeight < screenWidth){
			itemWidth = screenWidth / 4; // 横屏时一行放四个
			item_container.setColumnCount(4);
		}else{
			item_container.setColumnCount(3);
		}

		RelativeLayout item;
		
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);

		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < icon.length; i++) {
			item = (RelativeLayout) mInflater.inflate(R.layout.layout_function_item, null);
			item.setTag(i);
			item.setOnClickListener(btnOnclickListener);
			ImageView image = (ImageView) item.findViewById(R.id.iv_icon);
			TextView textview = (TextView) item.findViewById(R.id.tv_name);
			image.setImageResource(icon[i]);
			textview.setText(getString(name[i]));
			item_container.addView(item, localLayoutParams);
		}
	}

	private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Left swipe is consumed but does nothing, since there is no third page.
			if (e1.getX() - e2.getX() > 280 && Math.abs(velocityX)>320) {
				return true;
			} else if (e2.getX() - e1.getX() > 280 && Math.abs(velocityX)>320) {
				// Right swipe of over 280 px at over 320 px/s returns to a fresh first page with
				// an open transition.
				FunctionFragment functionFragment = new FunctionFragment();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.replace(R.id.container, functionFragment);
				ft.commit();
				return false;
			}
			return false;

		}
	}

	View.OnClickListener btnOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The raw tile index matches FUNCTION_SHARE_FRIEND and FUNCTION_SETTING.
			int id = (Integer) v.getTag();
			System.out.println(id);
			((MainActivity) getActivity()).onSecondFunctionItemSelected(id);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Picks 0, 1 or 2 from the clock for the next banner image, then reschedules
				// itself.
				int i = (int) (System.currentTimeMillis() % 3);

				ibtn_ad.setBackgroundResource(ad[i]);
				
				handler.sendEmptyMessageDelayed(0, 3000);
				break;
			}
		}
	};
}
