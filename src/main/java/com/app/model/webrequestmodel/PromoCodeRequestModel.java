/*
 * Carries a promo code and an amount as a string for a promo check.
 */
package com.app.model.webrequestmodel;

public class PromoCodeRequestModel extends AppBaseRequestModel {

    public String promocode;
    public String amount;
}
