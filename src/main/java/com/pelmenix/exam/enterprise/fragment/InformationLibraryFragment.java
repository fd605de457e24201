/*
 * Lists library categories from the local database one level at a time, starting at parent id 0. A
 * request to the service API then reloads level 0 from the database when it reports 10000.
 * libraryCategoryData is the single list the adapter shows: loadData, the "上一级" handler and row
 * taps all replace its contents in place and then notify the adapter.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.LibraryCategory;
import com.pelmenix.exam.enterprise.exam.LibraryActivity;
import com.pelmenix.exam.enterprise.exam.LibraryCategoryAdapter;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术资料: the home's library tab. Browses library categories level by level as
 * InformationLibraryActivity does; a leaf opens LibraryActivity. The "上一级" bar takes the place
 * of the activity's Home button.
 */
public class InformationLibraryFragment extends Fragment {

    /**
     * The adapter holds this same list, so it is cleared and filled in place and never reassigned
     * after onCreateView.
     */
    private List<LibraryCategory> libraryCategoryData;
    private LibraryCategoryAdapter libraryCategoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_library, container, false);
        libraryCategoryData = new ArrayList<>();
        ListView listView = (ListView) view.findViewById(R.id.lv_push);
        listView.setOnItemClickListener(onItemClickListener);
        libraryCategoryAdapter = new LibraryCategoryAdapter(getActivity(), R.layout.list_item_library_category,
                libraryCategoryData);
        listView.setAdapter(libraryCategoryAdapter);
        view.findViewById(R.id.category_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up one level through the first item's parent, as the activity's Home does.
                if (libraryCategoryData.size() > 0) {
                    // Going up takes two lookups. The rows' parent is the level now shown, and
                    // that parent's own parent is the level to list. For example, rows under
                    // category 7, whose parent is 3, are replaced by category 3's children, 7
                    // among them.
                    int parentId = libraryCategoryData.get(0).getParent_category_id();
                    LibraryCategory libraryCategory = ShareInstance.dbUtil().getLibraryCategoryById(parentId);
                    // When the parent is not found in the database, the list stays as it is.
                    if (libraryCategory != null) {
                        loadData(libraryCategory.getParent_category_id());
                    }
                }
            }
        });
        // The top level appears from the database at once, and loadNewData may reload it when its
        // reply arrives.
        loadData(0);
        loadNewData();
        return view;
    }

    private void loadData(int parent_id) {
        // Clearing first means a null result leaves an empty list rather than the previous level.
        libraryCategoryData.clear();
        List<LibraryCategory> listData = ShareInstance.dbUtil().getLibraryCategory(parent_id);
        if (listData != null) {
            libraryCategoryData.addAll(listData);
        }
        libraryCategoryAdapter.notifyDataSetChanged();
    }

    private void loadNewData() {
        ShareInstance.serviceAPI().getLibraryCategory(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                // 10000 reloads the root level; other codes keep the current list.
                if (statusCode == 10000) {
                    // This jumps back to the top level even if the user browsed deeper before the
                    // reply came.
                    loadData(0);
                } else {
                    // A detached fragment has a null activity, and ToastUtil then shows nothing.
                    ToastUtil.showTextToast(getActivity(), "获取数据失败", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Object object) {
                ToastUtil.showTextToast(getActivity(), "网络异常", ToastUtil.LENGTH_SHORT);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            LibraryCategory libraryCategory = libraryCategoryData.get(position);
            // The category id goes through its string form to an int for the lookup of its
            // children.
            List<LibraryCategory> listData = ShareInstance.dbUtil().getLibraryCategory(
                    Integer.valueOf(libraryCategory.getCategory_id().toString()));
            // A category with children opens in place; a leaf starts LibraryActivity with its id.
            if (listData != null && listData.size() > 0) {
                libraryCategoryData.clear();
                libraryCategoryData.addAll(listData);
                libraryCategoryAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(getActivity(), LibraryActivity.class);
                // The id is passed as getCategory_id returns it, without the int conversion used
                // for the lookup.
                intent.putExtra("category_id", libraryCategory.getCategory_id());
                startActivity(intent);
            }
        }
    };
}
