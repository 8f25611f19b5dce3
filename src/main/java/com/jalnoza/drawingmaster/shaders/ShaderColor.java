/*
 * Draws sprites with a SpriteBatch whose fragment shader, read from shaders/<name>.frag with
 * shaders/default.vert, receives an RGB tint and an alpha. Callers store the color with setColor
 * and the public alpha field, and begin() pushes both to the shader, so changes apply from the
 * next begin(). If the program can't be read or compiled, the batch keeps its stock shader and no
 * uniform is ever sent.
 */
package com.jalnoza.drawingmaster.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.drawingmaster.LogUtils;

public class ShaderColor extends SpriteBatch {

    private ShaderProgram shader;

    private float r, g, b;
    /**
     * Read only in begin(); a float field starts at 0, so until it is set the shader receives
     * alpha 0.
     */
    public float alpha;

    private int u_color = -1;
    private int u_alpha = -1;

    public ShaderColor(String fShader) {
        shader = createShader(fShader);
        if (shader != null) {
            setShader(shader);
            u_color = shader.getUniformLocation("u_color");
            u_alpha = shader.getUniformLocation("u_alpha");
        }
    }

    public void setColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public void begin() {
        // super.begin() binds the program, which setUniformf needs, so the uniforms are written
        // after it.
        super.begin();
        if (shader != null) {
            shader.setUniformf(u_alpha, alpha);
            shader.setUniformf(u_color, r, g, b);
        }
    }

    @Override
    public void dispose() {
        // The custom program is released here, because SpriteBatch.dispose frees only the batch's
        // own shader.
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
            // If either file fails to read, its string stays null, so no program is built and the
            // log reports "shader == null".
            fragment = Gdx.files.internal("shaders/" + fShader + ".frag").readString();
        } catch (Exception e) {
        }

        // pedantic is a static flag shared by every ShaderProgram; false lets a uniform the shader
        // lacks be set without an exception.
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
