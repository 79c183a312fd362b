/*
 * Configures a toolbar fragment that many activities share, then routes its clicks.
 * initializeComponent looks up the toolbar views, hides the notification badge and registers this
 * fragment as the click listener. It then calls setupToolbar, which picks icon visibility, header
 * text and colors from the concrete class of the host activity. A back tap goes to the activity's
 * own back handling, and every other registered tap is forwarded to the host through
 * ToolbarFragmentInterFace. The public setters use the view fields directly, so they work only
 * after initializeComponent has run with a live activity and view.
 */
package com.app.ui.main.navmenu;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.changepassword.ChangePasswordActivity;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.forgotpassword.ForgotPasswordVerifyActivity;
import com.app.ui.login.MobileLoginActivity;
import com.app.ui.main.category.CategoryActivity;
import com.app.ui.main.commonwebview.CommonWebActivity;
import com.app.ui.main.contact_us.ContactUsActivity;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.main.dashboard.service.SearchMallActivity;
import com.app.ui.main.navmenu.support.ScoreWebViewActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.main.order_detail.OrderDetailActivity;
import com.app.ui.main.order_history.OrderHistoryActivity;
import com.app.ui.main.order_palcement.OrderPlacementActivity;
import com.app.ui.main.order_status.OrderStatusActivity;
import com.app.ui.main.payment_wallet.PaymentActivity;
import com.app.ui.main.payment_wallet.PaymentWalletActivity;
import com.app.ui.main.payment_wallet.WebPaymentActivity;
import com.app.ui.main.profile.EditProfileActivity;
import com.app.ui.main.profile.ProfileActivity;
import com.app.ui.main.review_rating.ReviewRatingActivity;
import com.app.ui.main.settings.SettingActivity;
import com.app.ui.main.support.SupportActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;

public class ToolBarFragment extends AppBaseFragment {
    /**
     * These fields are assigned only in initializeComponent and are null until then. Every public
     * method here except getLayoutResourceId and the empty isDeleteAllVisible reads them.
     */
    private ImageView iv_menu, iv_back, iv_wallet, iv_notification, iv_notification_budge;
    private RelativeLayout rl_notification;
    private TextView tv_header_name;

    @Override
    public int getLayoutResourceId() {
        // Every id looked up in initializeComponent must exist in this layout. findViewById
        // returns null for a missing id, and the setOnClickListener calls that follow would then
        // throw.
        return R.layout.include_toolbar;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Returning here leaves every view field null. Any later call to setHeader_name,
        // showNotificationCount or the color setters would then throw a NullPointerException.
        if (getActivity() == null || getView() == null)
            return;

        // All lookups go through the fragment's root view. The toolbar views are therefore the
        // ones inside this fragment, not any views with the same ids elsewhere in the host
        // activity.
        tv_header_name = getView().findViewById(R.id.tv_header_name);
        iv_menu = getView().findViewById(R.id.iv_menu);
        iv_back = getView().findViewById(R.id.iv_back);
        iv_wallet = getView().findViewById(R.id.iv_wallet);
        rl_notification = getView().findViewById(R.id.rl_notification);
        iv_notification = getView().findViewById(R.id.iv_notification);
        iv_notification_budge = getView().findViewById(R.id.iv_notification_budge);

        // The badge starts hidden and is shown only through showNotificationCount with a positive
        // count.
        updateViewVisibility(iv_notification_budge, View.GONE);

        // Both the notification container and the icon inside it are registered. A tap can reach
        // onToolbarItemClick with either id, so a host must handle both. The header text has no
        // listener, so tapping it does nothing.
        iv_menu.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_wallet.setOnClickListener(this);
        rl_notification.setOnClickListener(this);
        iv_notification.setOnClickListener(this);

        // This call must stay after the lookups, because every branch of setupToolbar dereferences
        // the view fields.
        setupToolbar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (getActivity() == null)
                    return;

                // The back tap is handled by the activity's own back behavior and never reaches
                // onToolbarItemClick, so hosts cannot intercept it through the interface.
                getActivity().onBackPressed();
                break;
            // Any host that makes menu, wallet or notification visible must implement
            // ToolbarFragmentInterFace. Otherwise the cast below throws ClassCastException on the
            // first tap.
            default:
                if (getActivity() == null)
                    return;

                ((ToolbarFragmentInterFace) getActivity()).onToolbarItemClick(view);
                break;
        }
    }

    /**
     * The text set here replaces the header chosen by setupToolbar. Hosts that are left blank or
     * untouched there, such as CommonWebActivity, can supply a title this way once
     * initializeComponent has run.
     */
    public void setHeader_name(String header_name) {
        tv_header_name.setText(header_name);
    }

    public void isDeleteAllVisible(int visible) {

    }

    /**
     * The badge is updated only while the notification container is visible. Every branch in
     * setupToolbar hides that container, so for those hosts this call changes nothing. A count of
     * zero or below hides the badge; any positive count shows it.
     */
    public void showNotificationCount(int count) {
        if (rl_notification.getVisibility() == View.VISIBLE) {
            if (count > 0) {
                updateViewVisibility(iv_notification_budge, View.VISIBLE);
            } else
                updateViewVisibility(iv_notification_budge, View.GONE);
        }
    }

    /**
     * The instanceof checks run in order, and only the first match applies. If a host extends
     * another listed class, the earlier branch decides. A host that matches no branch keeps the
     * layout's default visibility and text, with only the black tint applied above.
     */
    private void setupToolbar() {
        if (getActivity() == null)
            return;

        // These black defaults apply first so that branches which set no colors still get a
        // defined tint. For example, RegisterVerifyActivity ends with a black header and black
        // icons. Later calls inside a branch overwrite these.
        setBackColor(R.color.color_black);
        setHeaderColor(R.color.color_black);

        if (getActivity() instanceof RegisterVerifyActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.signup);
        } else if (getActivity() instanceof MobileLoginActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.enterotp);
        } else if (getActivity() instanceof RegisterActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.signup);
        } else if (getActivity() instanceof MainActivity) {
            // This is the only branch that shows the menu icon and hides back. A MainActivity host
            // therefore gets its menu and wallet taps through onToolbarItemClick, and has no
            // toolbar back button.
            updateViewVisibility(iv_menu, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.VISIBLE);
            // The wallet view is reused to show the ic_lang drawable. Every other branch hides
            // iv_wallet, so this image and its tint are visible only on MainActivity.
            iv_wallet.setImageResource(R.drawable.ic_lang);
            // White, matching the white tint given to the other icons just below.
            iv_wallet.setColorFilter(Color.WHITE);
            // The header is emptied but still tinted white on the next line, so a title set later
            // through setHeader_name shows in white.
            tv_header_name.setText("");
            setHeaderColor(R.color.color_white);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof ForgotPasswordActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.forgotpassword);
            // The text color is set directly instead of through setHeaderColor, which has the same
            // effect: an orange header with white icons.
            tv_header_name.setTextColor(getActivity().getResources().getColor(R.color.orange_color));
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof ForgotPasswordVerifyActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.resetpassword);
        } else if (getActivity() instanceof OrderHistoryActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.orderhistory);
            tv_header_name.setTextColor(getActivity().getResources().getColor(R.color.orange_color));
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof SettingActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            // Resolving the string through getResources and passing the resource id straight to
            // setText produce the same text. Both forms are used across these branches.
            tv_header_name.setText(getActivity().getResources().getString(R.string.setting));
            setHeaderColor(R.color.color_black);
            setBackColor(R.color.color_black);
        } else if (getActivity() instanceof ProfileActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.my_profile));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof EditProfileActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.edit_profile));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof NotificationActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.notification));
            setHeaderColor(R.color.color_black);
            setBackColor(R.color.color_black);

        } else if (getActivity() instanceof CategoryActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            // As with SettingActivity and NotificationActivity, the black calls in this branch
            // repeat the defaults, so the result is a black header with black icons.
            tv_header_name.setText(getActivity().getResources().getString(R.string.category));
            setHeaderColor(R.color.color_black);
            setBackColor(R.color.color_black);
        } else if (getActivity() instanceof OrderPlacementActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.order_placement));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof PaymentWalletActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.payment_wallet));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof ReviewRatingActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.review_rating));
            setHeaderColor(R.color.color_black);
            setBackColor(R.color.color_black);
        } else if (getActivity() instanceof ScoreWebViewActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            // Clearing the text removes whatever title the layout defines, leaving the header
            // blank unless a title is set later.
            tv_header_name.setText("");
            setHeaderColor(R.color.color_black);
            setBackColor(R.color.color_black);
        } else if (getActivity() instanceof OrderStatusActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.order_status));
            setHeaderColor(R.color.color_black);
            setBackColor(R.color.color_black);
        } else if (getActivity() instanceof OrderDetailActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.order_detail));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof SupportActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.support));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof ContactUsActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.contact_us));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof SearchMallActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.serach_mall));
            setHeaderColor(R.color.orange_color);
            // Orange header text is paired with black icons here, unlike most orange-header
            // branches, which use white icons.
            setBackColor(R.color.color_black);
        } else if (getActivity() instanceof CommonWebActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            // This branch sets no header text, so the header keeps the layout's text until
            // setHeader_name is called.
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_black);
        } else if (getActivity() instanceof ChangePasswordActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(getActivity().getResources().getString(R.string.changepassword));
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof PaymentActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.paymrnt);
            setHeaderColor(R.color.orange_color);
            setBackColor(R.color.color_white);
        } else if (getActivity() instanceof WebPaymentActivity) {
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText(R.string.paymrnt);
            setHeaderColor(R.color.orange_color);
            // This is the only branch that tints the icons blue. PaymentActivity shows the same
            // title with white icons.
            setBackColor(R.color.colorBlue);
        }
    }

    /**
     * The argument is a color resource id such as R.color.orange_color, not an ARGB value. Passing
     * a raw color like Color.WHITE would make getColor throw Resources.NotFoundException.
     */
    public void setHeaderColor(int color) {
        if (getActivity() == null)
            return;

        // This is skipped when the fragment is detached, because the resources come from the
        // activity.
        tv_header_name.setTextColor(getActivity().getResources().getColor(color));
    }

    /**
     * This also takes a color resource id and resolves it through ContextCompat. SRC_IN keeps each
     * icon's shape and alpha but replaces its pixels with the solid color. The wallet icon is not
     * included, which is why the MainActivity branch tints it separately.
     */
    public void setBackColor(int color) {
        if (getActivity() == null)
            return;

        // The back, notification and menu icons all get the same color even while hidden, so they
        // are already tinted if a host later makes them visible.
        iv_back.setColorFilter(ContextCompat.getColor(getActivity(), color), android.graphics.PorterDuff.Mode.SRC_IN);
        iv_notification.setColorFilter(ContextCompat.getColor(getActivity(), color), android.graphics.PorterDuff.Mode.SRC_IN);
        iv_menu.setColorFilter(ContextCompat.getColor(getActivity(), color), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * The contract a host activity implements to receive toolbar taps other than back.
     */
    public interface ToolbarFragmentInterFace {

        /**
         * The clicked view is passed as is, so an implementation tells the items apart by
         * view.getId(), comparing against R.id.iv_menu, R.id.iv_wallet, R.id.rl_notification or
         * R.id.iv_notification.
         */
        public void onToolbarItemClick(View view);
    }
}
