/*
 * Wraps a response whose data is one PromoModal, exposed through a getter and a setter.
 */
package com.app.model.webresponsemodel;

import com.app.model.PromoModal;

public class PromoCodeResponseModel extends AppBaseResponseModel {
    private PromoModal data;

    public PromoModal getData() {
        return data;
    }

    public void setData(PromoModal data) {
        this.data = data;
    }
}
