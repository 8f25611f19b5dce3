/*
 * Base class for game screens: each one receives the GameManager, caches its shared SpriteBatch,
 * and must implement lifecycle, update, drawing and loading-finished callbacks.
 */
package com.jalnoza.drawingmaster;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Scene {
    protected GameManager gm;
    protected SpriteBatch batch;

    public Scene(GameManager gm) {
        this.gm = gm;
        batch = gm.getBatch();
    }

    public abstract void create();

    public abstract void resume();

    public abstract void pause();

    public abstract void restoreCompleted();

    public abstract void dispose();

    public abstract void update(float delta);

    public abstract void present(float delta);

    public abstract void loadingVisualCompleted();
}
