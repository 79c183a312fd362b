package com.app.fcm;

import com.fcm.NotificationModal;

/**
 * The app's push payload, as handed to the PushNotificationHelper listeners.
 */
public class AppNotificationModel extends NotificationModal {
}
