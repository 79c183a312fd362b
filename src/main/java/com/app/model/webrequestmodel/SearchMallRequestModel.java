/*
 * Carries a single keyword string for a mall search request.
 */
package com.app.model.webrequestmodel;

public class SearchMallRequestModel extends AppBaseRequestModel {
    public String keyword;
}
