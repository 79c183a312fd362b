package com.sociallogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook login (the SDK is not served). callLoginWithRead starts the implicit
 * Intent SocialData.ACTION_SIGN_IN (extras "login_from" = "facebook" and "permissions" = the
 * requested list) for result code fbLoginRequestCode(). The host gives back, with RESULT_OK, an
 * Intent with "id", "email", "first_name", "last_name" and the granted "permissions" (a string
 * list); without "email" among them the listener hears fbLoginPermissionError.
 */
public class FacebookLoginHandler {
    private SocialLoginListener socialLoginListener;
    private SocialData account;

    public FacebookLoginHandler(Context context) {
    }

    /** The Facebook SDK's login request code (0xface). */
    public static int fbLoginRequestCode() {
        return 0xface;
    }

    public void setSocialLoginListner(SocialLoginListener socialLoginListener) {
        this.socialLoginListener = socialLoginListener;
    }

    public void callLoginWithRead(Activity activity, List<String> permissions) {
        Intent intent = new Intent(SocialData.ACTION_SIGN_IN).putExtra("login_from", "facebook")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, fbLoginRequestCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != fbLoginRequestCode() || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<String> granted = data.getStringArrayListExtra("permissions");
        if (granted == null || !granted.contains("email")) {
            socialLoginListener.fbLoginPermissionError();
            return;
        }
        account = new SocialData("facebook", data);
        socialLoginListener.socialLoginSuccess(account);
    }

    public void callLogout() {
        account = null;
    }
}
