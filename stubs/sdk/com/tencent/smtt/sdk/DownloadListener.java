// Stand-in for the Tencent X5 DownloadListener (com.tencent.smtt.sdk): a link the WebView stand-in cannot show.
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
