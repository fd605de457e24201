/*
 * Shows mock exam summaries in a list, one row per ExamInfoModel with subject, question count,
 * creation time and two status texts. Rows are built from the list passed to the constructor. Each
 * row keeps a ViewHolder in its tag, so recycled rows skip repeated view lookups.
 */
package com.pelmenix.exam.enterprise.exam.mock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.DateUtil;
import com.pelmenix.exam.enterprise.exam.ExamInfoModel;

import java.util.List;

public class MockExamInfoAdapter extends ArrayAdapter<ExamInfoModel> {

    private Context context;
    private List<ExamInfoModel> mData;

    public MockExamInfoAdapter(Context context, int resource, List<ExamInfoModel> objects) {
        super(context, resource, objects);
        this.context = context;
        mData = objects;
    }

    @Override
    public int getCount() {
        // The count reads the list handed to the constructor, which is the same object
        // ArrayAdapter was given.
        return mData.size();
    }

    @Override
    public ExamInfoModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and its TextViews cached in a new holder only when no recycled view is
        // passed in. Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_mock_exam_info, null);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_total_questions = (TextView) convertView.findViewById(R.id.tv_total_questions);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.tv_downloaded = (TextView) convertView.findViewById(R.id.tv_downloaded);
            holder.tv_submit = (TextView) convertView.findViewById(R.id.tv_submit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamInfoModel em = mData.get(position);
        // Appending an empty string turns the value into text before setText.
        holder.tv_subject.setText(em.getSubject() + "");
        holder.tv_total_questions.setText("总 数：" + em.getTotal() + "题");
        // The creation timestamp is turned into display text by DateUtil.
        holder.tv_create_time.setText(DateUtil.timestamp2String(em.getCreateTime()) + "");
        holder.tv_downloaded.setText(em.getDownloaded());
        holder.tv_submit.setText(em.getSubmit());
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_subject;
        public TextView tv_total_questions;
        public TextView tv_create_time;
        public TextView tv_downloaded;
        public TextView tv_submit;
    }

}
