package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value storage in the SharedPreferences file named by getPrefsName(). The file is looked up
 * on each call, because subclasses set their context after this constructor has run.
 */
public abstract class BasePrefs {

    public abstract Context getContext();

    public abstract String getPrefsName();

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public boolean setBooleanKeyValuePrefs(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanKeyValuePrefs(String key) {
        return getPrefs().getBoolean(key, false);
    }

    /**
     * Written with commit(), so the result tells whether the value was stored.
     */
    public boolean setStringKeyValuePrefs(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    public String getStringKeyValuePrefs(String key) {
        return getPrefs().getString(key, null);
    }

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }
}
