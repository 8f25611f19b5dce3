/*
 * Sliding panel with sound and vibration toggles. Each toggle flips its flag in the shared Data
 * object, then shows whichever of its two stacked images matches the new value. The panel keeps
 * its own InputMultiplexer, exposed by getInputMultiplexer, for its owner to route input into.
 * draw clips the panel to clipBounds, and open and close slide it between the spot last given to
 * setPosition and 205 units below, hiding it once closed.
 */
package com.jalnoza.drawingmaster.ui.popups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.data.Data;
import com.jalnoza.drawingmaster.interfaces.ButtonListener;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.tools.GroupPro;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.ui.buttons.ButtonActor;

public class SettingsPlate extends GroupPro {
    private GameManager gm;
    private InputMultiplexer inputMultiplexer;
    private Rectangle scissors;
    /**
     * Clip area in the batch's coordinate space, taken from the group's position at construction
     * time with the plate's width and its height minus 15; being public, it can be moved from
     * outside.
     */
    public Rectangle clipBounds;
    /**
     * The resting y from the last setPosition call; open and close both measure from it.
     */
    private float closedY;

    public SettingsPlate() {
        gm = GameManager.getInstance();
        inputMultiplexer = new InputMultiplexer();
        final Resources resources = gm.getResources();
        final Data data = gm.getData();

        ImagePro plate = new ImagePro(resources.getTexture(MenuSceneTextures.soundVibroPlate));
        addActor(plate);

        // The group takes the plate texture's original size, which clipBounds below is derived
        // from.
        setSize(resources.getTexture(MenuSceneTextures.soundVibroPlate).originalWidth, resources.getTexture(MenuSceneTextures.soundVibroPlate).originalHeight);

        final ImagePro soundOffImg = new ImagePro(resources.getTexture(MenuSceneTextures.sound0));
        final ImagePro soundOnImg = new ImagePro(resources.getTexture(MenuSceneTextures.sound1));
        // Initial visibility follows the stored setting, so only one of the two stacked images
        // shows.
        soundOnImg.setVisible(data.isSoundOn());
        soundOffImg.setVisible(!data.isSoundOn());

        // Built without textures at (17, 100); its size is set below from the sound0 texture, and
        // the two state images become its children.
        ButtonActor soundButton = new ButtonActor(null, null, null, null, 17, 100, 0, 0, 0, 0, new ButtonListener() {
            @Override
            public void onTouchUp() {
                // The flag is written first and then read back, so the images show whatever Data
                // reports after the change; for example, turning sound off hides sound1 and shows
                // sound0.
                data.setSoundState(!data.isSoundOn());
                soundOnImg.setVisible(data.isSoundOn());
                soundOffImg.setVisible(!data.isSoundOn());
            }
        });
        soundButton.setSize(resources.getTexture(MenuSceneTextures.sound0).originalWidth, resources.getTexture(MenuSceneTextures.sound0).originalHeight);
        soundButton.setOrigin(Align.center);
        soundButton.addActor(soundOffImg);
        soundButton.addActor(soundOnImg);

        addActor(soundButton);

        // Only the panel's own multiplexer gets this button, so it receives touches only once the
        // owner adds that multiplexer to the active input chain.
        inputMultiplexer.addProcessor(soundButton);


        final ImagePro vibrateOffImg = new ImagePro(resources.getTexture(MenuSceneTextures.vibro0));
        final ImagePro vibrateOnImg = new ImagePro(resources.getTexture(MenuSceneTextures.vibro1));
        vibrateOnImg.setVisible(data.isVibrateOn());
        vibrateOffImg.setVisible(!data.isVibrateOn());

        // Same pattern as the sound toggle, placed lower at (17, 28).
        ButtonActor vibroButton = new ButtonActor(null, null, null, null, 17, 28, 0, 0, 0, 0, new ButtonListener() {
            @Override
            public void onTouchUp() {
                data.setVibrateState(!data.isVibrateOn());
                vibrateOnImg.setVisible(data.isVibrateOn());
                vibrateOffImg.setVisible(!data.isVibrateOn());
            }
        });

        vibroButton.setSize(resources.getTexture(MenuSceneTextures.vibro0).originalWidth, resources.getTexture(MenuSceneTextures.vibro0).originalHeight);
        vibroButton.setOrigin(Align.center);
        vibroButton.addActor(vibrateOffImg);
        vibroButton.addActor(vibrateOnImg);
        addActor(vibroButton);
        inputMultiplexer.addProcessor(vibroButton);
        scissors = new Rectangle();
        // Taken while the group is still at its construction-time position, so later moves do not
        // shift the clip unless this public field is updated.
        clipBounds = new Rectangle(getX(), getY(), getWidth(), getHeight() - 15);
        setVisible(false);
    }

    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Every setPosition call also resets the closed anchor, so positioning the panel defines
        // where close returns it.
        closedY = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing before pushing the scissor keeps earlier batched sprites from being clipped,
        // and flushing again before popping renders this group's sprites under the clip.
        batch.flush();
        // clipBounds is projected through the camera, the viewport values from ScreenManager and
        // the batch transform into screen-space scissors.
        ScissorStack.calculateScissors(gm.getCamera(), ScreenManager.svX, ScreenManager.svY, ScreenManager.svWidth, ScreenManager.svHeight, batch.getTransformMatrix(), clipBounds, scissors);
        // pushScissors reports false for an empty area, and in that case nothing of the panel is
        // drawn.
        if (ScissorStack.pushScissors(scissors)) {
            super.draw(batch, parentAlpha);
            batch.flush();
            ScissorStack.popScissors();
        }
    }

    /**
     * The plate slides from wherever it is to 205 units below the spot setPosition gave it (open)
     * or back to that spot (shut), so open and close may interrupt each other.
     */
    public void open() {
        // Clearing actions cancels a running close, whose last step would otherwise hide the panel
        // while it is opening.
        clearActions();
        setVisible(true);
        addAction(moveTo(getX(), closedY - 205, 0.2f));
    }

    public void close() {
        clearActions();
        // Visibility is dropped only after the 0.2 s slide ends, so the panel stays drawn while it
        // moves back.
        addAction(sequence(moveTo(getX(), closedY, 0.2f), new RunnableAction() {
            public void run() {
                setVisible(false);
            }
        }));
    }


}
