/*
 * Adds no fields of its own; it only reuses the response base class.
 */
package com.app.model.webresponsemodel;

public class ProfileResponseModel extends AppBaseResponseModel {
}
