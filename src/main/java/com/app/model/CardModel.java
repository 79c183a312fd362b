package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A saved card; only the card number is shown.
 */
public class CardModel extends AppBaseModel {
    private String id;
    private String card_number;
    private String month_year;

    public String getCard_number() {
        return card_number;
    }
}
