/*
 * Loads one page in a WebView with JavaScript enabled, taking its address from the fragment
 * arguments, and keeps later link taps inside that WebView.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obriza.sodexo.R;

public class WebviewFragment extends Fragment {

    private View                mView;

    private WebView             webView;

    private String              url     = "";

    @Nullable
    @Override
    public View                 onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before initializeComponents because loadUrl uses this field; with no
        // arguments bundle the url stays the empty string.
        Bundle args = getArguments();
        if (args != null) {
            url   = args.getString("sodexo_section_url");
        }

        mView = inflater.inflate(R.layout.fragment_webview, container, false);

        initializeComponents();

        return mView;
    }

    private void                initializeComponents() {
        webView = (WebView) mView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl, so links followed from the first page already go through Callback.
        webView.setWebViewClient(new Callback());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    // Keeps link navigation inside the WebView
    private class               Callback extends WebViewClient {
        @Override
        public boolean          shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
