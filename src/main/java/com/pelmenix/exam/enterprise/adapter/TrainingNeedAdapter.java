/*
 * Shows training-need vote entries as rows with a title and the vote's end time. Rows are reused
 * through a view holder cached in each row's tag. The list is held by reference, and getCount
 * treats a null list as empty.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.GetAllTrainingRequestionVoteBean;
import com.pelmenix.exam.enterprise.util.DateUtils;

import java.util.List;

public class TrainingNeedAdapter extends ArrayAdapter<GetAllTrainingRequestionVoteBean.ResultBean> {

    private Context myContext;
    private int resourcesId;
    private List<GetAllTrainingRequestionVoteBean.ResultBean> myData;


    public TrainingNeedAdapter(Context context, int ResourcesId, List<GetAllTrainingRequestionVoteBean.ResultBean> data) {
        super(context, ResourcesId, data);
        myContext = context;
        resourcesId = ResourcesId;
        myData = data;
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
    public GetAllTrainingRequestionVoteBean.ResultBean getItem(int position) {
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
        // A fresh row gets its two TextViews looked up once and stored in the tag; recycled rows
        // read the holder back from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) (myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            view = inflater.inflate(resourcesId, null);
            viewHolder.class_text = (TextView) view.findViewById(R.id.class_text);
            viewHolder.time_text = (TextView) view.findViewById(R.id.time_text);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the title and the vote end time are bound. position must be below myData.size(),
        // which getCount reports.
        viewHolder.class_text.setText(myData.get(position).getTitle());
        // getVoteETime is passed to DateUtils.changeDate with the server pattern and a display
        // pattern, and the result follows the label 结束时间：.
        String s1 = DateUtils.changeDate(myData.get(position).getVoteETime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm");
        viewHolder.time_text.setText("结束时间：" + s1);

        return view;
    }

    public final class ViewHolder {
        public TextView class_text;
        public TextView time_text;

    }


}
