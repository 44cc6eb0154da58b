/*
 * Synchronous asset loader that picks a model parser from the last dot-separated part of the file
 * name. Wavefront obj text goes to ModelReader.loadObj along with the loader parameters. g3dj and
 * g3db go to ModelReader.loadJson with a JSON or binary UBJSON reader. It declares no
 * dependencies, so the AssetManager loads each model on its own.
 */
package com.vellelia.game7;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.UBJsonReader;

public final class ModelLoader
extends SynchronousAssetLoader {
    @Override
    public final Object load(AssetManager assetManager, String fileName, FileHandle fileHandle, AssetLoaderParameters assetLoaderParameters) {
        ModelParameters modelParameters = (ModelParameters)assetLoaderParameters;
        String[] parts = fileName.split("\\.");
        // The match ignores case, so "Tank.OBJ" takes the obj path. A name with no dot yields the
        // whole name, which matches no extension, so load returns null.
        String extension = parts[parts.length - 1];
        if (extension.equalsIgnoreCase("obj")) {
            return ModelReader.loadObj(fileHandle.read(), modelParameters);
        }
        if (extension.equalsIgnoreCase("g3dj")) {
            return ModelReader.loadJson(new JsonReader(), fileHandle);
        }
        if (extension.equalsIgnoreCase("g3db")) {
            return ModelReader.loadJson(new UBJsonReader(), fileHandle);
        }
        return null;
    }

    @Override
    public final Array getDependencies(String fileName, FileHandle fileHandle, AssetLoaderParameters assetLoaderParameters) {
        return null;
    }

    public ModelLoader(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver);
    }

    public static final class ModelParameters
    extends AssetLoaderParameters<InstancedMesh> {
        public boolean useTangents = true;
        public boolean useNormals = true;
        public boolean useUv = true;
        public int colorMode = 0;
    }

}
