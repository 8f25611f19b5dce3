/*
 * Tracks analytics counters kept across launches in the preferences file "a": the session count,
 * the first play day and whether the day-one retention event has been sent. sessionStart updates
 * these values and may send ROLLING_RETENTION_D1. startTimerSessionDuration runs a repeating
 * one-minute timer through GameManager that reports how long the session has lasted.
 */
package com.jalnoza.drawingmaster.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.interfaces.IPostDelay;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsEvent;

public class AnalyticsData {
    private final String KEY_NUM_SESSION = "a1";
    private final String KEY_DAY_START_GAME = "a2";
    private final String KEY_ROLLING_RETENTION = "a3";

    private final Preferences pref;
    private final GameManager gm;
    private int numSession;
    private int dayStartGame;
    private boolean isSendRollingRetention;
    /**
     * Kept only in memory, so each new AnalyticsData counts from zero.
     */
    private int sessionDurationInMinutes;

    public AnalyticsData() {
        pref = Gdx.app.getPreferences("a");
        gm = GameManager.getInstance();
        numSession = pref.getInteger(KEY_NUM_SESSION, 0);
        dayStartGame = pref.getInteger(KEY_DAY_START_GAME, 0);
        isSendRollingRetention = pref.getBoolean(KEY_ROLLING_RETENTION, false);
    }

    // Reports the session duration once a minute, up to "10+" minutes.
    public void startTimerSessionDuration() {
        // After n ticks the event carries "n-(n+1)", for example "1-2" after the first tick and
        // "9-10" after the ninth. The tenth tick sends "10+", and later ticks send nothing but
        // still reschedule.
        gm.runPostDelay(60f, new IPostDelay() {
            @Override
            public void run() {
                sessionDurationInMinutes++;
                if (sessionDurationInMinutes < 10) {
                    gm.getAnalyticsManager().onEvent(AnalyticsEvent.FIRST_SESSION_DURATION, sessionDurationInMinutes + "-" + (sessionDurationInMinutes + 1));
                } else if (sessionDurationInMinutes == 10) {
                    gm.getAnalyticsManager().onEvent(AnalyticsEvent.FIRST_SESSION_DURATION, "10+");
                }
                // Each outside call starts its own chain, so calling this twice makes two timers
                // share one counter.
                startTimerSessionDuration();
            }
        });

    }

    public void sessionStart() {
        numSession++;
        pref.putInteger(KEY_NUM_SESSION, numSession);

        // Zero means the first day is unset, so the first session stores today's date value.
        if (dayStartGame == 0) {
            dayStartGame = gm.getCalendarDate(true);
            pref.putInteger(KEY_DAY_START_GAME, dayStartGame);
        } else if (!isSendRollingRetention && dayStartGame != gm.getCalendarDate(true)) {
            isSendRollingRetention = true;
            pref.putBoolean(KEY_ROLLING_RETENTION, true);
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.ROLLING_RETENTION_D1);
        }
        pref.flush();
    }

    public int getNumSession() {
        return numSession;
    }
}
