/*
 * One row of the notification list: a numeric id, an image, a title and message text. The fields
 * have getters only and nothing in the class assigns them.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class NotificationListModel extends AppBaseModel {
    private int id;
    private String image;
    private String title;
    private String message;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
