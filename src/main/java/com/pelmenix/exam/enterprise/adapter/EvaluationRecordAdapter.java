/*
 * Shows class evaluation records in a ListView, one row per result. Each row gives the teacher
 * name, the score value and the evaluation text, each after a fixed Chinese caption. Rows are
 * inflated from the layout id given to the constructor and reuse their views through a holder
 * stored in the view's tag.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.AcquisitionOfClassEvaluationRecordsBean;

import java.util.List;

public class EvaluationRecordAdapter extends ArrayAdapter<AcquisitionOfClassEvaluationRecordsBean.ResultBean> {

    private List<AcquisitionOfClassEvaluationRecordsBean.ResultBean> myData; // 数据集合
    private Context myContext;
    private int resourcesId; // 布局资源ID

    public EvaluationRecordAdapter(Context context, int textVireResourceId, List<AcquisitionOfClassEvaluationRecordsBean.ResultBean> data) {
        super(context,textVireResourceId, data);
        myContext = context;
        resourcesId = textVireResourceId;
        myData = data;
    }

    @Override
    public int getCount() {
        // Uses this adapter's own list reference, so a null list gives zero rows rather than an
        // exception.
        return myData == null ? 0 : myData.size();
    }

    @Override
    public AcquisitionOfClassEvaluationRecordsBean.ResultBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * position 当前数据源的位置
     * convertView 返回进行填充的每一项的布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // First use of a row inflates the layout and caches its three TextViews in the tag; later
        // calls with the same view only read the tag back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourcesId, null);
            holder.teacher_name = convertView.findViewById(R.id.teacher_name);
            holder.evaluation_grade = convertView.findViewById(R.id.evaluation_grade);
            holder.evaluation_condition = convertView.findViewById(R.id.evaluation_condition);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values are appended after their captions, so a null field shows up as the text "null".
        holder.teacher_name.setText("老师姓名："+myData.get(position).getCName());
        holder.evaluation_grade.setText("评价分值："+myData.get(position).getPjfenzhi());
        holder.evaluation_condition.setText("评价内容："+myData.get(position).getPjMemo());
        return convertView;
    }

    public final class ViewHolder {
        public TextView teacher_name;
        public TextView evaluation_grade;
        public TextView evaluation_condition;
    }

}
