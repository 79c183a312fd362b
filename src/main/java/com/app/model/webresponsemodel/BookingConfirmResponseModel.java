/*
 * Wraps a response whose data is one BookModel, exposed through a getter and a setter.
 */
package com.app.model.webresponsemodel;

import com.app.model.BookModel;

public class BookingConfirmResponseModel extends AppBaseResponseModel {
    private BookModel data;

    public BookModel getData() {
        return data;
    }

    public void setData(BookModel data) {
        this.data = data;
    }
}
