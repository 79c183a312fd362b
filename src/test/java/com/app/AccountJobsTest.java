/*
 * Robolectric tests that drive the account screens from the dashboard drawer through AppTest
 * helpers such as login, click, type, next and await. They assert on views, toasts, started
 * intents and stored user data. Other tests exercise UserPrefs listener notifications against a
 * context whose preference writes fail, and the locale switch in Utils. The default Locale is
 * captured when each test instance is created and restored afterwards, because switching to Arabic
 * changes it globally.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.changepassword.ChangePasswordActivity;
import com.app.ui.dialogs.ComplainTypeDialog;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.commonwebview.CommonWebActivity;
import com.app.ui.main.contact_us.ContactUsActivity;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.main.profile.EditProfileActivity;
import com.app.ui.main.profile.ProfileActivity;
import com.app.ui.main.review_rating.ReviewRatingActivity;
import com.app.ui.main.settings.SettingActivity;
import com.app.ui.main.support.SupportActivity;
import com.app.ui.splash.SplashActivity;
import com.app.uitilites.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AccountJobsTest extends AppTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Taps a drawer row of the dashboard and launches the screen it starts. */
    private static <T extends Activity> T drawer(MainActivity main, int row, Class<T> cls) {
        click(main, row);
        return next(main, cls);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // Returns null when the field has no error set, rather than the text "null".
        return e == null ? null : e.toString();
    }

    private static UserModel storedUser() {
        // Reads the logged-in user afresh from the app's UserPrefs, so assertions see what was
        // actually persisted.
        return new UserPrefs(RuntimeEnvironment.getApplication()).getLoggedInUser();
    }

    @Test
    public void job16_editNameAndPictureShowInDrawer() {
        MainActivity main = login();
        ProfileActivity profile = drawer(main, R.id.ll_my_profile, ProfileActivity.class);
        // Waits because the profile fills in asynchronously after the activity starts.
        await(() -> "Test User".equals(text(profile, R.id.tv_user_name)));
        assertEquals("9876543210", text(profile, R.id.tv_mobile_no));

        click(profile, R.id.tv_edit_profile);
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        assertEquals("test@example.com", text(edit, R.id.et_email_address));
        // The first upload uses a 40-pixel-wide photo; the drawer check further down relies on
        // that width.
        takePhoto(edit, 40);
        awaitToast("Profile picture updated successfully.");
        // A successful picture upload finishes the edit screen and stores an image URL containing
        // /upload/.
        assertTrue(edit.isFinishing());
        assertTrue(storedUser().getProfile_image().contains("/upload/"));

        click(profile, R.id.tv_edit_profile);
        EditProfileActivity edit2 = next(profile, EditProfileActivity.class);
        // An empty name must be rejected with a toast before the valid name is saved.
        type(edit2, R.id.et_user_name, "");
        click(edit2, R.id.tv_login);
        awaitToast("Please enter your full name.");
        type(edit2, R.id.et_user_name, "Tarek Nabil");
        click(edit2, R.id.tv_login);
        awaitToast("Profile updated successfully.");
        assertTrue(edit2.isFinishing());
        View menu = main.findViewById(R.id.fragment_navigation_drawer);
        assertEquals("Tarek Nabil", ((TextView) menu.findViewById(R.id.tv_name)).getText().toString());
        ImageView picture = menu.findViewById(R.id.iv_profile_pic);
        // The drawer picture is still the 40-pixel photo from the first edit, since the second
        // edit changed only the name.
        await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals("Tarek Nabil", storedUser().getFull_name());

        // opened before the profile arrived, with no user data: a new picture still uploads
        EditProfileActivity bare = launch(EditProfileActivity.class);
        takePhoto(bare, 50);
        awaitToast("Profile picture updated successfully.");
        assertTrue(bare.isFinishing());
    }

    /** Takes a photo of the given width from the camera for the edit screen's picture. */
    private static void takePhoto(EditProfileActivity edit, int width) {
        // Granting CAMERA makes the dialog open the camera directly instead of asking for the
        // permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(edit, R.id.iv_camera);
        // The tag matches the one ProfilePicDialog.showDialog uses.
        DialogFragment picker = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("ProfilePicDialog");
        ((ViewGroup) picker.getView()).getChildAt(0).performClick(); // Take Photo
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Returned as the "data" extra without a Uri, so ProfilePicDialog wraps the bitmap itself
        // in FileInformation.
        Bitmap photo = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void job17_settingsPagesPasswordRulesLogoutAndLanguage() {
        MainActivity main = login();
        SettingActivity settings = drawer(main, R.id.ll_my_account, SettingActivity.class);
        // rows and heads are parallel: each row must open a page whose HTML contains the matching
        // heading.
        int[] rows = {R.id.ll_about, R.id.ll_term_conditions, R.id.ll_privacy_policy};
        String[] heads = {"About Us", "Terms and Conditions", "Privacy Policy"};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            CommonWebActivity page = next(settings, CommonWebActivity.class);
            WebView web = page.findViewById(R.id.webView);
            // The page loads asynchronously, so the test waits for loadDataWithBaseURL before
            // reading its data.
            await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>" + heads[i] + "</h2>"));
        }

        click(settings, R.id.ll_changepass);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        int o = R.id.et_opass, n = R.id.et_pass, c = R.id.et_cpass;
        // Each row breaks one rule; the field id is stored as a string and parsed back for the
        // error lookup.
        String[][] cases = { // old, new, confirm, field, error
                {"", "abcdef", "abcdef", "" + o, "Please enter old password."},
                {"123456", "", "", "" + n, "Please enter new password."},
                {"123456", "abc", "abc", "" + n, "New password must be at least 6 characters."},
                {"123456", "abcdef", "abcdeg", "" + c, "Your confirm password must be same as your new password."}};
        for (String[] k : cases) {
            type(change, o, k[0]);
            type(change, n, k[1]);
            type(change, c, k[2]);
            click(change, R.id.tv_submit);
            assertEquals(k[4], error(change, Integer.parseInt(k[3])));
        }
        // The new-password field still holds "abcdef" from the last case, so only the old and
        // confirm fields need retyping.
        type(change, o, "654321");
        type(change, c, "abcdef");
        click(change, R.id.tv_submit);
        awaitToast("Your old password is incorrect.");
        type(change, o, "123456");
        click(change, R.id.tv_submit);
        // A correct change sends the user to LoginActivity and clears the stored user.
        Intent out = awaitStarted(change);
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Your password has been changed."));
        assertNull(storedUser());

        click(settings, R.id.llChangeLanguage);
        Dialog languages = ShadowDialog.getLatestDialog();
        languages.findViewById(R.id.txt_arabic).performClick();
        // Picking Arabic stores "ar" under the LANG key and restarts at SplashActivity while
        // finishing the settings screen.
        Intent restart = awaitStarted(settings);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("ar", new UserPrefs(settings).getLocale(settings, "LANG"));
        // logged out above, so the restart shows the log-in screen in Arabic, right to left
        LoginActivity arabic = next(launch(SplashActivity.class, restart), LoginActivity.class);
        // The button text comes from the Arabic resources.
        assertEquals("تسجيل الدخول", text(arabic, R.id.tv_login));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        TextView create = arabic.findViewById(R.id.tv_create);
        // The create-account text must hold exactly one link span in the Arabic layout too.
        assertEquals(1, ((Spanned) create.getText()).getSpans(0, create.length(), URLSpan.class).length);
    }

    @Test
    public void job18_supportCommentGetsServerMessageAndGoesBack() {
        SupportActivity support = drawer(login(), R.id.ll_support, SupportActivity.class);
        // Whitespace-only input counts as empty and sets an error on the field.
        type(support, R.id.et_comments, "   ");
        click(support, R.id.tv_submit);
        assertEquals("Please enter message.", error(support, R.id.et_comments));
        type(support, R.id.et_comments, "The app froze on payment.");
        click(support, R.id.tv_submit);
        awaitToast("Your request has been sent. Our team will contact you soon.");
        assertTrue(support.isFinishing());
    }

    @Test
    public void job19_reviewsListAndAppFeedback() {
        MainActivity main = login();
        ReviewRatingActivity reviews = drawer(main, R.id.ll_feedback, ReviewRatingActivity.class);
        RecyclerView list = reviews.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null);
        // Two reviews are expected before any feedback is sent.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2 Reviews", text(reviews, R.id.tvAllReviews));

        click(reviews, R.id.tv_submit);
        assertEquals("Please enter your feedback.", error(reviews, R.id.et_user_name));
        type(reviews, R.id.et_user_name, "Great wash, thanks.");
        click(reviews, R.id.tv_submit);
        awaitToast("Thank you for your feedback.");
        assertTrue(reviews.isFinishing());

        ReviewRatingActivity again = drawer(main, R.id.ll_feedback, ReviewRatingActivity.class);
        // Reopening shows the new feedback counted in the total.
        await(() -> "3 Reviews".equals(text(again, R.id.tvAllReviews)));
    }

    @Test
    public void job20_contactUsShowsThanksSheet() {
        ContactUsActivity contact = drawer(login(), R.id.ll_contact_us, ContactUsActivity.class);
        // Counting the shown dialogs lets the next check prove that a validation error opens no
        // thanks dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        click(contact, R.id.tv_submit);
        assertEquals("Please enter your comments.", error(contact, R.id.et_comments));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // the complaint type list can be made before it is shown, and shows its title
        ComplainTypeDialog types = new ComplainTypeDialog();
        types.show(contact.getSupportFragmentManager(), "types");
        // Runs the pending fragment transaction so the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the first child of the list's root view against the selecttype string.
        assertEquals(contact.getString(R.string.selecttype),
                ((TextView) ((ViewGroup) types.requireView()).getChildAt(0)).getText().toString());
        types.dismiss();
        type(contact, R.id.et_comments, "Please open a branch in Giza.");
        click(contact, R.id.tv_submit);
        // Waits for a showing dialog that holds the OK button, not just any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_btn).performClick();
        // Tapping OK on the thanks sheet finishes the contact screen.
        assertTrue(contact.isFinishing());
    }

    /** A context whose preference writes all fail. */
    private static Context failingPrefs(Context base) {
        ClassLoader cl = AccountJobsTest.class.getClassLoader();
        // A one-element array lets the editor proxy's handler return the proxy itself, which a
        // local variable could not yet hold inside its own initializer.
        Object[] editor = new Object[1];
        editor[0] = Proxy.newProxyInstance(cl, new Class[]{SharedPreferences.Editor.class},
                (p, m, a) -> m.getName().equals("commit") ? Boolean.FALSE : m.getName().equals("apply") ? null : editor[0]);
        SharedPreferences prefs = (SharedPreferences) Proxy.newProxyInstance(cl, new Class[]{SharedPreferences.class},
                (p, m, a) -> m.getName().equals("edit") ? editor[0] : m.getName().startsWith("get") ? a[1] : null);
        return new ContextWrapper(base) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return prefs;
            }
        };
    }

    @Test
    public void userPrefsTellListenersOnlyOfSuccessfulWrites() {
        List<String> heard = new ArrayList<>();
        UserPrefs.UserPrefsListener listener = (UserPrefs.UserPrefsListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{UserPrefs.UserPrefsListener.class},
                (p, m, a) -> m.getDeclaringClass() == Object.class ? (m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "L") : heard.add(m.getName()));
        UserModel user = new UserModel();
        Context app = RuntimeEnvironment.getApplication();

        // With every commit failing, no write reaches the listener.
        UserPrefs broken = new UserPrefs(failingPrefs(app));
        broken.addListener(listener);
        assertFalse(broken.setStringKeyValuePrefs("k", "v"));
        broken.saveLoggedInUser(user);
        broken.updateLoggedInUser(user);
        broken.updateNotificationList(Collections.emptyList());
        broken.clearLoggedInUser();
        assertEquals(Collections.emptyList(), heard);

        UserPrefs prefs = new UserPrefs(app);
        prefs.addListener(listener);
        assertTrue(prefs.setStringKeyValuePrefs("k", "v"));
        // The expected list holds one userLoggedIn for the two saves and one
        // notificationListUpdate for the two list updates.
        prefs.saveLoggedInUser(null);
        prefs.saveLoggedInUser(user);
        prefs.updateLoggedInUser(user);
        prefs.updateNotificationList(null);
        prefs.updateNotificationList(Collections.emptyList());
        prefs.clearLoggedInUser();
        assertEquals(List.of("userLoggedIn", "loggedInUserUpdate", "notificationListUpdate", "loggedInUserClear"), heard);
        assertNull(prefs.getLoggedInUser());
        // After clearLoggedInUser, both the user and the notification list read back as null.
        assertNull(prefs.getNotificationList());

        heard.clear();
        // Adding the same listener again makes one update heard twice, and it takes two removals
        // before updates go unheard.
        prefs.addListener(listener);
        prefs.updateLoggedInUser(user);
        assertEquals(2, heard.size());
        prefs.removeListener(listener);
        prefs.removeListener(listener);
        prefs.updateLoggedInUser(user);
        assertEquals(2, heard.size());
    }

    @Test
    public void languageRuleGivesArabicRightToLeftAndKeepsDefaultForEmpty() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty language returns the very same context and leaves the default Locale alone.
        assertSame(app, Utils.chagesLocatiolization(app, ""));
        assertEquals(locale, Locale.getDefault());
        Context ar = Utils.chagesLocatiolization(app, "ar");
        assertEquals("ar", ar.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, ar.getResources().getConfiguration().getLayoutDirection());
        // Switching to ar also changes the JVM default Locale and the application's own
        // configuration, which is why restoreLocale runs after each test.
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("ar", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
