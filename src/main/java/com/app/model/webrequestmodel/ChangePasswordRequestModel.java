/*
 * Carries a user id with the old and new password.
 */
package com.app.model.webrequestmodel;

public class ChangePasswordRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String old_password;
    public String password;
}
