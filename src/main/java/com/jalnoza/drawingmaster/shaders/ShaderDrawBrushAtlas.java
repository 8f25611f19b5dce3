/*
 * Draws sprites through a shader that combines a mask texture on unit 1 with an atlas region,
 * passing pixel sizes and positions of both. setMask binds the mask and sends its size and a
 * position; setRegion sends the atlas size, the region's origin and size inside it, and a
 * position; the public alpha field reaches the shader at each begin(). Values stay in the program
 * until set again. Without a compiled program every setter does nothing and the stock shader
 * draws.
 */
package com.jalnoza.drawingmaster.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.drawingmaster.LogUtils;

public class ShaderDrawBrushAtlas extends SpriteBatch {
    /**
     * Mask texture unit; the sprite texture keeps unit 0.
     */
    private final int INDEX_MASK = 1;

    private ShaderProgram shader;
    private int u_mask = -1;

    /**
     * Read only in begin(); it starts at 0, so until set the shader receives alpha 0.
     */
    public float alpha;
    private int u_sizeMask = -1;
    private int u_sizeRegion = -1;
    private int u_posMask = -1;
    private int u_posRegion = -1;
    private int u_sizeAtlas = -1;
    private int u_posAtlasRegion = -1;
    private int u_alpha = -1;


    public ShaderDrawBrushAtlas(String fShader) {
        shader = createShader(fShader);
        if (shader != null) {
            setShader(shader);
            u_mask = shader.getUniformLocation("u_mask");
            u_sizeMask = shader.getUniformLocation("u_sizeMask");
            u_sizeRegion = shader.getUniformLocation("u_sizeRegion");
            u_posMask = shader.getUniformLocation("u_posMask");
            u_posRegion = shader.getUniformLocation("u_posRegion");

            u_sizeAtlas = shader.getUniformLocation("u_sizeAtlas");
            u_posAtlasRegion = shader.getUniformLocation("u_posAtlasRegion");
            u_alpha = shader.getUniformLocation("u_alpha");
        }
    }

    public void setMask(Texture mask, float x, float y) {
        if (shader != null) {
            shader.begin();
            shader.setUniformi(u_mask, INDEX_MASK);
            // Sizes are in pixels: a 256x128 mask sends u_sizeMask (256, 128), and x, y go to
            // u_posMask as given.
            shader.setUniformf(u_sizeMask, mask.getWidth(), mask.getHeight());
            shader.setUniformf(u_posMask, x, y);
            shader.end();

            mask.bind(INDEX_MASK);
            // Making unit 0 active again stops later sprite binds from replacing the mask on unit
            // 1.
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        }
    }

    public void setRegion(TextureRegion region, float x, float y) {
        if (shader != null) {
            shader.begin();

            // For a 128x128 region at (64, 32) in a 1024x512 atlas, the shader gets u_sizeAtlas
            // (1024, 512), u_posAtlasRegion (64, 32), u_sizeRegion (128, 128) and u_posRegion (x,
            // y).
            shader.setUniformf(u_sizeAtlas, region.getTexture().getWidth(), region.getTexture().getHeight());
            shader.setUniformf(u_posAtlasRegion, region.getRegionX(), region.getRegionY());
            shader.setUniformf(u_sizeRegion, region.getRegionWidth(), region.getRegionHeight());
            shader.setUniformf(u_posRegion, x, y);
            shader.end();
        }
    }

    @Override
    public void begin() {
        super.begin();
        if (shader != null) {
            shader.setUniformf(u_alpha, alpha);
        }
    }

    @Override
    public void dispose() {
        if (shader != null)
            shader.dispose();
        super.dispose();
    }

    public ShaderProgram createShader(String fShader) {
        return createShader("default", fShader);
    }

    public ShaderProgram createShader(String vShader, String fShader) {
        String vertex = null;
        String fragment = null;
        try {
            vertex = Gdx.files.internal("shaders/" + vShader + ".vert").readString();
            fragment = Gdx.files.internal("shaders/" + fShader + ".frag").readString();
        } catch (Exception e) {
        }

        ShaderProgram.pedantic = false;
        ShaderProgram shader = null;
        if (vertex != null && fragment != null)
            shader = new ShaderProgram(vertex, fragment);
        if (shader != null && shader.isCompiled()) {
            return shader;
        } else {
            LogUtils.printLog("SHADER :: + " + vShader + " :: " + fShader + " :: " + (shader == null ? "shader == null" : shader.getLog()));
            if (shader != null)
                shader.dispose();
            return null;
        }
    }
}
