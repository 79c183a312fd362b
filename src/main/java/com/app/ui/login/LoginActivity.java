/*
 * Drives the sign-in screen, where a user either types an email or phone number with a password,
 * or signs in through the Facebook or Google handlers held by MyApplication. Both paths end in a
 * web request sent through getWebRequestHelper with this activity as the callback, and
 * onWebRequestResponse routes the reply by request id to the matching handler. A successful reply
 * saves the user through UserPrefs and opens MainActivity as a new task. A failed social login
 * instead opens RegisterActivity with the email and name kept in sData. Both social handlers are
 * logged out during setup and again before each social attempt, so each attempt starts from a
 * signed-out handler.
 */
package com.app.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.SocialRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.app.uitilites.EmojiExcludeFilter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.sociallogin.FacebookLoginHandler;
import com.sociallogin.SocialData;
import com.sociallogin.SocialLoginListener;
import com.sociallogin.SocialPermissionErrorDialog;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppBaseActivity {

    private EditText et_email_address;
    private EditText et_password;
    private TextView tv_forgot_password;
    private LinearLayout cv_facebook;
    private LinearLayout cv_google;
    private TextView tv_create;
    private TextView tv_login;
    private ScrollView scroll_view;
    public static final int EMAIL_MAX_LENGTH = 50;
    public static final int PHONE_MAX_LENGTH = 15;
    public static final InputFilter.LengthFilter EMAIL_FILTER_LENGTH = new InputFilter.LengthFilter(EMAIL_MAX_LENGTH);
    public static final InputFilter.LengthFilter PHONE_FILTER_LENGTH = new InputFilter.LengthFilter(PHONE_MAX_LENGTH);

    private int lastFilterLength = EMAIL_MAX_LENGTH;
    private boolean isEmail = true;

    /**
     * onClick sets isClickType to "FALSE" and sets clickOn to "F" or "G", depending on which
     * social button was tapped.
     */
    String mobileNumber = "", userName = "", isClickType = "";
    String clickOn;


    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_login;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Clears any session left in both social handlers before the screen is used.
        socialLogout();

        scroll_view = this.findViewById(com.R.id.scroll_view);
        et_email_address = this.findViewById(com.R.id.et_email_address);
        et_password = this.findViewById(com.R.id.et_password);
        tv_login = this.findViewById(com.R.id.tv_login);
        tv_forgot_password = this.findViewById(com.R.id.tv_forgot_password);
        cv_facebook = this.findViewById(com.R.id.cv_facebook);
        cv_google = this.findViewById(com.R.id.cv_google);
        tv_create = this.findViewById(com.R.id.tv_create);


        // setFilters replaces the whole filter array, so any length filter declared in the layout
        // is dropped and only the emoji filter remains on these fields.
        et_email_address.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        et_password.setFilters(new InputFilter[]{new EmojiExcludeFilter()});


        tv_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        cv_facebook.setOnClickListener(this);
        cv_google.setOnClickListener(this);

        // tv_create gets no click listener of its own; its link is attached by clickSpan.
        clickSpan();
    }

    /**
     * For each word in link, finds its first occurrence in tv_create's text and attaches a
     * clickable span over it that opens RegisterActivity with no extras. The word is compiled as a
     * regular expression, so a word containing regex metacharacters would need quoting.
     */
    private void clickSpan() {
        String[] link = {"Create"};
        // Span clicks only reach onClick while the TextView uses LinkMovementMethod.
        tv_create.setMovementMethod(LinkMovementMethod.getInstance());
        for (String linkText : link) {
            Matcher matcher = Pattern.compile(linkText).matcher(tv_create.getText().toString());
            if (matcher.find()) {
                // onClick is overridden, so the matched text is never opened as a URL;
                // updateDrawState colours the link and removes the underline.
                URLSpan url = new URLSpan(matcher.group(0)) {
                    public void onClick(View widget) {
                        goToRegisterActivity(null);
                    }

                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(com.R.color.signup_link_color));
                        ds.setUnderlineText(false);
                    }
                };

                Spannable mySpannable = SpannableString.valueOf(tv_create.getText());
                // SPAN_EXCLUSIVE_EXCLUSIVE covers exactly the matched range, so text inserted at
                // either edge is not linked.
                mySpannable.setSpan(url, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


    /**
     * Validates the form in a fixed order and stops at the first failing field, setting an error
     * on it and focusing it. The network request is sent only when every check passes.
     */
    private void callLoginApi() {

        // Returns silently when no validator is available.
        if (getValidate() == null) {
            return;
        }

        String input_address = et_email_address.getText().toString();
        String pass = et_password.getText().toString();


        // Empty input fails first. Input made only of digits is treated as a phone number and must
        // be 10 to 15 digits long, so "98765" gets mobile_length_error. Anything else goes to the
        // email check, including "+919876543210", because the plus sign makes isDigitsOnly false.
        if (TextUtils.isEmpty(input_address)) {
            et_email_address.setError(getString(com.R.string.enteremailmobile));
            et_email_address.requestFocus();
            return;
        } else if (TextUtils.isDigitsOnly(input_address)) {
            if (input_address.length() < 10 || input_address.length() > 15) {
                et_email_address.setError(getResources().getString(com.R.string.mobile_length_error));
                et_email_address.requestFocus();
                return;
            }
        } else if (!getValidate().validEmailAddress(et_email_address)) {
            et_email_address.setError(getString(com.R.string.validemail));
            et_email_address.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(pass)) {
            et_password.setError(getString(com.R.string.enterpass));
            et_password.requestFocus();
            return;
        }

        // isOnline decides whether to continue; nothing is sent while it returns false.
        if (!isOnline(LoginActivity.this)) {
            return;
        }

        if (getWebRequestHelper() != null) {
            LoginRequestModel loginParams = new LoginRequestModel();
            loginParams.identity = input_address;
            loginParams.password = pass;
            loginParams.role = "2";
            // The progress bar shown here is dismissed at the start of onWebRequestResponse.
            displayProgressBar(false);
            getWebRequestHelper().userLogin(loginParams, this);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.R.id.tv_login:
                callLoginApi();
                break;

            case com.R.id.tv_forgot_password:
                goToForgotPasswordActivity(null);
                break;

            // The listener is set before the login call so that the handler's callbacks reach
            // fbLoginListener. Both public_profile and email are requested.
            case com.R.id.cv_facebook:
                socialLogout();
                isClickType = "FALSE";
                clickOn = "F";

                MyApplication.getInstance().getFacebookLoginHandler().setSocialLoginListner(fbLoginListener);
                MyApplication.getInstance().getFacebookLoginHandler().callLoginWithRead(this, Arrays.asList("public_profile", "email"));

                break;

            // Same sequence as the Facebook branch, using gplusLoginListener and the Google
            // handler.
            case com.R.id.cv_google:
                socialLogout();
                isClickType = "FALSE";
                clickOn = "G";
                MyApplication.getInstance().getGplusLoginHandler().setSocialLoginListner(gplusLoginListener);
                MyApplication.getInstance().getGplusLoginHandler().gPlusSignIn(this);

                break;
            default:
                break;
        }
    }

    /**
     * Runs when the Facebook handler reports a permission error. The positive button retries the
     * login asking only for email, and the negative button just closes the dialog.
     */
    private void showFbLoginErrorDialog() {
        SocialPermissionErrorDialog faceBookPermissionErrorDialog = new SocialPermissionErrorDialog();
        faceBookPermissionErrorDialog.setOnClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                switch (id) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        MyApplication.getInstance().getFacebookLoginHandler().setSocialLoginListner(fbLoginListener);
                        MyApplication.getInstance().getFacebookLoginHandler().callLoginWithRead(LoginActivity.this, Arrays.asList("email"));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // The dialog is tagged with its own class name in the fragment manager.
        faceBookPermissionErrorDialog.show(getFm(), faceBookPermissionErrorDialog.getClass().getSimpleName());
    }

    /**
     * Both listeners pass a successful sign-in to callSocialLoginApi, which stores the profile and
     * then sends the request.
     */
    SocialLoginListener fbLoginListener = new SocialLoginListener() {
        @Override
        public void socialLoginSuccess(SocialData socialData) {
            callSocialLoginApi(socialData);
        }

        @Override
        public void fbLoginPermissionError() {
            showFbLoginErrorDialog();
        }

    };

    SocialLoginListener gplusLoginListener = new SocialLoginListener() {
        @Override
        public void socialLoginSuccess(SocialData socialData) {
            callSocialLoginApi(socialData);
        }

        // The permission-error callback is empty, so only successful Google sign-ins lead
        // anywhere.
        @Override
        public void fbLoginPermissionError() {

        }
    };


    /**
     * Builds the social login request from the provider profile. The provider id becomes
     * social_token, first and last name are joined with one space, and mobile and username are
     * sent as empty strings.
     */
    private void callSocialLogin(SocialData socialData) {
        SocialRequestModel socialRequestModel = new SocialRequestModel();
        socialRequestModel.social_token = socialData.getId();
        socialRequestModel.social_type = socialData.getLoginFrom();
        socialRequestModel.email = socialData.getEmail();
        socialRequestModel.mobile = "";
        socialRequestModel.role = "2";
        socialRequestModel.name = socialData.getFirstName() + " " + socialData.getLastName();
        socialRequestModel.username = "";
        displayProgressBar(false);
        getWebRequestHelper().socialLogin(socialRequestModel, this);
    }

    /**
     * After super, forwards the result to whichever handler owns the request code; other codes are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: Google sign-in request
        if (requestCode == 1004) {
            MyApplication.getInstance().getGplusLoginHandler().onActivityResult(data);
        } else if (requestCode == FacebookLoginHandler.fbLoginRequestCode()) {
            MyApplication.getInstance().getFacebookLoginHandler().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The progress bar is dismissed for every reply, including ids this switch does not handle.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_USER_LOGIN:
                handleLoginResponse(webRequest);
                break;
            case WebRequestConstants.ID_SOCIAL_LOGIN:
                handleSocialLoginResponse(webRequest);
                break;
            default:
                break;

        }

    }

    /**
     * A null response pojo returns with no message shown. On success the user is saved before
     * MainActivity starts with "frist_time_comes" set to true. On error the server message is
     * shown and the user stays on this screen.
     */
    private void handleLoginResponse(WebRequest webRequest) {
        final LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {

            //save user details in prefrences
            UserPrefs userPrefs = new UserPrefs(this);
            userPrefs.saveLoggedInUser(responsePojo.getData());


            Bundle bundle = new Bundle();
            bundle.putBoolean("frist_time_comes", true);
            goToDashboardActivity(bundle);


        } else {
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * The email and name are written to sData before the request, so a failed social login can
     * pass them on to registration.
     */
    private void callSocialLoginApi(SocialData socialData) {

        String EmailId = socialData.getEmail();
        String name = socialData.getFirstName() + " " + socialData.getLastName();

        sData.putString("email", EmailId);
        sData.putString("name", name);

        callSocialLogin(socialData);
    }

    /**
     * sData is shared between attempts. Each attempt overwrites the "email" and "name" keys in
     * this one Bundle.
     */
    Bundle sData = new Bundle();

    /**
     * Success follows the same steps as the password login. An error shows no message and opens
     * RegisterActivity with the social profile in sData.
     */
    private void handleSocialLoginResponse(WebRequest webRequest) {
        LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {


            UserPrefs userPrefs = new UserPrefs(this);
            userPrefs.saveLoggedInUser(responsePojo.getData());
            Bundle bundle = new Bundle();
            bundle.putBoolean("frist_time_comes", true);
            goToDashboardActivity(bundle);


        } else {
            goToRegisterActivity(sData);
        }

    }


    /**
     * A null bundle starts the screen with no extras.
     */
    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so Back
        // from MainActivity cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //clear previous activtites
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
    }

    private void goToRegisterVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);

    }

    /**
     * MobileLoginActivity reads "Otp" and "RegisterModel" from the extras passed here.
     */
    private void goToMobileLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, MobileLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);

    }

    private void goToForgotPasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);

    }


    /**
     * Called with null by the "Create" span and with sData after a failed social login. Like the
     * other navigation helpers, it copies optional extras and fades between screens.
     */
    private void goToRegisterActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);

    }


    /**
     * Logs out both the Facebook and Google handlers held by MyApplication.
     */
    private void socialLogout() {
        MyApplication.getInstance().getFacebookLoginHandler().callLogout();
        MyApplication.getInstance().getGplusLoginHandler().callLogout();
    }


}
