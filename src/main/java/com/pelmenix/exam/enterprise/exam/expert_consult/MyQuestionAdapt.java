/*
 * Binds a list of GetReleaseQuestionsbyPageModel records to rows of a caller-supplied layout,
 * filling five text views per row with the title, type, state, submit time and view count. getView
 * inflates a row only when no recycled view is supplied and caches that row's text views in a
 * ViewHolder stored as the view's tag, so recycled rows skip findViewById. The row count comes
 * from the list held in myData.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

import java.util.List;

public class MyQuestionAdapt extends ArrayAdapter<GetReleaseQuestionsbyPageModel>{
	private int answered = 1;
	private int noanswered = 0;

	private Context myContext;
	private int resourcesId;// 自定义的进行列表项布局的资源id
	/**
	 * myData holds the same list object passed to the constructor and to ArrayAdapter, so rows
	 * reflect any later changes to that list once the adapter is notified.
	 */
	private List<GetReleaseQuestionsbyPageModel> myData;
	private int questionstate;
	
	public MyQuestionAdapt(Context context,
			int rid, List<GetReleaseQuestionsbyPageModel> data) {
		super(context, rid, data);
		myContext = context;
		resourcesId = rid;
		myData = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of a NullPointerException.
		if(myData == null){
			return 0;
		} else{
			return myData.size();
		}
		
	}


	@Override
	public GetReleaseQuestionsbyPageModel getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row: it is inflated, its views are looked up once, and
		// the holder is attached as the tag that recycled rows read back.
		if (convertView == null) {
			holder = new ViewHolder();
			
			// The row is inflated with a null root, so it is not attached to the parent here.
			convertView = ((LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(resourcesId, null);
			holder.tv_myquestiontitle = (TextView) convertView.findViewById(R.id.tv_my_question_title);
			holder.tv_myquestionisrelease = (TextView) convertView.findViewById(R.id.tv_my_question_isreleasename);
			holder.tv_myquestionsubmittime = (TextView) convertView.findViewById(R.id.tv_my_question_submittime);
			holder.tv_myquestiontype = (TextView) convertView.findViewById(R.id.tv_my_question_type);
			holder.tv_myquestionviews = (TextView) convertView.findViewById(R.id.tv_myquestion_views);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String questionTypeName = myData.get(position).getQuestiontypename();
		String MyQuestionTitle = myData.get(position).getTitle();
		// The state line joins two fields with a bar. For example, a state name "A" and a release
		// name "B" give "状态:A|B".
		String MyQuestionState =  "状态:" + myData.get(position).getQuestionstatename()+ "|" + myData.get(position).getIsreleasename();
		String MyQuestionSubmitTime = myData.get(position).getSubmittime();
		int questionviews = myData.get(position).getQuestionviews();
		// The view count is wrapped in a label, so 5 views shows as "查看(5)".
		holder.tv_myquestionviews.setText("查看(" + questionviews + ")");
		holder.tv_myquestiontitle.setText(MyQuestionTitle);
		holder.tv_myquestiontype.setText(questionTypeName);
		holder.tv_myquestionisrelease.setText(MyQuestionState);
		holder.tv_myquestionsubmittime.setText(MyQuestionSubmitTime);
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_myquestiontitle;
		public TextView tv_myquestionviews;
		public TextView tv_myquestionisrelease;
		public TextView tv_myquestionsubmittime;
		public TextView tv_myquestiontype;
	}
}
