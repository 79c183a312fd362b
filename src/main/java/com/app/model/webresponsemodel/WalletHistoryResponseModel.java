/*
 * Wraps a wallet history response: a list of WalletHistoryModel entries plus an available balance.
 * Each is read and written through its own getter and setter.
 */
package com.app.model.webresponsemodel;

import com.app.model.WalletHistoryModel;

import java.util.ArrayList;

public class WalletHistoryResponseModel extends AppBaseResponseModel {
    /**
     * The balance is kept as text, so any arithmetic on it needs parsing first.
     */
    private String available_balance;
    private ArrayList<WalletHistoryModel> data;

    public String getAvailable_balance() {
        return available_balance;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public ArrayList<WalletHistoryModel> getData() {
        return data;
    }

    public void setData(ArrayList<WalletHistoryModel> data) {
        this.data = data;
    }

}
