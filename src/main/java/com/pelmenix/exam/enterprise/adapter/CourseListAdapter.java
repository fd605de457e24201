/*
 * Turns a list of course results into ListView rows built from the layout id passed to the
 * constructor. Each row shows the course name, start date, end date and an action label. The flag
 * given at construction sets that label for every row: CourseListActivity.SIGN_IN gives the
 * sign-in text and any other value gives the evaluation text.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.CourseListActivity;
import com.pelmenix.exam.enterprise.bean.InquireOfClassCoursesBean;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<InquireOfClassCoursesBean.ResultBean> {

    private List<InquireOfClassCoursesBean.ResultBean> myData; // 数据集合
    private Context myContext;
    private int resourcesId; // 布局资源ID
    //区分课程签到和评价
    private int mFlag;

    public CourseListAdapter(Context context, int textVireResourceId, List<InquireOfClassCoursesBean.ResultBean> data, int flag) {
        super(context,textVireResourceId, data);
        myContext = context;
        resourcesId = textVireResourceId;
        myData = data;
        mFlag = flag;
    }

    @Override
    public int getCount() {
        // Counts this adapter's own list, not the superclass copy, and treats null as zero rows.
        return myData == null ? 0 : myData.size();
    }

    @Override
    public InquireOfClassCoursesBean.ResultBean getItem(int position) {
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
        // A null convertView means a new row, so the layout is inflated and its four TextViews are
        // cached in a holder stored as the view's tag. A recycled row reads the holder back and
        // skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourcesId, null);
            holder.class_name = convertView.findViewById(R.id.class_name);
            holder.start_time = convertView.findViewById(R.id.start_time);
            holder.end_time = convertView.findViewById(R.id.end_time);
            holder.evaluate = convertView.findViewById(R.id.evaluate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field is appended after a fixed caption, so a null value prints as the text "null".
        holder.class_name.setText("课程名称："+myData.get(position).getKcmc());
        holder.start_time.setText("开始时间："+myData.get(position).getStartDate());
        holder.end_time.setText("结束时间："+myData.get(position).getEndDate());
        // The label is set on every call, so a recycled row never keeps text from an earlier
        // position.
        if (mFlag == CourseListActivity.SIGN_IN){
            holder.evaluate.setText("签到");
        }else {
            holder.evaluate.setText("评价");
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView class_name;
        public TextView start_time;
        public TextView end_time;
        public TextView evaluate;
    }

}
