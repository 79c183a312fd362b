/*
 * A city option with a numeric id and a display name, getters only.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class CityModel extends AppBaseModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
