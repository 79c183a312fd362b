/*
 * Wraps the city list in data; getData() gives null when the response carries none.
 */
package com.app.model.webresponsemodel;

import com.app.model.CityModel;

import java.util.ArrayList;

public class CityResponseModel extends AppBaseResponseModel {
    private ArrayList<CityModel> data;

    public ArrayList<CityModel> getData() {
        return data;
    }
}
