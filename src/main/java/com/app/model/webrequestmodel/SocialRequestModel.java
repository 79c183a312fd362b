package com.app.model.webrequestmodel;

/**
 * Social log-in (id 30): the provider's user id and name, plus the e-mail it gave.
 */
public class SocialRequestModel extends AppBaseRequestModel {
    public String social_token;
    public String social_type;
    public String email;
    public String mobile;
    public String role;
    public String name;
    public String username;
}
