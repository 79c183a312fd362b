package com.app.model.webrequestmodel;

/**
 * Resets the password with the OTP sent to username (e-mail or mobile).
 */
public class ForgotPasswordVerifyRequestModel extends AppBaseRequestModel {
    public String username;
    public String otp;
    public String password;
    public String device_id;
    public String devicetype;
    public String devicetoken;
}
