/*
 * Carries a user id and status string for an order history request.
 */
package com.app.model.webrequestmodel;

public class OrderHistoryRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String status;
}
