package com.androidnetworking.error;

/**
 * Stand-in for the error type of the unserved HTTP client (ANRequest): handed to the listener
 * when a request fails, with the failure as its cause.
 */
public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
