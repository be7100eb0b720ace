/*
 * Opens the URL given in the sodexo_section_url argument in a WebView with JavaScript enabled, and
 * keeps every link the page follows inside that same view.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obriza.sodexo.R;

public class LoginWebviewFragment extends Fragment {
    private View mView;
    private WebView webView;
    /**
     * Stays empty only when the fragment has no arguments at all; if arguments exist without that
     * key, getString returns null instead.
     */
    private String url = "";

    public LoginWebviewFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            url = bundle.getString("sodexo_section_url");
        }
        mView = inflater.inflate(R.layout.fragment_login_webview, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        webView = (WebView) mView.findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new Callback());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    // Keeps every navigation inside this WebView
    private class Callback extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps the navigation in this view rather than
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
