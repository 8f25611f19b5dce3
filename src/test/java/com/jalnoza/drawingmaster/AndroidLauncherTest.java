/*
 * Checks the Android start under Robolectric. Each test sets up a fresh AndroidLauncher and then
 * inspects the GameManager singleton, which holds the launcher's Android resolvers. No GL thread
 * runs, so work posted to the game thread is run by hand by draining the application's runnable
 * queue. Work handed to the UI thread is run by idling the main looper. Several tests check that
 * callbacks stay pending until those drains happen, and in which order. Private fields are read by
 * reflection.
 */
package com.jalnoza.drawingmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.interfaces.IAdsManager;
import com.jalnoza.drawingmaster.language.LanguageManager;
import com.jalnoza.drawingmaster.language.TextName;
import com.jalnoza.drawingmaster.managers.AdsManager;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsEvent;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Android start under Robolectric: the launcher, and the Android resolvers it hands to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own launcher,
     * already taken through Robolectric's setup(). gm is the shared singleton the launcher hands
     * its resolvers to.
     */
    private final ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    private final AndroidLauncher launcher = controller.get();
    private final GameManager gm = GameManager.getInstance();

    /**
     * Looks only at fields declared on the owner's exact class; a field inherited from a
     * superclass throws NoSuchFieldException here.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs what was handed to the game thread, as the GL thread would on its next frame. */
    static void runGameThread() {
        // This is the queue that postRunnable fills. Removing index 0 each time runs the tasks in
        // posting order. The size is read again on each pass, so a task that posts another task
        // also gets it run before the loop ends.
        Array<Runnable> runnables = ((AndroidApplication) Gdx.app).getRunnables();
        while (runnables.size > 0) {
            runnables.removeIndex(0).run();
        }
    }

    private static void idleUiThread() {
        // Runs the tasks queued on the main looper so far, which is where the resolvers' dialogs,
        // activity starts and toasts wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsTheGameViewAndHandsTheResolversToTheGame() throws Exception {
        // The launcher's layout is the content view's first child, and the game view is that
        // layout's first child.
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        // one graphics and audio setup: each adds its audio's lifecycle listener
        assertEquals(1, launcher.getLifecycleListeners().size);
        System.out.println("AndroidLauncher is up; its content view " + layout + " holds the game view " + layout.getChildAt(0));
        System.out.println("GameManager holds " + gm.getPlatformResolver() + ", " + gm.adsResolver + ", " + gm.getFirebaseResolver() + ", " + gm.facebookResolver);

        assertTrue(gm.getPlatformResolver() instanceof PlatformResolver);
        assertTrue(gm.adsResolver instanceof AdsResolver);
        assertTrue(gm.getFirebaseResolver() instanceof FirebaseResolver);
        assertTrue(gm.facebookResolver instanceof FacebookResolver);

        // The ad plugin follows the activity lifecycle: after setup it is both started and
        // resumed. Pausing clears resumed, and stopping then clears started, in the order an
        // activity passes through them.
        Object plugin = field(gm.adsResolver, "mPluginAds");
        assertEquals(true, field(plugin, "started"));
        assertEquals(true, field(plugin, "resumed"));
        controller.pause();
        assertEquals(false, field(plugin, "resumed"));
        controller.stop();
        assertEquals(false, field(plugin, "started"));
    }

    @Test
    public void acceptingThePolicyStoresItAndGoesOnOnTheGameThread() {
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local but still has to change the flag.
        final boolean[] accepted = {false};
        assertFalse(gm.platformResolver.isAcceptedPolicy());
        gm.platformResolver.showAcceptPopup(new EventListener() {
            @Override
            public void onEvent(Object... args) {
                accepted[0] = true;
            }
        });
        // The popup is shown on the UI thread, so the dialog exists only after the looper has run.
        idleUiThread();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(launcher.getString(R.string.accept), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(launcher.getText(R.string.content).toString(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The popup fragment is not cancelable, so the back press below leaves the dialog showing.
        // Neither the stored acceptance nor the listener changes, even after the game thread
        // drains.
        assertFalse(((AcceptPopup) launcher.getFragmentManager().findFragmentByTag("acceptPopup")).isCancelable());
        dialog.onBackPressed();
        idleUiThread();
        assertTrue(dialog.isShowing());
        runGameThread();
        assertFalse(accepted[0]);
        assertFalse(gm.platformResolver.isAcceptedPolicy());

        // The positive button stores acceptance right away on the UI thread. The listener is only
        // posted to the game thread, so accepted stays false until runGameThread.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUiThread();
        assertTrue(gm.platformResolver.isAcceptedPolicy());
        assertFalse(accepted[0]);
        runGameThread();
        assertTrue(accepted[0]);
    }

    @Test
    public void openUrlStartsAViewActivity() {
        // The assertion shows that RATE_IT_URL is this package's market details link, opened as an
        // ACTION_VIEW activity.
        gm.platformResolver.openUrl(Dynamics.RATE_IT_URL);
        idleUiThread();

        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.jalnoza.drawingmaster"), intent.getData());
    }

    @Test
    public void shareImgCopiesThePictureAndOffersItThroughTheFileProvider() {
        // The asset is copied to images/picture.jpg in the app's files dir and shared as a content
        // URI of the app's file provider inside a chooser; equal lengths show a full copy. A
        // missing asset gives a toast and no chooser.
        gm.platformResolver.shareImg("gfx/share/picture3.jpg", "Drawing Master", "Look how I drew it!", "Drawing Master - Share Via");
        idleUiThread();

        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.jalnoza.drawingmaster.fileprovider/images/picture.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Gdx.files.internal("gfx/share/picture3.jpg").length(), new File(launcher.getFilesDir(), "images/picture.jpg").length());

        gm.platformResolver.shareImg("gfx/share/missing.jpg", "Drawing Master", "Look how I drew it!", "Drawing Master - Share Via");
        idleUiThread();
        assertEquals("Unable to send picture at this time.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "ru")
    public void aRussianDeviceGetsTheRussianTexts() {
        // With the ru qualifier, a new LanguageManager picks Russian from the resolver's language.
        // setLanguage(0) switches to English, and the resolver then reports "en".
        assertTrue(gm.platformResolver.getLanguage().startsWith("ru"));
        LanguageManager languageManager = new LanguageManager();
        assertEquals(LanguageManager.Locale.ru, languageManager.getLanguage());
        assertEquals("Да", languageManager.getText(TextName.YES));

        languageManager.setLanguage(0);
        assertEquals("en", gm.platformResolver.getLanguage());
        assertEquals("Yes", languageManager.getText(TextName.YES));
    }

    @Test
    public void adPluginCallbacksReachTheAdsManagerOnTheGameThread() throws Exception {
        final List<String> calls = new ArrayList<>();
        // The proxy records each IAdsManager call as its method name plus its arguments, so the
        // whole callback sequence can be compared as strings.
        gm.adsResolver.setAdsManager((IAdsManager) Proxy.newProxyInstance(IAdsManager.class.getClassLoader(), new Class<?>[]{IAdsManager.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName() + (args == null ? "" : Arrays.asList(args).toString()));
                return null;
            }
        }));

        // The first fullscreen show fails because nothing is loaded. Load, then show, gives
        // loaded, showed and dismissed, and leaves the ad unloaded. The rewarded video is loaded
        // by init; its first show rewards ("reward", 1) and its second fails. The banner keeps the
        // given width of 360. The plugin posts every callback to the game thread, so nothing is
        // recorded yet.
        gm.adsResolver.initialize();
        gm.adsResolver.initFullscreenAd("full");
        gm.adsResolver.showFullscreenAd("full");
        gm.adsResolver.loadFullscreenAd("full");
        assertTrue(gm.adsResolver.isFullscreenAdLoaded("full"));
        gm.adsResolver.showFullscreenAd("full");
        assertFalse(gm.adsResolver.isFullscreenAdLoaded("full"));
        gm.adsResolver.initRewardedVideo("video");
        assertTrue(gm.adsResolver.isRewardedVideoLoaded("video"));
        gm.adsResolver.showRewardedVideo("video");
        gm.adsResolver.showRewardedVideo("video");
        gm.adsResolver.initBannerAd("banner", 360, 75, 1, 0, 0);
        gm.adsResolver.requestBannerAd();
        assertEquals(360, gm.adsResolver.getWidthBannerAd());
        assertTrue(calls.isEmpty());

        runGameThread();
        assertEquals(Arrays.asList("onInitializationComplete",
                "onFullscreenAdFailedToShow[full, " + AdsManager.ERROR_CODE_SHOW_AD_NOT_LOADED + ", Ad is not loaded]",
                "onFullscreenAdLoaded[full]", "onFullscreenAdShowed[full]", "onFullscreenAdDismissed[full]",
                "onVideoAdLoaded[video]", "onVideoAdShowed[video]", "onVideoAdRewarded[video, reward, 1]", "onVideoAdDismissed[video]",
                "onVideoAdFailedToShow[video, " + AdsManager.ERROR_CODE_SHOW_AD_NOT_LOADED + ", Video is not loaded]",
                "onBannerAdLoaded"), calls);

        // The game's own AdsManager tells the player when a rewarded video can't be shown.
        Field languageManager = GameManager.class.getDeclaredField("languageManager");
        // The game's AdsManager needs texts for its toast, so GameManager is given a
        // LanguageManager through its private field.
        languageManager.setAccessible(true);
        languageManager.set(gm, new LanguageManager());
        new AdsManager().setAdsResolver(gm.adsResolver);
        // The video is used up, so this show fails. The failure reaches AdsManager only when the
        // game thread drains, and its toast appears only after the UI thread idles, so both steps
        // are needed, in this order.
        gm.adsResolver.showRewardedVideo("video");
        runGameThread();
        idleUiThread();
        assertEquals("Video is not currently available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsEventsReachBothPlugins() {
        // Each plugin logs the event once under its own tag, as the snake-case event name with the
        // level passed as an "index" parameter.
        new AnalyticsManager().onEvent(AnalyticsEvent.LEVEL_COMPLETED, "3");

        assertEquals("level_completed [index, 3]", ShadowLog.getLogsForTag("PluginFirebase").get(0).msg);
        assertEquals("level_completed [index, 3]", ShadowLog.getLogsForTag("PluginFacebook").get(0).msg);
    }
}
