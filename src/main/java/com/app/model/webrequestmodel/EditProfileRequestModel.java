/*
 * Carries a user id, full name and current location for a profile edit.
 */
package com.app.model.webrequestmodel;

public class EditProfileRequestModel extends AppBaseRequestModel {

    public String user_id;
    public String full_name;
    public String current_location;

}
