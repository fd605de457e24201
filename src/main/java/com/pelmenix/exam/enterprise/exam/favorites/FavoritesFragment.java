/*
 * Shows the user's saved questions as a two-level list. The first level is the parent subjects
 * that have favorites; tapping one shows its child subjects, and tapping a child opens
 * FavoriteActivity for that course and subject. On every resume, loadData regroups all stored
 * favorites by (cid, sid) into listAllData and collects their distinct parent subjects into
 * listParentData. loadParentData then copies the parents into listData, the list the adapter
 * renders. The level field records which level is on screen, and the item click listener branches
 * on it.
 */
package com.pelmenix.exam.enterprise.exam.favorites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.MainActivity;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Favorites;
import com.pelmenix.exam.enterprise.db.Subject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {

	private final String mPageName = "FavoritesFragment";

	private ListView listView;
	private RelativeLayout layout_notice;
	private TextView tv_notice;

	private FavoriteAdapter favoriteAdapter;
	/**
	 * One entry per distinct (cid, sid) pair, holding every favorite of that subject; psid is the
	 * parent subject's sid, or 0 when the subject or its parent was not found.
	 */
	private List<FavoritesListModel> listAllData = new ArrayList<FavoritesListModel>();
	/**
	 * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps
	 * pointing at the same object.
	 */
	private List<FavoritesListModel> listData = new ArrayList<FavoritesListModel>();
	/**
	 * Distinct parent subjects, deduplicated by (cid, sid) in addParentData.
	 */
	private List<FavoritesListModel> listParentData = new ArrayList<FavoritesListModel>();

	private int clickCid, clickPsid, clickSid;

	/**
	 * 0 while the parent list is shown, 1 while a parent's children are shown; set by
	 * loadParentData and loadFavoriteData.
	 */
	private int level =0;

	public FavoritesFragment() {
	}

	public static FavoritesFragment shareInstance() {
		FavoritesFragment fragment = new FavoritesFragment();
		return fragment;
	}

	/**
	 * Reports section 9 to the host; the host must be a MainActivity or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(9);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exam_favorites, container, false);

		listView = (ListView) rootView.findViewById(R.id.listView);
		layout_notice = (RelativeLayout) rootView.findViewById(R.id.layout_notice);
		tv_notice = (TextView) layout_notice.findViewById(R.id.tv_notice);

		favoriteAdapter = new FavoriteAdapter(getActivity(), R.layout.list_item_favorite, listData);
		listView.setAdapter(favoriteAdapter);
		listView.setOnItemClickListener(onItemClickListener);
		return rootView;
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
		// loadData must run first because parents are only collected while grouping favorites;
		// loading parents also resets the screen to level 0 on every return.
		loadData();
		loadParentData();
	}

	/**
	 * Shows the list when there is data, otherwise hides it and shows a notice that nothing has
	 * been saved yet.
	 */
	private void noticeDataNone(boolean isData) {
		if (isData) {
			listView.setVisibility(View.VISIBLE);
			layout_notice.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			layout_notice.setVisibility(View.VISIBLE);
			tv_notice.setText("您还没有收藏试题");
		}
	}

	/**
	 * Linear scan returning the index of the matching group or -1, so grouping n favorites costs
	 * up to n times the group count.
	 */
	private int findFavoritesBySubjectID(int cid, int sid) {
		int count = listAllData.size();
		for (int i = 0; i < count; i++) {
			FavoritesListModel model = listAllData.get(i);
			if (model.getCid() == cid && model.getSid() == sid) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Skips a parent already present with the same cid and sid, so many children under one parent
	 * yield a single parent row.
	 */
	private void addParentData(Subject subject){
		int count = listParentData.size();
		for (int i = 0; i < count; i++) {
			FavoritesListModel model = listParentData.get(i);
			if (model.getCid() == subject.getCid() && model.getSid() == subject.getSid()) {
				return;
			}
		}
		FavoritesListModel model = new FavoritesListModel();
		model.setTitle(subject.getName());
		model.setCid(subject.getCid());
		model.setPsid(subject.getPid());
		model.setSid(subject.getSid());
		listParentData.add(model);
	}

	private void loadParentData(){
		listData.clear();
		listData.addAll(listParentData);
		favoriteAdapter.notifyDataSetChanged();
		level = 0;
	}

	/**
	 * Filters groups whose psid equals the given parent sid; the caller passes the tapped parent's
	 * sid here.
	 */
	private void loadFavoriteData(int cid, int psid){
		listData.clear();
		for (FavoritesListModel model : listAllData) {
			if (model.getCid() == cid && model.getPsid() == psid) {
				listData.add(model);
			}
		}

		// No child matched, for example a parent whose children all have psid 0, so the parent
		// list is shown again instead of an empty list.
		if(listData.size()==0){
			loadParentData();
			return;
		}
		favoriteAdapter.notifyDataSetChanged();
		level = 1;
	}

	private void loadData() {
		listAllData.clear();
		listParentData.clear();
		// When the database returns null, both lists stay empty and the list/notice visibility is
		// left as it was.
		List<Favorites> list = ShareInstance.dbUtil().getAllFavorite();
		if (list != null) {
			for (Favorites obj : list) {
				int index = findFavoritesBySubjectID(obj.getCid(), obj.getSid());
				if (index < 0) {
					// Defaults used when the subject lookup fails; such a group gets psid 0 and
					// never appears under any parent.
					String title = "科目";
					int psid = 0;
					Subject subject = ShareInstance.dbUtil().getSubject(obj.getCid(), obj.getSid());
					if (subject != null) {
						title = subject.getName();
						// The parent is looked up in the same course using the subject's pid.
						Subject parentSubject = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
						if (parentSubject != null) {
							psid = parentSubject.getSid();
							addParentData(parentSubject);
						}
					}
					FavoritesListModel model = new FavoritesListModel();
					model.setTitle(title);
					model.getFavoritesList().add(obj);
					model.setCid(obj.getCid());
					model.setPsid(psid);
					model.setSid(obj.getSid());
					listAllData.add(model);
				} else {
					listAllData.get(index).getFavoritesList().add(obj);
				}
			}
			// The notice depends on the raw favorite count, not on the number of parents found.
			if (list.size() > 0) {
				noticeDataNone(true);
			} else {
				noticeDataNone(false);
			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// At level 1 a tap opens the questions; at level 0 it drills into that parent, guarded
			// against a stale position.
			if(level ==1){
				goFavorite(position);
			}else if(position<listData.size()){
				clickCid = listData.get(position).getCid();
				clickPsid = listData.get(position).getPsid();
				clickSid = listData.get(position).getSid();
				loadFavoriteData(clickCid, clickSid);
			}
		}
	};

	/**
	 * Launches FavoriteActivity with the row's course and subject ids as "course_id" and
	 * "subject_id" extras; out-of-range positions are ignored.
	 */
	public void goFavorite(int position) {
		if (position < listData.size()) {
			Intent intent = new Intent(getActivity(), FavoriteActivity.class);
			intent.putExtra("course_id", listData.get(position).getCid());
			intent.putExtra("subject_id", listData.get(position).getSid());
			getActivity().startActivity(intent);
		}
	}
}
