/*
 * Asks whether to restart the current drawing. The yes button sends RESTART_DRAWING to the
 * listener and closes without restoring the input processor saved by open. The no button, the
 * cross, the back key and touches off the plate close normally and return input to the previous
 * processor.
 */
package com.jalnoza.drawingmaster.ui.popups;

import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.ButtonListener;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.language.TextName;
import com.jalnoza.drawingmaster.textures.enums.GlobalTextures;
import com.jalnoza.drawingmaster.tools.TextLabel;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;

public class RestartDrawingPopup extends Popup {
    public RestartDrawingPopup(final EventListener eventListener) {
        // Same layout as the exit prompt: 95% of the plate width, centred, nudged 5 units right
        // and placed 20 units above mid-height.
        float labelWidth = getWidth() * 0.95f;
        addActor(new TextLabel(gm.getLanguageManager().getText(TextName.RESTART_DRAWING), gm.getColorManager().stylePurple, (getWidth() - labelWidth) / 2 + 5,
                getHeight() / 2 + 20, (int) labelWidth, Align.center, true));

        ButtonActor yesButton = new ButtonActor(res.getTexture(GlobalTextures.buttonPlate),
                res.getTexture(GlobalTextures.buttonPlate), null, 70, 27, new ButtonListener() {
            @Override
            public void onTouchUp() {
                // The event is sent before the close starts; closeWithoutReturningInput then sets
                // input to null at once and leaves it null.
                eventListener.onEvent(EventName.RESTART_DRAWING);
                closeWithoutReturningInput();
            }
        });
        yesButton.addActor(new TextLabel(gm.getLanguageManager().getText(TextName.YES), gm.getColorManager().styleGreen, 18, 45, 160, Align.center, false, 1));
        // Registered after the popup itself, so it only sees touches that the popup's touchUp does
        // not consume.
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
