/*
 * One wallet history line: a title, an amount and a date kept as text, and a transaction type. All
 * are read-only through getters.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class WalletHistoryModel extends AppBaseModel {
    private String title;
    private String amount;
    private String transaction_type;
    private String transaction_date;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getTransaction_date() {
        return transaction_date;
    }
}
