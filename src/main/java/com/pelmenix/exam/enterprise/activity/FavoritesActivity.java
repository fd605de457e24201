/*
 * Lists the user's saved questions in two levels. The first level shows parent subjects; tapping
 * one shows the subjects under it that hold favorites, and tapping one of those opens
 * FavoriteActivity for that course and subject. On every resume, loadData rebuilds listAllData
 * (one row per course and subject, holding its Favorites) and listParentData (one row per parent
 * subject) from the database, and loadParentData then shows the parent level. listData is the list
 * the adapter draws, and level records which of the two levels it currently holds.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Favorites;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.exam.favorites.FavoriteActivity;
import com.pelmenix.exam.enterprise.exam.favorites.FavoriteAdapter;
import com.pelmenix.exam.enterprise.exam.favorites.FavoritesListModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends AppCompatActivity {

    private final String mPageName = "FavoritesFragment";
    private ListView listView;
    private FavoriteAdapter favoriteAdapter;
    /**
     * One row per distinct cid and sid pair; each row gathers every Favorites record with that
     * pair in its own favorites list.
     */
    private List<FavoritesListModel> listAllData = new ArrayList<>();
    private List<FavoritesListModel> listData = new ArrayList<>();
    /**
     * Parent subject rows, kept free of duplicates by cid and sid in addParentData.
     */
    private List<FavoritesListModel> listParentData = new ArrayList<>();
    private RelativeLayout layout_notice;
    private TextView tv_notice;
    /**
     * 0 while listData shows parent rows, 1 while it shows the favorite rows of one parent; the
     * click listener branches on this value.
     */
    private int level = 0;

    public static FavoritesActivity shareInstance() {
        FavoritesActivity fragment = new FavoritesActivity();
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_favorites);
        listView = (ListView) findViewById(R.id.listView);
        layout_notice = (RelativeLayout) findViewById(R.id.layout_notice);
        tv_notice = (TextView) layout_notice.findViewById(R.id.tv_notice);
        favoriteAdapter = new FavoriteAdapter(this, R.layout.list_item_favorite,
                listData);
        listView.setAdapter(favoriteAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("试题收藏");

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
        // Order matters: loadData must refill listParentData before loadParentData copies it into
        // listData, so the screen returns to the parent level with fresh data.
        loadData();
        loadParentData();
    }

    /**
     * Swaps between the list and the empty notice; true shows the list and hides the notice.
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
     * Linear search of listAllData that returns the index of the first row with both ids equal, or
     * -1. loadData uses it to merge favorites of one subject into a single row; for example, two
     * favorites with cid 3 and sid 7 give one row whose favorites list has two entries.
     */
    private int findFavoritesBySubjectID(int cid, int sid) {
        int sz = listAllData.size();
        int f = -1;
        for (int i = 0; i < sz; i++) {
            FavoritesListModel m = listAllData.get(i);
            if (m.getCid() == cid
                    && m.getSid() == sid) {
                return i;
            }
        }
        return f;
    }

    private void addParentData(Subject data) {
        // Returns early if a parent row with the same cid and sid already exists, since many
        // subjects can share one parent.
        int sz = listParentData.size();
        for (int i = 0; i < sz; i++) {
            FavoritesListModel m = listParentData.get(i);
            if (m.getCid() == data.getCid()
                    && m.getSid() == data.getSid()) {
                return;
            }
        }
        FavoritesListModel m = new FavoritesListModel();
        m.setTitle(data.getName());
        m.setCid(data.getCid());
        // The parent's own pid is stored as psid; child rows are matched against this row's sid,
        // not this field.
        m.setPsid(data.getPid());
        m.setSid(data.getSid());
        listParentData.add(m);
    }

    private void loadParentData() {
        // Copies rather than aliases listParentData, because listData is the adapter's backing
        // list and is cleared and refilled on each level change.
        listData.clear();
        listData.addAll(listParentData);
        favoriteAdapter.notifyDataSetChanged();
        level = 0;
    }

    /**
     * Keeps only rows whose cid matches and whose psid equals the given parent sid. If none match,
     * it falls back to the parent level and leaves level at 0, so the next tap is again handled as
     * a parent tap.
     */
    private void loadFavoriteData(int cid, int psid) {
        listData.clear();
        for (FavoritesListModel model : listAllData) {
            if (model.getCid() == cid && model.getPsid() == psid) {
                listData.add(model);
            }
        }
        if (listData.size() == 0) {
            loadParentData();
            return;
        }
        favoriteAdapter.notifyDataSetChanged();
        level = 1;
    }

    private void loadData() {
        // Both lists are rebuilt from scratch on each call, so rows for favorites removed
        // elsewhere are gone on return to this screen.
        listAllData.clear();
        listParentData.clear();
        List<Favorites> listFavorites = ShareInstance.dbUtil().getAllFavorite();
        // When the database returns null, both lists stay empty and the list and notice keep their
        // current visibility.
        if (listFavorites != null) {
            for (Favorites data : listFavorites) {
                int position = findFavoritesBySubjectID(data.getCid(), data.getSid());
                if (position < 0) {
                    // These defaults are used when the subject or its parent is missing from the
                    // database, and no parent row is added for such an entry.
                    String name = "科目";
                    int psid = 0;
                    Subject subject = ShareInstance.dbUtil().getSubject(data.getCid(), data.getSid());
                    if (subject != null) {
                        name = subject.getName();
                        // The parent is looked up by the subject's cid and pid. Its sid becomes
                        // this row's psid, which links the row to the parent row added just below.
                        Subject parSubject = ShareInstance.dbUtil().getSubject(subject.getCid(), subject.getPid());
                        if (parSubject != null) {
                            psid = parSubject.getSid();
                            addParentData(parSubject);
                        }
                    }
                    FavoritesListModel iel = new FavoritesListModel();
                    iel.setTitle(name);
                    iel.getFavoritesList().add(data);
                    iel.setCid(data.getCid());
                    iel.setPsid(psid);
                    iel.setSid(data.getSid());
                    listAllData.add(iel);
                } else {
                    listAllData.get(position).getFavoritesList().add(data);
                }
            }
            // Counts raw Favorites records, so a single record is enough to show the list.
            if (listFavorites.size() > 0) {
                noticeDataNone(true);
            } else {
                noticeDataNone(false);
            }
        }
    }

    private int clickCid;
    private int clickPsid;
    private int clickSid;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long l) {
            if (level == 1) {
                goFavorite(position);
            } else if (position < listData.size()) {
                clickCid = listData.get(position).getCid();
                clickPsid = listData.get(position).getPsid();
                clickSid = listData.get(position).getSid();
                loadFavoriteData(clickCid, clickSid);
            }
        }
    };

    /**
     * Passes the row's course and subject ids as course_id and subject_id; positions beyond
     * listData are ignored.
     */
    public void goFavorite(int position) {
        if (position < listData.size()) {
            Intent intent = new Intent(this, FavoriteActivity.class);
            intent.putExtra("course_id", listData.get(position).getCid());
            intent.putExtra("subject_id", listData.get(position).getSid());
            startActivity(intent);
        }
    }
}
