/*
 * Bridges the game code and the ad plugin. Calls from the game pass straight through to one
 * PluginAds instance. Callbacks from the plugin are posted to the libGDX app thread and then
 * delivered to the current IAdsManager. The manager starts as an AdsManagerSt and can be swapped
 * with setAdsManager. AndroidLauncher builds this with its activity and root layout and forwards
 * its lifecycle calls here.
 */
package com.jalnoza.drawingmaster;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.jalnoza.drawingmaster.interfaces.IAdsManager;
import com.jalnoza.drawingmaster.interfaces.IAdsResolver;
import com.jalnoza.drawingmaster.resolvers.AdsManagerSt;
import com.jalnoza.pl_ads.IPluginCallbacks;
import com.jalnoza.pl_ads.PluginAds;

public class AdsResolver implements IAdsResolver {

    /**
     * Built once in the constructor; every IAdsResolver method except setAdsManager delegates to
     * it.
     */
    private final PluginAds mPluginAds;
    /**
     * Receiver of every plugin callback. Each posted runnable reads this field when it runs, not
     * when it is posted, so it always calls whichever manager is set at that moment.
     */
    private IAdsManager pIAdsManager;

    public AdsResolver(Activity pActivity, RelativeLayout pLayout) {
        // Assigned before PluginAds is built so that even a callback arriving during construction
        // finds a non-null manager when its runnable runs.
        this.pIAdsManager = new AdsManagerSt();
        // Each callback method below does the same thing: it wraps the manager call in a Runnable
        // and hands it to Gdx.app.postRunnable.
        mPluginAds = new PluginAds(pActivity, pLayout, true, true, "YOUR_ADS_APP_KEY", false, new IPluginCallbacks() {
            @Override
            public void onInitializationComplete() {
                // postRunnable queues the work to run on the libGDX rendering thread before the
                // next frame, so the manager runs on the same thread as the game logic rather than
                // the thread the plugin calls back on.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onInitializationComplete();
                    }
                });
            }

            @Override
            public void onBannerAdLoaded() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onBannerAdLoaded();
                    }
                });
            }

            @Override
            public void onFullscreenAdLoaded(final String pName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdLoaded(pName);
                    }
                });
            }

            @Override
            public void onFullscreenAdShowed(final String pName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdShowed(pName);
                    }
                });
            }

            @Override
            public void onFullscreenAdDismissed(final String pName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdDismissed(pName);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToLoad(final String pName, final int pErrorCode, final String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdFailedToLoad(pName, pErrorCode, pErrorMessage);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToShow(final String pName, final int pErrorCode, final String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdFailedToShow(pName, pErrorCode, pErrorMessage);
                    }
                });
            }

            @Override
            public void onVideoAdLoaded(final String pName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdLoaded(pName);
                    }
                });
            }

            @Override
            public void onVideoAdShowed(final String pName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdShowed(pName);
                    }
                });
            }

            @Override
            public void onVideoAdDismissed(final String pName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdDismissed(pName);
                    }
                });
            }

            @Override
            public void onVideoAdRewarded(final String pName, final String pType, final int pAmount) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdRewarded(pName, pType, pAmount);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToLoad(final String pName, final int pErrorCode, final String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdFailedToLoad(pName, pErrorCode, pErrorMessage);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToShow(final String pName, final int pErrorCode, final String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdFailedToShow(pName, pErrorCode, pErrorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void initialize() {
        // Starts the plugin; completion arrives later through onInitializationComplete, delivered
        // on the app thread.
        mPluginAds.initialize();
    }

    @Override
    public void setAdsManager(IAdsManager pIAdsManager) {
        // Callbacks whose runnables are already queued but not yet run will also reach the new
        // manager, because the field is read at run time.
        this.pIAdsManager = pIAdsManager;
    }

    @Override
    public void initNativeAdSB2(String pName, int pItemWidth, int pItemHeight, int pMaxItems, int pX, int pY) {
        // The three native ad setup methods take the same name, item size, item count and position
        // arguments; they differ only in which plugin method they call.
        mPluginAds.initNativeAdSB2(pName, pItemWidth, pItemHeight, pMaxItems, pX, pY);
    }

    @Override
    public void initNativeAdDJ(String pName, int pItemWidth, int pItemHeight, int pMaxItems, int pX, int pY) {
        mPluginAds.initNativeAdDJ(pName, pItemWidth, pItemHeight, pMaxItems, pX, pY);
    }

    @Override
    public void initNativeAdDM(String pName, int pItemWidth, int pItemHeight, int pMaxItems, int pX, int pY) {
        mPluginAds.initNativeAdDM(pName, pItemWidth, pItemHeight, pMaxItems, pX, pY);
    }

    @Override
    public void requestNativeAd() {
        mPluginAds.requestNativeAd();
    }

    @Override
    public void setPositionNativeAd(int pPosition) {
        mPluginAds.setPositionNativeAd(pPosition);
    }

    @Override
    public void setVisibleNativeAd(boolean pVisible) {
        mPluginAds.setVisibleNativeAd(pVisible);
    }

    @Override
    public void closeNativeAd() {
        mPluginAds.closeNativeAd();
    }

    @Override
    public void initBannerAd(String pName, int pBannerWidth, int pBannerHeight, int pPosition, int pX, int pY) {
        mPluginAds.initBannerAd(pName, pBannerWidth, pBannerHeight, pPosition, pX, pY);
    }

    @Override
    public void initCustomSizeBannerAd(String pName, int pWidth, int pHeight, int pPosition, int pX, int pY) {
        mPluginAds.initCustomSizeBannerAd(pName, pWidth, pHeight, pPosition, pX, pY);
    }

    @Override
    public void initAdaptiveBannerAd(String pName, float pAdWidth, int pPosition, int pX, int pY) {
        // Unlike initBannerAd, this takes a float width and no height.
        mPluginAds.initAdaptiveBannerAd(pName, pAdWidth, pPosition, pX, pY);
    }

    @Override
    public int getWidthBannerAd() {
        // Returns the plugin's value directly; nothing is cached in this class.
        return mPluginAds.getWidthBannerAd();
    }

    @Override
    public int getHeightBannerAd() {
        return mPluginAds.getHeightBannerAd();
    }

    @Override
    public void requestBannerAd() {
        mPluginAds.requestBannerAd();
    }

    @Override
    public void setPositionBannerAd(int pPosition) {
        mPluginAds.setPositionBannerAd(pPosition);
    }

    @Override
    public void setXYBannerAd(int pX, int pY) {
        mPluginAds.setXYBannerAd(pX, pY);
    }

    @Override
    public void setXBannerAd(int pX) {
        mPluginAds.setXBannerAd(pX);
    }

    @Override
    public void setYBannerAd(int pY) {
        mPluginAds.setYBannerAd(pY);
    }

    @Override
    public void setVisibleBannerAd(boolean pVisible) {
        mPluginAds.setVisibleBannerAd(pVisible);
    }

    @Override
    public void closeBannerAd() {
        mPluginAds.closeBannerAd();
    }

    @Override
    public void initFullscreenAd(String pName) {
        mPluginAds.initFullscreenAd(pName);
    }

    @Override
    public void loadFullscreenAd(String pName) {
        mPluginAds.loadFullscreenAd(pName);
    }

    @Override
    public void showFullscreenAd(String pName) {
        mPluginAds.showFullscreenAd(pName);
    }

    @Override
    public boolean isFullscreenAdLoaded(String pName) {
        // A synchronous check of the plugin's state for the named ad, letting the caller test
        // readiness before calling showFullscreenAd.
        return mPluginAds.isFullscreenAdLoaded(pName);
    }

    @Override
    public void initRewardedVideo(String pName) {
        mPluginAds.initRewardedVideo(pName);
    }

    @Override
    public void loadRewardedVideo(String pName) {
        mPluginAds.loadRewardedVideo(pName);
    }

    @Override
    public void showRewardedVideo(String pName) {
        mPluginAds.showRewardedVideo(pName);
    }

    @Override
    public boolean isRewardedVideoLoaded(String pName) {
        // Same synchronous check as isFullscreenAdLoaded, for the named rewarded video.
        return mPluginAds.isRewardedVideoLoaded(pName);
    }

    @Override
    public void onPause() {
        // The lifecycle methods from here on are called by AndroidLauncher from the matching
        // activity callbacks.
        mPluginAds.onPause();
    }

    @Override
    public void onResume() {
        mPluginAds.onResume();
    }

    @Override
    public void onStart() {
        mPluginAds.onStart();
    }

    @Override
    public void onStop() {
        mPluginAds.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginAds.onDestroy();
    }
}
