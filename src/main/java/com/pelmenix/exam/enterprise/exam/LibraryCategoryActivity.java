/*
 * Shows a tree of question-bank categories from the local database one level at a time, and opens
 * the item list for a category that has no children. onCreate first fills the list with the root
 * level (parent id 0) from the local store. It then asks the service to refresh categories and
 * reloads the root level when the response code is 10000. Tapping a category replaces the shown
 * level with its children, and the up button walks back by looking up the parent of the first
 * shown entry. libraryCategoryData is the one list behind the adapter, so every level change
 * clears and refills it and then notifies the adapter.
 */
package com.pelmenix.exam.enterprise.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.LibraryCategory;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库分类
 */
public class LibraryCategoryActivity extends AppCompatActivity {
    /**
     * Sent to MobclickAgent as the page name; onPageStart and onPageEnd must use the same string
     * so the page visit is paired.
     */
    private final String mPageName = "LibraryCategoryActivity";
    private Context mContext;

    private ListView listView;
    private List<LibraryCategory> libraryCategoryData;
    private LibraryCategoryAdapter libraryCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_library_category);
        setUp();
        // setUp must run first because loadData fills the list and adapter it creates; local data
        // appears at once and the network refresh follows.
        loadData(0);
        loadNewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(mContext);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The current level is inferred from the first shown item's parent id, so an empty
            // list cannot tell its level and just closes. Example: showing children of category 5,
            // whose parent is 0, gives parent_id 5 and _parent is category 5; its id is not 0, so
            // loadData(0) shows the root. At the root, parent_id is 0, and a missing record 0
            // finishes the activity.
            if (libraryCategoryData != null && libraryCategoryData.size() > 0) {
                int parent_id = libraryCategoryData.get(0).getParent_category_id();
                LibraryCategory _parent = ShareInstance.dbUtil().getLibraryCategoryById(parent_id);
                if (_parent != null) {
                    // The id goes through its string form, so this works whatever type
                    // getCategory_id returns, but it must hold digits or valueOf throws.
                    int id = Integer.valueOf(String.valueOf(_parent.getCategory_id()));
                    if (id == 0) {
                        finish();
                    } else {
                        loadData(_parent.getParent_category_id());
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void setUp() {
        libraryCategoryData = new ArrayList<>();

        listView = (ListView) findViewById(R.id.lv_push);

        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);

        libraryCategoryAdapter = new LibraryCategoryAdapter(this,R.layout.list_item_library_category,libraryCategoryData);
        listView.setAdapter(libraryCategoryAdapter);
    }

    /**
     * Replaces the shown level with the children of id; a null or empty result leaves the list
     * empty, and the notify still runs so the view clears.
     */
    private void loadData(int id) {
        libraryCategoryData.clear();
        List<LibraryCategory> list = ShareInstance.dbUtil().getLibraryCategory(id);
        if (list != null && list.size() > 0) {
            libraryCategoryData.addAll(list);
        }
        libraryCategoryAdapter.notifyDataSetChanged();
    }

    private void loadNewData() {
        ToastUtil.showTextToast(this, "载入数据中..", ToastUtil.LENGTH_SHORT);

        ShareInstance.serviceAPI().getLibraryCategory(new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object obj) {
                // Only code 10000 counts as success; obj is not read here, and the root level is
                // read again from the local database, which also moves the user back to the root
                // from any deeper level.
                if (code == 10000) {
                    loadData(0);
                } else {
                    ToastUtil.showTextToast(LibraryCategoryActivity.this, "获取数据失败",
                            ToastUtil.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg, Object obj) {
                ToastUtil.showTextToast(LibraryCategoryActivity.this, "网络异常",
                        ToastUtil.LENGTH_SHORT);
            }
        });
    }


    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // position indexes libraryCategoryData directly, which holds because the adapter is
            // backed by this same list.
            LibraryCategory libraryCategory = libraryCategoryData.get(position);

            // A category with child rows in the local store is drilled into within this activity;
            // only a leaf opens LibraryActivity. The system back key still goes through
            // super.onKeyDown, so it closes the activity rather than going up a level.
            List<LibraryCategory> data = ShareInstance.dbUtil().getLibraryCategory(
                    Integer.valueOf(libraryCategory.getCategory_id().toString()));
            if (data != null && data.size() > 0) {
                libraryCategoryData.clear();
                libraryCategoryData.addAll(data);
                libraryCategoryAdapter.notifyDataSetChanged();
            } else {
                Intent intent=new Intent(LibraryCategoryActivity.this,LibraryActivity.class);
                intent.putExtra("category_id", libraryCategory.getCategory_id());
                startActivity(intent);
            }

        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            // Returning true consumes the long press, so the item is not also handled as a tap.
            return true;
        }
    };

}
