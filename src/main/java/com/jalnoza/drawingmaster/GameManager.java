/*
 * Runs the libGDX application: create builds the camera, sprite batch, managers and resources and
 * starts on a PreLoaderScene, then render runs every frame. Each frame clears the screen, advances
 * sound, post-delay timers, the stopwatch and a session-length analytics counter, presents the
 * current scene, draws the loading overlay over it and finally polls asset loading. Scene changes
 * start in loadScene, which opens the overlay, swaps atlases and sets isLoadingProcess;
 * updatePreLoader later sees the asset manager finish, builds nextScene through setScene and
 * closes the overlay. loadScene needs loadingVisual, which only exists after Resources reports
 * ON_LOADED.
 */
package com.jalnoza.drawingmaster;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.drawingmaster.data.AnalyticsData;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.interfaces.IAdsResolver;
import com.jalnoza.drawingmaster.interfaces.IFacebookResolver;
import com.jalnoza.drawingmaster.interfaces.IFirebaseResolver;
import com.jalnoza.drawingmaster.interfaces.IPlatformManager;
import com.jalnoza.drawingmaster.interfaces.IPlatformResolver;
import com.jalnoza.drawingmaster.interfaces.IPostDelay;
import com.jalnoza.drawingmaster.language.LanguageManager;
import com.jalnoza.drawingmaster.managers.AdsManager;
import com.jalnoza.drawingmaster.managers.ColorManager;
import com.jalnoza.drawingmaster.managers.FPSManager;
import com.jalnoza.drawingmaster.managers.FontManager;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsEvent;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsManager;
import com.jalnoza.drawingmaster.resolvers.AdsResolverSt;
import com.jalnoza.drawingmaster.resolvers.FacebookResolverSt;
import com.jalnoza.drawingmaster.resolvers.PlatformResolverSt;
import com.jalnoza.drawingmaster.scenes.MenuScene;
import com.jalnoza.drawingmaster.scenes.PaintScene;
import com.jalnoza.drawingmaster.scenes.PreLoaderScene;
import com.jalnoza.drawingmaster.tools.LoadingVisual;
import com.jalnoza.drawingmaster.tools.Stopwatch;

import java.util.Calendar;

public class GameManager implements ApplicationListener, IPlatformManager {
    /**
     * Created lazily by getInstance on its first call and returned unchanged afterwards.
     */
    private static GameManager instance;
    private Scene scene;
    /**
     * Written by loadScene and read by updatePreLoader once loading finishes, so it holds the
     * scene to build after the atlases are ready.
     */
    private SceneName nextScene;
    private AnalyticsManager analyticsManager;
    private IFirebaseResolver firebaseResolver;
    private Data data;
    private AnalyticsData analyticsData;
    private OrthographicCamera mCamera;
    /**
     * Set only after the loading overlay has fully opened and the atlases were queued, and cleared
     * when the asset manager reports completion; while true, every render call polls the manager
     * once.
     */
    private boolean isLoadingProcess;
    public SpriteBatch batch;
    private Resources res;
    private SoundManager soundManager;
    private FontManager fontManager;
    private ColorManager colorManager;
    /**
     * Holds one short-lived actor per runPostDelay call; it is created on first use, and render
     * acts it with the frame delta only when it is non-null.
     */
    private Group timerGroup;
    public AdsManager adsManager;
    private Stopwatch stopwatch;
    /**
     * When true, render adds each frame's delta to time and reports elapsed session minutes until
     * the tenth minute, after which it sets this back to false.
     */
    public boolean startTimerForAnalytics;
    private float time;
    private int sessionDurationInMinutes;
    private LanguageManager languageManager;
    public FPSManager fpsManager;
    public LoadingVisual loadingVisual;
    private final float TIME_FOR_NEXT_REQUEST = 45f;
    private boolean isInitializeAds;

    /**
     * Installs the St resolvers as defaults so the three resolver fields are set before the
     * platform code can swap them through the setters.
     */
    public GameManager() {
        platformResolver = new PlatformResolverSt();
        facebookResolver = new FacebookResolverSt();
        adsResolver = new AdsResolverSt();
    }

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    @Override
    public void create() {
        // ScreenManager must be resized first because the camera below is sized from CAMERA_WIDTH
        // and CAMERA_HEIGHT.
        ScreenManager.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        mCamera = new OrthographicCamera(ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);
        // Centering the camera at half the view size makes the visible world run from 0 to
        // CAMERA_WIDTH and 0 to CAMERA_HEIGHT, so with a width of 480 the view spans x 0 to 480
        // rather than -240 to 240.
        mCamera.position.set(ScreenManager.CAMERA_WIDTH / 2.0f, ScreenManager.CAMERA_HEIGHT / 2.0f, 0);
        mCamera.update();

        batch = new SpriteBatch();
        // The batch keeps its own copy of the projection, so it has to be set again whenever the
        // camera changes, as resize does.
        batch.setProjectionMatrix(mCamera.combined);

        fpsManager = new FPSManager(this);
        platformResolver.setPlatformManager(this);

        // the color manager is built once the font has been generated
        fontManager = new FontManager(new EventListener() {
            @Override
            public void onEvent(Object... args) {
                // Until this callback runs, getColorManager returns null.
                colorManager = new ColorManager(getFont());
            }
        });
        fontManager.generateFont();

        analyticsManager = new AnalyticsManager();

        languageManager = new LanguageManager();

        stopwatch = new Stopwatch();

        data = new Data();
        analyticsData = new AnalyticsData();
        // loadingVisual is built only when Resources fires ON_LOADED, since it needs
        // whiteBackground; before that render skips the overlay and loadScene cannot be used.
        res = new Resources(new EventListener() {
            @Override
            public void onEvent(Object... args) {
                if (args[0] == EventName.ON_LOADED) {
                    loadingVisual = new LoadingVisual(getResources().whiteBackground);
                }
            }
        });
        soundManager = new SoundManager();
        soundManager.loadSound(null);

        adsManager = new AdsManager();
        adsManager.setAdsResolver(adsResolver);

        scene = new PreLoaderScene(this);

        // Catching BACK keeps the Android back key from closing the app, so the key reaches the
        // game's input processor instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /**
     * Schedules listener to run after delay seconds of game time: each call adds a fresh actor to
     * timerGroup with a delay action, and render advances that group with the frame delta, so the
     * wait stops while render is not called. After running the listener the actor removes itself;
     * clearing the returned actor's actions before then cancels the callback.
     */
    public Actor runPostDelay(float delay, final IPostDelay listener) {
        if (timerGroup == null) {
            timerGroup = new Group();
        }
        final Actor actor = new Actor();
        timerGroup.addActor(actor);

        actor.clearActions();
        actor.addAction(Actions.delay(delay, new RunnableAction() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.run();
                }
                timerGroup.removeActor(actor);
            }
        }));

        return actor;
    }

    /**
     * Builds a rough day number in which every month counts as 30 days and every year as 365, so
     * differences approximate elapsed days. Calendar.MONTH starts at 0, so March 5 gives 2 * 30 +
     * 5 = 65 without the year, or year * 365 + 65 with it.
     */
    public int getCalendarDate(boolean isYear) {
        Calendar rightNow = Calendar.getInstance();

        return isYear
                ? rightNow.get(Calendar.YEAR) * 365 + rightNow.get(Calendar.MONTH) * 30 + rightNow.get(Calendar.DAY_OF_MONTH)
                : rightNow.get(Calendar.MONTH) * 30 + rightNow.get(Calendar.DAY_OF_MONTH);
    }

    public void setScene(SceneName scene) {
        // Clearing the ads listener first stops ads events from reaching the scene being replaced.
        adsManager.setEventListener(null);
        // Each branch builds the new scene and calls create on it; SceneName has only these two
        // values, so every call replaces the current scene.
        switch (scene) {
            case PAINT:
                this.scene = new PaintScene(this);
                this.scene.create();
                break;

            case MENU:
                this.scene = new MenuScene(this);
                this.scene.create();
                break;
        }
    }

    public void setPlatformResolver(IPlatformResolver platformResolver) {
        this.platformResolver = platformResolver;
    }

    public void setFacebookResolver(IFacebookResolver facebookResolver) {
        this.facebookResolver = facebookResolver;
    }

    /**
     * Starts a scene change: input is detached so the old scene gets no touches during the
     * transition, and the target is kept in nextScene. When the overlay's open animation ends, the
     * caller is told with ON_OPEN_VISUAL_LOADING, atlases are swapped and isLoadingProcess lets
     * render poll the loading. loadingVisual must already exist.
     */
    public void loadScene(final SceneName sceneName, final EventListener eventListener) {
        Gdx.input.setInputProcessor(null);
        nextScene = sceneName;

        loadingVisual.open(true, new EventListener() {
            @Override
            public void onEvent(Object... args) {
                if (args[0] == EventName.ON_END_ACTION) {
                    if (eventListener != null) {
                        eventListener.onEvent(EventName.ON_OPEN_VISUAL_LOADING);
                    }
                    // Unloading before loading lets atlases the new scene does not need be
                    // released before new ones are queued.
                    res.unloadAtlases(sceneName);
                    res.loadAtlases(sceneName);
                    isLoadingProcess = true;
                }
            }
        });
    }

    /**
     * Uses the libGDX Timer, which counts real seconds rather than frame deltas and posts the task
     * back to the render thread, then sends ON_END_ACTION to eventListener if it is non-null.
     */
    public void startTimer(float time, final EventListener eventListener) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onEvent(EventName.ON_END_ACTION);
                }
            }
        }, time);
    }

    @Override
    public void resize(int width, int height) {
        ScreenManager.resize(width, height);
        // setToOrtho rebuilds the projection for the new size, and the position is then set again
        // to the view centre exactly as in create.
        mCamera.setToOrtho(false, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);
        mCamera.position.set(ScreenManager.CAMERA_WIDTH / 2.0f, ScreenManager.CAMERA_HEIGHT / 2.0f, 0);
        mCamera.update();
        batch.setProjectionMatrix(mCamera.combined);

        // initAds(false) is called again on every resize.
        adsManager.initAds(false);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        ScreenManager.setViewport();
        // One delta from FPSManager feeds every update below, so sound, timers, the stopwatch,
        // analytics and the scene all advance by the same amount.
        final float delta = fpsManager.getDeltaTime();

        soundManager.update(delta);

        if (timerGroup != null) {
            timerGroup.act(delta);
        }
        stopwatch.update(delta);

        if (startTimerForAnalytics) {
            time += delta;
            // time is reset to 0 rather than reduced by 60, so any part over 60 seconds is
            // dropped. After the second full minute sessionDurationInMinutes is 2 and "2-3" is
            // sent; the tenth minute sends "10+" and stops the counter, so no later event is sent.
            if (time > 60) {
                time = 0;
                sessionDurationInMinutes++;

                if (sessionDurationInMinutes < 10) {
                    analyticsManager.onEvent(AnalyticsEvent.FIRST_SESSION_DURATION_V2, sessionDurationInMinutes + "-" + (sessionDurationInMinutes + 1));
                } else if (sessionDurationInMinutes == 10) {
                    analyticsManager.onEvent(AnalyticsEvent.FIRST_SESSION_DURATION_V2, "10+");
                    startTimerForAnalytics = false;
                }
            }
        }

        // The scene is drawn before the overlay so loadingVisual always covers it.
        scene.present(delta);

        if (loadingVisual != null) {
            // The overlay gets its own begin and end on the shared batch, so the scene must have
            // ended any batch it began before this point.
            batch.begin();
            loadingVisual.act(delta);
            loadingVisual.draw(batch, 1);
            batch.end();
        }

        // Polling comes after drawing, so the frame where loading finishes still shows the overlay
        // over the old scene.
        updatePreLoader();
    }

    /**
     * AssetManager.update loads one step per call and returns true once the queue is empty. The
     * flag is cleared first so completion is handled only once; the new scene is then built behind
     * the overlay, and only after the close animation ends is it told through
     * loadingVisualCompleted.
     */
    private void updatePreLoader() {
        if (isLoadingProcess) {
            if (res.getManager().update()) {
                isLoadingProcess = false;
                res.loadAtlasesCompleted();
                setScene(nextScene);
                loadingVisual.close(new EventListener() {
                   @Override
                   public void onEvent(Object... args) {
                       EventName event = (EventName) args[0];
                       if (event == EventName.ON_END_ACTION) {
                           scene.loadingVisualCompleted();
                       }
                   }
                });
            }
        }
    }

    @Override
    public void pause() {
        if (scene != null) {
            scene.pause();
        }
        // finishLoading blocks until every queued asset is loaded, so loading does not remain half
        // done while the app is paused.
        res.getManager().finishLoading();
    }

    @Override
    public void resume() {
        if (scene != null) {
            scene.resume();
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        scene.dispose();
        res.getManager().dispose();
        soundManager.dispose();
    }

    @Override
    public void changeConnectivity(boolean isAvailable) {

    }

    @Override
    public void globalMessage(int messageType, String text) {

    }

    /**
     * The only scenes setScene can build, and so the only targets for loadScene.
     */
    public enum SceneName {
        PAINT,
        MENU
    }

    /**
     * Declared here but filled in by the constructor with the St defaults; the platform code can
     * replace each one through its setter.
     */
    public IPlatformResolver platformResolver;
    public IFacebookResolver facebookResolver;
    public IAdsResolver adsResolver;

    public void setAdsResolver(IAdsResolver adsResolver) {
        this.adsResolver = adsResolver;
    }
    public void setFirebaseResolver(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }


    // get methods
    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }
    public IFirebaseResolver getFirebaseResolver() {
        return firebaseResolver;
    }
    public Data getData() {
        return data;
    }
    public SpriteBatch getBatch() {
        return batch;
    }
    public Resources getResources() {
        return res;
    }
    public SoundManager getSoundManager() {
        return soundManager;
    }
    public BitmapFont getFont() {
        return fontManager.getFont();
    }
    public ColorManager getColorManager() {
        return colorManager;
    }
    public OrthographicCamera getCamera() {
        return mCamera;
    }
    public AdsManager getAdsManager() {
        return adsManager;
    }
    public LanguageManager getLanguageManager() {
        return languageManager;
    }
    public IPlatformResolver getPlatformResolver() {
        return platformResolver;
    }
    public AnalyticsData getAnalyticsData() {
        return analyticsData;
    }
    public Stopwatch getStopwatch() {
        return stopwatch;
    }
    // events methods
    @Override
    public void onDestroy() {

    }
    @Override
    public void onResume() {

    }
    @Override
    public void onPause() {

    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {

    }
}
