package com.app.model.webrequestmodel;

/**
 * The same base as com.app.appbase.AppBaseRequestModel, under the name this package uses.
 */
public class AppBaseRequestModel extends com.app.appbase.AppBaseRequestModel {
}
