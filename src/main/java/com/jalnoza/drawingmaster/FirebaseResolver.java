/*
 * Adapts IFirebaseResolver to one PluginFirebase instance built from the activity and
 * BuildConfig.DEBUG. Each method passes its arguments unchanged to a plugin logging call or a user
 * property or screen setter. Nothing is stored or checked here.
 */
package com.jalnoza.drawingmaster;

import android.app.Activity;

import com.jalnoza.drawingmaster.interfaces.IFirebaseResolver;
import com.jalnoza.pl_firebase.PluginFirebase;

public class FirebaseResolver implements IFirebaseResolver {

    private final PluginFirebase mPluginFirebase;

    public FirebaseResolver(Activity pActivity) {
        mPluginFirebase = new PluginFirebase(pActivity, BuildConfig.DEBUG);
    }

    @Override
    public void sendEvent(String pEventName, String... pParams) {
        // The varargs strings arrive as one array; a call with only string arguments, such as
        // sendEvent("a", "b", "c"), lands here rather than in a typed overload.
        mPluginFirebase.logCustomEvent(pEventName, pParams);
    }

    @Override
    public void sendEvent(String pEventName, String pParamName, long pParamValue) {
        // Which overload runs is fixed at compile time by the value's static type: sendEvent("e",
        // "n", 5L) picks this long version, 5 picks the int one and 5f the float one.
        mPluginFirebase.logCustomEvent(pEventName, pParamName, pParamValue);
    }

    @Override
    public void sendEvent(String pEventName, String pParamName, int pParamValue) {
        mPluginFirebase.logCustomEvent(pEventName, pParamName, pParamValue);
    }

    @Override
    public void sendEvent(String pEventName, String pParamName, float pParamValue) {
        mPluginFirebase.logCustomEvent(pEventName, pParamName, pParamValue);
    }

    @Override
    public void sendContentEvent(String pContentType, String pItemName) {
        mPluginFirebase.logContentEvent(pContentType, pItemName);
    }

    @Override
    public void sendEarnVirtualCurrencyEvent(String pCurrencyName, long pValue) {
        mPluginFirebase.logEarnVirtualCurrencyEvent(pCurrencyName, pValue);
    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String pItemName, String pCurrencyName, long pValue) {
        mPluginFirebase.logSpendVirtualCurrencyEvent(pItemName, pCurrencyName, pValue);
    }

    @Override
    public void setUserProperty(String pName, String pValue) {
        mPluginFirebase.setUserProperty(pName, pValue);
    }

    @Override
    public void setCurrentScreen(String pName) {
        mPluginFirebase.setCurrentScreen(pName);
    }
}
