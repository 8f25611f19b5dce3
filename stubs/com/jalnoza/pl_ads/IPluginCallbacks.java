/*
 * Ad plugin callbacks for initialization, banner loads, and fullscreen and video ad events.
 */
package com.jalnoza.pl_ads;

/**
 * Stand-in for the maker's ad plugin (not available here): the callbacks PluginAds reports to.
 */
public interface IPluginCallbacks {
    void onInitializationComplete();

    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String pName);
    void onFullscreenAdShowed(String pName);
    void onFullscreenAdDismissed(String pName);
    void onFullscreenAdFailedToLoad(String pName, int pErrorCode, String pErrorMessage);
    void onFullscreenAdFailedToShow(String pName, int pErrorCode, String pErrorMessage);

    void onVideoAdLoaded(String pName);
    void onVideoAdShowed(String pName);
    void onVideoAdDismissed(String pName);
    void onVideoAdRewarded(String pName, String pType, int pAmount);
    void onVideoAdFailedToLoad(String pName, int pErrorCode, String pErrorMessage);
    void onVideoAdFailedToShow(String pName, int pErrorCode, String pErrorMessage);
}
