/*
 * Lists the courses of one training class. Depending on the mode carried in the launching intent's
 * flags, a tap checks the user in to the course or opens its evaluation list. The class id comes
 * from the "pxbID" extra, and trainingDetail appends the fetched courses to the list the adapter
 * shares. Flags equal to SIGN_IN send a check-in request; any other value starts
 * EvaluateListActivity with the class id, the course id and the same flags.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.adapter.CourseListAdapter;
import com.pelmenix.exam.enterprise.bean.InquireOfClassCoursesBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends AppCompatActivity {

    /**
     * Mode values travel in the intent's flags field, not in an extra.
     */
    public static int SIGN_IN = 100;
    public static int EVALUATE_RECORD = 101;
    private CourseListAdapter courseListAdapter;
    private int pxbID;//培训班ID
    /**
     * Shared by reference with the adapter; filled by trainingDetail.
     */
    private List<InquireOfClassCoursesBean.ResultBean> resultList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        //标题栏
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_text)).setText("课程列表");

        //列表
        ListView listView = (ListView) findViewById(R.id.list);
        resultList = new ArrayList<>();
        // The adapter also receives the mode value.
        courseListAdapter = new CourseListAdapter(this,R.layout.item_course_list,resultList
                ,getIntent().getFlags());
        listView.setAdapter(courseListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Exact comparison: flags carrying any other bits fall through to the evaluation
                // branch.
                if (getIntent().getFlags() == SIGN_IN){
                    // pxbID is assigned later in onCreate, but always before any item can be
                    // tapped.
                    courseCheck(pxbID,resultList.get(i).getKcID());
                }else {
                    Intent evaluate_list = new Intent(CourseListActivity.this,EvaluateListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pxbID",pxbID);
                    bundle.putInt("kcID",resultList.get(i).getKcID());
                    evaluate_list.putExtras(bundle);
                    // Forwards the same mode to the next screen.
                    evaluate_list.setFlags(getIntent().getFlags());
                    startActivity(evaluate_list);
                }
            }
        });

        //获取上个页面传过来的值
        pxbID = getIntent().getIntExtra("pxbID",0);
        //网络请求
        trainingDetail();

    }

    /**
     * 培训班课程列表
     */
    private void trainingDetail() {
        // The class id is sent as a string; it is 0 when the extra was missing.
        ShareInstance.serviceAPI().inquireOfClassCourses(pxbID+"", new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                super.onSuccess(statusCode, result);
                // 10000 appends the courses and refreshes the list, 10001 shows a no-data toast,
                // and other codes change nothing.
                if (statusCode == 10000){
                    InquireOfClassCoursesBean bean = (InquireOfClassCoursesBean) result;
                    resultList.addAll(bean.getResult());
                    courseListAdapter.notifyDataSetChanged();
                }else if (statusCode == 10001){
                    ToastUtil.showTextToast(CourseListActivity.this,"暂无数据",ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object result) {
                super.onFailure(code, msg, result);
            }
        });

    }

    /**
     * 课程签到
     */
    private void courseCheck(int trainingId , int courseId){
        // The user id comes from the cached user info; all three ids are sent as strings.
        ShareInstance.serviceAPI().courseCheck(""+ShareInstance.cache().getUserInfo().getUid(),
                trainingId + "",courseId + "", new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                super.onSuccess(statusCode, result);
                if (statusCode == 10000){
                    // On success the result is cast to String and shown as the server's message.
                    ToastUtil.showTextToast(CourseListActivity.this,(String) result,ToastUtil.LENGTH_SHORT);
                }else if (statusCode == 10001){
                    ToastUtil.showTextToast(CourseListActivity.this,"服务器异常",ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object result) {
                super.onFailure(code, msg, result);
            }
        });
    }
}
