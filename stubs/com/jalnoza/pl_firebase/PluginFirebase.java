/*
 * Writes each analytics call to the Android log under one tag and sends nothing elsewhere;
 * parameter arrays are printed in Arrays.toString form.
 */
package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the maker's Firebase analytics plugin (not available here): logs each event with
 * its parameters through android.util.Log.
 */
public class PluginFirebase {
    private static final String TAG = "PluginFirebase";

    public PluginFirebase(Activity pActivity, boolean pDebug) {
    }

    public void logCustomEvent(String pEventName, String... pParams) {
        Log.i(TAG, pEventName + " " + Arrays.toString(pParams));
    }

    public void logCustomEvent(String pEventName, String pParamName, long pParamValue) {
        Log.i(TAG, pEventName + " " + pParamName + "=" + pParamValue);
    }

    public void logCustomEvent(String pEventName, String pParamName, int pParamValue) {
        Log.i(TAG, pEventName + " " + pParamName + "=" + pParamValue);
    }

    public void logCustomEvent(String pEventName, String pParamName, float pParamValue) {
        Log.i(TAG, pEventName + " " + pParamName + "=" + pParamValue);
    }

    public void logContentEvent(String pContentType, String pItemName) {
        Log.i(TAG, "select_content " + pContentType + " " + pItemName);
    }

    public void logEarnVirtualCurrencyEvent(String pCurrencyName, long pValue) {
        Log.i(TAG, "earn_virtual_currency " + pCurrencyName + "=" + pValue);
    }

    public void logSpendVirtualCurrencyEvent(String pItemName, String pCurrencyName, long pValue) {
        Log.i(TAG, "spend_virtual_currency " + pItemName + " " + pCurrencyName + "=" + pValue);
    }

    public void setUserProperty(String pName, String pValue) {
        Log.i(TAG, "user_property " + pName + "=" + pValue);
    }

    public void setCurrentScreen(String pName) {
        Log.i(TAG, "screen " + pName);
    }
}
