// Stand-in for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk): the progress of a WebView stand-in.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
