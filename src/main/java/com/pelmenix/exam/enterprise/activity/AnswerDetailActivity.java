/*
 * Shows one question's HTML and correct answer, passed in by the caller, in a WebView, and fetches
 * the question's explanation from the server on demand to show it in a dialog. onCreate builds a
 * loading spinner and a dialog builder around one inflated view, then loads the "data" extra
 * against the "baseUrl" extra. Tapping the title's right view calls showMemo, which shows the
 * spinner and posts a request keyed by the "cid" and "qid" extras. The callback turns the reply
 * into a Message for the handler made by initHandler, which closes the spinner and opens the
 * dialog or shows a toast.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.entity.StidMemoDto;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;

import java.util.HashMap;

public class AnswerDetailActivity extends AppCompatActivity {
    WebView webView;
    TextView title_right_img;
    /**
     * Kept for the activity's lifetime; each successful reply calls show on it again, so every
     * dialog it builds shares the same dialogView.
     */
    protected AlertDialog.Builder builder;
    View dialogView;
    TextView messagetv;
    private Handler handler;
    ProgressDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.answer_detail_layout);
        loadingDialog=new ProgressDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("加载中，请稍后");

        // Inflated once with no parent. Because every dialog reuses this one view, it has to be
        // detached when a dialog closes.
        dialogView= LayoutInflater.from(this).inflate(R.layout.memo_dialog_view_layout,null,false);
        messagetv=(TextView)dialogView.findViewById(R.id.dialog_tv);
        messagetv.setMovementMethod(new ScrollingMovementMethod());
        builder=new AlertDialog.Builder(this);
        builder.setTitle("题目解析");
        builder.setView(dialogView);
        // Not cancelable, so the confirm button is the only way to close the dialog, and the view
        // is always detached before the next show.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ViewGroup)dialogView.getParent()).removeView(dialogView);
                dialog.dismiss();
            }
        });

        initHandler();
        webView=(WebView)findViewById(R.id.answe_detail_webview);
        String data =this.getIntent().getStringExtra("data");
        String  baseUrl= this.getIntent().getStringExtra("baseUrl");
        // The base URL lets relative image or file references inside the HTML resolve against the
        // question's directory.
        webView.loadDataWithBaseURL(baseUrl, data, "text/html","utf-8", null);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // -1 is RESULT_OK.
                setResult(-1, intent);
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_text)).setText("正确答案");
        title_right_img=(TextView)findViewById(R.id.title_right_img);
        title_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemo();
            }
        });

    }
    /**
     * The handler is created on the main thread in onCreate, so handleMessage runs there and may
     * touch dialogs and toasts. onCreate calls this before any request can be made.
     */
    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                // A reply that comes after the screen is closed shows nothing.
                if (isFinishing()) {
                    return;
                }
                // The spinner is closed before the switch, so it closes for success, failure and
                // any other message code.
                loadingDialog.dismiss();
                switch (msg.what){
                    case 1:
                        // msg.obj holds the data part of the DataResult. Its text is parsed again
                        // as the explanation DTO.
                        StidMemoDto stidMemoDto= JSON.parseObject(msg.obj.toString(),StidMemoDto.class);
                        if (stidMemoDto.getStMemo() != null) {
                            // The message is set on the builder before each show, so each dialog
                            // carries the latest fetched explanation.
                            builder.setMessage(stidMemoDto.getStMemo());
                            builder.show();
                        }else{
                            Toast.makeText(AnswerDetailActivity.this,"该试题暂无解析",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        Toast.makeText(AnswerDetailActivity.this,"网络请求失败，请检查网络",Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };
    }
    public void showMemo(){
        loadingDialog.show();
        String url= Resource.baseUrl+"stid/findStidMemo";
        HashMap<String,Object> map=new HashMap<>();
        // Missing "cid" or "qid" extras default to 0; both ids are sent as strings.
        map.put("courseId",String.valueOf(getIntent().getIntExtra("cid",0)));
        map.put("stid",String.valueOf(getIntent().getIntExtra("qid",0)));
        // The callbacks only post Messages; all view work happens in the handler.
        RequestManager.getInstance().addProjectHeader(AnswerDetailActivity.this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                DataResult dataResult=JSON.parseObject(data,DataResult.class);
                // Code 0 posts the memo to the handler. Any other code is posted as a failure.
                if (dataResult.getCode().equals(0)) {
                    Message message=Message.obtain();
                    message.what=1;
                    message.obj=dataResult.getData();
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                Message message=Message.obtain();
                message.what=2;
                handler.sendMessage(message);
            }
        });
    }
}
