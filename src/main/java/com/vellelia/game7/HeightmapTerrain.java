/*
 * Turns a heightmap image into a smoothed, wrapping grid of heights and draws it as a full square
 * plus nested square rings of meshes whose vertex step doubles per level. load reads the pixels
 * into the static heights array and blurs them. It then calls buildChunks, which makes one
 * TerrainChunk per level with flat meshes, and rebuildShader. updateVisibility frustum-tests the
 * two innermost levels and moves the static centerX/centerY to the viewer's cell. When the center
 * or the visible set changes, it rewrites vertex heights through updateHeights and the shared
 * vertexBuffer. heightAt samples the same heights bilinearly for world positions, and render draws
 * every mesh with a shader the caller supplies.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.vellelia.game7.math.Mat4;
import com.vellelia.game7.math.RotatableVector3;

import java.util.ArrayList;

/**
 * The heights, sizes, center and scratch objects are static and shared by every instance, so a
 * second load replaces the data the first instance reads. Textures, shader and chunks belong to
 * the instance.
 */
public final class HeightmapTerrain {
    /**
     * Pixel size of the heightmap, set in load; sampleHeight also wraps indices by these values.
     */
    static int heightmapWidth;
    static int heightmapHeight;
    /**
     * Set to half the heightmap size by load, then replaced by updateVisibility with the viewer's
     * grid cell. updateHeights measures its edge fade from these values. The TerrainChunk
     * constructor declares locals with the same names, so it always builds around the heightmap
     * middle instead.
     */
    static int centerX;
    static int centerY;
    /**
     * Multiplies the normalised pixel value in load, so a byte of 255 gives a height of about
     * heightScale.
     */
    static float heightScale = 1.0f;
    /**
     * World units per heightmap cell; width and height multiply by it and heightAt divides by it.
     */
    static float cellScale = 1.0f;
    /**
     * Set by buildChunks to the square of half the outermost ring's hole size. With 5 levels
     * starting at 24, n ends at 384, giving 192 * 192 = 36864.
     */
    static float extentSquared;

    /**
     * load multiplies this and lightColor in place by BattleDirector.unitScale.
     */
    static RotatableVector3 shadowColor = new RotatableVector3(0.3f, 0.3f, 0.3f); //shadow color before scl.
    static RotatableVector3 lightColor = new RotatableVector3(1.0f, 1.0f, 1.0f);
    static RotatableVector3 fogColor = new RotatableVector3(1.0f, 1.0f, 1.0f);
    /**
     * Row-major, one float per pixel, read as heights[z * heightmapWidth + x]; filled and smoothed
     * by load and set to null by dispose.
     */
    static float[] heights = null;
    /**
     * One bit per submesh of a ring level (CHILD) and per quadrant of level 0 (ROOT);
     * updateVisibility ORs them into a mask.
     */
    static int FLAG_CHILD_0 = 1;
    static int FLAG_CHILD_1 = 2;
    static int FLAG_CHILD_2 = 4;
    static int FLAG_CHILD_3 = 8;
    static int FLAG_CHILD_4 = 16;
    static int FLAG_CHILD_5 = 32;
    static int FLAG_ROOT_0 = 256;
    static int FLAG_ROOT_1 = 512;
    static int FLAG_ROOT_2 = 1024;
    static int FLAG_ROOT_3 = 2048;
    /**
     * The mask from the previous updateVisibility call; XOR with the new one reveals any submesh
     * whose frustum result flipped. buildChunks resets it to 0.
     */
    static int visibleMask = 0;
    /**
     * Only ever set to 0 in this class, when a rebuild took at least one millisecond.
     */
    static long rebuildTimeout = 0;

    /**
     * Scratch vectors and matrices reused on every call instead of allocating; because they are
     * static, two updateVisibility calls must not overlap.
     */
    static RotatableVector3 tmpMin = new RotatableVector3();
    static RotatableVector3 tmpMax = new RotatableVector3();
    static Mat4 tmpTransformA = new Mat4();
    static Mat4 tmpTransformB = new Mat4();
    /**
     * Holds one mesh's vertex floats while its heights are rewritten. updateVisibility grows it to
     * the largest mesh seen, and updateHeights writes only its y slots.
     */
    static float[] vertexBuffer = new float[1];
    static BoundingBox tmpBounds = new BoundingBox();
    static float shadowStrength = 0.0f;
    /**
     * Reciprocal of the shadow map height; the starting value matches a 1024-pixel map until
     * updateTexelSize or rebuildShader reads the real buffer.
     */
    static float texelSize = 1.0f / 1024.0f;
    static float shadowBias = 0.25f;
    static Vector3 origin = new Vector3(0.0f, 0.0f, 0.0f);
    static boolean loaded = false;
    /** The map's size in world units. */
    static float width;
    /**
     * Depth of the map in world units along z, heightmapHeight * cellScale.
     */
    static float height;
    /** The baked light and shadow of the map (graphics mode 2), made by BattleDirector. */
    Texture lightmap = null;

    /**
     * One level of detail. Level 0 is a full square split into four quadrant meshes. Any higher
     * level is a square ring whose hole is exactly the previous level's square, made of six
     * meshes: two halves of a top strip, two of a bottom strip, and a left and a right piece
     * filling the middle band. The meshes, bounds, hidden and dirty arrays are parallel and
     * indexed by submesh.
     */
    final static class TerrainChunk {
        /**
         * Level number; vertices are spaced 1 << lod cells apart, so level 2 places a vertex every
         * 4 cells.
         */
        int lod;
        /**
         * Full side of this level's square in heightmap cells.
         */
        int width;
        int height;
        /**
         * Side of the hole left for the previous level, 0 for level 0; buildChunks passes the
         * previous chunk size here.
         */
        int offsetX;
        int offsetY;
        /**
         * Width in cells of the band at the outer edge where updateHeights blends heights.
         */
        float fadeStart;
        /**
         * Distance from the center where blending begins. For a 48-cell chunk: 48 / 2 - 6 = 18, so
         * cells 18 to 24 from the center fade in.
         */
        float fadeStartX;
        float fadeStartY;
        Mesh[] meshes;
        Rectangle[] bounds;
        /**
         * True when the submesh's box passed the last frustum test in updateVisibility, false when
         * it was outside.
         */
        boolean[] hidden;
        /**
         * Set when a submesh's heights no longer match the current center; cleared once
         * updateVisibility uploads new heights.
         */
        boolean[] dirty;

        TerrainChunk(int lod, int width, int height, int offsetX, int offsetY) {
            this.lod = lod;
            this.width = width;
            this.height = height;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.fadeStart = 6;
            this.fadeStartX = width / 2f - this.fadeStart;
            this.fadeStartY = height / 2f - this.fadeStart;

            int i;

            // Position is the only attribute, so every vertex is 3 floats; updateVisibility relies
            // on this when it derives the stride and starts at the y slot.
            ArrayList<VertexAttribute> parts = new ArrayList<VertexAttribute>();
            parts.add(new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"));

            // Four quadrants, each half the side, meeting at the heightmap middle. With side 24
            // and a 512-pixel map, they span cells 244 to 256 and 256 to 268 on each axis.
            if (lod == 0) {
                this.meshes = new Mesh[4];
                this.bounds = new Rectangle[4];
                this.hidden = new boolean[4];
                this.dirty = new boolean[4];

                int centerX = heightmapWidth / 2;
                int centerY = heightmapHeight / 2;
                int cellWidth = width / 2;
                int cellHeight = height / 2;
                // The parameter offsetY is reused here as a row cursor; this.offsetY keeps the
                // value passed in.
                offsetY = centerY - cellHeight;
                i = 0;
                // Level 0 uses a step of 1 << 0 = 1, one vertex per cell.
                buildMesh(i, centerX - cellWidth, offsetY, cellWidth, cellHeight, 1 << this.lod, parts);
                buildMesh(++i, centerX, offsetY, cellWidth, cellHeight, 1 << this.lod, parts);
                offsetY = centerY;
                buildMesh(++i, centerX - cellWidth, offsetY, cellWidth, cellHeight, 1 << this.lod, parts);
                buildMesh(++i, centerX, offsetY, cellWidth, cellHeight, 1 << this.lod, parts);
            } else {
                this.meshes = new Mesh[6];
                this.bounds = new Rectangle[6];
                this.hidden = new boolean[6];
                this.dirty = new boolean[6];

                i = 0;
                int centerX = heightmapWidth / 2;
                int centerY = heightmapHeight / 2;
                int cellWidth = width / 2;
                int cellHeight = height / 2;

                // The parameters offsetX and offsetY become placement cursors; the hole size stays
                // in this.offsetX and this.offsetY.
                offsetX = centerX - cellWidth;
                offsetY = centerY - cellHeight;
                int sizeWidth = cellWidth;
                // Top and bottom strips are as tall as the ring's thickness. Side 48 with hole 24
                // gives 24 - 12 = 12 cells, so the top strip covers rows center - 24 to center -
                // 12.
                int sizeHeight = cellHeight - this.offsetY / 2;
                buildMesh(i, offsetX, offsetY, sizeWidth, sizeHeight, 1 << this.lod, parts);
                buildMesh(++i, offsetX + sizeWidth, offsetY, sizeWidth, sizeHeight, 1 << this.lod, parts);
                // The bottom strip starts at center + side / 2 - hole / 2, which is center + 12 in
                // the 48/24 example.
                offsetY = centerY + cellHeight - this.offsetY / 2;
                buildMesh(++i, offsetX, offsetY, sizeWidth, sizeHeight, 1 << this.lod, parts);
                offsetX += sizeWidth;
                buildMesh(++i, offsetX, offsetY, sizeWidth, sizeHeight, 1 << this.lod, parts);

                // Left piece: from the outer edge to the hole's edge on x (48 / 2 - 24 / 2 = 12
                // cells wide), and as tall as the hole (24 cells), between the two strips.
                offsetX = centerX - cellWidth;
                offsetY = centerY - this.offsetY / 2;
                sizeWidth = cellWidth - this.offsetX / 2;
                sizeHeight = this.offsetY;
                buildMesh(++i, offsetX, offsetY, sizeWidth, sizeHeight, 1 << this.lod, parts);

                // Right piece: same size as the left one, starting at the hole's right edge,
                // center + hole / 2.
                offsetX = centerX + this.offsetX / 2;
                offsetY = centerY - this.offsetY / 2;
                buildMesh(++i, offsetX, offsetY, sizeWidth, sizeHeight, 1 << this.lod, parts);
            }
        }

        /**
         * Builds one flat grid (all y = 0) covering sizeWidth by sizeHeight cells at a step of
         * lodLevel; real heights arrive later through updateHeights. The count per row is
         * sizeWidth / lodLevel + 1, matching the loop, which stops at the last multiple of the
         * step. For example, 24 cells at step 2 gives 13 vertices.
         */
        private void buildMesh(int index, int offsetX, int offsetY, int sizeWidth, int sizeHeight, int lodLevel, ArrayList<VertexAttribute> parts) {
            int i;
            int widthCount = sizeWidth / lodLevel + 1;
            int heightCount = sizeHeight / lodLevel + 1;
            float[] verts = new float[3 * (widthCount) * (heightCount)];

            i = 0;
            for (int y = 0; y <= sizeHeight; y += lodLevel) {
                for (int x = 0; x <= sizeWidth; x += lodLevel) {
                    verts[i++] = (float) offsetX + (float) x;
                    verts[i++] = (float) 0;
                    verts[i++] = (float) offsetY + (float) y;
                }
            }

            // 6 indices per cell (3 per tri). 2 tris.
            short[] indices = new short[(heightCount - 1) * (widthCount - 1) * 6];
            // vOffset is the top-left vertex of the current cell. Each cell emits (v, v+w, v+w+1)
            // and (v, v+w+1, v+1). The indices are 16-bit, so a mesh's vertex count must stay
            // within that range.
            int vOffset = 0;
            int j = 0;
            i = 0;
            while (i < indices.length) {
                indices[i++] = (short) (vOffset);               //0
                indices[i++] = (short) (vOffset + widthCount);     //row 1
                indices[i++] = (short) (vOffset + widthCount + 1);

                indices[i++] = (short) (vOffset);               //1
                indices[i++] = (short) (vOffset + widthCount + 1);  //row 0
                indices[i++] = (short) (vOffset + 1);
                vOffset++;

                j++;
                // After widthCount - 1 cells, the extra increment skips the last vertex of the
                // row, because it starts no cell. With 3 vertices per row, the cells start at 0
                // and 1, then at 3.
                if (j >= widthCount - 1) {
                    vOffset++;
                    j = 0;
                }
            }

            // Create the mesh
            this.bounds[index] = new Rectangle(offsetX, offsetY, sizeWidth, sizeHeight);
            // bounds keeps the grid rectangle that updateVisibility turns into a frustum box.
            // dirty starts true so the first rebuild fills in the heights that are still zero.
            this.hidden[index] = false;
            this.dirty[index] = true;
            this.meshes[index] = new Mesh(false, verts.length / 3, indices.length, (VertexAttribute[]) parts.toArray(new VertexAttribute[parts.size()]));
            this.meshes[index].setVertices(verts);
            this.meshes[index].setIndices(indices);
            // Auto-bind is off because render binds and unbinds each mesh itself around the draw
            // call.
            this.meshes[index].setAutoBind(false);
        }

        /**
         * Writes heights for one submesh into vertexBuffer. It walks rows, then columns, at step
         * lod, in the same order buildMesh laid out the vertices, and starts at float 1 (the y
         * slot), advancing by elementStride. Near the outer edge, vertices at odd positions are
         * blended toward the average of their even neighbours. At the edge itself they lie on the
         * line a grid with twice the step would draw there.
         */
        final void updateHeights(int x, int y, int width, int height, int lod, int elementStride) {
            int circleCounterX = 0;
            int circleCounterY = 0;
            float circleSizeX = 0;
            float circleSizeY = 0;
            float circle = 0;
            float fX = 0;
            float fY = 0;
            float heightOrig = 0;
            float heightAvg = 0;

            // Index of the y component of the first vertex
            int index = 1;
            // Parity for blending is counted from the mesh's first row and column
            // (circleCounterX/Y), not from absolute grid coordinates.
            int addX, addY;
            for (circleCounterY = 0, addY = 0, fY = y; addY <= height; addY += lod, fY += lod, circleCounterY++) {
                // Normalised distance past the fade start on y, clamped to 0..1. For a 48-cell
                // chunk, a row 21 cells from center gives (21 - 18) / 6 = 0.5.
                circleSizeY = fY - centerY;
                if (circleSizeY < 0) circleSizeY = -circleSizeY;
                circleSizeY = (circleSizeY - this.fadeStartY) / this.fadeStart;
                if (circleSizeY < 0) circleSizeY = 0;
                if (circleSizeY > 1) circleSizeY = 1;

                for (circleCounterX = 0, addX = 0, fX = x; addX <= width; addX += lod, fX += lod, circleCounterX++) {
                    circleSizeX = fX - centerX;
                    if (circleSizeX < 0) circleSizeX = -circleSizeX;
                    circleSizeX = (circleSizeX - this.fadeStartX) / this.fadeStart;
                    if (circleSizeX < 0) circleSizeX = 0;
                    if (circleSizeX > 1) circleSizeX = 1;
                    // Taking the larger axis value makes the fade band a square border, not a
                    // circle.
                    circle = circleSizeX > circleSizeY ? circleSizeX : circleSizeY;

                    // Get the original height for this vertex
                    heightOrig = sampleHeight((int) fX, (int) fY);

                    // Blend on the edges of the patch
                    if (circle != 0) {
                        // Vertices at even positions on both axes keep their own height, so only
                        // the in-between vertices move.
                        boolean evenX = (circleCounterX % 2) == 0;
                        boolean evenY = (circleCounterY % 2) == 0;

                        if (!evenX || !evenY) {
                            if (!evenX && evenY) {
                                // Use the 2 closest horizontal neighbors
                                heightAvg = 0.5f * (sampleHeight((int) (fX - lod), (int) fY) + sampleHeight((int) (fX + lod), (int) fY));
                                // An odd column on an even row lies between two horizontal
                                // neighbours lod cells away. With circle 0.5, the result is half
                                // the original height plus half their mean.
                                vertexBuffer[index] = (heightOrig * (1 - circle) + heightAvg * circle);
                            } else if (evenX) {
                                // Use the 2 closest vertical neighbors
                                heightAvg = 0.5f * (sampleHeight((int) fX, (int) (fY - lod)) + sampleHeight((int) fX, (int) (fY + lod)));
                                // Reached only for an even column on an odd row, so the neighbours
                                // are vertical.
                                vertexBuffer[index] = (heightOrig * (1 - circle) + heightAvg * circle);
                            } else {
                                // Use all the 4 closest neighbors
                                heightAvg = .25f * (sampleHeight((int) (fX - lod), (int) (fY - lod))
                                        + sampleHeight((int) (fX - lod), (int) (fY + lod))
                                        + sampleHeight((int) (fX + lod), (int) (fY - lod))
                                        + sampleHeight((int) (fX + lod), (int) (fY + lod)));
                                // Both positions are odd, so the vertex sits in the middle of a
                                // coarser cell and averages its four diagonal neighbours.
                                vertexBuffer[index] = (heightOrig * (1 - circle) + heightAvg * circle);
                            }
                        } else {
                            // We're on original samples for both
                            vertexBuffer[index] = heightOrig;
                        }
                    } else {
                        // Outside the fade band, the smoothed height is used unchanged.
                        vertexBuffer[index] = heightOrig;
                    }

                    // Moves to the y slot of the next vertex; with a 3-float layout this is +3.
                    index += elementStride;
                }
            }
        }

        /**
         * Frees each GPU mesh and clears the slots; the meshes array itself stays allocated, but
         * dirty and hidden become null.
         */
        public final void dispose() {
            if (this.meshes == null)
                return;
            for (int i = 0; i < this.meshes.length; ++i) {
                if (this.meshes[i] != null)
                    this.meshes[i].dispose();
                this.meshes[i] = null;

                if (this.bounds[i] != null)
                    this.bounds[i] = null;
            }
            this.dirty = null;
            this.hidden = null;
        }
    }

    /**
     * snowTexture and detailTexture are only released in dispose.
     */
    Texture heightmapTexture = null;
    Texture grassTexture = null;
    Texture rockTexture = null;
    Texture snowTexture = null;
    Texture detailTexture = null;
    ShaderProgram shader;
    /**
     * Index equals level of detail. updateVisibility reads bounds from chunks[0] and chunks[1], so
     * at least two levels must exist; every buildChunks branch makes three or more.
     */
    TerrainChunk[] chunks;

    HeightmapTerrain() {
    }

    /**
     * Must run before updateVisibility, heightAt or render, since those read heights, the sizes
     * and chunks. It resets the static scales and center, then rebuilds everything from the image.
     */
    final void load(String heightmap, float heightScale, float cellScale, String grass, String rock) {
        loaded = false;
        HeightmapTerrain.heightScale = heightScale;
        HeightmapTerrain.cellScale = cellScale;

        // The same file handle feeds both the GPU texture and the Pixmap read for the CPU heights
        // below.
        FileHandle heightmapFile = Gdx.files.internal(heightmap);
        //make mipmap for high quality.
        heightmapTexture = new Texture(heightmapFile, Pixmap.Format.RGBA8888, true);
        // The texture's pixel size defines the height grid, so the heights array and the texture
        // cover the same cells.
        heightmapHeight = heightmapTexture.getHeight();
        heightmapWidth = heightmapTexture.getWidth();
        centerX = heightmapWidth / 2;
        centerY = heightmapHeight / 2;
        // Map size in world units; a 512-pixel map with cellScale 2 spans 1024 units.
        width = heightmapWidth * cellScale;
        height = heightmapHeight * cellScale;
        //make loop texture.
        heightmapTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        // Heights are sampled with wrap-around on the CPU (sampleHeight) too, so the repeat wrap
        // keeps both views consistent at the map edges.
        heightmapTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

        grassTexture = new Texture(Gdx.files.internal(grass), Pixmap.Format.RGBA8888, true);
        grassTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        grassTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

        rockTexture = new Texture(Gdx.files.internal(rock), Pixmap.Format.RGBA8888, true);
        rockTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        rockTexture.setFilter(Texture.TextureFilter.MipMap, Texture.TextureFilter.Linear);

        shadowColor.scl(BattleDirector.unitScale);
        lightColor.scl(BattleDirector.unitScale);

        heights = null;
        // One float per pixel; the old array is dropped first.
        heights = new float[heightmapWidth * heightmapHeight];

        int index = 0;
        Pixmap heightmapPixmap = new Pixmap(heightmapFile);
        for (int z = 0; z < heightmapHeight; ++z) {
            for (int x = 0; x < heightmapWidth; ++x) {
                // getPixel returns the colour packed as RGBA8888, so the low byte kept here is the
                // alpha channel.
                int colour = heightmapPixmap.getPixel(x, z) & 0xFF;
                // Scales the byte 0..255 to 0..heightScale: 255 * 0.003921569 is about 1.0.
                heights[index++] = heightScale * 0.003921569f * colour;
            }
        }

        // 15-tap separable kernel for smoothing
        float kernel0 = 0.134598f;
        float kernel1 = 0.127325f;
        float kernel2 = 0.107778f;
        float kernel3 = 0.081638f;
        float kernel4 = 0.055335f;
        float kernel5 = 0.033562f;
        float kernel6 = 0.018216f;
        float kernel7 = 0.008847f;

        // The centre weight plus twice the sum of the seven side weights is 0.134598 + 2 *
        // 0.432701 = 1.0, so a flat area keeps its height. A horizontal pass runs first, then a
        // vertical one. Taps past the edge wrap through sampleHeight, so the borders blend with
        // the opposite side.
        index = 0;
        for (int z = 0; z < heightmapHeight; ++z) {
            for (int x = 0; x < heightmapWidth; ++x) {
                float height = ((heights[z * heightmapWidth + x]) * kernel0);
                height += ((sampleHeight(x - 1, z) + sampleHeight(x + 1, z)) * kernel1);
                height += ((sampleHeight(x - 2, z) + sampleHeight(x + 2, z)) * kernel2);
                height += ((sampleHeight(x - 3, z) + sampleHeight(x + 3, z)) * kernel3);
                height += ((sampleHeight(x - 4, z) + sampleHeight(x + 4, z)) * kernel4);
                height += ((sampleHeight(x - 5, z) + sampleHeight(x + 5, z)) * kernel5);
                height += ((sampleHeight(x - 6, z) + sampleHeight(x + 6, z)) * kernel6);
                height += ((sampleHeight(x - 7, z) + sampleHeight(x + 7, z)) * kernel7);
                heights[z * heightmapWidth + x] = height;
            }
        }
        for (int z = 0; z < heightmapHeight; ++z) {
            for (int x = 0; x < heightmapWidth; ++x) {
                float height = ((heights[z * heightmapWidth + x]) * kernel0);
                height += ((sampleHeight(x, z - 1) + sampleHeight(x, z + 1)) * kernel1);
                height += ((sampleHeight(x, z - 2) + sampleHeight(x, z + 2)) * kernel2);
                height += ((sampleHeight(x, z - 3) + sampleHeight(x, z + 3)) * kernel3);
                height += ((sampleHeight(x, z - 4) + sampleHeight(x, z + 4)) * kernel4);
                height += ((sampleHeight(x, z - 5) + sampleHeight(x, z + 5)) * kernel5);
                height += ((sampleHeight(x, z - 6) + sampleHeight(x, z + 6)) * kernel6);
                height += ((sampleHeight(x, z - 7) + sampleHeight(x, z + 7)) * kernel7);
                heights[z * heightmapWidth + x] = height;
            }
        }
        // The pixmap is only needed for reading; the texture keeps its own copy on the GPU.
        heightmapPixmap.dispose();
        Assets.updateLightCamera((float) heightmapWidth);

        // Chunks come after the heights exist, but their meshes start flat; heights reach them on
        // the next updateVisibility that changes the center or the visible set.
        buildChunks(false);
        rebuildShader();
    }

    /**
     * Replaces all chunks. The starting size and level count come from newMethod, or else from
     * Game2.platform and the texture quality setting; a quality outside 0..2 throws. Each level is
     * twice the previous size, with a hole equal to the previous size.
     */
    public final void buildChunks(boolean newMethod) {
        disposeChunk();

        int chunkSize = 0;
        int lodPartNumber = 0;
        visibleMask = 0;

        if (newMethod) {
            // 128, 256, 512
            chunkSize = 128;
            // Three levels starting at 128 give sides of 128, 256 and 512 cells.
            lodPartNumber = 3;
        } else if (Game2.platform == 0) {
            int tex;
            switch (tex = GameSettings.getTextureQuality()) {
                case 0:
                    // 24, 48, 96, 192, 384
                    chunkSize = 24;
                    lodPartNumber = 5;
                    break;
                case 1:
                    // 48, 96, 192, 384
                    chunkSize = 48;
                    lodPartNumber = 4;
                    break;
                case 2:
                    // 96, 192, 384
                    chunkSize = 96;
                    lodPartNumber = 3;
                    break;
                default:
                    throw new IllegalArgumentException("Wrong value by TerrainQualityBySetting.");
            }
        } else if (Game2.platform == 1) {
            int tex = GameSettings.getTextureQuality();
            switch (tex) {
                case 0:
                    // 24, 48, 96, 192, 384
                    chunkSize = 24;
                    lodPartNumber = 5;
                    break;
                case 1:
                    // 24, 48, 96, 192, 384
                    chunkSize = 24;
                    lodPartNumber = 5;
                    break;
                case 2:
                    // 48, 96, 192, 384
                    chunkSize = 48;
                    lodPartNumber = 4;
                    break;
                default:
                    throw new IllegalArgumentException("Wrong value by TerrainQualityBySetting.");
            }
        } else {
            int tex = GameSettings.getTextureQuality();
            switch (tex) {
                case 0:
                    // 48, 96, 192, 384
                    chunkSize = 48;
                    lodPartNumber = 4;
                    break;
                case 1:
                    // 48, 96, 192, 384, 768
                    chunkSize = 48;
                    lodPartNumber = 5;
                    break;
                case 2:
                    // 64, 128, 256, 512, 1024
                    chunkSize = 64;
                    lodPartNumber = 5;
                    break;
                default:
                    throw new IllegalArgumentException("Wrong value by TerrainQualityBySetting.");
            }
        }

        this.chunks = new TerrainChunk[lodPartNumber];
        // One chunk per level of detail.
        int lod = 0;
        // n carries the previous level's size into the next chunk as its hole; level 0 gets 0, a
        // full square.
        int n = 0;
        for (int i = 0; i < this.chunks.length; i++) {
            // The level of detail (0 = most detailed).
            this.chunks[i] = new TerrainChunk(lod++, chunkSize, chunkSize, n, n);
            // Tracing 24 with 5 levels: chunks (24, 0), (48, 24), (96, 48), (192, 96), (384, 192).
            // The loop leaves n = 384 and chunkSize = 768.
            n = chunkSize;
            chunkSize = chunkSize * 2;
        }
        // chunkSize has already been doubled once past the last level, so the value logged is
        // twice the outermost side: 768 for the trace above.
        Gdx.app.log("Game5", "Terrain size : " + chunkSize);
        System.out.println("Terrain size : " + chunkSize);

        // Set extents.
        extentSquared = n / 2;
        // n / 2 is an integer division before the float assignment; 384 gives 192, squared to
        // 36864.
        extentSquared = extentSquared * extentSquared;
    }

    /**
     * Leaves the previous value when no shadow map buffer exists.
     */
    public static void updateTexelSize() {
        if (Assets.shadowMapBuffer != null)
            texelSize = 1.0f / (float) Assets.shadowMapBuffer.getHeight();
    }

    /**
     * Frees the current program and compiles a new one from the terrain shader files. Graphics
     * mode 1 prefixes both sources with #define lines chosen by the GPU class and the quality
     * level; any other mode compiles them without defines.
     */
    public final void rebuildShader() {
        if (shader != null) {
            shader.dispose();
            shader = null;
        }

        // Quality levels 0..2 choose a blur define; any other level adds only the base shadow-map
        // define. A weak GPU with GL 3.0 maps levels 1 and 2 to BLUR5; one without it maps them to
        // BLUR4.
        if (GameSettings.getGraphicsMode() == 1) {
            String defines = "";

            if (!Game2.weakGpu) {
                defines += "#define USE_SHADWOMAP\n";
                switch (GameSettings.getQualityLevel()) {
                    case 0:
                        defines += "#define USE_SHADWOMAP_QUALITY_NOBLUR\n";
                        break;
                    case 1:
                        defines += "#define USE_SHADWOMAP_QUALITY_BLUR5\n";
                        break;
                    case 2:
                        defines += "#define USE_SHADWOMAP_QUALITY_BLUR_PCF\n";
                        break;
                }
            } else if (Gdx.gl30 != null) {
                defines += "#define USE_SHADWOMAP\n";
                switch (GameSettings.getQualityLevel()) {
                    case 0:
                        defines += "#define USE_SHADWOMAP_QUALITY_NOBLUR\n";
                        break;
                    case 1:
                    case 2:
                        defines += "#define USE_SHADWOMAP_QUALITY_BLUR5\n";
                        break;
                }
            } else {
                defines += "#define USE_SHADWOMAP\n";
                switch (GameSettings.getQualityLevel()) {
                    case 0:
                        defines += "#define USE_SHADWOMAP_QUALITY_NOBLUR\n";
                        break;
                    case 1:
                    case 2:
                        defines += "#define USE_SHADWOMAP_QUALITY_BLUR4\n";
                        break;
                }
            }
            shadowStrength = 1.0f;
            if (Assets.shadowMapBuffer != null)
                texelSize = 1.0f / (float) Assets.shadowMapBuffer.getHeight();
            shadowBias = 0.25f;
            // Defines are concatenated in front of the file text, so they precede everything in
            // each source.
            shader = new ShaderProgram(defines + Gdx.files.internal("shaders/terrain-heightmap-05.vert").readString(),
                    defines + Gdx.files.internal("shaders/terrain-heightmap-05.frag").readString());
        } else
            shader = new ShaderProgram(Gdx.files.internal("shaders/terrain-heightmap-05.vert").readString(),
                    Gdx.files.internal("shaders/terrain-heightmap-05.frag").readString());

        // A failed compile is reported and logged, but shader still holds the uncompiled program
        // afterwards.
        if (!shader.isCompiled()) {
            Game2.reportShaderError("terrain-heightmap-05", shader.getLog(),
                    shader.getVertexShaderSource(), shader.getFragmentShaderSource());
            Gdx.app.log("Game7", shader.getLog());
        }
    }

    private static float sampleHeight(int x, int y) {
        // Wrap.
        x = (x >= heightmapWidth) ? x % heightmapWidth : x;
        // Wraps any index into the grid, so reads outside the map repeat it. On a 512-wide map, x
        // = 515 gives 3 and x = -1 gives ((-1 % 512) + 512) % 512 = 511.
        x = (x < 0) ? ((x % heightmapWidth) + heightmapWidth) % heightmapWidth : x;

        y = (y >= heightmapHeight) ? y % heightmapHeight : y;
        y = (y < 0) ? ((y % heightmapHeight) + heightmapHeight) % heightmapHeight : y;

        return heights[y * heightmapWidth + x];
    }

    /**
     * Converts a world position to grid coordinates with x and z negated, then interpolates
     * bilinearly between the four surrounding samples. With cellScale 2 on a 512 map, x = -10 maps
     * to 5 + 256 = 261. The +1 neighbours wrap through sampleHeight, so the last column blends
     * with the first.
     */
    static float heightAt(float x, float z) {
        x = (-x / cellScale) + heightmapWidth / 2;
        z = (-z / cellScale) + heightmapHeight / 2;

        float u = MathUtils.floor(x);
        float v = MathUtils.floor(z);

        float tu = x - u;
        float tv = z - v;
        int iu = (int) u;
        int iv = (int) v;
        float h1 = sampleHeight(iu, iv);
        float h2 = sampleHeight(iu + 1, iv);
        float h3 = sampleHeight(iu, iv + 1);
        float h4 = sampleHeight(iu + 1, iv + 1);

        // Mixes first along x (tu), then between the two rows (tv); at tu = tv = 0 the result is
        // exactly h1.
        return lerp(tv, lerp(tu, h1, h2), lerp(tu, h3, h4));
    }

    private static float lerp(float t, float v0, float v1) {
        // t = 0 returns v0 and t = 1 returns v1.
        return v0 * (1 - t) + v1 * t;
    }

    final void updateVisibility(Camera camera, float x, float z) {
        tmpMin.set(0, 0, 1);
        tmpMax.set(camera.direction.x, 0, camera.direction.z).nor();
        tmpMin.dot(tmpMax);

        // Update patch visibility
        // Calculate the offset into height field data
        int offsetX = heightmapWidth / 2 - (int) (x / cellScale);
        // The viewer's grid cell in the same frame heightAt uses; with a 512 map and cellScale 2,
        // x = 10 gives 256 - 5 = 251. The int cast truncates toward zero, so any x in (-2, 2)
        // gives 256.
        int offsetY = heightmapHeight / 2 - (int) (z / cellScale);
        // Compared with the center stored by the last rebuild, or with load's half size on the
        // first call.
        boolean changedOffset = (offsetX != HeightmapTerrain.centerX || offsetY != HeightmapTerrain.centerY);

        int visible = 0;

        // Patch visibility culling
        tmpMin.x = this.chunks[1].bounds[0].x;
        // Each block turns one grid rectangle into a world box. x is shifted by the current
        // offset, z is flipped through heightmapHeight, and the vertical span is 0..30. Both
        // corners are then multiplied by cellScale, so the box reaches 30 * cellScale in height.
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - this.chunks[1].bounds[0].y - this.chunks[1].bounds[0].height;
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[1].bounds[0].x + this.chunks[1].bounds[0].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[1].bounds[0].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            // The flags are not paired with their own index: the box from bounds 0 sets CHILD_1,
            // bounds 1 sets CHILD_0, and the pairs 2/3 and 4/5 trade in the same way. The root
            // flags follow the same swaps.
            visible |= FLAG_CHILD_1;
        }

        tmpMin.x = this.chunks[1].bounds[1].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - this.chunks[1].bounds[1].y - this.chunks[1].bounds[1].height;
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[1].bounds[1].x + this.chunks[1].bounds[1].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[1].bounds[1].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_CHILD_0;
        }

        tmpMin.x = this.chunks[1].bounds[2].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - (this.chunks[1].bounds[2].y + this.chunks[1].bounds[2].height);
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[1].bounds[2].x + this.chunks[1].bounds[2].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[1].bounds[2].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_CHILD_3;
        }

        tmpMin.x = this.chunks[1].bounds[3].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - (this.chunks[1].bounds[3].y + this.chunks[1].bounds[3].height);
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[1].bounds[3].x + this.chunks[1].bounds[3].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[1].bounds[3].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_CHILD_2;
        }

        tmpMin.x = this.chunks[1].bounds[4].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - this.chunks[1].bounds[4].y - this.chunks[1].bounds[4].height;
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[1].bounds[4].x + this.chunks[1].bounds[4].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[1].bounds[4].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_CHILD_5;
        }

        tmpMin.x = this.chunks[1].bounds[5].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - this.chunks[1].bounds[5].y - this.chunks[1].bounds[5].height;
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[1].bounds[5].x + this.chunks[1].bounds[5].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[1].bounds[5].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_CHILD_4;
        }

        // Only chunks[1] is tested among the rings; every level above 0 reads its visibility from
        // these CHILD bits in the loop below.
        tmpMin.x = this.chunks[0].bounds[0].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - this.chunks[0].bounds[0].y - this.chunks[0].bounds[0].height;
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[0].bounds[0].x + this.chunks[0].bounds[0].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[0].bounds[0].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_ROOT_1;
        }

        tmpMin.x = this.chunks[0].bounds[1].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - this.chunks[0].bounds[1].y - this.chunks[0].bounds[1].height;
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[0].bounds[1].x + this.chunks[0].bounds[1].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[0].bounds[1].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_ROOT_0;
        }

        tmpMin.x = this.chunks[0].bounds[2].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - (this.chunks[0].bounds[2].y + this.chunks[0].bounds[2].height);
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[0].bounds[2].x + this.chunks[0].bounds[2].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[0].bounds[2].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_ROOT_3;
        }

        tmpMin.x = this.chunks[0].bounds[3].x;
        tmpMin.y = 0;
        tmpMin.z = heightmapHeight - (this.chunks[0].bounds[3].y + this.chunks[0].bounds[3].height);
        tmpMin.x -= offsetX;
        tmpMin.z -= offsetY;
        tmpMax.x = this.chunks[0].bounds[3].x + this.chunks[0].bounds[3].width;
        tmpMax.y = 30;
        tmpMax.z = heightmapHeight - this.chunks[0].bounds[3].y;
        tmpMax.x -= offsetX;
        tmpMax.z -= offsetY;
        tmpBounds.set(tmpMin.scl(HeightmapTerrain.cellScale), tmpMax.scl(HeightmapTerrain.cellScale));
        if (camera.frustum.boundsInFrustum(tmpBounds)) {
            visible |= FLAG_ROOT_2;
        }

        // View has changed
        int vwd = visibleMask ^ visible;
        // XOR is non-zero when any single submesh entered or left the frustum since the last call.
        boolean changedView = (vwd != 0);
        visibleMask = visible;
        // Only rebuild when the offset or the set of visible patches changed
        if (changedOffset || changedView) {
            // Nothing is rewritten when both the center and the visible set are unchanged, so a
            // still camera costs only the frustum tests.
            long startTime = System.currentTimeMillis();

            // The new center is stored before any updateHeights call, because the fade band is
            // measured from it.
            HeightmapTerrain.centerX = offsetX;
            HeightmapTerrain.centerY = offsetY;

            float visWidth, visHeight;
            int startX, startY;
            for (int j = 0; j < this.chunks.length; ++j) {
                for (int k = 0; k < this.chunks[j].meshes.length; ++k) {
                    // Check if we need to update this mesh
                    // If the offset has changed then all meshes are dirty
                    if (changedOffset)
                        this.chunks[j].dirty[k] = true;

                    // An offset change marks every submesh dirty. A submesh outside the frustum is
                    // skipped but stays dirty, so it is rewritten once it comes into view.
                    if (j == 0) {
                        // This is a base level mesh, so check the visibility info
                        if (k == 0 && (visibleMask & FLAG_ROOT_0) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 1 && (visibleMask & FLAG_ROOT_1) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 2 && (visibleMask & FLAG_ROOT_2) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 3 && (visibleMask & FLAG_ROOT_3) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        }
                    } else {
                        // This a sub-level, so check the visibility info
                        if (k == 0 && (visibleMask & FLAG_CHILD_0) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 1 && (visibleMask & FLAG_CHILD_1) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 2 && (visibleMask & FLAG_CHILD_2) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 3 && (visibleMask & FLAG_CHILD_3) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 4 && (visibleMask & FLAG_CHILD_4) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        } else if (k == 5 && (visibleMask & FLAG_CHILD_5) == 0x00) {
                            this.chunks[j].hidden[k] = false; // outside the frustum
                            continue;
                        }
                    }
                    // From here on the submesh is inside the frustum and gets new heights if
                    // dirty.
                    this.chunks[j].hidden[k] = true; // inside the frustum

                    if (this.chunks[j].dirty[k]) {
                        // Determine the upper left borders and size for this patch
                        visWidth = this.chunks[j].width / 2;
                        // Integer half sizes; a 48-cell chunk gives 24.
                        visHeight = this.chunks[j].height / 2;
                        startX = offsetX - (int) visWidth;
                        startY = offsetY - (int) visHeight;

                        // Floats per vertex, and the float count of the whole mesh
                        int increment = this.chunks[j].meshes[k].getVertexSize() / 4;
                        // getVertexSize is in bytes, so dividing by 4 gives floats per vertex (3
                        // here); the product is the mesh's float count.
                        int vertexCount = this.chunks[j].meshes[k].getNumVertices() * increment;
                        if (vertexBuffer.length < vertexCount) {
                            vertexBuffer = null;
                            vertexBuffer = new float[vertexCount];
                        }
                        // The current vertices are read back first, so x and z stay as built and
                        // only the y slots are replaced.
                        this.chunks[j].meshes[k].getVertices(vertexBuffer);

                        int sizeWidth = (int) visWidth;
                        int sizeHeight = (int) visHeight;
                        int visLod = 1;

                        // Recomputes the same six-piece layout as the TerrainChunk constructor,
                        // but around the current center. For side 48 and hole 24 with the center
                        // at (251, 256), the bottom strips start at y = 256 + 24 - 12 = 268. After
                        // updateHeights, the whole buffer is uploaded back to the mesh and its
                        // dirty flag is cleared.
                        if (this.chunks[j].lod != 0) {
                            visLod = 1 << this.chunks[j].lod;
                            sizeHeight -= this.chunks[j].offsetY / 2;

                            if (k == 0) {
                                sizeWidth = this.chunks[j].width / 2;
                            } else if (k == 1) {
                                startX = offsetX;
                                sizeWidth = this.chunks[j].width / 2;
                            } else if (k == 2) {
                                startY = offsetY + (int) visHeight - this.chunks[j].offsetY / 2;
                                sizeWidth = this.chunks[j].width / 2;
                            } else if (k == 3) {
                                startX = offsetX;
                                startY = offsetY + (int) visHeight - this.chunks[j].offsetY / 2;
                                sizeWidth = this.chunks[j].width / 2;
                            } else if (k == 4) {
                                sizeWidth -= this.chunks[j].offsetX / 2;
                                sizeHeight = this.chunks[j].offsetY;
                                startY = offsetY - this.chunks[j].offsetY / 2;
                            } else if (k == 5) {
                                sizeWidth -= this.chunks[j].offsetX / 2;
                                sizeHeight = this.chunks[j].offsetY;
                                startX = offsetX + this.chunks[j].offsetX / 2;
                                startY = offsetY - this.chunks[j].offsetY / 2;
                            }
                            this.chunks[j].updateHeights(startX, startY, sizeWidth, sizeHeight, visLod, increment);
                        } else {
                            // Level 0 quadrants: k 0 top-left, 1 top-right, 2 bottom-left, and 3
                            // (the remaining case) bottom-right, each half the side, matching the
                            // constructor's order.
                            if (k == 1) {
                                startX = offsetX;
                            } else if (k == 2) {
                                startY = offsetY;
                            } else if (k != 0) {
                                startX = offsetX;
                                startY = offsetY;
                            }
                            this.chunks[j].updateHeights(startX, startY, sizeWidth, sizeHeight, visLod, increment);
                        }

                        // Upload the new heights
                        this.chunks[j].meshes[k].setVertices(vertexBuffer, 0, vertexCount);

                        // Patch was updated
                        this.chunks[j].dirty[k] = false;
                    }
                }
            }

            // System.currentTimeMillis has millisecond resolution, so a rebuild shorter than that
            // leaves rebuildTimeout untouched.
            if ((System.currentTimeMillis() - startTime) != 0)
                rebuildTimeout = 0;
        }
    }

    /** A lightmap bake starts (true) or ends (false); a new bake frees the lightmap it replaces. */
    final void setLightmapMode(boolean baking) {
        // Passing false does nothing; the lightmap is only dropped when a new bake begins.
        if (baking && lightmap != null) {
            lightmap.dispose();
            lightmap = null;
        }
    }

    final void render(ShaderProgram shader) {
        // Both calls set uniforms on the program passed in, which must already be bound by the
        // caller. The camera position uniform uses fixed zeros for x and z and the negated height
        // at world (0, 0). The map center is the integer half of the heightmap size.
        shader.setUniformf("u_camPosWorld", (int) (0 / cellScale), (0 - heightAt(0, 0)), (int) (0 / cellScale));
        shader.setUniformf("u_mapCenter", heightmapWidth / 2, heightmapHeight / 2, HeightmapTerrain.cellScale, HeightmapTerrain.heightScale);

        // Every submesh of every level is drawn; the hidden flags are not consulted here.
        for (int i = 0; i < this.chunks.length; ++i) {
            TerrainChunk j = this.chunks[i];
            for (int k = 0; k < j.meshes.length; ++k) {
                j.meshes[k].bind(shader);
                j.meshes[k].render(shader, GL20.GL_TRIANGLES);
                j.meshes[k].unbind(shader);
            }
        }
    }

    /**
     * Leaves chunks null, so buildChunks must run before updateVisibility or render again.
     */
    private void disposeChunk() {
        if (this.chunks != null) {
            for (int i = 0; i < this.chunks.length; ++i) {
                if (this.chunks[i] != null) {
                    this.chunks[i].dispose();
                    this.chunks[i] = null;
                }
            }
            this.chunks = null;
        }
    }

    /**
     * Releases the GPU objects owned by this instance and the shared heights array. The static
     * sizes, center and scratch objects are left as they are.
     */
    public final void dispose() {
        if (heightmapTexture != null) {
            heightmapTexture.dispose();
        }
        heightmapTexture = null;
        if (grassTexture != null)
            grassTexture.dispose();
        grassTexture = null;
        if (rockTexture != null)
            rockTexture.dispose();
        rockTexture = null;
        if (snowTexture != null)
            snowTexture.dispose();
        snowTexture = null;
        if (detailTexture != null)
            detailTexture.dispose();
        detailTexture = null;
        if (shader != null) {
            shader.dispose();
        }
        shader = null;

        disposeChunk();
        heights = null;
    }
}
