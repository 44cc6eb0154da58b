/*
 * Runs an options screen with two settings tabs and, when a gamepad is found, a third tab for
 * controller bindings. The constructor lays out nine rows of arrow buttons once, and update() and
 * draw() both index those same rectangles, so row i of input and row i of the display refer to the
 * same setting. update() turns a touch into a change of a GameSettings field, wrapping or toggling
 * it, and draw() reads the fields back to render labels and values. A GamePadMappingDialog opened
 * from the controller tab is updated and drawn over the menu until it reports 2, and close()
 * releases it.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import java.util.Formatter;

/**
 * Create one instance, call update() then draw() each frame, and call close() when leaving the
 * screen so any open dialog is disposed.
 */
public final class OptionsMenu {
    /**
     * Values stored in tab. update() can switch to TAB_SUB only through extraTabBounds, which
     * exists only when a gamepad was found.
     */
    private static int TAB_LEFT = 0;
    private static int TAB_RIGHT = 1;
    private static int TAB_SUB = 2;

    private static StringBuilder unusedBuffer = new StringBuilder();
    /**
     * Formatter output lands here. Because Formatter appends, every format call in draw() is
     * followed by setLength(0); otherwise the next number would be drawn after the previous one.
     * Both are static, so all instances share them.
     */
    private static StringBuilder formatBuffer = new StringBuilder();
    private static Formatter formatter = new Formatter(formatBuffer);

    /**
     * Regions are looked up once in the constructor from the shared menu atlas, which later draw
     * calls depend on.
     */
    private TextureAtlas.AtlasRegion screenFillRegion;
    private TextureAtlas.AtlasRegion buttonRegion;
    private TextureAtlas.AtlasRegion arrowLeftRegion;
    private TextureAtlas.AtlasRegion arrowRightRegion;
    private NinePatch panelPatch;

    /**
     * Current tab, one of TAB_LEFT, TAB_RIGHT or TAB_SUB. It starts at TAB_LEFT and decides which
     * settings the arrow rows change and which labels are drawn.
     */
    int tab;
    /**
     * Area below the top bar. Its x and height fix leftX and topY, and its width sets the length
     * of the row dividers.
     */
    private Rectangle contentBounds;
    private Rectangle leftTabBounds;
    private Rectangle rightTabBounds;
    /**
     * extraTabBounds and backBounds stay null unless Game2.findGamepad() returned a gamepad when
     * the menu was built.
     */
    private Rectangle extraTabBounds;
    private Rectangle backBounds;

    /**
     * Vertical step between rows. Labels, arrows and divider lines all move down by this amount,
     * so they line up row by row.
     */
    private float rowHeight;
    private float leftX;
    private float topY;

    /**
     * Index i is row i from the top. Nine rows are built, and rowBounds covers only the first six,
     * one per controller binding.
     */
    private Rectangle[] decrementBounds;
    private Rectangle[] incrementBounds;
    private Rectangle[] rowBounds;
    /**
     * Open controller-mapping dialog, or null when none is shown.
     */
    private GamePadMappingDialog subMenu;


    /**
     * Fade level from 0 to 1. It scales the alpha of most text and the row dividers.
     */
    private float fadeAlpha;

    public OptionsMenu() {
        tab = TAB_LEFT;
        subMenu = null;
        fadeAlpha = 0.0f;

        // The atlas is created only when no earlier screen has loaded it, so several menus can
        // share one texture atlas.
        if (Assets.menuAtlas == null) {
            Assets.menuAtlas = new TextureAtlas(Gdx.files.internal("textures/menu-atlas.atlas"));
        }
        screenFillRegion = Assets.menuAtlas.findRegion("screen-fill");
        buttonRegion = Assets.menuAtlas.findRegion("menu-btn");
        arrowLeftRegion = Assets.menuAtlas.findRegion("menu-arrow-big-left");
        arrowRightRegion = Assets.menuAtlas.findRegion("menu-arrow-big-right");
        panelPatch = Assets.menuAtlas.createPatch("white-rounded-thin");

        // contentBounds starts at x 60, is 1800 wide, and runs from y 0 up to the top bar. The tab
        // buttons sit at y 920, each 500 by 140 with a 4-unit gap: left at x 20, right at x 524.
        contentBounds = new Rectangle(60, 0, 1800, 1200 - MenuTop.topBarHeight);
        leftTabBounds = new Rectangle(20, 920, 500, 140);
        rightTabBounds = new Rectangle(20 + 500 + 4, 920, 500, 140);
        // The controller tab and its button exist only when a gamepad is present at construction.
        // They are not rebuilt if one is plugged in later.
        if (Game2.findGamepad() != null) {
            extraTabBounds = new Rectangle(rightTabBounds.x + rightTabBounds.width + 4, 920, 500, 140);
            // Starting position only: update() resets backBounds every frame depending on
            // graphicsLevel.
            backBounds = new Rectangle(contentBounds.x + contentBounds.width / 2 - 600 / 2, 20, 600, 140);
            // When the bindings array is created here it gets six entries, one per rowBounds row.
            // Each empty slot is filled with a ControllerBinding numbered i + 1, so draw() finds
            // no null entry in a six-slot array built here.
            if (GameSettings.controllerBindings == null) {
                GameSettings.controllerBindings = new GameSettings.ControllerBinding[6];
            }
            for (int i = 0; i < GameSettings.controllerBindings.length; i++) {
                if (GameSettings.controllerBindings[i] == null)
                    GameSettings.controllerBindings[i] = new GameSettings.ControllerBinding(i + 1);
            }
        }

        rowHeight = 98;
        leftX = contentBounds.x + 40;
        // With contentBounds.y at 0, topY is the content height minus 29.4, minus the 140 tab
        // height, minus 30. This puts the first text baseline below the tab row.
        topY = contentBounds.y + contentBounds.height - rowHeight * 0.3f - leftTabBounds.height - 30;

        decrementBounds = new Rectangle[9];
        incrementBounds = new Rectangle[9];

        // Arrow columns: leftX is 100, so left arrows sit at x 964 and right arrows 700 further,
        // at x 1664.
        float leftColumnX = leftX + 864.0f;
        float rightColumnX = leftColumnX + 700.0f;
        float nextY = topY;

        // Arrows start 0.78 rows below the text baseline, because text is drawn down from its
        // baseline while the rectangles grow upward from y.
        nextY = nextY - rowHeight * 0.78f;
        for (int i = 0; i < 9; i++) {
            // Each arrow is a square 1.03 rows wide, about 100.94 units. UiRenderer.centerScaleY
            // then adjusts it before the next row is placed 98 units lower.
            decrementBounds[i] = new Rectangle(leftColumnX, nextY, rowHeight * 1.03f, rowHeight * 1.03f);
            incrementBounds[i] = new Rectangle(rightColumnX, nextY, rowHeight * 1.03f, rowHeight * 1.03f);
            UiRenderer.centerScaleY(decrementBounds[i]);
            UiRenderer.centerScaleY(incrementBounds[i]);
            nextY -= rowHeight;
        }

        rowBounds = new Rectangle[6];
        for (int i = 0; i < 6; i++) {
            // Each binding row spans from leftX across 1920 - 2 * leftX (1720 units). It is
            // shifted up 1 and made 2 shorter than the arrow height so neighbouring rows do not
            // share an edge.
            rowBounds[i] = new Rectangle(leftX, decrementBounds[i].y + 1, 1920 - leftX * 2, incrementBounds[i].height - 2);
        }
    }

    /**
     * Handles one frame of input and returns 0 when nothing happened, 1 when a touch fell inside
     * the menu area, or the open dialog's own result when it is not 2. Only the first rectangle
     * hit in the else-if chain is acted on for each touch.
     */
    public final int update(float deltaTime, boolean touched) {
        // The touch point is cleared first, so a frame without a touch leaves it at the origin
        // rather than at the last touch.
        Game2.touchPoint.x = 0.0f;
        Game2.touchPoint.y = 0.0f;
        if (fadeAlpha < 1.0f) {
            // The step is 512 per second, so with a 1/60 s frame it adds about 8.5 and the fade
            // completes in the first frame.
            fadeAlpha += deltaTime * 512.0f;
            if (fadeAlpha > 1.0f)
                fadeAlpha = 1.0f;
        }
        int resultFlags = 0;

        // While the controller tab shows a dialog, that dialog gets the frame first. A result of 2
        // means it is finished, so it is disposed and the menu reports 0 instead.
        if (tab == TAB_SUB && subMenu != null) {
            resultFlags = subMenu.update(deltaTime, touched);
            if (resultFlags == 2) {
                subMenu.dispose();
                subMenu = null;
                resultFlags = 0;
            }
        }

        // Both sizes centre the button on x 960: 700 + 520 / 2 and 610 + 700 / 2.
        if (backBounds != null) {
            if (GameSettings.graphicsLevel == 0)
                backBounds.set(700, 20, 520, 140);
            else
                backBounds.set(610, 20, 700, 140);
        }

        if (Game2.touchPending || touched) {
            // Screen pixels are unprojected through the UI camera, so every rectangle below is
            // compared in the 1920-wide menu coordinates.
            Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Touches outside the region of width 1920 and height 1200 minus topBarHeight are
            // ignored entirely and leave the result at 0.
            if (GeometryUtil.isPointInRect(0, 0, 1920, 1200 - MenuTop.topBarHeight, Game2.touchPoint.x, Game2.touchPoint.y)) {
                if (GeometryUtil.isPointInside(leftTabBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // The tick plays even when the touched tab is already active.
                    Assets.playMenuTick();
                    if (tab != TAB_LEFT)
                        tab = TAB_LEFT;

                } else if (GeometryUtil.isPointInside(rightTabBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    if (tab != TAB_RIGHT)
                        tab = TAB_RIGHT;

                } else if (extraTabBounds != null && GeometryUtil.isPointInside(extraTabBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    if (tab != TAB_SUB)
                        tab = TAB_SUB;

                } else if (tab == TAB_SUB) {
                    // The controller tab has no arrows, so its touches are handled only below.
                } else if (GeometryUtil.isPointInside(decrementBounds[0], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    if (tab == TAB_LEFT) {
                        GameSettings.graphicsLevel--;
                        if (GameSettings.graphicsLevel < 0)
                            GameSettings.graphicsLevel = 1;

                    } else {
                        GameSettings.qualityIndex--;
                        if (GameSettings.qualityIndex < 0)
                            GameSettings.qualityIndex = 3;
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[0], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    if (tab == TAB_LEFT) {
                        GameSettings.graphicsLevel++;
                        if (GameSettings.graphicsLevel > 1)
                            GameSettings.graphicsLevel = 0;

                    } else {
                        GameSettings.qualityIndex++;
                        if (GameSettings.qualityIndex > 3)
                            GameSettings.qualityIndex = 0;
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[1], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 1: handSide cycles 0 to 1 on the left tab. On the right tab
                    // textureIndexLow (0 to 2) changes only when qualityIndex is 3, and only then
                    // does the tick play.
                    if (tab == TAB_LEFT) {
                        GameSettings.handSide--;
                        Assets.playMenuTick();
                        if (GameSettings.handSide < 0)
                            GameSettings.handSide = 1;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            GameSettings.textureIndexLow--;
                            Assets.playMenuTick();
                            if (GameSettings.textureIndexLow < 0)
                                GameSettings.textureIndexLow = 2;
                        }
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[1], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        GameSettings.handSide++;
                        Assets.playMenuTick();
                        if (GameSettings.handSide > 1)
                            GameSettings.handSide = 0;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            GameSettings.textureIndexLow++;
                            Assets.playMenuTick();
                            if (GameSettings.textureIndexLow > 2)
                                GameSettings.textureIndexLow = 0;
                        }
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[2], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 2 on the left tab steps controlType. Off platform 2 the cycle is 0 to 3;
                    // on platform 2 it is 4 to 5.
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        if (Game2.platform != 2) {
                            // skip control modes whose sensor is not available
                            boolean accepted = false;
                            // Modes 0 and 1 are always accepted, 2 needs a compass and 3 an
                            // accelerometer, so the loop ends within three steps. Example: from 0
                            // with neither sensor, 0 becomes -1 then 3 (rejected), then 2
                            // (rejected), then 1 (accepted).
                            while (!accepted) {
                                GameSettings.controlType--;
                                if (GameSettings.controlType < 0)
                                    GameSettings.controlType = 3;

                                if (GameSettings.controlType == 3 && Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer) ||
                                        GameSettings.controlType == 2 && Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass) ||
                                        GameSettings.controlType <= 1)
                                    accepted = true;
                            }
                        } else {
                            GameSettings.controlType--;
                            // On platform 2 only modes 4 and 5 are used. Decrementing 4 gives 3,
                            // which is below 4 and wraps to 5.
                            if (GameSettings.controlType < 4)
                                GameSettings.controlType = 5;
                        }
                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            // Both arrows in this row flip resolutionIndex: 1 becomes 0 and any
                            // other value becomes 1.
                            if (GameSettings.resolutionIndex == 1) GameSettings.resolutionIndex = 0;
                            else GameSettings.resolutionIndex = 1;
                        }
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[2], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        if (Game2.platform != 2) {
                            // skip control modes whose sensor is not available
                            boolean accepted = false;
                            while (!accepted) {
                                GameSettings.controlType++;
                                if (GameSettings.controlType > 3)
                                    GameSettings.controlType = 0;

                                if (GameSettings.controlType == 3 && Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer) ||
                                        GameSettings.controlType == 2 && Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass) ||
                                        GameSettings.controlType <= 1)
                                    accepted = true;
                            }
                        } else {
                            GameSettings.controlType++;
                            if (GameSettings.controlType > 5)
                                GameSettings.controlType = 4;
                        }
                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            if (GameSettings.resolutionIndex == 1) GameSettings.resolutionIndex = 0;
                            else GameSettings.resolutionIndex = 1;
                        }
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[3], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 3: sensitivity moves in steps of 0.1 within 0.1 to 2.0. Going below 0.1
                    // jumps to 2.0, and 2.0 + 0.1 jumps back to 0.1.
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.sensitivity -= 0.1f;
                        if (GameSettings.sensitivity < 0.1f)
                            GameSettings.sensitivity = 2.0f;

                    } else {
                        // The second texture setting changes only when qualityIndex is 3 and
                        // resolutionIndex is not 0. textureIndexMid is then overwritten, so the
                        // two indices stay equal after any change made here.
                        if (GameSettings.qualityIndex == 3 && GameSettings.resolutionIndex != 0) {
                            Assets.playMenuTick();
                            GameSettings.textureIndexHigh--;
                            if (GameSettings.textureIndexHigh < 0)
                                GameSettings.textureIndexHigh = 2;
                            GameSettings.textureIndexMid = GameSettings.textureIndexHigh;
                        }
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[3], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.sensitivity += 0.1f;
                        if (GameSettings.sensitivity > 2.0f)
                            GameSettings.sensitivity = 0.1f;

                    } else {
                        if (GameSettings.qualityIndex == 3 && GameSettings.resolutionIndex != 0) {
                            Assets.playMenuTick();
                            GameSettings.textureIndexHigh++;
                            if (GameSettings.textureIndexHigh > 2)
                                GameSettings.textureIndexHigh = 0;
                            GameSettings.textureIndexMid = GameSettings.textureIndexHigh;
                        }
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[4], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 4: both arrows just flip invertY. On the right tab extraOption cycles 0
                    // to 2 when qualityIndex is 3.
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.invertY = !GameSettings.invertY;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.extraOption--;
                            if (GameSettings.extraOption < 0) GameSettings.extraOption = 2;
                        }
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[4], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.invertY = !GameSettings.invertY;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.extraOption++;
                            if (GameSettings.extraOption > 2) GameSettings.extraOption = 0;
                        }
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[5], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 5: both arrows flip gyroOn. The right tab steps uiScaleSmall by 0.1
                    // within 0 to 2: dropping below 0 jumps to 2.0, and passing 2.0 jumps to 0.
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.gyroOn = !GameSettings.gyroOn;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.uiScaleSmall -= 0.1f;
                            if (GameSettings.uiScaleSmall < 0) GameSettings.uiScaleSmall = 2.0f;
                        }
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[5], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.gyroOn = !GameSettings.gyroOn;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.uiScaleSmall += 0.1f;
                            if (GameSettings.uiScaleSmall > 2.0f) GameSettings.uiScaleSmall = 0.0f;
                        }
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[6], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 6: both arrows call toggleVibration. The right tab steps uiScaleLarge by
                    // 0.1 within 0 to 6, wrapping the same way as uiScaleSmall.
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.toggleVibration();

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.uiScaleLarge -= 0.1f;
                            if (GameSettings.uiScaleLarge < 0) GameSettings.uiScaleLarge = 6.0f;
                        }
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[6], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.toggleVibration();

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.uiScaleLarge += 0.1f;
                            if (GameSettings.uiScaleLarge > 6.0f) GameSettings.uiScaleLarge = 0.0f;
                        }
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[7], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 7: languageId cycles 0 to 2. The right tab steps fovDegrees by 5 within
                    // 50 to 150, so 50 - 5 = 45 wraps to 150 and 150 + 5 = 155 wraps to 50.
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.languageId--;
                        if (GameSettings.languageId < 0) GameSettings.languageId = 2;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.fovDegrees -= 5;
                            if (GameSettings.fovDegrees < 50) GameSettings.fovDegrees = 150;
                        }
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[7], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.languageId++;
                        if (GameSettings.languageId > 2) GameSettings.languageId = 0;

                    } else {
                        if (GameSettings.qualityIndex == 3) {
                            Assets.playMenuTick();
                            GameSettings.fovDegrees += 5;
                            if (GameSettings.fovDegrees > 150) GameSettings.fovDegrees = 50;
                        }
                    }

                } else if (GeometryUtil.isPointInside(decrementBounds[8], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Row 8 acts only on the left tab. Both arrows call toggleSound, and the right
                    // tab has no ninth row.
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.toggleSound();
                    }

                } else if (GeometryUtil.isPointInside(incrementBounds[8], Game2.touchPoint.x, Game2.touchPoint.y)) {
                    if (tab == TAB_LEFT) {
                        Assets.playMenuTick();
                        GameSettings.toggleSound();
                    }
                }

                // With no dialog open on the controller tab, the back button opens a dialog with
                // index -1 and a binding row opens one with that row's index. The loop does not
                // stop at the first match, so if rows overlapped the last one would win.
                if (tab == TAB_SUB && subMenu == null) {
                    if (GeometryUtil.isPointInside(backBounds, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        subMenu = new GamePadMappingDialog(-1);
                    } else {
                        for (int i = 0; i < rowBounds.length; i++) {
                            if (GeometryUtil.isPointInside(rowBounds[i], Game2.touchPoint.x, Game2.touchPoint.y))
                                subMenu = new GamePadMappingDialog(i);
                        }
                    }
                }

                // Any touch inside the menu area reports 1, even one that hit no control. This
                // also replaces a non-2 dialog result from earlier in the frame.
                resultFlags = 1;
            }
        }
        return resultFlags;
    }

    /**
     * Draws the menu in the same row layout update() uses. The batch is expected to be begun by
     * the caller, since only draw calls are made here.
     */
    public final void draw() {
        // Face culling is turned off before drawing the 2D quads.
        Gdx.gl.glDisable(GL20.GL_CULL_FACE);

        Game2.batch.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);

        Game2.batch.setColor(0.1f, 0.1f, 0.14f, 1.0f);
        // The dark fill starts at -1 and is 1922 wide and 2 taller than the area, so it overlaps
        // every edge by one unit.
        Game2.batch.draw(screenFillRegion, -1, -1, 1922, 1200 - MenuTop.topBarHeight + 2);

        // The active tab uses drawLightButton and the others drawGreyButton. A 10-unit blue strip,
        // inset 2 units, marks the active tab's lower edge.
        if (tab == TAB_LEFT) {
            UiRenderer.drawLightButton(Strings.getText(123), leftTabBounds);
            UiRenderer.drawGreyButton(Strings.getText(124), rightTabBounds);
            if (extraTabBounds != null)
                UiRenderer.drawGreyButton(Strings.getText(464), extraTabBounds);

            Game2.batch.setColor(0.06666667f, 0.4392157f, 1.0f, 1.0f);
            Game2.batch.draw(buttonRegion, leftTabBounds.x + 2, leftTabBounds.y + 2, leftTabBounds.width - 4, 10);
        } else if (tab == TAB_RIGHT) {
            UiRenderer.drawGreyButton(Strings.getText(123), leftTabBounds);
            UiRenderer.drawLightButton(Strings.getText(124), rightTabBounds);
            if (extraTabBounds != null)
                UiRenderer.drawGreyButton(Strings.getText(464), extraTabBounds);

            Game2.batch.setColor(0.06666667f, 0.4392157f, 1.0f, 1.0f);
            Game2.batch.draw(buttonRegion, rightTabBounds.x + 2, rightTabBounds.y + 2, rightTabBounds.width - 4, 10);
        } else {
            UiRenderer.drawGreyButton(Strings.getText(123), leftTabBounds);
            UiRenderer.drawGreyButton(Strings.getText(124), rightTabBounds);
            if (extraTabBounds != null)
                UiRenderer.drawLightButton(Strings.getText(464), extraTabBounds);

            Game2.batch.setColor(0.06666667f, 0.4392157f, 1.0f, 1.0f);
            Game2.batch.draw(buttonRegion, extraTabBounds.x + 2, extraTabBounds.y + 2, extraTabBounds.width - 4, 10);
        }

        Game2.batch.setColor(0.6627451f, 0.72156864f, 0.9764706f, 0.65f);
        // A 2-unit line across the full 1920 width at the tabs' y separates the tabs from the
        // rows.
        Game2.batch.draw(buttonRegion, -0, leftTabBounds.y - 0, 1920, 2);

        Game2.batch.setColor(0.35f, 0.35f, 0.45f, fadeAlpha * 0.25f);
        // Row dividers start 10 above the first arrow's y and step down one rowHeight each. They
        // are 1584 units long (0.88 of 1800). Eight are drawn, plus a ninth on the left tab,
        // matching its extra row.
        float hx = leftX;
        float hy = decrementBounds[0].y + 10;
        float hw = contentBounds.width * 0.88f;
        float hh = 2;
        Game2.batch.draw(buttonRegion, hx, hy, hw, hh);
        Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);
        Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);
        Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);
        Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);
        Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);
        Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);
        Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);
        if (tab == TAB_LEFT)
            Game2.batch.draw(buttonRegion, hx, hy -= rowHeight, hw, hh);

        Game2.batch.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);

        Game2.batch.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 0.5f);
        // Arrow rows to draw: 9 on the left tab, 8 on the right, and none on the controller tab
        // (-1 skips the loop).
        int stopId = tab != TAB_SUB ? (tab == TAB_LEFT ? decrementBounds.length : decrementBounds.length - 1) : -1;
        for (int i = 0; i < stopId; i++) {
            boolean drawArrows = true;
            // Arrows are hidden for left row 7 when vibrateFlag is off, for every right row after
            // the first unless qualityIndex is 3, and for right row 3 when getGraphicsMode() is 0.
            if (tab == TAB_LEFT && i == 7 && !GameSettings.vibrateFlag) drawArrows = false;
            else if (tab == TAB_RIGHT && i > 0 && GameSettings.qualityIndex != 3) drawArrows = false;
            else if (tab == TAB_RIGHT && i == 3 && GameSettings.getGraphicsMode() == 0) drawArrows = false;

            if (drawArrows) {
                Game2.batch.draw(arrowLeftRegion, decrementBounds[i].x, decrementBounds[i].y, decrementBounds[i].width, decrementBounds[i].height);
                Game2.batch.draw(arrowRightRegion, incrementBounds[i].x, incrementBounds[i].y, incrementBounds[i].width, incrementBounds[i].height);
            }
        }

        Assets.archFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
        Assets.archFont.getData().setScale(1.55f, UiRenderer.getScaleY() * 1.55f);

        String text;
        // Left tab: nine labels run down from topY at leftX, one rowHeight apart, and each value
        // is drawn on the same baseline as its label.
        if (tab == TAB_LEFT) {
            float x = leftX;
            float y = topY;

            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
            Assets.consolasFont.getData().setScale(1.85f, UiRenderer.getScaleY() * 1.85f);

            Assets.consolasFont.draw(Game2.batch, Strings.getText(125), x, y);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(126), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(127), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(128), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(129), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(130), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(131), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(132), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(410), x, y -= rowHeight);

            // The value column x is the midpoint between the two arrow centres when the arrows are
            // the same width: left arrow x plus half its width plus half the gap between arrow x
            // positions. Drawing with target width 0 and halign 1 centres each value on that x.
            x = decrementBounds[0].x + decrementBounds[0].width * 0.5f + (incrementBounds[0].x - decrementBounds[0].x) * 0.5f;
            y = topY;

            text = GameSettings.graphicsLevel == 0 ? Strings.getText(133) : Strings.getText(134);
            Assets.consolasFont.draw(Game2.batch, text, x, y, 0, 1, false);
            text = GameSettings.handSide == 0 ? Strings.getText(135) : Strings.getText(136);
            Assets.consolasFont.draw(Game2.batch, text, x, y -= rowHeight, 0, 1, false);
            // Control modes 4 and 5 reuse the texts of modes 0 and 1, so platform 2 shows the same
            // two names.
            if (GameSettings.controlType == 0)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(137), x, y -= rowHeight, 0, 1, false);
            else if (GameSettings.controlType == 1)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(138), x, y -= rowHeight, 0, 1, false);
            else if (GameSettings.controlType == 2)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(139), x, y -= rowHeight, 0, 1, false);
            else if (GameSettings.controlType == 3)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(140), x, y -= rowHeight, 0, 1, false);
            else if (GameSettings.controlType == 4)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(137), x, y -= rowHeight, 0, 1, false);
            else if (GameSettings.controlType == 5)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(138), x, y -= rowHeight, 0, 1, false);

            // Two decimals, e.g. 1.5 is shown as "1.50". Formatter uses the default locale, so the
            // decimal separator can differ.
            formatter.format("%.02f", GameSettings.sensitivity);
            Assets.consolasFont.draw(Game2.batch, formatBuffer.toString(), x, y -= rowHeight, 0, 1, false);
            formatBuffer.setLength(0);

            text = GameSettings.invertY ? Strings.getText(142) : Strings.getText(141);
            Assets.consolasFont.draw(Game2.batch, text, x, y -= rowHeight, 0, 1, false);
            text = GameSettings.gyroOn ? Strings.getText(142) : Strings.getText(141);
            Assets.consolasFont.draw(Game2.batch, text, x, y -= rowHeight, 0, 1, false);
            text = GameSettings.vibrateFlag ? Strings.getText(143) : Strings.getText(144);
            Assets.consolasFont.draw(Game2.batch, text, x, y -= rowHeight, 0, 1, false);
            // The language row shows a text per languageId only while vibrateFlag is set.
            // Otherwise it shows text 144 at 0.65 alpha and then restores full alpha for the sound
            // row.
            if (GameSettings.vibrateFlag) {
                if (GameSettings.languageId == 1)
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(143), x, y -= rowHeight, 0, 1, false);
                else if (GameSettings.languageId == 2)
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(145), x, y -= rowHeight, 0, 1, false);
                else if (GameSettings.languageId == 0)
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(144), x, y -= rowHeight, 0, 1, false);
            } else {
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 0.65f);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(144), x, y -= rowHeight, 0, 1, false);
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
            }
            text = GameSettings.soundFlag ? Strings.getText(143) : Strings.getText(144);
            Assets.consolasFont.draw(Game2.batch, text, x, y -= rowHeight, 0, 1, false);

        } else if (tab == TAB_RIGHT) {
            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
            Assets.consolasFont.getData().setScale(1.85f, UiRenderer.getScaleY() * 1.85f);

            float x = leftX;
            float y = topY;

            Assets.consolasFont.draw(Game2.batch, Strings.getText(146), x, y);
            // Rows 1 and 2 are dimmed to a fixed 0.65 alpha unless qualityIndex is 3. Row 3 is
            // also dimmed whenever getGraphicsMode() is 0.
            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f,
                    GameSettings.qualityIndex != 3 ? 0.65f : fadeAlpha * 1.0f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(147), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(148), x, y -= rowHeight);

            if (GameSettings.getGraphicsMode() == 0)
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.65f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(149), x, y -= rowHeight);

            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f,
                    GameSettings.qualityIndex != 3 ? 0.65f : 1.0f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(150), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(151), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(152), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(153), x, y -= rowHeight);

            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
            x = decrementBounds[0].x + decrementBounds[0].width * 0.5f + (incrementBounds[0].x - decrementBounds[0].x) * 0.5f;
            y = topY;
            // qualityIndex 0 to 3 maps to texts 154 to 157. Values outside that range draw
            // nothing, but y is not stepped here, so the following rows keep their places.
            if (GameSettings.qualityIndex == 0)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(154), x, y, 0, 1, false);
            else if (GameSettings.qualityIndex == 1)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(155), x, y, 0, 1, false);
            else if (GameSettings.qualityIndex == 2)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(156), x, y, 0, 1, false);
            else if (GameSettings.qualityIndex == 3)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(157), x, y, 0, 1, false);

            if (GameSettings.qualityIndex != 3)
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 0.65f);
            // With a preset quality (0 to 2) the row repeats the preset's level, e.g. qualityIndex
            // 2 shows text 156, dimmed. With qualityIndex 3 it shows textureIndexLow instead.
            int textLevelId = GameSettings.qualityIndex != 3 ? GameSettings.qualityIndex :
                    GameSettings.textureIndexLow;
            if (textLevelId == 0)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(154), x, y -= rowHeight, 0, 1, false);
            else if (textLevelId == 1)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(155), x, y -= rowHeight, 0, 1, false);
            else if (textLevelId == 2)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(156), x, y -= rowHeight, 0, 1, false);

            // This row is drawn in whatever colour the previous row left, so it is dimmed exactly
            // when qualityIndex is not 3.
            int graphicsLevelId = GameSettings.getGraphicsMode();
            if (graphicsLevelId == 0)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(158), x, y -= rowHeight, 0, 1, false);
            else if (graphicsLevelId == 1)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(159), x, y -= rowHeight, 0, 1, false);
            else if (graphicsLevelId == 2)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(160), x, y -= rowHeight, 0, 1, false);

            if (graphicsLevelId == 0)
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 0.65f);
            // Same preset-or-custom choice as row 1, using textureIndexHigh, and additionally
            // dimmed when the graphics mode is 0.
            textLevelId = GameSettings.qualityIndex != 3 ? GameSettings.qualityIndex : GameSettings.textureIndexHigh;
            if (textLevelId == 0)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(154), x, y -= rowHeight, 0, 1, false);
            else if (textLevelId == 1)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(155), x, y -= rowHeight, 0, 1, false);
            else if (textLevelId == 2)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(156), x, y -= rowHeight, 0, 1, false);

            // The colour is reset here, so dimming caused by graphics mode 0 does not carry into
            // the remaining rows.
            if (GameSettings.qualityIndex != 3)
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 0.65f);
            else Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
            textLevelId = GameSettings.getTextureQuality();
            if (textLevelId == 0)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(154), x, y -= rowHeight, 0, 1, false);
            else if (textLevelId == 1)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(155), x, y -= rowHeight, 0, 1, false);
            else if (textLevelId == 2)
                Assets.consolasFont.draw(Game2.batch, Strings.getText(156), x, y -= rowHeight, 0, 1, false);

            formatter.format("%.02f", GameSettings.getSceneScale());
            Assets.consolasFont.draw(Game2.batch, formatBuffer.toString(), x, y -= rowHeight, 0, 1, false);
            formatBuffer.setLength(0);

            formatter.format("%.02f", GameSettings.getUiScale());
            Assets.consolasFont.draw(Game2.batch, formatBuffer.toString(), x, y -= rowHeight, 0, 1, false);
            formatBuffer.setLength(0);

            // The cast drops any fraction, so for example 72.9 would be shown as 72.
            formatter.format("%d", (int) GameSettings.fovDegrees);
            Assets.consolasFont.draw(Game2.batch, formatBuffer.toString(), x, y -= rowHeight, 0, 1, false);
            formatBuffer.setLength(0);

            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);

        } else {
            // Controller tab: six labels on the left, and at x leftX + 960 one line per binding.
            float x = leftX;
            float y = topY;

            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
            Assets.consolasFont.getData().setScale(1.85f, UiRenderer.getScaleY() * 1.85f);

            Assets.consolasFont.draw(Game2.batch, Strings.getText(465), x, y);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(466), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(467), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(468), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(469), x, y -= rowHeight);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(470), x, y -= rowHeight);

            x = leftX + 960;
            y = topY;
            int index = 0;
            // The walk stops at the array's end or at the first null binding, so bindings after a
            // gap are not shown.
            while (GameSettings.controllerBindings != null && index < GameSettings.controllerBindings.length && GameSettings.controllerBindings[index] != null) {
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, fadeAlpha * 1.0f);
                // The sign comes from deadzone: 1 gives "+", -1 gives "-", anything else nothing.
                // Only the axisX 1 form prints it before axisY.
                String sign = GameSettings.controllerBindings[index].deadzone == 1 ? "+" : (GameSettings.controllerBindings[index].deadzone == -1 ? "-" : "");
                if (GameSettings.controllerBindings[index].axisX == 1)
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(472) + sign +
                            GameSettings.controllerBindings[index].axisY, x, y);
                else if (GameSettings.controllerBindings[index].axisX == 2)
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(473) +
                            GameSettings.controllerBindings[index].axisY, x, y);
                else if (GameSettings.controllerBindings[index].axisX == 3)
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(474) +
                            GameSettings.controllerBindings[index].axisY, x, y);
                else if (GameSettings.controllerBindings[index].axisX == 4)
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(475) +
                            GameSettings.controllerBindings[index].axisY, x, y);
                else {
                    // An axisX outside 1 to 4 is shown in red with text 476 instead of a value.
                    Assets.consolasFont.setColor(1.0f, 0.21568628f, 0.33333334f, fadeAlpha * 1.0f);
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(476), x, y);
                }
                y -= rowHeight;
                index++;
            }
            // The back button uses the backBounds size that update() last chose from
            // graphicsLevel.
            UiRenderer.drawLightButton(Strings.getText(471), backBounds);
        }

        // The dialog is drawn last so it covers the menu underneath.
        if (tab == TAB_SUB && subMenu != null)
            subMenu.render(false);
    }

    /**
     * Disposes an open dialog and clears the field, so a second call does nothing.
     */
    public final void close() {
        if (subMenu != null) {
            subMenu.dispose();
            subMenu = null;
        }
    }
}
