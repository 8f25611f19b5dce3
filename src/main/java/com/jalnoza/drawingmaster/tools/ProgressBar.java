/*
 * Draws a progress bar in which the background image is a child actor and the fill region is drawn
 * over it through a scissor rectangle whose left edge moves with percentProgress. The percent is
 * held in the range 0 to 100. startVisualProgress animates the x of a counter actor that is not on
 * the stage, from the current percent to the target, and act copies that x into the percent while
 * the animation runs. startScale pulses the group's scale out and back, and draw widens the clip
 * to match. The batch is flushed before and after pushing scissors so that only the fill is
 * clipped.
 */
package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.managers.ScreenManager;

public class ProgressBar extends Group {
    private TextureAtlas.AtlasRegion textureProgress;
    private float percentProgress;
    private boolean isVisualProgress;
    private Rectangle scissors;
    private Rectangle clipBounds;
    /**
     * Its x holds the animated percent value, and it advances only through the act call in this
     * class.
     */
    private Actor counterActor = new Actor();
    private GameManager gm;

    public ProgressBar(GameManager gm, TextureAtlas.AtlasRegion backgroundProgress, TextureAtlas.AtlasRegion progress, float x, float y, float percent) {

        this.gm = gm;
        textureProgress = progress;
        percentProgress = MathUtils.clamp(percent, 0, 100);
        scissors = new Rectangle();
        // The actor's size comes from the fill region, not from the background.
        setBounds(x, y, progress.getRegionWidth(), progress.getRegionHeight());
        clipBounds = new Rectangle(getX() + getDeltaXClipBounds(), getY(), getWidth(), getHeight());
        addActor(new ImagePro(backgroundProgress));
    }

    private float getDeltaXClipBounds() {
        // Left offset of the clip. For example, width 200, scale 1 and percent 25 give 50 - 200 =
        // -150, which leaves only the leftmost 50 px of the fill visible. 100% gives 0 (all
        // visible) and 0% gives -200 (none visible).
        return (getWidth() * getScaleX()) * percentProgress / 100f - getWidth() * getScaleX();
    }

    public void setPercentProgress(float percent) {
        percentProgress = MathUtils.clamp(percent, 0, 100);
    }

    public void startVisualProgress(float endPercent, float time) {
        // Starting from the current percent keeps the animation continuous. The target is not
        // clamped here, but act clamps each frame through setPercentProgress.
        counterActor.setX(percentProgress);
        counterActor.clearActions();
        isVisualProgress = true;
        counterActor.addAction(Actions.sequence(
                Actions.moveTo(endPercent, counterActor.getY(), time),
                new RunnableAction() {
                    @Override
                    public void run() {
                        // Once this flag is cleared, act stops overwriting the percent, so later
                        // setPercentProgress calls take effect.
                        isVisualProgress = false;
                    }
                })
        );
    }

    public void startVisualProgress(float endPercent, float time, final EventListener eventListener) {
        counterActor.setX(percentProgress);
        counterActor.clearActions();
        isVisualProgress = true;
        counterActor.addAction(Actions.sequence(
                Actions.moveTo(endPercent, counterActor.getY(), time),
                new RunnableAction() {
                    @Override
                    public void run() {
                        isVisualProgress = false;
                        if (eventListener != null) {
                            eventListener.onEvent(EventName.ON_END_ACTION);
                        }
                    }
                })
        );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        counterActor.act(delta);

        // While the animation runs, any outside setPercentProgress value is overwritten on the
        // next frame.
        if (isVisualProgress) {
            setPercentProgress(counterActor.getX());
        }
    }

    public void startScale(float changeScale, float time, final EventListener eventListener) {
        // Cancels a pulse that is still running, and its listener then never fires.
        clearActions();
        addAction(
                Actions.sequence(
                        Actions.scaleTo(changeScale, changeScale, time / 2f),
                        Actions.scaleTo(1f, 1f, time / 2f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                if (eventListener != null) {
                                    eventListener.onEvent(EventName.ON_END_ACTION);
                                }
                            }
                        })
        );
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // Flushes so the background batched by super.draw is not clipped.
        batch.flush();

        // Subtracts half of the width added by scaling. For example, width 200, scale 1.2 and 100%
        // give left x - 20 and width 240.
        clipBounds.set(getX() + getDeltaXClipBounds() - (getWidth() * getScaleX() - getWidth()) / 2, getY(), getWidth() * getScaleX(), getHeight() * getScaleY());

        // Converts the stage-space rectangle to screen pixels using the camera, the ScreenManager
        // viewport and the batch transform.
        ScissorStack.calculateScissors(gm.getCamera(), ScreenManager.svX, ScreenManager.svY, ScreenManager.svWidth, ScreenManager.svHeight, batch.getTransformMatrix(), clipBounds, scissors);
        // Returns false for a clip with no area, in which case the fill is skipped and nothing is
        // popped.
        if (ScissorStack.pushScissors(scissors)) {
            batch.draw(textureProgress, getX(), getY(),
                    getOriginX(), getOriginY(),
                    getWidth(), getHeight(),
                    getScaleX(), getScaleY(),
                    getRotation());
            // Flushes while the scissor is still active, so the fill is actually clipped before
            // the pop.
            batch.flush();
            ScissorStack.popScissors();
        }


    }
}
