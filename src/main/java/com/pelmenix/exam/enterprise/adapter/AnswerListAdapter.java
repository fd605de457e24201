/*
 * Feeds an answer-sheet RecyclerView in which each AnswerDetail becomes one row inflated from
 * answer_sheet_item. Each row shows the 1-based question number, a background picked from the
 * marking result, and the chosen answer rebuilt from the model's option flags. Tapping a row
 * passes that row's AnswerDetail to the listener stored by setAnswerSheetItemClick, so the
 * listener has to be set before rows can be tapped.
 */
package com.pelmenix.exam.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.listener.AnswerSheetItemClick;
import com.pelmenix.exam.enterprise.model.AnswerDetail;

import java.util.List;
import java.util.Map;

public class AnswerListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed to the constructor; getItemCount treats a null list as empty.
     */
    List<AnswerDetail> answerDetailList;
    /**
     * Stays null until setAnswerSheetItemClick is called; the click handler in onBindViewHolder
     * calls it on every row tap.
     */
    AnswerSheetItemClick answerSheetItemClick;
    Context context;

    public AnswerListAdapter(Context context, List<AnswerDetail> answerDetailList) {
        this.answerDetailList = answerDetailList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_sheet_item, parent, false);
        return new AnswerListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AnswerDetail answerDetail = answerDetailList.get(position);
        AnswerListViewHolder answerListViewHolder = (AnswerListViewHolder) holder;
        // The adapter position goes into bind so the row can show it as a 1-based number.
        answerListViewHolder.bind(answerDetail, position, context);
        // A fresh listener is attached on each bind and replaces the one from the view's earlier
        // use, so a recycled row reports the item it now shows.
        answerListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerSheetItemClick.answerItemClick(answerDetailList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return answerDetailList==null?0:answerDetailList.size();
    }

    public static class AnswerListViewHolder extends RecyclerView.ViewHolder {

        TextView numTextView, answerTextView;
        View view;
        int position;

        public AnswerListViewHolder(View itemView) {
            super(itemView);
            numTextView = itemView.findViewById(R.id.num_tv);
            answerTextView = itemView.findViewById(R.id.answer_tv);
            this.view = itemView;
        }

        /**
         * Chooses the background first, then builds the answer text by question type; an empty
         * answer later overrides both the background and the text.
         */
        public void bind(AnswerDetail answerDetail, int position, Context context) {

            String yuejuanResult = answerDetail.getYuejuanResult();
            // Only the exact result "√" gets the normal background; any other result gets the
            // wrong-answer background.
            if(yuejuanResult.equals("√")){
                view.setBackground(context.getResources().getDrawable(R.drawable.round_radius));
            }else {
                view.setBackground(context.getResources().getDrawable(R.drawable.false_answer_round_radius));
            }

            numTextView.setText(String.valueOf(position + 1));

            // Round-tripping the model through JSON into a Map lets the option flags be read by
            // key name (a1 to f1) inside a loop instead of through six getters.
            Map<String, Object> answerDetailMap = JSON.parseObject(JSON.toJSONString(answerDetail), Map.class);

            String answerString = "";

            // TX picks the rendering: 1 is true/false, 2 takes a single letter, 3 joins letters,
            // and any other value leaves the answer empty.
            int TX = answerDetail.getTX();
            switch (TX){
                case 1:
                    // A null flag means nothing was chosen, so answerString stays empty and the
                    // row is later marked unanswered.
                    if (answerDetail.isTORFANSWER1()!=null){
                        if (answerDetail.isTORFANSWER1())
                        {
                            answerString = "√";
                        }else
                        {
                            answerString = "×";
                        }
                    }
                    break;
                case 2:
                    // For i from 0 to 5 the key is (char)(i+97) plus "1", so i=0 gives "a1" and
                    // i=5 gives "f1", and the letter shown is (char)(i+65), from 'A' to 'F'. Each
                    // match overwrites the last one, so if a1 and c1 are both true the result is
                    // "C".
                    for (int i = 0; i < 6; i++) {
                        String index = String.valueOf((char)(i + 97)) + "1";
                        if (answerDetailMap.get(index)!=null && Boolean.parseBoolean(answerDetailMap.get(index).toString()))
                        answerString = String.valueOf((char)(i+65));
                    }
                    break;
                case 3:
                    // Same keys as the single-choice case, but matches are appended in order, so
                    // a1 and c1 both true give "AC".
                    for (int i = 0; i < 6; i++) {
                        String index = String.valueOf((char)(i + 97)) + "1";
                        if (answerDetailMap.get(index)!=null && Boolean.parseBoolean(answerDetailMap.get(index).toString()))
                            answerString+=String.valueOf((char)(i+65));
                    }
                    break;
                default:
                    break;

            }

            // This check has to come after the result-based setBackground above so the unanswered
            // drawable wins. An empty answer from any type is shown with the label 未答.
            if(answerString.equals("")){
                view.setBackground(context.getResources().getDrawable(R.drawable.unanswer_radius));
                answerString = "未答";
            }

            answerTextView.setText(answerString);



        }
    }

    /**
     * Must be called before any row is tapped, because the click handler calls this listener
     * directly.
     */
    public void setAnswerSheetItemClick(AnswerSheetItemClick answerSheetItemClick) {
        this.answerSheetItemClick = answerSheetItemClick;
    }
}
