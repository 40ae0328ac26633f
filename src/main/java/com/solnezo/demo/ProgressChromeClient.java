/*
 * Drives the progress bar of a ProgressWebView from the page-load progress that the WebView
 * reports.
 */
package com.solnezo.demo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
 
    
    public ProgressChromeClient(ProgressWebView webView) {
        super();
        this.webView = webView;
    }
 
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress 100 hides the bar. Any lower value shows the bar again if it was hidden and
        // sets its progress, so a new load after a completed one makes the bar reappear.
        if (newProgress == 100) {
            // 网页加载完成
            webView.progressbar.setVisibility(View.GONE);
        } else {
            // 加载中
            if (webView.progressbar.getVisibility() == View.GONE)
                webView.progressbar.setVisibility(View.VISIBLE);
            webView.progressbar.setProgress(newProgress);
        }
        // The base handler still runs after the bar is updated.
        super.onProgressChanged(view, newProgress);
    }

    final ProgressWebView webView;
}
