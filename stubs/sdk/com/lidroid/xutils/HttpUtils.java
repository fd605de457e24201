// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: a plain file download.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Downloads url into the file target on a background thread and reports on the main thread.
     * A download is always started afresh under the given name (autoResume and autoRename are not
     * rebuilt). An HTTP status of 300 or more is a failure.
     */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                Runnable report;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() >= 300) {
                        throw new java.io.IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    report = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new ResponseInfo<File>(file));
                        }
                    };
                } catch (final Exception e) {
                    file.delete();
                    report = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    };
                }
                handler.post(report);
            }
        }).start();
    }
}
