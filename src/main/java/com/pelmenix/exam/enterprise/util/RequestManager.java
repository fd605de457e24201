package com.pelmenix.exam.enterprise.util;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmenix.exam.enterprise.common.ShareInstance;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分平台请求
 *
 * Posts form parameters to the points platform. Headers added by addToken or addProjectHeader go
 * with the next request only.
 */
public class RequestManager {

    private static RequestManager instance;

    private AsyncHttpClient client = new AsyncHttpClient();
    private List<Header> headers = new ArrayList<Header>();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Adds the signed-in user's id as header "token".
     */
    public RequestManager addToken(Context context) {
        headers.add(new BasicHeader("token", String.valueOf(ShareInstance.cache().getUserInfo().getUid())));
        return this;
    }

    /**
     * Adds the service code the user typed as header "project".
     */
    public RequestManager addProjectHeader(Context context) {
        headers.add(new BasicHeader("project", new SharePreferencesUtil(context).doSearchString("code")));
        return this;
    }

    /**
     * Posts the parameters to the URL; the body of the reply goes to onRequestSuccess, a failure
     * to onRequestFailed, both on the main thread.
     */
    public <T> void requestPostByAsyn(String url, HashMap<String, Object> params, final RequestCallBack<T> callBack) {
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Header[] sent = headers.toArray(new Header[headers.size()]);
        headers.clear();
        client.post(null, url, sent, requestParams, null, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                callBack.onRequestSuccess((T) new String(body == null ? new byte[0] : body, Charset.forName("UTF-8")));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callBack.onRequestFailed(error == null ? "网络异常" : String.valueOf(error.getMessage()));
            }
        });
    }
}
