package com.vellelia.game7;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Static holder for battle setup state; every field is shared, so solveConstraints and
 * loadHelpAssets overwrite whatever a previous battle left behind.
 */
public final class BattleDirector {
    public static int mode;
    public static int phase;
    public static LevelScene levelScene;
    public static HeightmapTerrain terrain;
    public static Vector3 unitScale = new Vector3(1f, 1f, 1f);
    public static Vector3 fogColor = new Vector3(0f, 0f, 0f);
    public static float fogNear = 1000f;
    public static int frameCounter = 0;
    public static int stepCounter = 0;
    public static Vector3 anchor = new Vector3(0f, 0f, 0f);
    public static CellLayout[] gridCells = null;
    public static final ArrayList<Ship> objects = new ArrayList<>();
    public static float animTime = 0f;
    public static int iterations = 0;
    private static Vector3 scratch = new Vector3();

    static final class CellLayout {
        float delay;
        int count, countA;
        float offsetX, offsetY, centerZ;
        float radius;
        int flags = 0;
        int groupId = -1;
        int flags2 = 0;
        int[] childIndices = null, backIds = null;
    }

    /**
     * Prepares a loaded level: syncs render targets with the graphics mode, separates object 0
     * from overlapping objects, snaps the anchor and flagged cells to terrain height, then picks
     * mode 3 or the help screen (mode 1, phase 3). Expects objects to hold at least one entry and
     * gridCells to be non-null.
     */
    public static void solveConstraints() {
        boolean creativeMode;
        // Render targets are rebuilt only when the shadow buffer's presence disagrees with the
        // graphics mode (mode 0 means no shadow buffer).
        if ((Game.getGraphicsMode() != 0 && SceneRenderer.shadowMapBuffer == null) || (Game.getGraphicsMode() == 0 && SceneRenderer.shadowMapBuffer != null))
            SceneRenderer.rebuildRenderTargets();
        // Bounds must be computed first because the overlap loop below reads each object's radius.
        for (int i = 0; i < objects.size(); i++)
            objects.get(i).computeBounds();
        HeightmapTerrain.updateTexelSize();
        scratch.y = 0f;
        iterations = 0;
        // Only object 0 is moved; the others stay put and act as obstacles.
        Ship cellObj = objects.get(0);
        // push the first object out of any overlap, rescanning after each push
        do {
            creativeMode = true; // stop flag
            for (int j = 1; j < objects.size(); j++) {

                Ship cell = objects.get(j);
                // The scan stops at the first object without flags, so flagged objects must come
                // before unflagged ones in the list.
                if (!cell.hasFlags()) {
                    j = objects.size();
                    continue;
                }

                scratch.x = cell.positions[0].x;
                scratch.z = cell.positions[0].z;
                scratch.x -= cellObj.positions[0].x;
                scratch.z -= cellObj.positions[0].z;

                float len2 = scratch.len2();
                // Object 0's radius is inflated by 15% so it ends up with a margin; for radii 2
                // and 4, radiusSum is 2 + 4*1.15 = 6.6.
                float radiusSum = (cell.radius + (cellObj.radius * 1.15f));
                if (len2 < radiusSum * radiusSum) {

                    float len = 1f;

                    // Coincident centres give no direction, so the push falls back to the +x axis
                    // instead of dividing by zero.
                    if (len2 != 0f) {
                        len = (float) Math.sqrt(len2);
                        scratch.scl(1f / len);
                    } else {
                        scratch.x = 1f;
                    }

                    float push = radiusSum - len;
                    // The small bias is added to both axes so a push along a single axis still
                    // shifts the other one slightly.
                    cellObj.positions[0].x -= (push * (scratch.x + 0.001f));
                    cellObj.positions[0].z -= (push * (scratch.z + 0.001f));
                    iterations++;
                    creativeMode = false;
                    // After each push the scan restarts from j = 1, since the move may create a
                    // new overlap with an earlier object; the loop ends when a full pass finds no
                    // overlap or after 200 pushes, whichever comes first.
                    break;
                }

            }
        } while (!creativeMode && iterations < 200);
        if (Game.getGraphicsMode() != 1) {
            if (Game.getGraphicsMode() == 2)
                renderLightmap();
        }
        anchor.y = HeightmapTerrain.heightAt(anchor.x, anchor.z);
        for (int i = 0; i < gridCells.length; i++) {
            // Only cells with bit 4 of flags2 set are snapped to the terrain height.
            if ((gridCells[i].flags2 & 4) != 0)
                gridCells[i].offsetY = HeightmapTerrain.heightAt(gridCells[i].offsetX, gridCells[i].centerZ);
        }
        backdropPatch = SceneRenderer.hudAtlas.createPatch("white-quad");
        framePatch = SceneRenderer.hudAtlas.createPatch("menu-select-up");
        if (MissionBuilder.getTotalCounts() != 0) {
            mode = 3;
        } else {
            mode = 1;
            phase = 3;
            loadHelpAssets();
        }
    }

    public static NinePatch backdropPatch = null, framePatch = null;
    public static Rectangle leftChoiceBounds = null, midRect = null, menuButton = null, farRightRect = null, continueButton = null;
    public static int selectedIndex = -1;
    public static Texture arrowTexture = null;
    public static Texture dartTexture = null;
    public static Texture arrowTexture2 = null;
    public static Texture slotTexture = null;
    public static Texture slotHighlightTexture = null;
    public static Texture slotFrameTexture = null;
    public static Texture slotGlowTexture = null;
    public static Texture leftChoiceImage = null;
    public static Texture rightChoiceImage = null;
    public static TextureRegion arrowRegion = null;

    private static void loadHelpAssets() {
        Gdx.input.setCursorCatched(false);
        selectedIndex = -1;
        animTime = 0f;
        // determine available peripherals: compass+accelerometer / accelerometer / compass / none
        boolean hasCompass = Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass);
        // This is the width of the two centred panels used when no motion peripheral is present;
        // it also sizes and places the continue button.
        float panelW = 456.96002f;

        // The layouts differ by peripheral: four panels, or three with either menuButton or
        // farRightRect left unset. Unset rectangles keep their previous value, which may be null.
        if (hasCompass && Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
            leftChoiceBounds = new Rectangle(46.079956f, 300f, 452.96002f, 645f);
            midRect = new Rectangle(503.03998f, 300f, 452.96002f, 645f);
            menuButton = new Rectangle(960f, 300f, 452.96002f, 645f);
            farRightRect = new Rectangle(1416.96f, 300f, 452.96002f, 645f);


        } else if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
            leftChoiceBounds = new Rectangle(274.55994f, 300f, 452.96002f, 645f);
            midRect = new Rectangle(731.51996f, 300f, 452.96002f, 645f);

            farRightRect = new Rectangle(1188.48f, 300f, 452.96002f, 645f);

        } else if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass)) {
            leftChoiceBounds = new Rectangle(274.55994f, 300f, 452.96002f, 645f);
            midRect = new Rectangle(731.51996f, 300f, 452.96002f, 645f);

            menuButton = new Rectangle(1188.48f, 300f, 452.96002f, 645f);

        } else {
            if (Game2.platform == 2) panelW = 685.44006f; // wider panels on this platform
            leftChoiceBounds = new Rectangle(960f - panelW, 300f, panelW - 4f, 645f);
            midRect = new Rectangle(960f, 300f, panelW - 4f, 645f);
        }

        // The button is right-aligned 50 units from the 1920 edge, so its x depends on panelW.
        continueButton = new Rectangle((1920f - (panelW)) - 50f, 60f, panelW * 1f, 140f);
        // create textures for overlays
        Pixmap.Format format = Pixmap.Format.RGBA8888;
        arrowTexture = new Texture(Gdx.files.internal("textures/help/hand.png"), format, true);
        dartTexture = new Texture(Gdx.files.internal("textures/help/touch.png"), format, true);
        arrowTexture2 = new Texture(Gdx.files.internal("textures/help/arrow.png"), format, true);
        slotTexture = new Texture(Gdx.files.internal("textures/help/tablet.png"), format, true);
        slotHighlightTexture = new Texture(Gdx.files.internal("textures/help/tablet-pad.png"), format, true);
        // Platform 2 loads mouse and keyboard images in place of the tilt images, so
        // slotFrameTexture and slotGlowTexture are not created there.
        if (Game2.platform != 2) {
            slotFrameTexture = new Texture(Gdx.files.internal("textures/help/tablet-tilt-left.png"), format, true);
            slotGlowTexture = new Texture(Gdx.files.internal("textures/help/tablet-tilt-right.png"), format, true);
            leftChoiceImage = new Texture(Gdx.files.internal("textures/help/tablet-tilt-up.png"), format, true);
            rightChoiceImage = new Texture(Gdx.files.internal("textures/help/tablet-tilt-down.png"), format, true);

        } else {
            leftChoiceImage = new Texture(Gdx.files.internal("textures/help/mouse.png"), format, true);
            rightChoiceImage = new Texture(Gdx.files.internal("textures/help/keyboard.png"), format, true);
        }
        arrowRegion = new TextureRegion(arrowTexture2, 0, 0, arrowTexture2.getWidth(), arrowTexture2.getHeight());
    }


}
