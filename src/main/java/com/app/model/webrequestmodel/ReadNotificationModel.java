/*
 * Carries a single notification id for marking a notification read.
 */
package com.app.model.webrequestmodel;

public class ReadNotificationModel extends AppBaseRequestModel {
    public String notification_id;

}
