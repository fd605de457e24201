/*
 * Lists class sign-in records in a ListView, one row per result, showing the sign-in time and the
 * course name after fixed captions. Rows are inflated from the layout id passed to the constructor
 * and reuse their views through a tagged holder.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.GetTheClassSignToRecordBean;

import java.util.List;

public class SignInRecordAdapter extends ArrayAdapter<GetTheClassSignToRecordBean.ResultBean> {

    /**
     * Kept separately from the superclass copy because getCount and getView read this reference
     * directly.
     */
    private List<GetTheClassSignToRecordBean.ResultBean> myData; // 数据集合
    private Context myContext;
    private int resourcesId; // 布局资源ID

    public SignInRecordAdapter(Context context, int textVireResourceId, List<GetTheClassSignToRecordBean.ResultBean> data) {
        super(context, textVireResourceId, data);
        myContext = context;
        resourcesId = textVireResourceId;
        myData = data;
    }

    @Override
    public int getCount() {
        // Returns zero for a null list, so the ListView shows no rows instead of failing.
        return myData == null ? 0 : myData.size();
    }

    @Override
    public GetTheClassSignToRecordBean.ResultBean getItem(int position) {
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
        // New rows inflate the layout and store both TextViews in the holder tag; recycled rows
        // fetch the holder and only rebind the text.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourcesId, null);
            holder.time = convertView.findViewById(R.id.time);
            holder.class_name = convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The date value is shown as returned by getQdDate without any formatting; a null value
        // prints as "null".
        holder.time.setText("时间："+myData.get(position).getQdDate());
        holder.class_name.setText("课程："+myData.get(position).getKcmc());
        return convertView;
    }

    public final class ViewHolder {
        public TextView time;
        public TextView class_name;
    }

}
