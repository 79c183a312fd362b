/*
 * Payment screen for one booking: it takes the booking id and amount from the intent, lists the
 * user's saved cards, and offers cash payment, the wallet, a web payment screen and a bottom-sheet
 * form for adding a card. Each server call first checks connectivity, shows a progress bar and
 * passes the activity as the callback. onWebRequestResponse hides the bar and routes by request id
 * to a handler. When the web payment screen returns isPayment "true", the wallet balance is
 * fetched and, if it is not zero, the booking payment is sent. A successful cash or booking
 * payment replaces the whole task with the main screen.
 */
package com.app.ui.main.payment_wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CardModel;
import com.app.model.webrequestmodel.AddCardRequestModel;
import com.app.model.webrequestmodel.BookOrderPaymentRequestModel;
import com.app.model.webrequestmodel.PaymentUpdateRequestModel;
import com.app.model.webrequestmodel.WalletHistoryRequestModel;
import com.app.model.webresponsemodel.BookOrderPaymentResponseModel;
import com.app.model.webresponsemodel.GetCardResponseModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.UpdatePaymentResponseModel;
import com.app.model.webresponsemodel.WalletHistoryResponseModel;
import com.app.ui.main.dashboard.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;

public class PaymentActivity extends AppBaseActivity {

    private TextView addNewCard;
    private RecyclerView rvCardList;
    private CardAdapter cardAdapter;
    private TextView tvPay;
    private LinearLayout llWallet,llPayment;
    private TextView tv_current_balance;

    //    Add New Card
    TextView dCardNumber;
    TextView dMonthYear;
    TextView dCvv;
    TextView dAmount;
    RadioButton dSaveCard;
    TextView dSubmit;
    TextView dCancel;
    Dialog dialog;
    boolean isCheck = false;
    /**
     * Null until the save toggle is first clicked, and callAddCardApiFire sends whatever it holds,
     * so an untouched toggle sends null.
     */
    String isSaveCard;

    private String bookId;

    private String amount;

    /**
     * Kept as the string "true" or "false", not a boolean; onActivityResult sets it and the
     * wallet-history handler reads it to decide whether to pay the booking.
     */
    private String isPayment = "false";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        addNewCard = findViewById(R.id.tvAddNewCard);
        rvCardList = findViewById(R.id.rvCardList);
        tvPay = findViewById(R.id.tvPay);
        llWallet = findViewById(R.id.llWallet);
        llPayment = findViewById(R.id.llPayment);
        tv_current_balance = findViewById(R.id.tv_current_balances);

        // All four views share the activity's onClick, which tells them apart by view id.
        tvPay.setOnClickListener(this);
        addNewCard.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        llPayment.setOnClickListener(this);
    }


    /**
     * The saved cards the adapter shows; only the card handler refills it.
     */
    private ArrayList<CardModel> list = new ArrayList<>();
    int selectedPosition = -1;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAddNewCard:
                addNewCard();
                break;

            case R.id.tvPay:
                // The pay button records a cash payment for the booking; it does not use the card
                // chosen in the list.
                callUpdatePaymentRequest();
                break;

            case R.id.llWallet:
                startActivity(new Intent(this, PaymentWalletActivity.class));
                break;

            case R.id.llPayment:
                // Only the amount is passed on; the web screen's answer comes back through
                // onActivityResult with request code 1.
                Bundle bundle = new Bundle();
                bundle.putString("amount",amount);
                goToWebPaymentActivity(bundle);
                break;
        }
    }

    private String isShow = "";

    //    Get IntentData
    @Override
    protected void onStart() {
        super.onStart();

        // A missing key makes the matching field null; with no extras at all, the previous values
        // stay.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            bookId = b.getString("bID");
            amount = b.getString("amount");
            isShow = b.getString("mShow");
        }
        // Cards are fetched on every start, including the return from the wallet and web payment
        // screens.
        getCardApiFire();
    }
    //    for get all cards
    private void getCardApiFire() {
        // When offline the call returns quietly, with no progress bar and no message.
        if (!isOnline(this)) {
            return;
        }
        String userId = getUserPrefs().getLoggedInUser().getId();
        WalletHistoryRequestModel wRequestMODEL = new WalletHistoryRequestModel();
        wRequestMODEL.user_id = userId;

        // The bar shown here is dismissed at the top of onWebRequestResponse whatever the request
        // id.
        displayProgressBar(false, "");
        getWebRequestHelper().getCards(wRequestMODEL, this);
    }

    private void bookingPaymentApiFire() {
        if (!isOnline(this)) {
            return;
        }
        String userId = getUserPrefs().getLoggedInUser().getId();
        BookOrderPaymentRequestModel wRequestMODEL = new BookOrderPaymentRequestModel();
        wRequestMODEL.user_id = userId;
        wRequestMODEL.booking_id = bookId;
        wRequestMODEL.amount = amount;

        displayProgressBar(false, "");
        getWebRequestHelper().bookOrderPayment(wRequestMODEL, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webResponse) {
        // Dismissed before the switch, so it also goes away for ids this screen does not handle.
        dismissProgressBar();
        switch (webResponse.getWebRequestId()) {
            // get cards
            case WebRequestConstants.ID_GET_CARD:
                handleGetCardsResponse(webResponse);
                break;

            // add cards
            case WebRequestConstants.ID_ADD_CARD:
                handleAddCardResponse(webResponse);
                break;
            // wallet history
            case WebRequestConstants.ID_WALLET_HISTORY:
                handleWalletHistoryResponse(webResponse);
                break;
            // update payment
            case WebRequestConstants.ID_UPDATE_PAYMENT_TYPE:
                handelUpdatePayment(webResponse);
                break;
            // book order payment
            case WebRequestConstants.ID_BOOK_PAYMENT:
                handleResponse(webResponse);
                break;

        }
    }

    /**
     * Handles the booking payment. On success it shows the server's message and restarts at the
     * main screen; NEW_TASK with CLEAR_TASK leaves that screen as the only activity in its task.
     */
    private void handleResponse(WebRequest webResponse) {
        BookOrderPaymentResponseModel responseModel = webResponse.getResponsePojo(BookOrderPaymentResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            try {
                showCustomToast(responseModel.getMessage());
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Log.e("", responseModel.getMessage());
    }

    private void handelUpdatePayment(WebRequest webResponse) {
        UpdatePaymentResponseModel responseModel = webResponse.getResponsePojo(UpdatePaymentResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            try {
                // Unlike the booking handler, the cash path shows fixed text rather than the
                // server's message.
                showCustomToast("Payment Successfully.");
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Log.e("", responseModel.getMessage());
    }

    private void handleGetCardsResponse(WebRequest webResponse) {
        GetCardResponseModel responseModel = webResponse.getResponsePojo(GetCardResponseModel.class);
        if (responseModel == null)
            return;
        // An error or an empty card list leaves the current list and adapter as they are and only
        // logs the message.
        if (!responseModel.isError() && (responseModel.getData() != null && responseModel.getData().size() > 0)) {
            if (list != null && list.size() > 0) {
                // Cleared before addAll so a refetch replaces the cards instead of adding them a
                // second time.
                list.clear();
            }
            list.addAll(responseModel.getData());
            // A new adapter is built on each refresh, so any card chosen earlier becomes unchosen.
            setAdapter(list);
        } else
            Log.e("", responseModel.getMessage());
    }

    private void handleAddCardResponse(WebRequest webResponse) {
        // Only the error flag of the add-card reply is read, so parsing it as a login response is
        // enough here.
        LoginResponseModel responseModel = webResponse.getResponsePojo(LoginResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            try {
                // The dialog closes only on success, so the entered values stay for correction.
                dialog.dismiss();
                // The list is fetched again so the new card appears.
                getCardApiFire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //    Set Adapter
    private void setAdapter(ArrayList<CardModel> list) {
        // The adapter wraps this activity's own list object, which handleGetCardsResponse clears
        // and refills.
        cardAdapter = new CardAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCardList.setLayoutManager(linearLayoutManager);
        rvCardList.setAdapter(cardAdapter);
    }

    //    add new card
    private void addNewCard() {

        // Inflated without a parent because the bottom sheet supplies the container when
        // setContentView is called.
        View dView = getLayoutInflater().inflate(R.layout.dialog_addnewcard, null);
        dialog = new BottomSheetDialog(this);
        // Back presses and outside touches do not close the sheet; only Cancel or a successful add
        // does.
        dialog.setCancelable(false);
        dCardNumber = dView.findViewById(R.id.etCardNumber);
        dMonthYear = dView.findViewById(R.id.etMonth);
        dCvv = dView.findViewById(R.id.etCvv);
        dAmount = dView.findViewById(R.id.etAmount);
        dSaveCard = dView.findViewById(R.id.tvSaveCard);
        dSubmit = dView.findViewById(R.id.tvSubmit);
        dCancel = dView.findViewById(R.id.tvCancel);

        dSaveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is tracked with the selected state because a RadioButton cannot be
                // unchecked by clicking it. A first click gives "yes", a second gives "no", and so
                // on.
                if (!dSaveCard.isSelected()) {
                    dSaveCard.setChecked(true);
                    dSaveCard.setSelected(true);
                    isSaveCard = "yes";
                } else {
                    dSaveCard.setChecked(false);
                    dSaveCard.setSelected(false);
                    isSaveCard = "no";
                }
            }
        });

        dSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same trimmed strings are validated and then sent, so surrounding spaces
                // never reach the request.
                if (isCardValidation(dCardNumber.getText().toString().trim(), dMonthYear.getText().toString().trim(),
                        dCvv.getText().toString().trim(), dAmount.getText().toString().trim())) {
                    callAddCardApiFire(dCardNumber.getText().toString().trim(), dMonthYear.getText().toString().trim(),
                            dCvv.getText().toString().trim(), dAmount.getText().toString().trim(), isSaveCard);
                }

            }
        });
        dCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dView);
        dialog.show();

    }

    /**
     * Checks the fields in order (number, date, CVV, amount) and stops at the first empty one,
     * showing an error on it and moving focus there. Only emptiness is checked, not format.
     * Example: number and date filled but CVV blank gives an error on the CVV field and returns
     * false.
     */
    private boolean isCardValidation(String mcardNumber, String mDate,
                                     String mCvv, String mAmount) {
        if (mcardNumber.isEmpty()) {
            dCardNumber.setError(getString(R.string.entercardnumber));
            dCardNumber.requestFocus();
            return false;
        } else if (mDate.isEmpty()) {
            dMonthYear.setError(getString(R.string.selectmonthandyear));
            dMonthYear.requestFocus();
            return false;
        } else if (mCvv.isEmpty()) {
            dCvv.setError(getString(R.string.entercvvnumber));
            dCvv.requestFocus();
            return false;
        } else if (mAmount.isEmpty()) {
            dAmount.setError(getString(R.string.enteramount));
            dAmount.requestFocus();
            return false;
        }
        return true;
    }

    //  API For Add cARD
    private void callAddCardApiFire(String mCardNumber, String mMonthYear, String mCvv,
                                    String mAmount, String mSaveCard) {
        if (!isOnline(this)) {
            return;
        }
        String userId = getUserPrefs().getLoggedInUser().getId();
        AddCardRequestModel wReqModelCard = new AddCardRequestModel();
        wReqModelCard.user_id = userId;
        wReqModelCard.card_number = mCardNumber;
        wReqModelCard.month_year = mMonthYear;
        wReqModelCard.cvv = mCvv;
        wReqModelCard.amount = mAmount;
        wReqModelCard.save_card = mSaveCard;

        displayProgressBar(false, "");
        getWebRequestHelper().addCards(wReqModelCard, this);
    }

    //    Go To WebPayment Act
    public void goToWebPaymentActivity(Bundle mBundle) {
        Intent goToWebPayment = new Intent(this, WebPaymentActivity.class);
        if (mBundle != null) {
            goToWebPayment.putExtras(mBundle);
        }
        // Request code 1 is the one onActivityResult looks for.
        startActivityForResult(goToWebPayment, 1);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    //    Update Payment
    private void callUpdatePaymentRequest() {
        if (!isOnline(this)) {
            return;
        }
        String userId = getUserPrefs().getLoggedInUser().getId();
        PaymentUpdateRequestModel wReqModelUP = new PaymentUpdateRequestModel();
        wReqModelUP.user_id = userId;
        // The payment type is always "cash" here.
        wReqModelUP.payment_type = "cash";
        wReqModelUP.booking_id = bookId;

        displayProgressBar(false, "");
        getWebRequestHelper().updatePaymentType(wReqModelUP, this);
    }

    // API for wallet History
    private void walletHistoryApiFire() {
        if (!isOnline(this)) {
            return;
        }
        String userId = getUserPrefs().getLoggedInUser().getId();
        WalletHistoryRequestModel wRequestMODEL = new WalletHistoryRequestModel();
        wRequestMODEL.user_id = userId;

        displayProgressBar(false, "");
        getWebRequestHelper().walletHistory(wRequestMODEL, this);
    }

    private void handleWalletHistoryResponse(WebRequest webResponse) {
        WalletHistoryResponseModel responseModel = webResponse.getResponsePojo(WalletHistoryResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            // "0" or an empty balance is shown as 0.00; any other value is shown as the server
            // sent it.
            if (responseModel.getAvailable_balance().equals("0") || responseModel.getAvailable_balance().isEmpty()) {
                tv_current_balance.setText(getString(R.string.cbal) + "0.00");
            } else {
                tv_current_balance.setText(getString(R.string.cbal) + responseModel.getAvailable_balance());
            }

            if (isPayment.equals("true")) {
                // the displayed text carries the balance label as prefix
                if (!tv_current_balance.getText().toString().equals(getString(R.string.cbal) + "0.00")) {
                    bookingPaymentApiFire();
                } else {
                    showCustomToast("Please add money in your wallet.");
                }
            }
        } else
            Log.e("TAG", responseModel.getMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only the presence of the isPayment extra decides what
        // happens.
        if (requestCode == 1) {
            if (data != null && data.hasExtra("isPayment")) {
                isPayment = data.getStringExtra("isPayment");
                if (isPayment.equals("true")) {
                    // The wallet-history handler continues the flow by sending the booking payment
                    // when the balance is not zero.
                    walletHistoryApiFire();
                }
            }
        }
    }

}
