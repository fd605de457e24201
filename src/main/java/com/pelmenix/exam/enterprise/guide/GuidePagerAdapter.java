/*
 * Builds one guide page per drawable id when the adapter is constructed and hands these prebuilt
 * views to a ViewPager. instantiateItem adds the stored view for a position and destroyItem
 * removes it, so pages are never inflated again. Only the last page shows the completion button,
 * which is wired to the listener passed in. The page count comes from the pages built at
 * construction, so later changes to the data list do not show.
 */
package com.pelmenix.exam.enterprise.guide;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelmenix.exam.enterprise.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	private Context context;
	
	private List<Integer> data;
	
	private View.OnClickListener btnOnclickListener;
	
	/**
	 * The index in this list matches the index of the drawable id in data.
	 */
	private List<View> pages = new ArrayList<View>();

	public GuidePagerAdapter(Context context,List<Integer> data,View.OnClickListener btnOnclickListener) {
		
		this.context = context;
		
		this.data = data;
		
		this.btnOnclickListener = btnOnclickListener;
		
		viewsForData();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}
	
	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		// Counts the built pages rather than data, so it stays fixed after construction.
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = pages.get(position);
		((ViewPager) container).addView(view);
		return view;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself as the
		// key.
		return view==object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, since the pages are rebuilt from the data whenever the adapter is
		// created.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

	private void viewsForData() {
		// 每一个一个 view 获取 data 
		int count = data.size();
		for (int i = 0; i < count; i++) {
			
			Integer dataPerPage = data.get(i);
			
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View rootView = li.inflate(R.layout.layout_guide_pager, null);
			
			ImageView galleryImageView = (ImageView) rootView.findViewById(R.id.iv_bg);
			// Each integer in data is used directly as a background drawable resource.
			galleryImageView.setBackgroundResource(dataPerPage);
			
			Button commitBtn = (Button)rootView.findViewById(R.id.btn_complete);
			
			// With three ids, only i == 2 gets the visible, wired button; an empty list builds no
			// pages at all.
			if (i == (count - 1)) {
				// last page has button
				commitBtn.setVisibility(View.VISIBLE);
				commitBtn.setOnClickListener(btnOnclickListener);
			}else{
				// other pages has no button
				commitBtn.setVisibility(View.GONE);
			}
			
			pages.add(rootView);
		}
	}
	
}
