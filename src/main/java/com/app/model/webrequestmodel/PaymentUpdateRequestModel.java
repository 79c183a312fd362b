/*
 * Carries a user id, booking id and payment type for a payment update.
 */
package com.app.model.webrequestmodel;

public class PaymentUpdateRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String booking_id;
    public String payment_type;
}
