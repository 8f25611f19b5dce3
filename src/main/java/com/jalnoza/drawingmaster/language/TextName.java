/*
 * Translation keys; the ordinal order indexes LanguageManager's cached list.
 */
package com.jalnoza.drawingmaster.language;

public enum TextName {
    YES,
    NO,
    EXIT_GAME,
    RESTART_DRAWING,
    SOON,
    RATE,
    REWARDED_VIDEO_INFO,
    WATCH,
}
