/*
 * Wraps one double, new_amount, read and written through a plain getter and setter; unset, it
 * reads 0.0.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PromoModal extends AppBaseModel {

    private double new_amount;

    public double getNew_amount() {
        return new_amount;
    }

    public void setNew_amount(double new_amount) {
        this.new_amount = new_amount;
    }
}
