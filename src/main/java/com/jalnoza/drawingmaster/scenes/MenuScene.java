/*
 * Builds the main menu screen and draws it each frame. The constructor loads the logo, a full
 * background and top and bottom mask images, places them against the camera size, and then records
 * session analytics, creates the menu UI and shows a bottom-centre banner, in that order. Each
 * frame, present draws in layers: background, the UI's scroll content, the two masks over it, the
 * rest of the UI, the logo, and popups last so they sit above everything. When the loading visual
 * finishes and the data flags a new level, input is switched off while the UI plays its new-level
 * mask animation.
 */
package com.jalnoza.drawingmaster.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.Scene;
import com.jalnoza.drawingmaster.data.AdsData;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.managers.analytics.AnalyticsEvent;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.ui.UiMenuScene;

import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_HEIGHT;
import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_WIDTH;

/**
 * Acts as an InputProcessor whose handlers report every event as unhandled, so it never consumes
 * input.
 */
public class MenuScene extends Scene implements InputProcessor {
    private UiMenuScene userInterface;

    private final ImagePro drawingMasterLogo;
    private final ImagePro background;

    public MenuScene(GameManager gameManager) {
        super(gameManager);

        Resources res = gm.getResources();

        drawingMasterLogo = new ImagePro(res.getTexture(MenuSceneTextures.drawingMasterLogo));
        drawingMasterLogo.setOrigin(Align.center);
        drawingMasterLogo.setScale(0.7f);
        // The origin is the centre, so the 0.7 scale shrinks the logo about its middle and
        // centring with the unscaled width still centres it. The y value puts the unscaled top
        // edge 15 units above the camera top: y + height = CAMERA_HEIGHT + 15.
        drawingMasterLogo.setPosition((CAMERA_WIDTH - drawingMasterLogo.getWidth()) / 2, CAMERA_HEIGHT - (drawingMasterLogo.getHeight() - 15));

        background = new ImagePro(res.getTexture(MenuSceneTextures.main_background));
        backgroundUp = new ImagePro(res.getTexture(MenuSceneTextures.main_bg_mask));
        // The top mask is aligned flush with the top edge. The bottom mask below keeps its default
        // position.
        backgroundUp.setY(CAMERA_HEIGHT - backgroundUp.getHeight());
        backgroundDown = new ImagePro(res.getTexture(MenuSceneTextures.main_bg_mask_down));

        sendAnalytics();
        createUserInterface();
        setAds();
    }

    /**
     * sessionStart runs first so that getNumSession already counts the current session. Only on
     * session 1 are the two first-session duration events sent with the "0-1" bucket, the shared
     * startTimerForAnalytics flag on the game manager set, and the session-duration timer started.
     */
    private void sendAnalytics() {
        gm.getAnalyticsData().sessionStart();
        if (gm.getAnalyticsData().getNumSession() == 1) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.FIRST_SESSION_DURATION, "0-1");
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.FIRST_SESSION_DURATION_V2, "0-1");
            gm.startTimerForAnalytics = true;
            gm.getAnalyticsData().startTimerSessionDuration();
        }
    }

    /**
     * Starts the first ad load and shows the banner at the bottom centre.
     */
    private void setAds() {
        gm.adsManager.firstLoadAds();
        gm.adsResolver.setVisibleBannerAd(true);
        gm.adsResolver.setPositionBannerAd(AdsData.AD_POS_BOTTOM_CENTER);
    }

    private void createUserInterface() {
        userInterface = new UiMenuScene();
    }

    private final ImagePro backgroundUp;
    private final ImagePro backgroundDown;

    /**
     * The layer order matters: the masks are drawn after presentScroll and before the rest of the
     * UI, so they cover scrolling content but not the buttons. The logo and popups come later
     * still, so they are never hidden.
     */
    @Override
    public void present(float delta) {
        update(delta);

        batch.begin();

        background.draw(batch, 1);

        userInterface.presentScroll(batch, delta);

        backgroundUp.draw(batch, 1f);
        backgroundDown.draw(batch, 1f);

        userInterface.present(batch, delta);

        drawingMasterLogo.draw(batch, 1f);

        userInterface.presentPopups(batch, delta);

        batch.end();
    }

    @Override
    public void loadingVisualCompleted() {
        // Runs only when the data marks a new level. Setting the input processor to null blocks
        // taps during the mask animation. The flag is cleared right away so the animation plays
        // once per new level.
        if (gm.getData().isVisualNewLevel()) {
            Gdx.input.setInputProcessor(null);
            userInterface.startAnimMaskNewLevel();
            gm.getData().setVisualNewLevel(false);
        }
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

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Converts the raw coordinates through ScreenManager, then returns false so the event is
        // not marked as handled.
        ScreenManager.getScreenX(screenX);
        ScreenManager.getScreenY(screenY);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        ScreenManager.getScreenX(screenX);
        ScreenManager.getScreenY(screenY);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        ScreenManager.getScreenX(screenX);
        ScreenManager.getScreenY(screenY);
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    @Override
    public void restoreCompleted() {

    }

    @Override
    public void create() {

    }
}
