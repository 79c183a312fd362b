package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A service category. amount and time are numeric text; checked is the local selection flag, not sent by the server.
 */
public class CategoryModel extends AppBaseModel {
    private String id;
    private String title;
    private String amount;
    private String time;
    private String full_image_path;
    private String description;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getFull_image_path() {
        return full_image_path;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
