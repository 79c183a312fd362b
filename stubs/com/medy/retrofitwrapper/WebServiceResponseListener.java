package com.medy.retrofitwrapper;

/**
 * Stand-in for the HTTP library com.medy.retrofitwrapper (not served): receives each finished
 * WebRequest on the main thread.
 */
public interface WebServiceResponseListener {
    void onWebRequestResponse(WebRequest webRequest);
}
