/*
 * One feedback entry as listed: the author's image and name, a type, a subject and the feedback
 * text. Nothing in the class assigns these fields.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class FeedBackModel extends AppBaseModel {
    private String image;
    private String user_name;
    private String type;
    private String subject;
    private String feedback;

    public String getImage() {
        return image;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getFeedback() {
        return feedback;
    }
}
