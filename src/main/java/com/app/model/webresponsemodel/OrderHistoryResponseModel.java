/*
 * Carries the order history entries in data, alongside the error flag and message from the base.
 */
package com.app.model.webresponsemodel;

import com.app.model.OrderHistoryModel;

import java.util.ArrayList;

public class OrderHistoryResponseModel extends AppBaseResponseModel {
    private ArrayList<OrderHistoryModel> data;

    public ArrayList<OrderHistoryModel> getData() {
        return data;
    }
}
