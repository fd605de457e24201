/*
 * Shows a paged, pull-to-refresh list of expert questions filtered by one category string, with a
 * single-row grid of category titles above it and an options dialog for asking, viewing own
 * questions, searching, picking a category and answering. onCreate wires the title bar and fires
 * three independent asynchronous requests: the leveled category tree into `category` and
 * `list_level1`, the title grid, and the first page of questions. Picking a grid title, or
 * confirming a leaf in the four-column category popup, rewrites the shared `query_criteria`,
 * empties `lists` and reloads from the first page. Pull-down replaces `lists` with rows 1 to 10,
 * and pull-up moves the `startIndex`/`endIndex` window forward by 10 and appends. The popup reads
 * `category`, so it works only after getcategoryByLevel has succeeded.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.document.CategoryPopAdapt;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

//专家答疑
public class ExpertQuestionActivity extends AppCompatActivity {
	// 选项菜单id
	final int MY_QUESTION = 1;
	final int MY_ANSWER = 5;
	final int SEARCH_PROBLEM = 2;
	final int QUERY_CATEGORY = 3;
	/**
	 * I_HAVE_QUESTION is also passed as the direction flag to getQuestionByPage, where it means
	 * "append to the current rows"; its value 0 is distinct from UP (1) and DOWN (2).
	 */
	final int I_HAVE_QUESTION = 0;
	final int I_HANVE_ANSWER = 4;
	/**
	 * The four columns of the category popup; each list_levelN holds the names shown in the
	 * matching column.
	 */
	private ListView lv_level1, lv_level2, lv_level3, lv_level4;
	private List<String> list_level1, list_level2, list_level3, list_level4;
	private LinearLayout layout;
	private PopupWindow popupWindow;
	private CategoryPopAdapt lv1adapt, lv2adapt, lv3adapt, lv4adapt;
	/**
	 * Category tree as delivered by getCategoryByLevel: a list of groups of models. Every lookup
	 * scans all groups and matches by category name, so when two entries share a name the last one
	 * scanned wins.
	 */
	private List<List<AllTechnologyCategoryModel>> category;
	/**
	 * Category id of the non-leaf entry picked in levels 1 to 3, used as the parentid key when
	 * filling the next column.
	 */
	private int Lv1id, Lv2id, Lv3id;
	private QuestionListAdapt questionListAdapter;
	
	/**
	 * Isleaf value of the last popup pick; surecategory accepts the choice only when it is
	 * non-zero and resets it to 0 afterwards.
	 */
	private int IsLifeCategory = 0;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Current page window sent to the service, 10 rows wide: the first pull-up moves it from 1..10
	 * to 11..20, and rollBackPage moves it back when that page fails or is empty.
	 */
	private int startIndex = 1;
	private int endIndex = 10;
	/**
	 * Direction flags for the paging calls: UP appends the returned rows, DOWN replaces them.
	 */
	private int UP = 1, DOWN = 2;
	/**
	 * Last permission answer from the service as a string; the code compares it with "true" and
	 * sets "false" on request failure.
	 */
	private String jurisdiction_answer = null;
	private String jurisdiction_question = null;
	private GridView gv_title;
	private CategoryNameTitleAdapt adapter;
	private List<AllTechnologyCategoryModel> titles;
	/**
	 * Rows behind questionListAdapter; stays null until the first successful page, and DOWN swaps
	 * in the response list itself.
	 */
	private ArrayList<GetReleaseQuestionsbyPageModel> lists;
	/**
	 * Filter text for the question requests: empty for every question, otherwise
	 * questiontypename='<category name>'.
	 */
	private String query_criteria = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_questuon);

		this.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView)this.findViewById(R.id.title_text)).setText("专家答疑");
		// The right-hand title image opens the same options dialog as the menu item.
		ImageView img_right = (ImageView)this.findViewById(R.id.title_right_img);
		img_right.setVisibility(View.VISIBLE);
		img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myQuestion();
			}
		});

		// Must run before the requests below, because their callbacks write to gv_title and
		// mPullRefreshListView.
		init();

		// These three requests run independently and may finish in any order; only the popup
		// depends on this one's result.
		getcategoryByLevel();
		// 加载左右滑动列表
		setCategory();
		// 第一次加载题目列表
		getQuestionByPage(1, 10, query_criteria, I_HAVE_QUESTION);
	}

	public void init() {
		// 初始化左右滑动列表
		gv_title = (GridView) findViewById(R.id.gv_title);
		// 初始化题目列表
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_expert_qa_acb, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Closing the popup fires its dismiss listener, which restores the activity's window alpha to
	 * 1.
	 */
	public void dismisspop(View v) {
		// 隐藏popupwindow
		popupWindow.dismiss();
	}

	/**
	 * Confirms the popup choice. IsLifeCategory is non-zero only after a leaf was picked;
	 * otherwise a "please choose down to the last level" toast is shown. On success, existing rows
	 * are cleared in place, so the append in getQuestionByPage starts from an empty list. The
	 * title grid is then reloaded and the first page is fetched with the new query_criteria.
	 */
	public void surecategory(View v) {
		if (IsLifeCategory == 0) {
			ToastUtil.showTextToast(this, "请选择到最后一级", ToastUtil.LENGTH_SHORT);
		} else {
			if (lists != null) {
				lists.clear();
				questionListAdapter.notifyDataSetChanged();
			}
			popupWindow.dismiss();
			setCategory();
			getQuestionByPage(1, 10, query_criteria,
					I_HAVE_QUESTION);
			IsLifeCategory = 0;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		int id = item.getItemId();
		
		// The home item finishes the activity; the question item opens the options dialog and then
		// still passes through to super.
		if(id == android.R.id.home){
			this.finish();
			return true;
		}
		else if (id == R.id.item_my_question) {
			myQuestion();
		}
		return super.onOptionsItemSelected(item);
	}

	private void myQuestion(){
		// The dialog reports the index of the chosen label, so the switch cases below depend on
		// this order: 0 ask, 1 my questions, 2 search, 3 category popup, 4 answer, 5 answered.
		final String[] items = {"我要提问","我的问题","搜索问题","分类查询","回答问题","已答问题"};
		AlertUtil.showAlert(this, "操作选项", items, "", new AlertUtil.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {

				switch (whichButton) {
					case 0:

						// Cases 0, 1, 4 and 5 need a logged-in user, judged by the cached account
						// being non-empty; otherwise a "please log in" toast is shown and nothing
						// else happens.
						if (!"".equals(ShareInstance.cache().getUserInfo().getAccount())) {
							toquestioning();//我要提问
						} else {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"请先登录", ToastUtil.LENGTH_SHORT);
						}

						break;
					case 1:
						if (!"".equals(ShareInstance.cache().getUserInfo().getAccount())) {
							getIsHaving();//我的问题
						} else {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"请先登录", ToastUtil.LENGTH_SHORT);
						}

						break;
					case 2:
						Intent intent = new Intent(ExpertQuestionActivity.this,
								SearchQuestionActivity.class);
						startActivity(intent);
						break;

					case 3:
						// The popup fills its first column from list_level1, so it shows category
						// names only after getcategoryByLevel has succeeded.
						showPopupWindow();
                        break;

					case 4:
						if (!"".equals(ShareInstance.cache().getUserInfo().getAccount())) {
							getIsExpert();//回答问题
						} else {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"请先登录", ToastUtil.LENGTH_SHORT);
						}

						break;
					case 5:
						if (!"".equals(ShareInstance.cache().getUserInfo().getAccount())) {
							toMyAnswer();//我的回答
						} else {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"请先登录", ToastUtil.LENGTH_SHORT);
						}
                        break;
					default:
						break;
				}
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press finishes the activity on key down and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the support action bar to standard navigation with title and up arrow shown, titled
	 * "专家答疑".
	 */
	private void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle("专家答疑");
	}

	/**
	 * Loads one page of questions. Only code 10000 changes data: with no rows yet the response
	 * becomes `lists`; otherwise I_HAVE_QUESTION and UP append it and DOWN replaces it. Codes
	 * 10001 and 20001 only show a toast, and failure does nothing. The cast requires the service
	 * data for this call to be an ArrayList of GetReleaseQuestionsbyPageModel.
	 */
	public void getQuestionByPage(int startindex, int endindex,
			String query_criteria, final int direction) {
		// 分页查询问题
		ShareInstance.serviceAPI().getSecondQuestionByPage(startindex, endindex,
				query_criteria, new HttpResponseHandler() {
					@Override
					public void onSuccess(int errCode, Object serviceData) {
						super.onSuccess(errCode, serviceData);
						if (errCode == 10000) {
							if (lists==null) {
								lists = (ArrayList<GetReleaseQuestionsbyPageModel>) serviceData;
							} else {
								if (direction == I_HAVE_QUESTION) {
									lists.addAll((Collection<GetReleaseQuestionsbyPageModel>) serviceData);
								} else if (direction == UP) {
									lists.addAll((Collection<GetReleaseQuestionsbyPageModel>) serviceData);
								} else if (direction == DOWN) {
									lists = (ArrayList<GetReleaseQuestionsbyPageModel>) serviceData;
								}
							}
							// A new adapter is built on every success so the view picks up `lists`
							// even after DOWN replaced the reference; the click and refresh
							// listeners are reattached each time as well.
							questionListAdapter = new QuestionListAdapt(ExpertQuestionActivity.this, R.layout.list_item_expert_quest, lists);
							mPullRefreshListView.setAdapter(questionListAdapter);
							mPullRefreshListView.setOnItemClickListener(new OnItemClickListenerList());
							mPullRefreshListView.setOnRefreshListener(new OnItemRefreshListenerListh());
						} else if (errCode == 10001) {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"没有更多", ToastUtil.LENGTH_SHORT);
						} else if (errCode == 20001) {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"连接超时", ToastUtil.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							Object errData) {
						super.onFailure(errCode, errMsg, errData);
					}

				});
	}

	// 加载更多问题列表
	public void addQuestionByPage(final int startindex, int endindex,
			String query_criteria, final int direction) {
		ShareInstance.serviceAPI().getSecondQuestionByPage(startindex, endindex,
				query_criteria, new HttpResponseHandler() {
					@Override
					public void onSuccess(int errCode, Object serviceData) {
						super.onSuccess(errCode, serviceData);
						if (errCode == 10000) {
							
							if (lists == null) {
								lists = (ArrayList<GetReleaseQuestionsbyPageModel>) serviceData;
								questionListAdapter = new QuestionListAdapt(ExpertQuestionActivity.this,
										R.layout.list_item_expert_quest, lists);
								mPullRefreshListView.setAdapter(questionListAdapter);
							} else {
								if (direction == UP) {

									lists.addAll((Collection<GetReleaseQuestionsbyPageModel>) serviceData);
									questionListAdapter.notifyDataSetChanged();
								}
							}
							mPullRefreshListView.setOnItemClickListener(new OnItemClickListenerList());
							mPullRefreshListView.setOnRefreshListener(new OnItemRefreshListenerListh());
						} else if (errCode == 10001) {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"没有更多", ToastUtil.LENGTH_SHORT);
							// Example: a pull-up asked for 21..30 and got 10001; the window
							// returns to 11..20, and the next pull-up asks for 21..30 again.
							rollBackPage(startindex);
						} else if (errCode == 20001) {
							ToastUtil.showTextToast(ExpertQuestionActivity.this,
									"连接超时", ToastUtil.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							Object errData) {
						super.onFailure(errCode, errMsg, errData);
						rollBackPage(startindex);
					}

				});
	}
	// 我的问题
	public void getIsHaving() {
		// Opens the user's own questions screen; the login check is done by the caller.
		Intent intent = new Intent(ExpertQuestionActivity.this, MyQuestionAnswerActivity.class);
        startActivity(intent);
	}
	// 我要提问
	public void toquestioning() {
		// Asks the service whether the user may post a question. A String "true" opens the posting
		// screen. Any other answer, and any request failure, shows the "no permission to ask"
		// alert.
		ShareInstance.serviceAPI().getHavingPermission(
				new HttpResponseHandler() {
					@Override
					public void onSuccess(int errCode, Object serviceData) {
						super.onSuccess(errCode, serviceData);
						jurisdiction_question=(String)serviceData;
						if (jurisdiction_question.equals("true")) {
							Intent intent = new Intent(ExpertQuestionActivity.this, ExpertPostQuestionActivity.class);
							startActivity(intent);
						} else {
							AlertUtil.showAlert(ExpertQuestionActivity.this, "您没有提问的权限", "提示",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
						}
					}
					@Override
					public void onFailure(int errCode, String errMsg,
							Object errData) {
						super.onFailure(errCode, errMsg, errData);
						AlertUtil.showAlert(ExpertQuestionActivity.this, "您没有提问的权限", "提示",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						jurisdiction_question="false";
					}
				});
		
	}
	// 获得左右滑动数据
	public void setCategory() {
		// 从服务器获取题目范畴数据
		ShareInstance.serviceAPI().getSecondTechnologyCategory(null,
				new HttpResponseHandler() {
					final ProgressDialog progressDialog = AlertUtil
							.showProgressDlg(ExpertQuestionActivity.this, "",
									"搜索中,请稍后..", false, false,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											
										}
									});

					@Override
					public void onSuccess(int errCode, Object serviceData) {
						super.onSuccess(errCode, serviceData);
						progressDialog.cancel();
						if (errCode == 10000) {
							// 获取数据成功后放入adapter
							titles = (List<AllTechnologyCategoryModel>) serviceData;
							// Grid sized to one row, 40 dp high and 100 dp per title: for 5 titles
							// it is 500 dp wide converted to pixels, with 5 columns.
							int heightPx2 = ScreenUtil.dip2px(
									ExpertQuestionActivity.this, 40);
							int widPx2 = ScreenUtil.dip2px(
									ExpertQuestionActivity.this,
									titles.size() * 100);
							LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
									widPx2, heightPx2);
							gv_title.setLayoutParams(lParams2);
							gv_title.setNumColumns(titles.size());
							adapter = new CategoryNameTitleAdapt(
									ExpertQuestionActivity.this,
									R.layout.list_item_category_title, titles);
							gv_title.setAdapter(adapter);
							// Each title tap filters the list through OnItemClickListenerGrid.
							gv_title.setOnItemClickListener(new OnItemClickListenerGrid());
						} else if (errCode == 10001) {
							ToastUtil.showTextToast(
									ExpertQuestionActivity.this, "没有更多",
									ToastUtil.LENGTH_SHORT);
						} else if (errCode == 20001) {
							ToastUtil.showTextToast(
									ExpertQuestionActivity.this, "连接超时",
									ToastUtil.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							Object errData) {
						super.onFailure(errCode, errMsg, errData);
						progressDialog.cancel();

					}

				});
	}

	// 判断是否是专家
	public void getIsExpert() {
		ShareInstance.serviceAPI().getIsExpert(
				new HttpResponseHandler() {
					@Override
					public void onSuccess(int errCode, Object serviceData) {
						super.onSuccess(errCode, serviceData);
						jurisdiction_answer=(String)serviceData;
						if (jurisdiction_answer.equals("true")) {
							Intent intent = new Intent(ExpertQuestionActivity.this, CanAnswerActivity.class);
							startActivity(intent);
						} else {
							AlertUtil.showAlert(ExpertQuestionActivity.this, "您不是专家,没有答疑权限", "提示",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							Object errData) {
						super.onFailure(errCode, errMsg, errData);
						AlertUtil.showAlert(ExpertQuestionActivity.this, "您不是专家,没有答疑权限", "提示",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						jurisdiction_answer="false";
					}

				});

	}


		/**
		 * Same expert check as getIsExpert, but behind a progress dialog, and success opens the
		 * screen of the user's own answers.
		 */
		public void toMyAnswer() {
		// jurisdiction_answer 当前用户是不是专家

		ShareInstance.serviceAPI().getIsExpert(
				new HttpResponseHandler() {
					final ProgressDialog progressDialog = AlertUtil
							.showProgressDlg(ExpertQuestionActivity.this, "",
									"正在加载，请稍后..", false, false,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
										}
									});

					@Override
					public void onSuccess(int errCode, Object serviceData) {
						super.onSuccess(errCode, serviceData);
						progressDialog.cancel();
						jurisdiction_answer=(String)serviceData;
						if (jurisdiction_answer.equals("true")) {
							Intent intent = new Intent(ExpertQuestionActivity.this, MyAnswerActivity.class);
							startActivity(intent);
						} else {
							AlertUtil.showAlert(ExpertQuestionActivity.this, "您不是专家,没有答疑权限", "提示",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							Object errData) {
						super.onFailure(errCode, errMsg, errData);
						progressDialog.cancel();
						AlertUtil.showAlert(ExpertQuestionActivity.this, "您不是专家,没有答疑权限", "提示",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						jurisdiction_answer="false";
					}

				});

	}
	// 获取分级分类数据，取出第一级分类
	public void getcategoryByLevel() {
		ShareInstance.serviceAPI().getCategoryByLevel(null,
				new HttpResponseHandler() {
					final ProgressDialog progressDialog = AlertUtil
							.showProgressDlg(ExpertQuestionActivity.this, "",
									"正在加载，请稍后..", false, false,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
										}
									});

					@Override
					public void onSuccess(int errCode, Object serviceData) {
						super.onSuccess(errCode, serviceData);
						progressDialog.cancel();
						if (errCode == 10000) {
							category = new ArrayList<List<AllTechnologyCategoryModel>>();
							// After this line `category` is the response list itself, with groups
							// in the order the service sent them.
							category = (List<List<AllTechnologyCategoryModel>>) serviceData;

							list_level1 = new ArrayList<String>();
							for (int i = 0; i < category.size(); i++) {
								for (int j = 0; j < category.get(i).size(); j++) {
									if (category.get(i).get(j).getParentid() == 0) {
										list_level1.add(category.get(i).get(j).getCategoryname());
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							Object errData) {
						super.onFailure(errCode, errMsg, errData);
						progressDialog.cancel();
					}

				});
	}

	/**
	 * Builds a fresh popup from the layout on each call and shows it at the bottom of the window.
	 * Each column's click looks up the picked name's isleaf in `category`. A non-leaf pick finds
	 * its id, collects the entries whose parentid equals it into the next column, narrows the
	 * columns and empties deeper ones. A leaf pick sets query_criteria to that name. The query
	 * runs only when surecategory is called.
	 */
	public void showPopupWindow() {
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int widthPixels = defaultDisplay.getWidth();
		@SuppressWarnings("deprecation")
		int heightPixels = defaultDisplay.getHeight();//最大高度

		// 获取分类弹窗布局的视图
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_popup_category, null);
		lv_level1 = (ListView) layout.findViewById(R.id.lv_level1);
		lv_level2 = (ListView) layout.findViewById(R.id.lv_level2);
		lv_level3 = (ListView) layout.findViewById(R.id.lv_level3);
		lv_level4 = (ListView) layout.findViewById(R.id.lv_level4);

		LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) lv_level1.getLayoutParams();
		LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) lv_level2.getLayoutParams();
		LinearLayout.LayoutParams lParams3 = (LinearLayout.LayoutParams) lv_level3.getLayoutParams();
		LinearLayout.LayoutParams lParams4 = (LinearLayout.LayoutParams) lv_level4.getLayoutParams();

		// 第一级占满整个宽度
		lParams1.width = widthPixels;
		lv_level1.setLayoutParams(lParams1);
		lv1adapt = new CategoryPopAdapt(this, R.layout.list_item_lvcategory, R.id.tv_lvcategory,
				list_level1);
		lv_level1.setAdapter(lv1adapt);

		// Full width, fixed 200 dp high; focusable so it receives touches and key events while
		// open.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(this, 200));
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popupWindow.setTouchable(true);

		// 弹出时调暗当前Activity的背景
		backgroundAlpha(this, 0.8f);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			//在dismiss中恢复透明度
			public void onDismiss(){
				backgroundAlpha(ExpertQuestionActivity.this, 1f);
			}
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// 第一级listview监听
		lv_level1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lv1adapt.changeSelected(position);
				// Defaults to 0, so a name not found in `category` is treated as a non-leaf and
				// expands an empty next column.
				int IsLeaf = 0;
				for (int i = 0; i < category.size(); i++) {
					for (int j = 0; j < category.get(i).size(); j++) {
						if (category.get(i).get(j).getCategoryname()
								.equals(list_level1.get(position))) {
							IsLeaf = category.get(i).get(j).getIsleaf();
							IsLifeCategory = category.get(i).get(j).getIsleaf();
						}
					}

				}
				// 不是最后一级，展开第二级
				if (IsLeaf == 0) {
					list_level2 = new ArrayList<String>();

					for (int i = 0; i < category.size(); i++) {
						for (int j = 0; j < category.get(i).size(); j++) {
							if (category.get(i).get(j).getCategoryname()
									.equals(list_level1.get(position))) {
								Lv1id = category.get(i).get(j)
										.getCategoryid();
							}
						}
					}

					for (int i = 0; i < category.size(); i++) {
						for (int j = 0; j < category.get(i).size(); j++) {
							if (category.get(i).get(j).getParentid() == Lv1id) {
								list_level2.add(category.get(i).get(j).getCategoryname());

							}
						}
					}

					// 更改选项的位置
					lParams1.width = widthPixels / 2;
					lv_level1.setLayoutParams(lParams1);
					lParams2.width = widthPixels / 2;
					lv_level2.setLayoutParams(lParams2);

					lv2adapt = new CategoryPopAdapt(
							ExpertQuestionActivity.this,
							R.layout.list_item_lvcategory,
							R.id.tv_lvcategory, list_level2);
					lv_level2.setAdapter(lv2adapt);

					// 清空上一次数据
					if (list_level3 != null) {
						list_level3.clear();
						lv3adapt = new CategoryPopAdapt(
								ExpertQuestionActivity.this,
								R.layout.list_item_lvcategory,
								R.id.tv_lvcategory, list_level3);
						lv_level3.setAdapter(lv3adapt);
					}

					if (list_level4 != null) {
						list_level4.clear();
						lv4adapt = new CategoryPopAdapt(
								ExpertQuestionActivity.this,
								R.layout.list_item_lvcategory,
								R.id.tv_lvcategory, list_level4);
						lv_level4.setAdapter(lv4adapt);
					}
					// 最后一级，作为查询条件
				} else {

					// A leaf on level 1 keeps the column at full width, and its name becomes the
					// filter.
					lParams1.width = widthPixels;
					lv_level1.setLayoutParams(lParams1);
					lv1adapt.changeSelected(position);
					query_criteria = "questiontypename='"
							+ list_level1.get(position) + "'";
				}
			}

		});

		// 第二级listview监听
		lv_level2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lv2adapt.changeSelected(position);
				int IsLeaf = 0;
				for (int i = 0; i < category.size(); i++) {
					for (int j = 0; j < category.get(i).size(); j++) {
						if (category.get(i).get(j).getCategoryname()
								.equals(list_level2.get(position))) {
							IsLeaf = category.get(i).get(j).getIsleaf();

							IsLifeCategory = category.get(i).get(j).getIsleaf();
						}
					}
				}

				// 不是最后一级，展开第三级
				if (IsLeaf == 0) {
					list_level3 = new ArrayList<String>();

					for (int i = 0; i < category.size(); i++) {
						for (int j = 0; j < category.get(i).size(); j++) {
							if (category.get(i).get(j).getCategoryname()
									.equals(list_level2.get(position))) {
								Lv2id = category.get(i).get(j)
										.getCategoryid();
							}
						}
					}

					for (int i = 0; i < category.size(); i++) {
						for (int j = 0; j < category.get(i).size(); j++) {
							if (category.get(i).get(j).getParentid() == Lv2id) {
								list_level3.add(category.get(i).get(j).getCategoryname());
							}
						}
					}

					// 更改选项的位置
					lParams1.width = widthPixels / 3;
					lv_level1.setLayoutParams(lParams1);

					lParams2.width = widthPixels / 3;
					lv_level2.setLayoutParams(lParams2);

					lParams3.width = widthPixels / 3;
					lv_level3.setLayoutParams(lParams3);

					lv3adapt = new CategoryPopAdapt(
							ExpertQuestionActivity.this,
							R.layout.list_item_lvcategory,
							R.id.tv_lvcategory, list_level3);
					lv_level3.setAdapter(lv3adapt);

					// 清空上一次第四级数据
					if (list_level4 != null) {
						list_level4.clear();
						lv4adapt = new CategoryPopAdapt(
								ExpertQuestionActivity.this,
								R.layout.list_item_lvcategory,
								R.id.tv_lvcategory, list_level4);
						lv_level4.setAdapter(lv4adapt);
					}

				} else {
					// A leaf on level 2 becomes the filter; columns keep their current widths.
					lv2adapt.changeSelected(position);
					query_criteria = "questiontypename='"
							+ list_level2.get(position) + "'";
				}
			}

		});

		// 第三级listview监听
		lv_level3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lv3adapt.changeSelected(position);

				int IsLeaf = 0;
				for (int i = 0; i < category.size(); i++) {
					for (int j = 0; j < category.get(i).size(); j++) {
						if (category.get(i).get(j).getCategoryname()
								.equals(list_level3.get(position))) {
							IsLeaf = category.get(i).get(j).getIsleaf();

							IsLifeCategory = category.get(i).get(j).getIsleaf();
						}
					}
				}

				// 不是最后一级，展开第四级
				if (IsLeaf == 0) {
					list_level4 = new ArrayList<String>();

					for (int i = 0; i < category.size(); i++) {
						for (int j = 0; j < category.get(i).size(); j++) {
							if (category.get(i).get(j).getCategoryname()
									.equals(list_level3.get(position))) {
								Lv3id = category.get(i).get(j)
										.getCategoryid();
							}
						}
					}

					for (int i = 0; i < category.size(); i++) {
						for (int j = 0; j < category.get(i).size(); j++) {
							if (category.get(i).get(j).getParentid() == Lv3id) {
								list_level4.add(category.get(i).get(j).getCategoryname());
							}
						}
					}

					// 更改选项的位置
					lParams1.width = widthPixels / 3;
					lv_level1.setLayoutParams(lParams1);

					lParams2.width = widthPixels / 3;
					lv_level2.setLayoutParams(lParams2);

					lParams3.width = widthPixels / 3;
					lv_level3.setLayoutParams(lParams3);

					lParams4.width = widthPixels / 3;
					lv_level4.setLayoutParams(lParams4);

					lv4adapt = new CategoryPopAdapt(
							ExpertQuestionActivity.this,
							R.layout.list_item_lvcategory,
							R.id.tv_lvcategory, list_level4);
					lv_level4.setAdapter(lv4adapt);

				} else {
					// A leaf on level 3 becomes the filter, as on the other levels.
					lv3adapt.changeSelected(position);
					query_criteria = "questiontypename='"
							+ list_level3.get(position) + "'";
				}

			}
		});
		// 第四级listview监听
		lv_level4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any level-4 pick counts as a leaf without looking up isleaf, so surecategory
				// will accept it.
				IsLifeCategory = 1;
				lv4adapt.changeSelected(position);
				query_criteria = "questiontypename='"
						+ list_level4.get(position) + "'";

			}
		});

	}

	/**
	 * Applies the given alpha to the activity's window and sets FLAG_DIM_BEHIND before pushing the
	 * updated attributes back to the window.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 列表点击监听事件，可以查看问题具体信息
	 *
	 */
	private class OnItemClickListenerList implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent itemIntent = new Intent();
			itemIntent.setClass(ExpertQuestionActivity.this,
					ExpertAnswerActivity.class);
			// The click position is shifted down by one before indexing `lists`, so the first row
			// of `lists` answers to position 1. The row model travels to the answer screen as a
			// Serializable extra under "item".
			GetReleaseQuestionsbyPageModel item = lists.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("item", item);
			itemIntent.putExtras(bundle);
			startActivity(itemIntent);

		}

	}

	/**
	 * Steps back only if the window is still at the requested start. If another pull-up has
	 * already moved it on, e.g. to 31 while the failed request was for 21, nothing changes.
	 */
	private void rollBackPage(int requestedStart) {
		if (startIndex == requestedStart) {
			startIndex -= 10;
			endIndex -= 10;
		}
	}

	/**
	 * Pull-down resets the window to 1..10 and reloads with DOWN, replacing the rows. Pull-up
	 * advances the window by 10 and appends through addQuestionByPage. Both end the refresh
	 * indicator after a fixed 500 ms, whether or not the response has arrived.
	 */
	private class OnItemRefreshListenerListh implements
			PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(
				final PullToRefreshBase refreshView) {
			startIndex = 1;
			endIndex = 10;
			getQuestionByPage(startIndex, endIndex, query_criteria, DOWN);
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);
			// Runs right after the request is issued, before its response. The response callback
			// installs its own new adapter.
			questionListAdapter.notifyDataSetChanged();
			// 延时结束刷新状态
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}

		@Override
		public void onPullUpToRefresh(
				final PullToRefreshBase refreshView) {
			// The window advances before the request is sent; rollBackPage undoes this step when
			// the page is empty or the request fails.
			startIndex = startIndex + 10;
			endIndex = endIndex + 10;
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			addQuestionByPage(startIndex, endIndex, query_criteria, UP);
			questionListAdapter.notifyDataSetChanged();
			// 延时结束刷新状态
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}



	/**
	 * Title tap: clears the current rows in place and resets the window to 1..10. It then
	 * highlights the tapped title and sets the filter: the title "全部" clears it, any other title
	 * filters by its name. Finally it fetches the first page, which appends into the now empty
	 * list.
	 */
	private class OnItemClickListenerGrid implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			if (lists != null) {
				lists.clear();
				questionListAdapter.notifyDataSetChanged();
			}
			startIndex = 1;
			endIndex = 10;
			adapter.setSeclection(position);
			adapter.notifyDataSetChanged();

			AllTechnologyCategoryModel title = (AllTechnologyCategoryModel) titles
					.get(position);

			// 全部查询所有数据，否则查询当前title所有数据
			if (title.getCategoryname().equals("全部")) {
				query_criteria = "";
			} else {
				query_criteria = "questiontypename='" + title.getCategoryname().toString() + "'";
			}
			// 查询数据刷新列表
			getQuestionByPage(startIndex, endIndex, query_criteria,
					I_HAVE_QUESTION);

		}

	}


	private void setActionBar() {
	}
}
