package com.app.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.MainActivity;

/**
 * Launcher: opens MainActivity when a user is stored, otherwise LoginActivity, and finishes
 * itself. A language change restarts the app here (the base activity applies the saved language).
 */
public class SplashActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getUserPrefs().getLoggedInUser() != null) {
            goToMainActivity(null);
        } else {
            goToLoginActivity(null);
        }
        finish();
    }

    private void goToMainActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
