/*
 * Shows a list of CheckpointsListModel entries, each row inflated from the constructor's layout id
 * with the title in tv_title and a text built from getZgs in tv_count. Rows are recycled through a
 * ViewHolder kept as the view's tag, so both text views are looked up only once per inflated row
 * and refilled on every call.
 */
package com.pelmenix.exam.enterprise.exam.checkpoints;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

import java.util.List;

/**
 * One row per checkpoints contest, showing its title and its level count.
 */
public class CheckpointsListAdapter extends ArrayAdapter<CheckpointsListModel> {

    private Context context;
    private List<CheckpointsListModel> mData;
    private int resourceId;

    public CheckpointsListAdapter(Context context, int textViewResourceId, List<CheckpointsListModel> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        // Holds the caller's list itself, not a copy, so changes to that list change getCount and
        // what getView shows.
        this.mData = objects;
        this.resourceId = textViewResourceId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no position is ever read from it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CheckpointsListModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourceId, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder with both text views found.
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the entry once by position and fills both text views from it.
        CheckpointsListModel item = mData.get(position);
        holder.tv_title.setText(item.getTitle());
        // Example: zgs 5 shows "共5关".
        holder.tv_count.setText("共" + item.getZgs() + "关");
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_title;
        public TextView tv_count;
    }
}
