/*
 * Declares one no-argument callback. AnalyticsData passes one to GameManager.runPostDelay to run
 * after a delay.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IPostDelay {
    void run();
}
