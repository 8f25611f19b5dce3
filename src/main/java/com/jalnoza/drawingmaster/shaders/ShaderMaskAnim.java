/*
 * Draws sprites through a shader that masks them with one frame of an animated mask, each frame an
 * atlas region. setMask stores the frames and fixes the mask sampler to unit 1 and u_scaleMask to
 * 2; setNewFrameMask then sends the chosen frame's atlas size, origin and size and binds its atlas
 * texture to unit 1; setRegion sends the same geometry for the sprite region. setParamf writes any
 * other named float uniform. One name selects both shader files, and a file that can't be read
 * throws out of the constructor.
 */
package com.jalnoza.drawingmaster.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderMaskAnim extends SpriteBatch {
    private final int INDEX_MASK = 1;

    private ShaderProgram shader;
    /**
     * Null until setMask, so setNewFrameMask must be called after it.
     */
    private TextureAtlas.AtlasRegion[] mask;
    private int sizeAtlasMaskLoc = -1;
    private int posMaskLoc = -1;
    private int sizeMaskLoc = -1;

    public ShaderMaskAnim(String fShader) {
        shader = createShader(fShader);
        if (shader != null) {
            setShader(shader);
            sizeAtlasMaskLoc = shader.getUniformLocation("u_sizeAtlasMask");
            posMaskLoc = shader.getUniformLocation("u_posMask");
            sizeMaskLoc = shader.getUniformLocation("u_sizeMask");
        }
    }

    @Override
    public void begin() {
        super.begin();
    }

    public void setMask(TextureAtlas.AtlasRegion[] mask) {
        this.mask = mask;
        if (shader != null) {
            shader.begin();
            // These uniforms are looked up by name on each call rather than through cached
            // locations.
            shader.setUniformi("u_mask", INDEX_MASK);
            shader.setUniformf("u_scaleMask", 2f);
            shader.end();
        }
    }

    /**
     * index must lie within the array given to setMask; a 64x64 frame at (128, 0) in a 512x512
     * atlas sends (512, 512), (128, 0) and (64, 64).
     */
    public void setNewFrameMask(int index) {
        if (shader != null) {
            shader.begin();
            shader.setUniformf(sizeAtlasMaskLoc, mask[index].getTexture().getWidth(), mask[index].getTexture().getHeight());
            shader.setUniformf(posMaskLoc, mask[index].getRegionX(), mask[index].getRegionY());
            shader.setUniformf(sizeMaskLoc, mask[index].getRegionWidth(), mask[index].getRegionHeight());
            shader.end();

            mask[index].getTexture().bind(INDEX_MASK);
            // Unit 0 is made active again so the batch's own texture binds don't replace the mask
            // on unit 1.
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        }
    }

    public void setRegion(TextureAtlas.AtlasRegion region) {
        if (shader != null) {
            shader.begin();
            shader.setUniformf("u_sizeAtlasTex", region.getTexture().getWidth(), region.getTexture().getHeight());
            shader.setUniformf("u_posTex", region.getRegionX(), region.getRegionY());
            shader.setUniformf("u_sizeTex", region.getRegionWidth(), region.getRegionHeight());
            shader.end();
        }
    }

    /**
     * Each overload binds the program for a single write, so it works outside the batch's
     * begin()/end(), and the value stays in the program until changed.
     */
    public void setParamf(String name, float value) {
        if (shader != null) {
            shader.begin();
            shader.setUniformf(name, value);
            shader.end();
        }
    }

    public void setParamf(String name, float value1, float value2) {
        if (shader != null) {
            shader.begin();
            shader.setUniformf(name, value1, value2);
            shader.end();
        }
    }

    public void setParamf(String name, float value1, float value2, float value3) {
        if (shader != null) {
            shader.begin();
            shader.setUniformf(name, value1, value2, value3);
            shader.end();
        }
    }

    public ShaderProgram createShader(String name) {
        // The same name picks both files, so "wave" loads shaders/wave.vert and shaders/wave.frag.
        return createShader(name, name);
    }

    public ShaderProgram createShader(String vShader, String fShader) {
        String vertex = Gdx.files.internal("shaders/" + vShader + ".vert").readString();
        String fragment = Gdx.files.internal("shaders/" + fShader + ".frag").readString();

        ShaderProgram.pedantic = false;
        ShaderProgram shader = new ShaderProgram(vertex, fragment);
        // A program that fails to compile is freed and null returned without a log, leaving the
        // batch on its stock shader.
        if (!shader.isCompiled()) {
            shader.dispose();
            return null;
        }
        return shader;
    }

    @Override
    public void dispose() {
        if (shader != null)
            shader.dispose();
        super.dispose();
    }
}
