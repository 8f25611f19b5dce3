/*
 * Implements IFacebookResolver with a logEvent that drops every event name and parameter.
 */
package com.jalnoza.drawingmaster.resolvers;

import com.jalnoza.drawingmaster.interfaces.IFacebookResolver;

public class FacebookResolverSt implements IFacebookResolver {
    @Override
    public void logEvent(String nameEvent, String... params) {
    }
}
