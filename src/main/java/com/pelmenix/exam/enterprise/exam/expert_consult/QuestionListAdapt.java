/*
 * Renders question rows, filling five text views per row from each model's submitter name, type
 * name, title, submit time and view count. It keeps its own reference to the list passed in and
 * reads the count and rows from that reference. A caller that changes that list and then calls
 * notifyDataSetChanged therefore sees the change. Row views are reused through a ViewHolder kept
 * in each view's tag, so findViewById runs only when a row is first inflated.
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

public class QuestionListAdapt extends ArrayAdapter<GetReleaseQuestionsbyPageModel> {

	
	private List<GetReleaseQuestionsbyPageModel> myData;
	private Context myContext;
	private int resourcesId;

	public QuestionListAdapt(Context context, int resource,
			List<GetReleaseQuestionsbyPageModel> objects) {
		super(context, resource, objects);
		this.myContext = context;
		this.resourcesId = resource;
		this.myData = objects;
	}

	@Override
	public int getCount()
	{
		// A null list gives an empty adapter instead of an exception.
		if(myData == null){
			return 0;
		}
		return myData.size();
	}
	
	@Override
	public GetReleaseQuestionsbyPageModel getItem(int position){
		return null;
	}
	@Override
	public long getItemId(int position){
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled convertView gets its
		// holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = ((LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resourcesId, null);
			holder.tv_submitusername = (TextView) convertView.findViewById(R.id.tv_submitusername);
			holder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
			holder.tv_questiontitlename = (TextView) convertView.findViewById(R.id.tv_questiontitlename);
			holder.tv_submitustime = (TextView) convertView.findViewById(R.id.tv_submitustime);
			holder.tv_questionviews = (TextView) convertView.findViewById(R.id.tv_question_views);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String tv_submitusernameString = myData.get(position).getSubmitusername();
		int tv_questionviewsString = myData.get(position).getQuestionviews();
		String tv_typenameString = myData.get(position).getQuestiontypename();
		String tv_questiontitlenameString = myData.get(position).getTitle();
		String tv_submitustimeString = myData.get(position).getSubmittime();
		
		holder.tv_submitusername.setText(tv_submitusernameString);
		holder.tv_typename.setText(tv_typenameString);
		holder.tv_questiontitlename.setText(tv_questiontitlenameString);
		holder.tv_submitustime.setText(tv_submitustimeString);
		// The view count appears in brackets after the label; for example, 7 becomes "查看   (7)".
		holder.tv_questionviews.setText("查看   ("+tv_questionviewsString+")");
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_submitusername;
		public TextView tv_typename;
		public TextView tv_questiontitlename;
		public TextView tv_submitustime;
		public TextView tv_questionviews;
	}
	

}
