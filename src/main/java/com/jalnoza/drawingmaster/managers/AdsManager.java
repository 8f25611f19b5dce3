/*
 * Bridges the game and a platform ad SDK reached through IAdsResolver. It schedules SDK setup,
 * passes ad callbacks on to one optional IAdsEvent listener, and rate-limits fullscreen ads with
 * the game stopwatch. setAdsResolver must run before initAds, because the delayed setup and every
 * load or show call go through the resolver. The first fullscreen load needs both firstLoadAds and
 * onInitializationComplete, and whichever arrives last triggers it. After a fullscreen ad or
 * rewarded video is dismissed, the same unit is reloaded. On iOS, music is saved and stopped while
 * an ad is on screen and restored afterwards.
 */
package com.jalnoza.drawingmaster.managers;

import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.data.AdsData;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.interfaces.IAdsEvent;
import com.jalnoza.drawingmaster.interfaces.IAdsManager;
import com.jalnoza.drawingmaster.interfaces.IAdsResolver;
import com.jalnoza.drawingmaster.interfaces.IPostDelay;
import com.jalnoza.drawingmaster.language.LanguageManager;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsEvent;

public class AdsManager implements IAdsManager {

    /**
     * Load and show failure codes both start at 0 and overlap, so a code only means something
     * together with the callback that delivered it.
     */
    public static final int ERROR_CODE_LOAD_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_LOAD_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_LOAD_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_LOAD_NO_FILL = 3;

    public static final int ERROR_CODE_SHOW_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_SHOW_AD_REUSED = 1;
    public static final int ERROR_CODE_SHOW_NOT_READY = 2;
    public static final int ERROR_CODE_SHOW_APP_NOT_FOREGROUND = 3;
    public static final int ERROR_CODE_SHOW_AD_NOT_LOADED = 4;

    private IAdsResolver adsResolver;
    private IAdsEvent eventListener = null;
    /**
     * Set as soon as setup is scheduled, not when the SDK finishes; isInitializationCompleted
     * tracks the SDK's own completion.
     */
    private boolean initialized;
    private boolean isInitializationCompleted;
    private boolean isFirsLoadCompleted;
    /**
     * Records that firstLoadAds was requested, so a later onInitializationComplete can carry out
     * the load.
     */
    private boolean checkFirsLoad;
    /**
     * Set by showRewardedVideo and read in onVideoAdRewarded for analytics; it stays null until a
     * video has been requested through this class.
     */
    private RewardedVideoPlacement rewardedVideoPlacement;

    public enum RewardedVideoPlacement {
        tips
    }

    public void setAdsResolver(IAdsResolver adsResolver) {
        this.adsResolver = adsResolver;
        // Registers this manager with the resolver so the SDK callbacks below reach it.
        this.adsResolver.setAdsManager(this);
    }

    public void setEventListener(IAdsEvent eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Runs at most once, and only after the platform reports policy acceptance or when forced.
     * Setup is deferred one second through runPostDelay, but initialized is set immediately, so a
     * repeat call during that second does not schedule a second setup.
     */
    public void initAds(boolean forced) {
        if (!initialized) {
            if (GameManager.getInstance().platformResolver.isAcceptedPolicy() || forced) {
                GameManager.getInstance().runPostDelay(1f, new IPostDelay() {
                    @Override
                    public void run() {
                        adsResolver.initialize();

                        adsResolver.initRewardedVideo(AdsData.AD_REWARDED_VIDEO_BASE_ID);

                        // The banner is half the camera width, scaled by RATIO_FACTOR. For
                        // example, a camera width of 1080 with RATIO_FACTOR 1 gives 540 by 150;
                        // iOS uses a fixed 563 scaled width instead.
                        int bannerWidth = (int) (ScreenManager.CAMERA_WIDTH * 0.5f * ScreenManager.RATIO_FACTOR);
                        int bannerHeight = (int) (ScreenManager.RATIO_FACTOR * 150.0f);

                        int bannerWidthIos = (int) (ScreenManager.RATIO_FACTOR * 563.0f);

                        if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) {
                            adsResolver.initBannerAd("ANDROID_BANNER_AD_UNIT_ID", bannerWidth, bannerHeight, AdsData.AD_POS_BOTTOM_CENTER, ScreenManager.svX, ScreenManager.svY);
                        } else {
                            adsResolver.initBannerAd("IOS_BANNER_AD_UNIT_ID", bannerWidthIos, bannerHeight, AdsData.AD_POS_BOTTOM_CENTER, ScreenManager.svX, ScreenManager.svY);
                        }

                        adsResolver.initFullscreenAd(AdsData.AD_FULLSCREEN_BASE_ID);
                    }
                });

                initialized = true;
            }
        }
    }

    @Override
    public void onInitializationComplete() {
        isInitializationCompleted = true;

        // Catches up on a firstLoadAds call that arrived before the SDK was ready.
        if (checkFirsLoad) {
            firstLoadAds();
        }
    }

    /**
     * Only one load happens through this path, because isFirsLoadCompleted blocks repeats. If the
     * SDK is not ready yet, the call only sets the flag and onInitializationComplete performs the
     * load.
     */
    public void firstLoadAds() {
        checkFirsLoad = true;
        if (!isFirsLoadCompleted) {
            if (isInitializationCompleted) {
                isFirsLoadCompleted = true;
                adsResolver.loadFullscreenAd(AdsData.AD_FULLSCREEN_BASE_ID);
            }
        }
    }

    @Override
    public void onBannerAdLoaded() {
        if (eventListener != null) {
            eventListener.onBannerAdLoaded();
        }
    }

    @Override
    public void onFullscreenAdLoaded(String adUnitId) {
        if (eventListener != null) {
            eventListener.onFullscreenAdLoaded();
        }
    }

    @Override
    public void onFullscreenAdFailedToLoad(String adUnitId, int errorCode, String errorMessage) {
        if (eventListener != null) {
            eventListener.onFullscreenAdFailedToLoad(adUnitId, errorCode, errorMessage);
        }
    }

    @Override
    public void onFullscreenAdShowed(String adUnitId) {
        // On iOS, the playing music is remembered and all sounds stop while the ad covers the
        // game.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }

        if (eventListener != null) {
            eventListener.onFullscreenAdOpened();
        }
    }

    @Override
    public void onFullscreenAdDismissed(String adUnitId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringMusic();
        }

        // Reloads the same unit so the next showFullscreenAd has content; this happens whether or
        // not a listener is set.
        adsResolver.loadFullscreenAd(adUnitId);

        if (eventListener != null) {
            eventListener.onFullscreenAdClosed(adUnitId);
        }
    }

    @Override
    public void onVideoAdLoaded(String adUnitId) {
        if (eventListener != null) {
            eventListener.onVideoAdLoaded(adUnitId);
        }
    }

    @Override
    public void onVideoAdShowed(String adUnitId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }

        if (eventListener != null) {
            eventListener.onVideoAdOpened(adUnitId);
        }
    }

    @Override
    public void onVideoAdDismissed(String adUnitId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringMusic();
        }

        // Reloads the same rewarded unit, again independent of the listener.
        adsResolver.loadRewardedVideo(adUnitId);

        if (eventListener != null) {
            eventListener.onVideoAdClosed(adUnitId);
        }
    }

    @Override
    public void onVideoAdRewarded(String adUnitId, String rewardType, int reward) {
        if (eventListener != null) {
            eventListener.onVideoAdRewarded(adUnitId, reward);
            // Analytics are logged only when a listener is set, and they use the placement from
            // the last showRewardedVideo call.
            GameManager.getInstance().getAnalyticsManager().onEvent(AnalyticsEvent.REWARDED_VIDEO_COMPLETED, rewardedVideoPlacement.toString());
        }
    }

    @Override
    public void onVideoAdFailedToLoad(String adUnitId, int errorCode, String errorMessage) {
        if (eventListener != null) {
            eventListener.onVideoAdFailedToLoad(adUnitId, errorCode, errorMessage);
        }
    }

    @Override
    public void onVideoAdFailedToShow(String adUnitId, int errorCode, String errorMessage) {
        if (eventListener != null) {
            eventListener.onVideoAdFailedToShow(adUnitId, errorCode, errorMessage);
        }

        // The toast appears even without a listener, and its text is picked by locale directly
        // rather than through the translation table.
        GameManager.getInstance().platformResolver.showToast(GameManager.getInstance().getLanguageManager().getLanguage() == LanguageManager.Locale.ru ? "Видео в данный момент недоступно" : "Video is not currently available");

    }

    /**
     * The first call starts the stopwatch and shows an ad at once. Later calls show one only when
     * getTime exceeds 30 and then restart the timer. For example, readings of 10 and 25 are
     * ignored, while 31 shows an ad and resets.
     */
    public void showFullscreenAd() {
        if (!GameManager.getInstance().getStopwatch().isCountTime()) {
            GameManager.getInstance().getStopwatch().start();
            adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_BASE_ID);
        } else {
            if (GameManager.getInstance().getStopwatch().getTime() > 30) {
                adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_BASE_ID);
                GameManager.getInstance().getStopwatch().start();
            }
        }
    }

    /**
     * The placement is stored before showing because the reward callback arrives later and reads
     * it.
     */
    public void showRewardedVideo(RewardedVideoPlacement rewardedVideoPlacement) {
        this.rewardedVideoPlacement = rewardedVideoPlacement;
        adsResolver.showRewardedVideo(AdsData.AD_REWARDED_VIDEO_BASE_ID);
    }

    /**
     * Queries the same rewarded unit id that initAds set up.
     */
    public boolean isRewardedVideoLoaded() {
        return adsResolver.isRewardedVideoLoaded(AdsData.AD_REWARDED_VIDEO_BASE_ID);
    }

    @Override
    public void onFullscreenAdFailedToShow(String adUnitId, int errorCode, String errorMessage) {
        if (eventListener != null) {
            eventListener.onFullscreenAdFailedToShow(adUnitId, errorCode, errorMessage);
        }
    }
}
