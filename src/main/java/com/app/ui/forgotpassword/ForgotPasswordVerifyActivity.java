/*
 * Screen for the second reset step, where the user enters an OTP and a new password for the
 * account passed in the "mobileno" extra. On start it shows that identifier and begins a 60-second
 * countdown that keeps the resend link dimmed and inert until it ends. Verify checks the OTP
 * length, then both password fields, the password format and that the two match. It then builds a
 * verify request carrying device id, device type and notification token. An SMS listener is
 * started on every resume, and onOTPReceived fills the OTP view from the message text. onDestroy
 * cancels the timer and unregisters the SMS receiver.
 */
package com.app.ui.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ForgotPasswordVerifyRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.MainActivity;
import com.customviews.OtpView;
import com.fcm.NotificationPrefs;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceUtil;

import java.util.regex.Pattern;

public class ForgotPasswordVerifyActivity extends AppBaseActivity {

    EditText et_cnfrm_password;

    TextView tv_mobile_number;
    OtpView otp_view;
    TextView tv_resend;
    EditText et_password;
    TextView tv_verify;
    CountDownTimer countDownTimer;


    /**
     * Returns the "mobileno" extra, or an empty string when there are no extras or no such key, so
     * callers never get null.
     */
    private String getMobileNumber() {
        String email = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString("mobileno", "");
        }
        return email;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forgot_password_verify;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        otp_view = findViewById(R.id.otp_view);
        tv_resend = findViewById(R.id.tv_resend);
        et_password = findViewById(R.id.et_password);
        et_cnfrm_password = findViewById(R.id.et_cnfrm_password);
        tv_verify = findViewById(R.id.tv_verify);


        tv_resend.setOnClickListener(this);
        tv_verify.setOnClickListener(this);

        // 60 * 1000 = 60000 ms, so the label first reads "01:00".
        long millis = 60 * 1000;
        startCounter(millis);
        tv_mobile_number.setText(getMobileNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_resend:
                callForgotPassword();
                break;
            case R.id.tv_verify:
                callForgotPasswordVerify();
                break;

        }
    }

    /**
     * Converts millis to a mm:ss label, e.g. 75000 ms gives minutes 1, seconds 75 - 60 = 15,
     * "01:15". The resend link is detached and dimmed until onFinish reattaches it.
     */
    public void startCounter(final long millis) {
        final long minutes = (millis / 1000) / 60;
        final long seconds = (millis / 1000) - (minutes * 60);

        tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
        tv_resend.setOnClickListener(null);

        // Reset view.
        tv_resend.setAlpha(0.5F);

        // Ticks every 1000 ms. The timer is cancelled in onDestroy; each callback still checks
        // isFinishing() before touching views.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) return;

                // Re-detached on every tick so the link stays inert for the whole countdown.
                tv_resend.setOnClickListener(null);
                tv_resend.setAlpha(0.5F);

                // Integer division truncates, e.g. 59400 ms gives 59 seconds, shown as "00:59".
                long minutes = (millisUntilFinished / 1000) / 60;
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);

                tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
            }

            public void onFinish() {
                if (isFinishing()) return;

                tv_resend.setText("Resend code");
                // Reattaching the activity as listener is what re-enables resend; onClick then
                // routes it to callForgotPassword.
                tv_resend.setOnClickListener(ForgotPasswordVerifyActivity.this);

                // Reset view.
                tv_resend.setAlpha(1.0F);
            }
        }.start();
    }

    private void callForgotPassword() {

        // Only checks that an identifier was passed in; an empty one shows an error.
        String mobile_number = getMobileNumber();

        if (mobile_number.isEmpty()) {
            showErrorMsg("Please enter mobile number/email.");
            return;
        }
    }

    private void callForgotPasswordVerify() {
        String otp = otp_view.getOTP();
        // The trimmed OTP must be exactly OtpView.LENGTH characters; null or blank input is
        // rejected.
        if (otp == null || otp.trim().isEmpty() || otp.trim().length() != OtpView.LENGTH) {
            showErrorMsg("Please enter valid otp.");
            return;
        }

        // New Password
        String password = et_password.getText().toString();

        if (password.isEmpty()) {
            showErrorMsg("Please enter password.");
            return;
        }

        // Confirm Password
        String confirm_password = et_cnfrm_password.getText().toString();
        if (confirm_password.isEmpty()) {
            showErrorMsg("Please re-enter password.");
            return;
        }

        // check password valid or not
        if (!Pattern.matches("[^\\s]{6,15}", password)) {
            showErrorMsg("Password should be 6-15 characters long");
            return;
        }

        if (!password.equals(confirm_password)) {
            showErrorMsg("Password is not match");
            return;
        }

        String mobile_number = getMobileNumber();

        if (mobile_number.isEmpty()) {
            showErrorMsg("Please enter mobile number/email.");
            return;
        }

        ForgotPasswordVerifyRequestModel forgotPasswordVerifyRequestModel = new ForgotPasswordVerifyRequestModel();
        // The identifier from the intent extra is sent as username, with the device id, the fixed
        // type "android" and the stored notification token.
        forgotPasswordVerifyRequestModel.username = mobile_number;
        forgotPasswordVerifyRequestModel.otp = otp;
        forgotPasswordVerifyRequestModel.password = password;
        forgotPasswordVerifyRequestModel.device_id = DeviceUtil.getUniqueDeviceId();
        forgotPasswordVerifyRequestModel.devicetype = "android";
        forgotPasswordVerifyRequestModel.devicetoken = NotificationPrefs.getInstance(this).getNotificationToken();
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // The progress bar is dismissed before the base class and the id-based dispatch see the
        // response.
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_FORGOT_PASSWORD:
                handleForgotPasswordResponse(webRequest);
                break;
            case WebRequestConstants.ID_FORGOT_PASSWORD_VERIFY:
                handleForgotPasswordVerifyResponse(webRequest);
                break;
        }
    }

    private void handleForgotPasswordResponse(WebRequest webRequest) {
    }

    private void handleForgotPasswordVerifyResponse(WebRequest webRequest) {
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK with NEW_TASK clears the current task, making MainActivity the root, so back
        // cannot return to this screen.
        intent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on each resume, so the listener is active again after the screen returns to
        // the foreground.
        startSMSListener();
    }

    @Override
    public void onOTPReceived(String message) {
        // Takes the six characters at indexes 4 to 9, e.g. "OTP 123456 code" gives "123456". A
        // message shorter than 10 characters makes substring throw.
        String parseOtp = message.substring(4, 10);
        MyApplication.getInstance().printLog("parseOtp: ", parseOtp);

        // Text that is not all digits is logged but does not reach the OTP view.
        if (TextUtils.isDigitsOnly(parseOtp)) {
            otp_view.setOTP(parseOtp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching views after the activity is destroyed; the SMS
        // receiver is unregistered only if one exists.
        if (countDownTimer != null) countDownTimer.cancel();

        if (getSmsReceiver() != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(getSmsReceiver());
    }
}
