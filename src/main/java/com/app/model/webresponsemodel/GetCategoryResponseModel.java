package com.app.model.webresponsemodel;

import com.app.model.CategoryModel;

import java.util.ArrayList;

/**
 * charges (delivery charge, home categories only) sits beside data at the top level.
 */
public class GetCategoryResponseModel extends AppBaseResponseModel {
    private String charges;
    private ArrayList<CategoryModel> data;

    public String getCharges() {
        return charges;
    }

    public ArrayList<CategoryModel> getData() {
        return data;
    }
}
