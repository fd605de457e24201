/*
 * Lets an expert write and submit an answer for the question whose id arrives as the "qid" extra.
 * init binds the answer field and the release switch, whose listener keeps the release field at 1
 * or 0. Choosing the post item checks the text length, then postanswer sends question id, release
 * flag and text to setQuestionAnswerByQID. Only a reply with status 10000 shows the confirmation,
 * opens MyAnswerActivity and closes this screen; every other outcome shows a network-error toast
 * and leaves the typed text in place for another try.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

public class ExpertPostAnswerActivity extends AppCompatActivity{

    /**
     * Question id from the intent; getExtras must not be null, and getInt gives 0 when the "qid"
     * key is absent.
     */
    private int qid;

    private EditText et_input_answer;

    private Switch sw_fabu;


    /**
     * Release flag sent with the answer: starts at 1 and is rewritten on each switch change,
     * checked to 1 and unchecked to 0.
     */
    private int release=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_answer);
        Bundle bundle=getIntent().getExtras();
        qid=bundle.getInt("qid");
        init();

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title_text = findViewById(R.id.title_text);
        title_text.setText("回答问题");


    }
    public void init(){
        et_input_answer= (EditText) findViewById(R.id.et_input_answer);

        sw_fabu=(Switch)findViewById(R.id.sw_fabu);

        sw_fabu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The else-if tests the negation of the first condition, so the two branches
                // together cover every value of isChecked.
                if(isChecked){
                    release=1;
                }else if(!isChecked){
                    release=0;
                }
            }
        });
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_postanswer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if(id==R.id.item_post_answer){
            // The check counts the characters of the raw text, whitespace included: 9 characters
            // bring up the alert, 10 send the request.
            String strval=et_input_answer.getText().toString();
            if(strval.length()>=10){
                // The first parameter of postanswer is named aid but receives the question id
                // here.
                postanswer(qid,release,strval);
                // MyAnswerActivity is opened and this screen closes only on a 10000 status.
            }else{
                AlertUtil.showAlert(this ,
                        "回答要求10字以上",
                        "提示",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }

        // Also reached after the post branch, so the superclass supplies the return value.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置返回按钮添加方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a Back ACTION_DOWN closes the screen; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setTitle("回答问题");


    }

    private void setActionBar() {


    }

    /**
     * Wraps setQuestionAnswerByQID; the outcome of the post is handled only inside the handler's
     * callbacks, not by the caller.
     */
    public void postanswer(int aid, int isrelease,String answercontent){
        ShareInstance.serviceAPI().setQuestionAnswerByQID(aid, isrelease, answercontent, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object user) {
                super.onSuccess(statusCode, user);
                // Status 10000 is the only success value checked here; any other status gets the
                // same toast as onFailure.
                if(statusCode==10000){
                    ToastUtil.showTextToast(ExpertPostAnswerActivity.this,"回答已提交", ToastUtil.LENGTH_SHORT);
                    Intent intent=new Intent(ExpertPostAnswerActivity.this,MyAnswerActivity.class);
                    startActivity(intent);
                    // Closing the form after opening MyAnswerActivity keeps Back from returning to
                    // an answer that was already posted.
                    finish();
                }
                else{
                    ToastUtil.showTextToast(ExpertPostAnswerActivity.this,"网络错误", ToastUtil.LENGTH_SHORT);
                }


            }

            @Override
            public void onFailure(int code, String msg, Object ext) {
                // Failure shows a network-error toast and the screen stays open.
                super.onFailure(code, msg, ext);
                ToastUtil.showTextToast(ExpertPostAnswerActivity.this,"网络错误", ToastUtil.LENGTH_SHORT);
            }
        });
    }
}
