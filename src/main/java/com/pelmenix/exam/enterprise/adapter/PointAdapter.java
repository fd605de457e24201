/*
 * Binds a list of PointGoal rules to a RecyclerView, one row per rule. Each row shows the type,
 * the rule text, a progress bar and a text line with the points earned. The rule's top limit
 * decides both how the bar is scaled and whether the text mentions a cap.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.PointGoal;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter {

    private List<PointGoal> pointGoalList;
    private Context context;

    public PointAdapter(Context context, List<PointGoal> pointGoalList) {
        this.context = context;
        this.pointGoalList = pointGoalList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with the context stored at construction and attaches to the parent only for
        // layout params.
        View pointView = LayoutInflater.from(context).inflate(R.layout.point_rule_item_layout, parent, false);
        PointAdapter.PointViewHolder holder = new PointAdapter.PointViewHolder(pointView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointAdapter.PointViewHolder pointViewHolder = (PointAdapter.PointViewHolder) holder;
        pointViewHolder.bindView(pointGoalList.get(position), context);
    }

    @Override
    public int getItemCount() {
        return pointGoalList==null?0:pointGoalList.size();
    }

    public static class PointViewHolder extends RecyclerView.ViewHolder {

        TextView typeTextView, ruleTextview, goalTextView;
        ProgressBar goalProgressBar;

        public PointViewHolder(View itemView) {
            super(itemView);
            typeTextView = itemView.findViewById(R.id.type_tv);
            ruleTextview = itemView.findViewById(R.id.rule_tv);
            goalProgressBar = itemView.findViewById(R.id.goal_progress);
            goalTextView = itemView.findViewById(R.id.goal_tv);
        }


        /**
         * Sets the bar's maximum before its progress so the progress is measured against the new
         * range.
         */
        public void bindView(PointGoal pointGoal, Context context) {
            typeTextView.setText(pointGoal.getPointType());
            ruleTextview.setText(pointGoal.getPointRule());
            // A top limit above zero scales the bar: limit 10 with goal 4 gives 4 out of 10. With
            // no limit but goal 7, the maximum is set to 7 and the bar shows full.
            if (pointGoal.getTopLimit()>0){
                goalProgressBar.setMax(pointGoal.getTopLimit());
                goalProgressBar.setProgress(pointGoal.getGoal());
            }else {
                if(pointGoal.getGoal()>0){
                    goalProgressBar.setMax(pointGoal.getGoal());
                    goalProgressBar.setProgress(pointGoal.getGoal());
                }else {
                    // With no limit and no points, the maximum is 1 and progress is 0, which gives
                    // the bar a range above zero and draws it empty.
                    goalProgressBar.setMax(1);
                    goalProgressBar.setProgress(0);
                }
            }

            // With a limit the text reads earned/cap, so goal 4 and limit 10 give "已获4分/上限10分";
            // without a limit only the earned part is shown.
            String string = pointGoal.getTopLimit()>0?"已获"+pointGoal.getGoal()+"分/上限"+pointGoal.getTopLimit()+"分":"已获"+pointGoal.getGoal()+"分";
            goalTextView.setText(string);
        }
    }
}
