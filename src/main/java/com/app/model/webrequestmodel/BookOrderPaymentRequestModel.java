/*
 * Carries a booking id, user id, amount and payment type for a booking payment request.
 */
package com.app.model.webrequestmodel;

public class BookOrderPaymentRequestModel extends AppBaseRequestModel {
    public String booking_id;
    public String user_id;
    public String amount;
    public String payment_type;
}
