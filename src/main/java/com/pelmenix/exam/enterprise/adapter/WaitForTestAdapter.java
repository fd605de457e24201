/*
 * Lists exams as rows showing the paper name with its full marks, the start–end window, the
 * duration in minutes and a score line. The title given at construction switches every row between
 * two modes. For 待考 the score is left blank and test_in is shown; for any other title the stored
 * score is printed and test_in is hidden. Rows are recycled through a view holder cached in each
 * row's tag.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.GetListOfTestsToBeTestedBean;
import com.pelmenix.exam.enterprise.util.DateUtils;

import java.util.List;

public class WaitForTestAdapter extends ArrayAdapter<GetListOfTestsToBeTestedBean.ResultBean> {

    private Context myContext;
    private int resourcesId;
    private List<GetListOfTestsToBeTestedBean.ResultBean> myData;

    /**
     * Mode selector for all rows. It is compared only with 待考, so null or any other text selects
     * the scored mode.
     */
    private String mTitle;


    public WaitForTestAdapter(Context context, int ResourcesId, List<GetListOfTestsToBeTestedBean.ResultBean> data, String title) {
        super(context, ResourcesId, data);
        myContext = context;
        resourcesId = ResourcesId;
        myData = data;
        mTitle = title;
    }

    @Override
    public int getCount() {
        if (myData == null) {
            return 0;
        } else {
            return myData.size();
        }
    }

    @Override
    public GetListOfTestsToBeTestedBean.ResultBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // First use of a row: inflate it, look up the five TextViews once and keep them in the tag
        // for later recycling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) (myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            view = inflater.inflate(resourcesId, null);
            viewHolder.test_title = (TextView) view.findViewById(R.id.test_title);
            viewHolder.test_time = (TextView) view.findViewById(R.id.test_time);
            viewHolder.test_time_long = (TextView) view.findViewById(R.id.test_time_long);
            viewHolder.test_grade = (TextView) view.findViewById(R.id.test_grade);
            viewHolder.test_in = (TextView) view.findViewById(R.id.test_in);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The full marks are cast to int, which drops any fraction: 100.0 shows as 100 and 99.5 as
        // 99, inside full-width brackets after the paper name.
        viewHolder.test_title.setText(myData.get(position).getSJ_Name() + "（" + ((int) myData.get(position).getSJ_FENZHI()) + "分）");
        String s1 = DateUtils.changeDate(myData.get(position).getBeginTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
        String s2 = DateUtils.changeDate(myData.get(position).getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
        viewHolder.test_time.setText("时间：" + s1 + " — " + s2);
        // getMiniutecount is printed as whole minutes between 考试时间： and 分钟.
        viewHolder.test_time_long.setText("考试时间：" + myData.get(position).getMiniutecount() + "分钟");
        //判断状态
        if ("待考".equals(mTitle)) {
            // Both branches set the test_grade text and the test_in visibility, so a recycled row
            // never keeps the previous row's mode.
            viewHolder.test_grade.setText("得分：");
            viewHolder.test_in.setVisibility(View.VISIBLE);
        } else {
            // SJ_DEFEN is a double, so string concatenation prints a decimal: a score of 85 shows
            // as 得分：85.0.
            viewHolder.test_grade.setText("得分：" + myData.get(position).getSJ_DEFEN());
            viewHolder.test_in.setVisibility(View.GONE);
        }
        return view;
    }

    public final class ViewHolder {
        public TextView test_title;//考试的标题
        public TextView test_time;//考试时间段
        public TextView test_time_long;//考试时长
        public TextView test_grade;//分数
        public TextView test_in;

    }


}
