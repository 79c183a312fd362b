package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A mall card. address is read directly as a public field.
 */
public class MallsCategoryModel extends AppBaseModel {
    private String id;
    private String name;
    public String address;
    private String full_image_path;
    private String rating;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFull_image_path() {
        return full_image_path;
    }

    public String getRating() {
        return rating;
    }
}
