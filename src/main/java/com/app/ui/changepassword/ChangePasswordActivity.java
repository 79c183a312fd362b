/*
 * Screen where the logged-in user changes their password. The three fields are checked, then a
 * change request is sent with the stored user's id. A successful change is followed by a
 * session-out request, and a successful session-out calls callLogout. Both replies arrive in
 * onWebRequestResponse, which hides the progress bar and routes each reply by its request id.
 */
package com.app.ui.changepassword;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ChangePasswordRequestModel;
import com.app.model.webrequestmodel.LogoutRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class ChangePasswordActivity extends AppBaseActivity {

    /**
     * Bound in initializeComponent; they are null before it runs.
     */
    EditText etOldPass, etNewPass, etConfirmPass;
    ImageView iv_back;
    TextView tvSubmit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_changepassword;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        etOldPass = findViewById(R.id.et_opass);
        etNewPass = findViewById(R.id.et_pass);
        etConfirmPass = findViewById(R.id.et_cpass);

        iv_back = findViewById(R.id.iv_back);
        tvSubmit = findViewById(R.id.tv_submit);
        //setOnClickListener

        tvSubmit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_submit:
                if (isValidation())
                    callChangePassword();

                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure, which puts the error on that field and
     * returns false; every value is trimmed. For example, old "abc123", new "abcdef" and confirm
     * "abcdeg" pass every length check and fail only the final equality check, on the confirm
     * field.
     */
    private boolean isValidation() {
        if (etOldPass.getText().toString().trim().isEmpty()) {
            etOldPass.setError(getString(R.string.enteroldpassword));
            return false;
        } else if (etOldPass.getText().toString().trim().length() < 6) {
            etOldPass.setError(getString(R.string.passwordmustbein6characters));
            return false;
        } else if (etNewPass.getText().toString().trim().isEmpty()) {
            etNewPass.setError(getString(R.string.enternewpassword));
            return false;
        } else if (etNewPass.getText().toString().trim().length() < 6) {
            etNewPass.setError(getString(R.string.newpasslength));
            return false;
        } else if (etConfirmPass.getText().toString().trim().isEmpty()) {
            etConfirmPass.setError(getString(R.string.enterconfimpass));
            return false;
        } else if (etConfirmPass.getText().toString().trim().length() < 6) {
            etConfirmPass.setError("Confirm password must be in 6 characters.");
            return false;
        } else if (!etConfirmPass.getText().toString().trim().equals(etNewPass.getText().toString().trim())) {
            etConfirmPass.setError("Your confirm password must be same as your new password.");
            return false;
        }
        return true;
    }

    private void callChangePassword() {
        // When offline, nothing is sent and no progress bar is shown.
        if (!isOnline(this)) {
            return;
        }
        // This needs a logged-in user in prefs, since the id comes from the stored user.
        String id = getUserPrefs().getLoggedInUser().getId();
        String old_password=etOldPass.getText().toString().trim();
        String password = etNewPass.getText().toString().trim();
        ChangePasswordRequestModel changePasswordRequestModel = new ChangePasswordRequestModel();
        changePasswordRequestModel.user_id=id;
        changePasswordRequestModel.old_password=old_password;
        changePasswordRequestModel.password = password;

        // The bar stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false);
        getWebRequestHelper().changePassword(changePasswordRequestModel,this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The bar is hidden before the switch, so every reply hides it, including replies whose id
        // matches neither case.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // Any other response just dismisses the progress bar.
            case WebRequestConstants.ID_CHANGEPASS:
                handleResponse(webRequest);
                break;
            case WebRequestConstants.ID_LOGOUT:
                handleLogOutResponse(webRequest);
        }
    }

    private void handleResponse(WebRequest webRequest) {
        // An unparsable reply returns silently, leaving the user on the screen with no message.
        LoginResponseModel loginResponseModel = webRequest.getResponsePojo(LoginResponseModel.class);
        if (loginResponseModel == null) {
            return;
        }
        if (!loginResponseModel.isError()) {
            showCustomToast(loginResponseModel.getMessage());
            // The server message is shown, and then the session-out request starts; the user is
            // only logged out when that second reply succeeds.
            callSessionOut();

        } else {
            showErrorMsg(loginResponseModel.getMessage());
        }
    }


    private void callSessionOut() {
        // Does nothing when offline or when there is no request helper; in that case the password
        // is already changed but callLogout is never reached.
        if (!isOnline(this)) {
            return;
        }
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            String id = getUserPrefs().getLoggedInUser().getId();
            LogoutRequestModel model = new LogoutRequestModel();
            model.user_id = id;
            displayProgressBar(false);
            getWebRequestHelper().sessionOutFire(model, this);
        }

    }

    private void handleLogOutResponse(WebRequest webRequest) {
        LoginResponseModel loginResponseModel = webRequest.getResponsePojo(LoginResponseModel.class);
        if (loginResponseModel == null) {
            return;
        }
        // An error reply leaves the user logged in on this screen, with no message shown.
        if (!loginResponseModel.isError()) {
            callLogout();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
