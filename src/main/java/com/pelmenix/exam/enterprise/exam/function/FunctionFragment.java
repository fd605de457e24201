/*
 * First page of the home function grid. On each resume it rebuilds a grid of tiles from the
 * parallel icon and name arrays. A Handler swaps the ad banner image every 3 seconds from
 * onActivityCreated until onDestroyView. A left swipe replaces this fragment with
 * SecondFunctionFragment in R.id.container. The static gesture field is shared with
 * SecondFunctionFragment, which overwrites it, and touch listeners here read the field at each
 * event rather than capturing one detector.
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

public class FunctionFragment extends Fragment {

	private final String mPageName = "FunctionFragment";

	private GridLayout item_container;
	private ImageButton ibtn_ad;
	private LinearLayout lltPageIndicator;

	/**
	 * A tile click sends its index plus one, so tile 0 (offline icon) maps to FUNCTION_OFFLINE and
	 * tile 11 to FUNCTION_PUSH; FUNCTION_SIGNIN has no tile.
	 */
	public final static int FUNCTION_SIGNIN = 0;
	public final static int FUNCTION_OFFLINE = 1;
	public final static int FUNCTION_MY_SUBJECT = 2;
	public final static int FUNCTION_EXAM_BROWSE = 3;
	public final static int FUNCTION_EXAM_MOCK = 4;
	public final static int FUNCTION_EXAM_CHECK_POINTS = 5;
	public final static int FUNCTION_EXAM_ERRORS = 6;
	public final static int FUNCTION_EBOOK = 7;
	public final static int FUNCTION_EXAM_FAVORITES = 8;
	public final static int FUNCTION_EXAM_QUESTION_ANSWER = 9;
	public final static int FUNCTION_EXAM_EXPERT_CONSULT = 10;
	public final static int FUNCTION_EXAM_DOCUMENT_REFERENCE = 11;
	public final static int FUNCTION_PUSH = 12;

	// image的id
	private static final int[] icon = { R.drawable.ic_home_offline, R.drawable.ic_home_setsubject,
			R.drawable.ic_home_browse, R.drawable.ic_home_mock, R.drawable.ic_home_checkpoint, R.drawable.ic_home_error,
			R.drawable.ic_home_ebook, R.drawable.ic_home_favorite, R.drawable.ic_home_question_answer,
			R.drawable.ic_home_expert_answer, R.drawable.ic_home_resource_sharing, R.drawable.ic_home_system_message };

	// image的title
	private static int name[] = { R.string.title_section3, R.string.title_section3_1, R.string.title_section4,
			R.string.title_section5, R.string.title_section7, R.string.title_section8, R.string.title_section12,
			R.string.title_section9, R.string.title_section6, R.string.title_section13, R.string.title_section14,
			R.string.title_section10 };

	/**
	 * Banner images picked by the handler with an index of time modulo 3, so this array needs at
	 * least three entries.
	 */
	private int ad[] = { R.drawable.pelmenix_ad_1,R.drawable.pelmenix_ad_2,R.drawable.pelmenix_ad_3 };

	/**
	 * Static, so each page's onCreateView replaces the detector used by both pages' touch
	 * listeners.
	 */
	public static GestureDetector gesture;

	public FunctionFragment() {
	}

	public static FunctionFragment shareInstance() {
		FunctionFragment fragment = new FunctionFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_function, container, false);
		item_container = (GridLayout) rootView.findViewById(R.id.item_container);
		ibtn_ad = (ImageButton) rootView.findViewById(R.id.ibtn_ad);
		lltPageIndicator = (LinearLayout) rootView.findViewById(R.id.llt_page_indicator);

		// Disables the second indicator dot on this page; the second page disables the first dot
		// instead.
		lltPageIndicator.getChildAt(1).setEnabled(false);

		gesture = new GestureDetector(getActivity(), new MyOnGestureListener());

		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reads the static field on every touch, so it follows whichever detector was
				// created last.
				return gesture.onTouchEvent(event);
			}
		});
		
		// Ad touches go through the detector too, so a swipe that starts on the banner still
		// switches pages.
		ibtn_ad.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gesture.onTouchEvent(event);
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
		// Starts the banner loop; each message schedules the next one 3 seconds later.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onDestroyView() {
		// Drops every pending message so the loop stops and never touches the banner after the
		// view is gone.
		handler.removeCallbacksAndMessages(null);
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
		// The grid is rebuilt on every resume, so a rotation picks up the new column count.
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
		// Square tiles: a 1080 px wide portrait screen gives 360 px tiles in 3 columns; a 1920 by
		// 1080 landscape screen gives 480 px tiles in 4 columns.
		int itemWidth = screenWidth / 3;
		
		if(screenHeight < screenWidth){
			itemWidth = screenWidth / 4; // 横屏时一行放四个
			item_container.setColumnCount(4);
		}else{
			item_container.setColumnCount(3);
		}

		RelativeLayout item;

		// One LayoutParams object is reused for every tile.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);

		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < icon.length; i++) {
			// Inflated without a parent, so the tile's size comes only from the params passed to
			// addView.
			item = (RelativeLayout) mInflater.inflate(R.layout.layout_function_item, null);
			// The tag holds the tile index the click listener reads back.
			item.setTag(i);
			item.setOnClickListener(btnOnclickListener);
			ImageView image = (ImageView) item.findViewById(R.id.iv_icon);
			TextView textview = (TextView) item.findViewById(R.id.tv_name);
			image.setImageResource(icon[i]);
			textview.setText(getString(name[i]));
			item_container.addView(item, localLayoutParams);
		}
	}
	
	private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener{  
		  
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
			// Left swipe: more than 280 px of travel at over 320 px/s, for example from x 600 to x
			// 200, moves to the second page.
			if (e1.getX() - e2.getX() > 280 && Math.abs(velocityX)>320){
				SecondFunctionFragment secondFragment = new SecondFunctionFragment();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, secondFragment);
				ft.commit();
				return false;
			}else if (e2.getX() - e1.getX() > 280 && Math.abs(velocityX)>320) { 
				return false;
			}
			return false;  
		}  
	} 
	

	View.OnClickListener btnOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The index is shifted by one to line up with the FUNCTION_ constants.
			int id = (Integer) v.getTag();
			((MainActivity) getActivity()).onFunctionItemSelected(id + 1);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Picks 0, 1 or 2 from the clock, so the same image may show twice in a row.
				int i = (int) (System.currentTimeMillis() % 3);

				ibtn_ad.setBackgroundResource(ad[i]);
				
				handler.sendEmptyMessageDelayed(0, 3000);
				break;
			}
		}
	};

}
