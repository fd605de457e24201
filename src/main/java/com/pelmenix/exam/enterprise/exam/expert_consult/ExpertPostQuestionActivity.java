/*
 * Lets a user write a question with a title and a body, pick its category from a tree fetched from
 * the server, and submit it. On creation the screen starts the category fetch, which fills the
 * top-level name and id lists. Tapping the type label opens a bottom popup with up to four list
 * columns. Each tap on a non-leaf entry fills the next column with its children, found through
 * parentid links in the shared category groups. A tap on a leaf records tid and categoryName, and
 * surecategory copies that name to the label only if the last tap was on a leaf. posting checks
 * the title, the body length and tid before it sends the request, and closes the screen on
 * success.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ScreenUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.document.CategoryPopAdapt;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpertPostQuestionActivity extends AppCompatActivity {

    private ArrayList<AllTechnologyCategoryModel> list;
    /**
     * Id of the chosen leaf category, kept as a string. It stays empty until a leaf is tapped in
     * the popup, and posting refuses to submit while it is empty.
     */
    private String tid="";
    /**返回选择的技术类型的名字，跟id*/
    private String categoryName;
    /**判断有没有选到最后一级*/
    private int IsLifeCategory=0;
    /**
     * The four drill-down columns of the category popup. They are looked up again each time the
     * popup is built, so they always refer to the popup that is currently open.
     */
    private ListView lv_level1,lv_level2,lv_level3,lv_level4;
    /**
     * Category entries as groups, exactly as the server returned them. Every lookup by id or
     * parentid scans all groups in full, so where an id appears more than once, the last match
     * wins.
     */
    private List<List<AllTechnologyCategoryModel>>category;
    private List<String>listtype;
    private CategoryPopAdapt lv1adapt,lv2adapt,lv3adapt,lv4adapt;
    /**
     * Names shown in each column. Each one is parallel to the list_id list of the same level, so
     * index i in both refers to the same category entry.
     */
    private List<String> list_level1,list_level2,list_level3,list_level4;
    private List<String> list_id1,list_id2,list_id3,list_id4;
    /**
     * Integer ids of the entries opened at levels 1 to 3. Each column is filled with the entries
     * whose parentid equals the id of the level above.
     */
    private int Lv1id,Lv2id,Lv3id;
    private LinearLayout layout;
    private PopupWindow popupWindow;

    private EditText et_post_content;
    private EditText et_post_title;
    private TextView tv_postquestiontype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_question);
        // init must run before setType and before any popup code, because they use the views it
        // looks up. The category fetch is asynchronous, so the first-level lists are empty (null)
        // until it succeeds.
        init();
        getcategoryByLevel();
        setType();

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("搜索问题");

    }

    public void init() {
        et_post_content = (EditText) findViewById(R.id.et_post_question_content);
        et_post_title = (EditText) findViewById(R.id.et_post_question_title);
        tv_postquestiontype = (TextView) findViewById(R.id.tv_postquestiontype);
        categoryName="选择问题类型";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
          /*退回到主界面*/
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //重按退出键，退回主界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity on key-down; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setActionBar() {
    }

    /**
     * Sets up the support action bar with standard navigation, the up arrow and a fixed title. The
     * home item it enables is handled in onOptionsItemSelected, which finishes the activity.
     */
    private void restoreActionBar() {

        final ActionBar mActionBar = getSupportActionBar();
        // 初始化actionBar
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setTitle("我要提问");

    }

    /**popupwindow 取消*/
    public void dismisspop(View view) {
        // Closing the popup by any route fires the dismiss listener set in showPopupWindow, which
        // restores the window alpha.
        popupWindow.dismiss();
    }

    /**
     * Accepts the pending choice only when the last tapped entry was a leaf. Example: a user taps
     * a non-leaf in column 1, so IsLifeCategory is 0 and only the toast is shown. The user then
     * taps a leaf in column 2, so IsLifeCategory is 1, and the label takes categoryName.
     */
    public void surecategory(View view) {
        if(IsLifeCategory==0){
            ToastUtil.showTextToast(this, "请选择到最后一级", ToastUtil.LENGTH_SHORT);
        }else{
            tv_postquestiontype.setText(categoryName);
            popupWindow.dismiss();
            // Reset so that, after the popup is reopened, confirming again needs a fresh leaf tap;
            // tid and categoryName keep their values in the meantime.
            IsLifeCategory = 0;
        }
    }

    public void posting(View view ) {
        String title = et_post_title.getText().toString();
        String content = et_post_content.getText().toString();
        String categoryid = ""+tid;
        // All three checks must pass. Otherwise only the first failing one raises an alert, in the
        // order title, body, category. Example: title "A" with a 9-character body fails on the
        // body, so the alert asks for at least 10 characters, even if no category is chosen yet.
        if(title.length()>0&&content.length()>=10&&tid.length()>0) {
            postQuestion(title, categoryid, content);
        }else{
            if(title.length()==0) {
                AlertUtil.showAlert(ExpertPostQuestionActivity.this, "标题不能为空", "提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }else if(content.length()<10) {
                AlertUtil.showAlert(ExpertPostQuestionActivity.this, "问题要求10字以上", "提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }else if(tid.length()==0){
                AlertUtil.showAlert(ExpertPostQuestionActivity.this, "请选择问题类型", "提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }

    }

    //请求提交服务
    public void postQuestion(String title,String categoryid,String content){
        // Success shows a toast and finishes the activity. Failure only defers to the base
        // handler, so the screen and everything typed stay as they were.
        ShareInstance.serviceAPI().postQuestion(title, categoryid, content, new HttpResponseHandler() {
            public void onSuccess(int i, Object o) {
                super.onSuccess(i, o);
                ToastUtil.showTextToast(ExpertPostQuestionActivity.this, "提交成功", ToastUtil.LENGTH_SHORT);
                finish();
            }

            public void onFailure(int statusCode, String failureMsg, Object invokeParam) {
                super.onFailure(statusCode, failureMsg, invokeParam);
            }

        });
    }

    public void setType() {
        // The label acts as the button that opens the category popup; each tap builds a new popup.
        tv_postquestiontype.setClickable(true);
        tv_postquestiontype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    public void getcategoryByLevel(){
        ShareInstance.serviceAPI().getCategoryByLevel(null, new HttpResponseHandler() {
            // The progress dialog is created as a field of the handler object, so it is created
            // before getCategoryByLevel runs. Both callbacks cancel it.
            final ProgressDialog progressDialog = AlertUtil.showProgressDlg(ExpertPostQuestionActivity.this, "", "正在加载，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });

            public void onSuccess(int i, Object o) {
                super.onSuccess(i, o);
                progressDialog.cancel();
                // Only result code 10000 fills the first level. Any other code passed to onSuccess
                // leaves list_level1 and list_id1 as they were, which is null on the first load.
                if(i==10000){
                    category=new ArrayList<>();
                    // The response object is cast to a list of groups of category entries; its
                    // entries are expected to carry id, parentid, name and isleaf.
                    category=(List<List<AllTechnologyCategoryModel>>)o;

                    list_level1=new ArrayList<>();
                    list_id1=new ArrayList<>();
                    // Roots are the entries whose parentid is 0, taken from every group in
                    // response order. Names and ids are added together, so the two lists stay the
                    // same length.
                    for(int j=0;j<category.size();j++){
                        for(int k=0;k<category.get(j).size();k++) {
                            if(category.get(j).get(k).getParentid()==0){
                                list_level1.add(category.get(j).get(k).getCategoryname());
                                list_id1.add(""+category.get(j).get(k).getCategoryid());
                            }
                        }
                    }
                }


            }
            public void onFailure(int statusCode, String failureMsg, Object invokeParam) {
                super.onFailure(statusCode, failureMsg, invokeParam);
                progressDialog.cancel();
            }

        });

    }

    //生成技术类型的多级联动popupwindow
    public void showPopupWindow(){

        WindowManager wm = getWindowManager();
        final int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        //加载弹出框布局
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // The layout is inflated again on every opening. Columns 2 to 4 therefore start with no
        // adapter, although the level lists kept in fields from earlier openings remain.
        layout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_popup_category, null);
        lv_level1 = (ListView) layout.findViewById(R.id.lv_level1);
        lv_level2 = (ListView) layout.findViewById(R.id.lv_level2);
        lv_level3 = (ListView) layout.findViewById(R.id.lv_level3);
        lv_level4 = (ListView) layout.findViewById(R.id.lv_level4);

        // The casts rely on the four lists being direct children of a LinearLayout. The final
        // locals are captured by the click listeners below, which resize the columns as the user
        // drills down.
        final LinearLayout.LayoutParams lParams_lv1 = (LinearLayout.LayoutParams) lv_level1.getLayoutParams();
        final LinearLayout.LayoutParams lParams_lv2 = (LinearLayout.LayoutParams) lv_level2.getLayoutParams();
        final LinearLayout.LayoutParams lParams_lv3 = (LinearLayout.LayoutParams) lv_level3.getLayoutParams();
        final LinearLayout.LayoutParams lParams_lv4 = (LinearLayout.LayoutParams) lv_level4.getLayoutParams();

        // With only the first level shown, its column takes the whole screen width.
        lParams_lv1.width=screenWidth;
        lv_level1.setLayoutParams(lParams_lv1);

        lv1adapt=new CategoryPopAdapt(this,R.layout.list_item_lvcategory,R.id.tv_lvcategory,list_level1);
        lv_level1.setAdapter(lv1adapt);
        //弹出popupwindow框
        popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(this,200));
        // Being focusable lets the popup take key presses such as back. A background drawable is
        // set along with it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        WindowManager wm1 = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        popupWindow.setTouchable(true);
        // The activity window is dimmed to 0.8 alpha while the popup is up. The dismiss listener
        // puts it back to 1 however the popup closes: dismisspop, surecategory or back.
        backgroundAlpha(this, 0.8f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ExpertPostQuestionActivity.this, 1f);
            }
        });

        //显示窗口
        View contentView = getWindow().getDecorView();
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        lv_level1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // changeSelected marks the tapped row in the adapter so the current path stays
                // visible.
                lv1adapt.changeSelected(position);
                int leaf=0;
                // Categories are matched by id across every group, so the entry at the chosen
                // row sets both leaf and IsLifeCategory.
                for(int j=0;j<category.size();j++) {
                    for (int k = 0; k < category.get(j).size(); k++) {
                        // Ids are compared as strings because the list_id lists hold each id
                        // turned into text with ""+.
                        if((""+category.get(j).get(k).getCategoryid()).equals(list_id1.get(position))){
                            leaf = category.get(j).get(k).getIsleaf();
                            IsLifeCategory = category.get(j).get(k).getIsleaf();
                        }
                    }
                }

                // A non-leaf opens the next level: its integer id is found again by scanning, and
                // every entry whose parentid equals it goes into column 2.
                if(leaf==0){
                    list_level2=new ArrayList<>();
                    list_id2=new ArrayList<>();

                    for (int m=0;m<category.size();m++){
                        // Finds the id of the chosen entry.
                        for(int n=0;n<category.get(m).size();n++) {
                            if ((""+category.get(m).get(n).getCategoryid()).equals(list_id1.get(position))) {
                                Lv1id = category.get(m).get(n).getCategoryid();
                            }
                        }
                    }
                    for (int i=0;i<category.size();i++){
                        for(int j=0;j<category.get(i).size();j++){
                            if(category.get(i).get(j).getParentid()==Lv1id){
                                list_level2.add(category.get(i).get(j).getCategoryname());
                                list_id2.add(""+category.get(i).get(j).getCategoryid());
                            }
                        }
                    }
                    // Two visible columns share the width equally. Example: screenWidth 1080 gives
                    // each column 540.
                    lParams_lv1.width=screenWidth/2;
                    lv_level1.setLayoutParams(lParams_lv1);
                    lParams_lv2.width=screenWidth/2;
                    lv_level2.setLayoutParams(lParams_lv2);

                    lv2adapt=new CategoryPopAdapt(ExpertPostQuestionActivity.this,R.layout.list_item_lvcategory,R.id.tv_lvcategory,list_level2);
                    lv_level2.setAdapter(lv2adapt);
                    // Choosing a new first-level entry empties columns 3 and 4. The old lists are
                    // cleared in place and fresh adapters are bound, so no stale deeper choices
                    // stay on screen.
                    if(list_level3!=null) {
                        list_level3.clear();
                        lv3adapt = new CategoryPopAdapt(ExpertPostQuestionActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level3);
                        lv_level3.setAdapter(lv3adapt);
                    }
                    if(list_level4!=null){
                        list_level4.clear();
                        lv4adapt = new CategoryPopAdapt(ExpertPostQuestionActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level4);
                        lv_level4.setAdapter(lv4adapt);
                    }
                }else{
                    // A leaf at the top level collapses the popup back to a single full-width
                    // column and records the choice. It is not shown on the label until
                    // surecategory accepts it.
                    lParams_lv1.width=screenWidth;
                    lv_level1.setLayoutParams(lParams_lv1);
                    lv1adapt.changeSelected(position);
                    categoryName=list_level1.get(position);
                    tid = list_id1.get(position);

                }
            }
        });

        lv_level2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv2adapt.changeSelected(position);
                // Same lookup as in column 1, keyed on list_id2: the tapped entry's isleaf sets
                // both leaf and IsLifeCategory.
                int leaf=0;
                for(int j=0;j<category.size();j++) {
                    for (int k = 0; k < category.get(j).size(); k++) {
                        if((""+category.get(j).get(k).getCategoryid()).equals(list_id2.get(position))){
                            leaf = category.get(j).get(k).getIsleaf();
                            IsLifeCategory = category.get(j).get(k).getIsleaf();
                        }
                    }
                }
                if(leaf==0) {
                    list_level3 = new ArrayList<>();
                    list_id3=new ArrayList<>();
                    for (int m = 0; m < category.size(); m++) {
                        for (int n = 0; n < category.get(m).size(); n++) {
                            if ((""+category.get(m).get(n).getCategoryid()).equals(list_id2.get(position))) {
                                Lv2id = category.get(m).get(n).getCategoryid();
                            }
                        }
                    }
                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getParentid() == Lv2id) {
                                list_level3.add(category.get(i).get(j).getCategoryname());
                                list_id3.add(""+category.get(i).get(j).getCategoryid());
                            }
                        }
                    }
                    // With three columns, each gets a third of the width. Example: 1080 gives 360.
                    lParams_lv1.width=screenWidth/3;
                    lv_level1.setLayoutParams(lParams_lv1);
                    lParams_lv2.width=screenWidth/3;
                    lv_level2.setLayoutParams(lParams_lv2);
                    lParams_lv3.width=screenWidth/3;
                    lv_level3.setLayoutParams(lParams_lv3);

                    lv3adapt = new CategoryPopAdapt(ExpertPostQuestionActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level3);
                    lv_level3.setAdapter(lv3adapt);

                    // Only column 4 can be stale here; column 3 was just rebuilt from Lv2id.
                    if(list_level4!=null){
                        list_level4.clear();
                        lv4adapt = new CategoryPopAdapt(ExpertPostQuestionActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level4);
                        lv_level4.setAdapter(lv4adapt);
                    }

                }else{
                    lv2adapt.changeSelected(position);
                    categoryName=list_level2.get(position);
                    tid = list_id2.get(position);
                }
            }
        });

        lv_level3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv3adapt.changeSelected(position);
                int leaf=0;
                for(int j=0;j<category.size();j++) {
                    for (int k = 0; k < category.get(j).size(); k++) {
                        if((""+category.get(j).get(k).getCategoryid()).equals(list_id3.get(position))){
                            leaf = category.get(j).get(k).getIsleaf();
                            IsLifeCategory = category.get(j).get(k).getIsleaf();
                        }
                    }
                }
                if(leaf==0) {
                    // Level 4 is the deepest column, so its children are built here from the
                    // entries whose parentid equals Lv3id.
                    list_level4 = new ArrayList<>();
                    list_id4=new ArrayList<>();
                    for (int m = 0; m < category.size(); m++) {
                        for (int n = 0; n < category.get(m).size(); n++) {
                            if ((""+category.get(m).get(n).getCategoryid()).equals(list_id3.get(position))) {
                                Lv3id = category.get(m).get(n).getCategoryid();
                            }
                        }
                    }
                    for (int i = 0; i < category.size(); i++) {
                        for (int j = 0; j < category.get(i).size(); j++) {
                            if (category.get(i).get(j).getParentid() == Lv3id) {
                                list_level4.add(category.get(i).get(j).getCategoryname());
                                list_id4.add(""+category.get(i).get(j).getCategoryid());
                            }
                        }
                    }
                    // Each of the four columns is set to a third of the screen width, the same
                    // value used when three columns are shown.
                    lParams_lv1.width=screenWidth/3;
                    lv_level1.setLayoutParams(lParams_lv1);
                    lParams_lv2.width=screenWidth/3;
                    lv_level2.setLayoutParams(lParams_lv2);
                    lParams_lv3.width=screenWidth/3;
                    lv_level3.setLayoutParams(lParams_lv3);
                    lParams_lv4.width=screenWidth/3;
                    lv_level4.setLayoutParams(lParams_lv4);
                    lv4adapt = new CategoryPopAdapt(ExpertPostQuestionActivity.this, R.layout.list_item_lvcategory, R.id.tv_lvcategory, list_level4);
                    lv_level4.setAdapter(lv4adapt);
                }else{
                    lv3adapt.changeSelected(position);
                    categoryName=list_level3.get(position);
                    tid= list_id3.get(position);
                }
            }
        });

        lv_level4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Column 4 has no deeper level, so any tap there is treated as final and
                // confirming is allowed without checking isleaf.
                IsLifeCategory=1;
                lv4adapt.changeSelected(position);
                categoryName=list_level4.get(position);
                tid = list_id4.get(position);
            }
        });

    }

    /**
     * Alpha applies to the whole activity window, and FLAG_DIM_BEHIND is added on every call.
     * Values run from 0, fully transparent, to 1, opaque; this screen uses 0.8 while the popup is
     * open and 1 after it closes.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
