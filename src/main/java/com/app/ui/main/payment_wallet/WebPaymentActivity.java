/*
 * Hosts the server's add-money page in a WebView, built from the logged-in user's id and the
 * amount passed in the intent. A WebViewClient keeps navigation inside the view. It also watches
 * for the first page to finish loading. The next navigation after that ends the screen with an
 * "isPayment" result of "true". Back ends it with "false".
 */
package com.app.ui.main.payment_wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.R;
import com.app.appbase.AppBaseActivity;

public class WebPaymentActivity extends AppBaseActivity {
    WebView webView;
    String userID, amount;
    /**
     * Turns true in onPageFinished; until then, navigations only load and do not close the screen.
     */
    boolean pageLoaded = false;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        webView = findViewById(R.id.webView);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_paymentview;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bundle bundle = getIntent().getExtras();
        // The page is loaded once; returning to the app keeps the payment page where it was.
        if (bundle != null && userID == null) {
            userID = getUserPrefs().getLoggedInUser().getId();
            amount = bundle.getString("amount");
            setWebViewData(userID, amount);
        }
    }

    private void setWebViewData(String userID, String amount) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards the newer error callback to the older integer-code overload, so both
                // API paths share one handler.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is loaded inside this WebView, and returning true stops the system
                // from opening it elsewhere.
                view.loadUrl(url);
                // Once any page has finished, the very next navigation ends the activity through
                // setDataBundle.
                if (pageLoaded)
                    setDataBundle();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
            }


        });
        // Both query values are URL-encoded, so an amount such as "10 5" is sent as "10%205".
        webView.loadUrl("https://203.0.113.10/api-customer/add-money-wallet-new?user_id=" + Uri.encode(userID)
                + "&amount=" + Uri.encode(amount));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void setDataBundle() {
        Intent refreshIntent = new Intent();
        refreshIntent.putExtra("isPayment", "true");
        // Result code 1 carries "isPayment" as a string, "true" here and "false" from
        // onBackPressed.
        setResult(1, refreshIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent refreshIntent = new Intent();
        refreshIntent.putExtra("isPayment", "false");
        setResult(1, refreshIntent);
        finish();
        super.onBackPressed();
    }
}
