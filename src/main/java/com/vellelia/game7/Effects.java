/*
 * Keeps one static map from names to vertex caches, shared by every caller: create registers a new
 * empty CachedVertices under a name, replacing any earlier entry with that name; get and contains
 * look entries up, and clear empties the map.
 */
package com.vellelia.game7;

import java.util.HashMap;

public final class Effects {
    public static final class CachedVertices {
        float[] vertices;
        int vertexCount;
        int vertexStride;
    }

    private static HashMap<String, CachedVertices> meshes = new HashMap<>();

    public static boolean contains(String name) {
        return meshes.containsKey(name);
    }

    public static CachedVertices get(String name) {
        return meshes.get(name);
    }

    public static CachedVertices create(String name) {
        CachedVertices vertices = new CachedVertices();
        meshes.put(name, vertices);
        return vertices;
    }

    public static void clear() {
        meshes.clear();
    }
}
