/*
 * Runs one drawing level. The scene builds a tutorial hand image, the paint UI and the GamePlay
 * object, and each of the last two gets an EventListener that calls back into this scene. UI
 * events handle leaving to the menu, the rate popup, tips, restart, time-lapse replay and sharing.
 * GamePlay events switch input on or off and open or close UI parts. Input goes through one shared
 * InputMultiplexer that setInputMultiplexer rebuilds from the UI's multiplexer and/or the gameplay
 * multiplexer. The static Data.CUR_INDEX_PICTURE selects the picture everywhere, including
 * analytics, completion checks and the share path.
 */
package com.jalnoza.drawingmaster.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.Dynamics;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Scene;
import com.jalnoza.drawingmaster.data.AdsData;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.interfaces.IAdsEvent;
import com.jalnoza.drawingmaster.language.LanguageManager;
import com.jalnoza.drawingmaster.managers.AdsManager;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsEvent;
import com.jalnoza.drawingmaster.objects.GamePlay;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.textures.enums.PaintSceneTextures;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.ui.UiPaintScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_HEIGHT;
import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_WIDTH;

public class PaintScene extends Scene {
    private UiPaintScene userInterface;
    private GamePlay gamePlay;
    private ShapeRenderer shapeRenderer;
    public final boolean drawDebug = false;
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private ImagePro imageHand;

    /**
     * The UI is created before gamePlay, and its listener only reaches gamePlay when an event
     * fires. Input routing is not set here; it waits for loadingVisualCompleted, because
     * setInputMultiplexer needs both objects to exist.
     */
    public PaintScene(GameManager gameManager) {
        super(gameManager);
        createImageHand();
        createUserInterface();
        createGamePlay();
        setRewardedVideoListener();
        setAds();

        // Reopening a picture that is already completed is logged as a repeat drawing, with the
        // picture index as the value.
        if (gm.getData().pictureIsCompleted(Data.CUR_INDEX_PICTURE)) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.REPEAT_DRAWING, "" + Data.CUR_INDEX_PICTURE);
        }
    }

    /**
     * The hand starts hidden with alpha 0 so the tutorial's fadeIn starts from transparent. Its
     * centre origin makes the scaleTo steps shrink and grow it in place.
     */
    private void createImageHand() {
        imageHand = new ImagePro(GameManager.getInstance().getResources().getTexture(PaintSceneTextures.hand));
        imageHand.setVisible(false);
        imageHand.getColor().a = 0f;
        imageHand.setOrigin(Align.center);
    }

    private void setAds() {
        gm.adsResolver.setVisibleBannerAd(true);
        gm.adsResolver.setPositionBannerAd(AdsData.AD_POS_BOTTOM_CENTER);
    }

    /**
     * For a picture that is already completed, only the UI buttons get input and spraying is left
     * out. Otherwise both receive events.
     */
    private void setStartInput() {
        if (gm.getData().pictureIsCompleted(Data.CUR_INDEX_PICTURE)) {
            Gdx.input.setInputProcessor(setInputMultiplexer(InputValue.BUTTONS));
        } else {
            Gdx.input.setInputProcessor(setInputMultiplexer(InputValue.BUTTONS, InputValue.SPRAY));
        }
    }

    private void createUserInterface() {
        userInterface = new UiPaintScene(new EventListener() {

            @Override
            public void onEvent(Object... args) {
                switch ((EventName) args[0]) {
                    // Both the home button and closing the rate popup lead back to the menu.
                    case ON_TOUCH_HOME_BTN:
                    case ON_CLOSE_RATE_POPUP:
                        backInMenu();
                        break;
                    // Next leaves for the menu only when checkOpenRatePopup did not open the
                    // popup. In that case leaving waits for the popup's close event.
                    case ON_TOUCH_NEXT_BTN:
                        if (!checkOpenRatePopup()) {
                            backInMenu();
                        }
                        break;
                    // Records the rate state before opening the store URL from Dynamics.
                    case TOUCH_RATE:
                        gm.getData().setRateState(true);
                        gm.platformResolver.openUrl(Dynamics.RATE_IT_URL);
                        break;
                    case ON_TOUCH_TIPS_BTN:
                        // With tips left, one tip is used: the layer is enabled and the count
                        // drops by one, clamped to 0..1000. For example, 1 becomes 0, and the next
                        // tap then shows a rewarded video instead. The reward listener in
                        // setRewardedVideoListener sets the count back to 1.
                        if (gm.getData().getTips() > 0) {
                            gamePlay.enableTipsLayer();
                            gm.getData().setTips(MathUtils.clamp(gm.getData().getTips() - 1, 0, 1000));
                            userInterface.setTextAmountTips();
                        } else {
                            gm.getAdsManager().showRewardedVideo(AdsManager.RewardedVideoPlacement.tips);
                        }
                        break;
                    case RESTART_DRAWING:
                        // Restarting waits for the final buttons' closing animation to report
                        // ON_END_ACTION. The UI multiplexer is then cut down to just the home and
                        // tips buttons before the drawing restarts and the tips button reopens.
                        userInterface.closeFinalButtons(new EventListener() {
                            @Override
                            public void onEvent(Object... args) {
                                if (args[0] == EventName.ON_END_ACTION) {
                                    userInterface.inputMultiplexer.clear();
                                    userInterface.inputMultiplexer.addProcessor(userInterface.buttonHome);
                                    userInterface.inputMultiplexer.addProcessor(userInterface.buttonTips);
                                    gamePlay.restartDrawing();
                                    userInterface.openTipsButton();
                                }
                            }
                        });
                        break;
                    case ON_TOUCH_RESTART_TIME_LAPSE_BTN:
                        // The time-lapse replay also waits until the final buttons have finished
                        // closing, then plays the level-done sound and starts.
                        userInterface.closeFinalButtons(new EventListener() {
                            @Override
                            public void onEvent(Object... args) {
                                if (args[0] == EventName.ON_END_ACTION) {
                                    SoundManager.play(SoundName.LevelDone);
                                    gamePlay.startTimeLapse();
                                }
                            }
                        });
                        break;
                    case ON_TOUCH_SHARE_BTN:
                        // The shared image path is built from the current picture index, and the
                        // message text is chosen by whether the language is Russian.
                        gm.platformResolver.shareImg("gfx/share/picture" + Data.CUR_INDEX_PICTURE + ".jpg", "Drawing Master", gm.getLanguageManager().getLanguage() == LanguageManager.Locale.ru ? "Смотри, как я нарисовал!" : "Look how I drew it!", "Drawing Master - Share Via");
                        break;
                }
            }
        });

        // For a completed picture the tips button is shrunk to scale 0 so it does not show.
        if (gm.getData().pictureIsCompleted(Data.CUR_INDEX_PICTURE)) {
            userInterface.buttonTips.setScale(0f);
        }
    }

    /**
     * The rate popup opens only if the rate button was never touched and exactly two pictures have
     * been drawn. Returning true tells the caller to stay in the scene.
     */
    private boolean checkOpenRatePopup() {
        if (!gm.getData().isTouchRate() && gm.getData().getAmountDrawnPictures() == 2) {
            userInterface.ratePopup.open();
            return true;
        }
        return false;
    }

    /**
     * Loads the menu scene. A fullscreen ad is shown when the loading visual opens, but only if
     * the current picture index is above 0, so picture 0 never triggers it.
     */
    private void backInMenu() {
        gm.loadScene(GameManager.SceneName.MENU, new EventListener() {
            @Override
            public void onEvent(Object... args) {
                if (args[0] == EventName.ON_OPEN_VISUAL_LOADING && Data.CUR_INDEX_PICTURE > 0) {
                    gm.getAdsManager().showFullscreenAd();
                }
            }
        });
    }

    /**
     * Every rewarded video sets the tip count to exactly 1, whatever the placement or amount
     * passed in.
     */
    private void setRewardedVideoListener() {
        gm.getAdsManager().setEventListener(new IAdsEvent() {
            @Override
            public void onVideoAdRewarded(String placement, int amount) {
                gm.getData().setTips(1);
                userInterface.setTextAmountTips();
            }
        });
    }

    private void createGamePlay() {
        gamePlay = new GamePlay(new EventListener() {
            @Override
            public void onEvent(Object... args) {
                switch ((EventName) args[0]) {
                    // GamePlay drives the input routing. ENABLE_INPUT routes to buttons and spray,
                    // and DISABLE_BUTTONS leaves only the spray input.
                    case ENABLE_INPUT:
                        Gdx.input.setInputProcessor(setInputMultiplexer(InputValue.BUTTONS, InputValue.SPRAY));
                        break;
                    case DISABLE_BUTTONS:
                        Gdx.input.setInputProcessor(setInputMultiplexer(InputValue.SPRAY));
                        break;
                    case OPEN_FINAL_BUTTONS:
                        userInterface.openFinalButtons();
                        break;
                    case CLOSE_TIPS_BUTTON:
                        userInterface.closeTipsButton();
                        break;
                    case DISABLE_TUTORIAL_HAND:
                        disableTutorialHand();
                        break;
                }
            }
        });
    }

    /**
     * Gameplay is drawn above the UI, and the hand and popups above both. The hand's actions are
     * advanced here by act, so the tutorial animation only moves while this scene is being
     * presented.
     */
    @Override
    public void present(float delta) {
        update(delta);
        batch.begin();
        gamePlay.drawBackground(batch);
        userInterface.present(batch, delta);
        gamePlay.present(batch, delta);
        imageHand.act(delta);
        imageHand.draw(batch, 1f);
        userInterface.presentPopups(batch, delta);
        drawDebug(batch, gm.getCamera());
        batch.end();
    }

    public void drawDebug(SpriteBatch batch, Camera camera) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void dispose() {
        gamePlay.dispose();
    }

    /**
     * Input is routed first. The progress bar opens only for unfinished pictures. The tutorial
     * flag is saved before the hand animation starts, so the tutorial shows only once.
     */
    @Override
    public void loadingVisualCompleted() {
        setStartInput();
        if (!gm.getData().pictureIsCompleted(Data.CUR_INDEX_PICTURE)) {
            gamePlay.openProgressBar();
        }
        if (!gm.getData().isTutorialCompleted()) {
            gm.getData().setTutorialState(true);
            startActionsTutorial();
        }
    }

    /**
     * Re-centres the hand and plays one loop. It fades in, waits, shrinks to 0.85, moves left 150
     * and down 25, then right 300 and up 50, then back left 300 and down 50, returns to scale 1,
     * fades out and waits, about 3.9 s in total. The final RunnableAction calls this method again,
     * so the loop repeats until disableTutorialHand clears it.
     */
    private void startActionsTutorial() {
        imageHand.clearActions();
        imageHand.setVisible(true);
        imageHand.setPosition((CAMERA_WIDTH - imageHand.getWidth()) / 2f, (CAMERA_HEIGHT - imageHand.getHeight()) / 2f);
        imageHand.setScale(1f);
        imageHand.addAction(sequence(fadeIn(0.2f), delay(0.3f), scaleTo(0.85f, 0.85f, 0.2f),
                moveBy(-300 / 2f, -50 / 2f, 0.5f, Interpolation.sineOut), moveBy(300, 50, 1f, Interpolation.sineOut),
                moveBy(-300, -50, 1f, Interpolation.sineOut), scaleTo(1f, 1f, 0.2f),
                fadeOut(0.2f), delay(0.3f), new RunnableAction() {
                    @Override
                    public void run() {
                        startActionsTutorial();
                    }
                }));
    }

    /**
     * Clearing the actions stops the repeating loop before the 0.15 s fade-out. The hand is then
     * hidden, so a later call finds it invisible and does nothing.
     */
    private void disableTutorialHand() {
        if (imageHand.isVisible()) {
            imageHand.clearActions();
            imageHand.addAction(sequence(fadeOut(0.15f), new RunnableAction() {
                @Override
                public void run() {
                    imageHand.setVisible(false);
                }
            }));
        }
    }

    enum InputValue {BUTTONS, SPRAY}

    /**
     * Clears the one shared multiplexer and adds processors in argument order, so BUTTONS listed
     * before SPRAY gets each event first. The same instance is returned on every call.
     */
    private InputMultiplexer setInputMultiplexer(InputValue... inputValue) {
        inputMultiplexer.clear();
        for (InputValue value : inputValue) {
            switch (value) {
                case BUTTONS:
                    inputMultiplexer.addProcessor(userInterface.inputMultiplexer);
                    break;
                case SPRAY:
                    inputMultiplexer.addProcessor(gamePlay.inputMultiplexer);
                    break;
            }
        }
        return inputMultiplexer;
    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public void create() {

    }
}
