/*
 * Holds fixed strings for the app tag, package and store links. RATE_IT_URL and ABOUT_URL are
 * chosen once, when the class loads, from Data.CUR_PLATFORM: Android gets market: URIs, and any
 * other platform gets https links.
 */
package com.jalnoza.drawingmaster;

import com.jalnoza.drawingmaster.data.Data;

public final class Dynamics {

    public static final String TAG = BuildConfig.APPLICATION_ID;
    public static final String VERSION_NUMBER = "1.0.0";
    public static final String PACKAGE_NAME = "com.jalnoza.drawingmaster";
    public static final String RATE_IT_URL  = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "market://details?id=com.jalnoza.drawingmaster" : "https://itunes.apple.com/app/id913173849";
    public static final String ABOUT_URL    = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "market://search?q=pub:\"Example Studio\"" : "https://itunes.apple.com/developer/example-studio/id818724409";
    public static final String GPLUS_APP    = "https://itunes.apple.com/app/id447119634";
    /**
     * Ends with the query key, so callers append a package name to it.
     */
    public static final String ADS_APP_URL  = "market://details?id=";
}
