/*
 * Wraps a response whose data is an ArrayList of FeedBackModel. The getter returns the list
 * itself, not a copy.
 */
package com.app.model.webresponsemodel;

import com.app.model.FeedBackModel;

import java.util.ArrayList;

public class FeedBackResponseModel extends AppBaseResponseModel {
    private ArrayList<FeedBackModel> data;

    public ArrayList<FeedBackModel> getData() {
        return data;
    }

    public void setData(ArrayList<FeedBackModel> data) {
        this.data = data;
    }
}
