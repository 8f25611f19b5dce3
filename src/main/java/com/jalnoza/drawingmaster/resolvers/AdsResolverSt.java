/*
 * Implements IAdsResolver without any ad network. The void methods all do nothing: setup, loading,
 * showing, banner, native ad and lifecycle calls alike. The queries return fixed answers: a
 * fullscreen ad always counts as loaded, a rewarded video never does, and the banner measures zero
 * by zero. setAdsManager keeps nothing, so no IAdsManager callback ever comes from here.
 */
package com.jalnoza.drawingmaster.resolvers;

import com.jalnoza.drawingmaster.interfaces.IAdsManager;
import com.jalnoza.drawingmaster.interfaces.IAdsResolver;

public class AdsResolverSt implements IAdsResolver {
    @Override
    public void initialize() {

    }

    @Override
    public void initFullscreenAd(String adUnitId) {

    }

    @Override
    public void loadFullscreenAd(String adUnitId) {

    }

    /**
     * Returning true lets a caller go on to showFullscreenAd. That call does nothing and leads to
     * no shown or dismissed callback.
     */
    @Override
    public boolean isFullscreenAdLoaded(String adUnitId) {
        return true;
    }

    @Override
    public void showFullscreenAd(String adUnitId) {

    }

    @Override
    public void initRewardedVideo(String adUnitId) {

    }

    @Override
    public void loadRewardedVideo(String adUnitId) {

    }

    @Override
    public boolean isRewardedVideoLoaded(String adUnitId) {
        // Always false, so a rewarded video that waits on this check is never shown.
        return false;
    }

    @Override
    public void showRewardedVideo(String adUnitId) {

    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The manager is not stored, so callers get no load, show or reward notices.
     */
    @Override
    public void setAdsManager(IAdsManager adsManager) {

    }

    @Override
    public void initBannerAd(String adUnitId, int width, int height, int position, int x, int y) {

    }

    @Override
    public void initCustomSizeBannerAd(String adUnitId, int width, int height, int position, int x, int y) {

    }

    @Override
    public void initAdaptiveBannerAd(String adUnitId, float width, int position, int x, int y) {

    }

    @Override
    public void requestBannerAd() {

    }

    @Override
    public int getWidthBannerAd() {
        // Width and height are both 0, so a caller that sizes space from these values gets none.
        return 0;
    }

    @Override
    public int getHeightBannerAd() {
        return 0;
    }

    @Override
    public void setVisibleBannerAd(boolean visibleAd) {

    }

    @Override
    public void setPositionBannerAd(int position) {

    }

    @Override
    public void setXBannerAd(int x) {

    }

    @Override
    public void setYBannerAd(int y) {

    }

    @Override
    public void setXYBannerAd(int x, int y) {

    }

    @Override
    public void closeBannerAd() {

    }

    @Override
    public void initNativeAdDM(String adUnitId, int itemWidth, int itemHeight, int maxItems, int x, int y) {

    }

    @Override
    public void initNativeAdDJ(String adUnitId, int itemWidth, int itemHeight, int maxItems, int x, int y) {

    }

    @Override
    public void initNativeAdSB2(String adUnitId, int itemWidth, int itemHeight, int maxItems, int x, int y) {

    }

    @Override
    public void requestNativeAd() {

    }

    @Override
    public void setVisibleNativeAd(boolean visibleAd) {

    }

    @Override
    public void setPositionNativeAd(int position) {

    }

    @Override
    public void closeNativeAd() {

    }
}
