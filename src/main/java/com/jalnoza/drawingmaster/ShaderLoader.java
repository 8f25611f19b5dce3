/*
 * Loads a ShaderProgram asset for the AssetManager from two internal files named after the asset,
 * its name plus .vert and its name plus .frag. The manager calls loadAsync first, off the
 * rendering thread, to read the sources into fields, and then calls loadSync on the rendering
 * thread to compile them. The fields carry the text between the two steps, so one loader instance
 * handles one shader at a time.
 */
package com.jalnoza.drawingmaster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class ShaderLoader extends AsynchronousAssetLoader<ShaderProgram, ShaderLoader.ShaderParameter> {
    ShaderProgram shader;
    String vertexShader;
    String fragmentShader;

    public ShaderLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, ShaderParameter parameter) {
        // The resolved file handle is not used; paths come straight from fileName, e.g.
        // shaders/blur gives shaders/blur.vert and shaders/blur.frag.
        FileHandle vertFile = Gdx.files.internal(fileName + ".vert");
        FileHandle fragFile = Gdx.files.internal(fileName + ".frag");
        if (vertFile.exists() && fragFile.exists()) {
            vertexShader = vertFile.readString();
            fragmentShader = fragFile.readString();
        } else {
            // No sources left from an earlier asset: the ShaderProgram then refuses the null ones.
            vertexShader = null;
            fragmentShader = null;
        }
    }

    @Override
    public ShaderProgram loadSync (AssetManager manager, String fileName, FileHandle file, ShaderParameter parameter) {
        // Non-pedantic mode keeps the program from throwing when code sets a uniform that the
        // compiled shader does not use.
        ShaderProgram.pedantic = false;
        shader = new ShaderProgram(vertexShader, fragmentShader);
        // A failed compile is released and reported with its log through the AssetManager.
        if (!shader.isCompiled()) {
            shader.dispose();
            throw new GdxRuntimeException("Shader " + fileName + " failed to compile: " + shader.getLog());
        }
        return shader;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, ShaderParameter parameter) {
        // Null tells the manager this asset needs nothing else loaded first.
        return null;
    }

    static public class ShaderParameter extends AssetLoaderParameters<ShaderProgram> {
    }
}
