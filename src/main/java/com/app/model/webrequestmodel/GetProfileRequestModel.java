/*
 * Carries only a user id for a profile fetch request.
 */
package com.app.model.webrequestmodel;

public class GetProfileRequestModel extends AppBaseRequestModel {

    public String user_id;

 }
