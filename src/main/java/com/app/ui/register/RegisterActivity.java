/*
 * Collects sign-up details, checks them one field at a time, and sends a single registration
 * request. A successful reply logs the user in and opens the dashboard as a fresh task.
 * initializeComponent binds the views and routes clicks on the sign-up button, gender field and
 * birth-date field through onClick. callRegister shows a progress bar before handing the request
 * to the web helper. onWebRequestResponse hides the bar and passes ID_REGISTER replies to
 * handleRegisterResponse. onStart can prefill and lock the email and name fields from intent
 * extras.
 */
package com.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.preferences.UserPrefs;
import com.app.ui.dialogs.GenderDilog;
import com.app.ui.dialogs.SetDateFromCalendar;
import com.app.ui.main.dashboard.MainActivity;
import com.app.uitilites.EmojiExcludeFilter;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AppBaseActivity implements PermissionHelperNew.OnSpecificPermissionGranted {
    private EditText et_full_name, et_email_address, et_mobile_number, et_gender, et_dob, et_password, et_user_name;
    private TextView tv_sign_up, tv_create;
    private LinearLayout cv_facebook, cv_google;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_full_name = findViewById(R.id.et_full_name);
        et_email_address = findViewById(R.id.et_email_address);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_gender = findViewById(R.id.et_gender);
        et_dob = findViewById(R.id.et_dob);
        et_password = findViewById(R.id.et_password);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        cv_facebook = findViewById(R.id.cv_facebook);
        cv_google = findViewById(R.id.cv_google);
        tv_create = findViewById(R.id.tv_create);
        // Only the free-typed fields get the emoji filter; gender and birth date are filled
        // through the click handlers in onClick instead.
        et_full_name.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        et_email_address.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        et_mobile_number.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        et_password.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        tv_sign_up.setOnClickListener(this);
        et_gender.setOnClickListener(this);
        et_dob.setOnClickListener(this);
        clickSpan();
    }

    /**
     * Finds the first "Login" in the current tv_create text and builds a URLSpan over it. The
     * span's click calls onBackPressed instead of opening a browser, and it draws in
     * signup_link_color with no underline. LinkMovementMethod is set first so a TextView can
     * deliver clicks to spans.
     */
    private void clickSpan() {
        tv_create.setMovementMethod(LinkMovementMethod.getInstance());

        String text = tv_create.getText().toString();
        Pattern pattern = Pattern.compile("Login");
        Matcher matcher = pattern.matcher(text);

        // When the text contains no "Login", no span is built.
        if (matcher.find()) {
            URLSpan span = new URLSpan(matcher.group(0)) {
                // default implementation opens the browser
                @Override
                public void onClick(View widget) {
                    onBackPressed();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.signup_link_color));
                    ds.setUnderlineText(false);
                }
            };


            SpannableString spannableString = SpannableString.valueOf(tv_create.getText());
            // The span covers matcher.start() to matcher.end(), so a match starting at index 25
            // covers 25 to 30. With EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays
            // outside it.
            spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_sign_up) {
            callRegister();
        } else if (id == R.id.et_gender) {
            selectGender();
        } else if (id == R.id.et_dob) {
            SetDateFromCalendar dateFromCalendar = new SetDateFromCalendar(this);
            dateFromCalendar.SetCalenderToTextbox(et_dob, 0);
        }
    }

    /**
     * The dialog is shown first and then given the current value, so reopening it preselects the
     * earlier choice. The done callback copies the dialog's value into the field and dismisses it.
     */
    private void selectGender() {
        GenderDilog genderDilog = new GenderDilog(this);
        genderDilog.show();
        // Preselection happens only when the field already holds text; the value is trimmed before
        // it is passed.
        if (!et_gender.getText().toString().equalsIgnoreCase("")) {
            genderDilog.setPreSelectedValue(et_gender.getText().toString().trim());
        }
        genderDilog.setOnDoneButton(new GenderDilog.GenderCallback() {
            @Override
            public void onclick() {
                et_gender.setText(genderDilog.getVelue());
                genderDilog.dismiss();
            }
        });
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK together with NEW_TASK empties the current task before MainActivity starts,
        // so Back from the dashboard cannot return to this sign-up screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                 Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                 Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Every field is trimmed, then checked in a fixed order: name, email, mobile, gender, birth
     * date, password. The first failure shows its message and stops, so only one error appears per
     * tap. The request is sent only when all checks pass.
     */
    private void callRegister() {
        String email = et_email_address.getText().toString().trim();
        String mobileNo = et_mobile_number.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String full_name = et_full_name.getText().toString().trim();
        String gender = et_gender.getText().toString().trim();
        String dob = et_dob.getText().toString().trim();

        if (full_name.isEmpty()) {
            showErrorMsg("Please enter your full name.");
            return;
        } else if (email.isEmpty()) {
            showErrorMsg(getString(R.string.enteremail));
            return;
        } else {
            // On a failed check this method returns with no message of its own.
            if (!getValidate().validEmailAddress(et_email_address)) {
                return;
            }
        }
        if (mobileNo.isEmpty()) {
            showErrorMsg(getString(R.string.entermobile));
            return;
        } else if (mobileNo.length() < 10 || mobileNo.length() > 15) {
            et_mobile_number.setError(getResources().getString(R.string.mobile_length_error));
            et_mobile_number.requestFocus();
            return;
        } else if (gender.isEmpty()) {
            showErrorMsg(getString(R.string.selectgender));
            return;
        } else if (dob.isEmpty()) {
            showErrorMsg(getString(R.string.selectdob));
            return;
        }

        if (password.isEmpty()) {
            showErrorMsg(getString(R.string.enterpassword));
            return;
        } else if (password.length() < 6) {
            showErrorMsg(getResources().getString(R.string.password_length_error));
            return;
        }
        RegisterRequestModel registerRequestModel = new RegisterRequestModel();
        // role is a fixed value and username is always sent empty; the other fields come straight
        // from the trimmed inputs.
        registerRequestModel.role = "2";
        registerRequestModel.full_name = full_name;
        registerRequestModel.username = "";
        registerRequestModel.phone = mobileNo;
        registerRequestModel.email = email;
        registerRequestModel.gender = gender;
        registerRequestModel.dob = dob;
        registerRequestModel.password = password;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userRegister(registerRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest mWebRequest) {
        // Dismissed before the id switch so the bar hides for every response, not just ID_REGISTER.
        dismissProgressBar();
        super.onWebRequestResponse(mWebRequest);
        switch (mWebRequest.getWebRequestId()) {
            // user registration request
            case WebRequestConstants.ID_REGISTER:
                handleRegisterResponse(mWebRequest);
                break;
        }
    }

    /**
     * A reply that cannot be parsed into LoginResponseModel returns silently, leaving the user on
     * this screen with no message. On success the returned user data is saved before navigating,
     * so the dashboard starts already logged in.
     */
    private void handleRegisterResponse(WebRequest mWebRequest) {
        LoginResponseModel responseModel = mWebRequest.getResponsePojo(LoginResponseModel.class);
                if (responseModel == null)
                    return;
                if (!responseModel.isError()) {
                    UserPrefs userPrefs = new UserPrefs(this);
                    userPrefs.saveLoggedInUser(responseModel.getData());
                    Bundle bundle=new Bundle();
                    // The key is spelled "frist_time_comes"; any reader of this extra must use the
                    // same spelling.
                    bundle.putBoolean("frist_time_comes",true);
                    goToDashboardActivity(bundle);
                } else {
                    showErrorMsg(responseModel.getMessage());
                }
    }

    private void goToRegisterVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    public void onPermissionGranted(boolean accepted, boolean permanentlyDenied, String permissionAtRequestCode, int requestCode) {
        if (requestCode == 1229) {
            if (accepted) {
                callRegister();
            } else if (permanentlyDenied) {
                PermissionHelperNew.showNeverAskAlert(RegisterActivity.this, true, requestCode);
            } else {
                PermissionHelperNew.showSpecificDenyAlert(RegisterActivity.this, permissionAtRequestCode, requestCode, true);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String email = bundle.getString("email");
            String name = bundle.getString("name");
            if (email != null && !email.isEmpty()) {
                et_email_address.setText(email);
                et_email_address.setEnabled(false);
            } else {
                et_email_address.setText("");
                et_email_address.setEnabled(true);
            }
            // The name is locked whenever any extras bundle exists, even if "name" is absent; in
            // that case setText gets null and the field shows empty.
            et_full_name.setText(name);
            et_full_name.setEnabled(false);
            et_mobile_number.requestFocus();
        }
    }
}
