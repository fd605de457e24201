/*
 * Shows a list of Service rows, one item per entry, inflated from the constructor's layout id with
 * getService_name in tv_title. Rows are recycled: a new row gets a ViewHolder attached as its tag,
 * and a reused row takes that holder back, skipping the view lookup.
 */
package com.pelmenix.exam.enterprise.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.db.Service;

import java.util.List;

/**
 * One row per service, showing its name.
 */
public class ServiceListAdapter extends ArrayAdapter<Service> {

    private Context context;
    private List<Service> mData;
    private int resourceId;

    public ServiceListAdapter(Context context, int textViewResourceId, List<Service> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        // Holds the caller's list itself, not a copy, so adding to or removing from that list
        // changes getCount.
        this.mData = objects;
        this.resourceId = textViewResourceId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for one.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Service getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourceId, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            // The tag is the holder stored when this row was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_title.setText(mData.get(position).getService_name());
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_title;
    }
}
