/*
 * Base modal dialog: a centred plate with a close cross, drawn by present over a full-screen dark
 * backing and animated in and out with scene2d actions. While opening or closing, Gdx input is set
 * to null so no touch lands mid-animation. Once open, input goes to the popup's own multiplexer,
 * and close hands back the processor that was active when open ran. Subclasses add their actors
 * and register their buttons in inputMultiplexer.
 */
package com.jalnoza.drawingmaster.ui.popups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_HEIGHT;
import static com.jalnoza.drawingmaster.managers.ScreenManager.CAMERA_WIDTH;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.interfaces.ButtonListener;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.textures.enums.GlobalTextures;
import com.jalnoza.drawingmaster.tools.GroupPro;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;

public class Popup extends GroupPro implements InputProcessor {
    protected GameManager gm;
    protected Resources res;
    /**
     * inputMultiplexer holds this popup first, then its buttons in the order they are added;
     * saveInput is the processor replaced by open and put back by close.
     */
    protected InputMultiplexer inputMultiplexer, saveInput;
    protected Rectangle popupTouchZone;
    private Color color = new Color();

    public Popup() {
        gm = GameManager.getInstance();
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer(this);

        // The plate must come first because it sets this group's size, which
        // setOrigin(Align.center) and the touch zone rely on, and it sits beneath every later
        // actor.
        createPlate();
        setOrigin(Align.center);
        setVisible(false);
        // Alpha starts at 0 so the fadeIn in open begins from fully transparent.
        getColor().a = 0;
        createButtonCross();
        // Built once from the plate's centred bounds and not updated if the group moves later.
        popupTouchZone = new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    private void createPlate() {
        ImagePro plate = new ImagePro(res.getTexture(GlobalTextures.popupPlate));
        addActor(plate);
        setBounds((CAMERA_WIDTH - plate.getWidth()) / 2, (CAMERA_HEIGHT - plate.getHeight()) / 2, plate.getWidth(), plate.getHeight());
    }

    private void createButtonCross() {
        ButtonActor actor = new ButtonActor(res.getTexture(GlobalTextures.close_btn), res.getTexture(GlobalTextures.close_btn), null, 525, 380, new ButtonListener() {
            @Override
            public void onTouchUp() {
                close();
            }
        });
        inputMultiplexer.addProcessor(actor);
        addActor(actor);
    }

    private void update(float delta) {
        act(delta);
    }

    public void present(SpriteBatch batch, float delta) {
        update(delta);

        // The backing is drawn with the popup's alpha, so it fades along with the animation;
        // afterwards the batch's original color is restored with its alpha forced to 1.
        color.set(batch.getColor());
        batch.setColor(color.r, color.g, color.b, getColor().a);
        if (isVisible())
            batch.draw(res.black_back, 0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        this.draw(batch, 1);

        color.a = 1;
        batch.setColor(color);
    }


    public void open() {
        // The current processor must be an InputMultiplexer or null, or this cast throws
        // ClassCastException.
        saveInput = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(null);
        // Dropping pending actions cancels a running close, whose last step would otherwise
        // restore input and hide the popup while it is opening.
        clearActions();
        setVisible(true);
        // A 0.1 s fade-in while growing to 110%, then 0.1 s back to 100%, and only after that does
        // the popup receive input.
        addAction(sequence(parallel(fadeIn(0.1f), scaleTo(1.1f, 1.1f, 0.1f)), scaleTo(1, 1, 0.1f), new RunnableAction() {
            public void run() {
                Gdx.input.setInputProcessor(inputMultiplexer);
            }
        }));
    }

    public void close() {
        Gdx.input.setInputProcessor(null);
        clearActions();
        addAction(sequence(scaleTo(1.1f, 1.1f, 0.1f), parallel(fadeOut(0.1f), scaleTo(1, 1, 0.1f)), new RunnableAction() {
            public void run() {
                Gdx.input.setInputProcessor(saveInput);
                setVisible(false);
            }
        }));
    }

    /**
     * Same animation as close, but input stays null afterwards, so whatever runs next has to set a
     * processor itself.
     */
    public void closeWithoutReturningInput() {
        Gdx.input.setInputProcessor(null);
        clearActions();
        addAction(sequence(scaleTo(1.1f, 1.1f, 0.1f), parallel(fadeOut(0.1f), scaleTo(1, 1, 0.1f)), new RunnableAction() {
            public void run() {
                setVisible(false);
            }
        }));
    }

    public boolean keyDown(int keycode) {
        // Q and the Android back key close the popup; other keys go to the superclass's keyDown.
        if (keycode == Input.Keys.Q || keycode == Input.Keys.BACK) {
            System.out.println("close");
            close();
            return true;
        } else {
            return super.keyDown(keycode);
        }
    }

    // A touch outside the popup plate closes the popup.
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Raw screen coordinates are mapped through ScreenManager before they are tested against
        // the touch zone.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);

        if (!popupTouchZone.contains(screenX, screenY)) {
            close();
            return true;
        }
        // Returning false for touches on the plate lets the multiplexer pass them on to the
        // buttons registered after the popup.
        return false;
    }



}
