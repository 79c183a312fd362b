/*
 * Wraps a response whose data is a List of GetMallByUserModel. The getter returns the stored list
 * reference, which may be null.
 */
package com.app.model.webresponsemodel;

import com.app.model.GetMallByUserModel;

import java.util.List;

public class GetMallByUserResponseModel extends AppBaseResponseModel {
    private List<GetMallByUserModel> data;

    public List<GetMallByUserModel> getData() {
        return data;
    }

    public void setData(List<GetMallByUserModel> data) {
        this.data = data;
    }
}
