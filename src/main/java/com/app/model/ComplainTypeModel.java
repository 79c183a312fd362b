package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A complaint type; toString() gives the label shown by DataAdapter.
 */
public class ComplainTypeModel extends AppBaseModel {
    private String name;

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
