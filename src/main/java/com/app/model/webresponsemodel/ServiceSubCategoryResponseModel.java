/*
 * Wraps a response whose data is an ArrayList of ServiceSubCategoryModel entries. It extends the
 * appbase response base class.
 */
package com.app.model.webresponsemodel;

import java.util.ArrayList;

public class ServiceSubCategoryResponseModel extends com.app.appbase.AppBaseResponseModel {
    private ArrayList<ServiceSubCategoryModel> data;

    public ArrayList<ServiceSubCategoryModel> getData() {
        return data;
    }

    public void setData(ArrayList<ServiceSubCategoryModel> data) {
        this.data = data;
    }
}
