package com.vellelia.game7;

import com.badlogic.gdx.math.Rectangle;

/**
 * Layout of the menu top bar in the 1920x1200 UI: the button and counter rectangles that MenuTop
 * draws and hit-tests. relayout() rebuilds them for the current screen scale; Game2 calls it when
 * the window size changes while a menu is up.
 */
public final class HudLayout {
    static Rectangle backBounds;
    static Rectangle settingsBounds;
    static Rectangle achievementsBounds;
    static Rectangle energyBounds;
    static Rectangle moneyBounds;
    static Rectangle goldBounds;

    private HudLayout() {
    }

    /**
     * Row from left to right, 10 units apart: back, settings, achievements, energy, money and
     * gold. The row keeps its top edge under a changed vertical scale.
     */
    public static void relayout() {
        // The bar's rectangles sit 5 units inside its bottom edge and, with h, 5 inside its top. A
        // topBarHeight of 100 gives y 1105 and h 90, so the top edge is at 1195.
        float y = 1200.0f - MenuTop.topBarHeight + 5.0f;
        float h = MenuTop.topBarHeight - 10.0f;
        backBounds = new Rectangle(5.0f, y, 150.0f, h);
        settingsBounds = new Rectangle(165.0f, y, 330.0f, h);
        achievementsBounds = new Rectangle(505.0f, y, 400.0f, h);
        energyBounds = new Rectangle(925.0f, y, 430.0f, h);
        moneyBounds = new Rectangle(1365.0f, y, 270.0f, h);
        goldBounds = new Rectangle(1645.0f, y, 270.0f, h);
        // The scaling runs only after all six rectangles exist in unscaled 1920x1200 units. The
        // last rectangle ends at 1915.
        UiRenderer.scaleHeightKeepTop(backBounds);
        UiRenderer.scaleHeightKeepTop(settingsBounds);
        UiRenderer.scaleHeightKeepTop(achievementsBounds);
        UiRenderer.scaleHeightKeepTop(energyBounds);
        UiRenderer.scaleHeightKeepTop(moneyBounds);
        UiRenderer.scaleHeightKeepTop(goldBounds);
    }

    /**
     * The rectangles stay null until relayout() runs again, so MenuTop must not draw or hit-test
     * before that.
     */
    public static void dispose() {
        backBounds = null;
        settingsBounds = null;
        achievementsBounds = null;
        energyBounds = null;
        moneyBounds = null;
        goldBounds = null;
    }
}
