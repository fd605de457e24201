// Stand-in for the QR module's scanner CaptureActivity (com.zxing.activity), missing from the tree. There is
// no camera: the "scanned" text comes from the extra "scan_text" or is typed into a field.
package com.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends AppCompatActivity {

    /**
     * With the extra "scan_text" it returns that text at once; otherwise it shows a field whose
     * text the button returns. Leaving without a text returns RESULT_CANCELED.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("scan_text");
        if (text != null) {
            scanned(text);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("请输入二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() > 0) {
                    scanned(input.getText().toString());
                }
            }
        });
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    private void scanned(String text) {
        setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", text));
        finish();
    }
}
