/*
 * Draws sprites through a shader that samples a second texture, the mask, on texture unit 1
 * alongside the sprite texture on unit 0. The program comes from shaders/default.vert and the
 * named fragment file; if it can't be read or compiled, the batch keeps its stock shader and
 * setMask does nothing. setMask points the u_mask sampler at unit 1 and binds the mask there.
 */
package com.jalnoza.drawingmaster.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.drawingmaster.LogUtils;

public class ShaderDrawBrush extends SpriteBatch {
    /**
     * Unit reserved for the mask; unit 0 stays free for the sprite texture the batch binds.
     */
    private final int INDEX_MASK = 1;

    private ShaderProgram shader;
    private int u_mask = -1;

    public ShaderDrawBrush(String fShader) {
        shader = createShader(fShader);
        if (shader != null) {
            setShader(shader);
            u_mask = shader.getUniformLocation("u_mask");
        }
    }

    public void setMask(Texture mask) {
        if (shader != null) {
            // The program is bound just for this write, because setMask may run outside
            // begin()/end(), when it isn't bound.
            shader.begin();
            shader.setUniformi(u_mask, INDEX_MASK);
            shader.end();

            mask.bind(INDEX_MASK);
            // bind(1) leaves unit 1 active; switching back to unit 0 keeps the batch's sprite
            // binds from replacing the mask.
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        }
    }

    @Override
    public void begin() {
        super.begin();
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
