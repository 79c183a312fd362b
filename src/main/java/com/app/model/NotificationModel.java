package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A stored push notification; kept in the prefs as JSON.
 */
public class NotificationModel extends AppBaseModel {
    private String id;
    private String title;
    private String message;
}
