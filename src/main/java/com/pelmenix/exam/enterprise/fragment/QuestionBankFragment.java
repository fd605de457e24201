/*
 * Serves as the question-bank home: eight tiles open offline practice, a subject list with
 * different extras, wrong answers, favorites and the online exam. Every tile first checks login
 * through goTOLogin, which sends a logged-out user to sign-in and closes the host activity. An
 * online-exam score that failed to submit is kept as JSON in the examScore shared preference.
 * onCreateView warns about it, and the exam tile resubmits it through submissionOfTest instead of
 * opening the exam. Only a reply with code 10000 clears the stored score and opens the exam
 * screen; any other outcome leaves the score for the next tap.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.activity.ErrorsActivity;
import com.pelmenix.exam.enterprise.activity.FavoritesActivity;
import com.pelmenix.exam.enterprise.activity.NewMySubjectActivity;
import com.pelmenix.exam.enterprise.activity.NewOfflineActivity;
import com.pelmenix.exam.enterprise.activity.NewSignInActivity;
import com.pelmenix.exam.enterprise.activity.OnlineExaminationActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.model.ExamScore;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库首页
 */
public class QuestionBankFragment extends Fragment implements View.OnClickListener {
    
    
    /**
     * 在线考试成绩提交弹框
     */
    private ProgressDialog progressDialog;
    
    public QuestionBankFragment() {
    }
    
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided title.
     *
     * @return A new instance of fragment QuestionBankFragment.
     */
    public static QuestionBankFragment newInstance(String title) {
        // The title is stored under the key "title" in the arguments, which the framework keeps
        // when it re-creates the fragment.
        QuestionBankFragment fragment = new QuestionBankFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_bank, container, false);
        
        // All eight tiles use this fragment as their listener; onClick tells them apart by view
        // id.
        view.findViewById(R.id.question1_layout).setOnClickListener(this);
        view.findViewById(R.id.question2_layout).setOnClickListener(this);
        view.findViewById(R.id.question3_layout).setOnClickListener(this);
        view.findViewById(R.id.question4_layout).setOnClickListener(this);
        view.findViewById(R.id.question5_layout).setOnClickListener(this);
        view.findViewById(R.id.question6_layout).setOnClickListener(this);
        view.findViewById(R.id.question7_layout).setOnClickListener(this);
        view.findViewById(R.id.question8_layout).setOnClickListener(this);
    
        //当在线考试上次提交成绩失败时，弹出提示信息
        String examScore = getActivity().getSharedPreferences("examScore", Context.MODE_PRIVATE).getString("examScore", null);
        if (examScore != null && examScore.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            builder.setMessage("检测到您上次考试成绩提交失败，请点击在线考试进行提交");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
        
        
        return view;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.question1_layout:
                // When goTOLogin returns true it has already started sign-in and finished the
                // activity, so the tile does nothing more.
                if (goTOLogin()) {
                    return;
                }
                Intent intent = new Intent(this.getActivity(), NewOfflineActivity.class);
                startActivity(intent);
                break;
            case R.id.question2_layout:
                if (goTOLogin()) {
                    return;
                }
                Intent intent2 = new Intent(this.getActivity(), NewMySubjectActivity.class);
                // Tile 2 passes the extra del=1, and tiles 3 to 5 pass operate as 10001, 10002 or
                // 10003. All four open the same NewMySubjectActivity and differ only in these
                // extras.
                intent2.putExtra("del", 1);
                startActivity(intent2);
                break;
            case R.id.question3_layout:
                if (goTOLogin()) {
                    return;
                }
                Intent intent3 = new Intent(this.getActivity(), NewMySubjectActivity.class);
                intent3.putExtra("operate", 10001);
                startActivity(intent3);
                break;
            case R.id.question4_layout:
                if (goTOLogin()) {
                    return;
                }
                Intent intent4 = new Intent(this.getActivity(), NewMySubjectActivity.class);
                intent4.putExtra("operate", 10002);
                startActivity(intent4);
                break;
            case R.id.question5_layout:
                if (goTOLogin()) {
                    return;
                }
                Intent intent5 = new Intent(this.getActivity(), NewMySubjectActivity.class);
                intent5.putExtra("operate", 10003);
                startActivity(intent5);
                break;
            case R.id.question6_layout:
                if (goTOLogin()) {
                    return;
                }
                Intent intent6 = new Intent(this.getActivity(), ErrorsActivity.class);
                startActivity(intent6);
                break;
            case R.id.question7_layout:
                if (goTOLogin()) {
                    return;
                }
                Intent intent7 = new Intent(this.getActivity(), FavoritesActivity.class);
                startActivity(intent7);
                break;
            case R.id.question8_layout:
                if (goTOLogin()) {
                    return;
                }
                // A stored score blocks a new exam. The score is parsed into ExamScore and
                // resubmitted, and the exam screen opens only after that submission succeeds.
                String examScore = getActivity().getSharedPreferences("examScore", Context.MODE_PRIVATE).getString("examScore", null);
                if (examScore != null) {
                    ExamScore score = JSON.parseObject(examScore, ExamScore.class);
                    submissionOfTest(score);
                } else {
                    Intent intent8 = new Intent(this.getActivity(), OnlineExaminationActivity.class);
                    startActivity(intent8);
                }
                break;
        }
    }
    
    /**
     * 判断用户是否登录，若没有则进入登录页面
     */
    private boolean goTOLogin() {
        // Login state comes from the shared cache. If the user is not logged in, the sign-in
        // screen starts, a toast asks the user to log in and the host activity finishes. The true
        // result tells onClick to stop.
        if (!ShareInstance.cache().isLogin()) {
            //如果当前没有登录则进入登录页面
            startActivity(new Intent(this.getActivity(), NewSignInActivity.class));
            ToastUtil.showTextToast(this.getActivity(), "请先登录", Toast.LENGTH_SHORT);
            getActivity().finish();
            return true;
        }
        return false;
    }
    
    
    /**
     * 在线考试成绩提交
     */
    private void submissionOfTest(ExamScore examScore) {
        // Start and end times become Dates as epoch milliseconds. They are sent formatted as
        // yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startTime = new Date(examScore.getStartTime());
        Date endTime = new Date(examScore.getEndTime());
        List<QuestionModel> questionModelList = examScore.getExamData();
        List<String> stringList = examScore.getAnswerList();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // examData and answerList are read together by index, so answerList must hold at least
            // as many entries as examData.
            for (int i = 0; i < questionModelList.size(); i++) {
                // Questions whose correctness flag is 0 are skipped. Every other question adds its
                // qid, as a string key, mapped to its answer. For example, qids 7 and 9 with
                // answers A and C give {"7":"A","9":"C"}.
                if (questionModelList.get(i).getUserAnswerCorrect() != 0) {
                    jsonObject1.put(questionModelList.get(i).getQid() + "", stringList.get(i));
                    
                }
            }
            // The map becomes the only element of the result array, next to the two times and
            // RESULT_ID.
            jsonArray.put(jsonObject1);
            jsonObject.put("result", jsonArray);
            jsonObject.put("BTime", format.format(startTime));
            jsonObject.put("ETime", format.format(endTime));
            jsonObject.put("RESULT_ID", examScore.getRESULT_ID());
            
        } catch (JSONException e) {
            // A JSONException only prints a trace; the request still goes out with whatever fields
            // were set before it.
            e.printStackTrace();
        }
        System.out.println(jsonObject);
        
        // Removing the square brackets flattens the one-element array, so "result":[{...}] is sent
        // as "result":{...}.
        String st = jsonObject.toString().replace("[", "");
        String json = st.replace("]", "");
        System.out.println("json==:" + json);
        
        // Kept in a field so that both response callbacks can close it; the cancel listener does
        // nothing.
        progressDialog = AlertUtil.showProgressDlg(getActivity(), "", "加载中", false, false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progressDialog.show();
        // The application context outlives the fragment, so the stored score can still be cleared
        // if the reply arrives after the fragment is detached.
        final Context appContext = getActivity().getApplicationContext();
        
        ShareInstance.serviceAPI().submissionOfTest(json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int what, Object data) {
                super.onSuccess(what, data);
                progressDialog.cancel();
                // Code 10000 deletes the stored score and, if the fragment is still attached,
                // opens the exam. Code 10001 shows a resubmit prompt. Any other code only closes
                // the progress dialog and leaves the score stored.
                if (what == 10000) {
                    appContext.getSharedPreferences("examScore", Context.MODE_PRIVATE).edit().remove("examScore").apply();
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), OnlineExaminationActivity.class);
                        startActivity(intent);
                    }
                } else if (what == 10001 && getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage("交卷上次成绩失败，请在网络良好情况下重新提交本次成绩");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
            
            @Override
            public void onFailure(int what, String message, Object data) {
                // On failure the stored score is kept, so the next tap on the exam tile submits it
                // again.
                progressDialog.cancel();
                super.onFailure(what, message, data);
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("交卷上次成绩失败，请在网络良好情况下重新提交本次成绩");
                builder.setCancelable(false);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }
}
