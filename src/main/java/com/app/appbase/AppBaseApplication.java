package com.app.appbase;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.app.preferences.UserPrefs;
import com.fcm.PushNotificationHelper;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

/**
 * The application base: holds the running instance, the one shared UserPrefs and the push helper,
 * all set up in onCreate. The wrapper hands every web response to onWebRequestResponse first.
 */
public class AppBaseApplication extends Application implements WebServiceResponseListener {
    protected static AppBaseApplication instance;
    private UserPrefs userPrefs;
    private PushNotificationHelper pushNotificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userPrefs = new UserPrefs(this);
        pushNotificationHelper = new PushNotificationHelper(this);
    }

    /**
     * Null until onCreate has run.
     */
    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public PushNotificationHelper getPushNotificationHelper() {
        return pushNotificationHelper;
    }

    public boolean isDebugBuild() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }
}
