/*
 * Shows the About screen: the back button finishes the activity, the title is fixed text, and the
 * app label and versionName are read from PackageManager for this app's own package.
 */
package com.pelmenix.exam.enterprise.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

/**
 * 关于我们：显示应用名称和版本号
 */
public class NewAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_about);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("关于我们");
        try {
            PackageManager pm = getPackageManager();
            // Flags 0 asks for no extra package data; if the lookup throws, the stack trace is
            // printed and both text views keep their layout text.
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_app_name)).setText(info.applicationInfo.loadLabel(pm));
            ((TextView) findViewById(R.id.tv_version)).setText("版本：" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
