/*
 * Holds the id, serviename and img strings for one entry listed by
 * ServiceSubCategoryResponseModel.
 */
package com.app.model.webresponsemodel;

import com.app.model.webrequestmodel.AppBaseRequestModel;

public class ServiceSubCategoryModel extends AppBaseRequestModel {

    public String id;
    public String serviename;
    public String img;
}
