/*
 * Exercises the sign-in side of the app end to end: the saved language on launch, log-in by email,
 * mobile number and social account, registration, forgot password, the one-time-code screens, and
 * the session ending on server refusals. Most tests start from the launcher through loginScreen,
 * type into fields and click. They then check the field error, the latest toast or the next
 * started activity, using await to wait for the local server's replies. The social tests stand in
 * for the external sign-in screen by feeding a result back to LoginActivity. The session test runs
 * its own HTTP server to answer with chosen status codes.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.preferences.UserPrefs;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.forgotpassword.ForgotPasswordVerifyActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.login.MobileLoginActivity;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.main.profile.ProfileActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.app.ui.splash.SplashActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.smsreceiver.SMSReceiver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import backend.BackendServer;

/** Jobs 1 (language), 2, 3, 4, 5, 23 and 25: start, log-in, register, password and session. */
public class AuthJobsTest extends AppTest {

    private static LoginActivity loginScreen() {
        return next(launch(SplashActivity.class), LoginActivity.class);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // Returns null when the field carries no error, and the error text otherwise.
        return e == null ? null : e.toString();
    }

    private static String toastOn(Activity a, int id) {
        // Resetting first keeps a toast from an earlier click from being read as this click's. The
        // result is null when the click shows no toast.
        ShadowToast.reset();
        click(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a sign-in button and gives the account back as the sign-in screen would. */
    private static void signIn(LoginActivity login, int button, String id, String email, String... granted) {
        click(login, button);
        Intent signIn = awaitStarted(login);
        assertEquals("com.sociallogin.SIGN_IN", signIn.getAction());
        Intent result = new Intent().putExtra("id", id).putExtra("email", email)
                .putExtra("first_name", "Nour").putExtra("last_name", "Adel");
        // Only the Facebook result carries the list of granted permissions; the Google result has
        // none.
        if (button == R.id.cv_facebook) {
            result.putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(granted)));
        }
        // Delivers the result to the activity as if the sign-in screen had returned it, then idles
        // so the handling completes.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void job01_savedLanguageIsAppliedToTheLauncherScreen() {
        Locale before = Locale.getDefault();
        try {
            // Stores Arabic as the saved language before the launcher runs.
            new UserPrefs(app()).updateLocale(app(), "LANG", "ar");
            Configuration c = loginScreen().getResources().getConfiguration();
            assertEquals("ar", c.getLocales().get(0).getLanguage());
            // Arabic is written right to left, so the layout direction must follow the locale.
            assertEquals(View.LAYOUT_DIRECTION_RTL, c.getLayoutDirection());
        } finally {
            // Restores the JVM default locale captured earlier, so whatever this launch set does
            // not carry into later tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void job02_logInByEmailAndByMobile() {
        LoginActivity login = loginScreen();
        // Empty or malformed input is reported on the field itself, one problem per click, in this
        // order: missing identity, bad email form, missing password.
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.enteremailmobile), error(login, R.id.et_email_address));
        type(login, R.id.et_email_address, "test@example");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.validemail), error(login, R.id.et_email_address));
        type(login, R.id.et_email_address, "test@example.com");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.enterpass), error(login, R.id.et_password));
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        // A wrong password reaches the server, and the server's message comes back as a toast.
        awaitToast("Invalid email/mobile number or password.");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        MainActivity main = next(login, MainActivity.class);
        // A log-in from the login screen marks the dashboard intent with frist_time_comes.
        assertTrue(main.getIntent().getBooleanExtra("frist_time_comes", false));
        assertEquals("test@example.com", new UserPrefs(app()).getLoggedInUser().getEmail());

        // Clears the saved user before logging in again, this time by mobile number, which
        // resolves to a different account's email.
        new UserPrefs(app()).clearLoggedInUser();
        login("01012345678", "sara1234");
        assertEquals("sara@example.com", new UserPrefs(app()).getLoggedInUser().getEmail());
    }

    @Test
    public void job03_socialLogIn() {
        LoginActivity login = loginScreen();
        // When Facebook grants only public_profile, without email, the result is refused with the
        // permission error dialog.
        signIn(login, R.id.cv_facebook, "fb-1", "nour@example.com", "public_profile");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("SocialPermissionErrorDialog"));

        // A Google account the server does not know opens registration with its name and email
        // filled in and locked.
        signIn(login, R.id.cv_google, "g-77", "nour@example.com");
        RegisterActivity register = next(login, RegisterActivity.class);
        EditText name = register.findViewById(R.id.et_full_name);
        EditText email = register.findViewById(R.id.et_email_address);
        assertEquals("Nour Adel", name.getText().toString());
        assertEquals("nour@example.com", email.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(email.isEnabled());

        // This id with both permissions matches an existing account on the server, so the user
        // goes straight to the dashboard.
        signIn(login, R.id.cv_facebook, "social-1001", "test@example.com", "public_profile", "email");
        next(login, MainActivity.class);
        assertEquals("test@example.com", new UserPrefs(app()).getLoggedInUser().getEmail());
    }

    @Test
    public void job04_registerReportsEachMissingFieldThenOpensDashboard() {
        LoginActivity login = loginScreen();
        TextView create = login.findViewById(R.id.tv_create);
        ((Spanned) create.getText()).getSpans(0, create.length(), ClickableSpan.class)[0].onClick(create);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Each tap on sign-up reports only the first missing field. Fields are therefore filled
        // one at a time: name, email, mobile, gender, date of birth, password.
        assertEquals("Please enter your full name.", toastOn(reg, R.id.tv_sign_up));
        type(reg, R.id.et_full_name, "Nour Adel");
        assertEquals(reg.getString(R.string.enteremail), toastOn(reg, R.id.tv_sign_up));
        type(reg, R.id.et_email_address, "test@example.com");
        assertEquals(reg.getString(R.string.entermobile), toastOn(reg, R.id.tv_sign_up));
        type(reg, R.id.et_mobile_number, "01099887766");
        assertEquals(reg.getString(R.string.selectgender), toastOn(reg, R.id.tv_sign_up));

        click(reg, R.id.et_gender);
        Dialog gender = ShadowDialog.getLatestDialog();
        // Picking female and then Done fills the field and closes the dialog.
        gender.findViewById(R.id.radio_female).performClick();
        gender.findViewById(R.id.txtDone).performClick();
        assertEquals("Female", text(reg, R.id.et_gender));
        assertFalse(gender.isShowing());
        assertEquals(reg.getString(R.string.selectdob), toastOn(reg, R.id.tv_sign_up));

        click(reg, R.id.et_dob);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the field reads 1995-05-17.
        dob.updateDate(1995, 4, 17);
        dob.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback write the chosen date into the field.
        idle();
        assertEquals("1995-05-17", text(reg, R.id.et_dob));
        assertEquals(reg.getString(R.string.enterpassword), toastOn(reg, R.id.tv_sign_up));
        type(reg, R.id.et_password, "12345");
        // Five characters fail the length check; six characters pass.
        assertEquals(reg.getString(R.string.password_length_error), toastOn(reg, R.id.tv_sign_up));

        type(reg, R.id.et_password, "123456");
        click(reg, R.id.tv_sign_up);
        // With every field valid, the request reaches the server, which refuses an email that is
        // already taken. A new address then registers and opens the dashboard.
        awaitToast("This email is already registered.");
        type(reg, R.id.et_email_address, "nour@example.com");
        click(reg, R.id.tv_sign_up);
        next(reg, MainActivity.class);
        assertEquals("nour@example.com", new UserPrefs(app()).getLoggedInUser().getEmail());
    }

    @Test
    public void job05_forgotPasswordShowsServerMessageAndGoesBack() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        click(forgot, R.id.tv_submit);
        // An empty submit sets an error on the field.
        assertEquals(forgot.getString(R.string.emailusername), error(forgot, R.id.et_mobile_number));
        type(forgot, R.id.et_mobile_number, "nobody@example.com");
        click(forgot, R.id.tv_submit);
        // An unknown email keeps the screen open and shows the server's message. A registered
        // email shows the server's confirmation and finishes the screen.
        awaitToast("This email is not registered with us.");
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.et_mobile_number, "test@example.com");
        click(forgot, R.id.tv_submit);
        awaitToast("A password reset link has been sent to test@example.com.");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void job23_expiredSessionClearsUserAndOpensLogin() {
        MainActivity main = login();
        // Replacing the server drops the session the app holds, so its next authorised request is
        // refused.
        server.stop();
        server = BackendServer.start(); // a fresh server knows no session
        click(main, R.id.ll_my_profile);
        ProfileActivity profile = next(main, ProfileActivity.class);
        Intent intent = awaitStarted(profile); // id 4 answered 401
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // A nonzero result for this bit means the login screen clears the existing task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(new UserPrefs(app()).getLoggedInUser());
    }

    @Test
    public void job25_otpScreensCountDownThenOfferResend() {
        // The three one-time-code screens are checked for the same countdown and resend behaviour;
        // their titles line up with the screens by index.
        Class<?>[] screens = {MobileLoginActivity.class, RegisterVerifyActivity.class, ForgotPasswordVerifyActivity.class};
        int[] titles = {R.string.enterotp, R.string.signup, R.string.resetpassword};
        for (int i = 0; i < screens.length; i++) {
            // The activity is only created, not started, so the initial text can be read before
            // the countdown runs.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).create();
            Activity otp = controller.get();
            TextView resend = otp.findViewById(R.id.tv_resend);
            assertEquals("01:00", resend.getText().toString());
            controller.start().resume().visible();
            assertEquals(otp.getString(titles[i]), text(otp, R.id.tv_header_name));
            assertEquals(View.VISIBLE, otp.findViewById(R.id.iv_back).getVisibility());
            // Resend has no click listener until the countdown ends.
            assertFalse(resend.hasOnClickListeners());
            // After 30 seconds the text shows under a minute. Another 31 seconds makes 61, past
            // the full minute, so the text turns to Resend code and a listener is attached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(resend.getText().toString().startsWith("00:"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals("Resend code", resend.getText().toString());
            assertTrue(resend.hasOnClickListeners());
        }

        // No screen goes on without a valid code, and each fills it from a received SMS.
        int[] verifyButtons = {R.id.tv_verify_mobile, R.id.tv_verify_mobile, R.id.tv_verify};
        // The first two screens share one verify button id, while the reset screen uses its own.
        for (int i = 0; i < screens.length; i++) {
            Activity verify = launch(screens[i].asSubclass(Activity.class));
            // A three-digit code is rejected with a toast, and no activity starts.
            type(verify, R.id.otp_view, "123");
            assertEquals("Please enter valid otp.", toastOn(verify, verifyButtons[i]));
            assertNull(shadowOf(verify).getNextStartedActivity());
            // The broadcast carries a message as an SMS would deliver it, and the screen fills the
            // code field with 654321 taken from that text.
            LocalBroadcastManager.getInstance(verify).sendBroadcast(new Intent(SMSReceiver.ACTION)
                    .putExtra(SMSReceiver.EXTRA_MESSAGE, "OTP:654321 is your code"));
            idle();
            assertEquals("654321", text(verify, R.id.otp_view));
        }
        // On the reset screen a valid code alone is not enough: a missing new password is reported
        // and nothing starts.
        ForgotPasswordVerifyActivity reset = launch(ForgotPasswordVerifyActivity.class);
        type(reset, R.id.otp_view, "654321");
        assertEquals("Please enter password.", toastOn(reset, R.id.tv_verify));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void rules_emailCheckMarksTheFieldOnlyWhenInvalid() {
        LoginActivity login = loginScreen();
        EditText field = login.findViewById(R.id.et_email_address);
        // The cases are empty, no at sign, nothing after it, no dot in the domain, and a space in
        // the local part. Each must return false and set the validemail error.
        for (String bad : new String[]{"", "test", "test@", "test@example", "a b@example.com"}) {
            field.setText(bad);
            // Clearing the error before each call proves that the call sets it itself.
            field.setError(null);
            assertFalse(bad, login.getValidate().validEmailAddress(field));
            assertEquals(bad, login.getString(R.string.validemail), String.valueOf(field.getError()));
        }
        // Surrounding spaces do not make a valid address invalid, and no error is set.
        field.setText("  test@example.com ");
        field.setError(null);
        assertTrue(login.getValidate().validEmailAddress(field));
        assertNull(field.getError());
    }

    @Test
    public void rules_mobileNumberMustHave10To15Digits() {
        LoginActivity login = loginScreen();
        // Digits-only input is treated as a mobile number: 9 and 16 digits are rejected by length,
        // while 15 and 10 digits pass.
        String lengthError = login.getString(R.string.mobile_length_error);
        // The password is typed once, so only the identity field can fail.
        type(login, R.id.et_password, "123456");
        for (String tooShortOrLong : new String[]{"987654321", "9876543210123456"}) {
            type(login, R.id.et_email_address, tooShortOrLong);
            ((TextView) login.findViewById(R.id.et_email_address)).setError(null);
            click(login, R.id.tv_login);
            assertEquals(tooShortOrLong, lengthError, error(login, R.id.et_email_address));
        }
        type(login, R.id.et_email_address, "987654321012345"); // 15 digits: sent, unknown
        ((TextView) login.findViewById(R.id.et_email_address)).setError(null);
        click(login, R.id.tv_login);
        assertNull(error(login, R.id.et_email_address));
        awaitToast("Invalid email/mobile number or password.");
        type(login, R.id.et_email_address, "9876543210"); // 10 digits: the seed user
        click(login, R.id.tv_login);
        next(login, MainActivity.class);
    }

    @Test
    public void rules_only401And412EndTheSession() throws Exception {
        login();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // base URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = "{\"error\":true,\"message\":\"refused\"}".getBytes();
            // The status code is the request path without its slash, so /403 answers 403 with the
            // same JSON body. A path that is not a number would make parseInt throw.
            ex.sendResponseHeaders(Integer.parseInt(ex.getRequestURI().getPath().substring(1)), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            for (String code : new String[]{"403", "500"}) {
                boolean[] done = {false};
                // Request id 99 uses a callback that only marks completion. The saved user must
                // survive both 403 and 500.
                new WebRequest(99, base + code, "GET").send(app(), w -> done[0] = true);
                await(() -> done[0]);
                assertNotNull(code, new UserPrefs(app()).getLoggedInUser());
            }
            // Neither code started any activity from the application context.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // A 412 ends the session: LoginActivity starts from the application context with the
            // server's message in unAuth, and the saved user is cleared. No callback is passed,
            // because the wait watches for the started intent instead.
            new WebRequest(99, base + "412", "GET").send(app(), null);
            Intent[] started = new Intent[1];
            await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            Intent intent = started[0];
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("unAuth").contains("refused"));
            assertNull(new UserPrefs(app()).getLoggedInUser());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, and runs even when
            // an assertion has failed.
            http.stop(0);
        }
    }
}
