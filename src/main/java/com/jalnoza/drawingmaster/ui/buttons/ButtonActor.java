/*
 * A pressable button that is a scene2d Group but also takes raw input as an InputProcessor,
 * converting screen coordinates through ScreenManager and hit-testing itself against its parents'
 * transforms plus optional margins. touchDown, touchDragged and touchUp each hand off to a check
 * method. A press swaps the up image for the down image when both exist, shrinks the button to 95%
 * and records the pointer in lastFingerId; a release or a drag off the button undoes all three.
 * lastFingerId, toHandle and stateDown are shared by these callbacks, so one pointer at a time can
 * hold the button, and each transition notifies the IButtonListener.
 */
package com.jalnoza.drawingmaster.ui.buttons;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.interfaces.IButtonListener;
import com.jalnoza.drawingmaster.managers.ScreenManager;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.tools.ImagePro;

public class ButtonActor extends Group implements InputProcessor {
    private ImagePro imageUp;
    private Group imageDown;
    /**
     * Each press multiplies the scale by 0.95 and each release divides by it, so 1.0 goes to 0.95
     * and back to 1.0, and any other base scale is kept.
     */
    private final float percentScaleDown = 95.0f;
    private IButtonListener listener;
    private boolean toHandle = true;
    private boolean stateDown = false;
    /**
     * Pointer holding the button, or -1 while it is up; no other pointer can press while this is
     * set.
     */
    private int lastFingerId = -1;
    private int xMap, yMap;


    public final boolean drawDebug = false;
    /****   CLICK SOUND
     * soundTouchDown - звук при нажатии на кнопку
     * <p>
     * soundTouchUp - звук при отпускании кнопки
     * */
    private SoundName soundTouchDown = SoundName.click;
    private SoundName soundTouchUp = SoundName.click;
    /**
     * Minimum gap in milliseconds between two click sounds; saveTime holds when the last one
     * played and is shared by the down, drag and up sounds.
     */
    private final int DELTA_TIME = 300;
    private long saveTime = 0;
    /* Delta to click area */
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;
    private int fingerId = -1;
    /**
     * Scratch colour reused by draw so no Color is allocated each frame.
     */
    private Color color = new Color();

    /**
     * Bounds take regionUp's size at x, y, or zero size if it is null; the centred origin makes
     * the 95% press scale shrink toward the middle.
     */
    public ButtonActor(TextureAtlas.AtlasRegion regionUp, TextureAtlas.AtlasRegion regionDown, SoundName soundTouchDown, SoundName soundTouchUp, float x, float y, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
        this.listener = listener;
        this.soundTouchDown = soundTouchDown;
        this.soundTouchUp = soundTouchUp;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;
        if (regionUp != null)
            setBounds(x, y, regionUp.getRegionWidth(), regionUp.getRegionHeight());
        else
            setBounds(x, y, 0, 0);
        setOrigin(Align.center);
        /* UP IMAGE */
        if (regionUp != null) {
            imageUp = new ImagePro(regionUp);
            addActor(imageUp);
        }
        /* DOWN IMAGE */
        if (regionDown != null) {
            imageDown = new Group();
            imageDown.addActor(new Image(regionDown));
            addActor(imageDown);
            imageDown.setVisible(false);
        }
    }

    /**
     * No hit margins are set, so they stay 0, and soundTouchUp keeps its default click.
     */
    public ButtonActor(TextureAtlas.AtlasRegion regionUp, TextureAtlas.AtlasRegion regionDown, SoundName soundTouchDown, float x, float y, IButtonListener listener) {
        this.listener = listener;
        this.soundTouchDown = soundTouchDown;
        if (regionUp != null)
            setBounds(x, y, regionUp.getRegionWidth(), regionUp.getRegionHeight());
        else
            setBounds(x, y, 0, 0);
        setOrigin(Align.center);
        /* UP IMAGE */
        if (regionUp != null) {
            imageUp = new ImagePro(regionUp);
            addActor(imageUp);
        }
        /* DOWN IMAGE */
        if (regionDown != null) {
            imageDown = new Group();
            imageDown.addActor(new Image(regionDown));
            addActor(imageDown);
            imageDown.setVisible(false);
        }
    }

    public void setListener(IButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are drawn with the batch colour's RGB but this actor's alpha, then the batch is
        // left with alpha 1.0 rather than the alpha read at entry.
        color.set(batch.getColor());
        batch.setColor(color.r, color.g, color.b, getColor().a);
        if (isVisible()) {
            super.draw(batch, parentAlpha);
        }
        color.a = 1.0f;
        batch.setColor(color);
    }

    @Override
    public boolean keyDown(int keycode) {
        // W, A, S and D move the button by one unit and print the running offset; returning false
        // lets other input processors get the key too.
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
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // toHandle records whether this gesture began on the button. Drags are ignored and return
        // false until touchUp sets it back to true. A touch of another pointer while one holds the
        // button leaves it as it is, so the holding pointer can still release it.
        boolean handled = checkTouchDown(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y), pointer);
        if (handled || lastFingerId == -1) toHandle = handled;
        return handled;
    }

    public boolean checkTouchDown(int x, int y, int pointer) {
        // Only a free button accepts a press, so a second finger on a held button returns false.
        if (contains(x, y) && lastFingerId == -1) {
            stateDown = true;
            if (imageUp != null && imageDown != null) {
                imageUp.setVisible(false);
                imageDown.setVisible(true);
            }
            setScaleX(getScaleX() * (percentScaleDown / 100));
            setScaleY(getScaleY() * (percentScaleDown / 100));
            lastFingerId = pointer;
            // Presses at 0 ms and 200 ms give one sound, since the second falls inside the 300 ms
            // window; the listener is called either way.
            if (soundTouchDown != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
                SoundManager.play(soundTouchDown);
                saveTime = System.currentTimeMillis();
            }
            /*** CALL */
            if (listener != null)
                listener.onTouchDown();
            return true;
        }
        return false;
    }


    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        checkTouchDragged(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y), pointer);
        return toHandle;
    }


    public void checkTouchDragged(int x, int y, int pointer) {
        if (toHandle) {
            // The holding pointer moving inside reports a move; a pointer sliding onto a free
            // button presses it as in checkTouchDown; the holding pointer leaving releases it with
            // offState instead of onTouchUp, and plays soundTouchDown.
            if (contains(x, y) && lastFingerId == pointer) {
                if (listener != null)
                    listener.onTouchMoved();
            } else
            if (contains(x, y) && lastFingerId == -1 && pointer != fingerId) {
                stateDown = true;
                if (imageUp != null && imageDown != null) {
                    imageUp.setVisible(false);
                    imageDown.setVisible(true);
                }
                setScaleX(getScaleX() * (percentScaleDown / 100));
                setScaleY(getScaleY() * (percentScaleDown / 100));
                lastFingerId = pointer;
                if (soundTouchDown != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
                    SoundManager.play(soundTouchDown);
                    saveTime = System.currentTimeMillis();
                }
                /*** CALL */
                if (listener != null)
                    listener.onTouchMoved();
            } else if (!contains(x, y) && lastFingerId == pointer) {
                stateDown = false;
                if (imageUp != null && imageDown != null) {
                    imageUp.setVisible(true);
                    imageDown.setVisible(false);
                }
                setScaleX(getScaleX() * 100 / percentScaleDown);
                setScaleY(getScaleY() * 100 / percentScaleDown);
                lastFingerId = -1;
                if (soundTouchDown != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
                    SoundManager.play(soundTouchDown);
                    saveTime = System.currentTimeMillis();
                }
                /*** CALL */
                if (listener != null)
                    listener.offState();
            }
        }
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // A release the button does not take resets toHandle so the next gesture starts fresh; one
        // it takes already had toHandle true.
        if (checkTouchUp(ScreenManager.getScreenX(x), ScreenManager.getScreenY(y), pointer))
            return true;
        toHandle = true;
        return false;
    }

    public boolean checkTouchUp(int x, int y, int pointer) {
        if (toHandle && contains(x, y) && lastFingerId == pointer) {
            stateDown = false;
            if (imageUp != null && imageDown != null) {
                imageUp.setVisible(true);
                imageDown.setVisible(false);
            }
            setScaleX(getScaleX() * 100 / percentScaleDown);
            setScaleY(getScaleY() * 100 / percentScaleDown);
            lastFingerId = -1;
            if (soundTouchUp != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
                SoundManager.play(soundTouchUp);
                saveTime = System.currentTimeMillis();
            }
            /*** CALL */
            if (listener != null)
                listener.onTouchUp();
            return true;
        } else
            return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean isStateDown() {
        return stateDown;
    }

    /**
     * Divides the scale by 0.95 without checking stateDown, so it restores the size only after a
     * matching press; from 1.0 while up it would become about 1.053.
     */
    public void setStateUp() {
        stateDown = false;
        if (imageUp != null && imageDown != null) {
            imageUp.setVisible(true);
            imageDown.setVisible(false);
        }
        setScaleX(getScaleX() * 100 / percentScaleDown);
        setScaleY(getScaleY() * 100 / percentScaleDown);
        lastFingerId = -1;
        // No sound plays here; refreshing saveTime only holds back the next click sound for 300
        // ms.
        if (soundTouchUp != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
            saveTime = System.currentTimeMillis();
        }
    }

    /**
     * Each parent maps the position through its scale about its origin and adds its own position,
     * scaled by the parents above it. Example: x = 10 under a parent at x = 100 with scale 2 and
     * origin 50 gives parentX = (10 - 50) * 2 + 50 = -30 and xOffset = 100, so px = 70, and width
     * 40 spans to 150. The button's own scale is left out, so the 95% press does not shrink the
     * hit area.
     */
    private boolean contains(int x, int y) {
        float parentX = getX();
        float parentY = getY();
        Actor parent = getParent();
        float xOffset = 0, yOffset = 0;
        float scaleX = 1, scaleY = 1;
        while (parent != null) {
            scaleX *= parent.getScaleX();
            scaleY *= parent.getScaleY();
            parentX = (parentX - parent.getOriginX()) * parent.getScaleX() + parent.getOriginX();
            parentY = (parentY - parent.getOriginY()) * parent.getScaleY() + parent.getOriginY();
            xOffset = xOffset * parent.getScaleX() + parent.getX();
            yOffset = yOffset * parent.getScaleY() + parent.getY();
            parent = parent.getParent();
        }

        float px = parentX + xOffset;
        // Margins scale with the parents: deltaX_L = 10 under a parent scaled 2 widens the area by
        // 20 units to the left.
        if (x < px - deltaX_L * scaleX) return false; // Coordinate is left of actor.
        if (x > px + getWidth() * scaleX + deltaX_R * scaleX) return false; // Coordinate is right of actor.
        float py = parentY + yOffset;
        if (y < py - deltaY_B * scaleY) return false; // Coordinate is below actor.
        if (y > py + getHeight() * scaleY + deltaY_T * scaleY) return false; // Coordinate is above actor.
        return true;
    }

    public void drawDebug(SpriteBatch spriteBatch, Camera camera) {} // nothing

    /**
     * Pulses count times, up 5% over 0.05 s and back over 0.05 s, so count = 3 takes 0.3 s.
     * clearActions stops any running pulse first, and the current scaleX is the base for both
     * axes, so shaking while pressed pulses around the 95% size.
     */
    public void startShake(int count) {
        float scale = getScaleX();
        clearActions();
        addAction(Actions.repeat(count, Actions.sequence(Actions.scaleTo(scale * 1.05f, scale * 1.05f, 50 * 0.001f), Actions.scaleTo(scale, scale, 50 * 0.001f))));
    }

    public void setXMap(int xMap) {
        this.xMap = xMap;
    }

    public void setYMap(int yMap) {
        this.yMap = yMap;
    }

    public int getXMap() {
        return xMap;
    }

    public int getYMap() {
        return yMap;
    }

    private int deltaXTemp;
    private int deltaYTemp;
    private ShapeRenderer shapeRenderer;
}
