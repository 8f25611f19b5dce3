/*
 * Keeps ad state in memory and reports each request to the callbacks before returning. A
 * fullscreen unit needs initFullscreenAd before loadFullscreenAd succeeds, whereas
 * initRewardedVideo also loads the unit. A successful show marks the unit unloaded until it is
 * loaded again.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ad plugin (not available here): a plain ad network with no network.
 * Registered fullscreen units and rewarded videos load at once when asked, and showing a loaded
 * one plays it through at once; every outcome is reported to the callbacks.
 */
public class PluginAds {
    private static final int ERROR_CODE_LOAD_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_SHOW_AD_NOT_LOADED = 4;

    private final IPluginCallbacks callbacks;
    // unit name -> loaded; a unit is registered once it has an entry
    private final Map<String, Boolean> fullscreenAds = new HashMap<>();
    private final Map<String, Boolean> rewardedVideos = new HashMap<>();

    private int bannerWidth, bannerHeight, bannerPosition, bannerX, bannerY;
    private boolean bannerVisible;
    private int nativePosition;
    private boolean nativeVisible;
    private boolean started, resumed;

    public PluginAds(Activity pActivity, RelativeLayout pLayout, boolean pBanner, boolean pFullscreen, String pAppKey, boolean pDebug, IPluginCallbacks pCallbacks) {
        callbacks = pCallbacks;
    }

    public void initialize() {
        callbacks.onInitializationComplete();
    }

    public void initFullscreenAd(String pName) {
        fullscreenAds.put(pName, false);
    }

    public void loadFullscreenAd(String pName) {
        if (!fullscreenAds.containsKey(pName)) {
            callbacks.onFullscreenAdFailedToLoad(pName, ERROR_CODE_LOAD_INVALID_REQUEST, "Ad unit is not initialised");
            return;
        }
        fullscreenAds.put(pName, true);
        callbacks.onFullscreenAdLoaded(pName);
    }

    public boolean isFullscreenAdLoaded(String pName) {
        return Boolean.TRUE.equals(fullscreenAds.get(pName));
    }

    public void showFullscreenAd(String pName) {
        if (!isFullscreenAdLoaded(pName)) {
            callbacks.onFullscreenAdFailedToShow(pName, ERROR_CODE_SHOW_AD_NOT_LOADED, "Ad is not loaded");
            return;
        }
        fullscreenAds.put(pName, false);
        callbacks.onFullscreenAdShowed(pName);
        callbacks.onFullscreenAdDismissed(pName);
    }

    public void initRewardedVideo(String pName) {
        rewardedVideos.put(pName, false);
        loadRewardedVideo(pName);
    }

    public void loadRewardedVideo(String pName) {
        if (!rewardedVideos.containsKey(pName)) {
            callbacks.onVideoAdFailedToLoad(pName, ERROR_CODE_LOAD_INVALID_REQUEST, "Ad unit is not initialised");
            return;
        }
        rewardedVideos.put(pName, true);
        callbacks.onVideoAdLoaded(pName);
    }

    public boolean isRewardedVideoLoaded(String pName) {
        return Boolean.TRUE.equals(rewardedVideos.get(pName));
    }

    public void showRewardedVideo(String pName) {
        if (!isRewardedVideoLoaded(pName)) {
            callbacks.onVideoAdFailedToShow(pName, ERROR_CODE_SHOW_AD_NOT_LOADED, "Video is not loaded");
            return;
        }
        rewardedVideos.put(pName, false);
        callbacks.onVideoAdShowed(pName);
        callbacks.onVideoAdRewarded(pName, "reward", 1);
        callbacks.onVideoAdDismissed(pName);
    }

    public void initBannerAd(String pName, int pWidth, int pHeight, int pPosition, int pX, int pY) {
        bannerWidth = pWidth;
        bannerHeight = pHeight;
        bannerPosition = pPosition;
        bannerX = pX;
        bannerY = pY;
    }

    public void initCustomSizeBannerAd(String pName, int pWidth, int pHeight, int pPosition, int pX, int pY) {
        initBannerAd(pName, pWidth, pHeight, pPosition, pX, pY);
    }

    public void initAdaptiveBannerAd(String pName, float pAdWidth, int pPosition, int pX, int pY) {
        // Keeps the stored banner height, which is 0 if no banner was set up, and truncates the
        // width, so 320.9 becomes 320.
        initBannerAd(pName, (int) pAdWidth, bannerHeight, pPosition, pX, pY);
    }

    public void requestBannerAd() {
        callbacks.onBannerAdLoaded();
    }

    public int getWidthBannerAd() {
        return bannerWidth;
    }

    public int getHeightBannerAd() {
        return bannerHeight;
    }

    public void setPositionBannerAd(int pPosition) {
        bannerPosition = pPosition;
    }

    public void setXYBannerAd(int pX, int pY) {
        bannerX = pX;
        bannerY = pY;
    }

    public void setXBannerAd(int pX) {
        bannerX = pX;
    }

    public void setYBannerAd(int pY) {
        bannerY = pY;
    }

    public void setVisibleBannerAd(boolean pVisible) {
        bannerVisible = pVisible;
    }

    public void closeBannerAd() {
        bannerVisible = false;
    }

    /**
     * The native ad setup and request calls do nothing and send no callback; only position and
     * visibility are stored.
     */
    public void initNativeAdSB2(String pName, int pItemWidth, int pItemHeight, int pMaxItems, int pX, int pY) {
    }

    public void initNativeAdDJ(String pName, int pItemWidth, int pItemHeight, int pMaxItems, int pX, int pY) {
    }

    public void initNativeAdDM(String pName, int pItemWidth, int pItemHeight, int pMaxItems, int pX, int pY) {
    }

    public void requestNativeAd() {
    }

    public void setPositionNativeAd(int pPosition) {
        nativePosition = pPosition;
    }

    public void setVisibleNativeAd(boolean pVisible) {
        nativeVisible = pVisible;
    }

    public void closeNativeAd() {
        nativeVisible = false;
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
    }
}
