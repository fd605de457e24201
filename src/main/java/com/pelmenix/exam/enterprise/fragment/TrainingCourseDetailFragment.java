/*
 * Shows the details of one training class and lets the current user register for it. onCreateView
 * reads the class id from the arguments built by newInstance, binds the two text views and
 * requests the details. The response handler formats the first result entry, all lecturer names
 * and the first enrollment condition into those views. Tapping sign_up sends a registration
 * request for the same class id and shows the reply in a toast.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.DetailsOfTheTrainingClassBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.DateUtils;

import java.util.List;

public class TrainingCourseDetailFragment extends Fragment implements View.OnClickListener {

    private String title = "";
    private int pxbID;

    private TextView trainingClassName;
    private TextView trainingText;

    /**
     * Stores title and class id under the keys "title" and "pxbID", which onCreateView reads back.
     */
    public static TrainingCourseDetailFragment newInstance(String title, int pxbID) {
        TrainingCourseDetailFragment myFragment = new TrainingCourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("pxbID", pxbID);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_detail, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = (String) bundle.get("title");
            pxbID = bundle.getInt("pxbID", 0);
        }
        trainingClassName = (TextView) view.findViewById(R.id.training_class_name);
        trainingText = (TextView) view.findViewById(R.id.training_text);
        view.findViewById(R.id.sign_up).setOnClickListener(this);
        view.findViewById(R.id.sign_in).setOnClickListener(this);
        view.findViewById(R.id.evaluate).setOnClickListener(this);
        // Called after both text views are bound, because the response handler writes straight
        // into them.
        trainingDetail(pxbID);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only sign_up is handled; sign_in and evaluate are registered but do nothing here.
        switch (v.getId()) {
            case R.id.sign_up:
                studentRegistration(pxbID);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, and the caller passes that field. Status
     * 10000 fills the views, status 10001 shows a toast, and any other code leaves the views
     * unchanged.
     */
    private void trainingDetail(int pxbID) {
        System.out.println("pxbID==:" + pxbID);
        ShareInstance.serviceAPI().getTheDetailsOfTheTrainingClass(pxbID + "",
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        if (statusCode == 10000) {
                            DetailsOfTheTrainingClassBean bean = (DetailsOfTheTrainingClassBean) result;
                            List<DetailsOfTheTrainingClassBean.ResultBean> resultBeen = bean.getResult();
                            List<DetailsOfTheTrainingClassBean.LecturerBean> lecturers = bean.getLecturer();
                            // Lecturer names are joined with "、" and the trailing separator is
                            // then cut off, so names A and B give "A、B、" and then "A、B".
                            String lecturer = "";
                            if (lecturers != null && lecturers.size() > 0) {
                                for (DetailsOfTheTrainingClassBean.LecturerBean temp : lecturers) {
                                    lecturer += temp.getCName() + "、";
                                }
                            }
                            // This guard keeps substring from being called with an end of -1 when
                            // there are no lecturers, which would throw.
                            if (!lecturer.isEmpty()) {
                                lecturer = lecturer.substring(0, lecturer.length() - 1);
                            }
                            String logic = "";
                            List<DetailsOfTheTrainingClassBean.ConditionBean> conditionBeen = bean.getCondition();
                            if (conditionBeen != null && conditionBeen.size() > 0) {
                                // Only the first condition is used. Its seven fields are joined
                                // with commas and the trailing comma is kept. A null field is
                                // written as the text "null".
                                DetailsOfTheTrainingClassBean.ConditionBean temp = conditionBeen.get(0);
                                logic = temp.getMULU_name() + "," +
                                        temp.getPositionTypeName() + "," +
                                        temp.getPartyName() + "," +
                                        temp.getTechnicgradeName() + "," +
                                        temp.getRq1() + "," +
                                        temp.getRq2() + "," +
                                        temp.getBsname() + ",";
                            }
                            // Only the first result entry is shown; with an empty or null list
                            // both views keep their layout text.
                            if (resultBeen != null && resultBeen.size() > 0) {
                                DetailsOfTheTrainingClassBean.ResultBean temp = resultBeen.get(0);
                                trainingClassName.setText("培训班名称：" + temp.getPxName());
                                // All three dates go through changeDate with the source pattern
                                // "yyyy-MM-dd HH:mm:ss" and a target pattern with date unit
                                // characters. The other fields are written exactly as returned.
                                trainingText.setText("时间：" +
                                        DateUtils.changeDate(temp.getPxstartDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm") + "至" +
                                        DateUtils.changeDate(temp.getPxendDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm") + "\n培训类型：" +
                                        temp.getPxlxid() + "\n培训级别：" +
                                        temp.getPxjbid() + "\n内外培：" +
                                        temp.getPxType() + "\n主办单位：" +
                                        temp.getXbdw() + "\n培训讲师：" + lecturer +
                                        "\n培训地点：" +
                                        temp.getPxAddress() + "\n培训内容：" +
                                        temp.getPxContent() + "\n报名截止时间：" +
                                        DateUtils.changeDate(temp.getBmendrq(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm") + "\n报名条件：" +
                                        logic);
                            }
                        } else if (statusCode == 10001) {
                            ToastUtil.showTextToast(getActivity(), "没有更多问题", ToastUtil.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg, Object err) {
                        super.onFailure(statusCode, error_msg, err);
                    }
                });
    }

    /**
     * 学员报名
     */
    private void studentRegistration(int pxbId) {
        // Sends the cached user's uid and the class id as strings. On status 10000 the result is
        // cast to String for the toast.
        ShareInstance.serviceAPI().studentRegistration(ShareInstance.cache().getUserInfo()
                        .getUid() + "",
                pxbId + "",
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        if (statusCode == 10000) {
                            ToastUtil.showTextToast(getActivity(), (String) result, ToastUtil.LENGTH_SHORT);
                        } else if (statusCode == 10001) {
                            ToastUtil.showTextToast(getActivity(), "服务器异常", ToastUtil.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg, Object err) {
                        super.onFailure(statusCode, error_msg, err);
                    }
                });
    }
}
