/*
 * Confirmation dialog for quitting the game. It reuses the Popup plate, close cross and fade
 * animations, and adds a centred prompt and two buttons whose listeners run on touch-up: one ends
 * the application and the other closes the dialog.
 */
package com.jalnoza.drawingmaster.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.interfaces.ButtonListener;
import com.jalnoza.drawingmaster.language.TextName;
import com.jalnoza.drawingmaster.textures.enums.GlobalTextures;
import com.jalnoza.drawingmaster.tools.TextLabel;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;

public class ExitPopup extends Popup {
    public ExitPopup() {
        // The prompt spans 95% of the plate, and its x offset centres it and then shifts it 5
        // units right; for example, a 600-wide plate gives a width of 570 and x = 15 + 5 = 20.
        float labelWidth = getWidth() * 0.95f;
        addActor(new TextLabel(gm.getLanguageManager().getText(TextName.EXIT_GAME), gm.getColorManager().stylePurple, (getWidth() - labelWidth) / 2 + 5,
                getHeight() / 2 + 20, (int) labelWidth, Align.center, true));

        ButtonActor yesButton = new ButtonActor(res.getTexture(GlobalTextures.buttonPlate),
                res.getTexture(GlobalTextures.buttonPlate), null, 70, 27, new ButtonListener() {
            @Override
            public void onTouchUp() {
                Gdx.app.exit();
            }
        });
        yesButton.addActor(new TextLabel(gm.getLanguageManager().getText(TextName.YES), gm.getColorManager().styleGreen, 18, 45, 160, Align.center, false, 1));
        // Each button joins the popup's multiplexer after the popup itself, so it only receives
        // touches that Popup.touchUp does not consume, which are those on the plate.
        inputMultiplexer.addProcessor(yesButton);
        addActor(yesButton);


        ButtonActor noButton = new ButtonActor(res.getTexture(GlobalTextures.buttonPlate),
                res.getTexture(GlobalTextures.buttonPlate), null, 307, 27, new ButtonListener() {
            @Override
            public void onTouchUp() {
                close();
            }
        });
        noButton.addActor(new TextLabel(gm.getLanguageManager().getText(TextName.NO), gm.getColorManager().styleRed, 18, 45, 160, Align.center, false, 1));
        inputMultiplexer.addProcessor(noButton);
        addActor(noButton);
    }
}
