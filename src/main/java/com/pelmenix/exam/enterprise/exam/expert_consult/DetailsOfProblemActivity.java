/*
 * Shows one question passed in by the list screen under the extra "item", and lets the user go on
 * to answer it. onCreate unpacks the model, then init binds the five TextViews, setcontent fills
 * them and updataView reports the view to the service. setcontent must come after init, because it
 * writes to the fields init assigns. ibn_answer forwards the question id as "qid" to
 * ExpertPostAnswerActivity and finishes this screen, so going back from the answer screen skips
 * this one.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;

public class DetailsOfProblemActivity extends AppCompatActivity {
    private TextView tv_dop_qtitle;
    private TextView tv_dop_qcontent;
    private TextView tv_dop_question_type;
    private TextView tv_dop_suber;
    private TextView tv_dop_subtime;
    private GetReleaseQuestionsbyPageModel answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_question);
        Intent intent = getIntent();
        // Requires the "item" extra; setcontent, updataView and ibn_answer all dereference answer.
        answer = (GetReleaseQuestionsbyPageModel)intent.getSerializableExtra("item");

        init();
        setcontent();
        updataView();
        //回退按钮
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setText("回答问题");
    }

    private void setActionBar() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back on key down finishes; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void ibn_answer(View v) {
        Bundle bundle = new Bundle();
        //传入qid
        bundle.putInt("qid", answer.getQuestionid());
        Intent intent_answer = new Intent(this, ExpertPostAnswerActivity.class);
        intent_answer.putExtras(bundle);
        startActivity(intent_answer);
        // This screen closes once the answer screen is launched.
        finish();
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("回答问题");
    }

    public void init() {
        tv_dop_qtitle = (TextView) findViewById(R.id.tv_dop_qtitle);
        tv_dop_qcontent = (TextView) findViewById(R.id.tv_dop_qcontent);
        tv_dop_question_type = (TextView) findViewById(R.id.tv_dop_question_type);
        tv_dop_suber = (TextView) findViewById(R.id.tv_dop_suber);
        tv_dop_subtime = (TextView) findViewById(R.id.tv_dop_subtime);
    }

    public void setcontent() {
        tv_dop_qtitle.setText(answer.getTitle());
        // The type field is left blank; the type name is shown on the submitter line instead.
        tv_dop_question_type.setText("");
        // Example: submitter "u1" with type "Java" shows as "u1|Java".
        tv_dop_suber.setText(answer.getSubmitusername() + "|" + answer.getQuestiontypename());
        tv_dop_subtime.setText("提问于 " + answer.getSubmittime());
        tv_dop_qcontent.setText(answer.getQuestioncontent());
    }

    public void updataView() {
        int id = answer.getQuestionid();
        // A null handler is passed, so the response to the view update is never looked at.
        ShareInstance.serviceAPI().updataQuestionViews(id,null);
    }

}
