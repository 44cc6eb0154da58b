package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public final class BattleDirector {
    public static Vector3 lightDir;
    public static float braveSpeed;
    public static Vector3 fogColor;
    public static float fogNear;
    public static float fogFar;

    public static int mode;
    public static int missionId;
    public static boolean canRevive;
    public static int phase;
    public static Vector3[] lightPositions;
    public static HeightmapTerrain terrain;
    public static Camera2 cursor;
    public static int enemiesOnLevel;

    public static int bonusA;
    public static int bonusB;
    public static int bonusC;
    public static int extraBonus;
    public static int adsShownA;
    public static int adsShownB;
    public static float accumulator;
    public static int baseScore;
    public static int accuracyBonus;
    public static int braveBonus;
    public static int ammo;
    public static int assistsUsed;
    private static float lineHeight;
    public static NinePatch backdropPatch;
    private static Rectangle boundsB;
    public static TextureRegion arrowRegion;

    static {
        lightDir = new Vector3(1.0f, 1.0f, 0.0f).nor();
        braveSpeed = 0.0f;
        fogColor = new Vector3(0.0f, 0.0f, 0.0f);
        fogNear = 1000.0f;
        fogFar = 1000.0f;
        lightPositions = null;
        enemiesOnLevel = 0;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        extraBonus = 0;
        adsShownA = 0;
        adsShownB = 0;
        accumulator = 0.0f;
        baseScore = 0;
        accuracyBonus = 0;
        braveBonus = 0;
        ammo = 0;
        assistsUsed = 0;
        backdropPatch = null;
        arrowRegion = null;
        lineHeight = UiRenderer.getScaleY() * 108.0f;
        boundsB = new Rectangle(50.0f, 30.0f, 1820.0f, 1120.0f);
    }

    public static void renderTerrain() {
        final HeightmapTerrain heightmapTerrain = terrain;
        final PerspectiveCamera camera = GameState.camera;
        final float x = camera.position.x;
        final float z = GameState.camera.position.z;
        heightmapTerrain.shader.begin();
        heightmapTerrain.shader.setUniformMatrix("u_mvpMatrix", camera.combined);
        heightmapTerrain.shader.setUniformMatrix("u_mvMatrix", camera.view);
        heightmapTerrain.shader.setUniformf("u_fogColor", BattleDirector.fogColor.x, BattleDirector.fogColor.y, BattleDirector.fogColor.z, 1.0f);
        heightmapTerrain.shader.setUniformf("u_fogParams", BattleDirector.braveSpeed, BattleDirector.fogNear * 0.001f, BattleDirector.fogFar * 0.001f);
        // World position is converted to heightmap cell indices by truncating toward zero, so
        // negative coordinates round toward the origin rather than down.
        final int n = (int)(x / HeightmapTerrain.cellScale);
        final int n2 = (int)(z / HeightmapTerrain.cellScale);
        // The shader receives the offset from the map centre in cells plus the reciprocal of the
        // width, letting it turn cell offsets into texture coordinates without a division.
        heightmapTerrain.shader.setUniformf("u_camPosDelta", HeightmapTerrain.heightmapWidth / 2 - n, HeightmapTerrain.heightmapHeight / 2 - n2, 1.0f / HeightmapTerrain.heightmapWidth);
        heightmapTerrain.shader.setUniformf("u_camPosWorld", n, 0.0f, n2);
        heightmapTerrain.shader.setUniformf("u_mapCenter", HeightmapTerrain.heightmapWidth / 2, HeightmapTerrain.heightmapHeight / 2, HeightmapTerrain.cellScale, HeightmapTerrain.heightScale);
        // The terrain-space light direction is rebuilt only while the dirty flag is false and the
        // flag is then set, so later changes to lightDir have no effect until something clears the
        // flag again.
        if (!HeightmapTerrain.dirty) {
            // Axes are remapped into the terrain's frame: world X stays X, negative world Z
            // becomes Y and world Y becomes Z, then the result is renormalised.
            HeightmapTerrain.origin.set(BattleDirector.lightDir.dot(1.0f, 0.0f, 0.0f), BattleDirector.lightDir.dot(0.0f, 0.0f, -1.0f), BattleDirector.lightDir.dot(0.0f, 1.0f, 0.0f)).nor();
            HeightmapTerrain.dirty = true;
        }
        // X is negated on upload, so the shader sees the mirrored X component of the stored origin
        // vector.
        heightmapTerrain.shader.setUniformf("u_lightDirection", -HeightmapTerrain.origin.x, HeightmapTerrain.origin.y, HeightmapTerrain.origin.z);
        heightmapTerrain.shader.setUniformf("u_lightAmbient", HeightmapTerrain.shadowColor.x, HeightmapTerrain.shadowColor.y, HeightmapTerrain.shadowColor.z, 1.0f);
        heightmapTerrain.shader.setUniformf("u_lightDiffuse", HeightmapTerrain.lightColor.x, HeightmapTerrain.lightColor.y, HeightmapTerrain.lightColor.z, 1.0f);
        // 33984 is GL_TEXTURE0; unit 0 always holds the heightmap and unit 1 always holds the
        // grass map.
        Gdx.gl20.glActiveTexture(33984);
        heightmapTerrain.heightmapTexture.bind();
        heightmapTerrain.shader.setUniformi("u_normalmap", 0);
        Gdx.gl20.glActiveTexture(33985);
        heightmapTerrain.grassTexture.bind();
        heightmapTerrain.shader.setUniformi("u_terrainmap", 1);
        // optional maps take the next free texture units in order
        int n3 = 2;
        // This branch can use the fixed unit constant because n3 is always 2 at this point.
        if (heightmapTerrain.rockTexture != null) {
            Gdx.gl20.glActiveTexture(33986);
            heightmapTerrain.rockTexture.bind();
            heightmapTerrain.shader.setUniformi("u_detailmap", n3++);
        }
        if (heightmapTerrain.snowTexture != null) {
            Gdx.gl20.glActiveTexture(33984 + n3);
            heightmapTerrain.snowTexture.bind();
            heightmapTerrain.shader.setUniformi("u_detail_normal_map", n3++);
        }
        // Mode 1 binds the shadow map only when the shader declares it and does not advance n3,
        // since no further unit follows; mode 2 always binds two more units.
        if (Game.getGraphicsMode() == 1) {
            if (heightmapTerrain.shader.hasUniform("u_shadowMap")) {
                Gdx.gl20.glActiveTexture(33984 + n3);
                GameAssets.shadowMapBuffer.getColorBufferTexture().bind();
                heightmapTerrain.shader.setUniformi("u_shadowMap", n3);
                heightmapTerrain.shader.setUniformMatrix("u_lightProjTrans", GameAssets.lightCamera.combined);
                heightmapTerrain.shader.setUniformf("u_shadowParams", HeightmapTerrain.shadowStrength, HeightmapTerrain.texelSize, HeightmapTerrain.shadowBias);
            }
        }
        else if (Game.getGraphicsMode() == 2) {
            Gdx.gl20.glActiveTexture(33984 + n3);
            GameAssets.shadowMapBuffer.getColorBufferTexture().bind();
            heightmapTerrain.shader.setUniformi("u_shadowMap", n3++);
            heightmapTerrain.shader.setUniformMatrix("u_lightProjTrans", GameAssets.lightCamera.combined);
            Gdx.gl20.glActiveTexture(33984 + n3++);
            heightmapTerrain.detailTexture.bind();
            // n3 was already incremented past this unit, hence the minus one.
            heightmapTerrain.shader.setUniformi("u_shadowMapWorld", n3 - 1);
        }
        // Unit 0 is made active again so binds done elsewhere after this call do not overwrite the
        // shadow or detail units.
        Gdx.gl20.glActiveTexture(33984);
        for (int i = 0; i < heightmapTerrain.chunks.length; ++i) {
            final HeightmapTerrain.TerrainChunk terrainChunk = heightmapTerrain.chunks[i];
            final ShaderProgram shader = heightmapTerrain.shader;
            for (int j = 0; j < terrainChunk.meshes.length; ++j) {
                // Only meshes whose hidden flag is true are drawn; 4 is GL_TRIANGLES.
                if (terrainChunk.hidden[j]) {
                    terrainChunk.meshes[j].bind(shader);
                    terrainChunk.meshes[j].render(shader, 4);
                    terrainChunk.meshes[j].unbind(shader);
                }
            }
        }
        heightmapTerrain.shader.end();
        // The cursor is drawn after the terrain shader has ended, so it uses its own GL state.
        BattleDirector.cursor.render(GameState.camera);
    }

    /**
     * Lays out the result summary top-down from the top of boundsB; each text row steps down 75
     * units and each divider row 45 units, with the divider itself drawn 37.5 units below the
     * current baseline.
     */
    private static void drawHud() {
        GameAssets.archFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
        GameAssets.archFont.getData().setScale(1.0f, UiRenderer.getScaleY() * 1.05f);
        float n2 = BattleDirector.boundsB.y + BattleDirector.boundsB.height - BattleDirector.lineHeight - BattleDirector.lineHeight * 0.5f;
        // A positive adsShownA turns the row into a count-versus-total display, otherwise only the
        // ammo count is printed.
        if (BattleDirector.adsShownA > 0) {
            GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(50), 249.59999f, n2);
            GameAssets.archFont.draw(GameState.spriteBatch, ": " + BattleDirector.ammo + " / " + BattleDirector.adsShownA, 1228.7999f, n2);
        }
        else {
            GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(51), 249.59999f, n2);
            GameAssets.archFont.draw(GameState.spriteBatch, ": " + BattleDirector.ammo, 1228.7999f, n2);
        }
        n2 -= 75.0f;
        // This row and its line step only appear when adsShownB is positive, so all rows below
        // shift up by 75 when it is zero.
        if (BattleDirector.adsShownB > 0) {
            GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(52), 249.59999f, n2);
            GameAssets.archFont.draw(GameState.spriteBatch, ": " + (BattleDirector.adsShownB - BattleDirector.assistsUsed) + " / " + BattleDirector.adsShownB, 1228.7999f, n2);
            n2 -= 75.0f;
        }
        GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(53), 249.59999f, n2);
        GameAssets.archFont.draw(GameState.spriteBatch, ": " + (GameState.killCount + GameState.killBonusCount) + " / " + (GameState.killTargetA + GameState.killTargetB), 1228.7999f, n2);
        n2 -= 75.0f;
        GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(54), 249.59999f, n2);
        // The percentage is truncated toward zero, so 99.9 shows as 99%.
        GameAssets.archFont.draw(GameState.spriteBatch, ": " + (int)BattleDirector.accumulator + "%", 1228.7999f, n2);
        n2 -= 45.0f;
        GameState.spriteBatch.setColor(0.60784316f, 0.60784316f, 0.60784316f, 0.15f);
        BattleDirector.backdropPatch.draw(GameState.spriteBatch, 102.0f, n2 - 37.5f, 1716.0f, 2.0f);
        GameAssets.archFont.setColor(0.95f, 1.0f, 0.95f, 0.95f);
        n2 -= 75.0f;
        GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(355), 249.59999f, n2);
        GlyphLayout glyphLayout = GameAssets.archFont.draw(GameState.spriteBatch, ": " + BattleDirector.baseScore, 1228.7999f, n2);
        // Mode 6 tints the coin icons green; any other mode tints them red.
        if (BattleDirector.mode == 6) {
            GameState.spriteBatch.setColor(0.8039216f, 1.0f, 0.8039216f, 1.0f);
        }
        else {
            GameState.spriteBatch.setColor(1.0f, 0.8039216f, 0.8039216f, 1.0f);
        }
        GameState.spriteBatch.draw(UiRenderer.moneyRegion, glyphLayout.width + 1228.7999f + 12.0f, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
        UiRenderer.textBuilder.setLength(0);
        // right edge of the base score text; the bonus values below are aligned to it
        final float scoreRight = glyphLayout.width + 1228.7999f;
        int n3 = 0;
        // The bonus equals half the base score rounded down by the shift, for example 135 gives
        // 67, and it is also added into the grand total below.
        if (Sku.getOwned(1) != 0 && !GameState.adItem.contains(GameState.adRegion)) {
            GameAssets.archFont.setColor(0.95f, 0.95f, 0.25f, 0.95f);
            n3 = BattleDirector.baseScore >> 1;
            final float bonusX = 60.0f + scoreRight;
            glyphLayout = GameAssets.archFont.draw(GameState.spriteBatch, " + " + n3, bonusX, n2);
            GameState.spriteBatch.draw(UiRenderer.moneyRegion, bonusX + glyphLayout.width + 12.0f, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
            GameAssets.archFont.setColor(0.95f, 1.0f, 0.95f, 0.95f);
        }
        n2 -= 75.0f;
        GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(55), 249.59999f, n2);
        GameAssets.archFont.draw(GameState.spriteBatch, ": ", 1228.7999f, n2);
        // Alignment 16 is right-aligned with zero target width, so the number ends at scoreRight
        // and lines up under the base score.
        GameAssets.archFont.draw(GameState.spriteBatch, "" + BattleDirector.accuracyBonus, scoreRight, n2, 0.0f, 16, false);
        final float iconX = scoreRight + 12.0f;
        // The icon offset reuses the height of the most recent glyph layout, which is the bonus
        // text when that was drawn and the base score otherwise.
        GameState.spriteBatch.draw(UiRenderer.moneyRegion, iconX, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
        n2 -= 75.0f;
        GameAssets.archFont.draw(GameState.spriteBatch, LocalizedStrings.getText(56), 249.59999f, n2);
        GameAssets.archFont.draw(GameState.spriteBatch, ": ", 1228.7999f, n2);
        GameAssets.archFont.draw(GameState.spriteBatch, "" + BattleDirector.braveBonus, scoreRight, n2, 0.0f, 16, false);
        GameState.spriteBatch.draw(UiRenderer.moneyRegion, iconX, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
        n2 -= 45.0f;
        GameState.spriteBatch.setColor(0.60784316f, 0.60784316f, 0.60784316f, 0.15f);
        BattleDirector.backdropPatch.draw(GameState.spriteBatch, 102.0f, n2 - 37.5f, 1716.0f, 2.0f);
        n2 -= 90.75f;
        GameAssets.compactFont.getData().setScale(1.95f, UiRenderer.getScaleY() * 1.55f);
        // Only modes 6 and 7 write a total; in any other mode the builder stays empty and just the
        // large coin icon is drawn.
        if (BattleDirector.mode == 6) {
            GameState.spriteBatch.setColor(0.8039216f, 1.0f, 0.8039216f, 1.0f);
            GameAssets.compactFont.setColor(0.88235295f, 1.0f, 0.84313726f, 0.97f);
            UiRenderer.textBuilder.append(BattleDirector.baseScore + BattleDirector.accuracyBonus + BattleDirector.braveBonus + n3);
        }
        else if (BattleDirector.mode == 7) {
            GameState.spriteBatch.setColor(1.0f, 0.8039216f, 0.8039216f, 1.0f);
            GameAssets.compactFont.setColor(1.0f, 0.8039216f, 0.8039216f, 0.85f);
            UiRenderer.textBuilder.append(BattleDirector.baseScore + BattleDirector.accuracyBonus + BattleDirector.braveBonus + n3);
        }
        // Alignment 1 centres the total on x = 960, so the icon placed at 0.7 of the width past
        // centre slightly overlaps the text's right part.
        glyphLayout = GameAssets.compactFont.draw(GameState.spriteBatch, UiRenderer.textBuilder.toString(), 960.0f, n2, 0.0f, 1, false);
        GameState.spriteBatch.draw(UiRenderer.moneyRegion, 960.0f + glyphLayout.width * 0.7f, n2 - glyphLayout.height - 8.0f, 120.0f, 120.0f * UiRenderer.getScaleY());
        // The shared builder is cleared again so the next user starts empty.
        UiRenderer.textBuilder.setLength(0);
    }

}
