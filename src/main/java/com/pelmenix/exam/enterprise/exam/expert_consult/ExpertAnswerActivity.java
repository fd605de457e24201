/*
 * Shows one question with its answer, taken from a GetReleaseQuestionsbyPageModel passed in the
 * "item" extra, and lets only the answer's author go on to edit it. onCreate must bind the views
 * in init before setcontent writes to them, and must read the model before setcontent and
 * updataView use it. setcontent chooses between the answered layout and a waiting placeholder from
 * the question's state name, and updataView reports one more view of the question to the service.
 * The menu compares the logged-in account with the model's answerAccountName before opening
 * ExpertUpdataAnswerActivity with the answer id and current text.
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
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;

public class ExpertAnswerActivity extends AppCompatActivity{

    /**
     * Account of the logged-in user, read once in onCreate and compared with the answer's account
     * name when the edit item is chosen.
     */
    private String stractcount;

    private TextView tv_qa_qtitle,tv_qa_qcontent,tv_qa_suber,tv_qa_subtime;

    private TextView tv_qa_aexpert,tv_qa_acontent,tv_qa_aanwsertime,tv_qa_aanwserviews,tv_qa_aquestionviews;

    private TextView tv_qa_question_type;



    /**
     * Question and answer shown on this screen; the caller must supply it as the "item" extra,
     * because every display method and the edit check dereference it.
     */
    private GetReleaseQuestionsbyPageModel answer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_question_answer);
        init();
        Intent intent=getIntent();
        answer= (GetReleaseQuestionsbyPageModel) intent.getSerializableExtra("item");
        stractcount= ShareInstance.cache().getUserInfo().getAccount();
        setcontent();
        updataView();

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title_text = findViewById(R.id.title_text);
        title_text.setText("答疑详情");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_updata_answer, menu);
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

        if(id==R.id.item_updat_answer){
            // only the answering user may edit the answer
            if(stractcount.equals(answer.getAnswerAccountName())){
                // The extra keys "aid" and "oldcontent" are the ones ExpertUpdataAnswerActivity
                // reads in its onCreate with getInt and getString.
                Intent intent=new Intent(ExpertAnswerActivity.this,ExpertUpdataAnswerActivity.class);
                intent.putExtra("aid",answer.getAnswerid());
                intent.putExtra("oldcontent",answer.getAnswercontent());
                startActivity(intent);
                // Closing here means the user does not come back to this screen, which would still
                // show the text from before the edit.
                finish();
            }else{
                AlertUtil.showAlert(this ,
                        "只能修改自己回答的问题",
                        "提示",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

            }


        }

        // Also reached after the edit branch, so the return value comes from the superclass.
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

        actionBar.setTitle("答疑详情");


    }

    private void setActionBar() {


    }
    /**
     * Looks up the text views in the layout set by setContentView, so it must run after that call
     * and before setcontent.
     */
    public void init(){
        tv_qa_qtitle= (TextView) findViewById(R.id.tv_qa_qtitle);
        tv_qa_qcontent= (TextView) findViewById(R.id.tv_qa_qcontent);

        tv_qa_suber= (TextView) findViewById(R.id.tv_qa_suber);
        tv_qa_subtime= (TextView) findViewById(R.id.tv_qa_subtime);
        tv_qa_aexpert= (TextView) findViewById(R.id.tv_qa_aexpert);
        tv_qa_acontent= (TextView) findViewById(R.id.tv_qa_acontent);
        tv_qa_aanwsertime= (TextView) findViewById(R.id.tv_qa_aanwsertime);
        tv_qa_aanwserviews= (TextView) findViewById(R.id.tv_aanwserviews);
        tv_qa_aquestionviews= (TextView) findViewById(R.id.tv_aquestionviews);
    }


    public void setcontent(){
        tv_qa_qtitle.setText(answer.getTitle());
        tv_qa_qcontent.setText(answer.getQuestioncontent());
        // Joins submitter name and type name with a spaced bar, e.g. "userA" and "TypeB" give
        // "userA  |  TypeB".
        tv_qa_suber.setText(answer.getSubmitusername()+"  |  "+answer.getQuestiontypename());
        tv_qa_subtime.setText("提问于 "+answer.getSubmittime());

        // The answered branch is taken only when the state name equals this text exactly; any
        // other value shows the placeholder, and a null state name throws on equals.
        if(answer.questionstatename.equals("已回答")){
            tv_qa_aexpert.setText(answer.getAnswerusername());
            tv_qa_acontent.setText(answer.getAnswercontent());
            tv_qa_aanwsertime.setText("回答于"+answer.getAnswertime());

            // Emptied in both branches, so this view never shows text on this screen.
            tv_qa_aanwserviews.setText("");

            // Puts the question's view count in the label, e.g. 12 gives "查看(12)".
            tv_qa_aquestionviews.setText("查看("+answer.getQuestionviews()+")");

        }else{
            // Every other answer field is emptied so a waiting question shows only this
            // placeholder.
            tv_qa_acontent.setText("等待专家回答");
            tv_qa_aexpert.setText("");
            tv_qa_aanwsertime.setText("");
            tv_qa_aanwserviews.setText("");
            tv_qa_aquestionviews.setText("");
        }
    }


    /**
     * Sends the question id to updataQuestionViews on each onCreate; no handler is passed, so this
     * screen does nothing with the reply.
     */
    public void updataView(){
        int questionid=answer.getQuestionid();

        ShareInstance.serviceAPI().updataQuestionViews(questionid,null);
    }
}
