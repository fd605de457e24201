/*
 * Renders KaoshiBsTl exam entries as ListView rows showing the paper name with its points, the
 * begin-to-end time window, the duration in minutes, a score line and an optional action label.
 * The title given at construction sets the mode for all rows. For "待考" the score line is left
 * blank and the action label is shown; its text depends on whether the current user from
 * ShareInstance's cached user info created the exam. Any other title shows the value of
 * getSjFenzhi and hides the label.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.entity.KaoshiBsTl;

import java.text.SimpleDateFormat;
import java.util.List;

public class DaikaoAdapter extends ArrayAdapter<KaoshiBsTl> {

    private List<KaoshiBsTl> myData; // 数据集合
    private Context myContext;
    private int resourcesId; // 布局资源ID
    /**
     * Used only to test for "待考" in getView; any other value, including null, selects the
     * score-display mode.
     */
    private String mTitle;

    public DaikaoAdapter(Context context, int textVireResourceId, List<KaoshiBsTl> data, String title) {
        super(context,textVireResourceId, data);
        myContext = context;
        resourcesId = textVireResourceId;
        myData = data;
        mTitle = title;
    }

    @Override
    public int getCount() {
        return myData == null ? 0 : myData.size();
    }

    @Override
    public KaoshiBsTl getItem(int position) {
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
        // The item is read before the view is inflated or reused, and every text below comes from
        // it.
        KaoshiBsTl kaoshiBsTl = myData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourcesId, null);
            holder.test_title = convertView.findViewById(R.id.test_title);
            holder.test_time = convertView.findViewById(R.id.test_time);
            holder.test_time_long = convertView.findViewById(R.id.test_time_long);
            holder.test_grade = convertView.findViewById(R.id.test_grade);
            holder.test_in = convertView.findViewById(R.id.test_in);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The pattern prints minutes in 24-hour form with slashes between date parts; a new
        // formatter is made on each getView call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        // intValue turns the paper's point total into a whole number before it is put in brackets
        // after the name.
        holder.test_title.setText(myData.get(position).getSJName()+"（"+kaoshiBsTl.getSjFenzhi().intValue()+"分）");
        holder.test_time.setText("时间："+dateFormat.format(kaoshiBsTl.getBeginTime())+" — "+dateFormat.format(kaoshiBsTl.getEndTime()));
        holder.test_time_long.setText("考试时间："+kaoshiBsTl.getMiniutecount()+"分钟");
        // Writing the constant first means a null title falls through to the else branch without
        // calling a method on null.
        if ("待考".equals(mTitle)){
            holder.test_grade.setText("得分：");
            holder.test_in.setVisibility(View.VISIBLE);
            // The row creator's account is compared with the cached user's uid; a match gets one
            // label and everyone else gets the other.
            if (kaoshiBsTl.getCreateSAccount().equals(ShareInstance.cache().getUserInfo().getUid())){
                holder.test_in.setText("考码生成");
            }else {
                holder.test_in.setText("进入考试");
            }
        }else {
            // Both branches set the label's visibility explicitly, so a reused row shows exactly
            // the state chosen for its current item.
            holder.test_grade.setText("得分："+myData.get(position).getSjFenzhi());
            holder.test_in.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView test_title;
        public TextView test_time;
        public TextView test_time_long;
        public TextView test_grade;
        public TextView test_in;
    }

}
