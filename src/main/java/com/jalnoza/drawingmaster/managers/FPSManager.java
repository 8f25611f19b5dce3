/*
 * Supplies frame delta time with an optional frame cap and draws a simple frames-per-second label.
 * With a target FPS set, getDeltaTime sleeps out the rest of the frame budget and measures delta
 * itself from saveTime; otherwise it uses libGDX's delta. The counter counts calls to getMyFPS
 * within one-second windows.
 */
package com.jalnoza.drawingmaster.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;

public class FPSManager {
    /**
     * 0 disables capping; sleep divides by this value, and getDeltaTime only calls sleep when it
     * is above zero.
     */
    private int TARGET_FPS = 0;
    private long targetTime = 0;
    private int countFPS = 0;
    private int fpsValue = 0;
    private Label textFPS = null;
    private GameManager gm;

    public FPSManager(GameManager gm) {
        this.gm = gm;
    }

    private long saveTime;

    /**
     * @return time of frame
     */
    public float getDeltaTime() {
        float deltaTime = Gdx.graphics.getDeltaTime();
        if (TARGET_FPS > 0) {
            // At a target of 60 the budget is 1000/60 = 16 ms, so a frame that took 10 ms sleeps 6
            // ms. On the first capped call saveTime is 0, so no sleep happens and the huge delta
            // is clamped below.
            sleep(System.currentTimeMillis() - saveTime);
            deltaTime = (System.currentTimeMillis() - saveTime) * 0.001f;
            saveTime = System.currentTimeMillis();
        }

        // A delta above 0.1 s, from a stall or the first capped frame, becomes 0.017 s so the game
        // does not jump forward.
        if (deltaTime > 0.1f) deltaTime = 0.017f;
        return deltaTime;
    }

    public void setTargetFPS(int FPS) {
        TARGET_FPS = FPS;
    }

    public void sleep(long fTime) {
        long sleep = 1000 / TARGET_FPS;

        if (fTime < sleep) {

            try {
                Thread.sleep(sleep - fTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void sleepLong() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void createIndicatorFPS(float posX, float posY) {
        Label.LabelStyle labelStyle = gm.getColorManager().styleRed;
        textFPS = new Label("", labelStyle);
        textFPS.setPosition(posX, posY);
        textFPS.setAlignment(Align.left);
        textFPS.setFontScale(0.9f);
        textFPS.setText("fps : ");
    }

    /**
     * Returns the previous window's count, or 0 before the first window closes. The value equals
     * frames per second only if this is called once per frame.
     */
    public int getMyFPS() {
        if (targetTime == 0) {
            targetTime = System.currentTimeMillis() + 1000;
        }

        countFPS++;

        if (System.currentTimeMillis() >= targetTime) {
            targetTime = 0;
            fpsValue = countFPS;
            countFPS = 0;
        }


        return fpsValue;
    }

    public int getGdxFPS() {
        return Gdx.graphics.getFramesPerSecond();
    }


    /**
     * The label is created at the first call's position, and later posX and posY values are
     * ignored. The batch is begun and ended here, so this must not be called inside another
     * begin/end pair.
     */
    public void showFPS(SpriteBatch batch, float posX, float posY) {
        if (textFPS == null) {
            createIndicatorFPS(posX, posY);
        }

        batch.begin();
        textFPS.setText("fps : " + getMyFPS());
        textFPS.draw(batch, 1);
        batch.end();
    }

}
