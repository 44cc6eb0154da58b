/*
 * Rendering contract implemented by DecalRenderer: queue decals and model objects, draw them in
 * shadow, opaque, secondary and blended passes, flush decals, and reset the queued objects.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.Decal;

public interface Renderer {
    void dispose();
    void add2(Decal decal);
    void addRenderable(ModelObject r);
    void addRenderables(Tank tank);
    void flush();
    void renderOpaque(Camera cam);
    void renderStencil();
    void renderBlendedGroups(Camera cam);
    void renderSecondary(Camera cam);
    void setDefaultBlend();
    void reset();
}
