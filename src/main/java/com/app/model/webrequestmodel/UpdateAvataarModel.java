/*
 * Carries a user id and an image File for an avatar update request.
 */
package com.app.model.webrequestmodel;

import java.io.File;

public class UpdateAvataarModel extends AppBaseRequestModel {
    public String user_id;
    public File image;
}
