/*
 * Builds the level-select menu: a settings button that toggles a settings plate, an exit popup,
 * and a two-column vertical scroll list of 24 picture cards. All of these feed one
 * InputMultiplexer, and this adapter is its first processor. Tapping an unlocked card stores the
 * picture index and loads the paint scene. When the data flags a newly completed level, the
 * constructor does not install the multiplexer and instead prepares a mask over that level's card.
 * startAnimMaskNewLevel then sweeps a circle brush across the mask through update, unlocks the
 * next card and only then hands input to the multiplexer. The owner calls presentScroll, present
 * and presentPopups each frame.
 */
package com.jalnoza.drawingmaster.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.ButtonListener;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.interfaces.IAdsEvent;
import com.jalnoza.drawingmaster.interfaces.IPostDelay;
import com.jalnoza.drawingmaster.language.TextName;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.objects.MaskShader;
import com.jalnoza.drawingmaster.scroll.IScrollListener;
import com.jalnoza.drawingmaster.scroll.ScrollListVert;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.textures.enums.MiniPicturesTextures;
import com.jalnoza.drawingmaster.textures.enums.PaintSceneTextures;
import com.jalnoza.drawingmaster.tools.GroupPro;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.tools.TextLabel;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;
import com.jalnoza.drawingmaster.ui.buttons.ScrollButton;
import com.jalnoza.drawingmaster.ui.popups.ExitPopup;
import com.jalnoza.drawingmaster.ui.popups.SettingsPlate;

public class UiMenuScene extends InputAdapter {
    private final GroupPro buttonsGroup = new GroupPro();
    private ScrollListVert scrollList;
    private ExitPopup exitPopup;
    private SettingsPlate settingsPlate;
    private final GameManager gm = GameManager.getInstance();
    private final Resources res = gm.getResources();
    /**
     * Built with this adapter as its first processor, so keyDown sees keys before the buttons and
     * the scroll list do; only the settings plate is later inserted ahead of it.
     */
    public InputMultiplexer inputMultiplexer = new InputMultiplexer(this);
    /**
     * Read once at construction. The reveal's final action clears it, and presentScroll stops
     * drawing the mask from then on.
     */
    private boolean isVisualNewLevel = gm.getData().isVisualNewLevel();
    private ImagePro colorFrame;
    private ImagePro lock;
    private ImagePro lockOpen;
    private ImagePro playImage;
    private TextureAtlas.AtlasRegion pictureCompletedLevel;
    private MaskShader maskShader;
    private ImagePro circleImg;
    /**
     * True only while the circle sweep runs; update moves the circle and the mask brush only while
     * it is set.
     */
    private boolean isMoveCircleImg;

    public UiMenuScene() {
        createButtons();
        createPopups();
        createScrollList();
        setRewardedVideoListener();
        if (isVisualNewLevel) {
            // Cards are 0-based and the card at curLevel is the current playable one, so curLevel
            // - 1 is the level just completed.
            int indexLvl = gm.getData().getCurLevel() - 1;
            Vector2 vectorPictureCard = scrollList.getGlobalPositionScrollObject(indexLvl);
            pictureCompletedLevel = res.getTextures(MiniPicturesTextures.pic)[indexLvl];
            // The mask uses the same 39, 83 offset as the card's picture image, so a card at
            // global (100, 500) puts the mask at (139, 583), exactly over the grey miniature.
            maskShader = new MaskShader(res.getTextures(MiniPicturesTextures.pic)[indexLvl], (int) (vectorPictureCard.x + 39f), (int) (vectorPictureCard.y + 83f));
            circleImg = new ImagePro(res.getTexture(PaintSceneTextures.circle));
        } else {
            // Without a pending reveal, input goes live at once; with one, it is installed only
            // when the reveal's final action runs.
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    private void createButtons() {
        ButtonActor settingsButton = new ButtonActor(res.getTexture(MenuSceneTextures.settingsBtn),
                res.getTexture(MenuSceneTextures.settingsBtn), null, 15f, ScreenManager.CAMERA_HEIGHT - (res.getTexture(MenuSceneTextures.settingsBtn).originalHeight + 12), new ButtonListener() {
            @Override
            public void onTouchUp() {
                // Closing removes the plate's processors so the hidden plate no longer receives
                // touches.
                if (settingsPlate.isVisible()) {
                    inputMultiplexer.removeProcessor(settingsPlate.getInputMultiplexer());
                    settingsPlate.close();

                } else {
                    // Index 0 lets the open plate handle touches before this adapter, the settings
                    // button and the scroll list.
                    inputMultiplexer.addProcessor(0, settingsPlate.getInputMultiplexer());
                    settingsPlate.open();

                }
            }
        });
        buttonsGroup.addActor(settingsButton);
        inputMultiplexer.addProcessor(settingsButton);

        settingsPlate = new SettingsPlate();
        // The clip bounds start 161 px below the button, and the plate itself is placed one full
        // plate height above that point.
        settingsPlate.clipBounds.setPosition(settingsButton.getX(), settingsButton.getY() - 161);
        settingsPlate.setPosition(settingsButton.getX(), settingsButton.getY() - 161 + settingsPlate.getHeight());


    }

    private void createPopups() {
        exitPopup = new ExitPopup();

    }

    private void createScrollList() {
        // The height leaves room for 70% of the logo height plus 110 px, which matches the list's
        // bottom offset set below.
        scrollList = new ScrollListVert(ScreenManager.CAMERA_WIDTH, (int) (ScreenManager.CAMERA_HEIGHT - res.getTexture(MenuSceneTextures.drawingMasterLogo).getRegionHeight() * 0.7f - 110), gm.getCamera(), inputMultiplexer, new IScrollListener() {
            @Override
            public void select(final int index, Object object) {
                // Only completed cards and the current one (index up to curLevel) that have a real
                // picture react; locked and "soon" cards ignore taps.
                if (index <= gm.getData().getCurLevel() && index < Resources.AMOUNT_PICTURES) {
                    Data.CUR_INDEX_PICTURE = index;
                    res.setPathPictureTextures(index);
                    gm.loadScene(GameManager.SceneName.PAINT, new EventListener() {
                        @Override
                        public void onEvent(Object... args) {
                            if (args[0] == EventName.ON_OPEN_VISUAL_LOADING) {
                                // No fullscreen ad is shown before the first picture.
                                if (index > 0) {
                                    gm.getAdsManager().showFullscreenAd();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void drag(int index, Object object) {

            }
        });
        scrollList.setPosition(-5f, 110f);
        scrollList.setPadding(40);
        scrollList.setMargin(10, 10);
        scrollList.setColumns(2);
        createPictureCards();
        scrollList.activate();

        // Scrolls so the current card is visible. For example, with the list at y 110, curLevel 5
        // and the card at global y 50, 50 < 310 shifts the group by 110 + 214 - 50 = 274, which
        // puts the card at 324. Past level 21, the card is instead kept just 30 px above the list
        // bottom.
        if (gm.getData().getCurLevel() > 21) {
            if (scrollList.getGlobalPositionScrollObject(gm.getData().getCurLevel()).y < scrollList.getY()) {
                scrollList.setYListGroup(scrollList.getListGroup().getY() + (scrollList.getY() + 30f) - scrollList.getGlobalPositionScrollObject(gm.getData().getCurLevel()).y);
            }
        } else {
            if (scrollList.getGlobalPositionScrollObject(gm.getData().getCurLevel()).y < scrollList.getY() + 200) {
                scrollList.setYListGroup(scrollList.getListGroup().getY() + scrollList.getY() + 214f - scrollList.getGlobalPositionScrollObject(gm.getData().getCurLevel()).y);
            }
        }
    }

    private void createPictureCards() {
        // Always 24 cards; those at or past AMOUNT_PICTURES get a grey frame and the "soon" text.
        for (int i = 0; i < 24; i++) {
            ScrollButton scrollButton = new ScrollButton(res.getTexture(MenuSceneTextures.frame0), SoundName.click, i);
            if (i < Resources.AMOUNT_PICTURES) {
                // The current card gets the colour frame and the pulsing play icon. During a
                // pending reveal both are hidden, and a closed lock and a hidden open lock are
                // stacked in that spot for the reveal to swap.
                if (i == gm.getData().getCurLevel()) {
                    colorFrame = new ImagePro(res.getTexture(MenuSceneTextures.frameColor));
                    scrollButton.addActor(colorFrame);
                    playImage = new ImagePro(res.getTexture(MenuSceneTextures.new_level_play));
                    playImage.setOrigin(Align.center);
                    playImage.setPosition(scrollButton.getWidth() - (playImage.getWidth() + 16), 27);
                    startActionPlayImage();
                    scrollButton.addActor(playImage);
                    if (isVisualNewLevel) {
                        playImage.setVisible(false);
                        colorFrame.setVisible(false);
                        lock = new ImagePro(res.getTexture(MenuSceneTextures.level_lock0));
                        lock.setPosition(scrollButton.getWidth() - (playImage.getWidth() + 9), 27);
                        scrollButton.addActor(lock);
                        lockOpen = new ImagePro(res.getTexture(MenuSceneTextures.level_lock1));
                        lockOpen.setPosition(scrollButton.getWidth() - (playImage.getWidth() + 9), 27);
                        scrollButton.addActor(lockOpen);
                        lockOpen.setVisible(false);
                    }


                } else if (i > gm.getData().getCurLevel()) {
                    ImagePro lock = new ImagePro(res.getTexture(MenuSceneTextures.level_lock0));
                    lock.setPosition(scrollButton.getWidth() - (playImage.getWidth() + 9), 27);
                    scrollButton.addActor(lock);
                }
                // Completed levels show the colour miniature, except the just-completed one while
                // its reveal is pending, which starts grey. For example, with curLevel 3 and a
                // pending reveal, cards 0 and 1 are coloured and cards 2 and 3 are grey. The name
                // "picture" lets the reveal find and replace this image.
                scrollButton.addImage(i < gm.getData().getCurLevel() && (i != gm.getData().getCurLevel() - 1 || !gm.getData().isVisualNewLevel()) ?
                                res.getTextures(MiniPicturesTextures.pic)[i] :
                                res.getTextures(MiniPicturesTextures.picGray)[i],
                        39, 83).setName("picture");
            } else {
                scrollButton.addImage(res.getTexture(MenuSceneTextures.grayFrame), 35, 83);
                scrollButton.addText(gm.getLanguageManager().getText(TextName.SOON), 35, 221);
            }

            // The number label is 1-based.
            scrollButton.addActor(new TextLabel((i + 1) + "", gm.getColorManager().styleMayaBlue, 10, 51, (int) scrollButton.getWidth(), Align.center, false, 0.8f));
            scrollList.add(scrollButton);
        }
    }

    /**
     * Clearing actions and resetting scale stops repeated calls from stacking pulse loops. The
     * fade-in only shows if alpha was lowered before the call.
     */
    private void startActionPlayImage() {
        playImage.clearActions();
        playImage.setScale(1f);
        playImage.addAction(Actions.fadeIn(0.2f));
        playImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.7f),
                Actions.scaleTo(1f, 1f, 0.7f))));
    }

    /**
     * A rewarded video opens the paint scene with no event listener, so no fullscreen ad follows.
     */
    private void setRewardedVideoListener() {
        gm.getAdsManager().setEventListener(new IAdsEvent() {
            @Override
            public void onVideoAdRewarded(String type, int amount) {
                gm.loadScene(GameManager.SceneName.PAINT, null);
            }
        });
    }

    /**
     * Needs a reveal pending at construction, because circleImg, maskShader and
     * pictureCompletedLevel are set only then. The circle starts just below-left of the masked
     * picture. Each leg moves the picture width plus the circle width sideways and 70 px up, so
     * three right-left pairs climb 420 px in 1.2 s.
     */
    public void startAnimMaskNewLevel() {
        SoundManager.play(SoundName.Level_completed3);
        circleImg.setPosition(maskShader.getXTexture() - circleImg.getWidth(), maskShader.getYTexture() - circleImg.getHeight());
        circleImg.clearActions();
        float shiftX = pictureCompletedLevel.originalWidth + circleImg.getWidth();
        isMoveCircleImg = true;
        circleImg.addAction(Actions.sequence(
                Actions.repeat(3,
                        Actions.sequence(
                                Actions.moveBy(shiftX, 70, 0.2f, Interpolation.sineOut),
                                Actions.moveBy(-shiftX, 70, 0.2f, Interpolation.sineOut))),
                new RunnableAction() {
                    @Override
                    public void run() {
                        // Clearing these stops update from moving the brush and presentScroll from
                        // drawing the mask. update disposes the mask right after the act that ran
                        // this action.
                        isMoveCircleImg = false;
                        isVisualNewLevel = false;
                        ScrollButton scrollButton = (ScrollButton) scrollList.getListObject(gm.getData().getCurLevel() - 1);
                        // Swaps the grey "picture" image for a colour one at the same 39, 83
                        // offset; the search stops after the first match.
                        for (int i = 0; i < scrollButton.getChildren().size; i++) {
                            Actor a = scrollButton.getChildren().get(i);
                            if (a.getName() != null) {
                                if (a.getName().equals("picture")) {
                                    scrollButton.removeActor(a);
                                    break;
                                }
                            }
                        }
                        ImagePro pic = new ImagePro(res.getTextures(MiniPicturesTextures.pic)[gm.getData().getCurLevel() - 1]);
                        pic.setPosition(39, 83);
                        scrollButton.addActor(pic);

                        // When a next picture exists, its card pulses to 1.05 and unlocks
                        // mid-pulse; otherwise input is simply restored.
                        if (gm.getData().getCurLevel() < Resources.AMOUNT_PICTURES) {
                            ScrollButton nextButton = (ScrollButton) scrollList.getListObject(gm.getData().getCurLevel());
                            nextButton.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f), new RunnableAction() {
                                        @Override
                                        public void run() {
                                            // The colour frame fades in from alpha 0 while the
                                            // closed lock is swapped for the open one, which then
                                            // fades out over 1 s.
                                            colorFrame.getColor().a = 0f;
                                            colorFrame.setVisible(true);
                                            colorFrame.addAction(Actions.fadeIn(0.1f));
                                            lock.setVisible(false);
                                            lockOpen.setVisible(true);
                                            lockOpen.addAction(Actions.fadeOut(1f));
                                            gm.runPostDelay(0.7f, new IPostDelay() {
                                                @Override
                                                public void run() {
                                                    playImage.setVisible(true);
                                                    // Alpha must be 0 before startActionPlayImage so its
                                                    // fade-in is actually visible, 0.7 s after the
                                                    // unlock.
                                                    playImage.getColor().a = 0f;
                                                    startActionPlayImage();
                                                }
                                            });
                                            Gdx.input.setInputProcessor(inputMultiplexer);
                                        }
                                    }, Actions.scaleTo(1f, 1f, 0.2f))
                            );
                        } else {
                            Gdx.input.setInputProcessor(inputMultiplexer);
                        }
                    }
                }));
    }

    /**
     * Advances the settings plate every frame. circleImg is never added to a group, so it is acted
     * manually only during the sweep, and the brush follows its centre.
     */
    private void update(float delta) {
        settingsPlate.act(delta);
        if (isMoveCircleImg) {
            circleImg.act(delta);
            maskShader.setBrush((int) (circleImg.getX() + circleImg.getWidth() / 2f), (int) (circleImg.getY() + circleImg.getHeight() / 2f));
            // The reveal ended in this act, after which its mask is no longer drawn.
            if (!isMoveCircleImg) maskShader.dispose();
        }
    }

    /**
     * The mask is drawn over the scroll list while the reveal is pending.
     */
    public void presentScroll(SpriteBatch batch, float delta) {
        scrollList.act(delta);
        scrollList.draw(batch, 1);
        if (isVisualNewLevel) {
            maskShader.present(batch);
        }
    }

    /**
     * update runs from here, so the plate and the reveal advance only while present is called. The
     * plate is drawn before the buttons, so the settings button stays on top.
     */
    public void present(SpriteBatch batch, float delta) {
        update(delta);
        settingsPlate.draw(batch, 1);
        buttonsGroup.draw(batch, 1);

    }

    public void presentPopups(SpriteBatch batch, float delta) {
        exitPopup.present(batch, delta);

    }

    /**
     * Q or BACK opens the exit popup and consumes the key; any other key falls through unhandled.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.Q || keycode == Input.Keys.BACK) {
            exitPopup.open();
            return true;
        }
        return super.keyDown(keycode);
    }
}
