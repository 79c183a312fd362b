/*
 * Carries a user id, extending the request base class from the appbase package.
 */
package com.app.model.webrequestmodel;

public class NotificationRequestModel extends com.app.appbase.AppBaseRequestModel {
    public String user_id;
}
