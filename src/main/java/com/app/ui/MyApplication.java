/*
 * Application subclass that builds the social-login handlers at startup, logs the app's SMS
 * signature hash in debug builds, and attaches the base context with the locale stored in user
 * prefs. Each response passed to onWebRequestResponse goes to the base class first and is then
 * checked for HTTP 401 or 412. Either code clears the stored user and restarts the task at the
 * login screen, carrying the server response as JSON. Other classes reach this object through the
 * static getInstance, which casts the instance field inherited from the base application.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseResponseModel;
import com.app.ui.login.LoginActivity;
import com.app.ui.splash.SplashActivity;
import com.app.uitilites.Utils;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceBaseResponseModel;
import com.smsreceiver.AppSignatureHashHelper;
import com.sociallogin.FacebookLoginHandler;
import com.sociallogin.GplusLoginHandler;

import java.net.HttpURLConnection;

public class MyApplication extends AppBaseApplication {
    FacebookLoginHandler facebookLoginHandler;
    GplusLoginHandler gplusLoginHandler;

    /**
     * Casts the inherited instance field to this type so callers can reach the social-login
     * handlers and the navigation helpers below.
     */
    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    //FOR SOCIAL ACCOUNT
    public FacebookLoginHandler getFacebookLoginHandler() {
        return facebookLoginHandler;
    }

    public GplusLoginHandler getGplusLoginHandler() {
        return gplusLoginHandler;
    }


    /* handles unauthorized responses globally */

    public void unAuthorizedResponse(WebServiceBaseResponseModel baseResponsePojo) {
        // The user is cleared before navigating, so the login screen opens with no logged-in user
        // left in prefs.
        getUserPrefs().clearLoggedInUser();//clear user prefs
        moveToLoginActivity(baseResponsePojo);
    }

    /* move to login page */
    public void moveToLoginActivity(WebServiceBaseResponseModel baseResponsePojo) {
        // The intent is built from the application context, not from an activity, so
        // FLAG_ACTIVITY_NEW_TASK below is required to start it.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        if (baseResponsePojo != null) {
            Bundle bundle = new Bundle();
            // The response travels as JSON under the "unAuth" key; a null response adds no extras.
            bundle.putString("unAuth", new Gson().toJson(baseResponsePojo));
            intent.putExtras(bundle);
        }
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back cannot
        // return to screens of the signed-out user.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /* move to splash page */
    public void moveToSplashActivity(AppBaseResponseModel baseResponsePojo) {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        if (baseResponsePojo != null) {
            Bundle bundle = new Bundle();
            // Uses the same "unAuth" key as the login path, although the argument here is an
            // AppBaseResponseModel.
            bundle.putString("unAuth", new Gson().toJson(baseResponsePojo));
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base handling runs first and the auth check runs after it.
        super.onWebRequestResponse(webRequest);
        //check 401/412 status codes
        checkUnAuthCode(webRequest);
    }

    /**
     * For example, code 412 clears the user, opens login and returns true, while 200 changes
     * nothing and returns false; onWebRequestResponse ignores the result.
     */
    public boolean checkUnAuthCode(WebRequest webRequest) {
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED ||
                webRequest.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED) {
            unAuthorizedResponse(webRequest.getBaseResponsePojo());
            return true;
        }
        return false;
    }

    public void showOtp(String msg) {
        // Blank input is skipped: null and "   " show nothing, while " 1234 " is shown untrimmed.
        if (msg != null && msg.trim().length() > 0) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    //App initialization

    @Override
    public void onCreate() {
        super.onCreate();


        facebookLoginHandler = new FacebookLoginHandler(this);
        gplusLoginHandler = new GplusLoginHandler(this);


        // get(0) requires the helper to return at least one signature hash.
        AppSignatureHashHelper appSignature = new AppSignatureHashHelper(this);
        printLog("SMS Hash Key: ", appSignature.getAppSignatures().get(0));

    }

    //debug-only log statement

    public void printLog(String Tag, String Msg) {
        // Logs at error level, and only in debug builds when both strings are non-null.
        if (isDebugBuild() && Tag != null && Msg != null) {
            Log.e(Tag, Msg);
        }
    }


    /***
     * applies the saved locale to the base context
     * **/
    @Override
    protected void attachBaseContext(Context base) {
        // Android calls attachBaseContext before onCreate; with no prefs the context is attached
        // unchanged, otherwise it is wrapped with the locale stored under "LANG".
        if (getUserPrefs() == null) {
            super.attachBaseContext(base);
        } else {
            super.attachBaseContext(Utils.chagesLocatiolization(base, getUserPrefs().getLocale(base, "LANG")));
        }

    }



}
