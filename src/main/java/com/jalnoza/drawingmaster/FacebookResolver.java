/*
 * Adapts IFacebookResolver to PluginFacebook, built from the activity and BuildConfig.DEBUG;
 * logEvent passes the event name and parameter strings to the plugin unchanged.
 */
package com.jalnoza.drawingmaster;

import android.app.Activity;

import com.jalnoza.drawingmaster.interfaces.IFacebookResolver;
import com.jalnoza.pl_facebook.PluginFacebook;

public class FacebookResolver implements IFacebookResolver {
    private PluginFacebook mPluginFacebook;

    public FacebookResolver(Activity pActivity) {
        mPluginFacebook = new PluginFacebook(pActivity, BuildConfig.DEBUG);
    }

    @Override
    public void logEvent(String pEventName, String... pParams) {
        mPluginFacebook.logEvent(pEventName, pParams);
    }
}
