/*
 * Collects model objects into three buckets, each grouped by texture, then shader, then mesh, and
 * draws them with as few texture, shader and mesh switches as that grouping allows. addRenderable
 * sends unselected objects to bucket 0 and selected ones to bucket 2. renderStencil draws bucket 0
 * into the shadow map with the light camera's matrix, while renderOpaque, renderSecondary and
 * renderBlendedGroups draw buckets 0, 1 and 2-and-up with the given camera. Each mesh keeps a
 * linked list built from a shared Node pool indexed by nodeCount; reset rewinds that pool and
 * empties every list but keeps the group structure. Decals go to a separate DecalBatch that flush
 * draws.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import java.util.Arrays;

public final class DecalRenderer implements Disposable, Renderer {

    // Inner Classes
    private final class Node {
        /**
         * Link to the next node in a mesh list; a pooled node keeps a stale link until insert or
         * reset overwrites it.
         */
        Node next = null;
        /**
         * Null marks an empty head; the render loops skip such nodes, and skip whole mesh groups
         * whose head is empty.
         */
        ModelObject renderable = null;
    }
    /**
     * Holds the queued renderables that share one mesh instance, matched by reference, as a linked
     * list of pooled nodes that always starts with a head node, which stays empty until the first
     * insert.
     */
    private final class MeshGroup implements Disposable {
        public InstancedMesh mesh = null;
        Node head = null;
        /**
         * Takes one node from the pool as an empty head but does not store r, so callers follow
         * with insert(r); because the class is inner, nodePool and nodeCount are the renderer's
         * fields, shared by every group.
         */
        MeshGroup(ModelObject r) {
            mesh = r.mesh;
            if(nodeCount >= nodePool.length) {
                // Arrays.copyOf keeps the existing nodes and pads with nulls, so the loop fills
                // only the new tail slots from nodeCount onward.
                nodePool = Arrays.copyOf(nodePool, nodePool.length + 50);
                for(int i = nodeCount; i < nodePool.length; i++) {
                    nodePool[i] = new Node();
                }
            }
            head = nodePool[nodeCount++];
            head.next = null;
            head.renderable = null;
        }
        // keeps the list ordered by ascending spareAngle
        final void insert(ModelObject r) {
            // A growth step of 50 always covers the single node needed here, so this loop body
            // runs at most once per call.
            while(nodeCount >= nodePool.length) {
                nodePool = Arrays.copyOf(nodePool, nodePool.length + 50);
                for(int i = nodeCount; i < nodePool.length; i++) {
                    nodePool[i] = new Node();
                }
            }
            Node front = head;
            Node testNode;
            Node last = null;
            // A node is taken before the walk; when the head is still empty, r goes into the head
            // instead and this node stays unlinked, though nodeCount still counts it.
            testNode = nodePool[nodeCount++];
            testNode.renderable = r;
            Node nextNode;
            // Walks from head with last as the predecessor, and places r before the first node
            // whose spareAngle is strictly larger, so equal angles keep their arrival order.
            // Example: for angles 1,3 and r at 2, last becomes 1 and front 3, giving 1,2,3; r at 5
            // reaches the tail and is appended.
            while(front != null) {
                if(front.renderable != null) {
                    if(front.renderable.spareAngle > r.spareAngle) {
                        if(last != null) {
                            last.next = testNode;
                        }
                        else {
                            // r's angle is below the head's, so r becomes the new head.
                            head = testNode;
                        }
                        testNode.next = front;
                        return;
                    }
                    if(front.next != null) {
                        nextNode = front;
                        last = front;
                        front = nextNode.next;
                    }
                    else {
                        front.next = testNode;
                        testNode.next = null;
                        return;
                    }
                }
                else {
                    // Only the head can be empty, because every linked node is given a renderable,
                    // so this fills the first slot of a fresh list.
                    front.renderable = r;
                    return;
                }
            }
        }
        /**
         * Drops references only; the mesh is not disposed and the nodes remain in the shared pool.
         */
        @Override public final void dispose() {
            mesh = null;
            this.head = null;
        }
    }
    /**
     * Groups mesh lists under one shader program; count totals effectCount over the dirty
     * renderables added, and a positive count makes renderGroup open the effect batch around this
     * group.
     */
    private final class ShaderGroup implements Disposable {
        public ShaderProgram shader = null;
        int count = 0;
        Array<MeshGroup> meshGroups = new Array<>();
        ShaderGroup(ModelObject renderable) {
            shader = renderable.shader;
        }
        /**
         * Inserts into the mesh group whose mesh is the same instance as r.mesh, or creates one
         * with an empty head and inserts r there; setting i past size stops the search at the
         * first match.
         */
        final void add3(ModelObject r) {
            MeshGroup meshGroup;
            boolean added = false;
            for (int i = 0; i < meshGroups.size; i++) {
                meshGroup = meshGroups.get(i);
                if(meshGroup.mesh == r.mesh) {
                    added = true;
                    meshGroup.insert(r);
                    i = meshGroups.size + 1;
                }
            }
            if(!added) {
                meshGroup = new MeshGroup(r);
                meshGroup.insert(r);
                meshGroups.add(meshGroup);
            }
        }
        /**
         * Zeroes the effect total and drops each mesh group's references, but keeps the meshGroups
         * array itself.
         */
        @Override public final void dispose() {
            count = 0;
            for(int i = 0; i < meshGroups.size; i++) {
                meshGroups.get(i).dispose();
            }
        }
    }
    /**
     * Groups shader groups under one diffuse texture, matched by reference; renderables with a
     * null texture share a group of their own.
     */
    private final class TextureGroup implements Disposable {
        public Texture texture = null;
        Array<ShaderGroup> shaderGroups = new Array<>();
        TextureGroup(ModelObject renderable) {
            texture = renderable.diffuseTexture;
        }
        final void add4(ModelObject r) {
            // Only dirty renderables add to the effect total: a dirty object with effectCount 3
            // adds 3, and a clean one adds 0 whatever its effectCount.
            int effectIncrement = r.dirtyFlag ? r.effectCount : 0;
            int i = 0;
            ShaderGroup shaderGroup;
            boolean added = false;
            while(i < shaderGroups.size) {
                shaderGroup = shaderGroups.get(i);
                if(shaderGroup.shader == r.shader) {
                    added = true;
                    shaderGroup.add3(r);
                    shaderGroup.count += effectIncrement;
                    // i becomes size + 1, and the ++i below makes it size + 2, which ends the loop
                    // after the first match.
                    i = shaderGroups.size + 1;
                }
                ++i;
            }
            if(!added) {
                shaderGroup = new ShaderGroup(r);
                shaderGroup.add3(r);
                shaderGroup.count += effectIncrement;
                shaderGroups.add(shaderGroup);
            }
        }
        @Override public final void dispose() {
            for(int i = 0; i < shaderGroups.size; i++) {
                shaderGroups.get(i).dispose();
            }
        }
    }
    /**
     * Blend settings for one bucket index; -1 factors mean none has been chosen, and renderGroup
     * enables blending only when enabled is set and srcFactor is not -1.
     */
    private final class BlendState {
        boolean enabled = false;
        int srcFactor = -1;
        int dstFactor = -1;
        final BlendState setFactors(int v1, int v2) {
            srcFactor = v1;
            dstFactor = v2;
            return this;
        }
    }

    /**
     * Created on first need in renderStencil or renderGroup and kept for later frames; it receives
     * dirty renderables in place of the direct draw paths.
     */
    private MeshBatch effectPool;

    /**
     * Three buckets at indices 0, 1 and 2, each a list of texture groups; index 0 is filled from
     * unselected objects and index 2 from selected ones.
     */
    private Array<Array<TextureGroup>> groups = new Array<>(3);
    /**
     * Paired with groups by index; only the state at index 2 is enabled.
     */
    private Array<BlendState> blendStates = new Array<>(3);
    /**
     * Index of the next free pool node; each node taken advances it, and reset rewinds it to 0.
     */
    private int nodeCount = 0;
    /**
     * Starts with one node and grows by 50 at a time; nodes are reused across resets and dropped
     * only by dispose.
     */
    private Node[] nodePool = null;
    private DecalBatch decalBatch = null;
    /**
     * Scratch buffer for packed per-instance floats; it is cleared after each instanced draw, so
     * each batch packs from offset 0.
     */
    private FloatArray instanceBuffer = new FloatArray();

    /**
     * Disposes every group, empties the buckets and disposes the decal batch; afterwards
     * decalBatch and nodePool are null, so the instance is not usable for further adds or decals.
     */
    @Override
    public final void dispose() {
        TextureGroup textureGroup;
        for (int i = 0; i < groups.size; ++i) {
            for (int j = 0; j < groups.get(i).size; ++j) {
                textureGroup = groups.get(i).get(j);
                textureGroup.dispose();
            }
            groups.get(i).clear();
        }
        nodeCount = 0;
        nodePool = null;
        decalBatch.dispose();
        decalBatch = null;
    }

    /**
     * Builds the three buckets and their blend states; bucket 2 starts with GL_SRC_COLOR, GL_ONE
     * factors, which setDefaultBlend replaces. CameraGroupStrategy makes the decal batch group and
     * sort decals against Game2.worldCamera.
     */
    DecalRenderer() {
        groups.add(new Array<TextureGroup>());
        groups.add(new Array<TextureGroup>());
        groups.add(new Array<TextureGroup>());
        // One-node pool; MeshGroup and insert grow it on demand.
        nodePool = new Node[1];
        for (int i = 0; i < nodePool.length; i++) {
            nodePool[i] = new Node();
        }
        decalBatch = null;
        decalBatch = new DecalBatch(new CameraGroupStrategy(Game2.worldCamera));
        blendStates.add(new BlendState());
        blendStates.add(new BlendState());
        blendStates.add(new BlendState());
        blendStates.get(2).enabled = true;
        blendStates.get(2).setFactors(GL20.GL_SRC_COLOR,GL20.GL_ONE);
    }

    /**
     * Switches bucket 2 to source alpha over one minus source alpha; nothing else in this class
     * changes these factors again.
     */
    @Override
    public final void setDefaultBlend() {
        blendStates.get(2).setFactors(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * The decal is drawn on the next flush.
     */
    @Override
    public final void add2(Decal decal) {
        this.decalBatch.add(decal);
    }

    /**
     * Adds each part that is non-null and enabled; null slots and disabled parts are skipped.
     */
    @Override
    public final void addRenderables(Tank t) {
        for(int i = 0; i < t.parts.length; i++) {
            if(t.parts[i] != null && t.parts[i].enabled) {
                addRenderable(t.parts[i]);
            }
        }
    }

    /**
     * Selected objects go to bucket 2, drawn by renderBlendedGroups with that bucket's blending;
     * all others go to bucket 0, which both renderOpaque and renderStencil draw.
     */
    @Override
    public final void addRenderable(ModelObject r) {
        if(!r.selected) {
            addToOpaqueGroup2(r);
        }
        else {
            addToTransparentGroup(r);
        }
    }

    /**
     * Finds the bucket-2 texture group whose texture is r's by reference, or appends a new one,
     * then files r beneath it by shader and mesh.
     */
    private void addToTransparentGroup(ModelObject r) {
        TextureGroup texGroup;
        boolean added = false;
        for (int j = 0; j < groups.get(2).size; j++) {
            texGroup = groups.get(2).get(j);
            if(texGroup.texture == r.diffuseTexture) {
                added = true;
                texGroup.add4(r);
                j = groups.get(2).size + 1;
            }
        }
        if(!added) {
            texGroup = new TextureGroup(r);
            texGroup.add4(r);
            groups.get(2).add(texGroup);
        }
    }

    /**
     * Same search as addToTransparentGroup, but in bucket 0.
     */
    private void addToOpaqueGroup2(ModelObject r) {
        TextureGroup texGroup;
        boolean added = false;
        for (int j = 0; j < groups.get(0).size; j++) {
            texGroup = groups.get(0).get(j);
            if(texGroup.texture == r.diffuseTexture) {
                added = true;
                texGroup.add4(r);
                j = groups.get(0).size + 1;
            }
        }
        if(!added) {
            texGroup = new TextureGroup(r);
            texGroup.add4(r);
            groups.get(0).add(texGroup);
        }
    }

    /**
     * Draws bucket 0 into Assets.shadowMapBuffer with the light camera's matrix, writing depth and
     * setting the stencil to 1 wherever a fragment passes the depth test. With GLES 3 available,
     * instanced meshes use shadowGenShaderV300 and the others use shadowGenShader; otherwise one
     * shader draws every mesh without instancing.
     */
    @Override
    public final void renderStencil() {
        TextureGroup textureGroup;
        ShaderGroup shaderGroup;
        ShaderProgram currentShader = null;
        MeshGroup meshGroup;
        InstancedMesh currentMesh = null;
        Node front;
        int instanceCount;
        int idx;

        if(Gdx.gl30 != null) {// gles 3.00 available
            Assets.shadowMapBuffer.begin();
            // Clears to white, and also clears the coverage buffer when the surface format uses
            // coverage sampling.
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(
                    GL20.GL_COLOR_BUFFER_BIT
                    | GL20.GL_DEPTH_BUFFER_BIT
                    | GL30.GL_STENCIL_BUFFER_BIT
                    | (Gdx.graphics.getBufferFormat().coverageSampling ? GL30.GL_COVERAGE_BUFFER_BIT_NV : 0)
            );
            // Front faces are culled, so depth comes from back-facing geometry; face culling stays
            // enabled in this mode after the method returns, since only depth and stencil tests
            // are disabled at the end.
            Gdx.gl.glEnable(GL30.GL_CULL_FACE);
            Gdx.gl.glCullFace(GL30.GL_FRONT);
            Gdx.gl.glEnable(GL30.GL_DEPTH_TEST);
            Gdx.gl.glDepthFunc(GL30.GL_LESS);
            Gdx.gl.glDepthMask(true);
            Gdx.gl.glEnable(GL30.GL_STENCIL_TEST);
            Gdx.gl.glStencilFunc(GL30.GL_ALWAYS, 1, 0xFF);
            Gdx.gl.glStencilOp(GL30.GL_KEEP, GL30.GL_KEEP, GL30.GL_REPLACE);
            // currentShader carries over across texture, shader and mesh groups and is switched
            // only when a mesh's instanced flag calls for the other shadow shader.
            for (int i = 0; i < groups.get(0).size; i++) {
                textureGroup = groups.get(0).get(i);

                for (int j = 0; j < textureGroup.shaderGroups.size; j++) {
                    shaderGroup = textureGroup.shaderGroups.get(j);

                    for (int k = 0; k < shaderGroup.meshGroups.size; k++) {
                        meshGroup = shaderGroup.meshGroups.get(k);
                        if (meshGroup.head.renderable != null) {
                            if (!meshGroup.mesh.instanced) {
                                // Non-instanced meshes get u_vpMatrix once, when shadowGenShader
                                // is begun; instanced draws set it again before each draw below.
                                if (currentShader != null) {
                                    if (currentShader != Assets.shadowGenShader) {
                                        currentShader.end();
                                        currentShader = Assets.shadowGenShader;
                                        currentShader.begin();
                                        currentShader.setUniformMatrix("u_vpMatrix", Assets.lightCamera.combined);
                                    }
                                }
                                else {
                                    currentShader = Assets.shadowGenShader;
                                    currentShader.begin();
                                    currentShader.setUniformMatrix("u_vpMatrix", Assets.lightCamera.combined);
                                }
                            }
                            else {
                                if (currentShader != null) {
                                    if (currentShader != Assets.shadowGenShaderV300) {
                                        currentShader.end();
                                        currentShader = Assets.shadowGenShaderV300;
                                        currentShader.begin();
                                    }
                                }
                                else {
                                    currentShader = Assets.shadowGenShaderV300;
                                    currentShader.begin();
                                }
                            }

                            // Non-instanced meshes are bound once here; instanced meshes are bound
                            // only when a batch of instance data is submitted.
                            if (currentMesh != meshGroup.mesh) {
                                currentMesh = meshGroup.mesh;
                                if (!currentMesh.instanced) {
                                    currentMesh.bind(currentShader);
                                }
                            }
                            front = meshGroup.head;
                            instanceCount = 0;
                            idx = 0;
                            // Only renderables with non-null, visible renderSettings take part;
                            // dirty ones go to the effect batch instead of being drawn in this
                            // pass.
                            while (front != null) {
                                if (front.renderable != null) {
                                    if (front.renderable.renderSettings != null && front.renderable.renderSettings.visible) {
                                        if (!front.renderable.dirtyFlag) {
                                            if (currentMesh.instanced) {
                                                // Instances are packed until the mesh's
                                                // instanceCount capacity is reached; then the batch
                                                // is drawn and a new one starts with the current
                                                // renderable. Example: capacity 4 and 10 visible
                                                // clean renderables give draws of 4 and 4 here and 2
                                                // after the loop.
                                                if (instanceCount < currentMesh.instanceCount) {
                                                    instanceCount++;
                                                    idx = front.renderable.packShadowData(instanceBuffer, idx);
                                                }
                                                else {
                                                    currentMesh.setInstanceData(instanceBuffer.items, 0, instanceBuffer.size);
                                                    currentMesh.bind(currentShader);
                                                    currentShader.setUniformMatrix("u_vpMatrix", Assets.lightCamera.combined);
                                                    currentMesh.render(currentShader, GL30.GL_TRIANGLES);
                                                    currentMesh.unbind(currentShader);
                                                    instanceBuffer.clear();
                                                    // Packing restarts at offset 0 because the buffer
                                                    // was just cleared.
                                                    idx = front.renderable.packShadowData(instanceBuffer, 0);
                                                    instanceCount = 1;
                                                }
                                            }
                                            else {
                                                // Non-instanced renderables with BakedModel settings
                                                // are left out of the shadow pass.
                                                if(!(front.renderable.renderSettings instanceof BakedModel)) {
                                                    front.renderable.renderTransformed();
                                                }
                                            }
                                        } else {
                                            if(this.effectPool == null) {
                                                this.effectPool = new MeshBatch(new MeshBatch.ExactMeshPool());
                                            }
                                            this.effectPool.submit(front.renderable);
                                        }
                                    }
                                }
                                front = front.next;
                            }

                            // If nothing was packed, currentMesh is cleared so the unbind below is
                            // skipped for a mesh that was never bound.
                            if (currentMesh.instanced) {
                                if (instanceBuffer.size > 0) {
                                    currentMesh.setInstanceData(instanceBuffer.items, 0, instanceBuffer.size);
                                    currentMesh.bind(currentShader);
                                    currentShader.setUniformMatrix("u_vpMatrix", Assets.lightCamera.combined);
                                    currentMesh.render(currentShader, GL30.GL_TRIANGLES);

                                } else {
                                    currentMesh = null;
                                }
                                instanceBuffer.clear();
                            }

                            // Unbinding here and nulling currentMesh makes the next mesh group
                            // bind again, even when it uses the same mesh.
                            if (currentMesh != null) {
                                currentMesh.unbind(currentShader);
                                currentMesh = null;
                            }
                        }
                    }
                }
            }

            // Null only when no non-empty mesh group was found.
            if (currentShader != null) {
                currentShader.end();
            }

            Assets.shadowMapBuffer.end();
            Gdx.gl.glDisable(GL30.GL_DEPTH_TEST);
            Gdx.gl.glDisable(GL30.GL_STENCIL_TEST);
        }
        else {
            // Without GLES 3 the buffer setup is the same, but one shadowGenShader draws every
            // visible renderable through renderTransformed, with no instancing, no BakedModel skip
            // and no effect batch.
            Assets.shadowMapBuffer.begin();
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(
                    GL20.GL_COLOR_BUFFER_BIT
                    | GL20.GL_DEPTH_BUFFER_BIT
                    | GL30.GL_STENCIL_BUFFER_BIT
                    | (Gdx.graphics.getBufferFormat().coverageSampling ? GL30.GL_COVERAGE_BUFFER_BIT_NV : 0)
            );
            Gdx.gl.glEnable(GL30.GL_CULL_FACE);
            Gdx.gl.glCullFace(GL30.GL_FRONT);
            Gdx.gl.glEnable(GL30.GL_DEPTH_TEST);
            Gdx.gl.glDepthFunc(GL30.GL_LESS);
            Gdx.gl.glDepthMask(true);
            Gdx.gl.glEnable(GL30.GL_STENCIL_TEST);
            Gdx.gl.glStencilFunc(GL30.GL_ALWAYS, 1, 0xFF);
            Gdx.gl.glStencilOp(GL30.GL_KEEP, GL30.GL_KEEP, GL30.GL_REPLACE);

            Assets.shadowGenShader.begin();
            Assets.shadowGenShader.setUniformMatrix("u_vpMatrix", Assets.lightCamera.combined);

            for (int i = 0; i < groups.get(0).size; i++) {
                textureGroup = groups.get(0).get(i);
                for (int j = 0; j < textureGroup.shaderGroups.size; j++) {
                    shaderGroup = textureGroup.shaderGroups.get(j);
                    for (int k = 0; k < shaderGroup.meshGroups.size; k++) {
                        meshGroup = shaderGroup.meshGroups.get(k);
                        meshGroup.mesh.bind(Assets.shadowGenShader);
                        front = meshGroup.head;
                        while (front != null) {
                            if (front.renderable != null) {
                                if (front.renderable.renderSettings != null && front.renderable.renderSettings.visible) {
                                    front.renderable.renderTransformed();
                                }
                            }
                            front = front.next;
                        }
                        meshGroup.mesh.unbind(Assets.shadowGenShader);
                    }
                }
            }

            Assets.shadowGenShader.end();

            Assets.shadowMapBuffer.end();
            Gdx.gl.glDisable(GL30.GL_DEPTH_TEST);
            Gdx.gl.glDisable(GL30.GL_STENCIL_TEST);
        }
    }

    /**
     * Draws one bucket with the given camera, switching texture, shader and mesh only when they
     * change. Clean renderables are drawn directly, or in batches of packed instance data for
     * instanced meshes, and dirty ones go to the effect batch, which opens before and closes after
     * each shader group whose count is positive.
     */
    private void renderGroup(Camera cam, int index) {
        int groupSize;
        TextureGroup textureGroup;
        ShaderGroup shaderGroup;
        MeshGroup meshGroup;
        int instanceCount;
        int idx;
        int i,j,k;
        Node front;
        Texture currentTexture = null;
        ModelObject lastRenderedObject = null;
        InstancedMesh currentMesh = null;
        ShaderProgram currentShader = null;

        groupSize = groups.get(index).size;

        // Blending is enabled only for a non-empty bucket whose state allows it, and this method
        // does not disable it again.
        if(groupSize > 0) {
            BlendState state = blendStates.get(index);
            if(state.enabled && state.srcFactor != -1) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(state.srcFactor, state.dstFactor);
            }
        }

        for (i = 0; i < groupSize; i++) {
            textureGroup = groups.get(index).get(i);
            for (j = 0; j < textureGroup.shaderGroups.size; j++) {
                shaderGroup = textureGroup.shaderGroups.get(j);
                // Begun only when dirty renderables added effects to this shader group; the
                // matching end2 follows after the group's meshes.
                if(shaderGroup.count > 0) {
                    if(this.effectPool == null) {
                        this.effectPool = new MeshBatch(new MeshBatch.ExactMeshPool());
                    }
                    this.effectPool.begin2();
                }
                for (k = 0; k < shaderGroup.meshGroups.size; k++) {
                    meshGroup = shaderGroup.meshGroups.get(k);

                    if(meshGroup.head.renderable != null) {

                        // Texture unit 0 is rebound only when the texture changes; a null texture
                        // binds nothing, leaving the previous binding in place.
                        if(currentTexture != textureGroup.texture) {
                            currentTexture = textureGroup.texture;
                            if(currentTexture != null) {
                                Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
                                currentTexture.bind();
                            }
                        }

                        // currentShader is ended and nulled after every shader group, so each
                        // shader group begins its shader again at its first non-empty mesh group
                        // and sets u_texture to unit 0 if the shader has that uniform.
                        if(currentShader != shaderGroup.shader) {
                            currentShader = shaderGroup.shader;
                            currentShader.begin();
                            if (currentShader.getUniformLocation("u_texture") != -1 && currentTexture != null) {
                                Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
                                currentShader.setUniformi("u_texture", 0);
                            }
                        }

                        if(currentMesh != meshGroup.mesh) {
                            currentMesh = meshGroup.mesh;
                            // instanced meshes are bound when their instance data is submitted
                            if(!currentMesh.instanced) {
                                currentMesh.bind(currentShader);
                            }
                        }

                        front = meshGroup.head;
                        instanceCount = 0;
                        idx = 0;
                        while(front != null) {
                            if(front.renderable != null) {
                                if (!front.renderable.dirtyFlag) {
                                    if (currentMesh.instanced) {
                                        // Same capacity batching as in renderStencil, but the draw
                                        // goes through lastRenderedObject.renderWithShader, which
                                        // at that point is the last renderable packed into the
                                        // full batch.
                                        if (instanceCount < currentMesh.instanceCount) {
                                            instanceCount++;
                                            idx = front.renderable.packInstanceData(instanceBuffer, cam, idx);
                                            lastRenderedObject = front.renderable;
                                        } else {
                                            currentMesh.setInstanceData(instanceBuffer.items, 0, instanceBuffer.size);
                                            currentMesh.bind(currentShader);
                                            lastRenderedObject.renderWithShader(cam);
                                            currentMesh.unbind(currentShader);
                                            instanceBuffer.clear();
                                            idx = front.renderable.packInstanceData(instanceBuffer, cam, 0);
                                            instanceCount = 1;
                                        }
                                    }
                                    else {
                                        // Renderables with BakedModel settings pass false for the
                                        // first two lighting flags; all others pass true for all
                                        // three.
                                        if(!(front.renderable.renderSettings instanceof BakedModel)) {
                                            front.renderable.renderWithLighting(cam, true, true, true);
                                        }
                                        else {
                                            front.renderable.renderWithLighting(cam, false, false, true);
                                        }
                                    }
                                } else {
                                    // Submitted to the effect batch begun above, and recorded as
                                    // lastRenderedObject, which end2 later receives.
                                    this.effectPool.submit(front.renderable);
                                    lastRenderedObject = front.renderable;
                                }
                            }
                            front = front.next;
                        }

                        // Draws the remaining packed instances once the list ends, with the last
                        // renderable seen as the source of the draw call.
                        if(currentMesh.instanced) {
                            currentMesh.setInstanceData(instanceBuffer.items, 0, instanceBuffer.size);
                            currentMesh.bind(currentShader);
                            lastRenderedObject.renderWithShader(cam);
                            instanceBuffer.clear();
                        }

                        if(currentMesh != null) {
                            currentMesh.unbind(currentShader);
                            currentMesh = null;
                        }
                    }
                }
                // end2 runs before currentShader.end(), so the effect batch finishes while the
                // group's shader is still begun.
                if(shaderGroup.count > 0) {
                    this.effectPool.end2(currentShader, lastRenderedObject, cam);
                    lastRenderedObject = null;
                }
                if(currentShader != null) {
                    currentShader.end();
                    currentShader = null;
                }
            }
        }
    }

    /**
     * Draws bucket 0, the unselected objects.
     */
    @Override
    public final void renderOpaque(Camera cam) {
        renderGroup(cam, 0);
    }

    /**
     * Draws every bucket from index 2 upward; with the three buckets the constructor creates, that
     * is bucket 2 alone.
     */
    @Override
    public final void renderBlendedGroups(Camera cam) {
        for (int i = 2; i < groups.size; i++) {
            renderGroup(cam, i);
        }
    }

    /**
     * Draws bucket 1; its blend state is never enabled, so no blending is switched on for it.
     */
    @Override
    public final void renderSecondary(Camera cam) {
        renderGroup(cam, 1);
    }

    /**
     * Depth testing is turned off before the decal batch draws, so decals are not tested against
     * depth written by earlier passes.
     */
    @Override
    public final void flush() {
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        this.decalBatch.flush();
    }

    /**
     * Empties every mesh list while keeping the texture, shader and mesh groups: nodeCount returns
     * to 0, each mesh group takes the next pool node as a fresh empty head, and each effect count
     * is zeroed. The pool has enough nodes for this, since each existing mesh group took one when
     * it was created and the pool only grows.
     */
    @Override
    public final void reset() {
        TextureGroup textureGroup;
        ShaderGroup shaderGroup;
        MeshGroup meshGroup;
        nodeCount = 0;
        for (int i = 0; i < groups.size; i++) {
            for (int j = 0; j < groups.get(i).size; j++) {
                textureGroup = groups.get(i).get(j);
                for (int k = 0; k < textureGroup.shaderGroups.size; k++) {
                    shaderGroup = textureGroup.shaderGroups.get(k);
                    shaderGroup.count = 0;
                    for (int l = 0; l < shaderGroup.meshGroups.size; l++) {
                        meshGroup = shaderGroup.meshGroups.get(l);
                        meshGroup.head = nodePool[nodeCount++];
                        meshGroup.head.next = null;
                        meshGroup.head.renderable = null;
                    }
                }
            }
        }
    }
}
