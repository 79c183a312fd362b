/*
 * Carries only an email for a password reset request.
 */
package com.app.model.webrequestmodel;

public class ForgotPasswordRequestModel extends AppBaseRequestModel {
    public String email;
}
