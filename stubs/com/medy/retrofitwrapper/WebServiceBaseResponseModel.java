package com.medy.retrofitwrapper;

/**
 * Stand-in for the HTTP library com.medy.retrofitwrapper (not served): the base of every response
 * model, the "error" and "message" of the server's JSON.
 */
public class WebServiceBaseResponseModel {
    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
