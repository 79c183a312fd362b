package com.sociallogin;

import android.content.Intent;

/**
 * Stand-in for the sign-in library's account data (Facebook/Google SDKs are not served). The
 * account is read from the result Intent of the sign-in screen: extras "id", "email",
 * "first_name" and "last_name".
 */
public class SocialData {
    /** Action of the implicit Intent that the handlers start for a result. */
    public static final String ACTION_SIGN_IN = "com.sociallogin.SIGN_IN";

    private final String id, email, firstName, lastName, loginFrom;

    SocialData(String loginFrom, Intent data) {
        this.loginFrom = loginFrom;
        id = data.getStringExtra("id");
        email = data.getStringExtra("email");
        firstName = data.getStringExtra("first_name");
        lastName = data.getStringExtra("last_name");
    }

    public String getId() {
        return id;
    }

    /** "facebook" or "google". */
    public String getLoginFrom() {
        return loginFrom;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
