/*
 * Shows a QR code for an exam and renews it every 60 seconds. codeToQr makes a random UUID and
 * posts it with an exam key built from the stored "code" preference and the exam id from the
 * intent. On server code 0, the handler draws that UUID as a QR code with the logo bitmap in the
 * middle; otherwise it shows an error with the plain logo. Either way, runnable is posted after 60
 * seconds and calls codeToQr again, and onDestroy sets destroyed and clears the handler queue to
 * end the loop.
 */
package com.pelmenix.exam.enterprise.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.common.TitleUtil;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;
import com.pelmenix.exam.enterprise.util.SharePreferencesUtil;
import com.zxing.createqr.QRCodeUtil;

import java.util.HashMap;
import java.util.UUID;

public class KaoshiCodeActivity extends AppCompatActivity {
    ImageView imageView;
    TextView trainingNameTv, messageTv;
    Bitmap bitmap;
    Integer trainingClassId;
    String trainingClassName;
    String title;
    Integer signType;
    Runnable runnable;
    Handler handler;
    /**
     * Set in onDestroy; the runnable checks it so that a pending refresh starts no new request
     * once the screen is gone.
     */
    boolean destroyed;
    /**
     * Message codes for the handler, final constants so they can serve as switch case labels.
     */
    final int codeSuccess = 1;
    final int codeFail = 2; //生成二维码失败
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_code_activity);
        trainingClassId = getIntent().getIntExtra("kaoshiId",0);
        trainingClassName = getIntent().getStringExtra("kaoshiName");
        new TitleUtil(getWindow().getDecorView()).changeTitle("考试扫码")
                .backAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KaoshiCodeActivity.this.finish();
                    }
                });
        // Order matters: codeToQr's callbacks use both handler and runnable, so both must exist
        // before the first request.
        initView();
        initHandler();
        codeToQr();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initView(){
        imageView = findViewById(R.id.code_image);
        trainingNameTv = findViewById(R.id.training_name_tv);
        trainingNameTv.setText(trainingClassName);
        messageTv = findViewById(R.id.message_tv);
        // Logo drawn in the middle of the QR code, and shown on its own when generation fails.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.question8);
        runnable=new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                codeToQr();
            }
        };
    }

    public void initHandler(){
        // Created on the main thread with no looper argument, so it binds to the main looper and
        // handleMessage can update views even if the request callback runs on another thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case codeSuccess:
                        // msg.obj carries the UUID sent to the server, which is the text encoded
                        // in the QR code.
                        imageView.setImageBitmap(QRCodeUtil.addCreateLogoQR(getApplicationContext(),msg.obj.toString(),bitmap,getWindowManager()));
                        messageTv.setText("");
                        break;
                    case codeFail:
                        messageTv.setText("生成二维码失败，请检查网络连接");
                        imageView.setImageBitmap(bitmap);
                        break;
                }
            }
        };
    }
    /**
     * Shows the error and retries after 60 seconds, the same delay as a normal refresh.
     */
    public void codeFail(){
        Message msg = new Message();
        msg.what = codeFail;
        handler.sendMessage(msg);
        //重新发送
        handler.postDelayed(runnable,60000);
    }
    public void codeToQr(){
        String url = Resource.baseUrl + "/kaoshi/kaoshiToCode";
        // A new UUID on each call, so each refresh shows a different code that was just sent to
        // the server.
        final String code = UUID.randomUUID().toString(); //编号
        HashMap params = new HashMap<>();
        params.put("kaoshiCode",code);//生成的二维码编号
        // The exam key joins the stored code preference and the exam id with an underscore; for
        // example, code ab and exam 12 give ab_12, and a missing intent extra gives exam id 0.
        params.put("kaoshiID", new SharePreferencesUtil(this).doSearchString("code") + "_" + trainingClassId);
        RequestManager.getInstance().addProjectHeader(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // Only code 0 counts as success; the QR code is drawn only after the server
                // answers, and the next refresh is scheduled from here.
                if(dataResult.getCode() == 0){
                    Message message = Message.obtain();
                    message.what = codeSuccess;
                    message.obj = code;
                    handler.sendMessage(message);
                    handler.postDelayed(runnable,60000);
                }else {
                    codeFail();
                }
            }
            @Override
            public void onRequestFailed(String error) {
                codeFail();
            }
        });

    }
}
