/*
 * A response whose data is a list of banners; data is null if the key is absent.
 */
package com.app.model.webresponsemodel;

import com.app.model.BannerModel;

import java.util.ArrayList;

public class BannerResponseModel extends AppBaseResponseModel {
    private ArrayList<BannerModel> data;

    public ArrayList<BannerModel> getData() {
        return data;
    }
}
