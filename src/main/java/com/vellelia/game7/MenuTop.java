package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

/**
 * The menu top bar and the popups shown over the menu screens. The bar holds the back button, the
 * settings and achievements buttons, the energy bar and the gold and money balances. Below it
 * one popup may be open: OptionsMenu, ShopScreen or CarouselMenu. GameMenuScreen's dialogs are
 * drawn over everything. All state is static; the menu screens call updateMenu() and drawScreen()
 * every frame. In the main menu the info button, which opens the about dialog, takes the back
 * button's place.
 */
public final class MenuTop {
    /**
     * Height of the bar at the top of the 1920x1200 UI. Screens lay out below 1200 minus this.
     */
    public static float topBarHeight = 110.0f;

    public static NinePatch buttonPatch;
    public static NinePatch frameBorder;
    public static TextureAtlas.AtlasRegion contactRegion;
    public static TextureAtlas.AtlasRegion regionRecord;
    /**
     * Energy units bought or earned that are still flowing into the bar. Rewards and ads wait
     * while any are pending.
     */
    public static final GameSettings.MaskedInt pendingFloat = new GameSettings.MaskedInt(0);

    /**
     * Seconds for one energy unit to come back while energy is below the maximum.
     */
    private static final int ENERGY_PERIOD = 600;

    private static final int POPUP_NONE = 0;
    private static final int POPUP_OPTIONS = 1;
    private static final int POPUP_SHOP = 2;
    private static final int POPUP_ACHIEVEMENTS = 3;

    /**
     * Menu level set by the screen shown: 1 main menu, 2 tank garage, 3 upgrades, 4 missions. 0
     * means no menu is up (loading, intro or battle).
     */
    private static int level = 0;
    private static int popup = POPUP_NONE;
    private static OptionsMenu optionsMenu;
    private static ShopScreen shopScreen;
    private static CarouselMenu carouselMenu;

    private static boolean pulseActive;
    private static boolean flashAlert;
    private static boolean blackBackground;
    private static boolean dirty;
    private static boolean goldPending;
    private static float animTime;
    private static float unitTimer;

    private static TextureAtlas.AtlasRegion goldIcon;
    private static TextureAtlas.AtlasRegion moneyIcon;
    private static TextureAtlas.AtlasRegion energyIcon;
    private static TextureAtlas.AtlasRegion backIcon;
    private static NinePatch barPatch;

    private MenuTop() {
    }

    /**
     * Loads the bar's regions and builds GameMenuScreen's layout once, after the menu atlas.
     */
    private static void load() {
        // barPatch doubles as the loaded flag. release() clears it, so the next load() fetches the
        // regions again and builds a new GameMenuScreen.
        if (barPatch == null) {
            goldIcon = Assets.menuAtlas.findRegion("gold");
            moneyIcon = Assets.menuAtlas.findRegion("money");
            energyIcon = Assets.menuAtlas.findRegion("energy");
            backIcon = Assets.menuAtlas.findRegion("menu-arrow-big-left");
            contactRegion = Assets.menuAtlas.findRegion("menu-main-info");
            regionRecord = Assets.menuAtlas.findRegion("white-squre");
            buttonPatch = Assets.menuAtlas.createPatch("btn3");
            frameBorder = Assets.menuAtlas.createPatch("white-square-frame");
            barPatch = Assets.menuAtlas.createPatch("white-quad");
            HudLayout.relayout();
            UiRenderer.loadAtlasRegions();
            new GameMenuScreen();
        }
    }

    public static boolean isActive() {
        return level > 0;
    }

    /**
     * A menu screen registers itself. Any popup from the previous screen is closed.
     */
    public static void enterLevel(int menuLevel) {
        // load() must come first because closePopup() and the dialogs expect the menu regions to
        // exist.
        load();
        closePopup();
        level = menuLevel;
    }

    /**
     * 0 hides the bar, as in battle; other values are menu levels as in enterLevel().
     */
    public static void setMode(int mode) {
        closePopup();
        level = mode;
    }

    public static boolean isMainMenu() {
        return popup == POPUP_NONE;
    }

    public static boolean isPopupVisible() {
        return popup != POPUP_NONE || GameMenuScreen.isBusy();
    }

    public static boolean isRewardReady() {
        return GameMenuScreen.isBusy();
    }

    /**
     * Runs the dialogs, the open popup and the bar for one frame. Returns 0 when the screen below
     * may handle input, 1 when the menu took it, and 2 when the back button asks to leave for the
     * main menu.
     */
    public static int updateMenu(float delta, boolean backPressed) {
        load();
        animTime += delta;
        updateFlagTimers(delta);
        // Open dialogs come first. While they report anything, the bar, the popup and the screen
        // below get no input this frame.
        if (GameMenuScreen.update(delta, false) != 0) {
            return 1;
        }
        if (Game2.touchPending) {
            Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0.0f));
            float x = Game2.touchPoint.x;
            float y = Game2.touchPoint.y;
            // Only touches in the bar's strip are handled here (y 1090 and up with the default
            // height). A touch there is consumed even when it hits no button.
            if (y >= 1200.0f - topBarHeight) {
                // Above level 1, a tap on back with a popup open only closes the popup. Only a tap
                // with nothing open returns 2.
                if (level > 1 && GeometryUtil.isPointInside(HudLayout.backBounds, x, y)) {
                    Assets.playMenuTick();
                    if (popup != POPUP_NONE) {
                        closePopup();
                        return 1;
                    }
                    return 2;
                } else if (level == 1 && GeometryUtil.isPointInside(HudLayout.backBounds, x, y)) {
                    Assets.playMenuTick();
                    closePopup();
                    GameMenuScreen.showAboutDialog();
                } else if (GeometryUtil.isPointInside(HudLayout.settingsBounds, x, y)) {
                    Assets.playMenuTick();
                    togglePopup(POPUP_OPTIONS, 0);
                } else if (GeometryUtil.isPointInside(HudLayout.achievementsBounds, x, y)) {
                    Assets.playMenuTick();
                    togglePopup(POPUP_ACHIEVEMENTS, 0);
                } else if (GeometryUtil.isPointInside(HudLayout.energyBounds, x, y)) {
                    Assets.playMenuTick();
                    closePopup();
                    GameMenuScreen.openMenu();
                } else if (GeometryUtil.isPointInside(HudLayout.moneyBounds, x, y)) {
                    Assets.playMenuTick();
                    // Money opens the shop on tab 1, gold on tab 0. A second tap rebuilds the shop
                    // instead of closing it, so switching tabs never needs two taps.
                    togglePopup(POPUP_SHOP, 1);
                } else if (GeometryUtil.isPointInside(HudLayout.goldBounds, x, y)) {
                    Assets.playMenuTick();
                    togglePopup(POPUP_SHOP, 0);
                }
                return 1;
            }
        }
        // backPressed only closes a popup. With none open it is left to the screen below, which
        // gets 0.
        if (popup != POPUP_NONE) {
            if (backPressed) {
                closePopup();
                return 1;
            }
            int result;
            if (popup == POPUP_OPTIONS) {
                result = optionsMenu.update(delta, false);
            } else if (popup == POPUP_SHOP) {
                result = shopScreen.update(delta, false);
            } else {
                // Any other popup value here is the achievements popup. togglePopup() creates the
                // matching object whenever it sets popup.
                result = carouselMenu.update(delta, false);
            }
            return result != 0 ? 1 : 0;
        }
        return 0;
    }

    /**
     * Draws the open popup, the bar and the dialogs, inside the caller's batch begin and end.
     */
    public static void drawScreen() {
        // load() is repeated so drawing works even if a screen draws before its first update.
        load();
        if (popup == POPUP_OPTIONS) {
            optionsMenu.draw();
        } else if (popup == POPUP_SHOP) {
            shopScreen.render();
        } else if (popup == POPUP_ACHIEVEMENTS) {
            carouselMenu.render();
        }
        // The order is popup, then bar, then dialogs, so dialogs cover both the bar and the popup.
        drawBar();
        GameMenuScreen.draw();
        // Reset the tint so the caller's later draws are not coloured by the last dialog.
        Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    private static void drawBar() {
        float barY = 1200.0f - topBarHeight;
        if (blackBackground) {
            Game2.batch.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        } else {
            Game2.batch.setColor(0.1f, 0.1f, 0.14f, 0.95f);
        }
        // The bar overlaps both sides of the 1920-wide UI by one unit and the top edge by one, so
        // no seam shows at the borders.
        barPatch.draw(Game2.batch, -1.0f, barY, 1922.0f, topBarHeight + 1.0f);
        // This is a triangle wave with a period of one second. For example, animTime 1.7 gives 0.7
        // and then 0.3, so alpha 0.5 + pulse moves between 0.5 and 1.0.
        float pulse = animTime % 1.0f;
        if (pulse > 0.5f) {
            pulse = 1.0f - pulse;
        }
        if (level > 1) {
            Game2.batch.setColor(1.0f, 1.0f, 1.0f, pulseActive ? 0.5f + pulse : 1.0f);
            // The icon is a square as tall as the bounds, centred horizontally in them.
            float size = HudLayout.backBounds.height;
            Game2.batch.draw(backIcon, HudLayout.backBounds.x + (HudLayout.backBounds.width - size) * 0.5f, HudLayout.backBounds.y, size, size);
        } else if (level == 1) {
            Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            float size = HudLayout.backBounds.height;
            Game2.batch.draw(Assets.mainInfoRegion, HudLayout.backBounds.x + (HudLayout.backBounds.width - size) * 0.5f, HudLayout.backBounds.y, size, size);
        }
        if (popup == POPUP_OPTIONS) {
            UiRenderer.drawLightButton(Strings.getText(224), HudLayout.settingsBounds);
        } else {
            UiRenderer.drawGreyButton(Strings.getText(224), HudLayout.settingsBounds);
        }
        if (popup == POPUP_ACHIEVEMENTS) {
            UiRenderer.drawLightButton(Strings.getText(356), HudLayout.achievementsBounds);
        } else {
            UiRenderer.drawGreyButton(Strings.getText(356), HudLayout.achievementsBounds);
        }
        // The achievements warning stays up while dirty or while achievements are pending, and is
        // hidden while the achievements popup is open. Opening that popup clears dirty.
        if ((dirty || Achievements.hasPending()) && popup != POPUP_ACHIEVEMENTS) {
            UiRenderer.drawWarningIcon(HudLayout.achievementsBounds.x + HudLayout.achievementsBounds.width - 40.0f, HudLayout.achievementsBounds.y + HudLayout.achievementsBounds.height - 40.0f, 40.0f, 40.0f, 0.5f + pulse);
        }
        float iconSize = HudLayout.energyBounds.height * 0.8f;
        float iconY = HudLayout.energyBounds.y + (HudLayout.energyBounds.height - iconSize) * 0.5f;
        Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Game2.batch.draw(energyIcon, HudLayout.energyBounds.x, iconY, iconSize, iconSize);
        // The last 110 units of the energy area hold the count text. The y offset of -12 centres
        // the 25-high bar.
        drawSegmentBar(HudLayout.energyBounds.x + iconSize + 10.0f, HudLayout.energyBounds.y + HudLayout.energyBounds.height * 0.5f - 12.0f, HudLayout.energyBounds.width - iconSize - 10.0f, 25.0f, 110.0f, 0);
        if (flashAlert) {
            UiRenderer.drawWarningIcon(HudLayout.energyBounds.x, iconY, iconSize, iconSize, 0.5f + pulse);
        }
        drawBalance(moneyIcon, GameSettings.money.getValue(), HudLayout.moneyBounds);
        drawBalance(goldIcon, GameSettings.gold.getValue(), HudLayout.goldBounds);
    }

    private static void drawBalance(TextureAtlas.AtlasRegion icon, int amount, Rectangle rc) {
        float iconSize = rc.height * 0.8f;
        Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Game2.batch.draw(icon, rc.x, rc.y + (rc.height - iconSize) * 0.5f, iconSize, iconSize);
        Assets.consolasFont.getData().setScale(1.3f, UiRenderer.getScaleYAtMostOne() * 1.4f);
        Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.9f);
        // textBuilder is shared, so it is emptied after every draw and the next caller starts
        // clean.
        UiRenderer.textBuilder.append(amount);
        Assets.consolasFont.draw(Game2.batch, UiRenderer.textBuilder, rc.x + iconSize + 10.0f, rc.y + rc.height * 0.5f + Assets.consolasFont.getCapHeight() * 0.5f, 0.0f, Align.left, false);
        UiRenderer.textBuilder.setLength(0);
    }

    /**
     * Draws an energy bar of one cell per energy unit, with its count in the last separatorWidth
     * units. Kind 0 shows the current energy, kind 1 the maximum with the two extra slots of
     * premium item 0, kind 2 a full bar (premium item 2, always full energy).
     */
    public static void drawSegmentBar(float x, float y, float width, float height, float separatorWidth, int kind) {
        int cells = GameSettings.maxEnergy.getValue();
        int filled = GameSettings.energy.getValue();
        if (kind == 1) {
            // Kind 1 shows two more cells than the maximum, all of them filled.
            cells += 2;
            filled = cells;
        } else if (kind == 2) {
            filled = cells;
        }
        // At least one cell keeps cellWidth finite when maxEnergy is 0 or below.
        if (cells < 1) {
            cells = 1;
        }
        float cellsWidth = width - separatorWidth;
        // For example, width 400, separator 110 and 10 cells give cells 29 wide, each drawn 25
        // wide with 2 units of gap on both sides.
        float cellWidth = cellsWidth / cells;
        for (int i = 0; i < cells; i++) {
            if (i < filled) {
                Game2.batch.setColor(0.3f, 0.85f, 1.0f, 0.95f);
            } else {
                Game2.batch.setColor(0.3f, 0.3f, 0.35f, 0.8f);
            }
            Game2.batch.draw(regionRecord, x + i * cellWidth + 2.0f, y, cellWidth - 4.0f, height * UiRenderer.getScaleY());
        }
        Assets.compactFont.getData().setScale(0.8f, UiRenderer.getScaleYAtMostOne() * 0.8f);
        Assets.compactFont.setColor(1.0f, 1.0f, 1.0f, 0.9f);
        // Energy can exceed the maximum (pending units are not capped), so the text is clamped.
        // For example, 12 of 10 shows "10/10".
        UiRenderer.textBuilder.append(Math.min(filled, cells)).append('/').append(cells);
        Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder, x + cellsWidth, y + height * 0.5f + Assets.compactFont.getCapHeight() * 0.5f, separatorWidth, Align.center, false);
        UiRenderer.textBuilder.setLength(0);
        Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    private static void togglePopup(int which, int shopTab) {
        // Options and achievements close when tapped again. The shop always reopens, so its tab
        // can change.
        if (popup == which && which != POPUP_SHOP) {
            closePopup();
            return;
        }
        // The old popup is closed first, which saves options or disposes the shop before the new
        // one is made.
        closePopup();
        popup = which;
        if (which == POPUP_OPTIONS) {
            optionsMenu = new OptionsMenu();
        } else if (which == POPUP_SHOP) {
            shopScreen = new ShopScreen();
            shopScreen.setTab(shopTab);
            shopScreen.setHighlightIndex(-1);
        } else if (which == POPUP_ACHIEVEMENTS) {
            carouselMenu = new CarouselMenu();
            CarouselMenu.attachInput();
            dirty = false;
        }
    }

    private static void closePopup() {
        if (optionsMenu != null) {
            optionsMenu.close();
            optionsMenu = null;
            // Settings are saved whenever the options popup goes, including when another popup or
            // a screen change replaces it.
            GameSettings.save();
        }
        if (shopScreen != null) {
            shopScreen.dispose();
            shopScreen = null;
        }
        if (carouselMenu != null) {
            CarouselMenu.detachInput();
            carouselMenu = null;
        }
        popup = POPUP_NONE;
    }

    /**
     * Opens the in-app shop on the given tab (0 gold, 1 money, 2 premium).
     */
    public static void openStore(int tab) {
        load();
        // If the shop is already open, it is rebuilt on the requested tab.
        togglePopup(POPUP_SHOP, tab);
    }

    public static void release() {
        closePopup();
        GameMenuScreen.releasePendingItem();
        GameMenuScreen.reset();
        barPatch = null;
        level = 0;
    }

    /**
     * Adds gold (negative amounts spend it) and books it in the gold debit or credit total.
     */
    public static void addGold(int amount) {
        GameSettings.gold.addValue(amount);
        // Spending counts into the debit total as a positive number. For example, -50 adds 50 to
        // totalCashGold, and 0 changes neither total.
        if (amount > 0) {
            GameSettings.totalGoldGold += amount;
        } else {
            GameSettings.totalCashGold -= amount;
        }
    }

    public static void addMoney(int amount) {
        GameSettings.money.addValue(amount);
        // Same booking as addGold: income goes to totalMoneyBucks, and spending goes as a positive
        // amount to totalCashBucks.
        if (amount > 0) {
            GameSettings.totalMoneyBucks += amount;
        } else {
            GameSettings.totalCashBucks -= amount;
        }
    }

    /**
     * Makes the owned tank the current one.
     */
    public static void addStars(int tank) {
        GameSettings.tankInUse.setValue(tank);
        ObjectView.setTankAndLoad(tank);
        GameSettings.save();
    }

    public static boolean isGoldFree() {
        return !GameMenuScreen.isBusy();
    }

    public static boolean isMoneyFree() {
        return pendingFloat.getValue() == 0;
    }

    public static boolean isGoldPending() {
        return goldPending;
    }

    public static void resetGoldPending() {
        goldPending = false;
    }

    public static void setPendingUnits(int units) {
        // This adds to the pending count rather than replacing it.
        pendingFloat.addValue(units);
    }

    /**
     * Moves pending energy into the bar, one unit each quarter second. Returns true once none is
     * pending and no level-up gold is waiting.
     */
    public static boolean updateFlagTimers(float delta) {
        if (pendingFloat.getValue() > 0) {
            unitTimer += delta;
            // At most one unit moves per frame, and time beyond the quarter second is dropped. For
            // example, 8 pending units take at least 2 seconds.
            if (unitTimer >= 0.25f) {
                unitTimer = 0.0f;
                pendingFloat.addValue(-1);
                GameSettings.energy.addValue(1);
                Assets.playSlide();
            }
        } else {
            // The timer restarts from zero, so the next batch waits a full quarter second before
            // its first unit.
            unitTimer = 0.0f;
        }
        return pendingFloat.getValue() == 0 && !goldPending;
    }

    /**
     * Counts down the time to the next energy unit. Elapsed time longer than one period restores
     * several units, never more than the maximum.
     */
    public static void tickTimeRemaining(float seconds) {
        // While energy is full, the countdown is held at a full period, so the first unit after
        // spending takes the whole 600 s.
        if (GameSettings.isEnergyFull()) {
            GameSettings.fuelLevel.setValue(ENERGY_PERIOD);
            return;
        }
        // Only whole seconds count down. For example, 1.9 s counts as 1.
        int left = GameSettings.fuelLevel.getValue() - (int) seconds;
        // For example, with 100 left and 1300 s elapsed: -1200, -600, 0 and then 600, so three
        // units are restored if the bar does not fill first.
        while (left <= 0 && !GameSettings.isEnergyFull()) {
            GameSettings.energy.addValue(1);
            left += ENERGY_PERIOD;
        }
        // If the bar filled inside the loop, a value of 0 or below may be stored. The next call
        // sees full energy and resets it to the period.
        GameSettings.fuelLevel.setValue(left);
    }

    /**
     * Time spent asleep also moves the menu animations on, so nothing replays after a resume.
     */
    public static void applyElapsed(float seconds) {
        animTime += seconds;
    }

    /**
     * The paused time in milliseconds is already fed to tickTimeRemaining() by
     * Game2.advanceClock(); here the pending energy is settled at once.
     */
    public static void addPausedTime(float ms) {
        // All pending units land at once, with no cap at maxEnergy. Zeroing the count makes
        // isMoneyFree() true again.
        GameSettings.energy.addValue(pendingFloat.getValue());
        pendingFloat.setValue(0);
    }

    public static void recalcBarWidth() {
        // This only ever raises the maximum to match energy; it never lowers it.
        if (GameSettings.energy.getValue() > GameSettings.maxEnergy.getValue()) {
            GameSettings.maxEnergy.setValue(GameSettings.energy.getValue());
        }
    }

    public static void setPulseActive(boolean active) {
        pulseActive = active;
    }

    public static void setFlashAlert(boolean alert) {
        flashAlert = alert;
    }

    public static void setBlackBackground(boolean black) {
        blackBackground = black;
    }

    public static void markDirty() {
        dirty = true;
    }

    public static int getScoreValue() {
        return Game2.killCount;
    }

    public static int getRequestState() {
        return level;
    }

    // Purchase results: the amount arrives XOR-ed with GameSettings.intMask and is paid by the
    // reward dialog.
    public static void setRewardRange(int category, int maskedAmount) {
        // The popup is closed so the reward dialog does not sit over a live shop.
        closePopup();
        GameMenuScreen.showRewardDialog(category, maskedAmount);
    }

    public static void claimReward(int reason) {
        GameMenuScreen.showPurchaseResult(reason);
    }

    // Dialogs the menu screens open.
    public static void showRewardsPanel() {
        GameMenuScreen.showPromoDialog();
    }

    /**
     * Shows the level-up banner: the energy fills, and its gold is pending until the banner is
     * tapped. A tank that this level unlocks is offered after it.
     */
    public static void closeRewards() {
        // goldPending keeps updateFlagTimers() returning false until resetGoldPending().
        goldPending = true;
        Game2.rewardsPending = false;
        // This fills the bar exactly, never with a negative amount. For example, max 10 and energy
        // 3 queue 7 units, about 1.75 s of flow.
        setPendingUnits(Math.max(0, GameSettings.maxEnergy.get() - GameSettings.energy.get()));
        int tank = TankTable.findTierIndex(GameSettings.playerLevel.get());
        // tank is offered only when the tank spec after it unlocks at exactly the new player
        // level. Otherwise -1 is passed.
        GameMenuScreen.showLevelUp(TankTable.getTankSpec(tank + 1).unlockLevel == GameSettings.playerLevel.get() ? tank : -1);
    }

    public static void hideRewardsPanel() {
        GameMenuScreen.showControlModeDialog();
    }

    public static void grantOneReward() {
        GameMenuScreen.showControlChoice(1);
    }

    public static void openRewards() {
        GameMenuScreen.showGoldOffer();
    }

    public static void clearRewards() {
        GameMenuScreen.showMoneyOffer();
    }

    public static void refreshRewards() {
        GameMenuScreen.openMenuAlt();
    }

    public static void openMissions() {
        GameMenuScreen.showMissionPanelDialog();
    }

    public static void resetRewardState() {
        GameMenuScreen.startRun2();
    }

    public static void applyRewardCode(int tank) {
        GameMenuScreen.showDeployDialog(tank);
    }

    public static void collectRewards() {
        GameMenuScreen.showAssaultDialog();
    }

    public static void selectReward(int mode) {
        GameMenuScreen.showMissionStartDialog(mode);
    }

    public static void setRewardListener(CrossPromo.Promo promo) {
        GameMenuScreen.showNewItem(promo);
    }

    public static void clearRewardListener(CrossPromo.Promo promo) {
        GameMenuScreen.showItemPreview(promo);
    }

    // Offers opened on first play: the gold or money shop while a special offer runs, else the
    // premium hint.
    public static void startDeployMode(boolean unused) {
        openStore(0);
    }

    public static void startAssaultMode(boolean unused) {
        openStore(1);
    }

    public static void startBasicMode() {
        GameMenuScreen.showAutoPlayDialog();
    }

    public static void startSupportMode() {
        openStore(2);
    }
}
