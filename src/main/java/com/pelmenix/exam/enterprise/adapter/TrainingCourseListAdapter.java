/*
 * Renders a list of training classes as rows, each showing the class name, its start-to-end time
 * span and one action label picked by the list title passed in. Rows use the view-holder pattern.
 * A new row is inflated once, its five TextViews are looked up and cached in the row's tag, and
 * recycled rows read that holder back. The data list and the title are fixed at construction, and
 * the three listener setters only store callbacks in fields.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.GetOutOfClassBean;
import com.pelmenix.exam.enterprise.util.DateUtils;

import java.util.List;

public class TrainingCourseListAdapter extends ArrayAdapter<GetOutOfClassBean> {

    private Context myContext;
    private int resourcesId;
    private List<GetOutOfClassBean> myData;
    private SignUpClickListener signUpClickListener;
    private SignInClickListener signInClickListener;
    private EvaluateClickListener evaluateClickListener;
    /**
     * List title that getView compares against three fixed labels to pick which action view every
     * row shows; a null title matches none of them.
     */
    private String mTitle;


    public TrainingCourseListAdapter(Context context, int ResourcesId, List<GetOutOfClassBean> data, String title) {
        super(context, ResourcesId, data);
        myContext = context;
        resourcesId = ResourcesId;
        myData = data;
        mTitle = title;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view draws nothing instead of calling
        // size() on null.
        if (myData == null) {
            return 0;
        } else {
            return myData.size();
        }
    }

    @Override
    public GetOutOfClassBean getItem(int position) {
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
        // convertView is null only when there is no row to recycle. The holder stored in the tag
        // here is what the else branch reads back, so every inflated row must get one.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) (myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            view = inflater.inflate(resourcesId, null);
            viewHolder.class_text = (TextView) view.findViewById(R.id.class_text);
            viewHolder.time_text = (TextView) view.findViewById(R.id.time_text);
            viewHolder.sign_up = (TextView) view.findViewById(R.id.sign_up);
            viewHolder.sign_in = (TextView) view.findViewById(R.id.sign_in);
            viewHolder.evaluate = (TextView) view.findViewById(R.id.evaluate);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position indexes myData directly and must stay below getCount(). The adapter holds the
        // caller's list by reference, so changes to it show on the next redraw.
        viewHolder.class_text.setText(myData.get(position).getPxName());
        // The start and end strings each go through DateUtils.changeDate with the server pattern
        // and a Chinese date display pattern. They are then joined as 时间：start至end.
        String s1 = DateUtils.changeDate(myData.get(position).getPxstartDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm");
        String s2 = DateUtils.changeDate(myData.get(position).getPxendDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm");
        viewHolder.time_text.setText("时间：" + s1+"至"+s2);
        //判断状态
        if ("未参加".equals(mTitle)) {
            // Each matched title makes one of the three action views visible and hides the other
            // two: 未参加 shows sign_up, 已参加 shows sign_in, 已结束 shows evaluate. Because rows are
            // recycled, a title matching none of them leaves the visibilities as the inflated
            // layout or the row's previous use set them.
            viewHolder.sign_up.setVisibility(View.VISIBLE);
            viewHolder.sign_in.setVisibility(View.GONE);
            viewHolder.evaluate.setVisibility(View.GONE);
        }else if ("已参加".equals(mTitle)){
            viewHolder.sign_up.setVisibility(View.GONE);
            viewHolder.sign_in.setVisibility(View.VISIBLE);
            viewHolder.evaluate.setVisibility(View.GONE);
        }else if ("已结束".equals(mTitle)){
            viewHolder.sign_up.setVisibility(View.GONE);
            viewHolder.sign_in.setVisibility(View.GONE);
            viewHolder.evaluate.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; one instance lives in each
     * inflated row's tag.
     */
    public final class ViewHolder {
        public TextView class_text;
        public TextView time_text;
        public TextView sign_up;
        public TextView sign_in;
        public TextView evaluate;
    }


    /**
     * Callback shape taking the row position; the sign-in and evaluate interfaces below declare
     * the same single method.
     */
    public interface SignUpClickListener {
        void onClickListener(int position);
    }

    public void setSignUpClickListener(SignUpClickListener signUpClickListener) {
        this.signUpClickListener = signUpClickListener;
    }

    public interface SignInClickListener {
        void onClickListener(int position);
    }

    public void setSignInClickListener(SignInClickListener signInClickListener) {
        this.signInClickListener = signInClickListener;
    }

    public interface EvaluateClickListener {
        void onClickListener(int position);
    }

    public void setevaluateClickListener(EvaluateClickListener evaluateClickListener) {
        this.evaluateClickListener = evaluateClickListener;
    }
}
