/*
 * Carries only a user id for an order pre-field request.
 */
package com.app.model.webrequestmodel;

public class OrderPreFieldRequestModel extends AppBaseRequestModel {
    public String user_id;
}
