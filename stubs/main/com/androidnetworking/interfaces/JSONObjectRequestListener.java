package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/**
 * Stand-in for the JSON reply listener of the unserved HTTP client (ANRequest): one of the two
 * methods is called on the main thread when a request ends.
 */
public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError error);
}
