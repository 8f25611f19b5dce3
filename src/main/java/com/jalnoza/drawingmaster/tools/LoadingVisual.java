/*
 * Shows a full-screen overlay that fades in over 0.2 s, with an optional centered loading image
 * that fades in and spins, and fades it out again on close. open makes the overlay visible, starts
 * the fade-in and sends ON_END_ACTION when it finishes. close fades the overlay out, hides it and
 * then notifies. loadingImage is not a child actor, so act and draw forward to it by hand. The
 * drawAnimLoading value set by open also decides whether close fades the spinner and whether draw
 * shows it.
 */
package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.textures.enums.GlobalTextures;

public class LoadingVisual extends Image {
    private Texture textureOverlay;
    private ImagePro loadingImage;
    private Color color = new Color();
    private boolean drawAnimLoading;

    public LoadingVisual(Texture textureOverlay) {
        super(textureOverlay);
        this.textureOverlay = textureOverlay;
        setSize(ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);
        // Starting fully transparent and hidden lets open fade in from zero.
        getColor().a = 0;
        setVisible(false);

        loadingImage = new ImagePro(GameManager.getInstance().getResources().getTexture(GlobalTextures.loading));
        // The center origin comes from the unpacked size, so rotateBy spins the image about its
        // middle.
        loadingImage.setOrigin(Align.center);
        // Centers the image on the camera area. For example, a camera width of 1280 and an image
        // width of 200 would give x = 540.
        loadingImage.setPosition((ScreenManager.CAMERA_WIDTH - loadingImage.getWidth()) / 2f,
                (ScreenManager.CAMERA_HEIGHT - loadingImage.getHeight()) / 2f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The image is not a child actor, so its fade and rotation only advance because it is
        // ticked here.
        loadingImage.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (isVisible()) {
            color.set(batch.getColor());
            float alpha = getColor().a * parentAlpha;
            batch.setColor(color.r, color.g, color.b, alpha);
            if (alpha > 0) {
                // The int casts snap the overlay to whole pixels.
                batch.draw(textureOverlay,
                        (int) getX(),
                        (int) getY(),
                        (int) getOriginX(),
                        (int) getOriginY(),
                        (int) getWidth(),
                        (int) getHeight());
            }
            color.a = 1;
            batch.setColor(color);
        }

        if (drawAnimLoading) {
            // Drawn with parentAlpha 1, so the spinner's opacity follows its own fade and ignores
            // the overlay's fade.
            loadingImage.draw(batch, 1);
        }

    }

    public void open(boolean drawAnimLoading, final EventListener eventListener) {
        this.drawAnimLoading = drawAnimLoading;

        if (drawAnimLoading) {
            // Clearing first drops the endless rotation left by an earlier open, so repeated opens
            // do not stack spin speed.
            loadingImage.clearActions();
            loadingImage.getColor().a = 0;
            loadingImage.addAction(Actions.fadeIn(0.2f));
            loadingImage.addAction(Actions.forever(Actions.rotateBy(360f, 2f)));
        }

        setVisible(true);
        clearActions();
        addAction(Actions.sequence(
                Actions.fadeIn(0.2f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        eventListener.onEvent(EventName.ON_END_ACTION);
                    }
                }));
    }

    public void close(final EventListener eventListener) {
        // Cancels a fade-in still running from open, together with its pending ON_END_ACTION
        // callback.
        clearActions();

        if (drawAnimLoading) {
            // The endless rotation is not cleared, so the spinner keeps turning while it fades
            // out.
            loadingImage.addAction(Actions.fadeOut(0.2f));
        }

        addAction(Actions.sequence(
                Actions.fadeOut(0.2f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        // Hidden only after the fade-out ends, so draw stops rendering the overlay
                        // once it is fully transparent.
                        setVisible(false);

                        if (eventListener != null) {
                            eventListener.onEvent(EventName.ON_END_ACTION);
                        }
                    }
                }));
    }
}
