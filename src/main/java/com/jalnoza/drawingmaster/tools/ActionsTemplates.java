/*
 * Builds scene2d action trees for UI effects: a squash-and-jump bounce, a fade with a small scale
 * overshoot, and a scale pulse. The jump phase times are base values multiplied by 1.2, so each
 * phase runs 20% slower than its base value.
 */
package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ActionsTemplates {

    /**
     * Cycle: squash, stretch while rising Y with moveBy, fall with bounceOut, then wait 5.5 s;
     * 0.12 + 0.156 + 0.516 + 5.5 = 6.292 s per cycle, and the rise and fall cancel out.
     */
    public static Action jumpForever(float scale, float Y) {
        final float scaleX = 1.15f * scale;
        final float scaleY = 0.85f * scale;
        return forever(sequence(
                scaleTo(scaleX, scaleY, 0.1f * 1.2f, Interpolation.fade),
                parallel(moveBy(0f, Y, 0.13f * 1.2f),
                        sequence(scaleTo(scaleY, scaleX, 0.04f * 1.2f), scaleTo(scale, scale, 0.06f * 1.2f))),
                parallel(moveBy(0f, -Y, 0.43f * 1.2f, Interpolation.bounceOut),
                        scaleTo(scale, scale, 0.07f * 1.2f)),
                delay(5.5f)
        ));
    }

    /**
     * moveTo targets (x, y + Y) and then (x, y), so the actor lands exactly on (x, y) even if it
     * started somewhere else.
     */
    public static Action jumpForever(float x, float y, float scale, float Y) {
        final float scaleX = 1.15f * scale;
        final float scaleY = 0.85f * scale;
        return forever(sequence(
                scaleTo(scaleX, scaleY, 0.1f * 1.2f, Interpolation.fade),
                parallel(moveTo(x, y + Y, 0.13f * 1.2f),
                        sequence(scaleTo(scaleY, scaleX, 0.04f * 1.2f), scaleTo(scale, scale, 0.06f * 1.2f))),
                parallel(moveTo(x, y, 0.43f * 1.2f, Interpolation.bounceOut),
                        scaleTo(scale, scale, 0.07f * 1.2f)),
                delay(5.5f)
        ));
    }

    /**
     * Runs the cycle count times; the 5.5 s delay also follows the last landing, so the action
     * ends after 6.292 * count s.
     */
    public static Action jump(float x, float y, float scale, float Y, int count) {
        final float scaleX = 1.15f * scale;
        final float scaleY = 0.85f * scale;
        return repeat(count,
                sequence(
                        scaleTo(scaleX, scaleY, 0.1f * 1.2f, Interpolation.fade),
                        parallel(moveTo(x, y + Y, 0.13f * 1.2f),
                                sequence(scaleTo(scaleY, scaleX, 0.04f * 1.2f), scaleTo(scale, scale, 0.06f * 1.2f))),
                        parallel(moveTo(x, y, 0.43f * 1.2f, Interpolation.bounceOut),
                                scaleTo(scale, scale, 0.07f * 1.2f)),
                        delay(5.5f)
                ));
    }

    /**
     * Fades in while growing to 1.1 × scale, then settles: scale 2 goes to 2.2 and then back to 2,
     * 0.2 s in all.
     */
    public static Action fadeInWithScale(float scale) {
        return sequence(
                parallel(fadeIn(0.1f), scaleTo(scale * 1.1f, scale * 1.1f, 0.1f)),
                scaleTo(scale, scale, 0.1f)
        );
    }

    /**
     * Grows to 1.1 × scale first, then fades out while shrinking back.
     */
    public static Action fadeOutWithScale(float scale) {
        return sequence(
                scaleTo(scale * 1.1f, scale * 1.1f, 0.1f),
                parallel(fadeOut(0.1f), scaleTo(scale, scale, 0.1f))
        );
    }

    /**
     * Each pulse takes 0.1 s and ends at absolute scale 1, so count 3 lasts 0.3 s.
     */
    public static Action shake(int count) {
        return Actions.repeat(count, Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.05f),
                        Actions.scaleTo(1f, 1f, 0.05f)
                )
        );
    }

    public static Action shake(int count, float scale) {
        return Actions.repeat(count, Actions.sequence(
                        Actions.scaleTo(1.1f * scale, 1.1f * scale, 0.05f),
                        Actions.scaleTo(scale, scale, 0.05f)
                )
        );
    }

    /**
     * scaleB is the pulse factor on top of base scaleA: scaleA 2 and scaleB 1.2 swing to 2.4 and
     * back to 2.
     */
    public static Action shake(int count, float scaleA, float scaleB) {
        return Actions.repeat(count, Actions.sequence(
                        Actions.scaleTo(scaleA * scaleB, scaleA * scaleB, 0.05f),
                        Actions.scaleTo(scaleA, scaleA, 0.05f)
                )
        );
    }
}
