package com.fcm;

/**
 * Stand-in for the push library's message model (the push service is not served). The app's own
 * payload, com.app.fcm.AppNotificationModel, extends it.
 */
public class NotificationModal {
}
