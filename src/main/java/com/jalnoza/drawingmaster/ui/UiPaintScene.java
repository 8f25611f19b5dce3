/*
 * Builds the paint-scene HUD: home and tips buttons that are always drawn, a centred row of four
 * end-of-drawing buttons that starts hidden at zero scale, and restart and rate popups. Each
 * button touch is forwarded as an EventName to the listener passed to the constructor. The owner
 * must route input through the public inputMultiplexer. openFinalButtons and closeFinalButtons
 * animate the row button by button and rebuild the multiplexer while they run. update acts both
 * groups, present draws the top buttons, and presentPopups draws the row and the popups.
 */
package com.jalnoza.drawingmaster.ui;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.ButtonListener;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.textures.enums.PaintSceneTextures;
import com.jalnoza.drawingmaster.tools.GroupPro;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.tools.TextLabel;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;
import com.jalnoza.drawingmaster.ui.popups.RatePopup;
import com.jalnoza.drawingmaster.ui.popups.RestartDrawingPopup;

public class UiPaintScene {
    private final EventListener eventListener;
    public ButtonActor buttonHome;
    public ButtonActor buttonTips;
    public TextLabel amountTipsText;
    private ImagePro adsTipsImage;
    private final GroupPro finalButtonsGroup = new GroupPro();
    private final GroupPro buttonsGroup = new GroupPro();
    private final GameManager gm = GameManager.getInstance();
    private final Resources res;
    /**
     * Holds home and tips at first. Once openFinalButtons or closeFinalButtons runs, the tips
     * button is never re-added.
     */
    public InputMultiplexer inputMultiplexer;
    private RestartDrawingPopup restartDrawingPopup;
    public RatePopup ratePopup;


    public UiPaintScene(EventListener eventListener) {
        this.eventListener = eventListener;
        this.res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        createButtons();
        createPopups();
    }


    private void createButtons() {
        buttonHome = new ButtonActor(res.getTexture(PaintSceneTextures.home_btn),
                res.getTexture(PaintSceneTextures.home_btn), null, 15f, ScreenManager.CAMERA_HEIGHT - (res.getTexture(PaintSceneTextures.home_btn).originalHeight + 12), new ButtonListener() {
            @Override
            public void onTouchUp() {
                eventListener.onEvent(EventName.ON_TOUCH_HOME_BTN);
            }
        });
        buttonsGroup.addActor(buttonHome);
        inputMultiplexer.addProcessor(buttonHome);

        buttonTips = new ButtonActor(res.getTexture(PaintSceneTextures.tipsBtn),
                res.getTexture(PaintSceneTextures.tipsBtn), null, ScreenManager.CAMERA_WIDTH - res.getTexture(PaintSceneTextures.tipsBtn).originalWidth - 15, ScreenManager.CAMERA_HEIGHT - (res.getTexture(PaintSceneTextures.tipsBtn).originalHeight + 12), new ButtonListener() {
            @Override
            public void onTouchUp() {
                eventListener.onEvent(EventName.ON_TOUCH_TIPS_BTN);
            }
        });
        adsTipsImage = new ImagePro(res.getTexture(PaintSceneTextures.tips_Btn_ads));
        adsTipsImage.setVisible(false);
        buttonTips.addActor(adsTipsImage);
        // Positioned inside the tips button. setTextAmountTips right after decides whether this
        // count or the ad icon is shown.
        amountTipsText = new TextLabel(gm.getData().getTips() + "", gm.getColorManager().styleMayaBlue, 51, 27, 20, Align.center, false, 0.5f);
        buttonTips.addActor(amountTipsText);
        buttonsGroup.addActor(buttonTips);
        inputMultiplexer.addProcessor(buttonTips);
        setTextAmountTips();

        ButtonActor restartDrawingButton = new ButtonActor(res.getTexture(PaintSceneTextures.restart_drawing_btn),
                res.getTexture(PaintSceneTextures.restart_drawing_btn), null, null, 0, 140f, 0, 0, 0, 0, new ButtonListener() {
            @Override
            public void onTouchUp() {
                restartDrawingPopup.open();
            }
        });
        float hSeparation = 30;
        float width = restartDrawingButton.getWidth() + hSeparation;
        finalButtonsGroup.addActor(restartDrawingButton);
        // Stays invisible at zero scale until openFinalButtons pops it in.
        restartDrawingButton.setScale(0f);
        restartDrawingButton.setVisible(false);

        ButtonActor restartTimeLapseButton = new ButtonActor(res.getTexture(PaintSceneTextures.restart_timelapse_btn),
                res.getTexture(PaintSceneTextures.restart_timelapse_btn), null, null, width, 140f, 0, 0, 0, 0, new ButtonListener() {
            @Override
            public void onTouchUp() {
                eventListener.onEvent(EventName.ON_TOUCH_RESTART_TIME_LAPSE_BTN);
            }
        });
        width += restartTimeLapseButton.getWidth() + hSeparation;
        finalButtonsGroup.addActor(restartTimeLapseButton);
        restartTimeLapseButton.setScale(0f);
        restartTimeLapseButton.setVisible(false);


        ButtonActor shareButton = new ButtonActor(res.getTexture(PaintSceneTextures.share_btn),
                res.getTexture(PaintSceneTextures.share_btn), null, null, width, 140f, 0, 0, 0, 0, new ButtonListener() {
            @Override
            public void onTouchUp() {
                eventListener.onEvent(EventName.ON_TOUCH_SHARE_BTN);
            }
        });
        width += shareButton.getWidth() + hSeparation;
        finalButtonsGroup.addActor(shareButton);
        shareButton.setScale(0f);
        shareButton.setVisible(false);

        ButtonActor nextButton = new ButtonActor(res.getTexture(PaintSceneTextures.next_btn),
                res.getTexture(PaintSceneTextures.next_btn), null, null, width, 140f, 0, 0, 0, 0, new ButtonListener() {
            @Override
            public void onTouchUp() {
                eventListener.onEvent(EventName.ON_TOUCH_NEXT_BTN);
            }
        });
        // The last button adds no trailing gap, so the row centres exactly. With 120-px buttons
        // the width is 570, which on a 720-wide camera puts the group at x 75.
        width += nextButton.getWidth();
        finalButtonsGroup.addActor(nextButton);
        nextButton.setScale(0f);
        nextButton.setVisible(false);

        finalButtonsGroup.setX((ScreenManager.CAMERA_WIDTH - width) / 2f);
    }


    /**
     * With zero tips, the ad icon replaces the count. The label is not bound to the data, so this
     * must be called after every change to tips.
     */
    public void setTextAmountTips() {
        if (gm.getData().getTips() == 0) {
            amountTipsText.setVisible(false);
            adsTipsImage.setVisible(true);
        } else {
            adsTipsImage.setVisible(false);
            amountTipsText.setVisible(true);
            amountTipsText.setText(gm.getData().getTips() + "");
        }
    }

    private void createPopups() {
        restartDrawingPopup = new RestartDrawingPopup(eventListener);
        ratePopup = new RatePopup(eventListener);
    }

    public void openFinalButtons() {
        // Clearing drops the tips button too, so only home answers touches while the row animates.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(buttonHome);
        for (int i = 0; i < finalButtonsGroup.getChildren().size; i++) {
            finalButtonsGroup.getChildren().get(i).clearActions();
            finalButtonsGroup.getChildren().get(i).setVisible(true);
            int finalI = i;
            // Each button starts 0.1 s after the previous one and takes 0.2 s, so the fourth
            // finishes at 0.5 s.
            finalButtonsGroup.getChildren().get(i).addAction(Actions.sequence(Actions.delay(i * 0.1f),
                    Actions.scaleTo(1.2f, 1.2f, 0.1f),
                    Actions.scaleTo(1f, 1f, 0.1f),
                    new RunnableAction() {
                        @Override
                        public void run() {
                            // Buttons become touchable only once the last one has finished appearing
                            if (finalI == finalButtonsGroup.getChildren().size - 1) {
                                for (int j = 0; j < finalButtonsGroup.getChildren().size; j++) {
                                    ButtonActor buttonActor = (ButtonActor) finalButtonsGroup.getChildren().get(j);
                                    inputMultiplexer.addProcessor(buttonActor);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Mirrors openFinalButtons, shrinking each button to 0 and hiding it. The parameter shadows
     * the constructor's listener and receives ON_END_ACTION once the last button hides, at 0.5 s.
     * The row buttons are not put back into the multiplexer.
     */
    public void closeFinalButtons(EventListener eventListener) {
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(buttonHome);
        for (int i = 0; i < finalButtonsGroup.getChildren().size; i++) {
            finalButtonsGroup.getChildren().get(i).clearActions();
            int finalI = i;
            finalButtonsGroup.getChildren().get(i).addAction(Actions.sequence(Actions.delay(i * 0.1f),
                    Actions.scaleTo(1.2f, 1.2f, 0.1f),
                    Actions.scaleTo(0f, 0f, 0.1f),
                    new RunnableAction() {
                        @Override
                        public void run() {
                            finalButtonsGroup.getChildren().get(finalI).setVisible(false);
                            if (finalI == finalButtonsGroup.getChildren().size - 1) {
                                eventListener.onEvent(EventName.ON_END_ACTION);
                            }
                        }
                    }));
        }
    }

    /**
     * Pops the tips button to 1.2 and back to 1 over 0.2 s without touching its visibility or
     * input.
     */
    public void openTipsButton() {
        buttonTips.addAction(Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f)
                )
        );
    }

    /**
     * Leaves the button at scale 0; visibility and multiplexer membership are unchanged.
     */
    public void closeTipsButton() {
        buttonTips.addAction(Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.1f),
                        Actions.scaleTo(0f, 0f, 0.1f)
                )
        );
    }

    /**
     * Both groups must be acted here for the row and the button animations to progress; present
     * calls this each frame.
     */
    public void update(float delta) {
        buttonsGroup.act(delta);
        finalButtonsGroup.act(delta);
    }

    public void present(SpriteBatch batch, float delta) {
        update(delta);
        buttonsGroup.draw(batch, 1);

    }

    public void presentPopups(SpriteBatch batch, float delta) {
        // The row is drawn with the popups rather than in present, and the restart popup is drawn
        // after it so it covers the row.
        finalButtonsGroup.draw(batch, 1);
        restartDrawingPopup.present(batch, delta);
        ratePopup.present(batch, delta);
    }
}
