package com.pelmenix.exam.enterprise.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmenix.exam.enterprise.JsInterface.PartyBuildScript;
import com.pelmenix.exam.enterprise.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 党建: shows the party home page from the assets. The page opens the news, video and study lists
 * through the "party" interface.
 */
public class PartyBuildFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_party_build, container, false);
        WebView webView = (WebView) view.findViewById(R.id.party_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PartyBuildScript(getActivity()), "party");
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/partybuild/partyBuild.html");
        return view;
    }
}
