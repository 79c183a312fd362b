package com.app.appbase;

import com.medy.retrofitwrapper.WebServiceBaseRequestModel;

/**
 * Base of every request model; subclasses send their public fields.
 */
public class AppBaseRequestModel extends WebServiceBaseRequestModel {
}
