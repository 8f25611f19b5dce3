/*
 * Implements IFirebaseResolver with every method empty. Events, content events, currency events,
 * user properties and screen names are all thrown away. When this is the resolver in use, the log
 * lines written by AnalyticsManager are the only trace of what would have been sent.
 */
package com.jalnoza.drawingmaster.resolvers;

import com.jalnoza.drawingmaster.interfaces.IFirebaseResolver;

public class FirebaseResolverSt implements IFirebaseResolver {
    @Override
    public void sendEvent(String key, String... param) {

    }

    @Override
    public void sendEvent(String key, String param, long value) {

    }

    @Override
    public void sendEvent(String key, String param, int value) {

    }

    @Override
    public void sendEvent(String key, String param, float value) {

    }

    @Override
    public void sendContentEvent(String contentType, String itemId) {

    }

    @Override
    public void sendEarnVirtualCurrencyEvent(String currencyName, long amount) {

    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String itemName, String currencyName, long amount) {

    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {

    }

    @Override
    public void setCurrentScreen(String screenName) {

    }
}
