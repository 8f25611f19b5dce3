/*
 * Image actor drawn with its own stored r, g, b tint in place of the batch color, keeping the
 * alpha of the actor and its parent. The tint comes from the constructor, either as components or
 * as a ColorName looked up through GameManager's ColorManager, and changeColor replaces it later.
 * The image and the scratch color come from ImagePro.
 */
package com.jalnoza.drawingmaster.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.managers.ColorManager.ColorName;

public class ImageChangeColor extends ImagePro {
    /**
     * Tint components only; the source color's alpha is never stored.
     */
    private float r, g, b;

    public ImageChangeColor(Texture texture, Color color) {
        super(texture);
        r = color.r;
        g = color.g;
        b = color.b;
    }

    public ImageChangeColor(Texture texture, float r, float g, float b) {
        super(texture);
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public ImageChangeColor(AtlasRegion atlasRegion, float r, float g, float b) {
        super(atlasRegion);
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public ImageChangeColor(AtlasRegion atlasRegion, ColorName colorName) {
        super(atlasRegion);
        // DEFAULT copies the actor's own color at construction instead of asking the color
        // manager.
        if (colorName == ColorName.DEFAULT) {
            r = getColor().r;
            g = getColor().g;
            b = getColor().b;
        } else {
            Color color = GameManager.getInstance().getColorManager().getColor(colorName);
            r = color.r;
            g = color.g;
            b = color.b;
        }
    }

    /**
     * Unlike the atlas-region constructor, DEFAULT gets no special case here and goes to the color
     * manager like any other name.
     */
    public ImageChangeColor(Texture texture, ColorName colorName) {
        super(texture);
        Color color = GameManager.getInstance().getColorManager().getColor(colorName);
        r = color.r;
        g = color.g;
        b = color.b;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (isVisible()) {
            color.set(batch.getColor());
            float a = this.getColor().a * alpha;

            batch.setColor(r, g, b, a);

            // Drawn at the actor's width and height rather than the region's, with the region's
            // own rotation added.
            if (a > 0)
                batch.draw(texture,
                        getX() + texture.offsetX, getY() + texture.offsetY,
                        getOriginX() - texture.offsetX, getOriginY() - texture.offsetY,
                        getWidth(), getHeight(),
                        getScaleX(), getScaleY(),
                        getRotation() + texture.degrees);

            // The saved batch color returns with alpha forced to 1.
            color.a = 1;
            batch.setColor(color);
        }
    }

    public void changeColor(Color color) {
        this.r = color.r;
        this.g = color.g;
        this.b = color.b;
    }

    public void changeColor(ColorName name) {
        Color color = GameManager.getInstance().getColorManager().getColor(name);
        this.r = color.r;
        this.g = color.g;
        this.b = color.b;
    }
}
