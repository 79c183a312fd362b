/*
 * Builds the side drawer menu: it binds the header views and menu rows, sends each row tap to a
 * screen launch, a share sheet or a logout confirmation, and keeps the header in step with the
 * logged-in user. initializeComponent must run first, because it finds the activity's DrawerLayout
 * and the views that onClick, the drawer listener and setupUserDetail later use. While the
 * fragment is resumed it is registered with user prefs, so loggedInUserUpdate refreshes the name,
 * email and photo. Logout runs from the dialog to callSessionOut, then the web request, then
 * onWebRequestResponse and handleResponse, which hands off to the activity's logout only when the
 * response reports no error.
 */
package com.app.ui.main.navmenu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.LogoutRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.contact_us.ContactUsActivity;
import com.app.ui.main.navmenu.support.ScoreWebViewActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.main.order_history.OrderHistoryActivity;
import com.app.ui.main.payment_wallet.PaymentWalletActivity;
import com.app.ui.main.profile.ProfileActivity;
import com.app.ui.main.review_rating.ReviewRatingActivity;
import com.app.ui.main.settings.SettingActivity;
import com.app.ui.main.support.SupportActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/*
 * @ClassName Navigation menu
 *
 * */

public class NavMenuFragment extends AppBaseFragment {

    /**
     * Menu rows; each is wired to this fragment's onClick in initializeComponent, and onClick
     * dispatches on the tapped view's id.
     */
    LinearLayout ll_home, ll_my_profile, ll_my_account, ll_my_order, ll_notification,ll_wallet,
            ll_support, ll_feedback, ll_contact_us, ll_share, ll_logout;
    TextView tv_name, tv_email, tv_app_version;
    ImageView iv_profile_pic;
    DrawerLayout drawerLayout;
    ProgressBar pb_image;
    /**
     * Holds the most recent logout confirmation; a new instance replaces it on each logout tap.
     */
    ConfirmationDialog dialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_nav_menu;
    }

    /**
     * Rebuilt on each share tap from the user's Android share link, or set to empty when that link
     * is null or empty.
     */
    String shareText;

    // replays the menu layout animation once per drawer opening
    boolean needAnim = true;

    @Override
    public void initializeComponent() {

        super.initializeComponent();

        // Both are needed: the drawer comes from the activity and every row comes from the
        // fragment's own view. Returning here leaves all view fields null.
        if (getActivity() == null || getView() == null) {
            return;
        }

        // drawer_layout lives in the host activity's layout, not in this fragment's. If it is
        // absent, no row gets a listener, and onResume skips setupUserDetail because it checks
        // drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        if (drawerLayout == null)
            return;

        // Removing before adding keeps a single registration if initializeComponent runs more than
        // once on the same drawer.
        drawerLayout.removeDrawerListener(drawerListener);
        drawerLayout.addDrawerListener(drawerListener);

        tv_name = getView().findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_email = getView().findViewById(R.id.tv_email);
        tv_email.setOnClickListener(this);

        pb_image = getView().findViewById(R.id.pb_image);
        iv_profile_pic = getView().findViewById(R.id.iv_profile_pic);

        ll_home = getView().findViewById(R.id.ll_home);
        ll_my_profile = getView().findViewById(R.id.ll_my_profile);
        ll_my_account = getView().findViewById(R.id.ll_my_account);
        ll_my_order = getView().findViewById(R.id.ll_my_order);
        ll_notification = getView().findViewById(R.id.ll_notification);
        ll_support = getView().findViewById(R.id.ll_support);
        ll_feedback = getView().findViewById(R.id.ll_feedback);
        ll_contact_us = getView().findViewById(R.id.ll_contact_us);
        ll_wallet = getView().findViewById(R.id.ll_wallet);
        ll_share = getView().findViewById(R.id.ll_share);
        ll_logout = getView().findViewById(R.id.ll_logout);

        ll_home.setOnClickListener(this);
        ll_my_profile.setOnClickListener(this);
        ll_my_account.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        ll_notification.setOnClickListener(this);
        ll_support.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_logout.setOnClickListener(this);

        tv_app_version = getView().findViewById(R.id.tv_app_version);
        showVersionName();

    }

    /**
     * Reads versionName for this app's own package from the package manager; on
     * NameNotFoundException the label keeps whatever text the layout gave it.
     */
    private void showVersionName() {
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tv_app_version.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

            // Fires once the drawer is more than 10% open; clearing needAnim stops every later
            // slide event of the same opening from restarting the animation.
            if (needAnim && slideOffset > 0.1) {
                needAnim = false;
                ViewGroup ll_data_lay = getView().findViewById(R.id.ll_data_lay);
                ll_data_lay.startLayoutAnimation();
            }

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Re-arms the animation so the next opening plays it again.
            needAnim = true;

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Toggles the drawer: it closes the drawer if it is open, otherwise opens the
     * fragment_navigation_drawer view. Needs drawerLayout to have been set by initializeComponent.
     */
    public void handleDrawer() {

        if (!closeDrawer()) {
            if (getActivity() == null) {
                return;
            }
            drawerLayout.openDrawer(getActivity().findViewById(R.id.fragment_navigation_drawer));
        }

    }

    /**
     * Returns true only when it actually closed an open drawer; handleDrawer uses that result to
     * decide whether to open it instead. Returns false when there is no activity.
     */
    public boolean closeDrawer() {
        if (getActivity() == null) {
            return false;
        }
        if ((drawerLayout.isDrawerOpen(getActivity().findViewById(R.id.fragment_navigation_drawer)))) {
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Home only closes the drawer, revealing the screen behind it.
            case R.id.ll_home:

                closeDrawer();
                break;

            case R.id.ll_my_profile:

                // Every row passes null, so no extras are added to the launched intent.
                goToProfileActivity(null);
                break;

            case R.id.ll_my_account:

                goToSettingActivity(null);
                break;

            case R.id.ll_my_order:

                goToOrderHistoryActivity(null);
                break;

            case R.id.ll_notification:

                goToNotificationActivity(null);
                break;

            case R.id.ll_support:

                goToSupportActivity(null);
                break;

            case R.id.ll_feedback:

                goToReviewRatingActivity(null);
                break;

            case R.id.ll_contact_us:

                goToContactUsActivity(null);
                break;

            case R.id.ll_wallet:

                goToWalletActivity(null);
                break;

            case R.id.ll_share:

                shareDialog();
                break;

            case R.id.ll_logout:

                addConfirmationDialog();
                break;
        }

    }

    /**
     * Pattern shared by every goTo method: close the drawer, build an explicit intent, add extras
     * only when bundle is non-null, start it, then replace the transition with the alpha fade. The
     * activity is checked again after startActivity so the transition call is skipped if the
     * fragment has detached.
     */
    public void goToProfileActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSettingActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToOrderHistoryActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToNotificationActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), NotificationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSupportActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), SupportActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToContactUsActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), ContactUsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToScoreWebViewActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), ScoreWebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToReviewRatingActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), ReviewRatingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToWalletActivity(Bundle bundle) {
        closeDrawer();
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), PaymentWalletActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /*--------------------------------------------------Confirm Dialog-/ Session Out----------------------------------------------------------*/

    private void addConfirmationDialog() {
        // ConfirmationDialog takes its text from the "message" key of this bundle.
        final Bundle bundle = new Bundle();
        bundle.putString("message", "Are you sure want to logout?");
        dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the positive button goes on to the session-out call; any other button just
                // dismisses, leaving the session intact.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialogInterface.dismiss();
                    // sign out call
                    callSessionOut();
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        // Shown through the child fragment manager under the tag "Confirm Logout".
        dialog.show(getChildFm(), "Confirm Logout");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A result for request code 104 may carry a "message" extra; it is shown as a toast only
        // on RESULT_OK with non-blank text.
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String message = data.getStringExtra("message");
                if (message == null || message.trim().isEmpty())
                    return;
                showCustomToast(message);

            }
        }

    }

    /*-------------------------------------------------Load User data----------------------------------------------------------*/

    @Override
    public void onResume() {
        super.onResume();

        // Removing and then adding keeps one listener even when onResume repeats; onPause removes
        // it, so user updates that arrive while paused do not touch the views.
        getUserPrefs().removeListener(this);
        getUserPrefs().addListener(this);

        // A null drawer means initializeComponent returned before binding the views, so filling
        // the header would hit null TextViews.
        if (drawerLayout == null)
            return;
        setupUserDetail();

    }

    @Override
    public void onPause() {
        super.onPause();

        getUserPrefs().removeListener(this);
    }


    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        super.loggedInUserUpdate(userModel);
        // Called through the user prefs listener when the logged-in user changes, so the header is
        // redrawn with the new data.
        setupUserDetail();
    }

    private void setupUserDetail() {
        UserPrefs userPrefs = getUserPrefs();
        if (userPrefs.getLoggedInUser() == null) {

            return;
        }
        UserModel userModel = userPrefs.getLoggedInUser();
        if (userModel == null)

            return;

        tv_name.setText(userModel.getFull_name());
        tv_email.setText(userModel.getEmail());
        String strImage = userModel.getProfile_image();
        // With a valid image string, the host activity loads it into the avatar, with pb_image as
        // the progress view and no_image as the placeholder. Otherwise the placeholder is set
        // directly and the spinner is hidden.
        if (isValidString(strImage)) {
            if (getActivity() == null)
                return;
            ((AppBaseActivity) getActivity()).loadImage(
                    this, iv_profile_pic, pb_image, strImage,
                    R.drawable.no_image, 300);
        } else {
            iv_profile_pic.setImageResource(R.drawable.no_image);
            updateViewVisibitity(pb_image, View.INVISIBLE);
        }
    }

    /*-------------------------------------------------Session Out---------------------------------------------------------------*/

    private void callSessionOut() {
        // When offline, nothing happens; the dialog is already dismissed, so the user stays logged
        // in.
        if (!isOnline(getActivity()))
            return;

        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            // Needs a logged-in user, since getId is called on getLoggedInUser with no null check.
            String user_id = getUserPrefs().getLoggedInUser().getId();
            LogoutRequestModel pojo = new LogoutRequestModel();
            pojo.user_id = user_id;
            displayProgressBar(false);
            getWebRequestHelper().sessionOutFire(pojo, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The progress bar is dismissed for every response, before dispatching on its id.
        dismissProgressBar();

        switch (webRequest.getWebRequestId()) {

            // Only ID_LOGOUT is routed to the logout handling.
            case WebRequestConstants.ID_LOGOUT:
                handleResponse(webRequest);
                break;
        }
    }

    private void handleResponse(WebRequest webRequest) {

        // A null response model ends handling with nothing done, and an error response likewise
        // leaves the session as it is.
        LoginResponseModel loginResponseModel = webRequest.getResponsePojo(
                LoginResponseModel.class);

        if (loginResponseModel == null)
            return;

        if (!loginResponseModel.isError()) {

            // A fragment detached meanwhile has no activity; the application logs out instead.
            if (getActivity() != null) ((AppBaseActivity) getActivity()).callLogout();
            else MyApplication.getInstance().unAuthorizedResponse(null);

        }
    }

    /*-------------------------------------------------Share APP---------------------------------------------------------------*/

    private void shareDialog() {

        // The share link is read from the logged-in user on each tap; a null or empty link gives
        // an empty share text.
        if (getUserPrefs().getLoggedInUser().getShare_link_android() != null && !getUserPrefs().getLoggedInUser().getShare_link_android().isEmpty()) {
            shareText = getUserPrefs().getLoggedInUser().getShare_link_android();
        } else {
            shareText = "";
        }
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Smartwash");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            // Wrapping the intent in a chooser lets the user pick the target app each time; any
            // exception thrown while launching it is caught and ignored.
            startActivity(Intent.createChooser(shareIntent, "Share With"));
        } catch (Exception e) {
        }

    }

}
