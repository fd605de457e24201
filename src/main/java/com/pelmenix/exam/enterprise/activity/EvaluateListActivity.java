/*
 * Loads the evaluation items for one training and course, shows each with a rating bar and a
 * comment box, and posts the filled-in evaluation. onCreate reads pxbID and kcID from the intent
 * and calls trainingDetail, which appends the returned items to resultList and takes the lecturer
 * id from the first lecture. Each row's ViewHolder writes widget changes into the item it
 * currently shows, so resultList holds what the person entered. Submit turns resultList into a
 * ClassTeacherEvaluationBean, serializes it with Gson into json, and classTeacherEvaluation posts
 * that string, closing the screen on status 10000.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.ClassTeacherEvaluationBean;
import com.pelmenix.exam.enterprise.bean.DisplayCourseEvaluationListBean;
import com.pelmenix.exam.enterprise.bean.ResultBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表界面
 */
public class EvaluateListActivity extends AppCompatActivity {

    /**
     * The adapter keeps this same list as myData. trainingDetail fills it, and the row holders
     * edit its items in place.
     */
    private List<DisplayCourseEvaluationListBean.ResultBean> resultList;
    private CourseListAdapter courseListAdapter;
    /**
     * Written by the submit handler just before classTeacherEvaluation reads it, so serialization
     * must come first.
     */
    private String json;
    private int pxbID;
    private int kcID;
    /**
     * Stays 0 until a response with at least one lecture arrives.
     */
    private int lecturerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_list);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateListActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.title_text);
        tv_title.setText("评价列表");
        final ListView list = (ListView) findViewById(R.id.list);
        resultList = new ArrayList<>();
        courseListAdapter = new CourseListAdapter(this, R.layout.item_evaluate_list, resultList);
        list.setAdapter(courseListAdapter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before trainingDetail has returned finds resultList empty and lecturerID
                // 0, so the evaluation goes out with no result entries.
                ClassTeacherEvaluationBean classTeacherEvaluationBean = new ClassTeacherEvaluationBean();
                classTeacherEvaluationBean.setPxbID(pxbID);
                classTeacherEvaluationBean.setSaccount(ShareInstance.cache().getUserInfo().getUid());
                classTeacherEvaluationBean.setLecturerid(lecturerID);
                List<ClassTeacherEvaluationBean.ResultBean> resultList2 = new ArrayList<>();
                // Each item's rating and text are read from the item, where its row keeps them as
                // the person changes them, so rows not on screen are sent too.
                for (int i = 0; i < resultList.size(); i++) {
                    ClassTeacherEvaluationBean.ResultBean resultBean = new ClassTeacherEvaluationBean.ResultBean();
                    resultBean.setValueID(resultList.get(i).getValueID());
                    // The float rating is sent in string form; 3.5 becomes "3.5" and 4 becomes
                    // "4.0".
                    resultBean.setScore("" + resultList.get(i).getRating());
                    resultBean.setDescribe(resultList.get(i).getDescribe());
                    resultList2.add(resultBean);
                }
                classTeacherEvaluationBean.setResult(resultList2);
                Gson gson = new Gson();
                json = gson.toJson(classTeacherEvaluationBean);
                System.out.println("json==:" + json);
                classTeacherEvaluation();
            }
        });
        // Absent extras default to 0. They must be read before trainingDetail, which sends both as
        // strings.
        pxbID = getIntent().getIntExtra("pxbID", 0);
        kcID = getIntent().getIntExtra("kcID", 0);
        trainingDetail();
    }

    private void trainingDetail() {
        ShareInstance.serviceAPI().displayCourseEvaluationList("" + pxbID, "" + kcID, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                switch (statusCode) {
                    case 10000:
                        DisplayCourseEvaluationListBean displayCourseEvaluationListBean = (DisplayCourseEvaluationListBean) response;
                        // With no lecture in the response, lecturerID keeps its earlier value,
                        // which is 0 on a fresh screen.
                        if (displayCourseEvaluationListBean.getLecture() != null && displayCourseEvaluationListBean.getLecture().size() > 0)
                            lecturerID = displayCourseEvaluationListBean.getLecture().get(0).getLecturerID();
                        // addAll appends, so a second call of trainingDetail would list each item
                        // twice; onCreate is the only caller.
                        resultList.addAll(displayCourseEvaluationListBean.getResult());
                        courseListAdapter.notifyDataSetChanged();
                        break;
                    // 10001 only shows a toast and leaves the list empty, and any other status
                    // does nothing.
                    case 10001:
                        ToastUtil.showTextToast(EvaluateListActivity.this, "暂无数据", ToastUtil.LENGTH_SHORT);
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Object errData) {
                super.onFailure(statusCode, responseString, errData);
            }
        });
    }

    private void classTeacherEvaluation() {
        ShareInstance.serviceAPI().classTeacherEvaluation(json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                switch (statusCode) {
                    case 10000:
                        ResultBean resultBean = (ResultBean) response;
                        ToastUtil.showTextToast(EvaluateListActivity.this, resultBean.getResult(), ToastUtil.LENGTH_SHORT);
                        // The screen closes only on 10000; on other statuses or a failure it stays
                        // open with the entries kept, so submit can be tapped again.
                        EvaluateListActivity.this.finish();
                        break;
                    case 10001:
                        ToastUtil.showTextToast(EvaluateListActivity.this, "暂无数据", ToastUtil.LENGTH_SHORT);
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Object errData) {
                super.onFailure(statusCode, responseString, errData);
            }
        });
    }

    public class CourseListAdapter extends ArrayAdapter<DisplayCourseEvaluationListBean.ResultBean> {

        private int resourcesId;
        private List<DisplayCourseEvaluationListBean.ResultBean> myData;
        private Context myContext;

        public CourseListAdapter(Context context, int textViewResourceId,
                                 List<DisplayCourseEvaluationListBean.ResultBean> list) {
            super(context, textViewResourceId, list);
            myContext = context;
            resourcesId = textViewResourceId;
            myData = list;
        }

        @Override
        public int getCount() {
            // myData is the list that trainingDetail fills, so notifyDataSetChanged after addAll
            // shows the new items.
            return myData == null ? 0 : myData.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A freshly inflated row gets one ViewHolder, registered once as both its rating and
            // text listener; reused rows keep those listeners and only change holder.item.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater)
                        myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null parent, the row root's layout_ attributes are not applied.
                convertView = mInflater.inflate(resourcesId, null);
                holder.evaluate_text = (TextView) convertView.findViewById(R.id.evaluate_text);
                holder.rating_bar = (RatingBar) convertView.findViewById(R.id.rating_bar);
                holder.evaluate_edit = (EditText) convertView.findViewById(R.id.evaluate_edit);
                holder.rating_bar.setOnRatingBarChangeListener(holder);
                holder.evaluate_edit.addTextChangedListener(holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row shows its item's text, rating and comment. The holder points at the item
            // first, so what the person changes goes into that item.
            holder.item = myData.get(position);
            // setRating and setText also fire the holder's listeners, which then write the item's
            // own values back into it, harmless only because item was switched first.
            holder.evaluate_text.setText(holder.item.getV_Text());
            holder.rating_bar.setRating(holder.item.getRating());
            holder.evaluate_edit.setText(holder.item.getDescribe());
            return convertView;
        }

        @Override
        public DisplayCourseEvaluationListBean.ResultBean getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public final class ViewHolder implements RatingBar.OnRatingBarChangeListener, TextWatcher {
            public TextView evaluate_text;
            public RatingBar rating_bar;
            public EditText evaluate_edit;
            public DisplayCourseEvaluationListBean.ResultBean item;

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so changes made by setRating during binding are stored
                // too.
                item.setRating(rating);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs both for typing and for setText in getView, keeping describe equal to the
                // box's text.
                item.setDescribe(s.toString());
            }
        }
    }
}
