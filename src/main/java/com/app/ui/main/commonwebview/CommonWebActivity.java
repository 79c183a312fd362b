/*
 * Shows a server-supplied content page (terms, about, privacy or a generic page) inside a WebView.
 * onStart reads the intent's "type" extra, sets the header text from it and calls requestPage.
 * requestPage maps the type to a slug and sends the load request with the progress bar shown. The
 * reply arrives in onWebRequestResponse, which dismisses the bar and passes page loads to
 * handlePageResponse. That method either renders the returned HTML body or shows the server's
 * error message.
 */
package com.app.ui.main.commonwebview;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.CommonWebRequestModel;
import com.app.model.webresponsemodel.CommonWebViewResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class CommonWebActivity extends AppBaseActivity {
    WebView myBrowser;
    String slug;
    /**
     * Holds the intent's "type" extra, which is compared with the three constants at the end of
     * the class to pick both the header text and the slug.
     */
    String type = "";

    private TextView tv_header_name;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        myBrowser = findViewById(R.id.webView);
        tv_header_name = findViewById(R.id.tv_header_name);
    }

    /**
     * Maps type to a server slug. An unknown type leaves slug unchanged, so it is still null on
     * a first request. Nothing happens when offline or when there is no request helper.
     */
    private void requestPage() {
        if (!isOnline(CommonWebActivity.this)) return;
        if (getWebRequestHelper() != null) {
            if (type.equals(TERMS_CONDITIONS)) {
                slug = "terms-condition";
            } else if (type.equals(ABOUT_US)) {
                slug = "about-us";
            } else if (type.equals(PRIVACY_POLICY)) {
                slug = "privacy-policy";
            }
            CommonWebRequestModel requestModel = new CommonWebRequestModel();
            requestModel.slug = slug;
            displayProgressBar(false);
            getWebRequestHelper().loadWebPage(requestModel, this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-reads the extra and requests the page
        // again; with no extras nothing is requested and the header keeps its layout text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            if (type.equals(TERMS_CONDITIONS)) {
                tv_header_name.setText(R.string.termsconditions);
                tv_header_name.setTextColor(getResources().getColor(android.R.color.black));
            } else if (type.equals(ABOUT_US)) {
                tv_header_name.setText("About Us");
                tv_header_name.setTextColor(getResources().getColor(android.R.color.black));
            } else if (type.equals(PRIVACY_POLICY)) {
                tv_header_name.setText(R.string.privcaypolicy);
                tv_header_name.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                // Any other type gets the generic page title, and requestPage then leaves slug
                // unset for it.
                tv_header_name.setText(R.string.page);
                tv_header_name.setTextColor(getResources().getColor(android.R.color.black));
            }

            requestPage();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // Only ID_LOAD_PAGE is handled; for other ids the progress bar is just dismissed.
            case WebRequestConstants.ID_LOAD_PAGE:
                handlePageResponse(webRequest);
                break;
        }
    }

    private void handlePageResponse(WebRequest webRequest) {
        CommonWebViewResponseModel responseModel = webRequest.getResponsePojo(CommonWebViewResponseModel.class);
        // A null parsed reply is dropped silently; the progress bar is already gone and the
        // WebView stays as it was.
        if (responseModel == null) return;
        if (responseModel.isError() || responseModel.getData() == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        try {
            // Base and history URLs are null, so the HTML is rendered as given with no base for
            // relative links, decoded as UTF-8 text/html.
            myBrowser.loadDataWithBaseURL(null, responseModel.getData().getBody(), "text/html", "UTF-8", null);
            // Remote WebView inspection is switched on only when the application's flags carry the
            // debuggable bit.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_webview;
    }

    /**
     * A caller must pass one of these exact strings as "type" to get a named page and slug.
     */
    final String PRIVACY_POLICY = "privacy";
    final String TERMS_CONDITIONS = "terms";
    final String ABOUT_US = "about";
}
