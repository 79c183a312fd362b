/*
 * Carries a user id, subject and feedback text for a feedback request.
 */
package com.app.model.webrequestmodel;

public class FeedBackRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String subject;
    public String feedback;
}
