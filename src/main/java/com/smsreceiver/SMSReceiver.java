package com.smsreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the retrieved SMS as a local broadcast (LocalBroadcastManager) with action ACTION:
 * EXTRA_MESSAGE carries the whole SMS text; without it, EXTRA_TIMEOUT=true reports that the wait
 * for the SMS ran out, and anything else is an error described by EXTRA_ERROR.
 */
public class SMSReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.smsreceiver.SMS_RETRIEVED";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TIMEOUT = "timeout";
    public static final String EXTRA_ERROR = "error";

    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (otpListener == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (message != null) {
            otpListener.onOTPReceived(message);
        } else if (intent.getBooleanExtra(EXTRA_TIMEOUT, false)) {
            otpListener.onOTPTimeOut();
        } else {
            otpListener.onOTPReceivedError(intent.getStringExtra(EXTRA_ERROR));
        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String message);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }
}
