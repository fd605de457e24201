/*
 * Lists questions fetched from the server by status in a pull-to-refresh list, one status tab at a
 * time, paged in windows of ten. onCreate loads the first window for STATUS_RELEASEYES. The three
 * tab handlers reset the window and reload for their own status. A pull-down reloads the first
 * window; a pull-up moves the window forward and appends the results. The shared state is
 * liststate, the startIndex/endIndex window and answer_yes_no. Tapping a row opens
 * ExpertAnswerActivity with that question, and questioning checks a server permission before
 * opening ExpertPostQuestionActivity.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;

public class MyQuestionAnswerActivity extends AppCompatActivity {

	/**
	 * Holds the permission string returned by the server, and is set to "false" when that request
	 * fails.
	 */
	private String jurisdiction_question;//权限
	private PullToRefreshListView mQPullRefreshListView;
	/**
	 * The list the adapter shows. It is null until the first successful load; after that it is
	 * cleared, appended to or replaced, depending on the request direction.
	 */
	private ArrayList<GetReleaseQuestionsbyPageModel> liststate;
	//分页
	private int startIndex = 1;
	/**
	 * startIndex and endIndex form a ten-wide paging window: 1..10 at first, 11..20 after one
	 * pull-up, and back to 1..10 on a tab switch or pull-down.
	 */
	private int endIndex = 10;

	/**
	 * Direction codes for the load methods: UP appends the response, DOWN swaps liststate for the
	 * response list, and 0 empties the existing list and refills it in place.
	 */
	private int UP = 1;
	private int DOWN = 2;

	private MyQuestionAdapt myQuestionAdapt;

	/**
	 * Status values sent with each request; answer_yes_no remembers the current tab's value so the
	 * pull listeners request the same status.
	 */
	private int STATUS_RELEASEYES = 0, STATUS_RELEASENO = 1, STATUS_NOANSWER = 2;
	private int answer_yes_no = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_my_question_answer);
		// init must run before any load, because the load callbacks set the adapter and listeners
		// on mQPullRefreshListView.
		init();
		getMyQuestionByStatus(startIndex, endIndex, STATUS_RELEASEYES,0);

		// 监听title_back图标按钮的点击事件，点击返回上一页
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyQuestionAnswerActivity.this.finish();
			}
		});
		
		((TextView) findViewById(R.id.title_text)).setText("我要提问");;
	}
	
	public void init(){
		mQPullRefreshListView = (PullToRefreshListView) findViewById(R.id.myquestion_pull_refresh_list);
	}
	
	/* 获取返回按键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		// Back finishes the screen on ACTION_DOWN and is consumed; other keys get the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void restoreActionBar() {
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		// 渲染View
		LayoutInflater li = LayoutInflater.from(this);
		View customView = li.inflate(R.layout.actionba_myquestionr_layout, null);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(customView, layoutParams);
		// setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM, so the calls
		// after it turn the home area back on and keep the title hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
	}
	
	//数据列表---
		public void  question_no(View v){
			// Each tab handler records its status, empties the current list and resets the window
			// before reloading with direction 0, so rows from the previous tab are not kept.
			answer_yes_no = STATUS_RELEASENO;
			if(liststate != null){
				liststate.clear();
			}
			startIndex = 1;
			endIndex = 10;
			getMyQuestionByStatus(1, 10, STATUS_RELEASENO, 0);
		}
		public void  question_yes(View v){
			answer_yes_no = STATUS_RELEASEYES;
			if(liststate != null){
				liststate.clear();
			}
			startIndex = 1;
			endIndex = 10;
			getMyQuestionByStatus(1, 10, STATUS_RELEASEYES, 0);
		}
		public void  question_noanswer(View v){
			answer_yes_no = STATUS_NOANSWER;
			if(liststate != null){
				liststate.clear();
			}
			startIndex = 1;
			endIndex = 10;
			getMyQuestionByStatus(1, 10, STATUS_NOANSWER, 0);
		}
		
	public void blackto(View view) {
		this.finish();
	}

	/**
	 * 我要提问，判断权限
	 */
	public void questioning(View view) {

		ShareInstance.serviceAPI().getHavingPermission(new HttpResponseHandler() {

			// The dialog is created when this handler object is constructed, so it shows before
			// the request is sent; both callbacks cancel it.
			final ProgressDialog progressDialog = AlertUtil.showProgressDlg(MyQuestionAnswerActivity.this, "", "正在加载，请稍后..", false, false,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});

			@Override
			public void onSuccess(int statusCode, Object data) {
				super.onSuccess(statusCode, data);
				progressDialog.cancel();
				jurisdiction_question = (String) data;

				// Only the exact string "true" opens the posting screen; any other value shows the
				// no-permission alert.
				if (jurisdiction_question.equals("true")) {

					Intent intent_question = new Intent(MyQuestionAnswerActivity.this, ExpertPostQuestionActivity.class);
					startActivity(intent_question);

				} else {
					AlertUtil.showAlert(MyQuestionAnswerActivity.this, "您不是专家,没有答疑权限", "提示", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Object data) {
				super.onFailure(statusCode, content, data);
				progressDialog.cancel();

				AlertUtil.showAlert(MyQuestionAnswerActivity.this, "您不是专家,没有答疑权限", "提示", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				jurisdiction_question = "false";
			}
		});

	}
	
	
	/**
	 * 获取问题列表信息
	 */
	public void getMyQuestionByStatus(int st_index, int en_index, int status, int direction) {
		// Branches on the handler's statusCode: 10000 loads rows, 10001 shows a "没有更多" toast, and
		// 20001 shows a toast and closes the screen. Other codes and onFailure leave the list
		// unchanged.
		ShareInstance.serviceAPI().getSubmitQuestionByStatus(st_index, en_index, status, new HttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Object data) {
				super.onSuccess(statusCode, data);
				if (statusCode == 10000) {

					// On the first load the response list itself becomes liststate.
					if ( liststate == null) {
						liststate = (ArrayList<GetReleaseQuestionsbyPageModel>) data;
					} else {
						if (direction == 0) {
							liststate.clear();
							liststate.addAll((Collection<GetReleaseQuestionsbyPageModel>) data);
						} else if (direction == UP) {
							liststate.addAll((Collection<GetReleaseQuestionsbyPageModel>) data);
					}else if (direction == DOWN) {
						liststate = (ArrayList<GetReleaseQuestionsbyPageModel>) data;
					}
								
					}
					
					// A new adapter and fresh listeners are set after every successful load, so
					// the view follows the current liststate reference, including a list swapped
					// in by DOWN.
					myQuestionAdapt = new MyQuestionAdapt(MyQuestionAnswerActivity.this, R.layout.list_item_expert_my_question_answer, liststate);
					mQPullRefreshListView.setAdapter(myQuestionAdapt);
					mQPullRefreshListView.setOnItemClickListener(new OnItemClickListenerList());
					mQPullRefreshListView.setOnRefreshListener(new OnItemRefreshListenerListh());

				} else if (statusCode == 10001) {
					ToastUtil.showTextToast(MyQuestionAnswerActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
				} else if (statusCode == 20001) {
					ToastUtil.showTextToast(MyQuestionAnswerActivity.this, "网络错误", ToastUtil.LENGTH_SHORT);
					MyQuestionAnswerActivity.this.finish();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Object data) {
				super.onFailure(statusCode, content, data);
			}
		});
	}

	
	/**
	 * Serves pull-up requests. Only the first load builds an adapter; later successes append to
	 * the existing list and notify the adapter that is already set.
	 */
	public void addMyQuestionByStatus(final int st_index, int en_index, int status, int direction){
		
		ShareInstance.serviceAPI().getSubmitQuestionByStatus(st_index,en_index, status,new HttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Object data) {
				super.onSuccess(statusCode, data);
				
				if (statusCode == 10000) {
					
					if(liststate == null)//如果没有数据第一次查询数据，则先加载本页内容
					{
						liststate = (ArrayList<GetReleaseQuestionsbyPageModel>) data;
						myQuestionAdapt = new MyQuestionAdapt(MyQuestionAnswerActivity.this,R.layout.list_item_expert_my_question_answer, liststate);
						mQPullRefreshListView.setAdapter(myQuestionAdapt);
					}else{//如果第一次查询已经有数据，则在后面追加数据
						if(direction == UP)liststate.addAll((Collection<GetReleaseQuestionsbyPageModel>) data);
						myQuestionAdapt.notifyDataSetChanged();
					
					}
					mQPullRefreshListView.setOnItemClickListener(new OnItemClickListenerList());
					mQPullRefreshListView.setOnRefreshListener(new OnItemRefreshListenerListh());
					
				} else if (statusCode == 10001) {
					// When no rows come back or the request fails, the window that the pull-up
					// advanced is moved back, so the next pull-up asks for the same page again.
					rollBackPage(st_index);
					ToastUtil.showTextToast(MyQuestionAnswerActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
				} else if (statusCode == 20001) {
					ToastUtil.showTextToast(MyQuestionAnswerActivity.this, "网络错误", ToastUtil.LENGTH_SHORT);
					MyQuestionAnswerActivity.this.finish();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Object data) {
				super.onFailure(statusCode, content, data);
				rollBackPage(st_index);
			}
		});
	}
	
	private void setActionBar() {
		
	}

	/**
	 * Undoes one pull-up step, but only while the window still starts where the failed request
	 * started. Example: a pull-up moves 1..10 to 11..20 and the request for 11 fails, so the
	 * window returns to 1..10. If a pull-down had already reset startIndex to 1, the late failure
	 * changes nothing.
	 */
	private void rollBackPage(int requestedStart) {
		if (startIndex == requestedStart) {
			startIndex -= 10;
			endIndex -= 10;
		}
	}

	private class OnItemRefreshListenerListh implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			startIndex = 1;
			endIndex = 10;
			
				// Emptying the list before the request leaves the view blank until the DOWN
				// response replaces liststate.
				liststate.clear();
			if (answer_yes_no == STATUS_RELEASEYES) {
				getMyQuestionByStatus( startIndex, endIndex, STATUS_RELEASEYES, DOWN);
			}else if(answer_yes_no == STATUS_RELEASENO){
				getMyQuestionByStatus( startIndex, endIndex, STATUS_RELEASENO, DOWN);
			}else if(answer_yes_no == STATUS_NOANSWER){
				getMyQuestionByStatus( startIndex, endIndex, STATUS_NOANSWER, DOWN);
			}

			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			myQuestionAdapt.notifyDataSetChanged();
			// The refresh indicator closes after 500 ms, whether or not the response has arrived.
			mQPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mQPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The window moves forward before the request is sent; rollBackPage reverts it if the
			// page comes back empty or the request fails.
			startIndex += 10;
			endIndex += 10;
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			if (answer_yes_no == STATUS_RELEASEYES) {
				addMyQuestionByStatus( startIndex, endIndex, STATUS_RELEASEYES, UP);
			}else if(answer_yes_no == STATUS_RELEASENO){
				addMyQuestionByStatus( startIndex, endIndex, STATUS_RELEASENO, UP);
			}else if(answer_yes_no == STATUS_NOANSWER){
				addMyQuestionByStatus( startIndex, endIndex, STATUS_NOANSWER, UP);
			}
			
			myQuestionAdapt.notifyDataSetChanged();

			mQPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mQPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}

	}

	private class OnItemClickListenerList implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 列表头部占一个位置
			GetReleaseQuestionsbyPageModel item = liststate.get(position - 1);
			// The item is passed as a Serializable extra under the key "item", which
			// putSerializable accepts only for a Serializable type.
			Intent intent_qq = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("item", item);
			intent_qq.setClass(MyQuestionAnswerActivity.this, ExpertAnswerActivity.class);
			intent_qq.putExtras(bundle);
			startActivity(intent_qq);
		}

	}

}
