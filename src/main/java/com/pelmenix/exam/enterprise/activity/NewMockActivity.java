/*
 * Runs a timed online exam. The intent gives title, cid, RESULT_ID and examTime; the countdown
 * starts at once while loadQuestions asks the server for the paper's question banks and builds one
 * QuestionModel page per locally stored question. Back, the title back button and the complete
 * button all open a confirmation that calls submit, and the timer calls submit on expiry; the
 * submitted flag lets only the first call run. submit reads the chosen answers from the pager's
 * views and posts them, then opens NewMockScoreActivity with the server's figures, or stores the
 * ExamScore when sending fails.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.bean.ObtainingQuestionBankBean;
import com.pelmenix.exam.enterprise.bean.SubmissionOfTestResultBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.exam.ExamPagerAdapter;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.model.ExamScore;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在线考试答题页面：限时答题，交卷后显示服务器返回的成绩
 */
public class NewMockActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Index i is at once the pager position, the index into the answer list and the base of the
     * option view ids.
     */
    private List<QuestionModel> examData = new ArrayList<QuestionModel>();
    private ViewPager mPager;
    /**
     * Null until the question banks have arrived and all questions are added.
     */
    private ExamPagerAdapter mPagerAdapter;
    private Button btnComplete;
    private CountDownTimer timer;
    private String title;
    private int cid;
    private int RESULT_ID;
    /**
     * Taken when the countdown starts; it is sent as BTime.
     */
    private long startTime;
    /**
     * Set by the first submit, so the timer's onFinish and the confirmation dialog cannot both
     * send the paper.
     */
    private boolean submitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mock);
        title = getIntent().getStringExtra("title");
        cid = getIntent().getIntExtra("cid", 0);
        RESULT_ID = getIntent().getIntExtra("RESULT_ID", 0);
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(title);
        findViewById(R.id.btn_previous).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_favorite).setVisibility(View.GONE);
        findViewById(R.id.btn_share).setVisibility(View.GONE);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.pager);

        startTime = System.currentTimeMillis();
        // examTime is in minutes and already capped by the caller to the exam's end time.
        timer = new CountDownTimer(getIntent().getIntExtra("examTime", 0) * 60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125,400 ms left gives s = 125, which shows as "交卷 2:05".
                long s = millisUntilFinished / 1000;
                btnComplete.setText("交卷 " + s / 60 + ":" + String.format("%02d", s % 60));
            }

            @Override
            public void onFinish() {
                ToastUtil.showTextToast(mContext, "考试时间到，自动交卷", ToastUtil.LENGTH_SHORT);
                submit();
            }
        };
        // The clock runs while the questions load. With a missing examTime of 0, start() calls
        // onFinish at once, and an empty paper is submitted.
        timer.start();
        loadQuestions();
    }

    @Override
    protected void onDestroy() {
        // Without this, onFinish could still run submit and start the score screen after this
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the same confirmation as the complete
        // button.
        onCompleteAction();
    }

    /**
     * The paper is made of the question banks (subjects of cid) that OnlineExaminationDetailsActivity
     * downloaded for this RESULT_ID.
     */
    private void loadQuestions() {
        ShareInstance.serviceAPI().obtainingQuestionBank(RESULT_ID + "", new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, Object obj) {
                super.onSuccess(code, obj);
                // Any code other than 10000 leaves the pager without an adapter and shows no
                // message; only onFailure shows a toast.
                if (code != 10000) {
                    return;
                }
                for (ObtainingQuestionBankBean.ResultBean bank : ((ObtainingQuestionBankBean) obj).getResult()) {
                    // Each bank adds all its questions of every type for cid and the bank's
                    // MULU_ID, in the order the banks arrive.
                    for (Question question : ShareInstance.dbUtil().getQuestionBySubjectWithOutType(cid, bank.getMULU_ID())) {
                        QuestionModel qm = new QuestionModel();
                        qm.setCid(question.getCid());
                        qm.setSid(question.getSid());
                        qm.setQid(question.getQid());
                        qm.setType(question.getType());
                        qm.setScore(question.getScore());
                        qm.setCorrect(question.getCorrect());
                        qm.setCorrectAnswer(question.getCorrectAnswer());
                        qm.setAnswerCount(question.getAnswerCount());
                        // Example: cid 3, sid 7 and qid 42 give the directory questions/unzip/3/7/
                        // with the pages 42_01.html and 42_02.html.
                        qm.setBaseDir("questions/unzip/" + question.getCid() + "/" + question.getSid() + "/");
                        qm.setQuestionPath(question.getQid() + "_01.html");
                        qm.setAnalysePath(question.getQid() + "_02.html");
                        examData.add(qm);
                    }
                }
                mPagerAdapter = new ExamPagerAdapter(mContext, examData);
                mPager.setAdapter(mPagerAdapter);
            }

            @Override
            public void onFailure(int code, String info, Object obj) {
                super.onFailure(code, info, obj);
                ToastUtil.showTextToast(mContext, "试题加载失败", ToastUtil.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                if (mPager.getCurrentItem() == 0) {
                    ToastUtil.showTextToast(mContext, "当前已经是第一题", ToastUtil.LENGTH_SHORT);
                }
                // At index 0 the toast shows and the move to -1 still runs; ViewPager clamps it,
                // so the page stays.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                break;
            case R.id.btn_next:
                // With an empty paper, size() - 1 is -1, so this toast shows on every tap.
                if (mPager.getCurrentItem() >= examData.size() - 1) {
                    ToastUtil.showTextToast(mContext, "当前已经是最后一题", ToastUtil.LENGTH_SHORT);
                }
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                break;
            // Covers title_back and btn_complete.
            default:
                onCompleteAction();
                break;
        }
    }

    private void onCompleteAction() {
        int normal = 0;
        for (QuestionModel qm : examData) {
            // A getUserAnswerCorrect of 0 counts as unanswered; for example, 20 questions with 3
            // zeros give "总计20道试题，您还有3题没有作答".
            if (qm.getUserAnswerCorrect() == 0) {
                normal++;
            }
        }
        // The second button has no listener, so it only closes the dialog and the exam continues.
        AlertUtil.showAlert(this, "总计" + examData.size() + "道试题，您还有" + normal + "题没有作答，确认交卷吗？", "提示", "确认交卷", "继续答题",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                }, null);
    }

    /**
     * Answer format per question: true/false "1" (正确) or "0" (错误), single choice "B", multiple
     * choice "A,C" (the same strings MockActivity compares with correctAnswer), other types "".
     */
    private List<String> getAnswers() {
        List<String> answers = new ArrayList<String>();
        for (int i = 0; i < examData.size(); i++) {
            QuestionModel qm = examData.get(i);
            View questionView = mPagerAdapter.getItemView(i);
            String answer = "";
            if (qm.getType() == 1) {
                // True/false ids are i * 10 + 15001 for 正确 and i * 10 + 15002 for 错误; question
                // index 2 uses 15021 and 15022.
                if (((CompoundButton) questionView.findViewById(i * 10 + 15000 + 1)).isChecked()) {
                    answer = "1";
                } else if (((CompoundButton) questionView.findViewById(i * 10 + 15000 + 2)).isChecked()) {
                    answer = "0";
                }
            } else if (qm.getType() == 2 || qm.getType() == 3) {
                int base = qm.getType() == 2 ? 16000 : 17000;
                for (int j = 0; j < qm.getAnswerCount(); j++) {
                    // Example: the third option (j = 2) of a type 3 question at index 3 has the id
                    // 3 * 10 + 17000 + 3 = 17033 and adds 'C'.
                    View option = questionView.findViewById(i * 10 + base + j + 1);
                    // An option whose view is not found is skipped, not treated as an error.
                    if (option != null && ((CompoundButton) option).isChecked()) {
                        // Checked options are joined in option order, so with A and C checked the
                        // answer is "A,C".
                        answer += (answer.length() > 0 ? "," : "") + (char) (65 + j);
                    }
                }
            }
            answers.add(answer);
        }
        return answers;
    }

    /**
     * Sends the answers as QuestionBankFragment re-sends a stored ExamScore; when that fails the
     * ExamScore is kept under the "examScore" preference for QuestionBankFragment to re-send.
     */
    private void submit() {
        if (submitted) {
            return;
        }
        submitted = true;
        // Stops the display and any later onFinish call once the paper is on its way.
        timer.cancel();
        final ExamScore examScore = new ExamScore();
        // The ExamScore keeps the whole paper, the answers and the times, so a failed send can be
        // repeated later.
        examScore.setExamData(examData);
        examScore.setAnswerList(getAnswers());
        examScore.setTotal_question(examData.size());
        examScore.setStartTime(startTime);
        examScore.setEndTime(System.currentTimeMillis());
        examScore.setRESULT_ID(RESULT_ID);

        // Both times are formatted in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject answers = new JSONObject();
            for (int i = 0; i < examData.size(); i++) {
                // Only questions with a non-zero getUserAnswerCorrect are sent, keyed by qid as
                // text; unanswered ones are left out of the object.
                if (examData.get(i).getUserAnswerCorrect() != 0) {
                    answers.put(examData.get(i).getQid() + "", examScore.getAnswerList().get(i));
                }
            }
            jsonObject.put("result", new JSONArray().put(answers));
            jsonObject.put("BTime", format.format(new Date(examScore.getStartTime())));
            jsonObject.put("ETime", format.format(new Date(examScore.getEndTime())));
            jsonObject.put("RESULT_ID", RESULT_ID);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still sent.
            e.printStackTrace();
        }
        // Removing the brackets unwraps the one-element array: {"result":[{"42":"A,C"}],...}
        // becomes {"result":{"42":"A,C"},...}.
        String json = jsonObject.toString().replace("[", "").replace("]", "");

        ShareInstance.serviceAPI().submissionOfTest(json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int what, Object data) {
                super.onSuccess(what, data);
                SubmissionOfTestResultBean bean = (SubmissionOfTestResultBean) data;
                Intent intent = new Intent(mContext, NewMockScoreActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("total_question", examData.size());
                // Score and result are cast to float, so the score screen must read them as
                // floats.
                intent.putExtra("score", (float) bean.getScore());
                intent.putExtra("result", (float) bean.getResult());
                intent.putExtra("sumAnswer", bean.getSumAnswer());
                intent.putExtra("sumerror", bean.getSumerror());
                intent.putExtra("sumUnanswered", bean.getSumUnanswered());
                intent.putExtra("sumtime", bean.getSumtime());
                intent.putExtra("result_id", RESULT_ID);
                startActivity(intent);
                // Finishing here means Back from the score screen does not return to the paper.
                finish();
            }

            @Override
            public void onFailure(int what, String message, Object data) {
                super.onFailure(what, message, data);
                // putString replaces any score saved earlier under the same key, so only the
                // latest unsent paper is kept.
                getSharedPreferences("examScore", MODE_PRIVATE).edit().putString("examScore", JSON.toJSONString(examScore)).apply();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("温馨提示");
                builder.setMessage("交卷失败，成绩已保存，请在网络良好情况下点击在线考试重新提交");
                // Not cancelable, so the dialog can only be closed with 确认, which finishes the
                // activity.
                builder.setCancelable(false);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            }
        });
    }
}
