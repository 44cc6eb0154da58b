/*
 * Loads a ShaderProgram for an asset name by reading name.vert and name.frag through the loader's
 * resolver and putting preprocessor defines in front of them. The defines come from the
 * parameters, the graphics settings and the driver's extension list. load compiles once; only the
 * plastic-model-00-v300 shader is retried, with two alternate source pairs, before it fails. Any
 * other name fails on its first compile error, and the exception carries the program log.
 */
package com.vellelia.game7;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public final class ShaderLoader
extends SynchronousAssetLoader {
    @Override
    public final Object load(AssetManager assetManager, String fileName, FileHandle fileHandle, AssetLoaderParameters assetLoaderParameters) {
        ShaderParameters shaderParameters = (ShaderParameters)assetLoaderParameters;
        ShaderProgram shaderProgram = this.createProgram(fileName, shaderParameters);
        if (!shaderProgram.isCompiled()) {
            // The order is base name, then the _1 variant, then the _2 variant, and the exception
            // reports only the log of the _2 attempt.
            if (fileName.equals("shaders/plastic-model-00-v300")) {
                shaderProgram = this.createProgram("shaders/plastic-model-00-v300_1", shaderParameters);
                if (!shaderProgram.isCompiled()) {
                    shaderProgram = this.createProgram("shaders/plastic-model-00-v300_2", shaderParameters);
                    if (!shaderProgram.isCompiled()) {
                        throw new GdxRuntimeException("Couldn't compile shader[" + "shaders/plastic-model-00-v300" + "_2]: " + shaderProgram.getLog());
                    }
                }
            } else {
                throw new GdxRuntimeException("Couldn't compile shader[" + fileName + "]: " + shaderProgram.getLog());
            }
        }
        return shaderProgram;
    }

    private ShaderProgram createProgram(String fileName, ShaderParameters shaderParameters) {
        String versionHeader = "";
        // When parameters are given, only useShadowMap decides. With null parameters the shadow
        // define is added only when a GL ES 3 context exists, resolutionIndex is 1 and
        // textureIndexHigh is 2.
        String defines = (shaderParameters != null && shaderParameters.useShadowMap || shaderParameters == null && com.badlogic.gdx.Gdx.gl30 != null && GameSettings.resolutionIndex == 1 && GameSettings.textureIndexHigh == 2) ? "#define USE_SHADWOMAP\n" : "";
        // 7939 is GL_EXTENSIONS
        String extensions = com.badlogic.gdx.Gdx.gl20.glGetString(GL20.GL_EXTENSIONS);
        // A null extension string from the driver skips the depth-texture define.
        if (extensions != null && extensions.contains("OES_depth_texture")) {
            defines = defines + "#define HAS_DEPTH_TEXTURE_EXTENSION\n";
        }
        String vertexSource = this.resolve((fileName + ".vert")).readString();
        String fragmentSource = this.resolve((fileName + ".frag")).readString();
        // GLSL requires #version first, so it is moved in front of the defines. Prefixing "\r\n//"
        // turns the first line of both files into a comment.
        if (vertexSource.startsWith("#version 300 es")) {
            vertexSource = "\r\n//" + vertexSource;
            fragmentSource = "\r\n//" + fragmentSource;
            versionHeader = "#version 300 es\r\n";
        }
        return new ShaderProgram(versionHeader + defines + vertexSource, versionHeader + defines + fragmentSource);
    }

    @Override
    public final Array getDependencies(String fileName, FileHandle fileHandle, AssetLoaderParameters assetLoaderParameters) {
        return null;
    }

    public ShaderLoader(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver);
    }

    public static final class ShaderParameters
    extends AssetLoaderParameters<ShaderProgram> {
        public boolean useShadowMap = true;
    }

}
