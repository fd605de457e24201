/*
 * Shows the statistics of one finished exam paper, identified by the result_id intent extra.
 * onCreate wires the views and requests the paper's figures at once; on status 10000 the handler
 * fills in the score, counts, totals, user name and time taken. The back button returns RESULT_OK
 * to the caller, and the detail area opens AnswerListActivity for the same result_id.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.CompletedTestPaperBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

public class ExamScoreActivity extends AppCompatActivity {

    private TextView tv_subject;
    private TextView tv_total_questions;
    private TextView tv_total_score;
    private TextView tv_correct;
    private TextView tv_error;
    private TextView tv_normal;
    private TextView tv_score;
    private TextView tv_time;
    private TextView tv_username;
    private LinearLayout detailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_score);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_total_questions = (TextView) findViewById(R.id.tv_total_questions);
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_normal = (TextView) findViewById(R.id.tv_normal);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_username = (TextView) findViewById(R.id.tv_total_usernam);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // RESULT_OK with an empty intent is returned only when leaving through this
                // button; the system back key keeps the default canceled result.
                setResult(RESULT_OK, intent);
                ExamScoreActivity.this.finish();
            }
        });
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from the intent on each tap; a missing extra gives 0, which is passed
                // on unchanged.
                Integer result_id = getIntent().getIntExtra("result_id", 0);
                Intent intent = new Intent(ExamScoreActivity.this, AnswerListActivity.class);
                intent.putExtra("result_id", result_id);
                startActivity(intent);
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("已考成绩统计");
        getInformationFromTheCompletedTestPaper();
    }

    private void getInformationFromTheCompletedTestPaper() {
        // The id travels as a string, "0" when the extra is missing.
        ShareInstance.serviceAPI().getInformationFromTheCompletedTestPaper("" + getIntent().getIntExtra("result_id", 0), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                switch (statusCode) {
                    case 10000:
                        CompletedTestPaperBean completedTestPaperBean = (CompletedTestPaperBean) response;
                        tv_score.setText(completedTestPaperBean.getResult() + "分");
                        // The subject name comes from the caller's tv_subject extra, not from the
                        // response; a missing extra leaves the view empty.
                        tv_subject.setText(getIntent().getStringExtra("tv_subject"));
                        tv_total_questions.setText("总计：" + completedTestPaperBean.getSubject()+"题");
                        tv_total_score.setText("总分：" + completedTestPaperBean.getScore() + "分");
                        tv_correct.setText("" + completedTestPaperBean.getSumAnswer()+"题");
                        tv_error.setText("" + completedTestPaperBean.getSumerror()+"题");
                        tv_normal.setText("" + completedTestPaperBean.getSumUnanswered()+"题");
                        // The user name comes from the local cache, not from the response.
                        tv_username.setText("用户：" + ShareInstance.cache().getUserInfo().getUserName());
                        int sumtime = completedTestPaperBean.getSumtime() ;
                        // sumtime is treated as seconds and split by integer division; 125 gives
                        // 125 / 60 = 2 minutes and 125 % 60 = 5 seconds.
                        tv_time.setText("用时：" + sumtime / 60 + "分钟" + sumtime % 60 + "秒");
                        break;
                    // 10001 only shows a toast and leaves the views as laid out; other statuses
                    // and failures change nothing on screen.
                    case 10001:
                        ToastUtil.showTextToast(ExamScoreActivity.this, "暂无数据", ToastUtil.LENGTH_SHORT);
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Object errData) {
                super.onFailure(statusCode, responseString, errData);
            }
        });
    }
}
