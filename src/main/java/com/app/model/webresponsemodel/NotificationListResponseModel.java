/*
 * Wraps a response whose data is an ArrayList of NotificationListModel. It extends the appbase
 * response base class, and the getter returns the stored list itself.
 */
package com.app.model.webresponsemodel;

import com.app.model.NotificationListModel;

import java.util.ArrayList;

public class NotificationListResponseModel extends com.app.appbase.AppBaseResponseModel {
    private ArrayList<NotificationListModel> data;

    public ArrayList<NotificationListModel> getData() {
        return data;
    }

    public void setData(ArrayList<NotificationListModel> data) {
        this.data = data;
    }

}
