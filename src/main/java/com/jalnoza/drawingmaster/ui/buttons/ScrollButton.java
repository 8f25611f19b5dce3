/*
 * A list entry for a scrolling list: a Group sized to its background region that can also hold
 * extra images and a text label, exposed through IListObject. setActive reacts to a change of
 * state: activation schedules a short timer that plays the entry's sound and shrinks it to 97%,
 * while deactivation restores full size at once. Hit tests walk the parent transforms as
 * ButtonActor does but without margins, and getObject returns the entry's index.
 */
package com.jalnoza.drawingmaster.ui.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.enums.EventName;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.managers.SoundManager;
import com.jalnoza.drawingmaster.scroll.IListObject;
import com.jalnoza.drawingmaster.sounds.SoundName;
import com.jalnoza.drawingmaster.textures.enums.MenuSceneTextures;
import com.jalnoza.drawingmaster.tools.GroupPro;
import com.jalnoza.drawingmaster.tools.ImagePro;
import com.jalnoza.drawingmaster.tools.TextLabel;

public class ScrollButton extends GroupPro
    implements IListObject {
    private float scaleStateDown = 0.97f;
    private long saveTime;
    private long DELTA_TIME;
    private SoundName sound;
    private boolean isActive;
    private int index;

    public ScrollButton(TextureAtlas.AtlasRegion region, SoundName sound, int index) {
        DELTA_TIME = 300;
        this.sound = sound;
        this.index = index;
        // originalWidth and originalHeight are the region's size before atlas whitespace trimming,
        // and the centred origin makes the 0.97 scale shrink toward the middle.
        setSize(region.originalWidth, region.originalHeight);
        setOrigin(Align.center);
        addActor(new ImagePro(region));
    }

    public ImagePro addImage(TextureAtlas.AtlasRegion region, float x, float y) {
        ImagePro imagePro = new ImagePro(region);
        imagePro.setPosition(x, y);
        addActor(imagePro);
        return imagePro;
    }

    /**
     * Styles come from the shared ColorManager, and the grayFrame texture's original width is
     * passed along with Align.center.
     */
    public void addText(String text, float x, float y) {
        addActor(new TextLabel(
                text,
                GameManager.getInstance().getColorManager().styleGray,
                GameManager.getInstance().getColorManager().styleBlack,
                0.5f,
                -2, -2,
                x, y,
                GameManager.getInstance().getResources().getTexture(MenuSceneTextures.grayFrame).originalWidth,
                Align.center,
                false, 1));
    }

    /**
     * The parent walk matches ButtonActor.contains with no extra margins and again ignores this
     * actor's own scale.
     */
    @Override
    public boolean contains(float x, float y) {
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
        if (x < px) return false; // Coordinate is left of actor.
        if (x > px + getWidth() * scaleX) return false; // Coordinate is right of actor.
        float py = parentY + yOffset;
        if (y < py) return false; // Coordinate is below actor.
        if (y > py + getHeight() * scaleY) return false; // Coordinate is above actor.
        return true;
    }

    /*
    *
    *
    *  IListObject
    *
    *
    * */

    @Override
    public void select(boolean active) {} // nothing

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public void setActive(boolean active) {
        // A change starts the 0.05 s timer only if more than 300 ms passed since the last one;
        // switching on, off and on again within 300 ms runs it for the first switch only, so the
        // second activation gets no sound or shrink.
        if (active != isActive && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
            GameManager.getInstance().startTimer(0.05f, new EventListener() {
                @Override
                public void onEvent(Object... arg) {
                    // isActive is read when the timer ends, so deactivating within 0.05 s cancels
                    // the sound and the shrink.
                    switch ((EventName) arg[0]) {
                        case ON_END_ACTION:
                            if (isActive) {
                                SoundManager.play(sound);
                                setScale(scaleStateDown);
                            }
                            break;
                    }
                }
            });
            saveTime = System.currentTimeMillis();
        }
        // The state is stored even when the 300 ms check skipped the timer, and deactivation
        // resets the scale straight away.
        isActive = active;
        if (!active) {
            setScale(1.0f);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    @Override
    public float getWidth() {
        return super.getWidth();
    }

    @Override
    public float getHeight() {
        return super.getHeight();
    }

    @Override
    public Object getObject() {
        // The int index is autoboxed to an Integer.
        return index;
    }


    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public Group getGroup() {
        return this;
    }
}
