/*
 * Lists banner, fullscreen and rewarded video ad callbacks with empty bodies, so a receiver
 * overrides only the ones it needs. Load and show failures carry the ad unit, a numeric error code
 * and a message. The rewarded callback carries an amount.
 */
package com.jalnoza.drawingmaster.interfaces;

public abstract class IAdsEvent {
    public void onBannerAdLoaded() {}

    public void onFullscreenAdLoaded() {}

    public void onFullscreenAdFailedToLoad(String adUnit, int errorCode, String message) {}

    public void onFullscreenAdFailedToShow(String adUnit, int errorCode, String message) {}

    public void onFullscreenAdOpened() {}

    public void onFullscreenAdClosed(String adUnit) {}

    public void onFullscreenAdLeftApplication() {}

    public void onFullscreenAdClicked() {}

    public void onVideoAdLoaded(String adUnit) {}

    public void onVideoAdFailedToLoad(String adUnit, int errorCode, String message) {}

    public void onVideoAdFailedToShow(String adUnit, int errorCode, String message) {}

    public void onVideoAdOpened(String adUnit) {}

    public void onVideoAdClosed(String adUnit) {}

    public void onVideoAdRewarded(String adUnit, int amount) {}
}
