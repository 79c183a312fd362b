package com.medy.retrofitwrapper;

/**
 * Stand-in for the HTTP library com.medy.retrofitwrapper (not served): the base of every request
 * model. WebRequest sends a model's non-null public fields.
 */
public class WebServiceBaseRequestModel {
}
