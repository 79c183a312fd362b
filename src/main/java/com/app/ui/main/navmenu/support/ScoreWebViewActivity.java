/*
 * Shows a web page in a WebView. The screen title and the address come from the launching intent's
 * extras, and page content can go fullscreen. initializeComponent wires a custom chrome client and
 * a logging page client, then loads the address. When the page asks for fullscreen, the chrome
 * client swaps the activity's content for a black container holding the page's view, and hiding it
 * swaps the original layout back. mCustomView is the shared flag for this state: non-null means
 * fullscreen, and onBackPressed and both chrome callbacks check it.
 */
package com.app.ui.main.navmenu.support;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.R;
import com.app.appbase.AppBaseActivity;

public class ScoreWebViewActivity extends AppBaseActivity {
    WebView myWebView;
    private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private RelativeLayout mContentView;
    /**
     * Kept from onShowCustomView so onHideCustomView can tell the WebView that the fullscreen view
     * is gone.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private MyWebChromeClient mWebChromeClient = null;


    public class MyWebChromeClient extends WebChromeClient {
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // Rejects the second request at once, so only one fullscreen view is shown at a
                // time.
                callback.onCustomViewHidden();
                return;
            }

            // The normal layout root is hidden and remembered so that onHideCustomView can put the
            // same view back with setContentView.
            mContentView = findViewById(R.id.activity_web_view);
            mContentView.setVisibility(View.GONE);

            mCustomViewContainer = new FrameLayout(ScoreWebViewActivity.this);
            mCustomViewContainer.setLayoutParams(LayoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(LayoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;

            mCustomViewContainer.setVisibility(View.VISIBLE);
            // The container replaces the content view instead of overlaying it, which makes the
            // page's view fill the whole window.
            setContentView(mCustomViewContainer);
        }

        @Override
        public void onHideCustomView() {

            if (mCustomView == null) {
                // Not in fullscreen mode; do nothing.

                return;
            } else {
                // Hide the custom view.

                mCustomView.setVisibility(View.GONE);

                // Remove the custom view from its container.
                mCustomViewContainer.removeView(mCustomView);
                // Cleared here so that onBackPressed and a later onShowCustomView treat the screen
                // as normal again.
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();

                mContentView.setVisibility(View.VISIBLE);
                setContentView(mContentView);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setHeaderTitle(getHeader());

        myWebView = findViewById(R.id.wv_web_view);
        mWebChromeClient = new MyWebChromeClient();
        myWebView.setWebChromeClient(mWebChromeClient);

        // Remote debugging of the page is on only when the app is debuggable, read from the
        // FLAG_DEBUGGABLE bit of the application flags.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e("webviewPlay", "onReceivedError");
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("webviewPlay", "shouldOverrideUrlLoading");
                // Returning false lets the WebView load the link itself, so navigation stays on
                // this screen and builds the history that onBackPressed walks.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e("webviewPlay", "onLoadResource");
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("webviewPlay", "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("webviewPlay", "onPageFinished");
                super.onPageFinished(view, url);
                // Runs setHeight in the page's own script with the content height as a quoted
                // string, e.g. setHeight("1200") for content 1200 units tall.
                myWebView.loadUrl("javascript:setHeight(\"" + myWebView.getContentHeight() + "\")");
            }
        });

        // Loading starts only after both clients are set, so the first page's callbacks already go
        // through them.
        myWebView.loadUrl(getUrl());
    }


    @Override
    public void onBackPressed() {
        // Order matters: leaving fullscreen comes first, then stepping back through page history,
        // and only with neither does the activity close.
        if (mCustomView != null) {
            mWebChromeClient.onHideCustomView();
        } else if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Returns the DATA extra, or the empty string when there are no extras or the value fails
     * isValidString.
     */
    private String getHeader() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String header = extras.getString("DATA");
            if (isValidString(header)) {
                return header;
            }
        }
        return "";
    }

    /**
     * Same rule as getHeader but for the DATA1 extra, which holds the address to load.
     */
    private String getUrl() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String url = extras.getString("DATA1");
            if (isValidString(url)) {
                return url;
            }
        }
        return "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }
}
