package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A saved card; only the card number is shown.
 */
public class CardModel extends AppBaseModel {
    private String card_number;

    public String getCard_number() {
        return card_number;
    }
}
