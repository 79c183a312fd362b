package com.app.appbase;

import com.medy.retrofitwrapper.WebServiceBaseResponseModel;

/**
 * Base of every response model; isError() and getMessage() come from the wrapper's base.
 */
public class AppBaseResponseModel extends WebServiceBaseResponseModel {
}
