/*
 * Holds one slider entry of three strings, ban_id, ban_image and ban_title, all set by the only
 * constructor and each replaceable afterwards through its setter.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SliderImagesModel extends AppBaseModel {

    private String ban_id;
    private String ban_title;

    /**
     * Arguments run id, image, title, which is not the field declaration order; with no no-arg
     * constructor, every instance needs all three values, though any of them may be null.
     */
    public SliderImagesModel(String ban_id, String ban_image, String ban_title) {
        this.ban_id = ban_id;
        this.ban_image = ban_image;
        this.ban_title = ban_title;
    }

    public String getBan_title() {
        return ban_title;
    }

    public void setBan_title(String ban_title) {
        this.ban_title = ban_title;
    }

    private String ban_image;


    public String getBan_id() {
        return ban_id;
    }

    public void setBan_id(String ban_id) {
        this.ban_id = ban_id;
    }

    public String getBan_image() {
        return ban_image;
    }

    public void setBan_image(String ban_image) {
        this.ban_image = ban_image;
    }
}
