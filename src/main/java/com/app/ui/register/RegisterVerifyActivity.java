/*
 * Shows a code-entry screen with a one-minute countdown that keeps the resend link disabled until
 * it reaches zero. onResume starts the SMS listener, and onOTPReceived copies a six-character
 * all-digit slice of an incoming message into the OtpView. The verify link checks the length of
 * the entered code. onWebRequestResponse hides the progress bar and routes verify and resend
 * replies by request id. onDestroy cancels the timer and unregisters the SMS receiver so neither
 * outlives the screen.
 */
package com.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.MainActivity;
import com.customviews.OtpView;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class RegisterVerifyActivity extends AppBaseActivity {
    OtpView otp_view;
    TextView tv_resend,tv_verify_mobile;
    CountDownTimer countDownTimer;

    /**
     * Returns the "Otp" extra, or an empty string when the intent carries no extras at all.
     */
    private String getOtp(){
        if(getIntent().getExtras()!=null){
            return getIntent().getExtras().getString("Otp");
        }
        return "";
    }
    private RegisterRequestModel getRegisterRequestModel(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            Gson gson=new Gson();
            return gson.fromJson(bundle.getString("RegisterModel"), RegisterRequestModel.class);
        }
        return null;
    }
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        otp_view=findViewById(R.id.otp_view);
        tv_resend=findViewById(R.id.tv_resend);
        tv_verify_mobile=findViewById(R.id.tv_verify_mobile);
        tv_resend.setOnClickListener(this);
        tv_verify_mobile.setOnClickListener(this);
        // The listener set on tv_resend above is removed again inside startCounter, so resend
        // stays disabled for the first 60000 ms.
        startCounter(1*60*1000);
        if(isValidString(getOtp())){
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_resend) {
            callResendOtp();
        } else if (id == R.id.tv_verify_mobile) {
            callVerifyOtp();
        }
    }
    private void callVerifyOtp(){
        String strOtp=otp_view.getOTP();
        // Rejects a null code, a blank code, or one whose trimmed length differs from
        // OtpView.LENGTH.
        if(strOtp==null||strOtp.trim().isEmpty()||strOtp.trim().length()!=OtpView.LENGTH) {
            showErrorMsg("Please enter valid otp.");
        }
    }
    private void callResendOtp(){
    }
    @Override
    public void onWebRequestResponse(WebRequest mWebRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(mWebRequest);
        switch (mWebRequest.getWebRequestId()) {
            // verify otp request
            case WebRequestConstants.ID_VERIFY_OTP:
                handleVerifyOtpResponse(mWebRequest);
                break;
            // resend otp request
            case WebRequestConstants.ID_RESEND_OTP:
                handleResendOtpResponse(mWebRequest);
                break;
        }
    }
    private void handleVerifyOtpResponse(WebRequest mWebRequest) {
    }
    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                 Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                 Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    private void handleResendOtpResponse(WebRequest mWebRequest) {
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_verify;
    }
    /**
     * Shows the full starting time right away, because CountDownTimer's first onTick comes only
     * after start. Ticks arrive about every 1000 ms.
     */
    public void startCounter(long mills){
        long minutes = (mills / 1000) / 60;
        // Seconds are what remains after whole minutes. For 60000 ms that gives 60 seconds and 1
        // minute, so 0 remain and the text is "01:00".
        long seconds = (mills / 1000) - (60 * minutes);
        tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(0.5f);
        countDownTimer = new CountDownTimer(mills, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer is cancelled in onDestroy; each callback still checks isFinishing
                // before touching views.
                if(isFinishing())return;
                tv_resend.setOnClickListener(null);
                tv_resend.setAlpha(0.5f);
                // For 45300 ms left, integer division gives 45 seconds and 0 minutes, so the text
                // reads "00:45".
                long minutes = (millisUntilFinished / 1000) / 60;
                long seconds = (millisUntilFinished / 1000) - (60 * minutes);
                tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                if(isFinishing())return;
                tv_resend.setText("Resend code");
                // Only here is the click listener restored and full opacity returned, so resend
                // becomes tappable once the countdown ends.
                tv_resend.setOnClickListener(RegisterVerifyActivity.this);
                tv_resend.setAlpha(1.0f);
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the listener restarts each time the screen returns to the
        // foreground.
        startSMSListener();
    }

    @Override
    public void onOTPReceived(String message) {
        // Takes the six characters at indices 4 to 9. The message must be at least 10 characters
        // long, or substring throws.
        String parseOtp=message.substring(4,10);
        MyApplication.getInstance().printLog("parseOtp: ",parseOtp);
        // A slice containing any non-digit is dropped, leaving the OtpView unchanged.
        if(TextUtils.isDigitsOnly(parseOtp)){
            otp_view.setOTP(parseOtp);
        }

    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls. The SMS receiver is removed only
        // when the base class reports one exists.
        if(countDownTimer!=null) countDownTimer.cancel();
        if(getSmsReceiver()!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(getSmsReceiver());
        }
    }
}
