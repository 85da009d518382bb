package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/**
 * Stand-in for the unserved com.androidnetworking library: both methods are called on the main thread.
 */
public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);
    void onError(ANError anError);
}
