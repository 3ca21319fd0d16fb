/*
 * Shows one web page in a WebView that fills the fragment: create stores the address and zoom flag
 * in the arguments, and onCreateView reads them back.
 */
package com.autonavi.mine.feedback.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页tab：反馈入口的帮助中心页
 */
public class WebviewFragment extends Fragment {

    private static final String KEY_URL = "url";
    private static final String KEY_ZOOM = "zoom";

    /**
     * @param url  页面地址
     * @param zoom 是否显示缩放控件
     */
    public static Fragment create(String url, boolean zoom) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_ZOOM, zoom);
        // Kept in the arguments bundle so the page and zoom setting survive the fragment being
        // recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is made each time the view is created, so the page loads again whenever
        // the view is rebuilt.
        WebView webView = new WebView(getContext());
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBuiltInZoomControls(getArguments().getBoolean(KEY_ZOOM));
        webView.loadUrl(getArguments().getString(KEY_URL));
        return webView;
    }
}
