/*
 * Edits an existing answer whose id and text arrive as the "aid" and "oldcontent" extras. It
 * reuses the layout and menu of the post screen, prefilling the shared answer field with the old
 * text, while the release switch keeps the release field at 1 or 0. Choosing the post item checks
 * the text length, then updataAnswer sends answer id, flag and text to updataAnswerByAID and the
 * screen closes at once. The reply only decides which toast appears: a confirmation on status
 * 10000, a network-error message otherwise.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.content.DialogInterface;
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

public class ExpertUpdataAnswerActivity extends AppCompatActivity{


    /**
     * Answer id from the "aid" extra that ExpertAnswerActivity puts; getInt gives 0 if the key is
     * missing.
     */
    private int aid;

    private EditText et_updata_answer;
    /**
     * Text to prefill; getString yields null when the extra is absent.
     */
    private String oldcontent;

    private Switch sw_fabu;

    /**
     * Same rule as on the post screen: starts at 1 and is set to 1 or 0 on each switch change.
     */
    private int release=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_answer);
        Bundle bundle=getIntent().getExtras();
        aid=bundle.getInt("aid");
        oldcontent=bundle.getString("oldcontent");
        // init reads oldcontent, so both extras must be unpacked before this call.
        init();

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title_text = findViewById(R.id.title_text);
        title_text.setText("修改答案");


    }
    public void init(){
        // Uses the field id from the post layout, since this screen inflates the same
        // activity_post_answer.
        et_updata_answer= (EditText) findViewById(R.id.et_input_answer);
        et_updata_answer.setText(oldcontent);

        sw_fabu=(Switch)findViewById(R.id.sw_fabu);

        sw_fabu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
            String strval=et_updata_answer.getText().toString();
            // Same limit as posting: fewer than 10 characters bring up the alert and nothing is
            // sent.
            if(strval.length()>=10){
                updataAnswer(aid,release,strval);
                // Runs right after the request starts, so the screen closes whether or not the
                // update later succeeds, and the outcome shows only as a toast.
                finish();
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

        actionBar.setTitle("修改答案");


    }

    private void setActionBar() {


    }

    public void updataAnswer(int answerid, int isrelease, String answercontent){
        ShareInstance.serviceAPI().updataAnswerByAID(answerid, isrelease, answercontent, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object user) {
                super.onSuccess(statusCode, user);

                // Status 10000 is the only success value checked; every other status shares the
                // failure toast.
                if(statusCode==10000){
                    ToastUtil.showTextToast(ExpertUpdataAnswerActivity.this,"回答已修改", ToastUtil.LENGTH_SHORT);
                    finish();
                }
                else{
                    ToastUtil.showTextToast(ExpertUpdataAnswerActivity.this,"网络错误", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object ext) {
                super.onFailure(code, msg, ext);
                // A transport failure gives the same message as a non-success status, so the two
                // cases look alike to the user.
                ToastUtil.showTextToast(ExpertUpdataAnswerActivity.this,"网络错误", ToastUtil.LENGTH_SHORT);
            }
        });
    }
}
