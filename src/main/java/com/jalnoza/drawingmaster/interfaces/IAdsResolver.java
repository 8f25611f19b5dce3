/*
 * Lets the game drive the platform ad layer. It forwards lifecycle calls, initializes the layer
 * and registers an IAdsManager for callbacks. It creates, moves, shows and closes banner and
 * native ads. Fullscreen and rewarded video ads are handled by unit id through separate init,
 * load, loaded-check and show calls.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IAdsResolver {
    void onPause();
	
    void onResume();

    void onStart();

    void onStop();
	
    void onDestroy();

    void initialize();

    void setAdsManager(IAdsManager adsManager);

    void initBannerAd(String id, int width, int height, int position, int x, int y);

    /**
     * Takes a float width and no height, unlike the fixed and custom size banner calls.
     */
    void initAdaptiveBannerAd(String id, float width, int position, int x, int y);

    void initCustomSizeBannerAd(String id, int width, int height,
                                int position, int x, int y);

    void setVisibleBannerAd(boolean value);

    void setPositionBannerAd(int value);

    void setXBannerAd(int x);

    void setYBannerAd(int y);

    void setXYBannerAd(int x, int y);

    void closeBannerAd();

    void requestBannerAd();

    int getWidthBannerAd();

    int getHeightBannerAd();

    /**
     * The three native-ad init calls take the same parameters: item size, the largest number of
     * items, and an x, y origin.
     */
    void initNativeAdDM(String id, int itemWidth, int itemHeight, int maxItems, int x, int y);

    void initNativeAdSB2(String id, int itemWidth, int itemHeight, int maxItems, int x, int y);

    void initNativeAdDJ(String id, int itemWidth, int itemHeight, int maxItems, int x, int y);

    void setVisibleNativeAd(boolean value);

    void closeNativeAd();

    void requestNativeAd();

    void setPositionNativeAd(int value);

    void initFullscreenAd(String id);

    void loadFullscreenAd(String id);

    /**
     * Lets the caller check readiness before calling showFullscreenAd with the same id.
     */
    boolean isFullscreenAdLoaded(String id);

    void showFullscreenAd(String id);

    void initRewardedVideo(String id);

    void loadRewardedVideo(String id);
	
    boolean isRewardedVideoLoaded(String id);

    void showRewardedVideo(String id);
}
