/*
 * Rate prompt built on Popup: a slightly scaled-down message and one centred Ok button that
 * reports TOUCH_RATE to the listener given at construction. Its close does not hand back the input
 * processor saved by open. Once the popup is hidden, it sends ON_CLOSE_RATE_POPUP instead, so the
 * listener hears about every way of closing: Ok, the cross, the back key or a touch off the plate.
 */
package com.jalnoza.drawingmaster.ui.popups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.ButtonListener;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.language.TextName;
import com.jalnoza.drawingmaster.textures.enums.GlobalTextures;
import com.jalnoza.drawingmaster.tools.TextLabel;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;

public class RatePopup extends Popup {
    private EventListener eventListener;

    public RatePopup(final EventListener eventListener) {
        this.eventListener = eventListener;

        float labelWidth = getWidth() * 0.95f;
        TextLabel label = new TextLabel(gm.getLanguageManager().getText(TextName.RATE), gm.getColorManager().stylePurple, (getWidth() - labelWidth) / 2 + 5,
                20 + getHeight() / 2, (int) labelWidth, Align.center, true);
        addActor(label);
        label.getLabel().setFontScale(0.9f);

        ButtonActor actor = new ButtonActor(res.getTexture(GlobalTextures.buttonPlate), res.getTexture(GlobalTextures.buttonPlate), null,
                (getWidth() - res.getTexture(GlobalTextures.buttonPlate).originalWidth) / 2, 27, new ButtonListener() {
            @Override
            public void onTouchUp() {
                // The listener gets TOUCH_RATE at once and ON_CLOSE_RATE_POPUP after the 0.2 s
                // close animation.
                eventListener.onEvent(EventName.TOUCH_RATE);
                close();
            }
        });
        actor.addActor(new TextLabel("Ok", gm.getColorManager().styleGreen, 18, 45, 160, Align.center, false, 1));

        inputMultiplexer.addProcessor(actor);
        addActor(actor);
    }

    @Override
    public void close() {
        // Input is set to null here, and nothing in this close restores it.
        Gdx.input.setInputProcessor(null);
        clearActions();
        addAction(sequence(scaleTo(1.1f, 1.1f, 0.1f), parallel(fadeOut(0.1f), scaleTo(1, 1, 0.1f)), new RunnableAction() {
            public void run() {
                setVisible(false);
                eventListener.onEvent(EventName.ON_CLOSE_RATE_POPUP);
            }
        }));

    }


}
