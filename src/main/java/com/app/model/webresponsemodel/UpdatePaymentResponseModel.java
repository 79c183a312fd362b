/*
 * Answers a payment update with a single booking in data, not a list.
 */
package com.app.model.webresponsemodel;

import com.app.model.BookModel;

public class UpdatePaymentResponseModel extends AppBaseResponseModel {
    private BookModel data;

    public BookModel getData() {
        return data;
    }
}
