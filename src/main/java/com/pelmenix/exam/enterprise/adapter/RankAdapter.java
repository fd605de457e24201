/*
 * Fills a ranking RecyclerView from a list of UserRankAndScoreDto, one row per entry inflated from
 * rank_item. The rank shown comes only from the list order, so the caller must pass the entries
 * already sorted. Each row shows that rank next to the user's name and score.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.UserRankAndScoreDto;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {

    /**
     * Read by reference at bind time; a null list is treated as empty by getItemCount.
     */
    private List<UserRankAndScoreDto> userRankAndScoreDtoList;
    Context context;

    public RankAdapter(Context context, List<UserRankAndScoreDto> userRankAndScoreDtoList) {
        this.context = context;
        this.userRankAndScoreDtoList = userRankAndScoreDtoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rank_item, parent, false);
        RankViewHolder   holder = new RankViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        // The rank is position + 1, so the first entry shows 1 and the third shows 3, whatever
        // values the scores have.
        rankViewHolder.bindData(userRankAndScoreDtoList.get(position), position + 1);
    }

    @Override
    public int getItemCount() {
        return userRankAndScoreDtoList == null ? 0 : userRankAndScoreDtoList.size();
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {

        TextView rankTv, nameTv,  scoreTv;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankTv = itemView.findViewById(R.id.rank_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
            scoreTv = itemView.findViewById(R.id.score_tv);
        }

        /**
         * The rank is an Integer turned into text with toString; the score is also shown through
         * its own toString.
         */
        public void bindData(UserRankAndScoreDto userRankAndScoreDto, Integer rank) {
            rankTv.setText(rank.toString());
            nameTv.setText(userRankAndScoreDto.getUserName());
            scoreTv.setText(userRankAndScoreDto.getScore().toString());
        }
    }

}
