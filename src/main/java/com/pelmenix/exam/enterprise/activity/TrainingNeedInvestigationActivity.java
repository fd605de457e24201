/*
 * Loads a survey chosen by the "id" extra, shows its header and questions in a list with one
 * checkbox per option, and posts the answers as JSON. resultBeanList is the single shared store
 * for the data. getcananswer appends the loaded questions to it, the adapter draws rows from the
 * same instance, and checkbox toggles write into the option beans' s field. When the submit button
 * is pressed, it reads those beans, builds the payload into the json field and then calls
 * insetreDetailsOfTheInvestigation, which sends that field. Submitting before the questions load
 * sends an empty votedetail list.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.GetDetailsOfTheInvestigationBean;
import com.pelmenix.exam.enterprise.bean.InsetreDetailsOfTheInvestigationJson;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训需求调查
 */

public class TrainingNeedInvestigationActivity extends AppCompatActivity implements View.OnClickListener {

    private TrainingNeedInvestigationAdapter trainingNeedInvestigationAdapter;
    /**
     * The same instance is passed to the adapter as its backing data. getcananswer appends to it,
     * the checkbox listeners update its beans, and the submit button reads it.
     */
    private List<GetDetailsOfTheInvestigationBean.ResultBean> resultBeanList;
    private TextView head_title_text, head_message_text;
    /**
     * Taken from the "id" extra before getcananswer runs. It is used both for loading the
     * questions and in the submit payload.
     */
    private int voteid;
    /**
     * Written by the submit button just before insetreDetailsOfTheInvestigation is called, which
     * posts whatever this holds.
     */
    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_needs_investigation);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("培训需求调查");
        // The list must exist before the adapter is built. Later loads only append to it and
        // notify, so no new adapter is needed.
        resultBeanList = new ArrayList<>();
        // 设置数据适配器
        trainingNeedInvestigationAdapter = new TrainingNeedInvestigationAdapter(this, R.layout.item_training_need_investigation_adapter, resultBeanList);
        ListView trainingNeedInvestigationListView = findViewById(R.id.list_view);
        View headview = View.inflate(this, R.layout.item_training_needs_investigation_head, null);
        head_title_text = headview.findViewById(R.id.head_title_text);
        head_message_text = headview.findViewById(R.id.head_message_text);
        // The header is added before setAdapter, so the ListView wraps the adapter with the header
        // row above the questions.
        trainingNeedInvestigationListView.addHeaderView(headview);
        trainingNeedInvestigationListView.setAdapter(trainingNeedInvestigationAdapter);
        //提交
        findViewById(R.id.bottom_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each question becomes one inner list holding its options' s values in order,
                // followed by its mxID. For example, a question with mxID 7 whose second of three
                // options is checked gives [0, 1, 0, 7].
                InsetreDetailsOfTheInvestigationJson insetreDetailsOfTheInvestigationJson = new InsetreDetailsOfTheInvestigationJson();
                insetreDetailsOfTheInvestigationJson.setVoteid("" + voteid);
                // Both ids are sent as strings by concatenating them with an empty string.
                insetreDetailsOfTheInvestigationJson.setSaccount("" + ShareInstance.cache().getUserInfo().getUid());
                List<List<Integer>> votedetail = new ArrayList<>();
                for (GetDetailsOfTheInvestigationBean.ResultBean resultBean : resultBeanList) {
                    List<Integer> sl = new ArrayList<>();
                    for (GetDetailsOfTheInvestigationBean.ResultBean.ProblemBean problemBean : resultBean.getProblem()) {
                        sl.add(problemBean.getS());
                    }
                    sl.add(resultBean.getMxID());
                    votedetail.add(sl);
                }
                insetreDetailsOfTheInvestigationJson.setVotedetail(votedetail);
                Gson gson = new Gson();
                json = gson.toJson(insetreDetailsOfTheInvestigationJson);
                System.out.println("json==:" + json);
                // Posts the json just assigned. The request is asynchronous, and the screen closes
                // only from its success callback.
                insetreDetailsOfTheInvestigation();
            }
        });
        // A missing extra yields 0. This must be read before getcananswer, which puts voteid into
        // the request.
        voteid = getIntent().getIntExtra("id", 0);
        getcananswer();
    }

    /**
     * 获取问卷题目
     */
    public void getcananswer() {
        // Requests the questions for voteid and the current user. The callback writes to the
        // header views and resultBeanList, so onCreate must have created them first.
        ShareInstance.serviceAPI().getDetailsOfTheInvestigation("" + voteid, "" + ShareInstance.cache().getUserInfo().getUid(), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object res) {
                super.onSuccess(statusCode, res);
                if (statusCode == 10000) {
                    GetDetailsOfTheInvestigationBean data = (GetDetailsOfTheInvestigationBean) res;
                    // Only the first header entry is shown. An empty header list leaves the header
                    // texts as the layout sets them.
                    if (data.getHeader().size() > 0) {
                        head_title_text.setText(data.getHeader().get(0).getTitle());
                        head_message_text.setText(data.getHeader().get(0).getMemo());
                    }
                    // New results are appended to what the list already holds, and the adapter is
                    // told to redraw. An empty result changes nothing.
                    if (data.getResult().size() > 0) {
                        resultBeanList.addAll(data.getResult());
                        trainingNeedInvestigationAdapter.notifyDataSetChanged();
                    }
                } else if (statusCode == 10001) {
                    // On 10001 only a toast is shown. The list and header stay as they were.
                    ToastUtil.showTextToast(TrainingNeedInvestigationActivity.this, "没有更多问题", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Object res) {
                super.onFailure(statusCode, msg, res);
            }
        });
    }

    /**
     * 提交问卷
     */
    public void insetreDetailsOfTheInvestigation() {
        // Sends the JSON string built by the submit button, as the only body argument.
        ShareInstance.serviceAPI().insetreDetailsOfTheInvestigation(json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object res) {
                super.onSuccess(statusCode, res);
                if (statusCode == 10000) {
                    ToastUtil.showTextToast(TrainingNeedInvestigationActivity.this, "提交成功", ToastUtil.LENGTH_SHORT);
                    // The activity closes only on 10000. Any other status keeps the screen and the
                    // user's selections in place.
                    finish();
                } else if (statusCode == 10001) {
                    ToastUtil.showTextToast(TrainingNeedInvestigationActivity.this, "没有更多问题", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Object res) {
                super.onFailure(statusCode, msg, res);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds each row from a ResultBean in myData, which is the activity's resultBeanList, adding
     * one checkbox per option. Checkbox changes are written back through resultBeanList.
     */
    public class TrainingNeedInvestigationAdapter extends ArrayAdapter<GetDetailsOfTheInvestigationBean.ResultBean> {

        private List<GetDetailsOfTheInvestigationBean.ResultBean> myData;
        private int resourcesId;
        private Context myContext;

        public TrainingNeedInvestigationAdapter(Context context, int textViewRecourceId, List<GetDetailsOfTheInvestigationBean.ResultBean> objects) {
            super(context, textViewRecourceId, objects);
            myContext = context;
            resourcesId = textViewRecourceId;
            myData = objects;
        }

        @Override
        public int getCount() {
            // Guards against a null list and shows no rows in that case.
            if (myData == null) {
                return 0;
            }
            return myData.size();
        }

        @Override
        public GetDetailsOfTheInvestigationBean.ResultBean getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and rebuilds its option views from the bean, so a
            // redrawn row always shows the bean's current s values.
            ViewHolder holder = new ViewHolder();
            //调用布局转换器,并由LayoutInflacter把xml布局文件解析成View树对象
            LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resourcesId, null);

            holder.item_title_text =  convertView.findViewById(R.id.item_title_text);
            holder.item_layout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
            holder.item_title_text.setText(myData.get(position).getContent());
            holder.item_layout.removeAllViews();
            // Counts options so each listener captures the index of its own option within the
            // question.
            int problemi = 0;
            for (final GetDetailsOfTheInvestigationBean.ResultBean.ProblemBean problemBean : myData.get(position).getProblem()) {
                View v = getLayoutInflater().inflate(R.layout.item_training_need_investigation, null);
                CheckBox check_btn = v.findViewById(R.id.item_check_box);
                check_btn.setText(problemBean.getX());
                // 重建行时恢复已选状态
                check_btn.setChecked(problemBean.getS() == 1);
                final int finalProblemi = problemi;
                // The listener is attached after setChecked, so restoring the saved state does not
                // fire it and flip s.
                check_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Toggles s instead of copying isChecked: an s of 1 becomes 0, and any
                        // other value becomes 1. The bean is found by row position and the
                        // captured option index, so these are the same objects the submit button
                        // reads.
                        if (resultBeanList.get(position).getProblem().get(finalProblemi).getS() == 1) {
                            resultBeanList.get(position).getProblem().get(finalProblemi).setS(0);
                        } else {
                            resultBeanList.get(position).getProblem().get(finalProblemi).setS(1);
                        }
                        // Prints every option's x and s after each toggle.
                        for (GetDetailsOfTheInvestigationBean.ResultBean resultBean : resultBeanList) {
                            for (GetDetailsOfTheInvestigationBean.ResultBean.ProblemBean p : resultBean.getProblem()) {
                                System.out.println(p.getX());
                                System.out.println(p.getS());
                            }
                        }
                    }
                });
                holder.item_layout.addView(v);
                problemi++;
            }

            return convertView;
        }

        public final class ViewHolder {
            public TextView item_title_text;
            public LinearLayout item_layout;
        }

    }
}
