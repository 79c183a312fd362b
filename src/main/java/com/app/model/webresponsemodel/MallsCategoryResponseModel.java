/*
 * Wraps a response whose data is an ArrayList of MallsCategoryModel. It extends the response base
 * class from the appbase package.
 */
package com.app.model.webresponsemodel;

import com.app.model.MallsCategoryModel;

import java.util.ArrayList;

public class MallsCategoryResponseModel extends com.app.appbase.AppBaseResponseModel {
    private ArrayList<MallsCategoryModel> data;

    public ArrayList<MallsCategoryModel> getData() {
        return data;
    }

    public void setData(ArrayList<MallsCategoryModel> data) {
        this.data = data;
    }
}
