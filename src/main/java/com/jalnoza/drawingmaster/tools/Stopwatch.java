/*
 * Adds frame deltas to a running time while counting is on. start resets the time to zero and
 * begins counting. pause and resume switch counting off and on without resetting. update must be
 * called every frame for the time to advance.
 */
package com.jalnoza.drawingmaster.tools;

/**
 * Class Stopwatch
 * <p>
 * E.g.
 * previousTime = stopwatch.getTime();
 * stopwatch.pause();
 * stopwatch.resume();
 */
public class Stopwatch {
    private boolean countTime;
    private float time;


    public void update(float delta) {
        if (countTime) {
            time += delta;
        }
    }

    public void start() {
        this.time = 0;
        countTime = true;
    }

    public void pause() {
        countTime = false;
    }

    public void resume() {
        countTime = true;
    }

    public float getTime() {
        return time;
    }

    public boolean isCountTime() {
        return countTime;
    }

}
