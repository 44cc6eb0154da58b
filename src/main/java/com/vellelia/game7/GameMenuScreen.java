/*
 * Runs an integer-coded state machine of modal overlays drawn over a 1920 by 1200 UI space: the
 * energy menu, gold and money offers, promo previews, a level-up banner, yes/no dialogs, reward
 * notices and a fade into the shooting screen. A show or open method picks the state and lays out
 * the rectangles that state uses. Each frame, update hit-tests the unprojected touch against those
 * rectangles, applies the chosen effect and mostly drops back to state 0, and draw renders
 * whatever state is current. The constructor must run first, because it fills the static atlas
 * regions and rectangles that every other method reads. selectedIndex and secondaryIndex carry the
 * argument of the open dialog into its tap handler and its drawing.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

public final class GameMenuScreen {
    /**
     * Shared argument of the open dialog, read differently per state: a tank index (11, 15, 16), a
     * control-dialog flag (14), a reward kind (18), a result tier (19), a bonus slot (23) or a
     * mission mode (25). In states 9 and 10, any value other than -1 makes closing the preview
     * call Game2.returnToMenu. -1 means nothing is pending.
     */
    private static int selectedIndex = -1;
    /**
     * Reward count for state 18, stored still XORed with GameSettings.intMask; the tap handler
     * XORs it again to get the plain amount. -1 when unused.
     */
    private static int secondaryIndex = -1;

    /**
     * Set by most show methods so that update pauses playing music once on the next frame. It is
     * cleared again whenever update finds the state back at 0.
     */
    private static boolean redrawNeeded;

    /**
     * Atlas regions and the nine-patch are static, but they are only assigned in the constructor,
     * so draw needs an instance built first.
     */
    private static TextureAtlas.AtlasRegion goldIcon;
    private static TextureAtlas.AtlasRegion moneyIcon;
    private static TextureAtlas.AtlasRegion whiteSquare;

    /**
     * glowRegion is the colored glow drawn above button rows and as the thin rule in the level-up
     * banner. flareRegion is the spinning flash in that banner. newLabelRegion is loaded lazily
     * the first time a state 9 screen opens.
     */
    private static TextureAtlas.AtlasRegion glowRegion;
    private static TextureAtlas.AtlasRegion playIcon;
    private static TextureAtlas.AtlasRegion newLabelRegion;
    private static TextureAtlas.AtlasRegion energyIcon;
    private static TextureAtlas.AtlasRegion flareRegion;
    /**
     * Stretched across the whole 1920 by 1200 screen with a dark tint to dim everything behind an
     * overlay, and tinted by elapsed for the state 26 fade.
     */
    private static NinePatch whiteQuad;

    /**
     * Full-width row under wideArea; its y is moved by state 2 and reset by openMenu, openMenuAlt
     * and showBonusReward.
     */
    private static Rectangle wideArea;
    /**
     * Three-column area of the energy menu. Many states also center their text on panelArea rather
     * than on their own dialog, which lines up because both are centered at x 960.
     */
    private static Rectangle panelArea;
    /**
     * Panel for state 2; its bottom edge is where footerArea moves when a launch is refused.
     */
    private static Rectangle smallPanelArea;
    /**
     * Panel of the state 8 notice; its bottom 160 pixels form confirmBox.
     */
    private static Rectangle compactArea;

    /**
     * Right third of panelArea's bottom row; it spends gold in the energy menu.
     */
    private static Rectangle rightChoiceBox;
    /**
     * leftChoiceBox and rightChoiceBox2 split wideArea's bottom row in half: 540 to 960 declines
     * and 960 to 1380 accepts in the offer states 6 and 7.
     */
    private static Rectangle leftChoiceBox;
    private static Rectangle rightChoiceBox2;
    /**
     * Full-width 160-pixel row under compactArea, the only hit area of state 8.
     */
    private static Rectangle confirmBox;
    /**
     * Despite its name, rightActionButton is the left half of fullscreenArea's bottom row and
     * closes a preview. leftActionButton is the right half and follows the promo link.
     */
    private static Rectangle rightActionButton;
    private static Rectangle leftActionButton;
    /**
     * singleButton is the one button of states 18 and 19, and the close button of state 20.
     */
    private static Rectangle singleButton;
    /**
     * Halves of dialogArea's bottom row in the two-button dialogs. In state 20, rightDialogButton
     * is the left half, and leftDialogButton is a small square in the top-right corner.
     */
    private static Rectangle leftDialogButton;
    private static Rectangle rightDialogButton;
    /**
     * Bottom row of whichever panel the current state shows. It serves as the single close or
     * confirm button of states 1 (full energy), 2 to 5 and 21 to 23.
     */
    private static Rectangle footerArea;
    /**
     * leftStatBox and middleStatBox are the first two thirds of panelArea's bottom row. They close
     * the menu and start a trial run, and the icon math in several states reuses middleStatBox's
     * center and height.
     */
    private static Rectangle leftStatBox;
    private static Rectangle middleStatBox;
    /**
     * Resized by nearly every dialog opener before its state is set; the left, right and single
     * buttons are rebuilt from it each time.
     */
    private static Rectangle dialogArea;
    /**
     * Frame of the promo image plus its button row. fitPreviewArea resizes it to the image, and
     * 240, 40, 1440, 1010 is the fallback.
     */
    private static Rectangle fullscreenArea;

    /**
     * 0 is idle and every other value is an open overlay. 3 waits for Game2.battleDone and then
     * becomes pendingState. 26 is the fade that ends by pushing ShootScreen.
     */
    private static int state;
    /**
     * State to show once a run started from state 3 finishes: 4 after a trial run, 5 after
     * startRun. Cleared whenever a dialog closes.
     */
    private static int pendingState;

    /**
     * Seconds since the level-up banner opened (state 11, uncapped), or fade progress in state 26,
     * capped at 1 and used directly as alpha.
     */
    private static float elapsed;

    /**
     * Chooses the titled panel over the plain one in the low-energy energy menu.
     */
    private static boolean altLayout;

    /**
     * Promo shown in states 9 and 10. This class releases its images when the preview closes or
     * releasePendingItem runs, then drops the reference.
     */
    private static CrossPromo.Promo pendingItem;

    /**
     * Masked bonus amounts for slots 0, 1 and 2 of state 23. The state 23 text shows 5, 3 and 1
     * for those slots, which is the start values plus the 8 added in the constructor.
     */
    private static GameSettings.MaskedInt primarySlot = new GameSettings.MaskedInt(-3);
    private static GameSettings.MaskedInt secondarySlot = new GameSettings.MaskedInt(-5);
    private static GameSettings.MaskedInt tertiarySlot = new GameSettings.MaskedInt(-7);

    /**
     * Package-private and meant to run once Assets.menuAtlas is loaded; every field below is
     * static, so a second instance overwrites the same regions and rectangles.
     */
    GameMenuScreen() {
        // findRegion looks regions up by name in the libGDX atlas. A missing name leaves the field
        // null, and draw would fail when it reaches that region.
        goldIcon = Assets.menuAtlas.findRegion("gold");
        moneyIcon = Assets.menuAtlas.findRegion("money");
        whiteSquare = Assets.menuAtlas.findRegion("white-squre");

        glowRegion = Assets.menuAtlas.findRegion("flare-2");
        playIcon = Assets.menuAtlas.findRegion("play-symbol");
        energyIcon = Assets.menuAtlas.findRegion("energy");
        flareRegion = Assets.menuAtlas.findRegion("flare-1");

        // createPatch builds a NinePatch from the atlas's split data, so whiteQuad can stretch to
        // any size, up to the full screen.
        whiteQuad = Assets.menuAtlas.createPatch("white-quad");

        // Default layouts in UI units; dialogArea is reset by each dialog opener before use.
        dialogArea = new Rectangle(460.0F, 400.0F, 1000.0F, 480.0F);
        wideArea = new Rectangle(540.0F, 300.0F, 840.0F, 600.0F);
        panelArea = new Rectangle(160.0F, 300.0F, 1600.0F, 600.0F);
        smallPanelArea = new Rectangle(360.0F, 300.0F, 1200.0F, 660.0F);
        compactArea = new Rectangle(480.0F, 350.0F, 960.0F, 360.0F);
        fullscreenArea = new Rectangle(240.0F, 40.0F, 1440.0F, 1010.0F);

        // Because each construction calls addValue(8), the slots are put back to their start
        // values first whenever primarySlot has moved off -3. That keeps a later construction from
        // adding 8 on top of the previous 8.
        if (primarySlot.getValue() != -3) {
            primarySlot.setValue(-3);
            secondarySlot.setValue(-5);
            tertiarySlot.setValue(-7);
        }
        primarySlot.addValue(8);
        secondarySlot.addValue(8);
        tertiarySlot.addValue(8);

        // Every button row below is 160 pixels tall and sits on the bottom edge of its parent
        // area.
        footerArea = new Rectangle(wideArea.x, wideArea.y, wideArea.width, 160.0F);
        // Thirds of 1600: about 533.33 each, so the middle box starts near 693.33 and the right
        // box near 1226.67, ending at 1760.
        leftStatBox = new Rectangle(panelArea.x, panelArea.y, panelArea.width * 0.3333333F, 160.0F);
        middleStatBox = new Rectangle(leftStatBox.x + leftStatBox.width + 0.0F, panelArea.y, leftStatBox.width, 160.0F);
        rightChoiceBox = new Rectangle(middleStatBox.x + middleStatBox.width + 0.0F, panelArea.y, leftStatBox.width, 160.0F);
        // Halves of wideArea's 840 width: 420 each, split at x 960, the screen center.
        leftChoiceBox = new Rectangle(wideArea.x, wideArea.y, wideArea.width * 0.5F, 160.0F);
        rightChoiceBox2 = new Rectangle(wideArea.x + wideArea.width * 0.5F, wideArea.y, wideArea.width * 0.5F, 160.0F);
        confirmBox = new Rectangle(compactArea.x, compactArea.y, compactArea.width, 160.0F);
        // Derived from the default fullscreenArea. fitPreviewArea recomputes both halves after
        // resizing the frame.
        rightActionButton = new Rectangle(fullscreenArea.x, fullscreenArea.y, fullscreenArea.width * 0.5F, 160.0F);
        leftActionButton = new Rectangle(rightActionButton.x + rightActionButton.width, rightActionButton.y, rightActionButton.width, 160.0F);
        singleButton = new Rectangle(dialogArea.x, dialogArea.y, dialogArea.width, 160.0F);
        // For the default dialog of 460, 1000 wide, the halves are 460 to 960 and 960 to 1460.
        leftDialogButton = new Rectangle(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton = new Rectangle(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
    }

    /**
     * Same test as the negation of isIdle; both read only state, so a run waiting in state 3 or
     * the fade in state 26 counts as busy.
     */
    public static boolean isBusy() {
        return state != 0;
    }

    public static boolean isIdle() {
        return state == 0;
    }

    /**
     * Clears only the two state fields. pendingItem, selectedIndex and the layouts keep their
     * values, so a caller dropping a preview should also call releasePendingItem.
     */
    public static void reset() {
        state = 0;
        pendingState = 0;
    }

    /**
     * Resets elapsed so that the banner animation in draw restarts at zero. The item is kept so
     * that the tap closing the banner can go on to state 15 for that tank.
     */
    static void showLevelUp(int item) {
        selectedIndex = item;
        Assets.playLevelUp();
        elapsed = 0.0F;
        state = 11;
        redrawNeeded = true;
    }

    /**
     * Restores footerArea because state 2 moves it to smallPanelArea's bottom. It does not set
     * redrawNeeded, so music is not paused the way openMenuAlt pauses it.
     */
    public static void openMenu() {
        Game2.logEnergyZero();
        altLayout = false;
        footerArea.set(wideArea.x, wideArea.y, wideArea.width, 160.0F);
        state = 1;
    }

    /**
     * Same as openMenu, but draw gives the low-energy layout a titled panel, and redrawNeeded is
     * set so that music pauses.
     */
    public static void openMenuAlt() {
        Game2.logEnergyZero();
        altLayout = true;
        footerArea.set(wideArea.x, wideArea.y, wideArea.width, 160.0F);
        state = 1;
        redrawNeeded = true;
    }

    /**
     * Tapping the right half of wideArea's bottom row accepts the money offer, and the left half
     * declines; both paths end at state 0.
     */
    static void showMoneyOffer() {
        state = 7;
        redrawNeeded = true;
    }

    /**
     * Also reached from the energy menu when the player taps the gold column with no gold left.
     */
    static void showGoldOffer() {
        state = 6;
        redrawNeeded = true;
    }

    /**
     * Notice whose confirmBox tap calls Game2.openGameUpdate.
     */
    static void showShopNotice() {
        state = 8;
        redrawNeeded = true;
    }

    /**
     * Puts back the default 1000-wide dialog, since other dialogs may have resized the shared
     * dialogArea.
     */
    static void showPromoDialog() {
        dialogArea.set(460.0F, 400.0F, 1000.0F, 480.0F);
        leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        state = 12;
        redrawNeeded = true;
    }

    /**
     * Uses the same default layout as the promo dialog. The tap handler writes the aim and fire
     * modes.
     */
    static void showControlModeDialog() {
        dialogArea.set(460.0F, 400.0F, 1000.0F, 480.0F);
        leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        state = 13;
        redrawNeeded = true;
    }

    /**
     * item 0 is the path taken from state 13 on the first stage; in state 14 it picks fireMode 3
     * on the left button instead of resetting aim and fire.
     */
    static void showControlChoice(int item) {
        selectedIndex = item;
        // graphicsLevel 0 gets a 640-tall dialog at y 320; other levels get a 690-tall one at y
        // 300, leaving room for a taller text block.
        if (GameSettings.graphicsLevel == 0) {
            dialogArea.set(210.0F, 320.0F, 1500.0F, 640.0F);
        } else {
            dialogArea.set(210.0F, 300.0F, 1500.0F, 690.0F);
        }
        leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        state = 14;
        redrawNeeded = true;
    }

    /**
     * A 1500-wide dialog at x 210 gives halves of 750: left 210 to 960 and right 960 to 1710.
     * redrawNeeded is not set, so music keeps playing.
     */
    static void showAssaultDialog() {
        dialogArea.set(210.0F, 400.0F, 1500.0F, 480.0F);
        leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        state = 17;
    }

    /**
     * item is the tank index later passed to Game2.shareTank, and draw shows the name of TankTable
     * entry item + 1.
     */
    static void showDeployDialog(int item) {
        selectedIndex = item;
        dialogArea.set(210.0F, 400.0F, 1500.0F, 480.0F);
        leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        state = 16;
    }

    /**
     * count must already be XORed with GameSettings.intMask. The tap handler XORs again, and since
     * XOR undoes itself this yields the plain amount. item 0 pays gold, item 1 pays money, and any
     * other value pays nothing.
     */
    static void showRewardDialog(int item, int count) {
        selectedIndex = item;
        secondaryIndex = count;
        dialogArea.set(360.0F, 400.0F, 1200.0F, 480.0F);
        singleButton.set(dialogArea.x, dialogArea.y, dialogArea.width, 160.0F);
        state = 18;
    }

    /**
     * tier 2 adds a second line of text in draw. The dialog only waits for the single button and
     * pays nothing.
     */
    static void showPurchaseResult(int tier) {
        selectedIndex = tier;
        dialogArea.set(360.0F, 400.0F, 1200.0F, 480.0F);
        singleButton.set(dialogArea.x, dialogArea.y, dialogArea.width, 160.0F);
        state = 19;
        redrawNeeded = true;
    }

    /**
     * Near-full-screen dialog of 1900 by 1080. The bottom row is split with a 4-pixel gap, and a
     * 110-pixel square sits 2 pixels inside the top-right corner.
     */
    static void showAboutDialog() {
        dialogArea.set(10.0F, 100.0F, 1900.0F, 1080.0F);
        // half is 950, so singleButton spans x 962 to 1910 and rightDialogButton spans x 10 to
        // 958.
        float half = dialogArea.width * 0.5F;
        singleButton.set(dialogArea.x + half + 2.0F, dialogArea.y, half - 2.0F, 160.0F);
        rightDialogButton.set(dialogArea.x, dialogArea.y, half - 2.0F, 160.0F);
        // With the numbers above, the square's corner is at 1798, 1068. Its height is then passed
        // to scaleHeightKeepTop, which adjusts it while the top edge stays put.
        leftDialogButton.set(dialogArea.x + dialogArea.width - 112.0F, dialogArea.y + dialogArea.height - 112.0F, 110.0F, 110.0F);
        UiRenderer.scaleHeightKeepTop(leftDialogButton);
        state = 20;
    }

    /**
     * The right button calls Game2.startPlayer, and the left one only closes.
     */
    static void showMissionPanelDialog() {
        dialogArea.set(210.0F, 400.0F, 1500.0F, 480.0F);
        leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        state = 24;
    }

    /**
     * Out-of-range modes are ignored and the state stays as it was. A valid index is kept for
     * MissionBuilder.startLevel when the player confirms.
     */
    static void showMissionStartDialog(int modeIndex) {
        if (modeIndex >= 0 && modeIndex < MissionBuilder.getModeCount()) {
            selectedIndex = modeIndex;
            dialogArea.set(210.0F, 400.0F, 1500.0F, 480.0F);
            leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
            rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
            state = 25;
        }
    }

    /**
     * Slightly taller dialog (520 at y 370) for its markup text. Both buttons reload, and the
     * right one also starts support mode.
     */
    static void showAutoPlayDialog() {
        dialogArea.set(210.0F, 370.0F, 1500.0F, 520.0F);
        leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
        state = 27;
    }

    /**
     * Sizes fullscreenArea to the promo image and rebuilds the two action buttons under it. The
     * frame adds 10 pixels each side and on top, plus the 160-pixel button row, which is where the
     * +20 and +170 come from. Without a usable texture, the previous layout stays.
     */
    private static void fitPreviewArea() {
        Texture texture = null;
        // Guards against a missing promo or image so that a texture-less item keeps the last
        // layout.
        if ((pendingItem != null) && (pendingItem.interstitialImage != null)) {
            texture = pendingItem.interstitialImage.texture;
        }
        // Both sizes must be positive, or the aspect ratio would divide by zero or come out zero.
        if ((texture != null) && (texture.getWidth() > 0) && (texture.getHeight() > 0)) {
            // Height over width. A 1200 by 600 image gives 0.5, so at 1600 wide the image is 800
            // tall.
            float aspect = (float) texture.getHeight() / texture.getWidth();
            if (aspect > 0.0F) {
                float width = 1600.0F;
                float height = width * aspect;
                float margin = 30.0F;
                // First try a 1600-wide image centered near y 600. For the 0.5 example: y = 600 -
                // 400 + 30 - 160 = 70, height 970, width 1620, x 150.
                fullscreenArea.set(150.0F, 600.0F - height * 0.5F + margin - 160.0F, width + 20.0F, 170.0F + height);
                // A square image would be 1600 tall, putting y at -330. Such cases switch to a
                // layout fixed at 800 tall.
                if ((fullscreenArea.y < 0.0F) || (fullscreenArea.height > 1200.0F)) {
                    height = 800.0F;
                    float width2 = height * ((float) texture.getWidth() / texture.getHeight());
                    // At 800 tall the width follows the image. For a square image that gives 800
                    // wide, a frame at x 550, width 820, height 970.
                    fullscreenArea.set(960.0F - width2 * 0.5F - 10.0F, 40.0F, width2 + 20.0F, 970.0F);
                    // If even that leaves the 1920 by 1200 screen, the default frame is used.
                    if ((fullscreenArea.x < 0.0F) || (fullscreenArea.y < 0.0F) || (fullscreenArea.width > 1920.0F) || (fullscreenArea.height > 1200.0F)) {
                        fullscreenArea.set(240.0F, 40.0F, 1440.0F, 1010.0F);
                    }
                }
            }
            // Recomputed from the final frame so that the buttons always sit on its bottom edge.
            rightActionButton.set(fullscreenArea.x, fullscreenArea.y, fullscreenArea.width * 0.5F, 160.0F);
            leftActionButton.set(rightActionButton.x + rightActionButton.width, rightActionButton.y, rightActionButton.width, 160.0F);
        }
    }

    /**
     * Opens state 9, the framed promo with a label on top. It does nothing unless the item has an
     * image texture. The layout is fitted after pendingItem is set, because fitPreviewArea reads
     * it.
     */
    static void showNewItem(CrossPromo.Promo item) {
        if ((item != null) && (item.interstitialImage != null) && (item.interstitialImage.texture != null)) {
            // Loaded only when first needed; later calls reuse the region.
            if (newLabelRegion == null) {
                newLabelRegion = Assets.menuAtlas.findRegion("new-en");
            }
            state = 9;
            pendingItem = item;
            redrawNeeded = true;
            // Must follow the assignment of pendingItem, because fitPreviewArea takes the texture
            // from it.
            fitPreviewArea();
            Game2.logNewGameScreen(pendingItem.getUrl());
        }
    }

    /**
     * Like showNewItem, but opens state 10, which has no label. It logs a cross-promo screen
     * instead of a new-game screen.
     */
    static void showItemPreview(CrossPromo.Promo item) {
        if ((item != null) && (item.interstitialImage != null) && (item.interstitialImage.texture != null)) {
            state = 10;
            pendingItem = item;
            fitPreviewArea();
            Game2.logCrossPromoScreen(pendingItem.getUrl());
            redrawNeeded = true;
        }
    }

    /**
     * Used after the promo dialog. selectedIndex is set to 1 even when the item is rejected, so
     * closing the preview returns to the menu.
     */
    private static void showItemPreviewNext(CrossPromo.Promo item) {
        if ((item != null) && (item.interstitialImage != null) && (item.interstitialImage.texture != null)) {
            state = 10;
            pendingItem = item;
            fitPreviewArea();
            Game2.logCrossPromoScreen(pendingItem.getUrl());
            redrawNeeded = true;
        }
        selectedIndex = 1;
    }

    /**
     * Starts only from idle and when Game2.canLaunch allows it. Energy is spent, and state 3 waits
     * for the battle; pendingState 5 then shows the gold reward dialog.
     */
    static void startRun() {
        if ((state == 0) && (Game2.canLaunch())) {
            Game2.consumeEnergy();
            Game2.beginMission();
            state = 3;
            pendingState = 5;
            redrawNeeded = true;
        }
    }

    /**
     * Profile 0 shows the gold notice (21) and profile 1 the money notice (22). With any other
     * profile the state stays as it was, though redrawNeeded is still set.
     */
    static void startRun2() {
        if (GameSettings.selectedProfile == 0) {
            state = 21;
        } else if (GameSettings.selectedProfile == 1) {
            state = 22;
        }
        redrawNeeded = true;
    }

    /**
     * amount is a slot index from 0 to 2 into the three masked bonus amounts. The footer is reset
     * because state 2 may have moved it.
     */
    static void showBonusReward(int amount) {
        Assets.playClaim();
        state = 23;
        footerArea.set(wideArea.x, wideArea.y, wideArea.width, 160.0F);
        selectedIndex = amount;
    }

    /**
     * Call once per frame, before draw. The return value is 1 when an overlay was open at the
     * start of this call and 0 otherwise, so the closing frame still reports 1.
     */
    static int update(float delta, boolean touched) {
        // Captured before any tap can change state, so the caller sees the overlay as covering
        // this frame.
        boolean pause = state != 0;
        // Only the level-up banner advances elapsed here. The fade advances it further down, in
        // its own block.
        if (state == 11) {
            elapsed += delta;
        }
        // Taps are ignored while idle and during the fade. Either a pending touch from Game2 or
        // the touched argument triggers hit-testing, and only the first branch whose state and
        // rectangle match acts.
        if ((state != 0) && (state != 26) && (Game2.touchPending || touched)) {
            // Converts the raw screen pointer into UI-camera coordinates, written back into
            // Game2.touchPoint, which every test below reads.
            Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F));
            // With full energy, the energy menu has only the footer button, and it just closes.
            // With energy not full, the three column boxes are tested instead.
            if ((state == 1) && (GameSettings.isEnergyFull()) && (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y))) {
                Assets.playMenuTick();
                state = 0;
            } else if ((state == 1) && (!GameSettings.isEnergyFull()) && (GeometryUtil.isPointInside(leftStatBox, Game2.touchPoint.x, Game2.touchPoint.y))) {
                Assets.playMenuTick();
                state = 0;
            } else if ((state == 1) && (!GameSettings.isEnergyFull()) && (GeometryUtil.isPointInside(middleStatBox, Game2.touchPoint.x, Game2.touchPoint.y))) {
                Assets.playMenuTick();
                // A trial run needs Game2.canLaunch. Otherwise state 2 explains the refusal, and
                // its button moves to the bottom of the smaller panel.
                if (Game2.canLaunch()) {
                    Game2.consumeEnergy();
                    Game2.beginTrial();
                    state = 3;
                    pendingState = 4;
                } else {
                    // footerArea now sits at y 300 across 360 to 1560. Later openers must reset
                    // it, as openMenu and showBonusReward do.
                    state = 2;
                    footerArea.set(smallPanelArea.x, smallPanelArea.y, smallPanelArea.width, 160.0F);
                }
            } else if ((state == 1) && (!GameSettings.isEnergyFull()) && (GeometryUtil.isPointInside(rightChoiceBox, Game2.touchPoint.x, Game2.touchPoint.y))) {
                // Spends one gold only when gold is positive. Otherwise it opens the gold
                // offer (state 6).
                if (GameSettings.gold.getValue() > 0) {
                    // Costs one gold and queues one unit through MenuTop, then closes the menu.
                    Assets.playBuy();
                    MenuTop.addGold(-1);
                    MenuTop.setPendingUnits(1);
                    Game2.logEnergyBuy();
                    state = 0;
                } else {
                    state = 6;
                }
            } else if (((state == 6) && (GeometryUtil.isPointInside(leftChoiceBox, Game2.touchPoint.x, Game2.touchPoint.y))) || ((state == 7) && (GeometryUtil.isPointInside(leftChoiceBox, Game2.touchPoint.x, Game2.touchPoint.y)))) {
                // The left half declines in both offer states. Each reports false to its own
                // option setter, so both are handled in one branch.
                if (state == 6) {
                    Game2.setLeftOption(false);
                } else if (state == 7) {
                    Game2.setRightOption(false);
                }
                Assets.playMenuTick();
                state = 0;
                pendingState = 0;
            } else if ((state == 6) && (GeometryUtil.isPointInside(rightChoiceBox2, Game2.touchPoint.x, Game2.touchPoint.y))) {
                // Accepting the gold offer also switches MenuTop to a black background.
                Game2.setLeftOption(true);
                Assets.playMenuTick();
                state = 0;
                pendingState = 0;
                MenuTop.setBlackBackground(true);
            } else if ((state == 7) && (GeometryUtil.isPointInside(rightChoiceBox2, Game2.touchPoint.x, Game2.touchPoint.y))) {
                Game2.setRightOption(true);
                Assets.playMenuTick();
                state = 0;
                pendingState = 0;
                // Accepting the money offer also turns on MenuTop's pulse effect.
                MenuTop.setPulseActive(true);
            } else if (((state == 2) && (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y))) || ((state == 3) && (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y))) || ((state == 4) && (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y))) || ((state == 5) && (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y)))) {
                // One footer branch serves states 2 to 5. Closing state 3 before the battle ends
                // also clears pendingState, so that run's reward state never opens.
                Assets.playMenuTick();
                // State 4 grants one pending unit and state 5 grants one gold; states 2 and 3
                // grant nothing.
                if (state == 4) {
                    MenuTop.setPendingUnits(1);
                } else if (state == 5) {
                    MenuTop.addGold(1);
                }
                state = 0;
                pendingState = 0;
            } else if ((state == 8) && (GeometryUtil.isPointInside(confirmBox, Game2.touchPoint.x, Game2.touchPoint.y))) {
                Assets.playMenuTick();
                // Opens the game update, then closes the notice.
                Game2.openGameUpdate();
                state = 0;
            } else if ((state == 9) && (GeometryUtil.isPointInside(leftActionButton, Game2.touchPoint.x, Game2.touchPoint.y))) {
                // leftActionButton is the right half of the row. It reports the click with the
                // promo URL before the images are released and the reference dropped.
                Assets.playMenuTick();
                Game2.onNewGameClick(pendingItem.getUrl());
                pendingItem.releaseImages();
                pendingItem = null;
                state = 0;
                // selectedIndex other than -1 marks a preview opened from the promo dialog, which
                // returns to the menu; that value is then cleared.
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    Game2.returnToMenu();
                }
            } else if ((state == 10) && (GeometryUtil.isPointInside(leftActionButton, Game2.touchPoint.x, Game2.touchPoint.y))) {
                Assets.playMenuTick();
                Game2.onCrossPromoClick(pendingItem.getUrl());
                pendingItem.releaseImages();
                pendingItem = null;
                state = 0;
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    Game2.returnToMenu();
                }
            } else if (((state == 9) || (state == 10)) && (GeometryUtil.isPointInside(rightActionButton, Game2.touchPoint.x, Game2.touchPoint.y))) {
                Assets.playMenuTick();
                // Both preview states share the close button; images are released the same way but
                // no click is reported.
                pendingItem.releaseImages();
                pendingItem = null;
                state = 0;
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    Game2.returnToMenu();
                }
            } else if (state == 11) {
                // Any tap closes the level-up banner, wherever it lands. The gold is added after
                // MenuTop's pending gold is reset, then saved.
                Assets.playMenuTick();
                state = 0;
                MenuTop.resetGoldPending();
                MenuTop.addGold(1);
                GameSettings.save();
                // When the banner was opened for an item, a follow-up dialog (state 15) offers to
                // open the tank list for that item.
                if (selectedIndex != -1) {
                    // 1500-wide dialog at x 210, split at 960 into two 750-wide buttons.
                    dialogArea.set(210.0F, 400.0F, 1500.0F, 480.0F);
                    leftDialogButton.set(dialogArea.x, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
                    rightDialogButton.set(dialogArea.x + dialogArea.width * 0.5F, dialogArea.y, dialogArea.width * 0.5F, 160.0F);
                    state = 15;
                    redrawNeeded = true;
                }
            } else if ((state == 12) && (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y))) {
                // Accepting the promo dialog picks a random promo of type 1 and one of type 2. It
                // shows exactly one as a preview and releases the images of the other. If neither
                // has a texture, it returns to the menu.
                Assets.playMenuTick();
                Game2.clearMenu();
                CrossPromo.Promo item1 = CrossPromo.getRandomPromo(1);
                // Type 1 is preferred; type 2 replaces it only when sound is off and type 2 has a
                // texture.
                if ((item1 != null) && (item1.interstitialImage.texture != null)) {
                    CrossPromo.Promo item2 = CrossPromo.getRandomPromo(2);
                    if ((GameSettings.soundOn) || (item2 == null) || (item2.interstitialImage.texture == null)) {
                        Game2.clearMenu();
                        if ((item1 != null) && (item1.interstitialImage != null) && (item1.interstitialImage.texture != null)) {
                            if (newLabelRegion == null) {
                                newLabelRegion = Assets.menuAtlas.findRegion("new-en");
                            }
                            // Same steps as showNewItem, with selectedIndex set to 1 afterwards so
                            // that closing the preview calls returnToMenu.
                            state = 9;
                            pendingItem = item1;
                            redrawNeeded = true;
                            fitPreviewArea();
                            Game2.logNewGameScreen(pendingItem.getUrl());
                        }
                        selectedIndex = 1;
                        // The unused type 2 promo releases its images here, since nothing else
                        // holds it.
                        if (item2 != null) {
                            item2.releaseImages();
                        }
                    } else {
                        Game2.clearMenu();
                        // Shows type 2 through showItemPreviewNext, which also sets selectedIndex
                        // to 1. The unused type 1 promo is released after.
                        showItemPreviewNext(item2);
                        item1.releaseImages();
                    }
                } else {
                    CrossPromo.Promo item2 = CrossPromo.getRandomPromo(2);
                    if ((item2 != null) && (item2.interstitialImage.texture != null)) {
                        Game2.clearMenu();
                        showItemPreviewNext(item2);
                    } else {
                        // No usable promo: clear the menu, go idle and return to the menu screen
                        // directly.
                        Game2.clearMenu();
                        state = 0;
                        Game2.returnToMenu();
                    }
                }
            } else if ((state == 12) && (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y))) {
                // Left closes the promo dialog with no other effect.
                Assets.playMenuTick();
                state = 0;
            } else if (state == 13) {
                // Left sets aim mode 0 and fire mode 6; right sets aim mode 1. On stage 0, the
                // right button goes on to the control choice dialog; on other stages it turns on
                // auto fire and opens the rate page.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    GameSettings.aimMode = 0;
                    GameSettings.fireMode = 6;
                    Game2.logDontLike();
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    GameSettings.aimMode = 1;
                    Game2.logLike();
                    // state was just set to 0, and showControlChoice(0) moves it to 14 in the same
                    // frame.
                    if (Game2.stageIndex == 0) {
                        showControlChoice(0);
                    } else {
                        GameSettings.autoFire = true;
                        Game2.openRateApp();
                    }
                }
            } else if (state == 14) {
                // With selectedIndex 0 (from state 13), left only sets fire mode 3. Otherwise it
                // resets aim to 0 and fire to 6. Both paths put selectedIndex back to 0.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    if (selectedIndex != 0) {
                        GameSettings.aimMode = 0;
                        GameSettings.fireMode = 6;
                    } else {
                        GameSettings.fireMode = 3;
                    }
                    selectedIndex = 0;
                    state = 0;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Right turns on auto fire and opens the rate page, as state 13 does on later
                    // stages.
                    Assets.playMenuTick();
                    selectedIndex = 0;
                    state = 0;
                    GameSettings.autoFire = true;
                    Game2.openRateApp();
                }
            } else if (state == 15) {
                // Left closes and forgets the tank. Right opens the tank list at that tank before
                // clearing selectedIndex, so the order matters.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    selectedIndex = -1;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    Game2.openTankList(selectedIndex);
                    selectedIndex = -1;
                }
            } else if (state == 16) {
                // Same pattern as state 15, but the right button shares the tank.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    selectedIndex = -1;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    Game2.shareTank(selectedIndex);
                    selectedIndex = -1;
                }
            } else if (state == 17) {
                // Right closes and opens the mission screen.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    Game2.openMission();
                }
            } else if (state == 18) {
                if (GeometryUtil.isPointInside(singleButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    // Move the touch point off screen so this tap is not handled again.
                    Game2.touchPoint.x = -10.0F;
                    Game2.touchPoint.y = -10.0F;
                    // The touch point was moved off screen first, so no other hit test can match
                    // this tap again.
                    Assets.playMenuTick();
                    // XORing the stored count with the same mask yields the amount given to
                    // showRewardDialog before it was masked. Reward kinds other than 0 and 1 pay
                    // nothing but still close.
                    if (selectedIndex == 0) {
                        MenuTop.addGold(secondaryIndex ^ GameSettings.intMask);
                    } else if (selectedIndex == 1) {
                        MenuTop.addMoney(secondaryIndex ^ GameSettings.intMask);
                    }
                    Assets.playBuyAgain();
                    // Clears Game2.deployReady and all dialog arguments, both in this path and in
                    // state 19.
                    Game2.deployReady = false;
                    state = 0;
                    selectedIndex = -1;
                    secondaryIndex = -1;
                }
            } else if (state == 19) {
                // Only the single button closes the purchase result; it also moves the touch point
                // off screen.
                if (GeometryUtil.isPointInside(singleButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Game2.touchPoint.x = -10.0F;
                    Game2.touchPoint.y = -10.0F;
                    Assets.playMenuTick();
                    Game2.deployReady = false;
                    state = 0;
                    selectedIndex = -1;
                    secondaryIndex = -1;
                }
            } else if (state == 20) {
                // singleButton closes. The other two open the privacy page and the feedback page
                // and leave the about dialog open.
                if (GeometryUtil.isPointInside(singleButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    Game2.openPrivacy();
                } else if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    Game2.openFeedback();
                }
            } else if (state == 21) {
                // Pays activeMode as gold, then resets the profile to -1 and activeMode to 0 so
                // that the same amount is not paid twice. State 22 pays it as money.
                if (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    MenuTop.addGold(GameSettings.activeMode);
                    GameSettings.selectedProfile = -1;
                    GameSettings.activeMode = 0;
                    state = 0;
                }
            } else if (state == 22) {
                if (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    MenuTop.addMoney(GameSettings.activeMode);
                    GameSettings.selectedProfile = -1;
                    GameSettings.activeMode = 0;
                    state = 0;
                }
            } else if (state == 23) {
                // Pays the masked bonus for the chosen slot. An index outside 0 to 2 pays nothing
                // but still closes.
                if (GeometryUtil.isPointInside(footerArea, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    if (selectedIndex == 0) {
                        MenuTop.addGold(primarySlot.getValue());
                    } else if (selectedIndex == 1) {
                        MenuTop.addGold(secondarySlot.getValue());
                    } else if (selectedIndex == 2) {
                        MenuTop.addGold(tertiarySlot.getValue());
                    }
                    selectedIndex = -1;
                    state = 0;
                }
            } else if (state == 24) {
                // Right closes and starts the player; left only closes.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                    Game2.startPlayer();
                }
            } else if (state == 25) {
                // Right starts the chosen mission. State 26 is set before startLevel, and elapsed
                // restarts so that the fade begins fully transparent.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 0;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Assets.playMenuTick();
                    state = 26;
                    new StringBuilder("START MISSION TYPE (AFTER UPGRADE) = ").append(selectedIndex);
                    Game2.clearMenu();
                    MissionBuilder.startLevel(selectedIndex);
                    // selectedIndex is cleared after startLevel has used it.
                    elapsed = 0.0F;
                    selectedIndex = -1;
                }
            } else if (state == 27) {
                // Both buttons pass the choice to Game2.setPremiumHint, close and request a
                // reload. The right one also starts MenuTop's support mode.
                if (GeometryUtil.isPointInside(leftDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Game2.setPremiumHint(false);
                    Assets.playMenuTick();
                    selectedIndex = -1;
                    state = 0;
                    Game2.reloadNeeded = true;
                } else if (GeometryUtil.isPointInside(rightDialogButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                    Game2.setPremiumHint(true);
                    Assets.playMenuTick();
                    selectedIndex = -1;
                    state = 0;
                    Game2.reloadNeeded = true;
                    MenuTop.startSupportMode();
                }
            }
        }
        // The fade runs every frame regardless of taps, until MenuTop has no gold pending, then
        // the shooting screen is pushed.
        if (state == 26) {
            elapsed += delta;
            Assets.updateMusicVolume(delta);
            // Capped at 1 because draw uses elapsed directly as the overlay alpha.
            if (elapsed > 1.0F) {
                elapsed = 1.0F;
            }
            // The switch waits on MenuTop's gold state, not on the fade, so the screen may change
            // before or after elapsed reaches 1.
            if (!MenuTop.isGoldPending()) {
                Assets.stopMusic(1);
                // At a low measured frame rate, grass detail is capped for each tier. Below 21 fps
                // the texture indices are forced down and the density steps down to the next of
                // 2.3, 1.8, 1.1 or 0.6. Below 30, 36 and 40 fps the density is cut by 0.5,
                // 0.2 and 0.1 for tiers 2, 3 and 4 or higher. Each change is passed to
                // logGfxDown as the old value and then the new value.
                if (Game2.grassTier != 0) {
                    // Graphics are cut only with a positive rounded average; zero or less means no
                    // measurement, and nothing changes.
                    int level = Game2.fpsAverage.getRoundedValue();
                    if (level > 0) {
                        // Saved so that the string cache is cleared only if textureIndexLow really
                        // changed.
                        int temp = GameSettings.textureIndexLow;
                        // Example: 15 fps with uiScaleLarge 2.0 forces the texture indices down
                        // and moves density to 1.8, logged as 2.0 then 1.8. A value already at 0.6
                        // or below is left alone.
                        if ((level < 21) && (Game2.grassTier > 0)) {
                            if (GameSettings.textureIndexLow > 0) {
                                GameSettings.textureIndexLow = 0;
                            }
                            if (GameSettings.textureIndexHigh > 1) {
                                GameSettings.textureIndexHigh = 1;
                            }
                            if (GameSettings.textureIndexMid > 1) {
                                GameSettings.textureIndexMid = 1;
                            }
                            if (GameSettings.uiScaleLarge > 2.3F) {
                                Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 2.3D);
                                GameSettings.uiScaleLarge = 2.3F;
                            } else if (GameSettings.uiScaleLarge > 1.8F) {
                                Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 1.8D);
                                GameSettings.uiScaleLarge = 1.8F;
                            } else if (GameSettings.uiScaleLarge > 1.1F) {
                                Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 1.1D);
                                GameSettings.uiScaleLarge = 1.1F;
                            } else if (GameSettings.uiScaleLarge > 0.6F) {
                                Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 0.6D);
                                GameSettings.uiScaleLarge = 0.6F;
                            }
                        } else if ((level < 30) && (Game2.grassTier >= 2)) {
                            // Example: 25 fps on tier 2 with density 1.4 gives 0.9, logged as 1.4
                            // then 0.9. Below 1.0 the texture indices still drop but density is
                            // kept.
                            if (GameSettings.textureIndexLow > 0) {
                                GameSettings.textureIndexLow = 0;
                            }
                            if (GameSettings.textureIndexHigh > 1) {
                                GameSettings.textureIndexHigh = 1;
                            }
                            if (GameSettings.textureIndexMid > 1) {
                                GameSettings.textureIndexMid = 1;
                            }
                            // Only density of 1.0 or more is cut, so repeated slow runs stop
                            // lowering it once it falls below 1.0.
                            if (GameSettings.uiScaleLarge >= 1.0F) {
                                Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, GameSettings.uiScaleLarge - 0.5D);
                                GameSettings.uiScaleLarge -= 0.5F;
                            }
                        } else if ((level < 36) && (Game2.grassTier >= 3)) {
                            // Tier 3 at 30 to 35 fps: only density is cut, and the texture indices
                            // stay.
                            if (GameSettings.uiScaleLarge >= 1.0F) {
                                Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, GameSettings.uiScaleLarge - 0.2D);
                                GameSettings.uiScaleLarge -= 0.2F;
                            }
                        } else if ((level < 40) && (Game2.grassTier >= 4) && (GameSettings.uiScaleLarge >= 1.0F)) {
                            // Tier 4 or higher at 36 to 39 fps: the smallest cut of 0.1. A
                            // negative tier matches none of the branches and changes nothing.
                            Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, GameSettings.uiScaleLarge - 0.1D);
                            GameSettings.uiScaleLarge -= 0.1F;
                        }
                        // Cached strings depend on the texture choice, so they are dropped when
                        // textureIndexLow changed.
                        if (temp != GameSettings.textureIndexLow) {
                            Assets.stringCache.clear();
                        }
                    }
                }
                // Returns to idle before pushing the new screen, so the menu is idle if it is
                // shown again.
                state = 0;
                Game2.pushScreen(new ShootScreen(), null);
            }
            // Returns early, so the state 3 check and the music handling below are skipped during
            // the fade.
            return pause ? 1 : 0;
        }
        // State 3 holds until the battle ends, then becomes pendingState (4 or 5), and
        // pendingState is cleared.
        if ((state == 3) && (Game2.battleDone)) {
            state = pendingState;
            pendingState = 0;
        }
        // Idle: music resumes only when sound is on, nothing is playing and a tank is in use.
        // redrawNeeded is cleared, so the next overlay pauses music again.
        if (state == 0) {
            if ((GameSettings.soundFlag) && (!Assets.isMusicPlaying2())) {
                if (GameSettings.tankInUse.getValue() >= 0) {
                    Assets.resumeMusic();
                }
            }
            redrawNeeded = false;
        } else if ((redrawNeeded) && (GameSettings.soundFlag) && (Assets.isMusicPlaying2())) {
            // An open overlay that set redrawNeeded pauses music while it is playing. redrawNeeded
            // stays set until the state returns to 0.
            Assets.pauseMusic();
        }
        return pause ? 1 : 0;
    }

    /**
     * Draws the overlay of the current state into Game2.batch using the 1920 by 1200 UI space. It
     * reads the layouts that the show methods and update set, and draws nothing in state 0.
     */
    static void draw() {
        // State 1 has two layouts: one panel with a single button when energy is full, or three
        // columns when it is not.
        if (state == 1) {
            // Each overlay first dims the whole screen with whiteQuad tinted 95 percent black.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            if (GameSettings.isEnergyFull()) {
                UiRenderer.drawDarkPanel(wideArea);
                Game2.batch.setColor(0.1882353F, 0.6666667F, 0.77254903F, 0.5F);
                // The glow sits 160 above the top of the button row and is 1.6 times the row
                // height: 256 tall for a 160 row.
                Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
                float barX = footerArea.x + footerArea.width * 0.5F - 175.0F;
                float barY = footerArea.y + footerArea.height + 160.0F + 60.0F;
                // The segment bar is centered: its 350 width starts 175 left of the footer center.
                MenuTop.drawSegmentBar(barX, barY, 350.0F, 25.0F, 80.0F, 0);
                Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
                Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(242), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.46F, 0.0F, 1, false);
                UiRenderer.drawLightButton(Strings.getText(247), footerArea);
            } else {
                // altLayout is only set by openMenuAlt, which gives the titled variant.
                if (!altLayout) {
                    UiRenderer.drawDarkPanel(panelArea);
                } else {
                    UiRenderer.drawTitledPanel(panelArea, Strings.getText(243));
                }
                Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.85F);
                // 3-pixel dark dividers sit on the seams between the three columns, spanning the
                // panel height minus a 2-pixel margin at top and bottom.
                Game2.batch.draw(whiteSquare, middleStatBox.x - 1.0F, middleStatBox.y + 2.0F, 3.0F, panelArea.height - 4.0F);
                Game2.batch.draw(whiteSquare, rightChoiceBox.x - 1.0F, rightChoiceBox.y + 2.0F, 3.0F, panelArea.height - 4.0F);
                UiRenderer.drawLightButton(Strings.getText(244), leftStatBox);
                UiRenderer.drawLightButton(Strings.getText(245), middleStatBox);
                UiRenderer.drawLightButton(Strings.getText(246), rightChoiceBox);
                Game2.batch.setColor(0.1882353F, 0.6666667F, 0.77254903F, 0.5F);
                Game2.batch.draw(glowRegion, leftStatBox.x + 10.0F, leftStatBox.y + leftStatBox.height + 160.0F, leftStatBox.width - 20.0F, leftStatBox.height * 1.6F);
                Game2.batch.setColor(0.3882353F, 0.74509805F, 0.5176471F, 0.5F);
                Game2.batch.draw(glowRegion, middleStatBox.x + 10.0F, middleStatBox.y + middleStatBox.height + 160.0F, middleStatBox.width - 20.0F, middleStatBox.height * 1.6F);
                Game2.batch.setColor(0.9098039F, 0.9137255F, 0.46666667F, 0.5F);
                Game2.batch.draw(glowRegion, rightChoiceBox.x + 10.0F, rightChoiceBox.y + rightChoiceBox.height + 160.0F, rightChoiceBox.width - 20.0F, rightChoiceBox.height * 1.6F);
                MenuTop.drawSegmentBar(leftStatBox.x + leftStatBox.width * 0.5F - 175.0F, leftStatBox.y + leftStatBox.height + 160.0F + 60.0F, 350.0F, 25.0F, 80.0F, 0);
                // The integer part of the masked fuel level is treated as seconds. For example,
                // 125 gives minutes 2 and seconds 5.
                double[] fraction = GeometryUtil.splitIntFraction(GameSettings.fuelLevel.getValue());
                int minutes = (int) fraction[0] / 60;
                int seconds = (int) fraction[0] - minutes * 60;
                // format writes into UiRenderer.formatBuffer, which is drawn and then emptied
                // below.
                UiRenderer.format(Strings.getText(248), new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
                if (GameSettings.graphicsLevel == 0) {
                    Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
                } else {
                    Assets.consolasFont.getData().setScale(1.35F, UiRenderer.getScaleYAtMostOne() * 1.6F);
                }
                Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
                Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), leftStatBox.x + leftStatBox.width * 0.5F, leftStatBox.y + leftStatBox.height + 135.0F, 0.0F, 1, false);
                // The shared buffer is emptied after use so that other code starts with it empty.
                UiRenderer.formatBuffer.setLength(0);
                // Icons are 0.9 times the 160-pixel row height, 144 tall. The width keeps the
                // region's aspect ratio, and only the height is scaled by getScaleY.
                float iconSize = middleStatBox.height * 0.9F;
                float iconWidth = playIcon.getRegionWidth() * (iconSize / playIcon.getRegionHeight());
                float iconHeight = iconSize * UiRenderer.getScaleY();
                // Half the width-to-height difference is added to y to recenter the squashed icon.
                // For example, a 144-wide icon drawn 115.2 tall is raised by 14.4.
                float iconOffset = (iconWidth - iconHeight) * 0.5F;
                Game2.batch.setColor(0.9019608F, 0.98039216F, 0.9411765F, 0.85F);
                Game2.batch.draw(playIcon, middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F, middleStatBox.y + middleStatBox.height + 210.0F + iconOffset, iconWidth, iconHeight);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(249), middleStatBox.x + middleStatBox.width * 0.5F, middleStatBox.y + middleStatBox.height + 135.0F, 0.0F, 1, false);
                // The gold icon width reuses the scaled height, unlike the play icon above.
                iconWidth = goldIcon.getRegionWidth() * (iconHeight / goldIcon.getRegionHeight());
                Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                Game2.batch.draw(goldIcon, rightChoiceBox.x + rightChoiceBox.width * 0.5F - iconWidth * 0.5F, rightChoiceBox.y + rightChoiceBox.height + 210.0F + iconOffset, iconWidth, iconHeight);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(250), rightChoiceBox.x + rightChoiceBox.width * 0.5F, rightChoiceBox.y + rightChoiceBox.height + 135.0F, 0.0F, 1, false);
            }
        } else if (state == 2) {
            // State 2 explains a refused launch. The glow fills the panel from 180 above the moved
            // footer to 20 below the panel top.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            UiRenderer.drawDarkPanel(smallPanelArea);
            Game2.batch.setColor(0.3882353F, 0.74509805F, 0.5176471F, 0.5F);
            float boxY = footerArea.y + footerArea.height + 180.0F;
            // With footerArea at y 300, the glow starts at 640 and gets 960 - 640 = 320 of height,
            // then 20 less.
            float boxHeight = smallPanelArea.height - (boxY - smallPanelArea.y);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, boxY, footerArea.width - 20.0F, boxHeight - 20.0F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = playIcon.getRegionWidth() * (iconSize / playIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 260.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(0.9019608F, 0.98039216F, 0.9411765F, 0.85F);
            Game2.batch.draw(playIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(251), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.52F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(247), footerArea);
        } else if (state == 3) {
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            // State 3 is the waiting screen shown while a run is in progress; it uses the same
            // glow math on wideArea.
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            UiRenderer.drawDarkPanel(wideArea);
            Game2.batch.setColor(0.3882353F, 0.74509805F, 0.5176471F, 0.5F);
            float boxY = footerArea.y + footerArea.height + 180.0F;
            float boxHeight = wideArea.height - (boxY - wideArea.y);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, boxY, footerArea.width - 20.0F, boxHeight - 20.0F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = playIcon.getRegionWidth() * (iconSize / playIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 230.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(0.9019608F, 0.98039216F, 0.9411765F, 0.85F);
            Game2.batch.draw(playIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(252), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.48F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(247), footerArea);
        } else if (state == 4) {
            // States 4 and 5 are the reward screens after a trial run and after startRun; both
            // close through a red footer button.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            UiRenderer.drawDarkPanel(wideArea);
            Game2.batch.setColor(0.1882353F, 0.6666667F, 0.77254903F, 0.5F);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
            float barX = footerArea.x + footerArea.width * 0.5F - 175.0F;
            float barY = footerArea.y + footerArea.height + 160.0F + 60.0F;
            MenuTop.drawSegmentBar(barX, barY, 350.0F, 25.0F, 80.0F, 0);
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(253), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.51F, 0.0F, 1, false);
            UiRenderer.drawRedButton(Strings.getText(287), footerArea);
        } else if (state == 5) {
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            UiRenderer.drawDarkPanel(wideArea);
            Game2.batch.setColor(0.9098039F, 0.9137255F, 0.46666667F, 0.5F);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = goldIcon.getRegionWidth() * (iconSize / goldIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 190.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(goldIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(254), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.51F, 0.0F, 1, false);
            UiRenderer.drawRedButton(Strings.getText(287), footerArea);
        } else if (state == 6) {
            // States 6 and 7 use the same layout with gold or money icons and two half-width
            // buttons. State 7's money icon is sized from the gold region's proportions.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            UiRenderer.drawDarkPanel(wideArea);
            Game2.batch.setColor(0.9098039F, 0.9137255F, 0.46666667F, 0.5F);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = goldIcon.getRegionWidth() * (iconSize / goldIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 190.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(goldIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(258), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.51F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(247), leftChoiceBox);
            UiRenderer.drawLightButton(Strings.getText(255), rightChoiceBox2);
        } else if (state == 7) {
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            UiRenderer.drawDarkPanel(wideArea);
            // A green glow tints the money offer, where the gold offer uses yellow.
            Game2.batch.setColor(0.46666667F, 0.9137255F, 0.46666667F, 0.5F);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = goldIcon.getRegionWidth() * (iconSize / goldIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 190.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(moneyIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(259), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.51F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(247), leftChoiceBox);
            UiRenderer.drawLightButton(Strings.getText(256), rightChoiceBox2);
        } else if (state == 8) {
            // The state 8 notice draws a titled compact panel with its text near the top at 90
            // percent of the height.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.45F, UiRenderer.getScaleYAtMostOne() * 1.5F);
            UiRenderer.drawTitledPanel(compactArea, Strings.getText(260));
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(261), compactArea.x + compactArea.width * 0.5F, compactArea.y + compactArea.height * 0.9F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(247), confirmBox);
        } else if ((state == 9) && (pendingItem != null)) {
            // States 9 and 10 draw only while pendingItem is set; otherwise they show nothing
            // while the state stays open.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            UiRenderer.drawTitledPanel(fullscreenArea, Strings.getText(262));
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            // The image fills the frame minus 10 on each side and on top, above the 160-pixel
            // button row.
            Game2.batch.draw(pendingItem.interstitialImage.texture, fullscreenArea.x + 10.0F, fullscreenArea.y + 160.0F, fullscreenArea.width - 20.0F, fullscreenArea.height - 170.0F);
            // The label starts 65 percent of the way up the image. For a 970-tall frame the image
            // is 800, so remaining is 520 and the label is 280 wide and 290 tall.
            float remaining = (fullscreenArea.height - 170.0F) * 0.65F;
            // Adds 110 units, scaled by getScaleYAtMostOne, to the label's height above the image.
            float offset = UiRenderer.getScaleYAtMostOne() * 110.0F;
            Game2.batch.draw(newLabelRegion, fullscreenArea.x, fullscreenArea.y + 160.0F + remaining + offset, fullscreenArea.height - 170.0F - remaining, fullscreenArea.height - 160.0F - remaining);
            // The left half shows text 264 and closes. The right half shows text 265 in red and
            // follows the link, matching the tap handlers.
            UiRenderer.drawLightButton(Strings.getText(264), rightActionButton);
            UiRenderer.drawRedButtonAlt(Strings.getText(265), leftActionButton);
        } else if ((state == 10) && (pendingItem != null)) {
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            UiRenderer.drawTitledPanel(fullscreenArea, Strings.getText(263));
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(pendingItem.interstitialImage.texture, fullscreenArea.x + 10.0F, fullscreenArea.y + 160.0F, fullscreenArea.width - 20.0F, fullscreenArea.height - 170.0F);
            UiRenderer.drawLightButton(Strings.getText(264), rightActionButton);
            UiRenderer.drawRedButtonAlt(Strings.getText(265), leftActionButton);
        } else if (state == 11) {
            // Level-up banner: a dark strip across the full width at y 420, with the title
            // animated by elapsed.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            UiRenderer.drawDarkPanelAt(-5.0F, 420.0F, 1930.0F, 430.0F);
            // After the first second, the title stays at full size. A flare fades from alpha 0.5
            // to 0 over the next second while growing from scale 3 and turning 25 units per second
            // of elapsed.
            if (elapsed > 1.0F) {
                Assets.compactFont.setColor(1.0F, 0.98039216F, 0.74509805F, 1.0F);
                Assets.compactFont.getData().setScale(2.05F, UiRenderer.getScaleYAtMostOne() * 2.0F);
                float t = elapsed - 1.0F;
                if (t < 1.0F) {
                    // t runs from 0 to 1 in the second second, so alpha drops linearly from 1 to
                    // 0.
                    float alpha = 1.0F - t * 1.0F / 1.0F;
                    float flareY = Assets.compactFont.getXHeight() + 700.0F;
                    Game2.batch.setColor(0.9764706F, 0.7862745F, 1.0F, alpha * 0.5F);
                    UiRenderer.drawRegionScaled(flareRegion, 1080.0F, flareY - 100.0F, 200.0F, 200.0F, alpha * 3.0F, alpha * 3.0F, elapsed * 25.0F);
                }
            } else {
                // In the first second, the title fades in and shrinks. alpha reaches 1 at about
                // 0.39 s, taking the x scale from 4.05 down to 2.05.
                float alpha = elapsed * 2.56F;
                // Written as a negated test, so a NaN alpha is also clamped to 1.
                if (!(alpha <= 1.0F)) {
                    alpha = 1.0F;
                }
                Assets.compactFont.setColor(1.0F, 0.98039216F, 0.74509805F, alpha);
                Assets.compactFont.getData().setScale(2.05F + (1.0F - alpha) * 2.0F, (2.0F + (1.0F - alpha)) * UiRenderer.getScaleYAtMostOne());
            }
            // Halign 1 centers the text on x 960. compactFont's x-height is added to the 700
            // baseline, as in the flare position above.
            Assets.compactFont.draw(Game2.batch, Strings.getText(266), 960.0F, Assets.compactFont.getXHeight() + 700.0F, 0.0F, 1, false);
            Game2.batch.setColor(0.85882354F, 0.9137255F, 0.46666667F, 0.5F);
            // A thin 2-pixel glow line at y 630 separates the title from the reward line.
            Game2.batch.draw(glowRegion, 360.0F, 630.0F, 1200.0F, 2.0F);
            Assets.compactFont.getData().setScale(1.8F, UiRenderer.getScaleYAtMostOne() * 1.4F);
            Assets.compactFont.setColor(0.9764706F, 0.9764706F, 0.49019608F, 0.8F);
            // The level-up reward text is the fixed count "1", right-aligned (align 16) to end at
            // x 1180, just left of the gold icon at 1200.
            UiRenderer.textBuilder.append("1");
            Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 1180.0F, 560.0F, 0.0F, 16, false);
            // textBuilder is shared, so it is emptied after each use.
            UiRenderer.textBuilder.setLength(0);
            float iconWidth = goldIcon.getRegionWidth() * (120.0F / goldIcon.getRegionHeight());
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            // Gold icon 120 tall, scaled by getScaleYAtMostOne; its width keeps the region's
            // aspect ratio at the unscaled 120.
            Game2.batch.draw(goldIcon, 1200.0F, 440.0F, iconWidth, UiRenderer.getScaleYAtMostOne() * 120.0F);
            Game2.batch.setColor(0.95F, 0.95F, 1.0F, 1.0F);
            // The energy icon and text 267 form the left half of the reward line, with the text
            // right-aligned to x 748.
            Game2.batch.draw(energyIcon, 768.0F, 464.0F, 96.0F, UiRenderer.getScaleYAtMostOne() * 96.0F);
            UiRenderer.textBuilder.append(Strings.getText(267));
            Assets.compactFont.setColor(0.64705884F, 0.8627451F, 0.98039216F, 1.0F);
            Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 748.0F, 560.0F, 0.0F, 16, false);
            UiRenderer.textBuilder.setLength(0);
        } else if (state == 12) {
            // The promo question is centered on panelArea, which is centered at x 960 like the
            // default dialog. At 82 percent of 600 above y 300, the text starts at 792.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.95F, UiRenderer.getScaleYAtMostOne() * 2.0F);
            // Dialogs after this point draw their panel on dialogArea as laid out by their opener,
            // and their buttons on the matching halves.
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(268), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.82F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(269), leftDialogButton);
            UiRenderer.drawLightButton(Strings.getText(270), rightDialogButton);
        } else if (state == 13) {
            // The control-mode dialog draws text 273 on the left and 272 on the right. The text
            // indices are swapped relative to the button order.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(2.05F, UiRenderer.getScaleYAtMostOne() * 2.1F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(271), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.82F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(273), leftDialogButton);
            UiRenderer.drawLightButton(Strings.getText(272), rightDialogButton);
        } else if (state == 14) {
            // The control choice places its text 60 below the dialog top, since the opener sets
            // the dialog height by graphics level.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.85F, UiRenderer.getScaleYAtMostOne() * 1.9F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(274), dialogArea.x + dialogArea.width * 0.5F, dialogArea.y + (dialogArea.height - 60.0F), 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(275), leftDialogButton);
            UiRenderer.drawRedButtonAlt(Strings.getText(276), rightDialogButton);
        } else if (state == 15) {
            // Tank dialogs look up TankTable entry selectedIndex + 1, so the stored index is one
            // below the table's number.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.85F, UiRenderer.getScaleYAtMostOne() * 1.9F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            UiRenderer.format(Strings.getText(277), TankTable.getTankSpec(selectedIndex + 1).displayName);
            Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.82F, 0.0F, 1, false);
            UiRenderer.formatBuffer.setLength(0);
            UiRenderer.drawLightButton(Strings.getText(275), leftDialogButton);
            UiRenderer.drawLightButton(Strings.getText(226), rightDialogButton);
        } else if (state == 16) {
            // The share dialog is titled; the tank name is inserted into text 279 with the same +1
            // offset.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.85F, UiRenderer.getScaleYAtMostOne() * 1.9F);
            UiRenderer.drawTitledPanel(dialogArea, Strings.getText(278));
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            UiRenderer.format(Strings.getText(279), TankTable.getTankSpec(selectedIndex + 1).displayName);
            Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.82F, 0.0F, 1, false);
            UiRenderer.formatBuffer.setLength(0);
            UiRenderer.drawLightButton(Strings.getText(275), leftDialogButton);
            UiRenderer.drawLightButton(Strings.getText(280), rightDialogButton);
        } else if (state == 17) {
            // The assault dialog draws a light left button and a red right button that opens the
            // mission screen.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.85F, UiRenderer.getScaleYAtMostOne() * 1.9F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(281), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.88F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(282), leftDialogButton);
            UiRenderer.drawRedButton(Strings.getText(229), rightDialogButton);
        } else if (state == 18) {
            // The reward notice shows fixed text only; the amount is not drawn.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.85F, UiRenderer.getScaleYAtMostOne() * 1.9F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(283), dialogArea.x + dialogArea.width * 0.5F, dialogArea.y + dialogArea.height * 0.88F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(247), singleButton);
        } else if (state == 19) {
            // Markup is turned on only for these strings and off again afterwards, since the font
            // is shared with other screens.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.85F, UiRenderer.getScaleYAtMostOne() * 1.9F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.getData().markupEnabled = true;
            // A locked premium shows a different message at a smaller scale; otherwise tier 2 adds
            // a second line.
            if (!Game2.premiumLocked) {
                GlyphLayout layout = Assets.consolasFont.draw(Game2.batch, Strings.getText(284), dialogArea.x + dialogArea.width * 0.5F, dialogArea.y + dialogArea.height * 0.88F, 0.0F, 1, false);
                if (selectedIndex == 2) {
                    // The second line sits 1.65 line heights below the first, using the height
                    // returned by the first draw.
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(459), dialogArea.x + dialogArea.width * 0.5F, dialogArea.y + dialogArea.height * 0.88F - layout.height * 1.65F, 0.0F, 1, false);
                }
            } else {
                Assets.consolasFont.getData().setScale(1.7F, UiRenderer.getScaleYAtMostOne() * 1.8F);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(462), dialogArea.x + dialogArea.width * 0.5F, dialogArea.y + dialogArea.height * 0.88F, 0.0F, 1, false);
            }
            // Markup must be off again before other text is drawn with this font.
            Assets.consolasFont.getData().markupEnabled = false;
            UiRenderer.drawLightButton(Strings.getText(247), singleButton);
        } else if (state == 20) {
            // The about screen shows text 407 near the top and a small label along the bottom,
            // just right of the screen center.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.8F, UiRenderer.getScaleYAtMostOne() * 1.85F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(407), dialogArea.x + dialogArea.width * 0.5F, dialogArea.y + dialogArea.height * 0.9F, 0.0F, 1, false);
            Assets.archFont.getData().setScale(0.75F, UiRenderer.getScaleY() * 0.85F);
            Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.35F);
            float centerX = Game2.screenWidth / 2;
            // The label is drawn as two runs; the second starts at the width of the first layout
            // so that they read as one line.
            GlyphLayout layoutA = Assets.archFont.draw(Game2.batch, "v1.8.", centerX + 10.0F, Assets.archFont.getCapHeight() + 8.0F);
            Assets.archFont.draw(Game2.batch, "13 build:439", centerX + 10.0F + layoutA.width, Assets.archFont.getCapHeight() + 8.0F);
            UiRenderer.drawLightButton(Strings.getText(247), singleButton);
            // rightDialogButton is the left half here and opens the privacy page, matching the
            // state 20 tap handler.
            UiRenderer.drawLightButton(Strings.getText(487), rightDialogButton);
            Game2.batch.setColor(0.4F, 0.4F, 0.44313726F, 0.45F);
            // The contact square is built from a grey button patch inset 2 pixels, the contact
            // icon inset 8 and 4 pixels, and a half-transparent border.
            MenuTop.buttonPatch.draw(Game2.batch, leftDialogButton.x + 2.0F, leftDialogButton.y + 2.0F, leftDialogButton.width - 4.0F, leftDialogButton.height - 4.0F);
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(MenuTop.contactRegion, leftDialogButton.x + 8.0F, leftDialogButton.y + 4.0F, leftDialogButton.width - 16.0F, leftDialogButton.height - 8.0F);
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.5F);
            MenuTop.frameBorder.draw(Game2.batch, leftDialogButton.x, leftDialogButton.y, leftDialogButton.width, leftDialogButton.height);
        } else if (state == 21) {
            // States 21 and 22 insert the activeMode amount and the currency name (text 255 or
            // 256) into text 409, which matches what their tap handlers pay.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            UiRenderer.drawDarkPanel(wideArea);
            Game2.batch.setColor(0.9098039F, 0.9137255F, 0.46666667F, 0.5F);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = goldIcon.getRegionWidth() * (iconSize / goldIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 190.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(goldIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            UiRenderer.format(Strings.getText(409), new Object[]{Integer.valueOf(GameSettings.activeMode), Strings.getText(255)});
            Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.51F, 0.0F, 1, false);
            UiRenderer.formatBuffer.setLength(0);
            UiRenderer.drawRedButton(Strings.getText(287), footerArea);
        } else if (state == 22) {
            // The money variant keeps the gold region's proportions for the money icon, as state 7
            // does.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.55F, UiRenderer.getScaleYAtMostOne() * 1.6F);
            UiRenderer.drawDarkPanel(wideArea);
            Game2.batch.setColor(0.46666667F, 0.9137255F, 0.46666667F, 0.5F);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = goldIcon.getRegionWidth() * (iconSize / goldIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 190.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(moneyIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            UiRenderer.format(Strings.getText(409), new Object[]{Integer.valueOf(GameSettings.activeMode), Strings.getText(256)});
            Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.51F, 0.0F, 1, false);
            UiRenderer.formatBuffer.setLength(0);
            UiRenderer.drawRedButton(Strings.getText(287), footerArea);
        } else if (state == 23) {
            // Bonus reward: the shown amount is derived from the slot, 5, 3 and 1 for slots 0, 1
            // and 2. It matches the masked slots the tap handler pays.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.2F, UiRenderer.getScaleYAtMostOne() * 1.25F);
            UiRenderer.drawDarkPanel(wideArea);
            Game2.batch.setColor(0.9098039F, 0.9137255F, 0.46666667F, 0.5F);
            Game2.batch.draw(glowRegion, footerArea.x + 10.0F, footerArea.y + footerArea.height + 160.0F, footerArea.width - 20.0F, footerArea.height * 1.6F);
            float iconSize = middleStatBox.height * 0.9F;
            float iconWidth = goldIcon.getRegionWidth() * (iconSize / goldIcon.getRegionHeight());
            float iconHeight = iconSize * UiRenderer.getScaleY();
            float iconX = middleStatBox.x + middleStatBox.width * 0.5F - iconWidth * 0.5F;
            float iconY = middleStatBox.y + middleStatBox.height + 190.0F;
            float iconOffset = (iconWidth - iconHeight) * 0.5F;
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Game2.batch.draw(goldIcon, iconX, iconY + iconOffset, iconWidth, iconHeight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            // Defaults to 1 if selectedIndex falls outside 0 to 2, though the tap handler then
            // pays nothing.
            int tier = 1;
            if (selectedIndex == 0) {
                tier = 5;
            } else if (selectedIndex == 1) {
                tier = 3;
            } else if (selectedIndex == 2) {
                tier = 1;
            }
            // The slot number is shown counting from 1, followed by the amount and the gold
            // currency name.
            UiRenderer.format(Strings.getText(437), new Object[]{Integer.valueOf(selectedIndex + 1), Integer.valueOf(tier), Strings.getText(255)});
            Assets.consolasFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.52F, 0.0F, 1, false);
            UiRenderer.formatBuffer.setLength(0);
            UiRenderer.drawRedButton(Strings.getText(287), footerArea);
        } else if (state == 24) {
            // States 24 and 25 draw text 438 and 463 respectively above a light left button and a
            // red right button.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.6F, UiRenderer.getScaleYAtMostOne() * 1.8F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(438), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.88F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(264), leftDialogButton);
            UiRenderer.drawRedButtonAlt(Strings.getText(439), rightDialogButton);
        } else if (state == 25) {
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.6F, UiRenderer.getScaleYAtMostOne() * 1.8F);
            UiRenderer.drawDarkPanel(dialogArea);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(463), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.88F, 0.0F, 1, false);
            UiRenderer.drawLightButton(Strings.getText(275), leftDialogButton);
            UiRenderer.drawRedButtonAlt(Strings.getText(329), rightDialogButton);
        } else if (state == 26) {
            // Fade to black below MenuTop's top bar, with alpha equal to elapsed, from 0 to 1.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, elapsed);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F - MenuTop.topBarHeight);
            // The top bar fades only in the last quarter: (elapsed - 0.75) * 4 runs from 0 to 1 as
            // elapsed goes from 0.75 to 1.
            if (elapsed >= 0.75F) {
                Game2.batch.setColor(0.0F, 0.0F, 0.0F, (elapsed - 0.75F) * 4.0F);
                whiteQuad.draw(Game2.batch, 0.0F, 1200.0F - MenuTop.topBarHeight, 1920.0F, MenuTop.topBarHeight);
            }
        } else if (state == 27) {
            // The auto-play dialog uses a smaller title scale and markup text, followed by the two
            // reload buttons.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            whiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.getData().setScale(1.25F, UiRenderer.getScaleYAtMostOne() * 1.5F);
            UiRenderer.drawTitledPanel(dialogArea, Strings.getText(485));
            // Markup is on only for text 486 and off again right after.
            Assets.consolasFont.getData().markupEnabled = true;
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(486), panelArea.x + panelArea.width * 0.5F, panelArea.y + panelArea.height * 0.9F, 0.0F, 1, false);
            Assets.consolasFont.getData().markupEnabled = false;
            UiRenderer.drawLightButton(Strings.getText(264), leftDialogButton);
            // Reuses text 270 in upper case for the button that also starts support mode.
            UiRenderer.drawRedButtonAlt(Strings.getText(270).toUpperCase(), rightDialogButton);
        }
    }

    /**
     * Frees the preview images and drops the reference. Calling it with nothing pending does
     * nothing. It does not change state, so a caller in state 9 or 10 should also reset the state.
     */
    static void releasePendingItem() {
        if (pendingItem != null) {
            pendingItem.releaseImages();
            pendingItem = null;
        }
    }
}
