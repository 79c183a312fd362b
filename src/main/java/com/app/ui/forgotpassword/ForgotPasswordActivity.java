/*
 * Screen where the user asks for a password reset by email. The back icon and the submit button
 * both go to onClick, which the activity handles. Submit checks the connection, then checks the
 * field is non-empty and holds a valid email. It then sends a forgot-password request with the
 * activity as callback and shows a progress bar. The reply comes back through
 * onWebRequestResponse, which parses it as a LoginResponseModel. On success it shows the message
 * as a toast and closes the screen. On error it shows the message.
 */
package com.app.ui.forgotpassword;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class ForgotPasswordActivity extends AppBaseActivity {
    public static final int PHONE_MAX_LENGTH = 15;
    public static final int EMAIL_MAX_LENGTH = 50;
    /**
     * Length filters capping input at 50 characters for email and 15 for phone numbers.
     */
    public static final InputFilter.LengthFilter EMAIL_FILTER_LENGTH = new InputFilter.LengthFilter(EMAIL_MAX_LENGTH);
    public static final InputFilter.LengthFilter PHONE_FILTER_LENGTH = new InputFilter.LengthFilter(PHONE_MAX_LENGTH);
    private int lastFilterLength = EMAIL_MAX_LENGTH;
    EditText et_mobile_number;
    TextView tv_submit;
    private boolean isEmail = false;
    private ImageView iv_back;
    private TextView tv_header_name;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_back = findViewById(R.id.iv_back);
        tv_header_name = findViewById(R.id.tv_header_name);
        tv_header_name.setText(R.string.forgotpassword);

        et_mobile_number = findViewById(R.id.et_mobile_number);
        tv_submit = findViewById(R.id.tv_submit);

        // Both views share this activity as listener; onClick tells them apart by view id.
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade animation pair, applied on every back navigation including the one after a
        // successful reset.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                callForgotPassword();
                break;
        }
    }

    private void callForgotPassword() {
        // Stops here when isOnline reports no connection.
        if (!isOnline(ForgotPasswordActivity.this)) return;

        String mobile_number = et_mobile_number.getText().toString().trim();

        // The text is trimmed first, so a field holding only spaces is treated as empty.
        if (mobile_number.isEmpty()) {
            et_mobile_number.setError(getString(R.string.emailusername));
            et_mobile_number.requestFocus();
            return;
        }

        // The validator receives the EditText itself rather than the trimmed string.
        if (!getValidate().validEmailAddress(et_mobile_number)) {
            et_mobile_number.setError(getString(R.string.validemail));
            et_mobile_number.requestFocus();
            return;
        }



        ForgotPasswordRequestModel forgotPasswordRequestModel = new ForgotPasswordRequestModel();
        // The trimmed input goes into the email field of the request.
        forgotPasswordRequestModel.email = mobile_number;

        // The progress bar shown here is dismissed at the start of onWebRequestResponse.
        displayProgressBar(false);
        getWebRequestHelper().forgotPassword(forgotPasswordRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // Only ID_FORGOT_PASSWORD is handled here; responses with any other id are ignored.
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_FORGOT_PASSWORD:
                handleForgotPasswordResponse(webRequest);
                break;
        }
    }

    private void handleForgotPasswordResponse(WebRequest webRequest) {
        final LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        // A response that cannot be parsed is dropped; only the progress bar has been dismissed by
        // then.
        if (responsePojo == null) return;

        if (!responsePojo.isError()) {
            showCustomToast(responsePojo.getMessage());
            onBackPressed();
        } else {
            showErrorMsg(responsePojo.getMessage());
        }
    }
}
