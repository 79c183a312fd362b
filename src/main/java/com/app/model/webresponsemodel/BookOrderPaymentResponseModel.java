/*
 * Wraps a response whose data is one BookOrderModel, read and written through a getter and a
 * setter.
 */
package com.app.model.webresponsemodel;

import com.app.model.BookOrderModel;

public class BookOrderPaymentResponseModel extends AppBaseResponseModel {
    private BookOrderModel data;

    public BookOrderModel getData() {
        return data;
    }

    public void setData(BookOrderModel data) {
        this.data = data;
    }
}
