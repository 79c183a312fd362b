/*
 * Shows the user's wallet balance and transaction history and starts a top-up. Each time the
 * screen resumes, it asks the server for the wallet history. The asynchronous reply comes back
 * through onWebRequestResponse, which refills the shared list, shows the balance and attaches a
 * fresh adapter. Tapping the payment row checks that an amount was typed and opens
 * WebPaymentActivity with it.
 */
package com.app.ui.main.payment_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.WalletHistoryModel;
import com.app.model.webrequestmodel.WalletHistoryRequestModel;
import com.app.model.webresponsemodel.WalletHistoryResponseModel;
import com.app.ui.main.navmenu.ToolBarFragment;
import com.app.ui.main.notification.NotificationActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class PaymentWalletActivity extends AppBaseActivity implements ToolBarFragment.ToolbarFragmentInterFace {
    private EditText et_amount, et_payment_type;
    private LinearLayout llPayment;
    private RecyclerView recycler_view;
    TextView tvCurrentBalance;
    private PaymentWalletAdapter adapter;
    /**
     * Backing list for the history rows, handed to the adapter by reference; it is cleared and
     * refilled in place on each successful response.
     */
    ArrayList<WalletHistoryModel> list = new ArrayList<>();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_amount = findViewById(R.id.et_amount);
        et_payment_type = findViewById(R.id.et_payment_type);
        llPayment = findViewById(R.id.llPayment);
        tvCurrentBalance = findViewById(R.id.tv_current_balance);

        // The click reaches this activity's onClick, which only reacts to the llPayment id.
        llPayment.setOnClickListener(this);
        initializeRecyclerView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment_wallet;
    }

    /*
     * initialize the recycler view
     * */
    private void initializeRecyclerView() {
        // Only the lookup happens here; the layout manager and adapter are attached later, in
        // setAdapter, after the first successful history response.
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void onToolbarItemClick(View v) {
        if (v.getId() == R.id.rl_notification) {
            goToNotificationActivity(null);
        }
    }

    private void goToNotificationActivity(Bundle bundle) {
        Intent intent = new Intent(this, NotificationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Returns silently when offline, leaving the old list and balance on screen; otherwise the
     * reply arrives later in onWebRequestResponse.
     */
    private void walletHistoryApiFire() {
        if (!isOnline(this)) return;
        String user_id = getUserPrefs().getLoggedInUser().getId();
        WalletHistoryRequestModel walletRequest = new WalletHistoryRequestModel();
        walletRequest.user_id = user_id;
        // The progress bar stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false, "");
        getWebRequestHelper().walletHistory(walletRequest, this);
    }

    private void handleWalletHistoryResponse(WebRequest webRequest) {
        WalletHistoryResponseModel responseModel = webRequest.getResponsePojo(WalletHistoryResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError() && responseModel.getData() != null) {
            // Clearing first stops repeated onResume fetches from stacking duplicate rows.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            // No space is added between currency and value, e.g. a balance of 150 shows as
            // "EGP150".
            tvCurrentBalance.setText("EGP" + responseModel.getAvailable_balance());
            list.addAll(responseModel.getData());
            setAdapter(list);

        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Builds a new adapter and re-registers the item click support on every successful response,
     * rather than notifying an existing adapter.
     */
    private void setAdapter(ArrayList<WalletHistoryModel> tempdata) {
        adapter = new PaymentWalletAdapter(this, tempdata);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching on every resume means the balance and list refresh when the user returns from
        // WebPaymentActivity or NotificationActivity.
        walletHistoryApiFire();
        super.onResume();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // The progress bar is dismissed for any request id, but only the wallet history reply is
        // acted on.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_WALLET_HISTORY:
                handleWalletHistoryResponse(webRequest);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llPayment) {
            // Only emptiness is checked: " 50 " is trimmed and sent as "50" under the key
            // "amount", which WebPaymentActivity reads in onStart.
            if (!et_amount.getText().toString().trim().isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("amount", et_amount.getText().toString().trim());
                goToWebPaymentActivity(bundle);
                // The field is cleared right after launching, so coming back shows an empty amount
                // box.
                et_amount.setText("");
            } else {
                showCustomToast("Please enter your amount.");
            }
        }
    }

    public void goToWebPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(this, WebPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
