package com.androidnetworking.error;

/**
 * Stand-in for the unserved com.androidnetworking library: any failure of a request.
 */
public class ANError extends Exception {

    /**
     * No error code or body fields, unlike the library's ANError.
     */
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
