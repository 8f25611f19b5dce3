/*
 * Holds the AdMob ad unit ids for each platform and the integer codes for ad screen positions. The
 * fullscreen and rewarded video ids are picked from Data.CUR_PLATFORM. The app, banner and native
 * ids stay split by platform for callers to choose.
 */
package com.jalnoza.drawingmaster.data;

public final class AdsData {

    public final static String AD_APP_ID_ANDROID = "YOUR_ADMOB_APP_ID_ANDROID";
    public final static String AD_APP_ID_IOS = "YOUR_ADMOB_APP_ID_IOS";

    public static final String AD_BANNER_ID_ANDROID = "YOUR_ADMOB_BANNER_ID_ANDROID";
    public static final String AD_BANNER_ID_IOS = "YOUR_ADMOB_BANNER_ID_IOS";

    private static final String AD_FULLSCREEN_BASE_ID_ANDROID = "YOUR_ADMOB_FULLSCREEN_ID_ANDROID";
    private static final String AD_FULLSCREEN_BASE_ID_IOS = "YOUR_ADMOB_FULLSCREEN_ID_IOS";

    /**
     * Set when this class initializes, so a later change to Data.CUR_PLATFORM does not switch it.
     * Any value other than ANDROID gives the iOS id.
     */
    public static final String AD_FULLSCREEN_BASE_ID = (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) ? AD_FULLSCREEN_BASE_ID_ANDROID : AD_FULLSCREEN_BASE_ID_IOS;

    private static final String AD_REWARDED_VIDEO_BASE_ID_ANDROID = "YOUR_ADMOB_REWARDED_VIDEO_ID_ANDROID";
    private static final String AD_REWARDED_VIDEO_BASE_ID_IOS = "YOUR_ADMOB_REWARDED_VIDEO_ID_IOS";

    private static final String AD_REWARDED_VIDEO_FREE_FUEL_ID_IOS = "YOUR_ADMOB_REWARDED_VIDEO_FREE_FUEL_ID_IOS";

    public static final String AD_REWARDED_VIDEO_BASE_ID = (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) ? AD_REWARDED_VIDEO_BASE_ID_ANDROID : AD_REWARDED_VIDEO_BASE_ID_IOS;

    public final static String AD_NATIVE_ADVANCED_ID_ANDROID = "YOUR_ADMOB_NATIVE_ADVANCED_ID_ANDROID";

    /**
     * Codes 0 to 2 are the bottom row and 3 to 5 are the top row, each running left, center,
     * right.
     */
    public static final int AD_POS_BOTTOM_LEFT = 0;
    public static final int AD_POS_BOTTOM_CENTER = 1;
    public static final int AD_POS_BOTTOM_RIGHT = 2;
    public static final int AD_POS_TOP_LEFT = 3;
    public static final int AD_POS_TOP_CENTER = 4;
    public static final int AD_POS_TOP_RIGHT = 5;
}
