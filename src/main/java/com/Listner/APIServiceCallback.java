package com.Listner;

/**
 * Result of a request made through APIService.
 */
public interface APIServiceCallback {

    /**
     * @param status "success" or "error"
     * @param tag    the tag the request was made with
     * @param body   the response body on success, the error message on error
     */
    void apiCallResult(String status, String tag, String body);
}
