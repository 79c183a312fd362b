package com.app.appbase;

/**
 * Base of the app's data models. It has no fields, so Gson output of subclasses is unchanged.
 */
public class AppBaseModel {
}
