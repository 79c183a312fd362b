package com.sociallogin;

import android.os.Bundle;

import com.app.ui.dialogs.AlertDialog;

/**
 * Stand-in for the sign-in library's dialog shown when the Facebook e-mail permission was
 * refused. It is the app's AlertDialog (layout dialog_alert) with fixed texts: with a listener
 * set, "Retry" reports BUTTON_POSITIVE and "Cancel" BUTTON_NEGATIVE, and the caller dismisses.
 */
public class SocialPermissionErrorDialog extends AlertDialog {

    public SocialPermissionErrorDialog() {
        Bundle args = new Bundle();
        args.putString("title", "Facebook");
        args.putString("message", "Your e-mail address is needed to log in. Please allow access to it.");
        args.putString("pos_btn", "Retry");
        args.putString("neg_btn", "Cancel");
        args.putBoolean("neg_btn_visible", true);
        setArguments(args);
    }
}
