package com.app.ui.main.dashboard.home_banner.adapter;

/**
 * One slide of the intro slider: a caption and an image URL.
 */
public class SliderItem {
    private String description;
    private String imageUrl;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
