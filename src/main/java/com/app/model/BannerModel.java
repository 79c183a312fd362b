/*
 * A banner entry: an image path to display and a link address, read through getters only.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class BannerModel extends AppBaseModel {
    private String full_image_path;
    private String url;

    public String getFull_image_path() {
        return full_image_path;
    }

    public String getUrl() {
        return url;
    }
}
