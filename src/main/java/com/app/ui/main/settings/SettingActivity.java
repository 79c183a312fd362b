/*
 * Settings menu screen whose rows open change password, web pages for about, terms and privacy, or
 * a language dialog. onClick fills a fresh Bundle for the web rows and passes it to
 * goToCommonWebViewActivity, which launches with a fade transition. The language dialog hands its
 * choice to goTonext, which applies the locale, saves it under "LANG" and moves on to
 * SplashActivity. Every row listener is this activity, so all taps are routed by view id in
 * onClick.
 */
package com.app.ui.main.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.changepassword.ChangePasswordActivity;
import com.app.ui.main.commonwebview.CommonWebActivity;
import com.app.ui.main.navmenu.support.ScoreWebViewActivity;
import com.app.ui.main.review_rating.ReviewRatingActivity;
import com.app.ui.main.support.SupportActivity;
import com.app.ui.splash.SplashActivity;
import com.app.uitilites.Utils;

public class SettingActivity extends AppBaseActivity {

    private LinearLayout llChangePass;
    private LinearLayout ll_about;
    private LinearLayout ll_term_conditions;
    private LinearLayout ll_privacy_policy;
    private LinearLayout ll_notification_setting;
    private LinearLayout llChangeLanguage;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        llChangePass =  findViewById(R.id.ll_changepass);
        ll_about = findViewById(R.id.ll_about);
        ll_term_conditions = findViewById(R.id.ll_term_conditions);
        ll_privacy_policy = findViewById(R.id.ll_privacy_policy);
        ll_notification_setting = findViewById(R.id.ll_notification_setting);
        llChangeLanguage = findViewById(R.id.llChangeLanguage);


        // Registering the activity itself sends every row tap through the single onClick switch.
        llChangePass.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_term_conditions.setOnClickListener(this);
        ll_privacy_policy.setOnClickListener(this);
        ll_notification_setting.setOnClickListener(this);
        llChangeLanguage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new Bundle is made on each tap; only the web rows fill it, and change password passes
        // null instead.
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.ll_changepass:
                goToChangePasswordActivity(null); // change password
                break;
            case R.id.ll_about:
                // Each web row passes the same two keys: "DATA" with the localized page title and
                // "type" with a fixed tag ("about", "terms" or "privacy").
                bundle.putString("DATA", getResources().getString(R.string.about));
                bundle.putString("type","about");
                goToCommonWebViewActivity(bundle); // About webview
                break;
            case R.id.ll_term_conditions:
                bundle.putString("DATA", getResources().getString(R.string.term_conditions));
                bundle.putString("type","terms");
                goToCommonWebViewActivity(bundle); // term webview
                break;
            case R.id.ll_privacy_policy:
                bundle.putString("DATA", getResources().getString(R.string.privacy_policy));
                bundle.putString("type","privacy");
                goToCommonWebViewActivity(bundle); // Privacy webview
                break;
            case R.id.llChangeLanguage:
                changeLanguageDialog();
                break;
        }
    }

    // common webview
    private void goToCommonWebViewActivity(Bundle bundle) {
        // Extras are attached only for a non-null bundle, so the null from change password gives a
        // bare intent. overridePendingTransition comes right after startActivity so the fade
        // applies to this switch.
        Intent intent = new Intent(this, CommonWebActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    // score webview
    private void goToScoreWebViewActivity(Bundle bundle) {
        // Same launch pattern as the other goTo methods: optional extras, then the fade
        // transition.
        Intent intent = new Intent(this, ScoreWebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    // Support
    private void goToSupportActivity(Bundle bundle) {
        Intent intent = new Intent(this, SupportActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    // Review and Rating menu
    private void goToReviewRatingActivity(Bundle bundle) {
        Intent intent = new Intent(this, ReviewRatingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    // Change password
    private void goToChangePasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onStart() {
        // Only defers to the base class; no refresh happens here, unlike the review screen.
        super.onStart();
    }

    private void changeLanguageDialog() {
        // The dialog is final so the click listeners below can dismiss it. Because it is not
        // cancelable, back and outside taps don't close it; only the close icon or a language
        // choice does.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_language);
        dialog.setCancelable(false);
        // The window is sized to fill the screen after the content view is set, and getWindow is
        // assumed non-null here.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView txtArabic = dialog.findViewById(R.id.txt_arabic);
        TextView txtEnglish = dialog.findViewById(R.id.txt_english);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtArabic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dismissing before goTonext keeps the dialog from staying attached to this
                // activity while the app moves on to SplashActivity.
                goTonext("ar");
            }
        });
        txtEnglish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goTonext("en");
            }
        });

        dialog.show();
    }

    /**
     * Applies and saves the language code ("ar" or "en"), then moves to SplashActivity. The
     * caller dismisses the dialog first.
     */
    private void goTonext(String language) {
        // Order matters: the locale is applied first, then saved under "LANG" in user prefs, and
        // only then does the app move on to SplashActivity.
        Utils.chagesLocatiolization(SettingActivity.this, language);
        getUserPrefs().updateLocale(SettingActivity.this, "LANG", language);
        sendActivityFinish(SettingActivity.this, SplashActivity.class);
    }
}
