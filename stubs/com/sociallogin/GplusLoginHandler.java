package com.sociallogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google sign-in (the SDK is not served). gPlusSignIn starts the implicit Intent
 * SocialData.ACTION_SIGN_IN (extra "login_from" = "google") for result code 1004; the host gives
 * back an Intent with "id", "email", "first_name" and "last_name", which the caller passes to
 * onActivityResult. No Intent (cancelled) or no "id" signs nobody in.
 */
public class GplusLoginHandler {
    public static final int RC_SIGN_IN = 1004;
    private SocialLoginListener socialLoginListener;
    private SocialData account;

    public GplusLoginHandler(Context context) {
    }

    public void setSocialLoginListner(SocialLoginListener socialLoginListener) {
        this.socialLoginListener = socialLoginListener;
    }

    public void gPlusSignIn(Activity activity) {
        activity.startActivityForResult(new Intent(SocialData.ACTION_SIGN_IN).putExtra("login_from", "google"), RC_SIGN_IN);
    }

    public void onActivityResult(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return;
        }
        account = new SocialData("google", data);
        socialLoginListener.socialLoginSuccess(account);
    }

    public void callLogout() {
        account = null;
    }
}
