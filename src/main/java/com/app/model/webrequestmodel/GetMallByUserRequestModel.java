/*
 * Carries a user id with latitude and longitude, both as strings, for a mall lookup.
 */
package com.app.model.webrequestmodel;

public class GetMallByUserRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String lat;
    public String lng;
}
