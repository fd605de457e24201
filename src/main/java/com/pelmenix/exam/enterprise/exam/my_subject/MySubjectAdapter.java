/*
 * Shows each MySubject of the given list as one row, with its name in tv_subject, always inflating
 * list_item_my_subject. The list is kept by reference, so rows follow later changes once the
 * adapter is notified. Row views are recycled through a ViewHolder stored as the tag.
 */
package com.pelmenix.exam.enterprise.exam.my_subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.db.MySubject;

import java.util.List;

/**
 * Lists my subjects by name, the parent rows (pid -1) and their subjects alike.
 */
public class MySubjectAdapter extends ArrayAdapter<MySubject> {
    private Context context;
    private List<MySubject> mData;

    public MySubjectAdapter(Context context, int resource, List<MySubject> data) {
        super(context, resource, data);
        this.context = context;
        this.mData = data;
    }

    public final class ViewHolder {
        public TextView tv_subject;
    }

    public int getCount() {
        // A null list shows no rows, so getView never has to read it.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public MySubject getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and searched for tv_subject; a recycled row gets its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_my_subject, null);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position lies within getCount, so it indexes mData.
        holder.tv_subject.setText(mData.get(position).getName());
        return convertView;
    }
}
