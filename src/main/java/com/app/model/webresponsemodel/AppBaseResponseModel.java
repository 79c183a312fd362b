package com.app.model.webresponsemodel;

/**
 * The same base as com.app.appbase.AppBaseResponseModel, under the name this package uses.
 */
public class AppBaseResponseModel extends com.app.appbase.AppBaseResponseModel {
}
