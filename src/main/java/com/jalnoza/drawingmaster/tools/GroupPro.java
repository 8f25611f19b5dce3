/*
 * Scene2d group that skips drawing its children when its own alpha is 0. It doubles as a keyboard
 * InputProcessor that nudges or rotates the group one unit per key press and prints running
 * totals. Keys are handled only once the group is registered as an input processor, and every
 * input method returns false, so events still reach later processors.
 */
package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupPro extends Group implements InputProcessor {

    /**
     * Scratch color that saves the batch color across draw.
     */
    private Color color = new Color();
    /**
     * Net key nudges since construction, kept apart from the position itself.
     */
    private int deltaXTemp;
    private int deltaYTemp;


    public GroupPro() {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible()) {
            color.set(batch.getColor());
            // Only this group's alpha goes to the batch; parentAlpha is not multiplied in here,
            // but it is still passed to Group.draw for the children.
            float a = this.getColor().a;
            batch.setColor(color.r, color.g, color.b, a);
            if (a > 0.0f)
                super.draw(batch, parentAlpha);
            // Alpha is forced back to 1 rather than to its value on entry.
            color.a = 1;
            batch.setColor(color);
        }

    }

    public void setDraw(boolean isDraw) {
        setVisible(isDraw);
    }

    @Override
    public boolean keyDown(int keycode) {

        // D and A move x by ±1, W and S move y by ±1, and R and E rotate by ±1 degree.
        if (keycode == Input.Keys.D) {
            setX(getX() + 1);
            deltaXTemp++;
            System.out.println("deltaX = " + deltaXTemp);
        } else if (keycode == Input.Keys.A) {
            setX(getX() - 1);
            deltaXTemp--;
            System.out.println("deltaX = " + deltaXTemp);
        } else if (keycode == Input.Keys.S) {
            setY(getY() - 1);
            deltaYTemp--;
            System.out.println("deltaY = " + deltaYTemp);
        } else if (keycode == Input.Keys.W) {
            setY(getY() + 1);
            deltaYTemp++;
            System.out.println("deltaY = " + deltaYTemp);
        } else if (keycode == Input.Keys.R) {
            setRotation(getRotation() + 1f);
            System.out.println("getRotation = " + getRotation());
        } else if (keycode == Input.Keys.E) {
            setRotation(getRotation() - 1f);
            System.out.println("getRotation = " + getRotation());
        }

        return false;


    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }
}
