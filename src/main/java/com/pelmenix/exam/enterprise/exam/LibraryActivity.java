/*
 * Shows the article list for one category and opens an article's detail screen on tap. onCreate
 * builds the list and adapter over libraryData, reads the category id from the intent and starts a
 * server request. onResume fills the list from the local database, and a successful request fills
 * it again the same way. The activity and the adapter share one List instance, so every refresh
 * clears and refills that list in place and then notifies the adapter.
 */
package com.pelmenix.exam.enterprise.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Library;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LibraryActivity extends AppCompatActivity {


    private final String mPageName = "LibraryActivity";
    private Context mContext;
    private ListView listView;
    private LibraryAdapter libraryAdapter;
    private List<Library> libraryData;
    private int categoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =this;
        setContentView(R.layout.activity_library_category);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = (TextView)findViewById(R.id.title_text);
        text.setText("");
        setUp();
        // The id arrives as a long extra, 0 when absent, and is narrowed to int through its
        // decimal string. A value beyond int range would make Integer.valueOf throw
        // NumberFormatException.
        Long tempId = getIntent().getLongExtra("category_id",0);
        String strId = Long.valueOf(tempId).toString();
        categoryId = Integer.valueOf(strId);
        // Started once per creation. onResume, which Android calls after onCreate, shows the local
        // rows without waiting for this request.
        loadNewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Runs on every return to the screen, so the list is re-read from the database each time,
        // not only after the request.
        loadData(categoryId);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handles the action bar's up arrow, which setActionBar turns on.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    private void setUp() {

        // This list is handed to the adapter below and must keep its identity; loadData changes
        // its contents instead of replacing it.
        libraryData = new ArrayList<>();

        listView = (ListView) findViewById(R.id.lv_push);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);

        libraryAdapter = new LibraryAdapter(this, R.layout.list_item_library, libraryData);
        listView.setAdapter(libraryAdapter);
    }

    private void loadData(int id) {
        libraryData.clear();
        // A null or empty result leaves the list empty. The adapter is still notified, so old rows
        // disappear.
        List<Library> data = ShareInstance.dbUtil().getLibrary(id);
        if (data != null && data.size() > 0) {
            libraryData.addAll(data);
        }
        libraryAdapter.notifyDataSetChanged();
    }

    private void loadNewData() {
        ToastUtil.showTextToast(this, "载入数据中..", ToastUtil.LENGTH_SHORT);
        ShareInstance.serviceAPI().getLibrary(categoryId, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object obj) {

                // Only response code 10000 refreshes from the database. Any other code in
                // onSuccess shows a failure toast and leaves the current rows.
                if(code == 10000){
                    loadData(categoryId);
                }else{
                    ToastUtil.showTextToast(LibraryActivity.this, "获取数据失败", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Object obj) {
                ToastUtil.showTextToast(LibraryActivity.this, "网络异常", ToastUtil.LENGTH_SHORT);
            }
        });
    }



    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes libraryData directly, which matches the adapter's rows because both
            // read the same list.
            Library library = libraryData.get(position);
            // Rows with a missing or non-positive lid are ignored.
            if (library != null && library.getLid() > 0) {

                Intent intent = new Intent(LibraryActivity.this, LibraryDetailActivity.class);
                // TreeMap keeps the parameters sorted by key, so lid comes before uid.
                TreeMap<String, String> paramsConfig = new TreeMap<>();
                paramsConfig.put("lid", library.getLid() + "");
                // uid is added only when a user is cached; otherwise the URL carries lid alone.
                if(ShareInstance.cache().getUserInfo()!=null){
                    paramsConfig.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
                }
                ShareInstance.serviceAPI();
                String url = HttpServiceAPI.generateGetURL("/get_mobile_library_detail", paramsConfig);
                intent.putExtra("url", url);
                // A null or empty cache is passed as an empty string, so the detail screen never
                // receives a null extra.
                intent.putExtra("cache", TextUtils.isEmpty(library.getCache()) ? "" : library.getCache());
                intent.putExtra("title","文章详情");
                intent.putExtra("lid", library.getLid() + "");
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so it does nothing and no click follows it.
            return true;
        }
    };

    private void setActionBar(){
        ActionBar ab = getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
    }
}
