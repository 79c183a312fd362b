/*
 * Carries a single slug string for a shared web-content request.
 */
package com.app.model.webrequestmodel;

public class CommonWebRequestModel extends AppBaseRequestModel {
    public String slug;

}
