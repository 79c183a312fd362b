/*
 * Carries a mall id for a category request.
 */
package com.app.model.webrequestmodel;

public class CategoryRequestModel extends AppBaseRequestModel {
    public String mall_id;
}
