/*
 * ArrayAdapter that draws push messages from the very list its caller passes in, so edits to that
 * list show after notifyDataSetChanged. getCount reads that list directly, and getView reuses rows
 * through a ViewHolder kept in each row's tag, filling the title, time and content with fixed
 * prefixes.
 */
package com.pelmenix.exam.enterprise.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.DateUtil;
import com.pelmenix.exam.enterprise.db.Push;

import java.util.List;

public class PushAdapter extends ArrayAdapter<Push> {
    private Context context;
    /**
     * The caller's list object itself, not a copy; getCount and getView read it directly.
     */
    private List<Push> mData;
    private int resourceId;

    public PushAdapter(Context context, int textViewResourceId, List<Push> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mData = objects;
        this.resourceId = textViewResourceId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public Push getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and has its three views looked up once; a recycled row takes
        // them back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resourceId, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_push_time = (TextView) convertView.findViewById(R.id.tv_push_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three fields are set on every call, so a recycled row never keeps text from the
        // message it showed before.
        holder.tv_title.setText("标题：" + mData.get(position).getPushTitle());
        // timestamp is in seconds
        holder.tv_push_time.setText("时间：" + DateUtil.timestamp2String(mData.get(position).getPushTimestamp().longValue() * 1000L));
        holder.tv_content.setText("内容：" + mData.get(position).getPushContent());

        return convertView;
    }

    /**
     * Caches the three text views of one row so getView need not search for them again.
     */
    public final class ViewHolder {
        public TextView tv_title;
        public TextView tv_push_time;
        public TextView tv_content;
    }


}
