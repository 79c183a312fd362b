package com.app.model;

/**
 * A mall near the user (id 32): a mall card (id, name, address, full_image_path, rating) with
 * its position.
 */
public class GetMallByUserModel extends MallsCategoryModel {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
