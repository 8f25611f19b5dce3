/*
 * Sends analytics to the Firebase and Facebook resolvers, which are read from GameManager once, at
 * construction. onEvent takes an AnalyticsEvent as its first argument and, for some events, a
 * String payload as its second. It turns them into an event name and an optional key/value pair,
 * then passes the result to the varargs sendEvent. That method logs the call and forwards it to
 * both resolvers. The typed-value overloads, content events and currency events go only to
 * Firebase. Each method runs on the caller's thread and holds no state beyond the two resolver
 * references.
 */
package com.jalnoza.drawingmaster.managers.analytics;

import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.LogUtils;
import com.jalnoza.drawingmaster.interfaces.IFacebookResolver;
import com.jalnoza.drawingmaster.interfaces.IFirebaseResolver;

public class AnalyticsManager implements IFirebaseResolver {


    private final IFirebaseResolver firebaseResolver;
    private final IFacebookResolver facebookResolver;

    /**
     * GameManager must already hold its resolvers, because later changes there are never seen
     * here. A null resolver is stored as is and skipped by the guarded calls.
     */
    public AnalyticsManager() {
        firebaseResolver = GameManager.getInstance().getFirebaseResolver();
        facebookResolver = GameManager.getInstance().facebookResolver;
    }

    /**
     * args must hold at least one element, and args[0] must be an AnalyticsEvent. A null args[0]
     * makes the switch throw NullPointerException. Every event except FULLSCREEN_ADS and
     * ROLLING_RETENTION_D1 also reads args[1] as a String.
     */
    public void onEvent(Object... args) {
        final AnalyticsEvent analyticsEvent = (AnalyticsEvent) args[0];
        switch (analyticsEvent) {
            case REWARDED_VIDEO_COMPLETED:
                // The payload becomes part of the name. For example,
                // onEvent(REWARDED_VIDEO_COMPLETED, "hint") sends "rewarded_video_hint" with no
                // parameters.
                sendEvent("rewarded_video_" + (String) args[1]);
                break;
            case FULLSCREEN_ADS:
                sendEvent("fullscreen_ads");
                break;
            case ROLLING_RETENTION_D1:
                sendEvent("rolling_retention_d1");
                break;
            case FIRST_SESSION_DURATION:
                // Sends params ["minutes", args[1]], so a call with "3" logs "minutes :: 3".
                sendEvent("first_session_duration", "minutes", (String) args[1]);
                break;
            case FIRST_SESSION_DURATION_V2:
                sendEvent("first_session_duration_v2", "minutes", (String) args[1]);
                break;
            case REPEAT_DRAWING:
                // REPEAT_DRAWING and LEVEL_COMPLETED both use the key "index" and differ only in
                // the event name.
                sendEvent("repeat_drawing", "index", (String) args[1]);
                break;
            case LEVEL_COMPLETED:
                sendEvent("level_completed", "index", (String) args[1]);
                break;
        }
    }

    @Override
    public void sendEvent(String event, String... params) {
        LogUtils.printLog(">>>>>" + "sendEvent: " + event);
        // log key/value pairs; a trailing unpaired entry is skipped
        for (int i = 0; i < params.length - params.length % 2; i += 2) {
            LogUtils.printLog(">>>>>" + params[i] + " :: " + params[i + 1]);
        }
        // The whole params array is forwarded, including any unpaired entry; only the logging
        // skips it.
        if (firebaseResolver != null) firebaseResolver.sendEvent(event, params);
        if (facebookResolver != null) facebookResolver.logEvent(event, params);
    }

    @Override
    public void sendEvent(String event, String param, long value) {
        LogUtils.printLog(">>>>>" + "sendEvent: " + event + " :: " + param + " :: " + value);
        if (firebaseResolver != null) firebaseResolver.sendEvent(event, param, value);
    }

    @Override
    public void sendEvent(String event, String param, int value) {
        LogUtils.printLog(">>>>>" + "sendEvent: " + event + " :: " + param + " :: " + value);
        if (firebaseResolver != null) firebaseResolver.sendEvent(event, param, value);
    }

    @Override
    public void sendEvent(String event, String param, float value) {
        LogUtils.printLog(">>>>>" + "sendEvent: " + event + " :: " + param + " :: " + value);
        if (firebaseResolver != null) firebaseResolver.sendEvent(event, param, value);
    }

    @Override
    public void sendContentEvent(String contentType, String itemId) {
        LogUtils.printLog(">>>>>" + "contentEvent: " + contentType + ", " + itemId);
        if (firebaseResolver != null) firebaseResolver.sendContentEvent(contentType, itemId);
    }

    @Override
    public void sendEarnVirtualCurrencyEvent(String currencyName, long value) {
        // Unlike the other sends, this one writes no log line.
        if (firebaseResolver != null) firebaseResolver.sendEarnVirtualCurrencyEvent(currencyName, value);

    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String itemName, String currencyName, long value) {
        firebaseResolver.sendSpendVirtualCurrencyEvent(itemName, currencyName, value);

    }

    @Override
    public void setUserProperty(String name, String value) {
        firebaseResolver.setUserProperty(name, value);
    }

    @Override
    public void setCurrentScreen(String screenName) {
        firebaseResolver.setCurrentScreen(screenName);
    }
}
