/*
 * Draws an atlas region at the spot it held in the image before packing, shifting it by the
 * region's strip offsets, and sets its rotation origin from that unpacked size. Both constructors
 * fill the region and originalWidth/originalHeight, and a plain Texture is wrapped in a region
 * covering the whole texture. replaceTexture changes the region that draw renders and resizes the
 * actor to the new unpacked size. Once registered as an InputProcessor, keyDown moves or rotates
 * the actor by one unit per key press and prints running totals, and every input callback returns
 * false.
 */
package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * Class ImagePro
 * <p>
 * Класс ImagePro является наследником класса Image.
 * Он может работать как с текстурами (объект Texture) так и с регионами (объект AtlasRegion)
 * Метод draw переопределен: регион выводится со смещением offsetX/offsetY, как в исходной картинке до упаковки в атлас.
 * Метод setOrigin считает точку вращения по исходному размеру картинки (originalWidth, originalHeight).
 */
public class ImagePro extends Image implements InputProcessor {
    /**
     * Region rendered by draw. replaceTexture reassigns it but leaves the Image's own drawable as
     * it was.
     */
    protected TextureAtlas.AtlasRegion texture;
    /**
     * Unpacked image size that setOrigin measures against, rather than the actor's current width
     * and height.
     */
    public float originalWidth;
    public float originalHeight;
    /**
     * Reused each frame to save the batch color and restore it.
     */
    protected Color color = new Color();
    /**
     * Running totals of the one-unit nudges made by keyDown, printed after each change.
     */
    protected int deltaXTemp, deltaYTemp;

    public ImagePro(Texture texture) {
        super(texture);
        // A region over the whole texture has zero offsets and an original size equal to the
        // texture size, so draw handles plain textures and atlas regions the same way.
        this.texture = new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
        originalWidth = texture.getWidth();
        originalHeight = texture.getHeight();
    }

    public ImagePro(TextureAtlas.AtlasRegion textureRegion) {
        super(textureRegion);
        texture = textureRegion;
        // A null region leaves the original size at 0, so setOrigin then puts every origin at 0.
        originalWidth = textureRegion != null ? textureRegion.originalWidth : 0;
        originalHeight = textureRegion != null ? textureRegion.originalHeight : 0;
    }

    public void replaceTexture(TextureAtlas.AtlasRegion newRegion) {
        texture = newRegion;
        originalWidth = newRegion.originalWidth;
        originalHeight = newRegion.originalHeight;
        // The actor takes the unpacked size, the same extent that setOrigin measures against.
        setSize(originalWidth, originalHeight);
    }

    @Override
    public void setOrigin(int alignment) {
        // Align values are bit flags, so topLeft (top|left) gives origin (0, originalHeight),
        // while center sets neither side bit and gives (originalWidth/2, originalHeight/2).
        if ((alignment & Align.left) != 0)
            setOriginX(0);
        else if ((alignment & Align.right) != 0)
            setOriginX(originalWidth);
        else
            setOriginX(originalWidth / 2);

        if ((alignment & Align.bottom) != 0)
            setOriginY(0);
        else if ((alignment & Align.top) != 0)
            setOriginY(originalHeight);
        else
            setOriginY(originalHeight / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible()) {
            // Only the batch alpha is replaced for this actor; the batch RGB is kept and the
            // actor's own RGB is not applied.
            color.set(batch.getColor());
            float alpha = getColor().a * parentAlpha;
            batch.setColor(color.r, color.g, color.b, alpha);
            if (alpha > 0) {
                // The position moves by the offset and the origin moves back by the same amount,
                // so the pivot stays in unpacked coordinates. For example, offsetX 10 and originX
                // 50 draw at x+10 with a local origin of 40, and the pivot is still at x+50.
                batch.draw(texture, getX() + texture.offsetX,
                        getY() + texture.offsetY,
                        getOriginX() - texture.offsetX,
                        getOriginY() - texture.offsetY,
                        getWidth(),
                        getHeight(),
                        getScaleX(),
                        getScaleY(),
                        getRotation());
            }
            // The saved RGB is restored with alpha 1, not with the saved alpha.
            color.a = 1;
            batch.setColor(color);
        }
    }

    @Override
    public boolean keyDown(int keycode) {

        // D and A move x by ±1, S and W move y by ±1, and R and E turn the rotation by ±1 degree.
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
            setRotation(getRotation() + 1);
            System.out.println("getRotation = " + getRotation());
        } else if (keycode == Input.Keys.E) {
            setRotation(getRotation() - 1);
            System.out.println("getRotation = " + getRotation());
        }

        // Reports the key as unhandled even after it moved the actor.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
