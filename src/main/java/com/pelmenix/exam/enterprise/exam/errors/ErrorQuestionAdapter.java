/*
 * Adapter for a list that shows one row per ErrorQuestionListModel: its title and, when the group
 * holds any questions, their count. Rows are filled from mData, the same list given to the
 * ArrayAdapter constructor. They are recycled through a ViewHolder stored in each row's tag.
 */
package com.pelmenix.exam.enterprise.exam.errors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

import java.util.List;

public class ErrorQuestionAdapter extends ArrayAdapter<ErrorQuestionListModel> {

    private Context context;
    private List<ErrorQuestionListModel> mData;

    public ErrorQuestionAdapter(Context context, int textViewResourceId, List<ErrorQuestionListModel> ddl) {
        super(context, textViewResourceId, ddl);
        this.context = context;
        this.mData = ddl;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ErrorQuestionListModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row inflates list_item_error and caches its title view in the tag; a recycled row
        // reuses it without another findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_error, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ErrorQuestionListModel item = mData.get(position);
        int count = item.getErrorQuestionList().size();
        // For title "Chapter 1" with 4 questions this shows "Chapter 1(总计:4题)"; with 0 questions
        // only the title shows.
        holder.tv_title.setText(item.getTitle() + (count > 0 ? "(总计:" + count + "题)" : ""));
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_title;
    }
}
