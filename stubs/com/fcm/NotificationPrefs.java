package com.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push library's token store: the push token in the "prefs_notification"
 * preferences ("" until one is given).
 */
public class NotificationPrefs {
    private final SharedPreferences prefs;

    private NotificationPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("prefs_notification", Context.MODE_PRIVATE);
    }

    public static NotificationPrefs getInstance(Context context) {
        return new NotificationPrefs(context);
    }

    public String getNotificationToken() {
        return prefs.getString("token", "");
    }

    public void saveNotificationToken(String token) {
        prefs.edit().putString("token", token).apply();
    }
}
