/*
 * Shows a full-screen reward picker with five priced slots and credits money or gold when the one
 * claimable slot's button is touched. The constructor picks that slot from its argument, lays out
 * the slots and their button rectangles, loads atlas regions and sets the masked reward amounts.
 * render draws every frame from that layout. handleTouch updates the shared picked flags and
 * counters and reports when every claimable slot has been taken. highlightRects doubles as the set
 * of claimable slots: only non-null entries can be picked or get a button.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

public final class MoneyChoicePanel {
    private Rectangle[] slots = null;
    private NinePatch background = null;
    private TextureAtlas.AtlasRegion goldRegion = null;
    private TextureAtlas.AtlasRegion moneyRegion = null;
    private TextureAtlas.AtlasRegion buttonRegion = null;
    private TextureAtlas.AtlasRegion arrowRegion = null;
    private Rectangle[] highlightRects = null;
    private float scrollOffset = 0.0f;
    private float pulsePhase = 0.0f;
    private int pickedCount = 0;
    private int toPickCount = 0;
    private TextureAtlas.AtlasRegion[] coinRegions = null;
    private Rectangle coinBounds = null;
    /**
     * Display text for each slot's amount; index i must match choices[i], whose stored values are
     * paired with these same amounts.
     */
    private final String[] priceLabels = {"1,000", "1,150", "1,250", "1,350", "5"};
    private final GameSettings.MaskedInt[] choices =
            {new GameSettings.MaskedInt(455), new GameSettings.MaskedInt(555), new GameSettings.MaskedInt(655),
                    new GameSettings.MaskedInt(755), new GameSettings.MaskedInt(4)};
    private int unlockedCount;
    private boolean[] picked = null;
    /**
     * A second index that would also get a claim button and put a plus sign on slots from it
     * onward; it starts at -1, which matches no slot.
     */
    private int highlightIndex = -1;
    MoneyChoicePanel(int _opGroupId) {
        // Argument 1 makes slot 0 claimable, and 5 or more is capped to slot 4; 0 or below gives a
        // negative index, so no slot gets a button, toPickCount stays 0 and handleTouch reports
        // completion on the first touch.
        unlockedCount = _opGroupId - 1;
        if (unlockedCount > 4)
            unlockedCount = 4;
        slots = new Rectangle[5];
        final float padXplusW = 20.f;
        final float totalWidth = 1920.f - 100.f;
        // Five slots share the 1820 px between 50 px margins with 20 px gaps: (1820 - 4 * 20) / 5
        // = 348 px each, so x runs 50, 418, 786, 1154, 1522 and the last slot ends at 1870.
        final float defaultWidth = (totalWidth - padXplusW * (slots.length - 1)) / slots.length;
        float currentX = 50.f;
        for (int i = 0; i < slots.length; i++, currentX += defaultWidth + padXplusW)
            slots[i] = new Rectangle(currentX, 350.f, defaultWidth, 480.f);
        background = Assets.menuAtlas.createPatch("white-quad");
        goldRegion = Assets.menuAtlas.findRegion("gold");
        moneyRegion = Assets.menuAtlas.findRegion("money");
        buttonRegion = Assets.menuAtlas.findRegion("menu-btn");
        arrowRegion = Assets.menuAtlas.findRegion("arrow-01");
        coinRegions = new TextureAtlas.AtlasRegion[slots.length];
        coinRegions[0] = Assets.menuBuyAtlas.findRegion("money-1");
        coinRegions[1] = Assets.menuBuyAtlas.findRegion("money-2");
        coinRegions[2] = Assets.menuBuyAtlas.findRegion("money-3");
        coinRegions[3] = Assets.menuBuyAtlas.findRegion("money-4");
        coinRegions[4] = Assets.menuBuyAtlas.findRegion("gold-3");
        // Coin art is scaled to slot width while keeping the first coin region's aspect ratio; all
        // five coins reuse this box, 120 px above each slot's bottom.
        final float adjustedHeight = coinRegions[0].getRegionHeight() * (defaultWidth / coinRegions[0].getRegionWidth());
        coinBounds = new Rectangle(0.f, 120.f, defaultWidth, adjustedHeight);
        toPickCount = 0;
        highlightRects = new Rectangle[slots.length];
        picked = new boolean[slots.length];
        // Only the claimable slot gets a 150 px button rectangle directly below its slot (y 200 to
        // 350); toPickCount counts these so handleTouch knows when to finish.
        for (int i = 0; i < slots.length; i++) {
            if (i == unlockedCount || i == highlightIndex) {
                picked[i] = false;
                highlightRects[i] = new Rectangle(slots[i]);
                highlightRects[i].y -= 150.f;
                highlightRects[i].height = 150.f;
                toPickCount++;
            }
        }
        // Restores all five bases so the steps added below start from known values; each base plus
        // its step equals the matching price label, e.g. 455 + 545 = 1,000 and 4 + 1 = 5.
        if (choices[0].getValue() != 455) {
            choices[0].setValue(455);
            choices[1].setValue(555);
            choices[2].setValue(655);
            choices[3].setValue(755);
            choices[4].setValue(4);
        }
        choices[0].addValue(545);
        choices[1].addValue(595);
        choices[2].addValue(595);
        choices[3].addValue(595);
        choices[4].addValue(1);
    }
    public int handleTouch() {
        // Only acts when a touch is pending and returns 0 otherwise; the pending flag is not
        // cleared here.
        if (Game2.touchPending) {
            // Converts the touch from screen pixels to UI-camera coordinates, the space the slot
            // and button rectangles use.
            Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            for (int i = 0; i < highlightRects.length; i++) {
                // A null rectangle marks a slot that can't be claimed, and the picked flag stops a
                // slot from paying out twice; the rectangles come from non-overlapping slots, so
                // one touch hits at most one.
                if (highlightRects[i] != null && !picked[i]) {
                    if (GeometryUtil.isPointInside(highlightRects[i], Game2.touchPoint.x, Game2.touchPoint.y)) {
                        Assets.playClaim();
                        // Slots 0 to 3 pay money and slot 4 pays gold, matching the icons drawn in
                        // render.
                        if (i < 4)
                            MenuTop.addMoney(choices[i].getValue());
                        else
                            MenuTop.addGold(choices[i].getValue());
                        picked[i] = true;
                        pickedCount++;
                        Game2.logRewardDaily(i);
                        if (i == 0) {
                            Game2.onFirstSlotPicked();
                        }
                    }
                }
            }
            // Returns 1 once every claimable slot is picked, telling the caller the panel is done;
            // with one claimable slot, the first successful hit returns 1.
            return pickedCount == toPickCount ? 1 : 0;
        }
        return 0;
    }
    public void render(float deltaTime) {
        // Dims the whole 1920 x 1200 screen before drawing the panel, then draws a 2 px divider 50
        // px above the slots' tops, at y 880.
        Game2.batch.setColor(0.f, 0.f, 0.f, 0.95f);
        background.draw(Game2.batch, 0.0f, 0.f, 1920.f, 1200.f);
        Game2.batch.setColor(0.6627451f, 0.72156864f, 0.9764706f, 0.65f);
        background.draw(Game2.batch, 0.0f, slots[0].y + slots[0].height + 50.f, 1920.f, 2.f);
        Assets.compactFont.setColor(0.f, 1.f, 0.3f, 1.f);
        Assets.compactFont.getData().setScale(1.55f, UiRenderer.getScaleYAtMostOne() * 1.3f);
        // Title and subtitle are centred (align 1) on the screen's midline, 290 and 180 px above
        // the slots' tops.
        Assets.compactFont.draw(Game2.batch, Strings.getText(285), 1920.f / 2.f, slots[0].y + slots[0].height + 290.f, 0.0f, 1, false);
        Assets.consolasFont.getData().setScale(1.55f, UiRenderer.getScaleYAtMostOne() * 1.6f);
        Assets.consolasFont.setColor(0.9f, 0.9f, 1.f, 0.86f);
        Assets.consolasFont.draw(Game2.batch, Strings.getText(286), 1920.f / 2.f, slots[0].y + slots[0].height + 180.f, 0.0f, 1, false);
        Assets.consolasFont.getData().setScale(1.2f, UiRenderer.getScaleYAtMostOne() * 1.5f);
        for (int i = 0; i < slots.length; i++) {
            UiRenderer.drawDarkPanelAt(slots[i].x,slots[i].y,slots[i].width,slots[i].height);
            Game2.batch.draw(coinRegions[i], slots[i].x + coinBounds.x, slots[i].y + coinBounds.y, coinBounds.width, coinBounds.height);
            // The header strip's height follows the vertical UI scale, and the thin line sits 4 px
            // below the strip.
            float height = 80 * UiRenderer.getScaleYAtMostOne();
            Game2.batch.setColor(0.85882354f, 0.85882354f, 0.8980392f, 0.2f);
            Game2.batch.draw(buttonRegion, slots[i].x + 2.f, slots[i].y + slots[i].height - height, slots[i].width - 4.f, height);
            Game2.batch.setColor(0.6627451f, 0.72156864f, 0.9764706f, 0.65f);
            Game2.batch.draw(buttonRegion, slots[i].x + 2.f, slots[i].y + slots[i].height - height - 4.f, slots[i].width - 4.f, 2.f);
            // Claimable slots get yellow title text, and they keep their button until picked.
            if (i != unlockedCount && i != highlightIndex) {
                Assets.consolasFont.setColor(0.9f, 0.9f, 1.f, 0.86f);
            } else {
                Assets.consolasFont.setColor(0.9f, 0.9f, 0.1f, 0.86f);
                if (!picked[i] && highlightRects[i] != null) {
                    UiRenderer.drawOrangeButton(Strings.getText(287), highlightRects[i]);
                }
                if (i == 0) {
                    // scrollOffset and pulsePhase only advance while slot 0 is the claimable one,
                    // and this pulse and arrow are drawn whether or not it has been picked.
                    scrollOffset += deltaTime * 1.25f;
                    UiRenderer.drawPulseHighlight(scrollOffset, highlightRects[i]);
                    pulsePhase += deltaTime;
                    // Makes a triangle wave between 0.5 and 1: the fraction plus 0.5 spans 0.5 to
                    // 1.5, and values above 1 are folded back, e.g. fraction 0.7 gives 1.2, which
                    // folds to 0.8.
                    float alpha = (pulsePhase * 0.95f) % 1.0f + 0.5f;
                    if (alpha > 1.0f) {
                        alpha = 1.0f - (alpha - 1.0f);
                    }
                    Game2.batch.setColor(1.f, 1.f, 1.f, alpha);
                    // The arrow bobs between 8 px (alpha 1) and 18 px (alpha 0.5) right of the
                    // button, placed 64 px below the button's vertical middle.
                    UiRenderer.drawRegionRotated(arrowRegion, highlightRects[i].x + highlightRects[i].width + 28.f - 20.f * alpha, highlightRects[i].y + highlightRects[i].height * 0.5f - 64.f, 128.f, 90.f);
                }
            }
            Assets.consolasFont.draw(Game2.batch, Strings.getText(288 + i), slots[i].x + slots[i].width * 0.5f, slots[i].y + slots[i].height - 20.f, 0.0f, 1, false);
            Game2.batch.setColor(1.f, 1.f, 1.f, 1.f);
            Assets.compactFont.setColor(1.f, 1.f, 1.f, 0.8f);
            Assets.compactFont.getData().setScale(1.25f, UiRenderer.getScaleYAtMostOne() * 1.f);
            // The label is centred at 45% of slot width; its measured width and height position
            // the plus sign and currency icon around it.
            GlyphLayout layout = Assets.compactFont.draw(Game2.batch, priceLabels[i], slots[i].x + slots[i].width * 0.45f, slots[i].y + slots[i].height * 0.23f, 0.0f, 1, false);
            float width = layout.width;
            float height2 = layout.height;
            if (highlightIndex > 0 && i >= highlightIndex) {
                Assets.compactFont.getData().setScale(0.9f, UiRenderer.getScaleYAtMostOne() * 1.f);
                // Align 16 right-aligns the plus sign so it ends at the label's left edge.
                Assets.compactFont.draw(Game2.batch, "+", slots[i].x + slots[i].width * 0.45f - width * 0.5f, slots[i].y + slots[i].height * 0.23f, 0.0f, 16, false);
            }
            float offset = 70.f;
            // libGDX draws text downward from y, so this bottom sits just under the label; x is
            // 0.47 of the width plus half the label, about 7 px (2% of 348) right of the label's
            // right edge.
            float y = slots[i].y + slots[i].height * 0.22f - height2;
            if (i < 4) {
                Game2.batch.draw(moneyRegion, slots[i].x + slots[i].width * 0.47f + width * 0.5f, y, offset, offset * UiRenderer.getScaleYAtMostOne());
            } else {
                Game2.batch.draw(goldRegion, slots[i].x + slots[i].width * 0.47f + width * 0.5f, y, offset, offset * UiRenderer.getScaleYAtMostOne());
            }
            // Slots before the claimable one get a 65% black cover.
            if (i < unlockedCount) {
                Game2.batch.setColor(0.f, 0.f, 0.f, 0.65f);
                background.draw(Game2.batch, slots[i].x, slots[i].y, slots[i].width, slots[i].height);
            }
        }
    }
}
