/*
 * Wraps a response whose data is one WebViewModel, exposed through a getter and a setter.
 */
package com.app.model.webresponsemodel;

import com.app.model.WebViewModel;

public class CommonWebViewResponseModel extends AppBaseResponseModel {
    private WebViewModel data;

    public WebViewModel getData() {
        return data;
    }

    public void setData(WebViewModel data) {
        this.data = data;
    }
}
