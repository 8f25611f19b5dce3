/*
 * Implements IAdsManager with every callback empty. Notices that an ad loaded, failed, showed, was
 * dismissed or granted a reward are all accepted and dropped, so nothing that depends on these
 * callbacks ever moves forward through this class.
 */
package com.jalnoza.drawingmaster.resolvers;

import com.jalnoza.drawingmaster.interfaces.IAdsManager;

public class AdsManagerSt implements IAdsManager {
    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onBannerAdLoaded() {

    }

    @Override
    public void onFullscreenAdLoaded(String adUnitId) {

    }

    @Override
    public void onFullscreenAdFailedToLoad(String adUnitId, int errorCode, String errorMsg) {

    }

    @Override
    public void onFullscreenAdFailedToShow(String adUnitId, int errorCode, String errorMsg) {

    }

    @Override
    public void onFullscreenAdShowed(String adUnitId) {

    }

    @Override
    public void onFullscreenAdDismissed(String adUnitId) {

    }

    @Override
    public void onVideoAdLoaded(String adUnitId) {

    }

    @Override
    public void onVideoAdFailedToLoad(String adUnitId, int errorCode, String errorMsg) {

    }

    /**
     * The reward item and amount are ignored, so no reward is granted by way of this callback.
     */
    @Override
    public void onVideoAdRewarded(String adUnitId, String rewardItem, int rewardAmount) {

    }

    @Override
    public void onVideoAdFailedToShow(String adUnitId, int errorCode, String errorMsg) {

    }

    @Override
    public void onVideoAdShowed(String adUnitId) {

    }

    @Override
    public void onVideoAdDismissed(String adUnitId) {

    }
}
