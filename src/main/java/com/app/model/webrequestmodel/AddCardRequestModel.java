/*
 * Carries the strings for a card request: user id, card number, expiry, CVV, save-card flag and
 * amount.
 */
package com.app.model.webrequestmodel;

public class AddCardRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String card_number;
    public String month_year;
    public String cvv;
    public String save_card;
    public String amount;
}
