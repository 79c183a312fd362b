package com.fcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push library's helper (the push service is not served). The service side
 * calls onNewToken and onMessageReceived, from any thread; each delivered message reaches the
 * listeners registered at that moment, on the main thread.
 */
public class PushNotificationHelper {

    public interface PushNotificationHelperListener {
        void onPushNotificationReceived(NotificationModal notificationModal);
    }

    private final Context context;
    private final List<PushNotificationHelperListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PushNotificationHelper(Context context) {
        this.context = context;
    }

    public void addNotificationHelperListener(PushNotificationHelperListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeNotificationHelperListener(PushNotificationHelperListener listener) {
        listeners.remove(listener);
    }

    public void onNewToken(String token) {
        NotificationPrefs.getInstance(context).saveNotificationToken(token);
    }

    public void onMessageReceived(final NotificationModal notificationModal) {
        mainHandler.post(() -> {
            for (PushNotificationHelperListener listener : new ArrayList<>(listeners)) {
                listener.onPushNotificationReceived(notificationModal);
            }
        });
    }
}
