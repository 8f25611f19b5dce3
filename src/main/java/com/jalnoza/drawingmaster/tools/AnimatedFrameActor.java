/*
 * Shows one region of a frame array and, after setAnimation, picks that region from elapsed time.
 * draw calls getKeyFrame, which adds the frame delta to timeCount and asks getKeyFrameIndex for
 * the index. That method maps time to a frame for the current mode, counts finished loops or
 * ping-pong legs, and reports NEW_FRAME and ON_END_ANIMATION to the listener. Time advances only
 * while the actor is visible and drawn, and it stops when the loop count reaches 0 or
 * stopAnimation is called.
 */
package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.drawingmaster.interfaces.EventListener;

public class AnimatedFrameActor extends Actor {

    private final Color color = new Color();
    private AtlasRegion[] arrFrames;
    private AtlasRegion texture;
    /**
     * loop is the number of loops left, with -1 meaning endless; loopSave keeps the requested
     * count for resetAnimation and for choosing the ping-pong end frame.
     */
    private int loop, loopSave;
    /**
     * lastFrameNumber is the previous step's index, used to spot wraps and frame changes;
     * direction flips at each ping-pong turn.
     */
    private int startFrame = 0, endFrame = 1, lastFrameNumber, frameNumber, direction, countFrame = 1, frameIndex;
    private float frameDuration, timeCount;
    private EventListener eventListener;
    private boolean isAnimation = false;
    private AnimationMode mode;

    public enum AnimationMode {
        LOOP, PINGPONG, FRAME, LOOP_ADVANCED, PINGPONG_ADVANCED, LOOP_BACKWARD, PINGPONG_BACKWARD
    }

    public enum AnimationEvent {
        ON_END_ANIMATION, NEW_FRAME
    }

    /**
     * Starts in FRAME mode, not animating, on frame 0, so it draws a still image until
     * setAnimation or setIndexFrame is called.
     */
    public AnimatedFrameActor(AtlasRegion[] arrFrames) {
        this.arrFrames = arrFrames;
        timeCount = 0;
        frameIndex = 0;
        mode = AnimationMode.FRAME;
    }

    /**
     * Taken from frame 0's untrimmed atlas size, whichever frame is showing.
     */
    public int getOriginalWidth() {
        return arrFrames[0].originalWidth;
    }

    public int getOriginalHeight() {
        return arrFrames[0].originalHeight;
    }

    /**
     * The end frame is 0 for backward modes and the last frame otherwise; 9 frames from 0 over 1 s
     * give 8 steps of 0.125 s. LOOP and PINGPONG are not converted here, so they use the
     * whole-array formulas. If start equals end, countFrame is 0, the float division is not
     * finite, and the time-to-step quotient is always 0.
     */
    public void setAnimation(float durationAnimation, AnimationMode mode, int loop, int startFrame, EventListener eventListener) {
        this.mode = mode;
        this.startFrame = startFrame;
        if (this.mode == AnimationMode.LOOP_BACKWARD || this.mode == AnimationMode.PINGPONG_BACKWARD) {
            endFrame = 0;
        } else {
            endFrame = arrFrames.length - 1;
        }
        countFrame = Math.abs(endFrame - startFrame);

        lastFrameNumber = startFrame;
        this.loop = loop;
        this.loopSave = loop;
        frameDuration = durationAnimation / countFrame;
        this.eventListener = eventListener;
        direction = 1;
        timeCount = 0;
        frameIndex = startFrame;
        isAnimation = true;
    }

    /**
     * endFrame is clamped only from above. LOOP or PINGPONG become their ADVANCED or BACKWARD
     * forms by comparing start and end: LOOP from 5 to 2 becomes LOOP_BACKWARD over 3 steps. Modes
     * that are already directional are kept.
     */
    public void setAnimation(float durationAnimation, AnimationMode mode, int loop, int startFrame, int endFrame, EventListener eventListener) {
        this.mode = mode;
        this.startFrame = startFrame;
        this.endFrame = endFrame;

        if (this.endFrame > arrFrames.length - 1) {
            this.endFrame = arrFrames.length - 1;
        }
        // countFrame is computed after endFrame is clamped to the last index.
        countFrame = Math.abs(this.endFrame - startFrame);

        lastFrameNumber = startFrame;
        this.loop = loop;
        this.loopSave = loop;
        frameDuration = durationAnimation / countFrame;

        if (this.mode == AnimationMode.LOOP) {
            this.mode = this.startFrame > this.endFrame ? AnimationMode.LOOP_BACKWARD : AnimationMode.LOOP_ADVANCED;
        } else if (this.mode == AnimationMode.PINGPONG) {
            this.mode = this.startFrame > this.endFrame ? AnimationMode.PINGPONG_BACKWARD : AnimationMode.PINGPONG_ADVANCED;
        }

        this.eventListener = eventListener;
        direction = 1;
        timeCount = 0;
        frameIndex = startFrame;
        isAnimation = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible()) {
            color.set(batch.getColor());
            // The batch rgb is kept; only alpha is replaced by the actor alpha times parentAlpha.
            float a = this.getColor().a * parentAlpha;
            batch.setColor(color.r, color.g, color.b, a);

            // The frame is fetched even at alpha 0, so a transparent actor keeps playing.
            texture = getKeyFrame();
            if (a > 0) {
                // The offsets restore the atlas whitespace that was trimmed away; the origin is
                // shifted back so scale and rotation pivot on the actor's origin.
                batch.draw(
                        texture,
                        getX() + texture.offsetX, getY() + texture.offsetY,
                        getOriginX() - texture.offsetX, getOriginY() - texture.offsetY,
                        texture.getRegionWidth(), texture.getRegionHeight(),
                        getScaleX(), getScaleY(),
                        getRotation()
                );
            }

            // Reset the color of the stage's batch
            color.a = 1;
            // Alpha goes back as 1, not as its value on entry.
            batch.setColor(color);
        }
    }

    public AtlasRegion getKeyFrame() {
        if (isAnimation) {
            float delta = Gdx.graphics.getDeltaTime();
            // A delta over 0.1 s, as after a stall, counts as 0.017 s, so the animation does not
            // jump ahead.
            if (delta > 0.1f) {
                delta = 0.017f;
            }
            timeCount += delta;
            frameIndex = getKeyFrameIndex(timeCount);
        }
        return arrFrames[frameIndex];
    }

    /**
     * Each call can consume a loop, flip direction, fire events and move lastFrameNumber, so calls
     * made outside getKeyFrame alter playback. A one-frame array returns 0 and fires no events.
     */
    public int getKeyFrameIndex(float stateTime) {
        int frameIndex = 0;

        if (arrFrames.length == 1) {
            return frameIndex;
        } else {
            switch (mode) {
                case LOOP:
                    // Runs over the whole array and wraps: 4 frames starting at 2 give 2,3,0,1,2.
                    frameNumber = (int) (stateTime / frameDuration) + startFrame;
                    frameNumber = frameNumber % arrFrames.length;

                    // A drop in index means the sequence wrapped, which ends one loop; -1 never
                    // counts down.
                    if (loop != -1 && lastFrameNumber > frameNumber) {
                        loop--;
                    }
                    // A count of 0, even one passed in, ends the animation at once: the end frame
                    // is shown, ON_END_ANIMATION fires and time stops.
                    if (loop == 0) {
                        frameNumber = endFrame;
                        if (eventListener != null) {
                            eventListener.onEvent(AnimationEvent.ON_END_ANIMATION);
                        }
                        isAnimation = false;
                    }
                    break;

                case LOOP_ADVANCED:
                    frameNumber = (int) (stateTime / frameDuration);
                    // Start 2 and end 5 give countFrame 3, so the sequence repeats 2,3,4,5.
                    frameNumber = startFrame + frameNumber % (countFrame + 1);

                    if (loop != -1 && lastFrameNumber > frameNumber) {
                        loop--;
                    }
                    if (loop == 0) {
                        frameNumber = endFrame;
                        if (eventListener != null) {
                            eventListener.onEvent(AnimationEvent.ON_END_ANIMATION);
                        }
                        isAnimation = false;
                    }
                    break;

                case LOOP_BACKWARD:
                    frameNumber = (int) (stateTime / frameDuration);
                    // Counts down: start 5 and end 2 give 5,4,3,2,5; here a rise in index marks
                    // the wrap.
                    frameNumber = startFrame - frameNumber % (countFrame + 1);

                    if (loop != -1 && lastFrameNumber < frameNumber) {
                        loop--;
                    }
                    if (loop == 0) {
                        frameNumber = endFrame;
                        if (eventListener != null) {
                            eventListener.onEvent(AnimationEvent.ON_END_ANIMATION);
                        }
                        isAnimation = false;
                    }
                    break;

                case PINGPONG:
                    frameNumber = (int) (stateTime / frameDuration) + startFrame;
                    // n frames bounce with period 2n - 2, and indexes from n upward are reflected:
                    // 4 frames give 0,1,2,3,2,1.
                    frameNumber = frameNumber % (arrFrames.length * 2 - 2);
                    if (frameNumber >= arrFrames.length) {
                        frameNumber = arrFrames.length - 2 - (frameNumber - arrFrames.length);
                    }
                    // direction lets one test catch both turns, a drop while it is +1 and a rise
                    // while it is -1; each leg of the bounce uses one loop.
                    if (loop != -1 && lastFrameNumber * direction > frameNumber * direction) {
                        loop--;
                        direction *= -1;
                    }
                    if (loop == 0) {
                        // An odd count ends on a leg heading toward endFrame, so that frame is
                        // shown; an even count ends on startFrame.
                        frameNumber = (loopSave % 2 != 0) ? endFrame : startFrame;
                        if (eventListener != null) {
                            eventListener.onEvent(AnimationEvent.ON_END_ANIMATION);
                        }
                        isAnimation = false;
                    }
                    break;

                case PINGPONG_ADVANCED:
                    frameNumber = (int) (stateTime / frameDuration);
                    // Bounces within the range: start 2 and end 5 give 2,3,4,5,4,3,2,... A range of
                    // one frame holds it.
                    frameNumber = frameNumber % Math.max(1, (countFrame + 1) * 2 - 2);
                    frameNumber = startFrame + frameNumber;
                    // A value past endFrame reflects to 2 * endFrame - value, so with end 5 the
                    // values 6 and 7 become 4 and 3.
                    if (frameNumber >= endFrame + 1) {
                        frameNumber = (endFrame + 1) - 2 - (frameNumber - (endFrame + 1));
                    }

                    if (loop != -1 && lastFrameNumber * direction > frameNumber * direction) {
                        loop--;
                        direction *= -1;
                    }
                    if (loop == 0) {
                        frameNumber = (loopSave % 2 != 0) ? endFrame : startFrame;
                        if (eventListener != null) {
                            eventListener.onEvent(AnimationEvent.ON_END_ANIMATION);
                        }
                        isAnimation = false;
                    }
                    break;

                case PINGPONG_BACKWARD:
                    frameNumber = (int) (stateTime / frameDuration);
                    frameNumber = frameNumber % Math.max(1, (countFrame + 1) * 2 - 2);
                    frameNumber = startFrame - frameNumber;
                    // Start 5 and end 2 give 5,4,3,2,3,4; the turn test is inverted, so the rise
                    // at the bottom ends the first leg.
                    if (frameNumber < endFrame) {
                        frameNumber = (endFrame + 1) - 2 - (frameNumber - (endFrame + 1));
                    }

                    if (loop != -1 && lastFrameNumber * direction < frameNumber * direction) {
                        loop--;
                        direction *= -1;
                    }
                    if (loop == 0) {
                        frameNumber = (loopSave % 2 != 0) ? endFrame : startFrame;
                        if (eventListener != null) {
                            eventListener.onEvent(AnimationEvent.ON_END_ANIMATION);
                        }
                        isAnimation = false;
                    }
                    break;

                case FRAME:
                    // Keeps the stored index: startFrame from setAnimation, or whatever
                    // setIndexFrame set.
                    frameNumber = frameIndex;
                    break;
            }

            // A step that stays on startFrame, which lastFrameNumber starts with, fires nothing;
            // on the final step NEW_FRAME follows ON_END_ANIMATION when the frame changed.
            if (frameNumber != lastFrameNumber && eventListener != null) {
                eventListener.onEvent(AnimationEvent.NEW_FRAME, frameNumber);
            }
            lastFrameNumber = frameNumber;
            return frameNumber;
        }
    }

    /**
     * Restores loop and restarts the timing from startFrame, going forward. mode keeps its current
     * value.
     */
    public void resetAnimation() {
        loop = loopSave;
        lastFrameNumber = startFrame;
        direction = 1;
        timeCount = 0;
        // The next getKeyFrame recomputes this from time in every mode except FRAME, which then
        // shows frame 0.
        frameIndex = 0;
        isAnimation = true;
    }

    /**
     * Freezes the current frame and keeps timeCount and loop; only setAnimation or resetAnimation
     * starts time again.
     */
    public void stopAnimation() {
        isAnimation = false;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public AtlasRegion getFrame(int no) {
        return arrFrames[no];
    }

    /**
     * Shown directly when not animating or in FRAME mode; other running modes overwrite it at the
     * next draw.
     */
    public void setIndexFrame(int index) {
        this.frameIndex = index;
    }

    public int getIndexFrame() {
        return this.frameIndex;
    }

    /**
     * Reads the frame at frameIndex, which draw updates, so it describes the last drawn frame.
     */
    public float getOffsetX() {
        return arrFrames[this.frameIndex].offsetX;
    }

    public float getOffsetY() {
        return arrFrames[this.frameIndex].offsetY;
    }

    public int getFrameWidth() {
        return arrFrames[this.frameIndex].getRegionWidth();
    }

    public int getFrameHeight() {
        return arrFrames[this.frameIndex].getRegionHeight();
    }
}
