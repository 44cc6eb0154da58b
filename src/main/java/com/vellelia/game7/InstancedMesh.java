/*
 * Extends the libGDX Mesh so callers can see whether instanced rendering is on and how many
 * instances it was sized for. Enabling or disabling instancing records that state and then passes
 * the call on to Mesh.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;

public class InstancedMesh
extends Mesh {
    boolean instanced = false;
    int instanceCount = 0;
    int usedInstances = 0;

    @Override
    public Mesh enableInstancedRendering(boolean isStatic, int maxInstances, VertexAttribute ... attributes) {
        this.instanced = true;
        this.instanceCount = maxInstances;
        return super.enableInstancedRendering(isStatic, maxInstances, attributes);
    }

    @Override
    public Mesh disableInstancedRendering() {
        this.instanced = false;
        return super.disableInstancedRendering();
    }

    public InstancedMesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttributes attributes) {
        super(isStatic, maxVertices, maxIndices, attributes);
    }

    /**
     * Builds a static mesh with zero index capacity.
     */
    public InstancedMesh(int maxVertices, VertexAttribute ... attributes) {
        super(true, maxVertices, 0, attributes);
    }
}
