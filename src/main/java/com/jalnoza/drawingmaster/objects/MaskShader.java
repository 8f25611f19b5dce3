/*
 * Reveals an atlas region bit by bit with a brush. A mask pixmap the size of the region's original
 * image collects brush stamps from setBrush, and each stamp is re-uploaded to a GPU texture.
 * present then draws the region through ShaderDrawBrushAtlas, which is given that mask texture.
 * Calls are expected in this order: construct, call setBrush any number of times, call present
 * while a SpriteBatch is active, then dispose. The shader copies the batch's projection matrix
 * only in the constructor.
 */
package com.jalnoza.drawingmaster.objects;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.Resources;
import com.jalnoza.drawingmaster.shaders.ShaderDrawBrushAtlas;

public class MaskShader {
    private final int xMask;
    private final int yMask;
    private final int xTexture;
    private final int yTexture;
    private final TextureAtlas.AtlasRegion texture;
    private final Pixmap pixmapMask;
    private final Texture textureMask;
    private final Pixmap pixmapBrush;
    private final int widthBrush;
    private final int heightBrush;

    private final ShaderDrawBrushAtlas shaderDrawBrush;

    public MaskShader(TextureAtlas.AtlasRegion texture, int xMask, int yMask) {
        this.xMask = xMask;
        this.yMask = yMask;
        // offsetX and offsetY place the packed region inside its original image. For example,
        // xMask 100 and offsetX 12 give xTexture 112.
        this.xTexture = (int) (xMask + texture.offsetX);
        this.yTexture = (int) (yMask + texture.offsetY);
        this.texture = texture;
        // The mask uses originalWidth and originalHeight, so mask coordinates match the unpacked
        // image.
        pixmapMask = new Pixmap(
                texture.originalWidth,
                texture.originalHeight,
                Pixmap.Format.RGBA8888
        );
        textureMask = new Texture(pixmapMask);
        textureMask.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        GameManager gameManager = GameManager.getInstance();
        Resources res = gameManager.getResources();

        // prepare must come before consumePixmap. The brush pixels are then read on the CPU for
        // drawPixmap, and this pixmap is disposed in dispose.
        res.brushTexture.getTextureData().prepare();
        pixmapBrush = res.brushTexture.getTextureData().consumePixmap();
        this.widthBrush = res.brushTexture.getWidth();
        this.heightBrush = res.brushTexture.getHeight();

        shaderDrawBrush = new ShaderDrawBrushAtlas("mask_texture");
        shaderDrawBrush.setProjectionMatrix(gameManager.getBatch().getProjectionMatrix());
        shaderDrawBrush.setMask(textureMask, xMask, yMask);
        shaderDrawBrush.setRegion(texture, xMask, yMask);
        shaderDrawBrush.alpha = 1.0f;
    }

    public void setBrush(int x, int y) {
        // The pixmap's y axis runs downward, so y is flipped against the mask height, and the
        // stamp is centred on (x, y). For example, with mask origin (100, 50), mask height 400, a
        // 64x64 brush and input (150, 250), the stamp goes at (150-100-32, 400-250+50-32) = (18,
        // 168).
        pixmapMask.drawPixmap(
                pixmapBrush,
                x - xMask - widthBrush / 2,
                pixmapMask.getHeight() - y + yMask - heightBrush / 2,
                0,
                0,
                widthBrush,
                heightBrush
        );
        // The whole mask is uploaded after every stamp, so a call costs the mask's full size,
        // however small the brush.
        textureMask.draw(pixmapMask, 0, 0);
    }

    public void present(SpriteBatch batch) {
        // The batch is ended so the shader can draw with its own begin/end pair, then restarted so
        // the caller can keep using it. present therefore must be called between batch.begin and
        // batch.end.
        batch.end();
        shaderDrawBrush.begin();
        shaderDrawBrush.draw(texture, xTexture, yTexture);
        shaderDrawBrush.end();
        batch.begin();
    }

    public void dispose() {
        pixmapMask.dispose();
        textureMask.dispose();
        pixmapBrush.dispose();
        shaderDrawBrush.dispose();
    }

    public int getXTexture() {
        return xTexture;
    }

    public int getYTexture() {
        return yTexture;
    }
}
