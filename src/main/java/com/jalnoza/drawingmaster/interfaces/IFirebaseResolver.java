/*
 * Bridges analytics to the platform: it sets the current screen and user properties. It sends
 * events with string parameters or with one int, long or float value, plus virtual-currency and
 * content events.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IFirebaseResolver {

	void setCurrentScreen(String screenName);

	void setUserProperty(String key, String value);

	void sendEvent(String event, String... params);

	void sendEvent(String event, String param, int value);

	void sendEvent(String event, String param, long value);

	void sendEvent(String event, String param, float value);

	void sendSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value);

	void sendEarnVirtualCurrencyEvent(String virtualCurrencyName, long value);

	void sendContentEvent(String contentType, String itemId);
}
