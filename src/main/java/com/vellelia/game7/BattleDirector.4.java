package com.vellelia.game7;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public final class BattleDirector {
    public static int adsShownA;
    public static int adsShownB;
    public static float animTime;
    public static int bannerSide;
    public static int bonusA;
    public static int bonusC;
    public static int bonusE;
    public static int bonusLeft;
    public static int bonusMid;
    public static Camera2 cursor;
    public static int defaultIndex;
    public static int detailLevel;
    public static final Pool<Projectile> effectPool;
    public static int friendlyAbilityMax;
    public static int friendlyAbilityMed;
    public static int friendlyAbilityMin;
    public static int frameCounter;
    public static int groupIndexB;
    public static DecalEffect inputHandler;
    public static int mode;
    public static int phase;
    public static HeightmapTerrain terrain;
    public static NinePatch backdropPatch;
    public static CellLayout[] gridCells;
    public static NinePatch framePatch;
    private static float lineHeight;
    private static Rectangle boundsA;
    private static Rectangle boundsB;
    private static Rectangle leftRect;
    private static Rectangle midRect2;
    private static Rectangle rectK;
    private static String pendingName;

    static {
        detailLevel = 1;
        bonusA = 0;
        bonusC = 0;
        frameCounter = 0;
        bonusE = 0;
        friendlyAbilityMax = 0;
        friendlyAbilityMin = 0;
        friendlyAbilityMed = 0;
        bonusLeft = 0;
        bonusMid = 0;
        defaultIndex = 0;
        gridCells = null;
        bannerSide = 0;
        groupIndexB = 0;
        effectPool = new Pool<Projectile>() {
            @Override
            protected final Projectile newObject() {
                return new Projectile();
            }
        };
        adsShownA = 0;
        adsShownB = 0;
        animTime = 0.0F;
        pendingName = null;
        backdropPatch = null;
        framePatch = null;
        lineHeight = UiRenderer.getScaleY() * 108.0F;
        boundsA = new Rectangle(50.0F, 360.0F, 1820.0F, 790.0F);
        boundsB = new Rectangle(50.0F, 30.0F, 1820.0F, 1120.0F);
        leftRect = null;
        midRect2 = null;
        rectK = null;
    }

    /**
     * Draws the mission briefing overlay for mode 3, the success overlay for mode 6 or the failure
     * overlay for mode 7; any other mode gets only the dimmed backdrop, frame, mission number and
     * late hint. Must run between batch begin and end, since every call draws through
     * GameState.batch.
     */
    public static void render3(float delta) {
        Rectangle panel;
        // Mode 3 uses the shorter panel starting at y 360, leaving room below it; the other modes
        // use the full-height panel from y 30.
        if (mode == 3) {
            panel = boundsA;
        } else {
            panel = boundsB;
        }
        // The backdrop is stretched over the whole 1920 by 1200 virtual screen at 65% black so the
        // panel stands out from the scene behind it.
        GameState.batch.setColor(0.0F, 0.0F, 0.0F, 0.65F);
        NinePatch backdrop = backdropPatch;
        backdrop.draw(GameState.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
        NinePatch frame = framePatch;
        frame.draw(GameState.batch, panel.x, panel.y, panel.width, panel.height);
        // The second, fainter pass is inset by 2 units on each side so the frame's border stays
        // visible around it; the same inset is reused for the header bar and overlay below.
        GameState.batch.setColor(0.0F, 0.0F, 0.0F, 0.15F);
        NinePatch faded = backdropPatch;
        faded.draw(GameState.batch, panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
        // textBuilder now holds the label plus a separator; each mode branch appends its own title
        // and clears the builder after drawing. A mode outside 3, 6 and 7 leaves this text in the
        // builder until the setLength(0) before the mission number.
        UiRenderer.textBuilder.append(MissionBuilder.getLabel());
        if (GameSettings.graphicsLevel == 0) {
            UiRenderer.textBuilder.append(" ");
        } else {
            UiRenderer.textBuilder.append(" : ");
        }
        // The vertical scale is multiplied by getScaleY so text keeps its on-screen proportions
        // when the vertical scale differs from the horizontal.
        GameAssets.archFont.getData().setScale(1.7F, UiRenderer.getScaleY() * 1.7F);
        GameAssets.archFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        int currentMode = mode;
        if (currentMode == 3) {
            GameState.batch.setColor(0.14901961F, 0.38039216F, 0.7490196F, 0.65F);
            NinePatch bar = backdropPatch;
            bar.draw(GameState.batch, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            TextureRegion header = UiRenderer.menuButtonRegion;
            GameState.batch.draw(header, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            GameState.batch.setColor(0.14901961F, 0.38039216F, 0.7490196F, 0.1F);
            UiRenderer.drawOverlayTexture(panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
            UiRenderer.textBuilder.append(LocalizedStrings.getText(47));
            BitmapFont font = GameAssets.archFont;
            SpriteBatch batch = GameState.batch;
            CharSequence text = UiRenderer.textBuilder.toString();
            // Centred on x 960, the middle of the 1920-wide screen, with zero target width and
            // alignment 1, so the title stays centred whatever its length.
            font.draw(batch, text, 960.0F, panel.y + panel.height - 14.0F, 0.0F, 1, false);
            UiRenderer.textBuilder.setLength(0);
            GameAssets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.7F);
            if (GameSettings.graphicsLevel == 0) {
                GameAssets.archFont.getData().setScale(1.0F, UiRenderer.getScaleYAtMostOne() * 1.05F);
            } else {
                GameAssets.archFont.getData().setScale(0.9F, UiRenderer.getScaleYAtMostOne() * 1.05F);
            }
            // Starts half a line below the header bar: for example, with lineHeight 108 and
            // boundsA ending at y 1150, the first line sits at 1150 - 108 - 54 = 988.
            float textY = boundsA.y + boundsA.height - lineHeight - lineHeight * 0.5F;
            // The briefing text is composed once and cached in pendingName; later frames reuse it
            // until something outside this method sets it back to null.
            if (pendingName == null) {
                // Seeded with the current mission so the composed text is the same each time it is built
                UiRenderer.random.setSeed(MissionBuilder.getCurrent());
                // bannerSide selects the pool of text ids for each line; groupIndexB selects what
                // the third line is: 0 is a random id, 1 a random id plus a delay line, 2 and 3 a
                // formatted count line instead of the random id. Kinds 1 to 3 read gridCells[0],
                // so gridCells must hold at least one cell in those cases.
                int variant = bannerSide;
                int code1;
                int code2;
                int code3;
                String slotText;
                // The 101 default survives only where a branch leaves slotKey unset; in the kind 2
                // child-index path it keeps slotKey non-negative with code3 at -1, so the
                // formatted line is used instead of a random id.
                int slotKey = 101;
                int lastCode;
                if (variant == 0) {
                    // Each nextInt(n) + base picks one of n consecutive text ids, for example
                    // nextInt(4) + 62 gives an id from 62 to 65. The calls must stay in this
                    // order, because the seed above fixes the sequence they draw from.
                    code1 = UiRenderer.random.nextInt(4) + 62;
                    code2 = UiRenderer.random.nextInt(3) + 78;
                    int kind = groupIndexB;
                    if (kind == 0) {
                        // Whether frameCounter is positive changes the range of the third id: 85
                        // to 88 when it is, 87 to 88 otherwise.
                        code3 = frameCounter > 0
                                ? UiRenderer.random.nextInt(4) + 85
                                : UiRenderer.random.nextInt(2) + 87;
                        slotText = null;
                        slotKey = -1;
                    } else if (kind == 1) {
                        code3 = frameCounter > 0
                                ? UiRenderer.random.nextInt(4) + 85
                                : UiRenderer.random.nextInt(2) + 87;
                        slotText = UiRenderer.format(
                                LocalizedStrings.getText(98),
                                (int) gridCells[0].delay
                        ).toString();
                        slotKey = 98;
                    } else if (kind == 2) {
                        // Without child indices the count comes from adsShownA; with them it comes
                        // from the number of child indices. Either way countA is subtracted to get
                        // what remains.
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(100),
                                    adsShownA - gridCells[0].countA,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                            slotKey = 100;
                        } else {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(101),
                                    gridCells[0].childIndices.length - gridCells[0].countA,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                        }
                    } else if (kind == 3) {
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(108),
                                    adsShownA - gridCells[0].countA - 1
                            ).toString();
                            code3 = -1;
                            slotKey = 108;
                        } else if (gridCells[0].countA > 0) {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(109),
                                    gridCells[0].childIndices.length - gridCells[0].countA - 1
                            ).toString();
                            code3 = -1;
                            slotKey = 109;
                        } else {
                            slotText = LocalizedStrings.getText(110);
                            code3 = -1;
                            slotKey = 110;
                        }
                    } else {
                        slotText = null;
                        code3 = -1;
                        slotKey = -1;
                    }
                    if (!UiRenderer.random.nextBoolean()) {
                        lastCode = UiRenderer.random.nextInt(4);
                        lastCode += 117;
                    } else {
                        lastCode = 115;
                    }
                } else if (variant != 1) {
                    if (variant == 2) {
                        code1 = UiRenderer.random.nextInt(4) + 70;
                        code2 = UiRenderer.random.nextInt(2) + 81;
                        int kind = groupIndexB;
                        if (kind == 0) {
                            code3 = UiRenderer.random.nextInt(4) + 91;
                            slotText = null;
                            slotKey = -1;
                        } else if (kind == 1) {
                            code3 = UiRenderer.random.nextInt(4) + 91;
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(99),
                                    (int) gridCells[0].delay
                            ).toString();
                            slotKey = 99;
                        } else if (kind == 2) {
                            if (gridCells[0].backIds == null) {
                                // The remaining count has one subtracted; at zero or below, the
                                // text without a count is used, so a negative number is never
                                // shown.
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(104),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 104;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(102),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 102;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(105),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 105;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(103),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 103;
                                }
                            }
                        } else if (kind == 3) {
                            if (gridCells[0].backIds == null) {
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(113)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 113;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(111),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 111;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(114)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 114;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(112),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 112;
                                }
                            }
                        } else {
                            slotText = null;
                            code3 = -1;
                            slotKey = -1;
                        }
                        if (UiRenderer.random.nextBoolean()) {
                            lastCode = 116;
                        } else {
                            lastCode = UiRenderer.random.nextInt(4);
                            lastCode += 117;
                        }
                    } else if (variant != 3) {
                        // Any bannerSide outside 0 to 3 falls back to the first id of each range
                        // and draws nothing from the random generator.
                        code1 = 62;
                        code2 = 78;
                        code3 = 85;
                        lastCode = 115;
                        slotText = null;
                        slotKey = 98;
                    } else {
                        code1 = UiRenderer.random.nextInt(2) + 74;
                        code2 = UiRenderer.random.nextInt(2) + 83;
                        int kind = groupIndexB;
                        if (kind == 0) {
                            code3 = UiRenderer.random.nextInt(4) + 94;
                            slotText = null;
                            slotKey = -1;
                        } else if (kind == 1) {
                            code3 = UiRenderer.random.nextInt(4) + 94;
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(99),
                                    (int) gridCells[0].delay
                            ).toString();
                            slotKey = 99;
                        } else if (kind == 2) {
                            if (gridCells[0].backIds == null) {
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(104),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 104;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(102),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 102;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(105),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 105;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(103),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 103;
                                }
                            }
                        } else if (kind == 3) {
                            if (gridCells[0].backIds == null) {
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(113)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 113;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(111),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 111;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(114)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 114;
                                } else {
                                    slotText = UiRenderer.format(
                                            LocalizedStrings.getText(112),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 112;
                                }
                            }
                        } else {
                            slotText = null;
                            code3 = -1;
                            slotKey = -1;
                        }
                        lastCode = UiRenderer.random.nextInt(4);
                        lastCode += 117;
                    }
                } else {
                    code1 = UiRenderer.random.nextInt(4) + 66;
                    code2 = UiRenderer.random.nextInt(2) + 78;
                    int kind = groupIndexB;
                    if (kind == 0) {
                        code3 = UiRenderer.random.nextInt(4) + 87;
                        slotText = null;
                        slotKey = -1;
                    } else if (kind == 1) {
                        code3 = UiRenderer.random.nextInt(4) + 87;
                        slotText = UiRenderer.format(
                                LocalizedStrings.getText(98),
                                (int) gridCells[0].delay
                        ).toString();
                        slotKey = 98;
                    } else if (kind == 2) {
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(100),
                                    adsShownA - gridCells[0].countA - 1,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                            slotKey = 100;
                        } else {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(101),
                                    gridCells[0].childIndices.length - gridCells[0].countA - 1,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                        }
                    } else if (kind == 3) {
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(108),
                                    adsShownA - gridCells[0].countA - 1
                            ).toString();
                            code3 = -1;
                            slotKey = 108;
                        } else {
                            slotText = UiRenderer.format(
                                    LocalizedStrings.getText(109),
                                    gridCells[0].childIndices.length - gridCells[0].countA
                            ).toString();
                            code3 = -1;
                            slotKey = 109;
                        }
                    } else {
                        slotText = null;
                        code3 = -1;
                        slotKey = -1;
                    }
                    if (!UiRenderer.random.nextBoolean()) {
                        lastCode = UiRenderer.random.nextInt(4);
                        lastCode += 117;
                    } else {
                        lastCode = 115;
                    }
                }
                UiRenderer.formatBuffer.setLength(0);
                // Three layouts: a random third id with no slot line gives five lines; a slot line
                // replacing the third id also gives five; both together give six. Text 121 always
                // closes the block.
                if (slotKey == -1 && code3 >= 0) {
                    pendingName = UiRenderer.format(
                            "%s\n%s\n%s\n%s\n%s",
                            LocalizedStrings.getText(code1),
                            LocalizedStrings.getText(code2),
                            LocalizedStrings.getText(code3),
                            LocalizedStrings.getText(lastCode),
                            LocalizedStrings.getText(121)
                    ).toString();
                } else if (slotKey >= 0 && code3 == -1) {
                    pendingName = UiRenderer.format(
                            "%s\n%s\n%s\n%s\n%s",
                            LocalizedStrings.getText(code1),
                            LocalizedStrings.getText(code2),
                            slotText,
                            LocalizedStrings.getText(lastCode),
                            LocalizedStrings.getText(121)
                    ).toString();
                } else {
                    pendingName = UiRenderer.format(
                            "%s\n%s\n%s\n%s\n%s\n%s",
                            LocalizedStrings.getText(code1),
                            LocalizedStrings.getText(code2),
                            LocalizedStrings.getText(code3),
                            slotText,
                            LocalizedStrings.getText(lastCode),
                            LocalizedStrings.getText(121)
                    ).toString();
                }
                // The shared format buffer is cleared again after use, and the generator is
                // reseeded from the clock so code that uses UiRenderer.random later does not
                // repeat the mission-seeded sequence.
                UiRenderer.formatBuffer.setLength(0);
                UiRenderer.random.setSeed(System.currentTimeMillis());
            }
            // Reveal the text gradually over 3.5 seconds
            int length = pendingName.length();
            // The visible length grows linearly and is capped at the full length. For example, a
            // 200-character text at animTime 1.75 shows 0.5 * 200 = 100 characters.
            float ratio = animTime / 3.5F;
            float lengthF = length;
            float scaled = ratio * lengthF;
            float visibleChars = !(scaled > lengthF) ? scaled : lengthF;
            // Alignment 8 is left alignment with zero target width, so lines are laid out from x
            // 96 without wrapping.
            GameAssets.archFont.draw(
                    GameState.batch,
                    pendingName.subSequence(0, (int) visibleChars),
                    96.0F,
                    textY,
                    0.0F,
                    8,
                    false
            );
            // animTime is advanced inside the condition, so the hint appears on the first frame
            // after the reveal has ended. controlType above 1 shows text 122 at y + 100; otherwise
            // text 61 is shown at y + 60.
            if ((animTime += delta) > 3.5F) {
                GameAssets.archFont.getData().setScale(0.8F, UiRenderer.getScaleY() * 0.8F);
                GameAssets.archFont.setColor(0.9F, 0.9F, 0.9F, 0.5F);
                if (GameSettings.controlType > 1) {
                    GameAssets.archFont.draw(
                            GameState.batch,
                            LocalizedStrings.getText(122),
                            960.0F,
                            boundsA.y + 100.0F,
                            0.0F,
                            1,
                            false
                    );
                } else {
                    GameAssets.archFont.draw(
                            GameState.batch,
                            LocalizedStrings.getText(61),
                            960.0F,
                            boundsA.y + 60.0F,
                            0.0F,
                            1,
                            false
                    );
                }
            }
        } else if (currentMode == 6) {
            GameState.batch.setColor(0.0F, 1.0F, 0.0F, 0.25F);
            NinePatch bar = backdropPatch;
            bar.draw(GameState.batch, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            TextureRegion header = UiRenderer.menuButtonRegion;
            GameState.batch.draw(header, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            GameState.batch.setColor(0.0F, 1.0F, 0.0F, 0.06F);
            UiRenderer.drawOverlayTexture(panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
            UiRenderer.textBuilder.append(LocalizedStrings.getText(48));
            GameAssets.archFont.draw(
                    GameState.batch,
                    UiRenderer.textBuilder.toString(),
                    960.0F,
                    panel.y + panel.height - 14.0F,
                    0.0F,
                    1,
                    false
            );
            UiRenderer.textBuilder.setLength(0);
            // drawHud is called before the three textures so they are drawn on top of whatever it
            // draws. leftRect, midRect2 and rectK start as null and are read here whenever the
            // matching texture is present, so they must be set before this mode is drawn with that
            // texture loaded.
            drawHud();
            // The tint is reset to opaque white so the textures are not tinted by the overlay
            // colour set above.
            GameState.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (GameAssets.spareTexture != null) {
                GameState.batch.draw(
                        GameAssets.spareTexture,
                        leftRect.x,
                        leftRect.y,
                        leftRect.width,
                        leftRect.height
                );
            }
            if (GameAssets.fallbackTexture != null) {
                GameState.batch.draw(
                        GameAssets.fallbackTexture,
                        midRect2.x,
                        midRect2.y,
                        midRect2.width,
                        midRect2.height
                );
            }
            if (GameAssets.glowTexture != null) {
                GameState.batch.draw(
                        GameAssets.glowTexture,
                        rectK.x,
                        rectK.y,
                        rectK.width,
                        rectK.height
                );
            }
        } else if (currentMode == 7) {
            GameState.batch.setColor(1.0F, 0.0F, 0.0F, 0.25F);
            NinePatch bar = backdropPatch;
            bar.draw(GameState.batch, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            TextureRegion header = UiRenderer.menuButtonRegion;
            GameState.batch.draw(header, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            GameState.batch.setColor(1.0F, 0.0F, 0.0F, 0.1F);
            UiRenderer.drawOverlayTexture(panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
            UiRenderer.textBuilder.append(LocalizedStrings.getText(49));
            GameAssets.archFont.draw(
                    GameState.batch,
                    UiRenderer.textBuilder.toString(),
                    960.0F,
                    panel.y + panel.height - 14.0F,
                    0.0F,
                    1,
                    false
            );
            UiRenderer.textBuilder.setLength(0);
            drawHud();
            GameState.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (GameAssets.spareTexture != null) {
                GameState.batch.draw(
                        GameAssets.spareTexture,
                        leftRect.x,
                        leftRect.y,
                        leftRect.width,
                        leftRect.height
                );
            }
            if (GameAssets.fallbackTexture != null) {
                GameState.batch.draw(
                        GameAssets.fallbackTexture,
                        midRect2.x,
                        midRect2.y,
                        midRect2.width,
                        midRect2.height
                );
            }
            if (GameAssets.glowTexture != null) {
                GameState.batch.draw(
                        GameAssets.glowTexture,
                        rectK.x,
                        rectK.y,
                        rectK.width,
                        rectK.height
                );
            }
        }
        // Scale and colour are reset here because the branches above leave the font in differing
        // states.
        GameAssets.archFont.getData().setScale(1.5F, UiRenderer.getScaleY() * 1.5F);
        GameAssets.archFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        UiRenderer.textBuilder.setLength(0);
        UiRenderer.textBuilder.append("#");
        int index = MissionBuilder.getCurrentIndex();
        // Mission indices 2 and 4 show only "#" and the count; all others show "#", the difficulty
        // code, "." and the count.
        if (index == 2 || index == 4) {
            UiRenderer.textBuilder.append(MissionBuilder.getRemainingCount() + 1);
            GameAssets.archFont.draw(
                    GameState.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F,
                    panel.y + panel.height - 20.0F
            );
            UiRenderer.textBuilder.setLength(0);
        } else {
            UiRenderer.textBuilder.append(MissionBuilder.difficulty2.getCode());
            // Each draw returns its layout so the next piece can be placed right after it, with a
            // 2-unit gap added after each width.
            float firstWidth = GameAssets.archFont.draw(
                    GameState.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F,
                    panel.y + panel.height - 20.0F
            ).width + 2.0F;
            UiRenderer.textBuilder.setLength(0);
            UiRenderer.textBuilder.append(".");
            float totalWidth = firstWidth + (GameAssets.archFont.draw(
                    GameState.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F + firstWidth,
                    panel.y + panel.height - 20.0F
            ).width + 2.0F);
            UiRenderer.textBuilder.setLength(0);
            UiRenderer.textBuilder.append(MissionBuilder.getRemainingCount() + 1);
            GameAssets.archFont.draw(
                    GameState.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F + totalWidth,
                    panel.y + panel.height - 20.0F
            );
            UiRenderer.textBuilder.setLength(0);
        }
        // animTime is advanced a second time in mode 3, which already advanced it during the
        // reveal, so there it moves at twice the frame delta. The hint below is skipped in mode 3
        // because that mode draws its own hint.
        float elapsed = animTime += delta;
        if (mode != 3 && elapsed > 3.0F) {
            GameAssets.archFont.getData().setScale(0.8F, UiRenderer.getScaleY() * 0.8F);
            GameAssets.archFont.setColor(0.9F, 0.9F, 0.9F, 0.5F);
            GameAssets.archFont.draw(
                    GameState.batch,
                    LocalizedStrings.getText(61),
                    960.0F,
                    panel.y + 60.0F,
                    0.0F,
                    1,
                    false
            );
        }
    }
}
