/*
 * Shows the answer sheet of one exam result as a grid and opens a detail page for a tapped
 * question. onCreate shows a progress dialog, builds the grid over an empty list and starts a POST
 * for the "result_id" extra. A good response has its JSON array handed through a Bundle to the
 * handler, which appends it to the shared list, refreshes the adapter and closes the dialog; every
 * other outcome goes to loadFailed. On tap the question is looked up in the local database, its
 * stored HTML file is read from external storage and wrapped in a page with the answer text
 * appended, and the page goes to AnswerDetailActivity. onDestroy drops pending handler messages.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.adapter.AnswerListAdapter;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.exam.QuestionModel;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.listener.AnswerSheetItemClick;
import com.pelmenix.exam.enterprise.model.AnswerDetail;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class AnswerListActivity extends AppCompatActivity {
    RecyclerView answerListRecyclerView;
    private ProgressDialog progressDialog;
    /**
     * Shared by reference with the adapter, so adding to it and notifying updates the grid.
     */
    List<AnswerDetail> answerDetailList;
    AnswerListAdapter answerListAdapter;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_list_layout);
        ButterKnife.bind(this);
        answerDetailList=new ArrayList<AnswerDetail>();
        // Not cancelable by the user, and the cancel listener does nothing; only the handler or
        // loadFailed closes it.
        progressDialog = AlertUtil.showProgressDlg(this, "", "加载中", false, false, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dlgInterface) {
            }
        });
        progressDialog.show();
        initView();
        // requestData runs before the handler is assigned further down. The handler must be set
        // before the response callback posts to it.
        requestData();
        answerListAdapter.setAnswerSheetItemClick(new AnswerSheetItemClick() {
            @Override
            public void answerItemClick(AnswerDetail answerDetail) {
                // Looked up by course id and question id. A null result means the question is not
                // in the local database.
                Question question = ShareInstance.dbUtil().getQuestion(answerDetail.getCOURSE_ID(),answerDetail.getST_ID());
                if (question != null) {
                    int qid = question.getQid();
                    // Stays empty when the type is not 1 to 3, when the boolean is null, or when
                    // no option is marked.
                    String selectKey = "";
                    //将对象转换为数组Map
                    Map map = JSON.parseObject(JSON.toJSONString(answerDetail),Map.class);
                    // Type 1 reads one boolean, type 2 keeps one letter, and type 3 joins every
                    // marked letter.
                    switch (answerDetail.getTX()){
                        case 1:
                            // A null boolean leaves the answer empty rather than picking either
                            // word.
                            if(answerDetail.isTORFANSWER()!=null){
                                if(answerDetail.isTORFANSWER()){
                                    selectKey="正确";
                                }else {
                                    selectKey="错误";
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < 6; i++) {
                                // Keys "a" to "f" are read. A missing key gives the text "null",
                                // which fails the "true" test.
                                String value = String.valueOf(map.get(String.valueOf((char)(97+i))));
                                if(value!=null&&value.equals("true")){
                                    // Overwrites on each match, so the last marked option wins:
                                    // with "a" and "d" true the answer is "D".
                                    selectKey=String.valueOf((char)(65+i));
                                }
                            }
                            break;
                        case 3:
                            for (int i = 0; i < 6; i++) {
                                String value = String.valueOf(map.get(String.valueOf((char)(97+i))));
                                if(value!=null&&value.equals("true")){
                                    // Appends in option order: with "a" and "d" true the answer is
                                    // "AD".
                                    selectKey+=String.valueOf((char)(65+i));
                                }
                            }
                            break;
                    }
                    QuestionModel questionModel = new QuestionModel();
                    // Relative folder built from the question's course and section ids. It is used
                    // both to read the file and to form the WebView base URL.
                    questionModel.setBaseDir("questions/unzip/" + question.getCid() + "/" + question.getSid() + "/");
                    // File name is the question id plus "_01.html", for example qid 57 gives
                    // "57_01.html".
                    questionModel.setQuestionPath(qid + "_01.html");
                    String data = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div style='margin:0px;text-align:center;'><div style='text-align:left;line-height:25px;'>";
                    // Reads the file at external storage root, then the service directory, base
                    // folder and file name. Its HTML is placed inside the font element, before the
                    // answer line.
                    data += "<font style='font-size: 15pt'>" + FileUtil.readFile(Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/" + questionModel.getBaseDir()
                            + questionModel.getQuestionPath());
                    data += "正确答案：" + selectKey + "</font></div></div></body></html>";
                    // Same directory as the file just read, so relative references in it resolve
                    // in the detail WebView.
                    String baseUrl = "file://" + Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/" + questionModel.getBaseDir();


                    Intent intent =new Intent(AnswerListActivity.this,AnswerDetailActivity.class);
                    intent.putExtra("data",data);
                    // The local question's ids are passed so the detail page can request the
                    // explanation.
                    intent.putExtra("cid",question.getCid());
                    intent.putExtra("qid",question.getQid());
                    intent.putExtra("baseUrl",baseUrl);

                    startActivity(intent);
                }else{
                    ToastUtil.showTextToast(AnswerListActivity.this,"试题已被删除，无法查看",0);
                }
            }
        });
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                String dataString = bundle.getString("data");
                // Appends the parsed rows, then notifies the adapter so the grid redraws.
                answerDetailList.addAll(JSON.parseArray(dataString,AnswerDetail.class));
                answerListAdapter.notifyDataSetChanged();
                // Closes the dialog only after the rows are in place.
                progressDialog.cancel();
            }
        };
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(-1, intent);
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_text)).setText("答题卡");

    }
    public void initView(){
        answerListRecyclerView = (RecyclerView)findViewById(R.id.answer_list_recycler);
        // Five items per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,5);
        answerListRecyclerView.setLayoutManager(linearLayoutManager);
        answerListAdapter = new AnswerListAdapter(this,answerDetailList);
        answerListRecyclerView.setAdapter(answerListAdapter);
    }
    public void requestData(){
        // Defaults to 0 when the extra is absent.
        Integer resultId = this.getIntent().getIntExtra("result_id",0);
        String url = ShareInstance.cache().getSecondAddress() + "/GetExamDetail";
        Map<String,String> map = new HashMap<String,String>();
        map.put("RESULT_ID",String.valueOf(resultId));
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(30);
        RequestParams requestParams = new RequestParams(map);
        client.post(this,url,requestParams,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded as GB2312 before JSON parsing.
                    String dataString = new String(bytes,"GB2312");
                    Map resultMap = JSON.parseObject(dataString,Map.class);
                    // Only StatusCode "10000" counts as success. "result" is itself a JSON string
                    // whose "ds" field holds the row array.
                    if(resultMap.get("StatusCode").toString().equals("10000")){
                        Map jsonMap = JSON.parseObject(resultMap.get("result").toString(),Map.class);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("data",jsonMap.get("ds").toString());
                        message.setData(bundle);
                        message.what= 1;
                        handler.sendMessage(message);
                    }else{
                        loadFailed();
                    }
                }catch (Exception e){
                    loadFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loadFailed();
            }
        });
    }
    /**
     * Closes the dialog and shows a toast; the list stays as it was.
     */
    private void loadFailed(){
        progressDialog.cancel();
        ToastUtil.showTextToast(this,"加载失败",0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending messages keeps a late response from updating views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
