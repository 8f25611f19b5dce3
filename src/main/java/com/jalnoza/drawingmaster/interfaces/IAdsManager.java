/*
 * Lists the callbacks the platform ad layer sends back to the game, each keyed by ad id, for
 * banner loading, fullscreen and video load, show and dismiss, rewards, and initialization.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IAdsManager {
    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String adId);
    void onFullscreenAdFailedToLoad(String adId, int errorCode, String message);
    void onFullscreenAdShowed(String adId);
    void onFullscreenAdFailedToShow(String adId, int errorCode, String message);
    void onFullscreenAdDismissed(String adId);

    void onVideoAdLoaded(String adId);
    void onVideoAdFailedToLoad(String adId, int errorCode, String message);
    void onVideoAdShowed(String adId);
    void onVideoAdFailedToShow(String adId, int errorCode, String message);
    void onVideoAdDismissed(String adId);
    /**
     * Unlike IAdsEvent.onVideoAdRewarded, this also receives the reward type as a string.
     */
    void onVideoAdRewarded(String adId, String type, int amount);

    void onInitializationComplete();
}
