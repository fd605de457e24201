/*
 * Binds a list of ExamInfoModel items to list_item_exam_info rows, showing the subject, question
 * total, formatted creation time and download text. getCount reads the list passed to the
 * constructor, and getView fills each row from that same list by position. A row is inflated, with
 * its four TextViews cached in a ViewHolder tag, only when no recycled view is given.
 */
package com.pelmenix.exam.enterprise.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.DateUtil;

import java.util.List;

public class ExamInfoAdapter extends ArrayAdapter<ExamInfoModel> {
    private Context context;
    /**
     * The same list instance is handed to the superclass. getCount and getView read from it
     * directly.
     */
    private List<ExamInfoModel> mData;

    public ExamInfoAdapter(Context context, int resource, List<ExamInfoModel> data) {
        super(context, resource, data);
        this.context = context;
        this.mData = data;
    }

    @Override
    public ExamInfoModel getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;



        // New rows are inflated without a parent and their views cached in the tag. Recycled rows
        // reuse that holder and skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();  
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_exam_info, null);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_total_questions = (TextView) convertView.findViewById(R.id.tv_total_questions);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.tv_downloaded = (TextView) convertView.findViewById(R.id.tv_downloaded);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExamInfoModel item = mData.get(position);
        // Concatenating with "" passes a String, so a numeric value prints as text rather than
        // being taken as a resource id.
        holder.tv_subject.setText(""+item.getSubject() );
        // For example, a total of 50 shows "总 数：50题".
        holder.tv_total_questions.setText("总 数：" + item.getTotal() + "题");
        holder.tv_create_time.setText("" +  DateUtil.timestamp2String(item.getCreateTime()));
        holder.tv_downloaded.setText(item.getDownloaded());
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_subject;
        public TextView tv_total_questions;
        public TextView tv_create_time;
        public TextView tv_downloaded;
    }


}
