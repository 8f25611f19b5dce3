/*
 * Names the analytics events that AnalyticsManager.onEvent turns into event name strings.
 */
package com.jalnoza.drawingmaster.managers.analytics;

public enum AnalyticsEvent {
    REWARDED_VIDEO_COMPLETED,
    FULLSCREEN_ADS,
    ROLLING_RETENTION_D1,
    FIRST_SESSION_DURATION,
    FIRST_SESSION_DURATION_V2,
    REPEAT_DRAWING,
    LEVEL_COMPLETED
}
