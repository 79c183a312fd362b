/*
 * Keeps the logged-in user, the notification list and the sound and jackpot flags in one named
 * preference store through the BasePrefs helpers. Objects are turned into JSON with Gson before
 * storing, and registered listeners are told of each change. Locale and first-time values go
 * instead to separate SharedPreferences files, using a Context passed to each call. Listeners run
 * synchronously on the calling thread, in the order they were added.
 */
package com.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.preferences.BasePrefs;

import java.util.ArrayList;
import java.util.List;

public class UserPrefs extends BasePrefs {

    /**
     * Returned by getPrefsName. Locale and first-time values do not live here but in files named
     * by KEY_LANG and KEY_FIRST_TIME.
     */
    static final String Prefsname = "prefs_user";
    static String KEY_LANG = "lang";
    String KEY_LOGGEDIN_USER = "logged_in_user";
    String KEY_SOUND_SETTING = "sound_setting";
    String KEY_NOTIFICATION_DATA = "notification_data";
    String KEY_COUNTRY_LIST = "countryList";
    String KEY_STATE_LIST = "stateList";
    String KEY_JACKPOT = "jackpot";
    String KEY_FIRST_TIME = "first_time";
    Context context;
    /**
     * add appends without a duplicate check, so a listener added twice is called twice. remove
     * takes out only its first occurrence, and changing the list from inside a callback throws
     * ConcurrentModificationException during the loop.
     */
    List<UserPrefsListener> userPrefsListenerList = new ArrayList<>();

    public UserPrefs(Context context) {
        this.context = context;
    }

    public void addListener(UserPrefsListener userPrefsListener) {
        userPrefsListenerList.add(userPrefsListener);
    }

    public void removeListener(UserPrefsListener userPrefsListener) {
        userPrefsListenerList.remove(userPrefsListener);
    }

    public void clearListeners() {
        userPrefsListenerList.clear();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPrefsName() {
        return Prefsname;
    }

    /**
     * Listeners are notified whatever the boolean write reports, unlike the string-backed updates
     * below.
     */
    public void updateSoundSetting(boolean isSoundEnabled) {
        setBooleanKeyValuePrefs(KEY_SOUND_SETTING, isSoundEnabled);
        triggerSoundSettingUpdate(isSoundEnabled);
    }

    public boolean getSoundSetting() {
        return getBooleanKeyValuePrefs(KEY_SOUND_SETTING);
    }

    private void triggerSoundSettingUpdate(boolean isSoundEnabled) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.soundSettingUpdate(isSoundEnabled);
        }
    }

   /**
    * Works like updateSoundSetting: it stores the flag, then always notifies jackpotSettingUpdate.
    */
   public void updateJackpotSetting(boolean jackpot) {
        setBooleanKeyValuePrefs(KEY_JACKPOT, jackpot);
        triggerJackpotSettingUpdate(jackpot);
    }

    public boolean getJackpotSetting() {
        return getBooleanKeyValuePrefs(KEY_JACKPOT);
    }

    private void triggerJackpotSettingUpdate(boolean isJackpot) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.jackpotSettingUpdate(isJackpot);
        }
    }

    /**
     * A null list is ignored, with no write and no callback. An empty list is stored as a JSON
     * array, and listeners hear of it only if the store reports success.
     */
    public void updateNotificationList(List<NotificationModel> list) {
        if (list == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        boolean isUpdateSuccess = setStringKeyValuePrefs(KEY_NOTIFICATION_DATA, json);
        if (isUpdateSuccess) {
            triggerNotificationListUpdate(list);
        }
    }

    /**
     * Returns null when the stored text fails isValidString or is not valid JSON. The parse error
     * is swallowed silently.
     */
    public List<NotificationModel> getNotificationList() {
        List<NotificationModel> retrievedList = null;
        try {
            String json = getStringKeyValuePrefs(KEY_NOTIFICATION_DATA);
            if (isValidString(json)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // NotificationModel items rather than plain maps.
                retrievedList =
                        gson.fromJson(json, new TypeToken<List<NotificationModel>>() {
                        }.getType());
            }
        } catch (JsonSyntaxException ex) {
        }
        return retrievedList;
    }

    /**
     * Uses the Context argument, not the held field, and writes to a file named by KEY_LANG.
     * apply() saves to disk asynchronously.
     */
    public void updateLocale(Context context, String key, String value) {
        SharedPreferences sharedpreferences =
                context.getSharedPreferences(KEY_LANG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getLocale(Context context, String key) {
        SharedPreferences sharedpreferences =
                context.getSharedPreferences(KEY_LANG, Context.MODE_PRIVATE);
        // Returns an empty string when the key was never saved.
        String locale = sharedpreferences.getString(key, "");
        return locale;
    }
    private void triggerNotificationListUpdate(List<NotificationModel> list) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.notificationListUpdate(list);
        }
    }

    /**
     * Gives null if nothing valid is stored or the JSON is malformed. After clearLoggedInUser, the
     * stored value is the text clearLoggedInUser wrote.
     */
    public UserModel getLoggedInUser() {
        UserModel retrievedBean = null;
        try {
            String json = getStringKeyValuePrefs(KEY_LOGGEDIN_USER);
            if (isValidString(json)) {
                Gson gson = new Gson();
                retrievedBean = gson.fromJson(json, UserModel.class);
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        return retrievedBean;
    }

    /**
     * Same pattern as updateLocale, but the file is named by KEY_FIRST_TIME, and any key and value
     * may be stored.
     */
    public void saveFirstTime(Context context, String key, String value) {
        SharedPreferences sharedpreferences =
                context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getFirstTime(Context context, String key) {
        SharedPreferences sharedpreferences =
                context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE);
        String firstTime = sharedpreferences.getString(key, "");
        return firstTime;
    }


    /**
     * Does the same write as updateLoggedInUser; only the callback differs (userLoggedIn here). A
     * null user is ignored.
     */
    public void saveLoggedInUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(userModel);
        boolean isUpdateSuccess = setStringKeyValuePrefs(KEY_LOGGEDIN_USER, json);
        if (isUpdateSuccess) {
            triggerUserLoggedIn(userModel);
        }
    }

    private void triggerUserLoggedIn(UserModel userModel) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.userLoggedIn(userModel);
        }
    }

    /**
     * Overwrites the saved user JSON and fires loggedInUserUpdate rather than userLoggedIn, so
     * listeners can tell a refresh from a new login.
     */
    public void updateLoggedInUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(userModel);
        boolean isUpdateSuccess = setStringKeyValuePrefs(KEY_LOGGEDIN_USER, json);
        if (isUpdateSuccess) {
            triggerLoggedInUserUpdate(userModel);
        }
    }

    private void triggerLoggedInUserUpdate(UserModel userModel) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.loggedInUserUpdate(userModel);
        }
    }

    /**
     * The user entry is blanked, and listeners are told only if that write succeeds. The
     * notification data is then blanked regardless, with no notificationListUpdate callback.
     */
    public void clearLoggedInUser() {
        boolean isUpdateSuccess = setStringKeyValuePrefs(KEY_LOGGEDIN_USER, "");
        if (isUpdateSuccess) {
            triggerLoggedInUserClear();
        }
        setStringKeyValuePrefs(KEY_NOTIFICATION_DATA, "");
    }

    private void triggerLoggedInUserClear() {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.loggedInUserClear();
        }
    }

    /**
     * Implementers must supply all six callbacks; each one matches a trigger method above.
     */
    public interface UserPrefsListener {
        void userLoggedIn(UserModel userModel);

        void loggedInUserUpdate(UserModel userModel);

        void loggedInUserClear();

        void soundSettingUpdate(boolean isSoundEnabled);

        void jackpotSettingUpdate(boolean jackpot);

        void notificationListUpdate(List<NotificationModel> notificationBeanList);
    }
}
