/*
 * Carries identity, password and role strings for a login request.
 */
package com.app.model.webrequestmodel;

public class LoginRequestModel extends AppBaseRequestModel {
    public String identity;
    public String password;
    public String role;
}
