/*
 * Holds the logged-in user's profile: identity, contact details, admin link and status, profile
 * image and an Android share link. It has getters only, so code here cannot edit a user in place.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The logged-in user, stored as JSON in the prefs.
 */
public class UserModel extends AppBaseModel {
    /**
     * Ids and status are strings, not numbers, so compare them with equals.
     */
    private String id;
    private String username;
    private String email;
    private String admin_user_id;
    private String admin_status;
    private String full_name;
    private String profile_image;
    private String share_link_android;
    private String phone;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getAdmin_user_id() {
        return admin_user_id;
    }

    public String getAdmin_status() {
        return admin_status;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getShare_link_android() {
        return share_link_android;
    }

    public String getPhone() {
        return phone;
    }
}
