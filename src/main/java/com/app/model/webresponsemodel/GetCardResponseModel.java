/*
 * Wraps the saved card list; check getData() for null before iterating it.
 */
package com.app.model.webresponsemodel;

import com.app.model.CardModel;

import java.util.ArrayList;

public class GetCardResponseModel extends AppBaseResponseModel {
    private ArrayList<CardModel> data;

    public ArrayList<CardModel> getData() {
        return data;
    }
}
