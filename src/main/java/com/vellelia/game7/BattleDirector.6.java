package com.vellelia.game7;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

public final class BattleDirector {
    public static int mode;
    public static boolean canRevive;
    public static int missionId;
    public static int phase;
    public static Camera2 cursor;
    public static HeightmapTerrain terrain;
    public static int detailLevel = 1;
    public static float braveSpeed = 0.0f;
    public static int bonusA = 0;
    public static int bonusE = 0;
    public static int defaultIndex = 0;
    public static float animTime = 0.0f;
    public static NinePatch backdropPatch = null;
    public static NinePatch framePatch = null;
    public static Rectangle leftChoiceBounds = null;
    public static Rectangle midRect = null;
    public static Rectangle continueButton = null;
    public static int selectedIndex = -1;
    public static Texture leftChoiceImage = null;
    public static Texture rightChoiceImage = null;
    public static int pageIndex = 0;
    public static Rectangle backButtonBounds = null;
    public static Rectangle exitIconBounds = null;
    public static Rectangle exitButtonBounds = null;
    private static TextureAtlas.AtlasRegion exitRegion = null;

    public static void drawChoices() {
        // The 0.8 alpha black tint on the backdrop dims the scene. It must be reset to white
        // before the frames are drawn, or they would be black.
        GameState.batch.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        NinePatch backdrop = backdropPatch;
        if (backdrop != null) {
            // Everything inside this block needs backdropPatch. When it is null, only the title
            // and subtitle below are drawn.
            backdrop.draw(GameState.batch, 0.0f, 0.0f, 1920.0f, 1200.0f);
            GameState.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (leftChoiceBounds != null) {
                framePatch.draw(GameState.batch, leftChoiceBounds.x, leftChoiceBounds.y, leftChoiceBounds.width, leftChoiceBounds.height);
                if (GameSettings.graphicsLevel == 1) {
                    GameAssets.archFont.getData().setScale(0.85f, UiRenderer.getScaleY() * 1.25f);
                } else {
                    GameAssets.archFont.getData().setScale(1.0f, UiRenderer.getScaleY() * 1.25f);
                }
                // Index 0 is the left card and 1 is the mid card. -1 means nothing is chosen and
                // hides the continue button.
                boolean leftSel = (selectedIndex == 0);
                float leftScale = 1.0f;
                if (leftSel) {
                    GameAssets.archFont.setColor(1.0f, 1.0f, 0.0f, 1.0f);
                    GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    GameState.batch.setColor(1.0f, 1.0f, 1.0f, 0.95f);
                    // The chosen card's image is drawn at 1.2x size and stays centred. A 200 px
                    // wide texture becomes 240 px wide, so its left edge moves 20 px left.
                    leftScale = 1.2f;
                } else {
                    GameAssets.archFont.setColor(1.0f, 1.0f, 1.0f, 0.85f);
                    GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.3f);
                    GameState.batch.setColor(1.0f, 1.0f, 1.0f, 0.45f);
                }
                float lcx = leftChoiceBounds.x + (leftChoiceBounds.width * 0.5f);
                GameAssets.archFont.draw(GameState.batch, LocalizedStrings.getText(137), lcx, (leftChoiceBounds.y + leftChoiceBounds.height) - 25.0f, 0.0f, 1, false);
                float lcx2 = leftChoiceBounds.x + (leftChoiceBounds.width * 0.5f);
                GameAssets.consolasFont.getData().setScale(0.84f, UiRenderer.getScaleY() * 1.0f);
                GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(200), lcx2, leftChoiceBounds.y + 150.0f, 0.0f, 1, false);
                float ltw = leftChoiceImage.getWidth() * leftScale;
                float lth = leftChoiceImage.getHeight() * leftScale;
                float ltx = leftChoiceBounds.x + ((leftChoiceBounds.width * 0.5f) - (0.5f * ltw));
                GameState.batch.draw(leftChoiceImage, ltx, leftChoiceBounds.y + 270.0f, ltw, lth);
            }
            if (midRect != null) {
                framePatch.draw(GameState.batch, midRect.x, midRect.y, midRect.width, midRect.height);
                if (GameSettings.graphicsLevel == 1) {
                    GameAssets.archFont.getData().setScale(0.85f, UiRenderer.getScaleY() * 1.25f);
                } else {
                    GameAssets.archFont.getData().setScale(1.0f, UiRenderer.getScaleY() * 1.25f);
                }
                boolean rightSel = (selectedIndex == 1);
                float rightScale = 1.0f;
                if (rightSel) {
                    GameAssets.archFont.setColor(1.0f, 1.0f, 0.0f, 1.0f);
                    GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    GameState.batch.setColor(1.0f, 1.0f, 1.0f, 0.95f);
                    rightScale = 1.2f;
                } else {
                    GameAssets.archFont.setColor(1.0f, 1.0f, 1.0f, 0.85f);
                    GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.3f);
                    GameState.batch.setColor(1.0f, 1.0f, 1.0f, 0.45f);
                }
                float rcx = midRect.x + (midRect.width * 0.5f);
                GameAssets.archFont.draw(GameState.batch, LocalizedStrings.getText(138), rcx, (midRect.y + midRect.height) - 25.0f, 0.0f, 1, false);
                float rcx2 = midRect.x + (midRect.width * 0.5f);
                GameAssets.consolasFont.getData().setScale(0.84f, UiRenderer.getScaleY() * 1.0f);
                GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(201), rcx2, midRect.y + 150.0f, 0.0f, 1, false);
                float rtw = rightChoiceImage.getWidth() * rightScale;
                float rth = rightChoiceImage.getHeight() * rightScale;
                float rtx = midRect.x + ((midRect.width * 0.5f) - (0.5f * rtw));
                GameState.batch.draw(rightChoiceImage, rtx, midRect.y + 270.0f, rtw, rth);
            }
            // Continue appears only after a choice has been made.
            if (selectedIndex != -1 && continueButton != null) {
                UiRenderer.drawLightButton(LocalizedStrings.getText(221), continueButton);
            }
        }
        // Resets the shared batch and font colours so later drawing is not left tinted by the card
        // that was drawn last.
        GameState.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        GameAssets.archFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        GameAssets.archFont.getData().setScale(1.7f, UiRenderer.getScaleY() * 1.7f);
        GameAssets.archFont.draw(GameState.batch, LocalizedStrings.getText(127), 960.0f, 1050.0f, 0.0f, 1, false);
        if (GameSettings.graphicsLevel == 1) {
            GameAssets.archFont.getData().setScale(0.85f, UiRenderer.getScaleY() * 0.95f);
        } else {
            GameAssets.archFont.getData().setScale(0.95f, UiRenderer.getScaleY() * 0.95f);
        }
        // Reads leftChoiceBounds without checking for null, unlike the code above. That means the
        // subtitle needs the left card bounds to be set.
        GameAssets.archFont.draw(GameState.batch, LocalizedStrings.getText(199), 960.0f, leftChoiceBounds.y - 20.0f, 0.0f, 1, false);
    }

    public static void drawPage() {
        SpriteBatch spriteBatch = GameState.batch;
        float blueRedIntensity = 0.0f;
        // Alpha 0.91 backdrop for every page. Pages 1 and 3 change the batch colour again for
        // their inner masks.
        spriteBatch.setColor(0.0f, 0.0f, 0.0f, 0.91f);
        int pageIndex2 = pageIndex;
        if (pageIndex2 == 0) {
            // These four patches frame a clear window from x 275 to 1645 and y 940 to 1080, and
            // the screenshot behind shows through it. The 0.5 px overlaps avoid seams between
            // patches.
            backdropPatch.draw(GameState.batch, 0.0f, 0.0f, 275.5f, 1200.0f);
            backdropPatch.draw(GameState.batch, 1644.5f, 0.0f, 276.0f, 1200.0f);
            backdropPatch.draw(GameState.batch, 275.0f, 0.0f, 1370.0f, 940.0f);
            backdropPatch.draw(GameState.batch, 275.0f, 1080.0f, 1370.0f, 120.0f);
            GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                GameAssets.consolasFont.getData().setScale(1.18f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            } else {
                GameAssets.consolasFont.getData().setScale(1.1f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            }
            // Both rows sit below the 920 heading by a step scaled with getScaleY. The -27 makes
            // calculatedY3 27 scaled units higher than the 130 step, and the 23 puts calculatedY4
            // 23 units lower. At scale 1 they are 817 and 767.
            float calculatedY3 = (920.0f - (UiRenderer.getScaleY() * 130.0f)) - (UiRenderer.getScaleY() * -27.0f);
            float calculatedY4 = (920.0f - (UiRenderer.getScaleY() * 130.0f)) - (UiRenderer.getScaleY() * 23.0f);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(204), 275.0f, 920.0f, 0.0f, 8, false);
            GameAssets.consolasFont.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            UiRenderer.glyphLayout.setText(GameAssets.consolasFont, LocalizedStrings.getText(205));
            // The width of the red phrase plus a 21 px gap places the blue phrase right after it
            // on the same row. glyphLayout must be measured with the font scale already set above,
            // or the offset will not match the drawn text.
            float redW = UiRenderer.glyphLayout.width + 21.0f;
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(205), 275.0f, calculatedY3, 0.0f, 8, false);
            GameAssets.consolasFont.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            UiRenderer.glyphLayout.setText(GameAssets.consolasFont, LocalizedStrings.getText(206));
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(206), 275.0f + redW, calculatedY3, 0.0f, 8, false);
            GlyphLayout glyphLayout = UiRenderer.glyphLayout;
            GameAssets.consolasFont.setColor(1.0f, 1.0f, 0.0f, 1.0f);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(207), 275.0f, calculatedY4, 0.0f, 8, false);
            // The marker rows step down from here by 50, 45 and 55 scaled units. The legend text
            // is drawn one row (50 units) above the first marker row.
            float calculatedY5 = 920.0f - (UiRenderer.getScaleY() * 255.0f);
            GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(208), 275.0f, calculatedY5 + (UiRenderer.getScaleY() * 50.0f), 0.0f, 8, false);
            // Each marker is tinted by the batch colour set just before it, so the setColor calls
            // must stay paired with their draw calls. The convoy and object markers only get red
            // and blue tints.
            TextureAtlas.AtlasRegion r1 = GameAssets.hudAtlas.findRegion("hud-marker-tank-32-w800");
            GameState.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            GameState.batch.draw(r1, 275.0f, calculatedY5, 50.0f, UiRenderer.getScaleY() * 50.0f);
            GameState.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            GameState.batch.draw(r1, 325.0f, calculatedY5, 50.0f, UiRenderer.getScaleY() * 50.0f);
            GameState.batch.setColor(1.0f, 1.0f, 0.0f, 1.0f);
            GameState.batch.draw(r1, 375.0f, calculatedY5, 50.0f, UiRenderer.getScaleY() * 50.0f);
            float calculatedY6 = calculatedY5 - (UiRenderer.getScaleY() * 50.0f);
            TextureAtlas.AtlasRegion r2 = GameAssets.hudAtlas.findRegion("hud-marker-turret-32-w800");
            GameState.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            GameState.batch.draw(r2, 275.0f, calculatedY6, 50.0f, UiRenderer.getScaleY() * 50.0f);
            GameState.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            GameState.batch.draw(r2, 325.0f, calculatedY6, 50.0f, UiRenderer.getScaleY() * 50.0f);
            GameState.batch.setColor(1.0f, 1.0f, 0.0f, 1.0f);
            GameState.batch.draw(r2, 375.0f, calculatedY6, 50.0f, UiRenderer.getScaleY() * 50.0f);
            float calculatedY7 = calculatedY6 - (UiRenderer.getScaleY() * 45.0f);
            TextureAtlas.AtlasRegion r3 = GameAssets.hudAtlas.findRegion("hud-marker-convoy-32-w800");
            GameState.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            GameState.batch.draw(r3, 275.0f, calculatedY7, 50.0f, UiRenderer.getScaleY() * 50.0f);
            GameState.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            GameState.batch.draw(r3, 325.0f, calculatedY7, 50.0f, UiRenderer.getScaleY() * 50.0f);
            float calculatedY8 = calculatedY7 - (UiRenderer.getScaleY() * 55.0f);
            TextureAtlas.AtlasRegion r4 = GameAssets.hudAtlas.findRegion("hud-marker-object-32-w800");
            GameState.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            GameState.batch.draw(r4, 275.0f, calculatedY8, 50.0f, UiRenderer.getScaleY() * 50.0f);
            GameState.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            GameState.batch.draw(r4, 325.0f, calculatedY8, 50.0f, UiRenderer.getScaleY() * 50.0f);
        } else if (pageIndex2 == 1) {
            backdropPatch.draw(GameState.batch, 0.0f, 0.0f, 275.5f, 1200.0f);
            backdropPatch.draw(GameState.batch, 1644.5f, 0.0f, 276.0f, 1200.0f);
            backdropPatch.draw(GameState.batch, 275.0f, 0.0f, 1370.0f, 940.0f);
            backdropPatch.draw(GameState.batch, 275.0f, 1080.0f, 1370.0f, 120.0f);
            float t = animTime;
            // The highlight cycle repeats every 12 seconds of animTime: 0 to 1 nothing is marked,
            // 1 to 4 the first line, 4 to 7.5 the second, 7.5 to 11 the third, and 11 to 12
            // nothing again. For example animTime 25.0 gives t1 = 1.0, which falls in the first
            // highlighted window.
            float t1 = t % 12.0f;
            int state = -1;
            float greenRedIntensity = 0.5f;
            // Each intensity is the non-dominant channel of its line's colour. 0.5 gives a pale
            // tint and 0.0 gives the pure colour. Setting one to 0.0 is how a single line is
            // highlighted.
            float redGreenIntensity = 0.5f;
            // The highlighted line is drawn in its pure colour, the others faded
            if (t1 < 1.0f) {
                blueRedIntensity = 0.5f;
            } else if (t1 < 4.0f) {
                GameState.batch.setColor(0.0f, 0.0f, 0.0f, 0.75f);
                backdropPatch.draw(GameState.batch, 275.0f, 939.5f, 538.0f, 140.5f);
                backdropPatch.draw(GameState.batch, 1107.0f, 939.5f, 538.0f, 140.5f);
                state = 0;
            } else if (t1 < 7.5f) {
                GameState.batch.setColor(0.0f, 0.0f, 0.0f, 0.75f);
                backdropPatch.draw(GameState.batch, 808.0f, 939.5f, 304.0f, 140.5f);
                backdropPatch.draw(GameState.batch, 275.0f, 939.5f, 200.0f, 140.5f);
                backdropPatch.draw(GameState.batch, 1445.0f, 939.5f, 200.0f, 140.5f);
                state = 1;
                blueRedIntensity = 0.5f;
                greenRedIntensity = 0.0f;
            } else if (t1 < 11.0f) {
                GameState.batch.setColor(0.0f, 0.0f, 0.0f, 0.75f);
                backdropPatch.draw(GameState.batch, 475.0f, 939.5f, 970.0f, 140.5f);
                state = 2;
                blueRedIntensity = 0.5f;
                redGreenIntensity = 0.0f;
            } else {
                blueRedIntensity = 0.5f;
            }
            GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                GameAssets.consolasFont.getData().setScale(1.18f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            } else {
                GameAssets.consolasFont.getData().setScale(1.1f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            }
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(209), 275.0f, 920.0f, 0.0f, 8, false);
            GameAssets.consolasFont.setColor(blueRedIntensity, blueRedIntensity, 1.0f, 1.0f);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(210), 275.0f, 850.0f, 0.0f, 8, false);
            if (state == 0) {
                GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                GameAssets.consolasFont.draw(GameState.batch, ">>", 225.0f, 850.0f);
            }
            GameAssets.consolasFont.setColor(greenRedIntensity, 1.0f, greenRedIntensity, 1.0f);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(211), 275.0f, 700.0f, 0.0f, 8, false);
            if (state == 1) {
                GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                GameAssets.consolasFont.draw(GameState.batch, ">>", 225.0f, 700.0f);
            }
            GameAssets.consolasFont.setColor(1.0f, redGreenIntensity, redGreenIntensity, 1.0f);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(212), 275.0f, 550.0f, 0.0f, 8, false);
            if (2 == state) {
                GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                GameAssets.consolasFont.draw(GameState.batch, ">>", 225.0f, 550.0f);
            }
        } else if (pageIndex2 == 2) {
            backdropPatch.draw(GameState.batch, 0.0f, 0.0f, 760.5f, 1200.0f);
            backdropPatch.draw(GameState.batch, 1159.5f, 0.0f, 761.0f, 1200.0f);
            backdropPatch.draw(GameState.batch, 760.0f, 0.0f, 400.0f, 480.0f);
            backdropPatch.draw(GameState.batch, 760.0f, 735.0f, 400.0f, 465.0f);
            GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                GameAssets.consolasFont.getData().setScale(1.2f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            } else {
                GameAssets.consolasFont.getData().setScale(1.1f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            }
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(215), 360.0f, 900.0f, 0.0f, 8, false);
            // Swaps between two messages every 2 seconds over a 4 second loop.
            float t2 = animTime % 4.0f;
            if (t2 > 2.0f) {
                GameAssets.consolasFont.setColor(0.0f, 0.7f, 0.0f, 0.7f);
                GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(447), 960.0f, 460.0f, 0.0f, 1, false);
            } else {
                GameAssets.consolasFont.setColor(1.0f, 0.9f, 0.1f, 0.7f);
                GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(448), 960.0f, 460.0f, 0.0f, 1, false);
            }
        } else if (pageIndex2 == 3) {
            backdropPatch.draw(GameState.batch, 0.0f, 0.0f, 756.5f, 1200.0f);
            backdropPatch.draw(GameState.batch, 1163.5f, 0.0f, 757.0f, 1200.0f);
            backdropPatch.draw(GameState.batch, 756.0f, 0.0f, 408.0f, 470.0f);
            backdropPatch.draw(GameState.batch, 756.0f, 740.0f, 408.0f, 460.0f);
            // The lighter 0.35 black patches sit inside the clear window, over fixed spots on the
            // screen behind.
            GameState.batch.setColor(0.0f, 0.0f, 0.0f, 0.35f);
            backdropPatch.draw(GameState.batch, 760.0f, 702.0f, 80.0f, 34.0f);
            backdropPatch.draw(GameState.batch, 760.0f, 484.0f, 80.0f, 34.0f);
            backdropPatch.draw(GameState.batch, 1079.5f, 702.0f, 80.0f, 34.0f);
            backdropPatch.draw(GameState.batch, 1079.5f, 484.0f, 80.0f, 34.0f);
            backdropPatch.draw(GameState.batch, 856.0f, 490.0f, 205.0f, 21.0f);
            GameAssets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                GameAssets.consolasFont.getData().setScale(1.0f, UiRenderer.getScaleYAtMostOne() * 1.3f);
            } else {
                GameAssets.consolasFont.getData().setScale(0.85f, UiRenderer.getScaleYAtMostOne() * 1.3f);
            }
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(216), 735.0f, 770.0f, 0.0f, 16, false);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(218), 735.0f, 500.0f, 0.0f, 16, false);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(217), 1184.5f, 800.0f, 0.0f, 8, false);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(219), 1184.5f, 500.0f, 0.0f, 8, false);
            GameAssets.consolasFont.draw(GameState.batch, LocalizedStrings.getText(220), 960.0f, 321.0f, 0.0f, 1, false);
        }
        GameAssets.archFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        GameAssets.archFont.getData().setScale(1.05f, UiRenderer.getScaleY() * 1.28f);
        // textBuilder is shared, so it is cleared after use. Leaving it unreset would add this
        // title onto the next text built with it.
        StringBuilder sb = UiRenderer.textBuilder;
        sb.append(LocalizedStrings.getText(214));
        sb.append(" (");
        // pageIndex is 0-based, and the label shows it as 1 to 4.
        sb.append(pageIndex + 1);
        sb.append("/4)");
        GameAssets.archFont.draw(GameState.batch, UiRenderer.textBuilder.toString(), 960.0f, 1166.0f, 0.0f, 1, false);
        UiRenderer.textBuilder.setLength(0);
        if (pageIndex > 0) {
            UiRenderer.drawLightButton(LocalizedStrings.getText(222), backButtonBounds);
        }
        // Shows text 223 on the last page unless revival is allowed; page 3 with canRevive, and
        // any page below 3, shows text 203 instead. Pages run 0 to 3, so a value above 3 also
        // takes the text 223 branch.
        if (pageIndex >= 3 && (pageIndex != 3 || !canRevive)) {
            UiRenderer.drawLightButton(LocalizedStrings.getText(223), continueButton);
        } else {
            UiRenderer.drawLightButton(LocalizedStrings.getText(203), continueButton);
        }
        // Draws a red fill inset by 1 px inside the exit frame, then the frame and the icon on top
        // of it.
        GameState.batch.setColor(1.0f, 0.21568628f, 0.21568628f, 0.85f);
        backdropPatch.draw(GameState.batch, exitIconBounds.x + 1.0f, exitIconBounds.y + 1.0f, exitIconBounds.width - 2.0f, exitIconBounds.height - 2.0f);
        GameState.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        framePatch.draw(GameState.batch, exitIconBounds.x, exitIconBounds.y, exitIconBounds.width, exitIconBounds.height);
        GameState.batch.draw(exitRegion, exitButtonBounds.x, exitButtonBounds.y, exitButtonBounds.width, exitButtonBounds.height);
    }
}
