package com.jalnoza.pl_facebook;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the maker's Facebook analytics plugin (not available here): logs each event with
 * its parameters through android.util.Log.
 */
public class PluginFacebook {
    private static final String TAG = "PluginFacebook";

    public PluginFacebook(Activity pActivity, boolean pDebug) {
    }

    public void logEvent(String pEventName, String... pParams) {
        Log.i(TAG, pEventName + " " + Arrays.toString(pParams));
    }
}
