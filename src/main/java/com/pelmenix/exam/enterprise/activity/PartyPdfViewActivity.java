/*
 * Displays the PDF file named by the filename extra, which PartyDetailActivity sets, under a fixed
 * title bar whose back action closes the screen.
 */
package com.pelmenix.exam.enterprise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.jaeger.library.StatusBarUtil;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.TitleUtil;

import java.io.File;

public class PartyPdfViewActivity extends AppCompatActivity{
    PDFView pdfView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_pdf_detail);
        pdfView = (PDFView) findViewById(R.id.party_detail_pdf_view);
        String filename = getIntent().getStringExtra("filename");
        StatusBarUtil.setColor(PartyPdfViewActivity.this, getResources().getColor(R.color.party_build_color), 0);
        new TitleUtil(getWindow().getDecorView()).changeTitle("文件详情")
                .changeTitleColor(getResources().getColor(R.color.party_build_color)).backAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The path is used as given, for example sdcard/a.pdf from PartyDetailActivity, and load
        // starts rendering it into pdfView.
        pdfView.fromFile(new File(filename)).load();
    }
}
