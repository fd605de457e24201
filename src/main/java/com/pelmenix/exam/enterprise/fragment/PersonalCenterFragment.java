/*
 * Builds the personal-center screen: it shows the cached user name and routes taps on five rows to
 * sharing, an update check, the guide, the about screen and sign-in. onCreateView registers the
 * fragment itself as the click listener for each row, and onClick dispatches by view id. The
 * update row hands a listener to the update manager. Its callbacks either show a toast or offer a
 * dialog that parses the returned JSON and starts the download.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.NewAboutActivity;
import com.pelmenix.exam.enterprise.guide.GuideActivity;
import com.pelmenix.exam.enterprise.activity.NewSignInActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
    
        // The name comes from the shared cache. When it is null or empty, the label keeps whatever
        // text the layout gives it.
        TextView user_name_text = (TextView) view.findViewById(R.id.user_name_text);
        String name = ShareInstance.cache().getUserInfo().getUserName();
        if (name != null && !"".equals(name)) {
            user_name_text.setText(name);
        }
        // All five rows share this fragment as their listener. A row added to the layout needs
        // both a line here and a case in onClick.
        view.findViewById(R.id.share_friend_layout).setOnClickListener(this);
        view.findViewById(R.id.update_layout).setOnClickListener(this);
        view.findViewById(R.id.new_person_help_layout).setOnClickListener(this);
        view.findViewById(R.id.about_us_layout).setOnClickListener(this);
        view.findViewById(R.id.out_login_layout).setOnClickListener(this);

        return view;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_friend_layout:
                // Opens the share sheet from the host activity with a fixed link, title, text and
                // site name; the four nulls fill the remaining parameters of openShare.
                ShareInstance.socialUtil().openShare(getActivity(), "http://t.cn/RLpWhdd", "金智能考试", "邀请您加入手机学习平台，学习简单而有趣！", null, null, null, null, "金智能考试");
                break;
            case R.id.update_layout:
                update();
                break;
            case R.id.new_person_help_layout:
                startActivity(new Intent(getActivity(), GuideActivity.class));
                break;
            case R.id.about_us_layout:
                startActivity(new Intent(getActivity(), NewAboutActivity.class));
                break;
            // Opens the sign-in screen and then finishes the host activity, so pressing back does
            // not return to this screen.
            case R.id.out_login_layout:
                startActivity(new Intent(getActivity(), NewSignInActivity.class));
                getActivity().finish();
                break;
        }
    }
    
    private void update() {
        // Each tap registers a new check. Both callbacks call getActivity() for the dialog and the
        // toast; a result that arrives after the fragment is detached shows nothing.
        PgyUpdateManager.register(getActivity(), new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                // The result can arrive after the fragment has left its activity. The dialog
                // builder needs a live activity, so the callback returns early instead.
                if (!isAdded()) {
                    return;
                }
                //构建信息对话框
                new AlertDialog.Builder(getActivity())
                        .setTitle("更新")
                        .setMessage("有新版本了，需要更新吗？")
                        .setNegativeButton(
                                "更新",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The reply is parsed only when the user picks update. The
                                        // download starts only when the string field code equals
                                        // "0". A missing code, data or downloadURL key throws
                                        // JSONException, which is printed, and no download starts.
                                        try {
                                            JSONObject jsonObject =  new JSONObject(result);
                                            if("0".equals(jsonObject.getString("code"))){
                                                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                                                String url = jsonObject2.getString("downloadURL");
                                                //开始下载
                                                UpdateManagerListener.startDownloadTask(
                                                        getActivity(),
                                                        url);  //注意，调用该环境的Activity
                                            }
    
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                        .setPositiveButton(
                                "取消",
                                new DialogInterface.OnClickListener() {
                                    // Cancel only lets the dialog dismiss itself.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                }).show();
                
            }
            
            
            @Override
            public void onNoUpdateAvailable() {
                // Called when the check finds nothing newer; it shows a short toast on the current
                // activity.
                ToastUtil.showTextToast(getActivity(), "当前已经是最新版本", ToastUtil.LENGTH_SHORT);
            }
        });
    }
    
}
