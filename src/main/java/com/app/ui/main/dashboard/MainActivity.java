/*
 * Hosts the main dashboard: a home fragment in the content container, a navigation drawer
 * fragment, and a toolbar whose menu and wallet icons open the drawer or a language picker.
 * initializeComponent connects the drawer and adds the home fragment on a cleared back stack. It
 * then logs the stored user's fields and shows a first-time yes/no alert until the user has
 * answered yes once. Choosing a language applies and saves the locale, then restarts from the
 * splash screen. Push notifications are listened to between onResume and onPause, and the listener
 * is also removed in onDestroy.
 */
package com.app.ui.main.dashboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.fcm.AppNotificationModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.AlertDialog;
import com.app.ui.main.dashboard.home.HomeFragment;
import com.app.ui.main.dashboard.home_banner.HomeBannerFragment;
import com.app.ui.main.navmenu.NavMenuFragment;
import com.app.ui.main.navmenu.ToolBarFragment;
import com.app.ui.splash.SplashActivity;
import com.app.uitilites.Utils;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.fcm.PushNotificationHelper;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class MainActivity extends AppBaseActivity implements ToolBarFragment.ToolbarFragmentInterFace,
        PushNotificationHelper.PushNotificationHelperListener {
    FrameLayout bottom_container;
    private String TAG = "MainActivity";


    private PushNotificationHelper pushNotificationHelper;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_container = findViewById(R.id.bottom_container);
        // The push helper comes from the application object and may be null, so each register and
        // unregister call below checks it first.
        pushNotificationHelper = ((MyApplication) getApplication()).getPushNotificationHelper();
        // The drawer fragment is declared in the layout and is cast only after the AppBaseFragment
        // check. If it is absent, navMenuFragment stays null, which onToolbarItemClick and
        // onBackPressed guard against.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_navigation_drawer);
        if (fragment != null && fragment instanceof AppBaseFragment) {
            navMenuFragment = (NavMenuFragment) fragment;
            navMenuFragment.initializeComponent();
        }
        addHomeFragment();
        UserPrefs userPrefs = getUserPrefs();

        if (userPrefs.getLoggedInUser() != null) {

            UserModel lognInUserData = userPrefs.getLoggedInUser();

            printLog(TAG, "userName" + lognInUserData.getUsername());
            printLog(TAG, "Email" + lognInUserData.getEmail());
            printLog(TAG, "Id" + lognInUserData.getId());
            printLog(TAG, "Admin_UserId" + lognInUserData.getAdmin_user_id());
            printLog(TAG, "Admin_Status" + lognInUserData.getAdmin_status());

        }
        // Ask the first-time question until the user has accepted it once
        if (!getUserPrefs().getFirstTime(MainActivity.this, "frist_time_comes").
                equals("true")) {
            addAlertDialog();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }

    public void addHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        // The back stack is cleared to entry 0 before the home fragment is added, so earlier
        // back-stack entries do not sit behind it.
        clearFragmentBackStack(0);
        String fragmentTag = homeFragment.getClass().getSimpleName();
        try {
            FragmentTransaction fragmentTransaction = getNewFragmentTransaction();
            // The fragment is tagged with its simple class name, "HomeFragment", so it can later
            // be found by that tag.
            fragmentTransaction.add(getFragmentContainerResourceId(homeFragment), homeFragment, fragmentTag);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The alert is configured through Bundle keys that AlertDialog.getInstance reads;
     * neg_btn_visible makes the No button show.
     */
    private void addAlertDialog() {
        Bundle args = new Bundle();
        args.putString("title", "Smart Wash");
        args.putString("message", getString(R.string.firsttimeuser));
        args.putString("pos_btn", getString(R.string.yes));
        args.putString("neg_btn", getString(R.string.no));
        args.putBoolean("neg_btn_visible", true);
        final AlertDialog dialog = AlertDialog.getInstance(args);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only Yes stores the flag, so No or any other dismissal brings the question back
                // the next time initializeComponent runs.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UserPrefs userPrefs = new UserPrefs(MainActivity.this);
                    userPrefs.saveFirstTime(MainActivity.this, "frist_time_comes", "true");
                    // Passing null means no extras are added to the intent.
                    goToHomeActivity(null);
                    dialog.dismiss();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToHomeActivity(Bundle bundle) {
        Intent intent = new Intent(this, HomeBannerFragment.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        // Fade animations replace the default transition, as they also do on back press.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onToolbarItemClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                if (navMenuFragment != null) {
                    navMenuFragment.handleDrawer();
                }
                break;
            // The wallet icon opens the language picker rather than a wallet screen.
            case R.id.iv_wallet:
                changeLanguageDialog();
                break;
        }
    }

    NavMenuFragment navMenuFragment;

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // Every fragment goes into the same container, whatever its type.
        return R.id.container;
    }

    @Override
    public void onBackPressed() {
        // A back press first tries to close the drawer; when closeDrawer returns true, the press
        // is consumed and the activity stays.
        if (navMenuFragment != null && navMenuFragment.closeDrawer()) return;
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed and the base class sees every response before the local
        // switch, which handles only ID_COUNTRY.
        dismissProgressBar();
        // Calling super before the local switch lets the base class react to every reply id, not
        // just ID_COUNTRY.
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_COUNTRY:
                handleCountryResponse(webRequest);
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pushNotificationHelper != null)
            pushNotificationHelper.removeNotificationHelperListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pushNotificationHelper != null)
            pushNotificationHelper.addNotificationHelperListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pushNotificationHelper != null)
            pushNotificationHelper.removeNotificationHelperListener(this);
    }

    @Override
    public void onPushNotificationReceived(NotificationModal notificationModal) {
        AppNotificationModel appNotificationModel = (AppNotificationModel) notificationModal;
    }


    private void getCountry() {
    }

    private void handleCountryResponse(WebRequest webRequest) {
    }

    private void changeLanguageDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_language);
        // Not cancelable, so only the close icon or a language choice dismisses it.
        dialog.setCancelable(false);
        // The size is set after setContentView so the dialog spans the window width and wraps its
        // content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView txt_arabic = dialog.findViewById(R.id.txt_arabic);
        TextView txt_english = dialog.findViewById(R.id.txt_english);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txt_arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Applies the Arabic locale and moves to SplashActivity, then stores "ar" under
                // the LANG key in preferences.
                goTonext("ar");
                getUserPrefs().updateLocale(MainActivity.this, "LANG", "ar");
            }
        });
        txt_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same flow as the Arabic choice, with "en" as the code passed to goTonext and
                // saved under LANG.
                goTonext("en");
                getUserPrefs().updateLocale(MainActivity.this, "LANG", "en");
            }
        });

        dialog.show();
    }

    private void goTonext(String language) {
        // The language code, "ar" or "en", is applied through Utils before sendActivityFinish
        // opens SplashActivity.
        Utils.chagesLocatiolization(MainActivity.this, language);
        sendActivityFinish(MainActivity.this, SplashActivity.class);
    }

}
