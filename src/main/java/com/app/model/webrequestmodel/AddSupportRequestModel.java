/*
 * Carries a user id and comment text for a support request.
 */
package com.app.model.webrequestmodel;

public class AddSupportRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String comment;
}
