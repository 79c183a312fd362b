/*
 * Carries user, cleaner and booking ids with a rating, subject and description. All of them are
 * strings, including the rating.
 */
package com.app.model.webrequestmodel;

public class SendFeedBackRequestURL extends AppBaseRequestModel {
    public String user_id;
    public String cleaner_id;
    public String rating;
    public String booking_id;
    public String subject;
    public String description;
}
