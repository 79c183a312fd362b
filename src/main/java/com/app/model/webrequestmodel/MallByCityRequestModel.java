/*
 * Carries a city id for a request that lists malls.
 */
package com.app.model.webrequestmodel;

public class MallByCityRequestModel extends AppBaseRequestModel {

    public String city_id;
}
