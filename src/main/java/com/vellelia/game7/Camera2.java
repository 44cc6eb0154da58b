package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * The sky around the battle camera: a box centred on the camera, drawn after the terrain at the
 * far plane with Assets.skyboxShader (a_position, u_mvpMatrix, u_color). Its colour is the
 * world's fog colour, lightened for the sky, so the horizon meets the fogged terrain.
 */
public final class Camera2 {
    /**
     * The eight corners of a cube of half-size 1, as x, y, z triples; the transform scales them.
     */
    private static final float[] CORNERS = {-1, -1, -1, 1, -1, -1, 1, 1, -1, -1, 1, -1, -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1};
    /**
     * Twelve triangles, two per face, as indices into CORNERS.
     */
    private static final short[] FACES = {0, 1, 2, 2, 3, 0, 4, 6, 5, 6, 4, 7, 0, 3, 7, 7, 4, 0,
            1, 5, 6, 6, 2, 1, 3, 2, 6, 6, 7, 3, 0, 4, 5, 5, 1, 0};

    private final Matrix4 transform = new Matrix4();
    private Mesh box;
    private int terrainKind;
    /** The heightmap the battle was built on (BattleDirector.heightmapIndex). */
    final int heightmapIndex;

    public Camera2(int terrainKind, int heightmapIndex) {
        this.terrainKind = terrainKind;
        this.heightmapIndex = heightmapIndex;
    }

    public void setTerrainType(int terrainKind) {
        this.terrainKind = terrainKind;
    }

    public void render(PerspectiveCamera camera) {
        ShaderProgram shader = Assets.skyboxShader;
        if (shader == null) {
            return;
        }
        // Built on the first render, and built again after releaseLanderGroup.
        if (box == null) {
            box = new Mesh(true, 8, FACES.length, new VertexAttribute(VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE));
            box.setVertices(CORNERS);
            box.setIndices(FACES);
        }
        // Half the far distance keeps the box's corners inside the far plane.
        float size = camera.far * 0.5F;
        // Centred on the camera, so the sky moves with it and never comes nearer. With far 1000
        // the half-size is 500, and a corner lies about 866 away, which is within 1000.
        transform.set(camera.combined).translate(camera.position).scale(size, size, size);
        // Snowy worlds (2 and 6) have a white, fogless sky; the others lighten their fog colour.
        float lift = terrainKind == 2 || terrainKind == 6 ? 0.0F : 0.25F;
        // Culling is off, so the faces show from inside whatever their winding.
        Gdx.gl.glDisable(GL20.GL_CULL_FACE);
        // LEQUAL with depth writes off lets the sky fill only pixels where nothing nearer was
        // drawn, and it hides nothing drawn later.
        Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
        Gdx.gl.glDepthMask(false);
        shader.begin();
        shader.setUniformMatrix(shader.fetchUniformLocation("u_mvpMatrix", false), transform);
        // A shader without u_color gives -1, and then the colour is left unset.
        int color = shader.fetchUniformLocation("u_color", false);
        if (color >= 0) {
            // Each channel is capped at 1, so fog 0.9 plus 0.25 gives 1.0.
            shader.setUniformf(color, Math.min(1.0F, BattleDirector.fogColor.x + lift), Math.min(1.0F, BattleDirector.fogColor.y + lift),
                    Math.min(1.0F, BattleDirector.fogColor.z + lift), 1.0F);
        }
        box.render(shader, GL20.GL_TRIANGLES);
        shader.end();
        // Puts depth writes and the LESS test back after the sky.
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
    }

    /** Frees the box's mesh; the next render makes it again. */
    public void releaseLanderGroup() {
        if (box != null) {
            box.dispose();
            box = null;
        }
    }
}
