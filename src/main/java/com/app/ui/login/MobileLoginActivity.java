/*
 * Shows an OTP entry screen with a one-minute resend countdown. startCounter disables the resend
 * label and shows a mm:ss countdown; when the timer finishes, the label is enabled again. onResume
 * starts the inherited SMS listener, and onOTPReceived copies six characters of an incoming
 * message into the OtpView when they are all digits. onDestroy cancels the timer and unregisters
 * the SMS receiver. Replies go to the base class first and are then routed by request id.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.appbase.AppBaseActivity;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.MainActivity;
import com.customviews.OtpView;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class MobileLoginActivity extends AppBaseActivity {

    OtpView otp_view;
    TextView tv_resend;
    TextView tv_verify_mobile;
    CountDownTimer countDownTimer;



    /**
     * Returns "" when the intent has no extras, but Bundle.getString returns null when extras
     * exist without an "Otp" key.
     */
    private String getOtp() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("Otp");
        }
        return "";
    }

    private String getLoginModel() {
        Bundle bundle = getIntent().getExtras();
        return bundle.getString("RegisterModel");
    }



    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_mobile_login;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        otp_view = findViewById(com.R.id.otp_view);
        tv_resend = findViewById(com.R.id.tv_resend);
        tv_verify_mobile = findViewById(com.R.id.tv_verify_mobile);

        // startCounter clears this resend listener straight away, so resend only becomes clickable
        // again in onFinish.
        tv_resend.setOnClickListener(this);
        tv_verify_mobile.setOnClickListener(this);

        //1 min timer initialize

        startCounter(60_000);

        if (isValidString(getOtp())) {

        }




    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case com.R.id.tv_resend:
                callResendOtp();
                break;
            case com.R.id.tv_verify_mobile:
                callVerifyOtp();
                break;
            default:
                break;

        }
    }

    private void callVerifyOtp() {
        String enteredOtp = otp_view.getOTP();

        // The code must be non-null and non-blank, and its trimmed length must equal
        // OtpView.LENGTH.
        if (enteredOtp == null || enteredOtp.trim().isEmpty() || enteredOtp.trim().length() != OtpView.LENGTH) {
            showErrorMsg("Please enter valid otp.");
            return;
        }


    }

    private void callResendOtp() {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_RESEND_OTP:
                handleResendOtpResponse(webRequest);
                break;
            case WebRequestConstants.ID_USER_LOGIN:
                handleLoginResponse(webRequest);
                break;

            default:
                break;

        }
    }

    private void handleResendOtpResponse(WebRequest webRequest) {

    }

    private void handleLoginResponse(WebRequest webRequest) {

    }


    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
    }

    /**
     * Shows the starting time before the first tick. For example, 60000 gives minutes 1 and
     * seconds (60000 - 60000) / 1000 = 0, shown as "01:00"; 90000 gives "01:30".
     */
    public void startCounter(long time_in_milli) {
        long minutes = time_in_milli / 60000;
        long seconds = (time_in_milli - (60 * minutes) * 1000) / 1000;

        tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(0.5f);


        // Ticks once per second. Each tick disables resend again and redraws the time from
        // millisUntilFinished.
        countDownTimer = new CountDownTimer(time_in_milli, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {
                // Stops the callbacks from touching views once the activity is finishing.
                if (isFinishing())
                    return;

                tv_resend.setOnClickListener(null);
                tv_resend.setAlpha(0.5f);

                long mins = millisUntilFinished / 60000;
                long secs = (millisUntilFinished - (60 * mins) * 1000) / 1000;
                tv_resend.setText(String.format("%02d:%02d", mins, secs));

            }

            @Override
            public void onFinish() {
                if (isFinishing())
                    return;

                // Re-enables resend at full opacity when the countdown ends.
                tv_resend.setText("Resend code");
                tv_resend.setOnClickListener(MobileLoginActivity.this);
                tv_resend.setAlpha(1);
            }
        }.start();
    }



    @Override
    protected void onResume() {
        super.onResume();
        startSMSListener();

    }





    @Override
    public void onOTPReceived(String message) {
        // Takes the characters at indices 4 to 9. The message must be at least 10 characters long,
        // or substring throws. The OtpView is filled only when all six characters are digits.
        String parseOtp = message.substring(4, 10);
        MyApplication.getInstance().printLog("parseOtp: ", parseOtp);

        if (TextUtils.isDigitsOnly(parseOtp)) {
            otp_view.setOTP(parseOtp);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops callbacks after destroy, and the SMS receiver is unregistered
        // from LocalBroadcastManager.
        if (countDownTimer != null) countDownTimer.cancel();
        if (getSmsReceiver() != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(getSmsReceiver());
        }
    }
}
