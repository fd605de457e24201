/*
 * Browses a tree of library categories stored in the local database, showing the children of one
 * parent id at a time. The screen first shows the root level (parent id 0) from local data, then
 * asks the service to fetch categories and, on status 10000, reloads the root level. Tapping a
 * category with children replaces the list with them; tapping a leaf opens LibraryActivity for it,
 * and the home menu action climbs one level up. libraryCategoryData is the adapter's backing list,
 * so every level change clears and refills it in place before notifying the adapter.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.LibraryCategory;
import com.pelmenix.exam.enterprise.exam.LibraryActivity;
import com.pelmenix.exam.enterprise.exam.LibraryCategoryAdapter;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InformationLibraryActivity extends AppCompatActivity {

    private final String mPageName = "LibraryCategoryActivity";
    private List<LibraryCategory> libraryCategoryData;
    private LibraryCategoryAdapter libraryCategoryAdapter;
    private ListView listView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_category);
        mContext = this;

        // setUp must run first, because loadData writes into the list and adapter that it creates.
        setUp();
        loadData(0);
        // Local rows are shown at once; the success callback reloads the root level, replacing
        // whatever level is shown when it arrives.
        loadNewData();

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title_text)).setText("技术资料");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes up one level using the first shown row's parent id. For example, rows under
            // category 5, whose own parent is 2, are replaced by the children of 2, which is the
            // level that contains 5. If no category exists for that id, or its id is 0, nothing
            // changes; the event is consumed either way.
            if (libraryCategoryData != null && libraryCategoryData.size() > 0) {
                int parentId = libraryCategoryData.get(0).getParent_category_id();
                LibraryCategory libraryCategory = ShareInstance.dbUtil().getLibraryCategoryById(parentId);
                if (libraryCategory != null) {
                    // The category id is turned into an int by way of its string form.
                    int _id = Integer.valueOf(String.valueOf(libraryCategory.getCategory_id()));
                    if (_id != 0) {
                        loadData(libraryCategory.getParent_category_id());
                    }
                }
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
        libraryCategoryAdapter = new LibraryCategoryAdapter(this, R.layout.list_item_library_category,
                libraryCategoryData);
        listView.setAdapter(libraryCategoryAdapter);
    }

    private void loadData(int parent_id) {
        // Cleared before the query, so a null or empty result leaves an empty list rather than the
        // previous level's rows.
        libraryCategoryData.clear();
        List<LibraryCategory> listData = ShareInstance.dbUtil().getLibraryCategory(parent_id);
        if (listData != null && listData.size() > 0) {
            libraryCategoryData.addAll(listData);
        }
        libraryCategoryAdapter.notifyDataSetChanged();
    }

    private void loadNewData() {
        ToastUtil.showTextToast(InformationLibraryActivity.this, "载入数据中..", ToastUtil.LENGTH_SHORT);
        ShareInstance.serviceAPI().getLibraryCategory(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                // Only status 10000 counts as success; any other code shows a failure toast and
                // keeps the local rows.
                if (statusCode == 10000) {
                    loadData(0);
                } else {
                    ToastUtil.showTextToast(InformationLibraryActivity.this,
                            "获取数据失败", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Object object) {
                ToastUtil.showTextToast(InformationLibraryActivity.this,
                        "网络异常", ToastUtil.LENGTH_SHORT);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView,
                                View view, int position, long l) {

            // The tapped category's id is used as a parent id. If it has children, the list drills
            // down in place; otherwise it is a leaf, and LibraryActivity opens with its id under
            // category_id.
            LibraryCategory libraryCategory = libraryCategoryData.get(position);
            List<LibraryCategory> listData = ShareInstance.dbUtil().getLibraryCategory(
                    Integer.valueOf(libraryCategory.getCategory_id().toString()));
            if (listData != null && listData.size() > 0) {
                libraryCategoryData.clear();
                libraryCategoryData.addAll(listData);
                libraryCategoryAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(InformationLibraryActivity.this,
                        LibraryActivity.class);
                intent.putExtra("category_id", libraryCategory.getCategory_id());
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                       int position, long l) {
            // Returning true consumes every long press without acting on it.
            return true;
        }
    };
}
