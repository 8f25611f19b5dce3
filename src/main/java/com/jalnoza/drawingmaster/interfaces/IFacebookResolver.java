/*
 * Declares one call for logging a named event with any number of string parameters.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IFacebookResolver {
    void logEvent(String event, String... params);
}
