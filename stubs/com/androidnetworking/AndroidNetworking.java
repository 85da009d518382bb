package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for the unserved com.androidnetworking library: only the members the app calls.
 */
public class AndroidNetworking {

    /** Starts a POST request to the given URL. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
