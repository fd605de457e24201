/*
 * Shows the details of one resource item, received as the serializable intent extra "pdfitem", and
 * lets the user open or delete a local copy of its file. Opening first asks the service whether
 * the item's remote path exists. It then downloads the file, unless a copy is already there, to
 * "sdcard/" plus the last segment of that path, and starts PdfShowingActivity with that local path
 * and the item's fields. Deleting works out the same local path and removes the file. The field
 * target holds the local path, set by dowlloadPDF or cleanpdf and read later by the download
 * callback.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class PdfReadActivity extends AppCompatActivity {
    private RatingBar rb_pdfratevalue;
    TextView tv_rdproducername, tv_rduploadusername, tv_rdverifiername, tv_pdfviews, tv_rdresourcename, tv_rdverifydesc, tv_rdresume, tv_rdresourcetypenametype;
    /**
     * The item whose details are shown. It must be set before setinit runs, because setinit reads
     * every label from it.
     */
    PdfCategoryModel pitem;
    /**
     * The local file path "sdcard/" plus the file name. It is kept as a field because the
     * asynchronous download callback reads it after dowlloadPDF has returned.
     */
    String target;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_read);
        pitem = (PdfCategoryModel) this.getIntent().getSerializableExtra("pdfitem");
        // init must run before setinit, because setinit writes into the views that init looks up.
        init();
        setinit();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_text= (TextView)findViewById(R.id.title_text);
        // The caller's "type" extra picks the header text: PdfCatalogActivity.TYPE1 gives the
        // first title and any other value gives the second. The same extra is later passed on to
        // PdfShowingActivity.
        if (getIntent().getStringExtra("type").equals(PdfCatalogActivity.TYPE1)){
            title_text.setText("技术资料");
        }else{
            title_text.setText("资源共享");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys go to the default handling. Back finishes the
        // activity only on ACTION_DOWN.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    private void setActionBar() {
    }
    // 显示ActionBar
    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);// 设置模式
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);// 添加返回按钮
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("资源共享");

    }
    /**
     * Finds the detail views and wires the read button to checkpdf and the delete button to
     * cleanpdf.
     */
    public void init() {
        rb_pdfratevalue = (RatingBar) findViewById(R.id.rb_pdfratevalue);
        tv_rdproducername = (TextView) findViewById(R.id.tv_rdproducername);
        tv_rduploadusername = (TextView) findViewById(R.id.tv_rduploadusername);
        tv_rdresourcetypenametype = (TextView) findViewById(R.id.tv_rdresourcetypenametype);
        tv_rdverifiername = (TextView) findViewById(R.id.tv_rdverifiername);
        tv_pdfviews = (TextView) findViewById(R.id.tv_pdfviews);
        tv_rdresourcename = (TextView) findViewById(R.id.tv_rdresourcename);
        tv_rdverifydesc = (TextView) findViewById(R.id.tv_rdverifydesc);
        tv_rdresume = (TextView) findViewById(R.id.tv_rdresume);
        findViewById(R.id.btn_readpdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkpdf();
            }
        });
        findViewById(R.id.btn_deletepdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanpdf();
            }
        });

    }

    public void setinit() {
        // getRatevalue is cast to float because RatingBar.setRating takes a float.
        rb_pdfratevalue.setRating((float) pitem.getRatevalue());
        tv_rdproducername.setText("制作:" + pitem.getProducername() + " | " + pitem.getResourcetypename());
        tv_rduploadusername.setText("上传:" + pitem.getUploadusername() + " | " + pitem.getUploadtime());
        tv_rdverifiername.setText("审核:" + pitem.getVerifiername() + " | " + pitem.getVerifytime());
        tv_pdfviews.setText("查看:" + pitem.getViews());
        tv_rdresume.setText("资源概要:" + pitem.getResourcedesc());
        tv_rdresourcename.setText(pitem.getResourcename());
        tv_rdverifydesc.setText("审查意见:" + pitem.getVerifydesc());
    }

    /**
     * Takes a View argument so it can serve as a layout onClick handler. It runs the same action
     * as the read button.
     */
    public void readingpdf(View view) {
        checkpdf();
    }
    /**
     * Takes a View argument so it can serve as a layout onClick handler. It runs the same action
     * as the delete button.
     */
    public void deletepdf(View view) {
        cleanpdf();
    }

    /**
     * 检查文件路径是否存在
     */
    public void checkpdf() {
        // getHtmlpath serves as the remote URL both for this existence check and for the download.
        String url = pitem.getHtmlpath();
        System.out.println("url" + url);
        ShareInstance.serviceAPI().checkurlfilexist(url, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                super.onSuccess(statusCode, result);
                // The download starts only after the server reports success. A failed check shows
                // the same error toast as a failed download.
                dowlloadPDF();
            }

            @Override
            public void onFailure(int statusCode, String errMessage, Object result) {
                super.onFailure(statusCode, errMessage, result);
                ToastUtil.showTextToast(PdfReadActivity.this, "下载失败!资源发生错误！", ToastUtil.LENGTH_SHORT);
            }
        });
    }
    /**
     * 文件下载函数，➢下载失败（提示：下载失败！资源发生错误！）
     */
    public void dowlloadPDF() {
        String path = pitem.getHtmlpath();
        // Only the last path segment becomes the local file name. For example, ".../docs/a.pdf"
        // gives pdfname "a.pdf" and target "sdcard/a.pdf". String.split drops trailing empty
        // strings, so a path ending in "/" yields the segment before the slash.
        String[] myname = path.split("/");
        final String pdfname = myname[myname.length - 1];
        System.out.println(pdfname);
        target = "sdcard/" + pdfname;
        // An existing local copy skips the network entirely, and the viewer opens straight away.
        if (!fileIsExists(target)) {
            HttpUtils httpUtils = new HttpUtils();
            final ProgressDialog progressDialog=AlertUtil.showProgressDlg(PdfReadActivity.this, "", "正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            // The file is written to target plus ".tmp"; the two true flags are xUtils' autoResume
            // and autoRename.
            httpUtils.download(path, target + ".tmp", true, true, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The progress dialog is closed first, on success and on failure alike, so it
                    // never stays on screen after the request ends.
                    progressDialog.cancel();
                    // The finished ".tmp" file is renamed to its final name. A partial download
                    // therefore never carries the name that fileIsExists checks, so the cached
                    // branch sees only complete downloads.
                    responseInfo.result.renameTo(new File(target));
                    ToastUtil.showTextToast(PdfReadActivity.this, "下载成功!", ToastUtil.LENGTH_SHORT);
                    // PdfShowingActivity reads "url" as the file to render, "filename" together
                    // with the account to key the saved page, and "type", "rid" and "rname" when
                    // it reports a view.
                    Intent intent = new Intent(PdfReadActivity.this, PdfShowingActivity.class);
                    intent.putExtra("url", target);
                    intent.putExtra("rid", pitem.getResourceid());
                    intent.putExtra("title", tv_rdresourcename.getText().toString());
                    intent.putExtra("rname", pitem.getResourcename());
                    intent.putExtra("filename", pdfname);
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    startActivity(intent);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.cancel();
                    ToastUtil.showTextToast(PdfReadActivity.this, "下载失败!资源发生错误！", ToastUtil.LENGTH_SHORT);
                }
            });
        } else {
            // The cached-file branch passes the same extras as the download branch, so the viewer
            // behaves the same either way.
            Intent intent = new Intent(PdfReadActivity.this, PdfShowingActivity.class);
            intent.putExtra("url", target);
            intent.putExtra("rid", pitem.getResourceid());
            intent.putExtra("rname", pitem.getResourcename());
            intent.putExtra("title", tv_rdresourcename.getText().toString());
            intent.putExtra("filename", pdfname);
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
        }
    }

    /**
     * 删除本地文件
     */
    public void cleanpdf() {
        // The local path is worked out exactly as in dowlloadPDF, so this deletes the file that
        // reading created. A leftover ".tmp" file is not touched.
        String path = pitem.getHtmlpath();
        String[] myname = path.split("/");
        String pdfname = myname[myname.length - 1];
        target = "sdcard/" + pdfname;
        if (!fileIsExists(target)) {
            ToastUtil.showTextToast(PdfReadActivity.this, "资源不存在!", ToastUtil.LENGTH_SHORT);
        } else {
            File file = new File(target);
            file.delete();
            // This toast is shown whatever File.delete returns.
            ToastUtil.showTextToast(PdfReadActivity.this, "资源已删除!", ToastUtil.LENGTH_SHORT);
        }
    }
    /**
     * 判断文件是否存在
     *  @param pdfurl 文件路径
     */
    public boolean fileIsExists(String pdfurl){
        // Returns true only when File.exists reports the path exists. Any exception thrown while
        // checking counts as absent.
        try{
            File f=new File(pdfurl);
            if(!f.exists()){
                return false;
            }

        }catch (Exception e) {
            return false;
        }
        return true;
    }



}
