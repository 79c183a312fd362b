/*
 * Holds one body string for a web view page, read-only.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class WebViewModel extends AppBaseModel {
    private String body;

    public String getBody() {
        return body;
    }
}
