/*
 * Shows the checkpoint competitions stored in the local database and opens the level grid for the
 * one that is tapped. Attaching to the activity starts a network fetch of the competition list
 * behind a progress dialog. Both that fetch's success callback and every onResume re-read the
 * database through loadData. loadData refills listData in place, which is the same list handed to
 * the adapter in onCreateView, so the views must exist before it runs. A tap passes the row's cid
 * and level count to CheckpointsListActivity.
 */
package com.pelmenix.exam.enterprise.exam.checkpoints;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.pelmenix.exam.enterprise.db.CgList;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CheckpointsFragment extends Fragment {

    private final String mPageName = "CheckpointsFragment";

    private View rootView;

    ListView listView;
    RelativeLayout layout_notice;
    TextView tv_notice;

    /**
     * Backing list for the adapter. loadData clears and refills this instance rather than
     * replacing it, because the adapter was built with this reference.
     */
    private List<CheckpointsListModel> listData = new ArrayList<>();
    private CheckpointsListAdapter checkpointsAdapter;

    public static CheckpointsFragment shareInstance() {
        CheckpointsFragment f = new CheckpointsFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_checkpoints, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        layout_notice = (RelativeLayout) rootView.findViewById(R.id.layout_notice);
        tv_notice = (TextView) layout_notice.findViewById(R.id.tv_notice);

        checkpointsAdapter = new CheckpointsListAdapter(getActivity(), R.layout.list_item_checkpoints, listData);
        listView.setAdapter(checkpointsAdapter);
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

        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(6);

        // The fetch is tied to attachment, so it runs once per attach. The database re-read in
        // onResume runs on every return to the page.
        final AlertDialog alertDialog = AlertUtil.showProgressDlg(getActivity(), "", "获取闯关信息中..", false, false, null);
        alertDialog.show();

        ShareInstance.serviceAPI().getCgList(ShareInstance.cache().getDefaultCourseId(), new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object data) {

                loadData();

                alertDialog.cancel();
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                alertDialog.cancel();
                // A null or empty server message falls back to a fixed network-failure text.
                msg = (msg == null || "".equals(msg)) ? "网络连接失败" : msg;
                ToastUtil.showTextToast(getActivity(), msg, ToastUtil.LENGTH_SHORT);
            }
        });
    }

    /**
     * Passing true shows the list and hides the notice. Passing false hides the list and shows the
     * notice with an empty-state message. Only loadData calls it, passing true when the database
     * returned at least one row.
     */
    private void noticeDataNone(boolean isShow) {
        if (isShow) {
            listView.setVisibility(View.VISIBLE);
            layout_notice.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            layout_notice.setVisibility(View.VISIBLE);
            tv_notice.setText("暂无闯关比赛\n管理员创建比赛后即可显示");
        }
    }

    /**
     * Builds one CheckpointsListModel per stored CgList, copying cid, name as title, and zgs. For
     * example, three stored rows give three models and a visible list, while zero rows give an
     * empty list and the notice.
     */
    private void loadData() {

        listData.clear();
        List<CgList> cgLists = ShareInstance.dbUtil().getAllCgList();
        // When the database returns null, the list stays cleared, the adapter is notified and
        // visibility is left as it was.
        if (cgLists != null) {
            for (CgList cgList : cgLists) {
                CheckpointsListModel model = new CheckpointsListModel();
                model.setCid(cgList.getCid());
                model.setTitle(cgList.getName());
                model.setZgs(cgList.getZgs());
                listData.add(model);
            }
            checkpointsAdapter.notifyDataSetChanged();
            if (cgLists.size() > 0) {
                noticeDataNone(true);
            } else {
                noticeDataNone(false);
            }
        } else {
            checkpointsAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startCheckpoints(position);
        }
    };

    public void startCheckpoints(int position) {
        // A position outside listData starts nothing.
        if (position < listData.size()) {
            Intent intent = new Intent(getActivity(), CheckpointsListActivity.class);
            // These extras keys match what CheckpointsListActivity.onCreate reads: zgs becomes its
            // level count and cid its competition id.
            intent.putExtra("level_count",listData.get(position).getZgs());
            intent.putExtra("cid", listData.get(position).getCid());
            getActivity().startActivity(intent);
        }
    }
}
