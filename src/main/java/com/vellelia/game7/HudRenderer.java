/*
 * Draws the in-battle heads-up display every frame and runs the small state machine that fades it
 * in at the start, makes it flicker when the shield is low, and fades it out on death. The
 * constructor and updateLayout place the compass strip, fire buttons, control pads and corner menu
 * icons on a 1920×1200 virtual screen, and size the aim frame by projecting the player weapon's
 * yaw and tilt limits through Game2.worldCamera. update first moves the state on from the player's
 * health and shield. It then uses the six fade levels this produces, or fixed full levels while
 * setFrozen holds state 7, as alphas for every draw: compass, target and checkpoint markers, lock
 * frames, crosshair, counters, warnings and death overlay. The player is always
 * BattleDirector.objects index 0. Three static scratch vectors and the shared UiRenderer text
 * buffers carry values from step to step, so the order of those steps matters.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public final class HudRenderer implements Disposable {
    /**
     * Intro step counter for state 1. It climbs from 0 to 6 as the hint windows pass and jumps to
     * 7 in the last window. Phase 6 draws the fire buttons fading in, and any non-zero value makes
     * the control pads fully opaque.
     */
    private int phase;
    private int blinkCount;
    private float alarmTimer;
    /**
     * Clock for the current state. It counts up through the 4.5 s intro in state 1, counts down
     * from 1 in state 2, and in state 3 holds the random 3–9 s wait before a low shield can start
     * another flicker.
     */
    private float stateTimer;
    /**
     * Grid cell whose timer was last shown. checkpointTimer is how long that old timer stays on
     * screen after BattleDirector.defaultIndex moves on. It starts at 3 and is reset to 5 each
     * time the new index is adopted.
     */
    private int checkpointIndex;
    private float checkpointTimer;
    /**
     * Spin of the lock triangle while lockPhase is 2. Every other lock phase puts it back to 0.
     */
    private float rotationAngle;
    private boolean startSoundPlayed;
    private boolean endSoundPlayed;
    /**
     * Latch for the low-shield log. It is set when the shield ratio drops below 0.25 and cleared
     * once the ratio is above 0.5 again, so the message repeats only after the shield recovers.
     */
    private boolean lowHealthSoundPlayed;
    /**
     * Number of health thresholds (0.8, 0.5, 0.25, 0.1) already logged, from 0 to 4. Only state 0
     * sets it back to 0.
     */
    private int alertStage;
    private boolean unusedFlag;
    /**
     * Death splatter sprites, allocated once with 30 entries on the first dead frame. The three
     * arrays are indexed together: bounds, rotation in degrees, and an alpha factor between 0.25
     * and 1.
     */
    private Rectangle[] debrisBounds;
    private float[] debrisRotations;
    private float[] debrisScales;
    /**
     * Centre and half size of the large control pad, in virtual pixels. The layout code moves
     * centerX to the side chosen by the hand and mirror settings, and the pad is drawn at the end
     * of update.
     */
    public int centerX;
    public int centerY;
    public int halfWidth;
    public int halfHeight;
    /**
     * HUD state. 0 waits for a live player, 1 plays the intro hints and then the ramp-up, and 2
     * fades the ready text. 3 is normal play, 4 is the death fade-out, 5 and 6 are the flicker out
     * and back in, and 7 is frozen at full levels.
     */
    private int state;
    private int cycleCount;
    /**
     * Tint for the compass, crosshair, aim corners and counters, set through setTint as 0–1
     * fractions.
     */
    private float colorR;
    private float colorG;
    private float colorB;
    private TextureAtlas.AtlasRegion compassRegion;
    private TextureAtlas.AtlasRegion enemyMarkerRegion;
    private TextureAtlas.AtlasRegion tankMarkerRegion;
    private TextureAtlas.AtlasRegion turretMarkerRegion;
    private TextureAtlas.AtlasRegion objectMarkerRegion;
    private TextureAtlas.AtlasRegion convoyMarkerRegion;
    private TextureAtlas.AtlasRegion centerMarkerRegion;
    private TextureAtlas.AtlasRegion lockMarkerRegion;
    private TextureAtlas.AtlasRegion lockImportantRegion;
    private TextureAtlas.AtlasRegion aimCenterRegion;
    private TextureAtlas.AtlasRegion aimSectorRegion;
    private TextureAtlas.AtlasRegion aimTargetingRegion;
    private TextureAtlas.AtlasRegion dotRegion;
    private TextureAtlas.AtlasRegion dotInvertRegion;
    private TextureAtlas.AtlasRegion barRegion;
    private TextureAtlas.AtlasRegion heartRegion;
    private TextureAtlas.AtlasRegion shieldRegion;
    private TextureAtlas.AtlasRegion fireButton1Region;
    private TextureAtlas.AtlasRegion fireButton2Region;
    private TextureAtlas.AtlasRegion triangleRegion;
    private TextureAtlas.AtlasRegion damageIndicatorRegion;
    private TextureAtlas.AtlasRegion greyRegion;
    private TextureAtlas.AtlasRegion whiteRegion;
    private TextureAtlas.AtlasRegion deadSpotRegion;
    private TextureAtlas.AtlasRegion alertRegion;
    private TextureAtlas.AtlasRegion targetPointRegion;
    private TextureAtlas.AtlasRegion pauseRegion;
    private TextureAtlas.AtlasRegion soundOnRegion;
    private TextureAtlas.AtlasRegion soundOffRegion;
    private TextureAtlas.AtlasRegion cameraRegion;
    private TextureAtlas.AtlasRegion helpRegion;
    private NinePatch selectPatch;
    /**
     * Screen rectangle of the compass strip. Its x is 288 and its width 1344, so it starts out
     * centred on column 960.
     */
    private Rectangle compassBounds;
    /**
     * Half sizes of the aim frame in screen pixels. The constructor computes the full values and
     * stores them in targetSpanX and targetSpanY. State 0 then shrinks these to 10% and state 1
     * grows them back.
     */
    private float horizontalSpan;
    private float verticalSpan;
    /**
     * Where the fire buttons are drawn once the last hint has shown. They stay zero-sized until
     * the intro's final window or updateLayout copies the Home rectangles into them.
     */
    public Rectangle fire1Active;
    public Rectangle fire2Active;
    /**
     * Layout positions of the fire buttons chosen from the hand and mirror settings. The phase-6
     * fade-in draws at these directly.
     */
    private Rectangle fire1Home;
    private Rectangle fire2Home;
    /**
     * Square around the control pad centre with a radius of 2.5 × halfWidth, so 600 px with the
     * default 240.
     */
    public Rectangle centerRect;
    /**
     * Distance ahead of the player at which the aim point is placed. It eases toward the locked
     * target's distance, capped at 100.
     */
    private float smoothedDistance;
    /**
     * Full aim-frame half sizes, the goal the state 1 ramp grows horizontalSpan and verticalSpan
     * toward.
     */
    private float targetSpanX;
    private float targetSpanY;
    /**
     * Top-corner menu slots, each 128×136 at y 1056: pause and help on the right, sound and camera
     * on the left.
     */
    public Rectangle pauseSlot;
    public Rectangle helpSlot;
    public Rectangle soundSlot;
    public Rectangle cameraSlot;
    /**
     * Icon rectangles at twice the region size, centred in their slots.
     */
    public Rectangle pauseIcon;
    public Rectangle soundIcon;
    public Rectangle cameraIcon;
    public Rectangle helpIcon;
    /**
     * Starts equal to helpIcon, but update moves it every frame to a 64×64 box under the aim
     * frame.
     */
    public Rectangle helpHitBox;
    /**
     * Centre and half size of the small control pad. The half sizes start at 80.
     */
    public int auxX;
    public int auxY;
    public int auxHalfWidth;
    public int auxHalfHeight;
    /**
     * Six fade levels that serve as draw alphas, in order barValueA to barValueF. The ramp-up caps
     * them at 1, 0.85, 0.65, 0.55, 0.45 and 0.35, and the fades take them down to 0.
     */
    private float speedBar;
    private float reloadBar;
    private float fadeLevel;
    private float flashLevel;
    private float pulseLevel;
    private float glowLevel;
    /**
     * Seconds since the death overlay began. State 3 sets it to 0 when the player dies, and update
     * adds deltaTime on every dead frame.
     */
    private float deathTimer;
    /**
     * Growth rate of the aim frame in pixels per second, set so that the frame reaches full size
     * about 0.9 s into the ramp.
     */
    private float horizontalSpanSpeed;
    private float verticalSpanSpeed;
    /**
     * Blink clock for the out-of-bounds warning, running 0–2 s. pulseTimer runs the 2 s on/off
     * cycle of the health and shield warnings.
     */
    private float blinkTimer;
    private float pulseTimer;
    /**
     * State saved by setFrozen(true) and restored by setFrozen(false).
     */
    private int previousState;
    /**
     * Seconds spent beyond the play area. It drives the 30 s countdown and is reset as soon as the
     * player is back in range.
     */
    private float elapsedTime;
    /**
     * Crosshair spin in degrees. How it advances depends on the aim state.
     */
    private float spinAngle;
    /**
     * Scratch vectors shared by all instances. Each use overwrites them, and scratchVecC holds the
     * projected aim point until it has been copied into hudCenterX and hudCenterY.
     */
    private static final Vector3 scratchVecA = new Vector3();
    private static final Vector3 scratchVecB = new Vector3();
    private static final Vector3 scratchVecC = new Vector3();
    /**
     * Set the first time each hint is shown with its second text, which plays one beep per hint.
     * hintDShown also decides whether the fire buttons are drawn from the Active rectangles. The
     * constructor clears all four.
     */
    static boolean hintAShown = false;
    static boolean hintBShown = false;
    static boolean hintCShown = false;
    static boolean hintDShown = false;

    public HudRenderer() {
        this.phase = 0;
        this.blinkCount = 0;
        this.elapsedTime = 0.0F;
        this.checkpointIndex = 0;
        this.checkpointTimer = 3.0F;
        this.spinAngle = 0.0F;
        this.rotationAngle = 0.0F;
        this.startSoundPlayed = false;
        this.endSoundPlayed = false;
        this.lowHealthSoundPlayed = false;
        this.alertStage = 0;
        this.unusedFlag = false;
        this.debrisBounds = null;
        this.debrisRotations = null;
        this.debrisScales = null;
        this.centerX = 300;
        this.centerY = 300;
        this.halfWidth = 240;
        this.halfHeight = 240;
        this.auxHalfWidth = 80;
        this.auxHalfHeight = 80;
        this.state = 0;
        this.phase = 0;
        this.colorR = 1.0F;
        this.colorG = 1.0F;
        this.colorB = 1.0F;
        // graphicsLevel 1 selects the alternative compass region. reloadCompass repeats the same
        // choice later.
        if (GameSettings.graphicsLevel == 1) {
            this.compassRegion = Assets.hudAtlas.findRegion("hud-compas-01-ru-w800");
        } else {
            this.compassRegion = Assets.hudAtlas.findRegion("hud-compas-01-w800");
        }

        this.enemyMarkerRegion = Assets.hudAtlas.findRegion("hud-marker-32-w800");
        this.tankMarkerRegion = Assets.hudAtlas.findRegion("hud-marker-tank-32-w800");
        this.turretMarkerRegion = Assets.hudAtlas.findRegion("hud-marker-turret-32-w800");
        this.objectMarkerRegion = Assets.hudAtlas.findRegion("hud-marker-object-32-w800");
        this.convoyMarkerRegion = Assets.hudAtlas.findRegion("hud-marker-convoy-32-w800");
        this.centerMarkerRegion = Assets.hudAtlas.findRegion("hud-center-marker-01-w800");
        this.lockMarkerRegion = Assets.hudAtlas.findRegion("hud-lock-marker-03-w800");
        this.lockImportantRegion = Assets.hudAtlas.findRegion("hud-lock-important-32-w800");
        this.aimCenterRegion = Assets.hudAtlas.findRegion("hud-aim-center-01-w800");
        this.aimSectorRegion = Assets.hudAtlas.findRegion("hud-aim-sector-01-w800");
        this.aimTargetingRegion = Assets.hudAtlas.findRegion("hud-aim-targeting-01-w800");
        this.dotRegion = Assets.hudAtlas.findRegion("hud-dot-w800");
        this.dotInvertRegion = Assets.hudAtlas.findRegion("hud-dot-invert-w800");
        this.barRegion = Assets.hudAtlas.findRegion("hud-bar-01-w800");
        this.heartRegion = Assets.hudAtlas.findRegion("hud-heart");
        this.shieldRegion = Assets.hudAtlas.findRegion("hud-shield");
        this.fireButton1Region = Assets.hudAtlas.findRegion("hud-fire-1-button-01-w800");
        this.fireButton2Region = Assets.hudAtlas.findRegion("hud-fire-2-button-01-w800");
        this.triangleRegion = Assets.hudAtlas.findRegion("hud-triangle");
        this.damageIndicatorRegion = Assets.hudAtlas.findRegion("hud-damage-indicator-01");
        this.greyRegion = Assets.hudAtlas.findRegion("grey128");
        this.whiteRegion = Assets.hudAtlas.findRegion("white");
        this.deadSpotRegion = Assets.hudAtlas.findRegion("hud-dead-spot-02");
        this.alertRegion = Assets.hudAtlas.findRegion("hud-alert");
        this.targetPointRegion = Assets.hudAtlas.findRegion("hud-target-point-01");
        this.pauseRegion = Assets.hudAtlas.findRegion("menu-pause");
        this.soundOnRegion = Assets.hudAtlas.findRegion("menu-sound-on-hud");
        this.soundOffRegion = Assets.hudAtlas.findRegion("menu-sound-off-hud");
        this.cameraRegion = Assets.hudAtlas.findRegion("menu-camera");
        this.helpRegion = Assets.hudAtlas.findRegion("menu-help2");
        this.selectPatch = Assets.hudAtlas.createPatch("menu-select-up");
        // The filter is set on the whole atlas texture, so every region packed on that texture is
        // sampled linearly too.
        this.compassRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The height keeps the region's aspect. A 800×100 region, for example, gives 1344 / 8 =
        // 168. An x of 288 puts the strip's middle at 288 + 672 = 960.
        int compassWidth = 1344;
        this.compassBounds = new Rectangle(288.0F, 960.0F, (float) compassWidth, (float) compassWidth / ((float) this.compassRegion.getRegionWidth() / (float) this.compassRegion.getRegionHeight()));
        // The player is always the object at index 0. The constructor assumes it exists and has a
        // weapon.
        Vehicle player = (Vehicle) BattleDirector.objects.get(0);

        // The camera is put at the origin looking along +z with y up, so the projections below
        // measure only the weapon's angles. This leaves the shared world camera in that pose.
        Game2.worldCamera.position.set(0.0F, 0.0F, 0.0F);
        Game2.worldCamera.lookAt(0.0F, 0.0F, 1.0F);
        Game2.worldCamera.up.x = 0.0F;
        Game2.worldCamera.up.y = 1.0F;
        Game2.worldCamera.up.z = 0.0F;
        Game2.worldCamera.update();
        // A point 1500 units ahead is turned by the weapon's yaw limit and projected onto a
        // 1920x1200 viewport. Its distance from the centre column (960) becomes the aim frame's
        // horizontal half-size.
        scratchVecA.set(0.0F, 0.0F, 1500.0F);
        scratchVecB.set(0.0F, 1.0F, 0.0F);
        scratchVecA.rotate(scratchVecB, player.weapon.maxYaw);
        Game2.worldCamera.project(scratchVecA, 0.0F, 0.0F, 1920.0F, 1200.0F);
        // For example, if the turned point projects to x = 1160, the frame's horizontal half size
        // is 200. A yaw limit of 0 gives 0.
        this.horizontalSpan = Math.abs(scratchVecA.x - 960.0F);
        scratchVecA.set(0.0F, 0.0F, 1500.0F);
        scratchVecB.set(1.0F, 0.0F, 0.0F);
        scratchVecA.rotate(scratchVecB, player.weapon.maxTilt);
        Game2.worldCamera.project(scratchVecA, 0.0F, 0.0F, 1920.0F, 1200.0F);
        // Tilt turns about the x axis, and the offset is measured from the middle row, 600.
        this.verticalSpan = Math.abs(scratchVecA.y - 600.0F);
        // 240 × 2.5 = 600, the radius of centerRect.
        int centerRadius = (int) ((float) this.halfWidth * 2.5F);

        this.fire1Active = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
        this.fire2Active = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
        // Unmirrored, handSide 0 puts the pad on the left at x 300 and the fire buttons on the
        // right. Any other handSide swaps them. Mirrored mode inverts which handSide gets which
        // layout.
        if (!Game2.isMirrored()) {
            if (GameSettings.handSide == 0) {
                this.centerX = 300;
                this.fire1Home = new Rectangle(1420.0F, 150.0F, 250.0F, 250.0F);
                this.fire2Home = new Rectangle(1680.0F, 350.0F, 200.0F, 200.0F);
                // A non-zero layoutOffset moves one group by half the offset toward the middle.
                // Without layoutFlipped the fire buttons move; with it the pad moves. An offset of
                // 100, for example, moves fire1Home from x 1420 to 1370.
                if (Game2.layoutOffset != 0) {

                    if (!Game2.layoutFlipped) {
                        this.fire1Home.x -= Game2.layoutOffset / 2;
                        this.fire2Home.x -= Game2.layoutOffset / 2;
                    } else {
                        this.centerX = this.centerX + Game2.layoutOffset / 2;
                    }
                }
            } else {
                this.fire1Home = new Rectangle(250.0F, 150.0F, 250.0F, 250.0F);
                this.fire2Home = new Rectangle(40.0F, 350.0F, 200.0F, 200.0F);
                this.centerX = 1620;
                if (Game2.layoutOffset != 0) {

                    if (Game2.layoutFlipped) {
                        this.fire1Home.x += Game2.layoutOffset / 2;
                        this.fire2Home.x += Game2.layoutOffset / 2;
                    } else {
                        this.centerX -= Game2.layoutOffset / 2;
                    }
                }
            }
        } else if (GameSettings.handSide != 0) {
            this.centerX = 300;
            this.fire1Home = new Rectangle(1420.0F, 150.0F, 250.0F, 250.0F);
            this.fire2Home = new Rectangle(1680.0F, 350.0F, 200.0F, 200.0F);
        } else {
            this.fire1Home = new Rectangle(250.0F, 150.0F, 250.0F, 250.0F);
            this.fire2Home = new Rectangle(40.0F, 350.0F, 200.0F, 200.0F);
            this.centerX = 1620;
        }

        // With the defaults this gives (-300, -300, 1200, 1200), a square centred on (300, 300).
        this.centerRect = new Rectangle((float) (this.centerX - centerRadius), (float) (this.centerY - centerRadius), (float) (centerRadius * 2), (float) (centerRadius * 2));
        // 100 matches the cap used for distant or missing targets in update.
        this.smoothedDistance = 100.0F;
        this.targetSpanX = this.horizontalSpan;
        this.targetSpanY = this.verticalSpan;
        // Cleared for each new HUD, so every new battle plays the hint beeps again.
        hintDShown = false;
        hintCShown = false;
        hintBShown = false;
        hintAShown = false;
        this.pauseSlot = new Rectangle(1784.0F, 1056.0F, 128.0F, 136.0F);
        this.helpSlot = new Rectangle(1648.0F, 1056.0F, 128.0F, 136.0F);
        this.soundSlot = new Rectangle(8.0F, 1056.0F, 128.0F, 136.0F);
        this.cameraSlot = new Rectangle(144.0F, 1056.0F, 128.0F, 136.0F);
        int pauseIconWidth = this.pauseRegion.getRegionWidth();
        int pauseIconHeight = this.pauseRegion.getRegionHeight();
        // The icon is twice the region size and shifted back by one region width so that it
        // centres in the slot. For a 40 px wide region: 1784 + 64 − 40 = 1808, with width 80,
        // centred on 1848.
        float pauseIconX = this.pauseSlot.x + this.pauseSlot.width * 0.5F - (float) pauseIconWidth;
        float pauseIconY = this.pauseSlot.y + this.pauseSlot.height * 0.5F - (float) pauseIconHeight;

        this.pauseIcon = new Rectangle(pauseIconX, pauseIconY, (float) (2 * pauseIconWidth), (float) (2 * pauseIconHeight));
        int soundIconWidth = this.soundOnRegion.getRegionWidth();
        int soundIconHeight = this.soundOnRegion.getRegionHeight();
        float soundIconX = this.soundSlot.x + this.soundSlot.width * 0.5F - (float) soundIconWidth;
        float soundIconY = this.soundSlot.y + this.soundSlot.height * 0.5F - (float) soundIconHeight;
        // The stored width follows whichever sound icon vibrateFlag selects, while x and height
        // were taken from the "on" icon. refreshSoundIcon repeats this width choice later.
        if (GameSettings.vibrateFlag) {
            soundIconWidth = this.soundOnRegion.getRegionWidth();
        } else {
            soundIconWidth = this.soundOffRegion.getRegionWidth();
        }

        this.soundIcon = new Rectangle(soundIconX, soundIconY, (float) (2 * soundIconWidth), (float) (2 * soundIconHeight));
        int cameraIconWidth = this.cameraRegion.getRegionWidth();
        int cameraIconHeight = this.cameraRegion.getRegionHeight();
        float cameraIconX = this.cameraSlot.x + this.cameraSlot.width * 0.5F - (float) cameraIconWidth;
        float cameraIconY = this.cameraSlot.y + this.cameraSlot.height * 0.5F - (float) cameraIconHeight;

        this.cameraIcon = new Rectangle(cameraIconX, cameraIconY, (float) (2 * cameraIconWidth), (float) (2 * cameraIconHeight));
        int helpIconWidth = this.helpRegion.getRegionWidth();
        int helpIconHeight = this.helpRegion.getRegionHeight();
        float helpIconX = this.helpSlot.x + this.helpSlot.width * 0.5F - (float) helpIconWidth;
        float helpIconY = this.helpSlot.y + this.helpSlot.height * 0.5F - (float) helpIconHeight;

        this.helpIcon = new Rectangle(helpIconX, helpIconY, (float) (2 * helpIconWidth), (float) (2 * helpIconHeight));
        this.helpHitBox = new Rectangle(helpIconX, helpIconY, (float) (2 * helpIconWidth), (float) (2 * helpIconHeight));
        // Scaling runs after every position above is set, so the literal numbers in this
        // constructor are values before scaling. The compass goes through scaleHeightKeepTop, the
        // others through centerScaleY.
        UiRenderer.scaleHeightKeepTop(this.compassBounds);
        UiRenderer.centerScaleY(this.fire1Home);
        UiRenderer.centerScaleY(this.fire2Home);
        UiRenderer.centerScaleY(this.centerRect);
        UiRenderer.centerScaleY(this.soundSlot);
        UiRenderer.centerScaleY(this.soundIcon);
        UiRenderer.centerScaleY(this.pauseSlot);
        UiRenderer.centerScaleY(this.pauseIcon);
        UiRenderer.centerScaleY(this.cameraSlot);
        UiRenderer.centerScaleY(this.cameraIcon);
        UiRenderer.centerScaleY(this.helpSlot);
        UiRenderer.centerScaleY(this.helpIcon);
        UiRenderer.centerScaleY(this.helpHitBox);
    }

    /**
     * Call after vibrateFlag changes. Only the width is updated, so x, y and height keep the
     * values derived from the "on" icon.
     */
    public final void refreshSoundIcon() {
        if (GameSettings.vibrateFlag) {
            this.soundIcon.width = 2 * this.soundOnRegion.getRegionWidth();
        } else {
            this.soundIcon.width = 2 * this.soundOffRegion.getRegionWidth();
        }
    }

    /**
     * Picks the compass region again after graphicsLevel changes. update reads compassRegion on
     * every frame, so the next frame uses it, but compassBounds is not recomputed for the new
     * region's aspect.
     */
    public final void reloadCompass() {
        this.compassRegion = null;
        if ((GameSettings.graphicsLevel == 1)) {
            this.compassRegion = Assets.hudAtlas.findRegion("hud-compas-01-ru-w800");
        } else {
            this.compassRegion = Assets.hudAtlas.findRegion("hud-compas-01-w800");
        }
    }

    /**
     * Repeats the constructor's hand-side layout on the existing rectangles, then copies Home into
     * Active so the fire buttons move at once. Only the fire buttons and centerRect are rescaled;
     * the compass, slots and icons stay as built.
     */
    public final void updateLayout() {
        int hudRadius = (int) ((float) this.halfWidth * 2.5F);
        if (!Game2.isMirrored()) {
            // Game2.refreshLayout runs before layoutOffset and layoutFlipped are read. The
            // mirrored branch calls neither and ignores the offset, as in the constructor.
            Game2.refreshLayout();
            if (GameSettings.handSide == 0) {
                this.centerX = 300;
                this.fire1Home.set(1420.0F, 150.0F, 250.0F, 250.0F);
                this.fire2Home.set(1680.0F, 350.0F, 200.0F, 200.0F);
                if (Game2.layoutOffset != 0) {
                    Game2.refreshLayout();
                    if (!Game2.layoutFlipped) {
                        this.fire1Home.x -= Game2.layoutOffset / 2;
                        this.fire2Home.x -= Game2.layoutOffset / 2;
                        Game2.refreshLayout();
                    } else {
                        this.centerX = this.centerX + Game2.layoutOffset / 2;
                        Game2.refreshLayout();
                    }
                }
            } else {

                this.fire1Home.set(250.0F, 150.0F, 250.0F, 250.0F);
                this.fire2Home.set(40.0F, 350.0F, 200.0F, 200.0F);
                this.centerX = 1620;
                if (Game2.layoutOffset != 0) {
                    Game2.refreshLayout();
                    if (Game2.layoutFlipped) {
                        this.fire1Home.x += Game2.layoutOffset / 2;
                        this.fire2Home.x += Game2.layoutOffset / 2;
                        Game2.refreshLayout();
                    } else {
                        this.centerX -= Game2.layoutOffset / 2;
                        Game2.refreshLayout();
                    }
                }
            }
        } else if (GameSettings.handSide != 0) {
            this.centerX = 300;
            this.fire1Home.set(1420.0F, 150.0F, 250.0F, 250.0F);
            this.fire2Home.set(1680.0F, 350.0F, 200.0F, 200.0F);
        } else {
            this.fire1Home.set(250.0F, 150.0F, 250.0F, 250.0F);
            this.fire2Home.set(40.0F, 350.0F, 200.0F, 200.0F);
            this.centerX = 1620;
        }
        // Rebuilt from the new centerX with the same 2.5 × halfWidth radius before it is scaled.
        this.centerRect.set((float) (this.centerX - hudRadius), (float) (this.centerY - hudRadius), (float) (hudRadius * 2), (float) (hudRadius * 2));
        UiRenderer.centerScaleY(this.fire1Home);
        UiRenderer.centerScaleY(this.fire2Home);
        UiRenderer.centerScaleY(this.centerRect);
        this.fire1Active.set(this.fire1Home);
        this.fire2Active.set(this.fire2Home);
    }

    /**
     * Converts 0–255 channels to the 0–1 floats the batch takes. setTintGreen, for example, gives
     * (0, 0.502, 0.125).
     */
    private void setTint(int r, int g, int b) {
        this.colorR = (float) r / 255.0F;
        this.colorG = (float) g / 255.0F;
        this.colorB = (float) b / 255.0F;
    }

    public final void setTintWhite() {
        this.setTint(255, 255, 255);
    }

    public final void setTintGreen() {
        this.setTint(0, 128, 32);
    }

    /**
     * Draws the full region with its origin at the lower-left corner and no rotation. The flip
     * flags let the aim frame use one corner image for all four corners.
     */
    private static void drawRegion(TextureRegion region, float x, float y, float w, float h, boolean flipX, boolean flipY) {
        int srcX = region.getRegionX();
        int srcY = region.getRegionY();
        int srcW = region.getRegionWidth();
        int srcH = region.getRegionHeight();

        UiRenderer.drawTextureRotated(region.getTexture(), x, y, 0.0F, 0.0F, w, h, 1.0F, 1.0F, 0.0F, srcX, srcY, srcW, srcH, flipX, flipY);
    }

    /**
     * Rotates by angle degrees about the centre of the w×h box.
     */
    private static void drawRegionRotated(TextureRegion region, float x, float y, float w, float h, float angle) {
        int srcX = region.getRegionX();
        int srcY = region.getRegionY();
        int srcW = region.getRegionWidth();
        int srcH = region.getRegionHeight();

        UiRenderer.drawTextureRotated(region.getTexture(), x, y, w * 0.5F, h * 0.5F, w, h, 1.0F, 1.0F, angle, srcX, srcY, srcW, srcH, false, false);
    }

    /**
     * Scales and rotates about the box centre, so the result stays centred. A 64 px box at scale
     * 1.95, for example, covers about 125 px around the same centre.
     */
    private static void drawRegionScaled(TextureRegion region, float x, float y, float w, float h, float scaleX, float scaleY, float angle) {
        int srcX = region.getRegionX();
        int srcY = region.getRegionY();
        int srcW = region.getRegionWidth();
        int srcH = region.getRegionHeight();

        UiRenderer.drawTextureRotated(region.getTexture(), x, y, w * 0.5F, h * 0.5F, w, h, scaleX, scaleY, angle, srcX, srcY, srcW, srcH, false, false);
    }

    /**
     * The four hint helpers share one pattern. The hint label is drawn at x 750. When showFinger
     * is true, text 27 is drawn at x 1023 on the same line and the hint beeps once per HUD.
     */
    private static void drawHintA(boolean showFinger, int yOffset) {
        if (!hintAShown && showFinger) {
            hintAShown = true;
            Assets.playBeep();
        }
        // The shared builder is cleared after each draw, so the next append starts from empty.
        UiRenderer.textBuilder.append(Strings.getText(23));
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 750.0F, 600.0F + (float) yOffset);
        UiRenderer.textBuilder.setLength(0);
        if (showFinger) {
            UiRenderer.textBuilder.append(Strings.getText(27));
            Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 1023.0F, 600.0F + (float) yOffset);
            UiRenderer.textBuilder.setLength(0);
        }
    }

    private static void drawHintB(boolean showFinger, int yOffset) {
        if (!hintBShown && showFinger) {
            hintBShown = true;
            Assets.playBeep();
        }
        UiRenderer.textBuilder.append(Strings.getText(24));
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 750.0F, 600.0F + (float) yOffset);
        UiRenderer.textBuilder.setLength(0);
        if (showFinger) {
            UiRenderer.textBuilder.append(Strings.getText(27));
            Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 1023.0F, 600.0F + (float) yOffset);
            UiRenderer.textBuilder.setLength(0);
        }
    }

    private static void drawHintC(boolean showFinger, int yOffset) {
        if (!hintCShown && showFinger) {
            hintCShown = true;
            Assets.playBeep();
        }
        UiRenderer.textBuilder.append(Strings.getText(25));
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 750.0F, 600.0F + (float) yOffset);
        UiRenderer.textBuilder.setLength(0);
        if (showFinger) {
            UiRenderer.textBuilder.append(Strings.getText(27));
            Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 1023.0F, 600.0F + (float) yOffset);
            UiRenderer.textBuilder.setLength(0);
        }
    }

    /**
     * Same pattern with text 26, at the fixed height 700 instead of a y offset.
     */
    private static void drawHintD(boolean showFinger) {
        if (!hintDShown && showFinger) {
            hintDShown = true;
            Assets.playBeep();
        }
        UiRenderer.textBuilder.append(Strings.getText(26));
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 750.0F, 700.0F);
        UiRenderer.textBuilder.setLength(0);
        if (showFinger) {
            UiRenderer.textBuilder.append(Strings.getText(27));
            Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 1023.0F, 700.0F);
            UiRenderer.textBuilder.setLength(0);
        }
    }

    /**
     * Runs once per frame inside the batch, doing both the state step and all the drawing. It does
     * nothing while stageStep is non-zero. Everything after the switch reads playerVehicle and its
     * weapon directly.
     */
    public final void update(float deltaTime) {
        // Cast from BattleDirector.objects index 0, which holds the player.
        Vehicle playerVehicle = (Vehicle) BattleDirector.objects.get(0);
        if (GameSettings.stageStep != 0) {
            return;
        }
        // Each case either changes the six levels and spans or only moves between states. All
        // drawing below the switch reads the levels as they stand after it.
        switch (this.state) {
            case 0:
                // Every level restarts at 0 and the aim frame at 10% of its full size, so the
                // intro always begins from an empty HUD.
                if (playerVehicle != null && playerVehicle.health > 0.0F) {
                    this.speedBar = 0.0F;
                    this.reloadBar = 0.0F;
                    this.fadeLevel = 0.0F;
                    this.flashLevel = 0.0F;
                    this.pulseLevel = 0.0F;
                    this.glowLevel = 0.0F;
                    this.horizontalSpan = this.targetSpanX * 0.1F;
                    this.verticalSpan = this.targetSpanY * 0.1F;
                    // Dividing by 1.0 gives a rate of one full target span per second. Starting
                    // from 10%, a 200 px target goes from 20 px to 200 px in 0.9 s.
                    this.horizontalSpanSpeed = this.targetSpanX / 1.0F;
                    this.verticalSpanSpeed = this.targetSpanY / 1.0F;
                    this.stateTimer = 0.0F;
                    this.startSoundPlayed = false;
                    this.endSoundPlayed = false;
                    this.lowHealthSoundPlayed = false;
                    this.alertStage = 0;
                    this.unusedFlag = false;
                    Game2.logIfEnabled(Strings.getText(15), true);
                    this.startSoundPlayed = true;
                    this.state = 1;
                    this.phase = 0;
                }
                break;
            case 1:
                // Hint windows: each hint appears alone for 0.8 s, then with its second text for
                // 0.2 s. Earlier hints rise 50 px each time a new one appears, for example hint A
                // at y offsets 100, 150, 200 and 250.
                float animEndTime = 4.5F;
                if (this.stateTimer < animEndTime) {
                    this.stateTimer += deltaTime;
                    Assets.archFont.getData().setScale(0.71F, UiRenderer.getScaleY() * 0.85F);
                    Assets.archFont.setColor(1.0F, 0.6F, 0.08235294F, 1.0F);
                    if (this.stateTimer < 0.8F) {
                        drawHintA(false, 100);
                    } else if (this.stateTimer < 1.0F) {
                        // Each earlier window raises phase only from its expected value. The last
                        // window raises it to 7 from any lower value, even if a long frame skips one.
                        if (this.phase == 0) {
                            ++this.phase;
                        }
                        drawHintA(true, 100);
                    } else if (this.stateTimer < 1.8F) {
                        if (this.phase == 1) {
                            ++this.phase;
                        }
                        drawHintA(true, 150);
                        drawHintB(false, 100);
                    } else if (this.stateTimer < 2.0F) {
                        if (this.phase == 2) {
                            ++this.phase;
                        }
                        drawHintA(true, 150);
                        drawHintB(true, 100);
                    } else if (this.stateTimer < 2.8F) {
                        if (this.phase == 3) {
                            ++this.phase;
                        }
                        drawHintA(true, 200);
                        drawHintB(true, 150);
                        // 50 + 50 = 100.
                        drawHintC(false, 50 + 50);
                    } else if (this.stateTimer < 3.0F) {
                        if (this.phase == 4) {
                            ++this.phase;
                        }
                        drawHintA(true, 200);
                        drawHintB(true, 150);
                        drawHintC(true, 50 + 50);
                    } else if (this.stateTimer < 3.8F) {
                        if (this.phase == 5) {
                            ++this.phase;
                        }
                        drawHintA(true, 250);
                        drawHintB(true, 200);
                        drawHintC(true, 150);
                        drawHintD(false);
                    } else {
                        // Reached from 3.8 s to 4.5 s. The fire buttons get their layout positions
                        // only once, and in the same frame hintDShown becomes true, so drawing
                        // switches to the Active rectangles.
                        if (this.phase < 7) {
                            this.phase = 7;
                            this.fire1Active.set(this.fire1Home);
                            this.fire2Active.set(this.fire2Home);
                        }
                        drawHintA(true, 250);
                        drawHintB(true, 200);
                        drawHintC(true, 150);
                        drawHintD(true);
                    }
                } else {
                    // After 4.5 s the hints stop and the HUD grows to full size. The end message
                    // is logged once per intro.
                    if (!this.endSoundPlayed) {
                        Game2.logIfEnabled(Strings.getText(16), true);
                        this.endSoundPlayed = true;
                    }
                    this.horizontalSpan += this.horizontalSpanSpeed * deltaTime;
                    // done counts the values that sit at their cap in this frame. A capped value
                    // goes over its cap again on every later frame with a positive deltaTime, so
                    // done reaches 8 only once all eight have capped. The slowest is fadeLevel,
                    // which needs 0.65 / 0.25 = 2.6 s.
                    int done = 0;
                    if (this.horizontalSpan > this.targetSpanX) {
                        this.horizontalSpan = this.targetSpanX;
                        ++done;
                    }
                    this.verticalSpan += this.verticalSpanSpeed * deltaTime;
                    if (this.verticalSpan > this.targetSpanY) {
                        this.verticalSpan = this.targetSpanY;
                        ++done;
                    }
                    this.speedBar += deltaTime * 0.5F;
                    if (this.speedBar > 1.0F) {
                        this.speedBar = 1.0F;
                        ++done;
                    }
                    this.reloadBar += deltaTime * 0.45F;
                    if (this.reloadBar > 0.85F) {
                        this.reloadBar = 0.85F;
                        ++done;
                    }
                    this.fadeLevel += deltaTime * 0.25F;
                    if (this.fadeLevel > 0.65F) {
                        this.fadeLevel = 0.65F;
                        ++done;
                    }
                    this.flashLevel += deltaTime * 0.25F;
                    if (this.flashLevel > 0.55F) {
                        this.flashLevel = 0.55F;
                        ++done;
                    }
                    this.pulseLevel += deltaTime * 0.2F;
                    if (this.pulseLevel > 0.45F) {
                        this.pulseLevel = 0.45F;
                        ++done;
                    }
                    this.glowLevel += deltaTime * 0.15F;
                    if (this.glowLevel > 0.35F) {
                        this.glowLevel = 0.35F;
                        ++done;
                    }
                    // The ready text then fades over 1 s in state 2.
                    if (done == 8) {
                        this.state = 2;
                        this.stateTimer = 1.0F;
                    }
                    Assets.archFont.getData().setScale(0.8F, UiRenderer.getScaleY() * 0.95F);
                    // The text alpha grows with fadeLevel from 0.35 to 1.0.
                    Assets.archFont.setColor(0.2F, 0.6F, 0.2F, this.fadeLevel + 0.35F);
                    Assets.archFont.draw(Game2.batch, Strings.getText(28), 960.0F, 850.0F, 0.0F, 1, false);
                }
                break;
            case 2:
                // The text's alpha is the time left, falling from 1 to 0. State 3 then starts with
                // stateTimer at 0, so a shield that is already low can start a flicker on the next
                // frame.
                this.stateTimer -= deltaTime;
                if (this.stateTimer > 0.0F) {
                    Assets.archFont.getData().setScale(0.8F, UiRenderer.getScaleY() * 0.95F);
                    if (this.stateTimer > 1.0F) {
                        Assets.archFont.setColor(0.2F, 0.6F, 0.2F, 1.0F);
                    } else {
                        Assets.archFont.setColor(0.2F, 0.6F, 0.2F, this.stateTimer);
                    }
                    Assets.archFont.draw(Game2.batch, Strings.getText(28), 960.0F, 850.0F, 0.0F, 1, false);
                    break;
                }
                this.state = 3;
                this.stateTimer = 0.0F;
                break;
            case 3:
                if (playerVehicle != null) {
                    this.stateTimer -= deltaTime;
                    // Death takes priority over the flicker check. deathTimer is set to 0 so the
                    // next dead frame scatters new splatter sprites.
                    if (playerVehicle.health <= 0.0F) {
                        this.deathTimer = 0.0F;
                        this.state = 4;
                        break;
                    }
                    // A flicker needs both the random wait to have run out and a shield ratio
                    // below 0.3. cycleCount, taken from UiRenderer.randomInt with 2 and 5, sets
                    // how many out-and-in pairs follow.
                    if (this.stateTimer < 0.0F && playerVehicle.getShieldRatio() < 0.3F) {
                        this.state = 5;
                        int cycleLimit = 5;
                        int cycleStart = 2;
                        this.cycleCount = UiRenderer.randomInt(cycleStart, cycleLimit, false);
                    }
                }
                break;
            case 4:
                // Fades all six levels to 0 at the ramp-up rates. speedBar, for example, falls
                // from 1 in 2 s and fadeLevel from 0.65 in 2.6 s. The <= tests count levels
                // already at 0, so the count reaches 6 once all are down. State 0 then waits for a
                // live player.
                int deathDone = 0;
                this.speedBar -= deltaTime * 0.5F;
                if (this.speedBar <= 0.0F) {
                    this.speedBar = 0.0F;
                    ++deathDone;
                }
                this.reloadBar -= deltaTime * 0.45F;
                if (this.reloadBar <= 0.0F) {
                    this.reloadBar = 0.0F;
                    ++deathDone;
                }
                this.fadeLevel -= deltaTime * 0.25F;
                if (this.fadeLevel <= 0.0F) {
                    this.fadeLevel = 0.0F;
                    ++deathDone;
                }
                this.flashLevel -= deltaTime * 0.25F;
                if (this.flashLevel <= 0.0F) {
                    this.flashLevel = 0.0F;
                    ++deathDone;
                }
                this.pulseLevel -= deltaTime * 0.2F;
                if (this.pulseLevel <= 0.0F) {
                    this.pulseLevel = 0.0F;
                    ++deathDone;
                }
                this.glowLevel -= deltaTime * 0.15F;
                if (this.glowLevel <= 0.0F) {
                    this.glowLevel = 0.0F;
                    ++deathDone;
                }
                if (deathDone == 6) {
                    this.state = 0;
                }
                break;
            case 5: {
                // fast flicker: fade out
                int chargeDone = 0;
                // Time runs 21 times faster here. speedBar falls from 1 at 10.5 per second, about
                // 0.1 s, and fadeLevel from 0.65 at 5.25 per second, about 0.12 s.
                float fastDelta = 21.0F * deltaTime;
                this.speedBar -= fastDelta * 0.5F;
                if (this.speedBar <= 0.0F) {
                    this.speedBar = 0.0F;
                    ++chargeDone;
                }
                this.reloadBar -= fastDelta * 0.45F;
                if (this.reloadBar <= 0.0F) {
                    this.reloadBar = 0.0F;
                    ++chargeDone;
                }
                this.fadeLevel -= fastDelta * 0.25F;
                if (this.fadeLevel <= 0.0F) {
                    this.fadeLevel = 0.0F;
                    ++chargeDone;
                }
                this.flashLevel -= fastDelta * 0.25F;
                if (this.flashLevel <= 0.0F) {
                    this.flashLevel = 0.0F;
                    ++chargeDone;
                }
                this.pulseLevel -= fastDelta * 0.2F;
                if (this.pulseLevel <= 0.0F) {
                    this.pulseLevel = 0.0F;
                    ++chargeDone;
                }
                this.glowLevel -= fastDelta * 0.15F;
                if (this.glowLevel <= 0.0F) {
                    this.glowLevel = 0.0F;
                    ++chargeDone;
                }
                // A player who died during the flicker goes back to state 3, which moves on to the
                // death fade on its next frame.
                if (chargeDone == 6) {
                    if (playerVehicle != null && playerVehicle.health <= 0.0F) {
                        this.state = 3;
                    } else {
                        this.state = 6;
                    }
                }
                break;
            }
            case 6: {
                // fast flicker: fade back in
                int recoverDone = 0;
                float fastDelta = 21.0F * deltaTime;
                this.speedBar += fastDelta * 0.5F;
                if (this.speedBar > 1.0F) {
                    this.speedBar = 1.0F;
                    ++recoverDone;
                }
                this.reloadBar += fastDelta * 0.45F;
                if (this.reloadBar > 0.85F) {
                    this.reloadBar = 0.85F;
                    ++recoverDone;
                }
                this.fadeLevel += fastDelta * 0.25F;
                if (this.fadeLevel > 0.65F) {
                    this.fadeLevel = 0.65F;
                    ++recoverDone;
                }
                this.flashLevel += fastDelta * 0.25F;
                if (this.flashLevel > 0.55F) {
                    this.flashLevel = 0.55F;
                    ++recoverDone;
                }
                this.pulseLevel += fastDelta * 0.2F;
                if (this.pulseLevel > 0.45F) {
                    this.pulseLevel = 0.45F;
                    ++recoverDone;
                }
                this.glowLevel += fastDelta * 0.15F;
                if (this.glowLevel > 0.35F) {
                    this.glowLevel = 0.35F;
                    ++recoverDone;
                }
                // Each full recovery uses up one cycle. With cycleCount 3, for example, the HUD
                // goes out and back three times, then waits a random 3–9 s in state 3 before it
                // can flicker again.
                if (recoverDone == 6) {
                    --this.cycleCount;
                    if (this.cycleCount == 0) {
                        float respawnMin = 3.0F;
                        float respawnMax = 9.0F;
                        this.stateTimer = UiRenderer.randomFloat(respawnMin, respawnMax, false);
                        this.state = 3;
                    } else {
                        this.state = 5;
                    }
                }
                break;
            }
            default:
                break;
        }

        // state 7 freezes the HUD at its fully shown levels
        float barValueA;
        float barValueB;
        float barValueC;
        float barValueD;
        float barValueE;
        float barValueF;
        // Frozen values equal the ramp-up caps, so the frozen HUD looks fully faded in whatever
        // the levels were.
        if (this.state == 7) {
            barValueA = 1.0F;
            barValueB = 0.85F;
            barValueC = 0.65F;
            barValueD = 0.55F;
            barValueE = 0.45F;
            barValueF = 0.35F;
        } else {
            barValueA = this.speedBar;
            barValueB = this.reloadBar;
            barValueC = this.fadeLevel;
            barValueD = this.flashLevel;
            barValueE = this.pulseLevel;
            barValueF = this.glowLevel;
        }

        // The menu slots and icons are drawn at full white on every frame, whatever the state or
        // level.
        Game2.batch.enableBlending();
        Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.selectPatch.draw(Game2.batch, this.soundSlot.x, this.soundSlot.y, this.soundSlot.width, this.soundSlot.height);
        this.selectPatch.draw(Game2.batch, this.cameraSlot.x, this.cameraSlot.y, this.cameraSlot.width, this.cameraSlot.height);
        this.selectPatch.draw(Game2.batch, this.pauseSlot.x, this.pauseSlot.y, this.pauseSlot.width, this.pauseSlot.height);
        this.selectPatch.draw(Game2.batch, this.helpSlot.x, this.helpSlot.y, this.helpSlot.width, this.helpSlot.height);
        Game2.batch.draw(this.pauseRegion, this.pauseIcon.x, this.pauseIcon.y, this.pauseIcon.width, this.pauseIcon.height);
        Game2.batch.draw(this.helpRegion, this.helpIcon.x, this.helpIcon.y, this.helpIcon.width, this.helpIcon.height);
        Game2.batch.draw(this.cameraRegion, this.cameraIcon.x, this.cameraIcon.y, this.cameraIcon.width, this.cameraIcon.height);
        if (GameSettings.vibrateFlag) {
            Game2.batch.draw(this.soundOnRegion, this.soundIcon.x, this.soundIcon.y, this.soundIcon.width, this.soundIcon.height);
        } else {
            Game2.batch.draw(this.soundOffRegion, this.soundIcon.x, this.soundIcon.y, this.soundIcon.width, this.soundIcon.height);
        }

        // Platform 2 draws no fire buttons. Elsewhere they appear only after the last hint or
        // during the phase 6 window.
        Game2.batch.setColor(1.0F, 0.84313726F, 0.84313726F, 0.75F);
        if (Game2.platform != 2) {
            if (hintDShown) {
                Game2.batch.draw(this.fireButton1Region, this.fire1Active.x, this.fire1Active.y, this.fire1Active.width, this.fire1Active.height);

                // The second fire button drops to 0.25 alpha while the weapon cannot fire its
                // second shot.
                if (!playerVehicle.weapon.canFireShot2()) {
                    Game2.batch.setColor(1.0F, 0.84313726F, 0.84313726F, 0.25F);
                }
                Game2.batch.draw(this.fireButton2Region, this.fire2Active.x, this.fire2Active.y, this.fire2Active.width, this.fire2Active.height);

            } else if (this.phase == 6) {
                // The phase 6 window runs from 3.0 to 3.8 s, so this alpha rises from 0 to 0.28.
                // The first button then reaches 0.28 × 0.75 = 0.21.
                float alpha = (this.stateTimer - 3.0F) * 0.35F;
                if (alpha < 0.0F) {
                    alpha = 0.0F;
                }

                Game2.batch.setColor(1.0F, 0.84313726F, 0.84313726F, alpha * 0.75F);
                Game2.batch.draw(this.fireButton1Region, this.fire1Home.x, this.fire1Home.y, this.fire1Home.width, this.fire1Home.height);

                if (!playerVehicle.weapon.canFireShot2()) {
                    Game2.batch.setColor(1.0F, 0.84313726F, 0.84313726F, alpha * 0.25F);
                }
                Game2.batch.draw(this.fireButton2Region, this.fire2Home.x, this.fire2Home.y, this.fire2Home.width, this.fire2Home.height);

            }
        }

        // Java's % keeps the sign, so negative results are lifted into 0–360. A heading of 90, for
        // example, gives −90 and then 270.
        float headingDeg = (playerVehicle.getHeading() - 180.0F) % 360.0F;
        if (headingDeg < 0.0F) {
            headingDeg += 360.0F;
        }
        // Screen width of the part of the strip moved by the heading. With width 1344 a heading of
        // 270° gives 1008.
        float headingRatio = this.compassBounds.width * headingDeg / 360.0F;
        float myRemainCompassMax = this.compassBounds.width - headingRatio;
        // The band is split from the compass's left edge to the screen centre. With x at 288 this
        // span is 672: the red end is 186.7 px, the green 336 px, and the blue centre 2 × 149.3 =
        // 298.7 px, which closes the band symmetrically at 1632.
        float myRemainCompassMin = 960.0F - this.compassBounds.x;
        float rightSafeZone = 0.22222222F * myRemainCompassMin;
        float leftSafeZone = 0.2777778F * myRemainCompassMin;
        float dangerZone = myRemainCompassMin - leftSafeZone - rightSafeZone;

        // The band is 16 scaled px high, sitting 40 scaled px above the compass's y. Its alpha is
        // fadeLevel.
        Game2.batch.setColor(1.0F, 0.21568628F, 0.21568628F, barValueC);
        Game2.batch.draw(this.whiteRegion, this.compassBounds.x, this.compassBounds.y + UiRenderer.getScaleY() * 40.0F, leftSafeZone, UiRenderer.getScaleY() * 16.0F);
        float xMax = this.compassBounds.x + this.compassBounds.width - leftSafeZone;
        Game2.batch.draw(this.whiteRegion, xMax, this.compassBounds.y + UiRenderer.getScaleY() * 40.0F, leftSafeZone, UiRenderer.getScaleY() * 16.0F);
        Game2.batch.setColor(0.21568628F, 0.8235294F, 0.21568628F, barValueC);
        Game2.batch.draw(this.whiteRegion, this.compassBounds.x + leftSafeZone, this.compassBounds.y + UiRenderer.getScaleY() * 40.0F, dangerZone, UiRenderer.getScaleY() * 16.0F);
        Game2.batch.draw(this.whiteRegion, xMax - dangerZone, this.compassBounds.y + UiRenderer.getScaleY() * 40.0F, dangerZone, UiRenderer.getScaleY() * 16.0F);
        Game2.batch.setColor(0.21568628F, 0.19607843F, 1.0F, barValueC);
        Game2.batch.draw(this.whiteRegion, this.compassBounds.x + leftSafeZone + dangerZone, this.compassBounds.y + UiRenderer.getScaleY() * 40.0F, rightSafeZone * 2.0F, UiRenderer.getScaleY() * 16.0F);

        Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueA);

        float compassSrcX = (float) this.compassRegion.getRegionX();
        float compassSrcY = (float) this.compassRegion.getRegionY();
        float compassSrcW = (float) this.compassRegion.getRegionWidth();
        float compassSrcH = (float) this.compassRegion.getRegionHeight();
        // The same heading in source pixels. For an 800 px wide region at 270° this is 600.
        float leftCut = headingDeg * compassSrcW / 360.0F;

        // the compass strip wraps around, so it is drawn in two pieces
        if (headingRatio >= 0.0F) {
            // The first piece starts headingRatio px into the strip and runs to its right edge,
            // showing the source's first srcW − leftCut pixels. At 270° that is 336 px showing
            // source pixels 0 to 200.
            Game2.batch.draw(this.compassRegion.getTexture(),
                    this.compassBounds.x + headingRatio, this.compassBounds.y,
                    0.0F, 0.0F, this.compassBounds.width - headingRatio, this.compassBounds.height,
                    1.0F, 1.0F, 0.0F, (int) compassSrcX, (int) compassSrcY,
                    (int) compassSrcW - (int) leftCut, (int) compassSrcH, false, false);
        }

        if (myRemainCompassMax > 0.0F) {
            // The second piece fills the strip's left headingRatio px with the source's last
            // leftCut pixels, so the two pieces together show the strip rotated by the heading.
            Game2.batch.draw(this.compassRegion.getTexture(),
                    this.compassBounds.x, this.compassBounds.y,
                    0.0F, 0.0F, this.compassBounds.width - myRemainCompassMax + 0.0F, this.compassBounds.height,
                    1.0F, 1.0F, 0.0F, (int) (compassSrcX + compassSrcW - leftCut), (int) compassSrcY,
                    (int) leftCut + 0, (int) compassSrcH, false, false);
        }

        // 10000 is 100², so targets farther than 100 units, or no lock at all, count as 100.
        // lockDistSq 2500, for example, gives 50.
        float myEnemyDistance = playerVehicle.weapon.lockDistSq > 10000.0F ? 100.0F : (float) Math.sqrt(playerVehicle.weapon.lockDistSq);

        // An exponential approach at 5 per second. At 60 fps each frame closes about 8% of the
        // gap, so going from 100 toward 50 the first frame gives about 95.8.
        this.smoothedDistance += 5.0F * deltaTime * (myEnemyDistance - this.smoothedDistance);
        // The aim point is placed smoothedDistance ahead along the player's direction and
        // projected. scratchVecC then holds its screen position until hudCenterX and hudCenterY
        // copy it below.
        scratchVecC.set(playerVehicle.getPosition());
        scratchVecA.set(playerVehicle.getDirection());
        scratchVecC.add(scratchVecA.scl(this.smoothedDistance));
        Game2.worldCamera.project(scratchVecC, 0.0F, 0.0F, 1920.0F, 1200.0F);
        // These stay 0 unless the weapon's lastTarget is found in front of the player during this
        // frame's loop.
        float enemyProjectedX = 0.0F;
        float enemyProjectedY = 0.0F;

        // Index 0 is the player, so targets start at 1.
        for (int targetIndex = 1; targetIndex < BattleDirector.objects.size(); ++targetIndex) {
            Tank tarship = BattleDirector.objects.get(targetIndex);
            // 196608 is 131072 | 65536, so a target needs either colour flag, state 3 and the
            // active flag to be drawn.
            if (tarship.state == 3 && (tarship.flags & 196608) != 0 && tarship.active) {
                scratchVecA.set(tarship.getPosition());
                scratchVecA.sub(playerVehicle.getPosition());
                scratchVecA.y = 0.0F;
                // 14400 is 120², so the ratio reaches 1 at 120 units of horizontal distance. At 60
                // units it is 0.25.
                float distanceRatio = scratchVecA.len2() / 14400.0F;
                if (distanceRatio > 1.0F) {
                    distanceRatio = 1.0F;
                }

                // Markers shrink with distance toward 28 px. At 60 units the factor is 0.75 × 0.8
                // = 0.6, giving 28 + 0.6 × (height − 28).
                float enemyLeftRatio = (1.0F - distanceRatio) * 0.8F;
                float markerSize = (compassBounds.height - 28.0F) * enemyLeftRatio + 28.0F;
                scratchVecA.nor();
                scratchVecB.set(playerVehicle.getDirection());
                scratchVecB.y = 0.0F;
                scratchVecB.nor();
                float maxDotProduct = scratchVecB.dot(scratchVecA);
                if (maxDotProduct > 1.0F) {
                    maxDotProduct = 1.0F;
                }

                if (maxDotProduct < -1.0F) {
                    maxDotProduct = -1.0F;
                }

                // The angle between the heading and the target is mapped to half the strip width.
                // A target 90° off lands 336 px from 960 with width 1344, and one directly behind
                // lands at an edge.
                float sideWay = compassBounds.width * 0.5F * (float) Math.acos(maxDotProduct) / 3.1415927F;
                // crs writes into scratchVecB, and the sign of its y picks the side of 960. The
                // dot product was taken before this.
                scratchVecB.crs(scratchVecA);
                float screenX;
                if (scratchVecB.y > 0.0F) {
                    screenX = 960.0F - sideWay;
                } else {
                    screenX = sideWay + 960.0F;
                }

                float enemyRadar = compassBounds.y + compassBounds.height;
                float targetX = screenX - markerSize / 2.0F;
                // Flag 131072 targets are red, or yellow while their gun is overheated or
                // reloading. Flag 65536 targets are blue. The colour stays from the previous draw if
                // neither flag matches.
                if ((tarship.flags & 131072) != 0) {
                    if (tarship.weapon != null && (tarship.weapon.shot1State == 1 || tarship.weapon.shot1State == 2)) {
                        Game2.batch.setColor(0.9647059F, 0.9647059F, 0.0F, barValueA);
                    } else {
                        Game2.batch.setColor(0.9647059F, 0.023529412F, 0.0F, barValueA);
                    }
                } else if ((tarship.flags & 65536) != 0) {
                    Game2.batch.setColor(0.1764706F, 0.1764706F, 1.0F, barValueA);
                }

                // Flag 512 draws a tank marker for type below 100 and a convoy marker otherwise.
                // Flag 256 draws a turret, and anything else the generic object marker.
                if ((tarship.flags & 512) != 0) {
                    if (tarship.type < 100) {
                        Game2.batch.draw(this.tankMarkerRegion, targetX, enemyRadar, markerSize, markerSize * UiRenderer.getScaleY());
                    } else {
                        Game2.batch.draw(this.convoyMarkerRegion, targetX, enemyRadar, markerSize, markerSize * UiRenderer.getScaleY());
                    }
                } else if ((tarship.flags & 256) != 0) {
                    Game2.batch.draw(this.turretMarkerRegion, targetX, enemyRadar, markerSize, markerSize * UiRenderer.getScaleY());
                } else {
                    Game2.batch.draw(this.objectMarkerRegion, targetX, enemyRadar, markerSize, markerSize * UiRenderer.getScaleY());
                }

                // Flag 262144 adds a 30 px green badge just above the compass marker.
                if ((tarship.flags & 262144) != 0) {
                    Game2.batch.setColor(0.023529412F, 0.9647059F, 0.0F, barValueA);
                    Game2.batch.draw(this.lockImportantRegion, targetX + markerSize * 0.5F - 15.0F, enemyRadar + markerSize + 2.0F, 30.0F, UiRenderer.getScaleY() * 30.0F);
                }

                // lock frame and bars only for targets in front of the player
                if (maxDotProduct > 0.0F && tarship.visible) {
                    // A is the target's base for the current level and B the same point raised 1.5
                    // radii. Flag 2048 raises both by a further quarter radius.
                    scratchVecA.x = tarship.positions[BattleDirector.levelKind].x;
                    scratchVecA.y = tarship.positions[BattleDirector.levelKind].y;
                    scratchVecA.z = tarship.positions[BattleDirector.levelKind].z;
                    scratchVecB.x = tarship.positions[BattleDirector.levelKind].x;
                    scratchVecB.y = tarship.positions[BattleDirector.levelKind].y;
                    scratchVecB.z = tarship.positions[BattleDirector.levelKind].z;
                    scratchVecB.y += tarship.radius * 1.5F;
                    if ((tarship.flags & 2048) != 0) {
                        scratchVecA.y += tarship.radius * 0.25F;
                        scratchVecB.y += tarship.radius * 0.25F;
                    }

                    Game2.worldCamera.project(scratchVecA, 0.0F, 0.0F, 1920.0F, 1200.0F);
                    Game2.worldCamera.project(scratchVecB, 0.0F, 0.0F, 1920.0F, 1200.0F);
                    // The projected base of the weapon's current target is kept for the lock
                    // triangle drawn later.
                    if (targetIndex == playerVehicle.weapon.lastTarget) {
                        enemyProjectedX = scratchVecA.x;
                        enemyProjectedY = scratchVecA.y;
                    }

                    // The frame side is the projected height from A to B, at least half the lock
                    // region's height and at most 196 px. A 64 px tall region with a projected
                    // height of 80, for example, gives 80.
                    float enemyHpRadius = this.lockMarkerRegion.getRegionHeight() * 0.5F;
                    float enemyShieldRadius = scratchVecB.y - scratchVecA.y;
                    if (!(enemyShieldRadius < enemyHpRadius)) {
                        enemyHpRadius = enemyShieldRadius;
                    }

                    if (enemyHpRadius > 196.0F) {
                        enemyHpRadius = 196.0F;
                    }

                    // The variable is reused for the horizontal distance from screen centre. In
                    // state 3, targets within 96 px of centre get priority 1 and those beyond 336
                    // px get 0; between the two the priority is left as it was.
                    enemyShieldRadius = Math.abs(scratchVecA.x - 960.0F);
                    if (this.state == 3) {
                        float forward = enemyShieldRadius / 960.0F;
                        if (forward < 0.1F) {
                            tarship.setPriority(1);
                        } else if (forward > 0.35F) {
                            tarship.setPriority(0);
                        }
                    }

                    // Alpha falls off with distance from the centre column. At 96 px, pow4Out(0.1)
                    // is about 0.344, giving 0.656; at 480 px, pow4Out(0.5) is 0.9375, giving only
                    // 0.0625.
                    enemyShieldRadius = 1.0F - Interpolation.pow4Out.apply(enemyShieldRadius / 960.0F);
                    if ((tarship.flags & 131072) != 0) {
                        if (tarship.weapon != null && (tarship.weapon.shot1State == 1 || tarship.weapon.shot1State == 2)) {
                            Game2.batch.setColor(0.9647059F, 0.9647059F, 0.0F, barValueA * enemyShieldRadius);
                        } else {
                            Game2.batch.setColor(0.9647059F, 0.023529412F, 0.0F, barValueA * enemyShieldRadius);
                        }
                    } else {
                        Game2.batch.setColor(0.1764706F, 0.1764706F, 1.0F, barValueA * enemyShieldRadius);
                    }

                    Game2.batch.draw(this.lockMarkerRegion, scratchVecA.x - enemyHpRadius * 0.5F, scratchVecA.y - enemyHpRadius * 0.5F * UiRenderer.getScaleY(), enemyHpRadius, enemyHpRadius * UiRenderer.getScaleY());
                    if ((tarship.flags & 262144) != 0) {
                        Game2.batch.setColor(0.023529412F, 0.9647059F, 0.0F, barValueA);
                        float importantSize = enemyHpRadius * 0.35F;
                        Game2.batch.draw(this.lockImportantRegion, scratchVecA.x - importantSize * 0.5F, scratchVecA.y + enemyHpRadius * 0.45F, importantSize, importantSize * UiRenderer.getScaleY());
                    }
                    // A black strip 16 scaled px high sits 20 px below the frame, behind the two 4
                    // px bars.
                    Game2.batch.setColor(0.0F, 0.0F, 0.0F, barValueA * enemyShieldRadius);
                    Game2.batch.draw(this.barRegion, scratchVecA.x - enemyHpRadius * 0.5F, scratchVecA.y - enemyHpRadius * 0.5F - 20.0F * UiRenderer.getScaleY(), enemyHpRadius, 16.0F * UiRenderer.getScaleY());
                    // The bars keep at least 0.32 of barValueA, so they stay readable at the
                    // screen edges where the frame has faded.
                    if (enemyShieldRadius < 0.32F) {
                        enemyShieldRadius = 0.32F;
                    }

                    // Both bars are 4 px narrower than the frame and scale with their ratio. A 100
                    // px frame with shield 30 of 60 gives 96 × 0.5 = 48 px.
                    float enemyShieldPercent = tarship.shield / tarship.maxShield;
                    float barWidth = enemyHpRadius - 4.0F;
                    // The shield bar turns red once 15 or fewer shield points remain, whatever the
                    // ratio.
                    if (tarship.shield > 15.0F) {
                        Game2.batch.setColor(0.5019608F, 0.6117647F, 1.0F, barValueA * enemyShieldRadius);
                    } else {
                        Game2.batch.setColor(1.0F, 0.2509804F, 0.2509804F, barValueA * enemyShieldRadius);
                    }
                    Game2.batch.draw(this.barRegion, scratchVecA.x - enemyHpRadius * 0.5F + 2.0F, scratchVecA.y - enemyHpRadius * 0.5F - 11.0F * UiRenderer.getScaleY(), barWidth * enemyShieldPercent, 4.0F * UiRenderer.getScaleY());

                    float enemyHpPercent = tarship.health / tarship.maxHealth;
                    Game2.batch.setColor(0.0F, 0.7058824F, 0.16470589F, barValueA * enemyShieldRadius);
                    Game2.batch.draw(this.barRegion, scratchVecA.x - enemyHpRadius * 0.5F + 2.0F, scratchVecA.y - enemyHpRadius * 0.5F - 18.0F * UiRenderer.getScaleY(), barWidth * enemyHpPercent, 4.0F * UiRenderer.getScaleY());
                }
            } else if (tarship.maxHealth == Float.MAX_VALUE) {
                // end-of-list marker
                targetIndex = BattleDirector.objects.size();
            }
        }

        int firstCell;
        int endCell;
        // At defaultLevel 2 only the cell at defaultIndex counts; otherwise every grid cell is
        // checked. The checkpoint text near the end uses the same range.
        if (BattleDirector.defaultLevel == 2) {
            firstCell = BattleDirector.defaultIndex;
            endCell = BattleDirector.defaultIndex + 1;
        } else {
            endCell = BattleDirector.gridCells.length;
            firstCell = 0;
        }

        // The length bound also stops defaultIndex from indexing past the array.
        for (int cellIndex = firstCell; cellIndex < endCell && cellIndex < BattleDirector.gridCells.length; ++cellIndex) {
            // Cells with flag 4 get a green compass marker, placed and sized with the same
            // distance and angle mapping as the targets.
            if ((BattleDirector.gridCells[cellIndex].flags & 4) != 0) {
                scratchVecA.set(BattleDirector.gridCells[cellIndex].offsetX, BattleDirector.gridCells[cellIndex].offsetY, BattleDirector.gridCells[cellIndex].centerZ);
                scratchVecA.sub(playerVehicle.getPosition());
                scratchVecA.y = 0.0F;
                float distanceRatio = scratchVecA.len2() / 14400.0F;
                if (distanceRatio > 1.0F) {
                    distanceRatio = 1.0F;
                }

                float sizeRatio = (1.0F - distanceRatio) * 0.8F;
                float markerSize = (compassBounds.height - 28.0F) * sizeRatio + 28.0F;
                scratchVecA.nor();
                scratchVecB.set(playerVehicle.getDirection());
                scratchVecB.y = 0.0F;
                scratchVecB.nor();
                float maxDotProduct = scratchVecB.dot(scratchVecA);
                if (maxDotProduct > 1.0F) {
                    maxDotProduct = 1.0F;
                }

                if (maxDotProduct < -1.0F) {
                    maxDotProduct = -1.0F;
                }

                float objAngleRadians = (float) Math.acos(maxDotProduct);
                float enemyScreenX = compassBounds.width * 0.5F * objAngleRadians / 3.1415927F;
                scratchVecB.crs(scratchVecA);
                float enemyIconX;
                if (scratchVecB.y > 0.0F) {
                    enemyIconX = 960.0F - enemyScreenX;
                } else {
                    enemyIconX = enemyScreenX + 960.0F;
                }

                float enemyRadar = compassBounds.y + compassBounds.height;
                Game2.batch.setColor(0.21568628F, 1.0F, 0.21568628F, barValueA);
                Game2.batch.draw(this.enemyMarkerRegion, enemyIconX - markerSize / 2.0F, enemyRadar, markerSize, markerSize * UiRenderer.getScaleY());
            }
        }
        // Centre notch: 944 + 16 = 960, so the 32 px marker sits on the screen centre.
        Game2.batch.setColor(0.8901961F, 0.8901961F, 0.9843137F, barValueA);
        Game2.batch.draw(this.centerMarkerRegion, 944.0F, compassBounds.y + compassBounds.height - UiRenderer.getScaleY() * 18.0F, 32.0F, UiRenderer.getScaleY() * 32.0F);

        // The corner image is drawn as a square of its region width.
        float indicatorRadius = (float) this.aimSectorRegion.getRegionWidth();
        float hudCenterX;
        float hudCenterY;
        float sectorRadiusX;
        float sectorRadiusY;
        // While frozen, the frame keeps a fixed centre and size instead of following the projected
        // aim point and the animated spans.
        if (this.state == 7) {
            hudCenterX = 960.0F;
            hudCenterY = 591.21326F;
            sectorRadiusX = 194.38802F;
            sectorRadiusY = 108.852005F;
        } else {
            hudCenterX = scratchVecC.x;
            hudCenterY = scratchVecC.y;
            // The corners sit 20% outside the current spans.
            sectorRadiusX = this.horizontalSpan * 1.2F;
            sectorRadiusY = this.verticalSpan * 1.2F;
        }

        Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueB);

        // Top-left unflipped, bottom-left flipped in y, top-right flipped in x, bottom-right
        // flipped in both. Each is offset by the region size so that its outer edge lies on
        // ±sectorRadius.
        drawRegion(this.aimSectorRegion, hudCenterX - sectorRadiusX, hudCenterY + sectorRadiusY - (float) this.aimSectorRegion.getRegionHeight(), indicatorRadius, indicatorRadius, false, false);
        drawRegion(this.aimSectorRegion, hudCenterX - sectorRadiusX, hudCenterY - sectorRadiusY, indicatorRadius, indicatorRadius, false, true);
        drawRegion(this.aimSectorRegion, sectorRadiusX + hudCenterX - (float) this.aimSectorRegion.getRegionWidth(), hudCenterY + sectorRadiusY - (float) this.aimSectorRegion.getRegionHeight(), indicatorRadius, indicatorRadius, true, false);
        drawRegion(this.aimSectorRegion, sectorRadiusX + hudCenterX - (float) this.aimSectorRegion.getRegionWidth(), hudCenterY - sectorRadiusY, indicatorRadius, indicatorRadius, true, true);

        // scratchVecC is overwritten here with a point from the first barrel. The frame centre was
        // already copied out, so the crosshair can sit apart from the frame.
        playerVehicle.setPartScaledPosition(scratchVecC, playerVehicle.weapon.firstBarrel, this.smoothedDistance);
        Game2.worldCamera.project(scratchVecC, 0.0F, 0.0F, 1920.0F, 1200.0F);

        float crosshairX = scratchVecC.x;
        float crosshairY = scratchVecC.y;
        float crosshairSize;

        // With pageIndex 2 the crosshair alternates on a 4 s cycle: static during the second half,
        // spinning during the first. The spin adds a fixed 4.666667° per frame, about 280°/s at 60
        // fps.
        if (BattleDirector.pageIndex == 2) {
            if (BattleDirector.animTime % 4.0F > 2.0F) {
                Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueB);
                crosshairSize = (float) this.aimCenterRegion.getRegionWidth();
                UiRenderer.drawRegion(this.aimCenterRegion, crosshairX - crosshairSize * 0.5F, crosshairY - crosshairSize * 0.5F, crosshairSize, crosshairSize);

            } else {
                Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueA);
                crosshairSize = (float) this.aimTargetingRegion.getRegionWidth();
                this.spinAngle += 4.666667F;
                drawRegionRotated(this.aimTargetingRegion, crosshairX - crosshairSize * 0.5F, crosshairY - crosshairSize * 0.5F, crosshairSize, crosshairSize, this.spinAngle);
            }
        } else if (playerVehicle.weapon.aimState == 3) {
            // aimState 3 shows the static centre mark and resets the spin, so the next spin starts
            // from 0°.
            Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueB);
            crosshairSize = (float) this.aimCenterRegion.getRegionWidth();
            UiRenderer.drawRegion(this.aimCenterRegion, crosshairX - crosshairSize * 0.5F, crosshairY - crosshairSize * 0.5F, crosshairSize, crosshairSize);

            this.spinAngle = 0.0F;
        } else {
            // Otherwise the crosshair spins at 560°/s, the opposite way while turningLeft.
            // aimState 1 holds it at 0°.
            float spinSpeed = 560.0F;
            if (playerVehicle.weapon.turningLeft) {
                spinSpeed = -560.0F;
            }

            Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueA);
            crosshairSize = (float) this.aimTargetingRegion.getRegionWidth();
            if (playerVehicle.weapon.aimState == 1) {
                this.spinAngle = 0.0F;
            } else {
                this.spinAngle += spinSpeed * deltaTime;
            }

            drawRegionRotated(this.aimTargetingRegion, crosshairX - crosshairSize * 0.5F, crosshairY - crosshairSize * 0.5F, crosshairSize, crosshairSize, this.spinAngle);
        }

        // The triangle sits over the selected target's projected point. While the lock builds it grows
        // by 25× the lock time left and spins at -250°/s.
        if (playerVehicle.weapon.lockPhase == 3) {
            // A finished lock shows a still triangle over the target at 95% of the crosshair size.
            Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueC);
            float triangleSize = 0.95F * crosshairSize;
            UiRenderer.drawRegion(this.triangleRegion, enemyProjectedX - triangleSize * 0.5F, enemyProjectedY - triangleSize * 0.5F, triangleSize, triangleSize);
            this.rotationAngle = 0.0F;
        } else if (playerVehicle.weapon.lockPhase == 2) {
            Game2.batch.setColor(this.colorR, this.colorG, this.colorB, barValueE);
            // At lockTimer 0.04, for example, the triangle is drawn at 1.95× the crosshair box; it
            // closes to 0.95× as the timer reaches 0.
            float triangleScale = playerVehicle.weapon.lockTimer * 25.0F + 0.95F;
            this.rotationAngle -= 250.0F * deltaTime;
            drawRegionScaled(this.triangleRegion, enemyProjectedX - crosshairSize * 0.5F, enemyProjectedY - crosshairSize * 0.5F, crosshairSize, crosshairSize, triangleScale, triangleScale, this.rotationAngle);
        } else {
            this.rotationAngle = 0.0F;
        }

        // One dot per tenth of the cycle left, truncated. cycleProgress 0.35, for example, gives 6
        // dots: more than 6 are white, 4 to 6 yellow, 3 or fewer red.
        int visibleDots = (int) ((1.0F - playerVehicle.weapon.cycleProgress) * 10.0F);
        if (visibleDots > 6) {
            Game2.batch.setColor(0.8901961F, 0.8901961F, 0.9843137F, barValueB);
        } else if (visibleDots > 3) {
            Game2.batch.setColor(0.8117647F, 0.8117647F, 0.2F, barValueB);
        } else {
            Game2.batch.setColor(0.8901961F, 0.105882354F, 0.105882354F, barValueB);
        }

        // Dots are 20 px apart from hudCenterX − 100, so ten of them span −100 to +80 px from the
        // centre.
        float dotSize = this.dotRegion.getRegionWidth() * 2;
        float dotPivotX = hudCenterX - 100.0F;

        for (int dotIndex = 0; dotIndex < visibleDots; ++dotIndex) {
            Game2.batch.draw(this.dotRegion, dotPivotX + dotIndex * 20, hudCenterY - sectorRadiusY + UiRenderer.getScaleY() * 10.0F, dotSize, dotSize * UiRenderer.getScaleY());
        }

        Game2.batch.setColor(0.5019608F, 0.5019608F, 0.5019608F, barValueD);

        // The same counter continues from the last lit dot and fills the rest of the ten in grey.
        for (; visibleDots < 10; ++visibleDots) {
            Game2.batch.draw(this.dotRegion, dotPivotX + visibleDots * 20, hudCenterY - sectorRadiusY + UiRenderer.getScaleY() * 10.0F, dotSize, dotSize * UiRenderer.getScaleY());
        }

        Game2.batch.setColor(0.0F, 0.7058824F, 0.16470589F, barValueA);
        // Heart at the frame's top-left, shield at its top-right.
        Game2.batch.draw(this.heartRegion, hudCenterX - sectorRadiusX, hudCenterY + sectorRadiusY - UiRenderer.getScaleY() * 15.0F, 20.0F, UiRenderer.getScaleY() * 20.0F);
        Game2.batch.setColor(0.5019608F, 0.6117647F, 1.0F, barValueA);
        Game2.batch.draw(this.shieldRegion, sectorRadiusX + hudCenterX - UiRenderer.getScaleY() * 20.0F, hudCenterY + sectorRadiusY - 15.0F, 20.0F, UiRenderer.getScaleY() * 23.0F);
        if (playerVehicle.hitWeights != null) {
            // The HUD also decays the player's hit weights, subtracting deltaTime on every frame.
            // A weight of 0.5, for example, is drawn at half of barValueA and vanishes half a
            // second later.
            for (int hitIndex = 0; hitIndex < playerVehicle.hitWeights.length; ++hitIndex) {
                playerVehicle.hitWeights[hitIndex] -= deltaTime;
                if (playerVehicle.hitWeights[hitIndex] > 0.0F) {
                    scratchVecA.set(playerVehicle.hitPositions[hitIndex].x, 0.0F, playerVehicle.hitPositions[hitIndex].z);
                    scratchVecA.nor();
                    scratchVecB.set(playerVehicle.getDirection());
                    scratchVecB.y = 0.0F;
                    scratchVecB.nor();
                    float dot = scratchVecB.dot(scratchVecA);
                    if (dot > 1.0F) {
                        dot = 1.0F;
                    }

                    if (dot < -1.0F) {
                        dot = -1.0F;
                    }

                    // acos gives 0–180°, and the cross product's sign makes the angle signed, so
                    // hits from either side point the right way.
                    float attackerAngle = (float) Math.acos(dot) * 57.295776F;
                    scratchVecA.crs(scratchVecB);
                    if (scratchVecA.y > 0.0F) {
                        attackerAngle = -attackerAngle;
                    }

                    // The indicator is placed 210 px from the frame centre along the hit
                    // direction. Screen x uses −x and screen y uses +z, and the sprite is turned
                    // by the same angle.
                    scratchVecB.set(0.0F, 0.0F, 1.0F);
                    scratchVecB.rotate(attackerAngle, 0.0F, 1.0F, 0.0F);
                    Game2.batch.setColor(1.0F, 0.0F, 0.0F, playerVehicle.hitWeights[hitIndex] * barValueA);
                    int iconWidth = this.damageIndicatorRegion.getRegionWidth() * 2;
                    int iconHeight = this.damageIndicatorRegion.getRegionHeight() * 2;
                    scratchVecB.scl(210.0F);
                    drawRegionScaled(this.damageIndicatorRegion, hudCenterX - scratchVecB.x - iconWidth / 2, hudCenterY + scratchVecB.z - iconHeight / 2, iconWidth, iconHeight, 1.5F, 1.5F, attackerAngle);
                }
            }
        }

        // Contact uses the same direction maths in blue, with the remaining contactTime as alpha.
        // The pending flag is cleared once the time runs out.
        if (playerVehicle.contactPending) {
            playerVehicle.contactTime -= deltaTime;
            if (playerVehicle.contactTime > 0.0F) {
                scratchVecA.set(playerVehicle.contactPoint.x, 0.0F, playerVehicle.contactPoint.z);
                scratchVecA.nor();
                scratchVecB.set(playerVehicle.getDirection());
                scratchVecB.y = 0.0F;
                scratchVecB.nor();
                float dot = scratchVecB.dot(scratchVecA);
                if (dot > 1.0F) {
                    dot = 1.0F;
                }

                float angleDegrees = (float) Math.acos(dot < -1.0F ? -1.0F : dot) * 57.295776F;
                scratchVecA.crs(scratchVecB);
                if (scratchVecA.y > 0.0F) {
                    angleDegrees = -angleDegrees;
                }

                scratchVecB.set(0.0F, 0.0F, 1.0F);
                scratchVecB.rotate(angleDegrees, 0.0F, 1.0F, 0.0F);
                Game2.batch.setColor(0.09803922F, 0.19607843F, 1.0F, playerVehicle.contactTime * barValueA);
                int iconWidth = this.damageIndicatorRegion.getRegionWidth() * 2;
                int iconHeight = this.damageIndicatorRegion.getRegionHeight() * 2;
                scratchVecB.scl(210.0F);
                drawRegionScaled(this.damageIndicatorRegion, hudCenterX - scratchVecB.x - iconWidth / 2, hudCenterY + scratchVecB.z - iconHeight / 2, iconWidth, iconHeight, 1.5F, 1.5F, angleDegrees);
            } else {
                playerVehicle.contactPending = false;
            }
        }

        // A 2 s cycle: pulsePhase is 1 for the first second and 0 for the second, and the timer
        // wraps at 2.
        this.pulseTimer += deltaTime;
        int pulsePhase;
        if (this.pulseTimer < 1.0F) {
            pulsePhase = 1;
        } else {
            if (!(this.pulseTimer < 2.0F)) {
                this.pulseTimer = 0.0F;
            }
            pulsePhase = 0;
        }

        float playerHpRatio = playerVehicle.getHealthRatio();
        float playerShieldRatio = playerVehicle.getShieldRatio();
        if (playerHpRatio <= 0.0F) {
            // Allocated on the first death and reused on later ones.
            if (this.debrisBounds == null) {
                this.debrisBounds = new Rectangle[30];
                this.debrisRotations = new float[30];
                this.debrisScales = new float[30];

                for (int debrisIndex = 0; debrisIndex < this.debrisBounds.length; ++debrisIndex) {
                    this.debrisBounds[debrisIndex] = new Rectangle();
                }
            }

            // deathTimer is at or below 0 only on the first dead frame after state 3 set it, so
            // the sprites are rescattered once per death, before any red is drawn.
            if (this.deathTimer <= 0.0F) {
                // scatter the splatter sprites over the left, middle and right of the screen
                for (int debrisIndex = 0; debrisIndex < this.debrisBounds.length; ++debrisIndex) {
                    if (debrisIndex < 10) {
                        // Ten sprites each go to the left (x 0–640), the middle (640–1248, y
                        // limited to 0–600) and the right (1248–1920). Widths are 480–960 and
                        // heights 600–1200.
                        this.debrisBounds[debrisIndex].x = UiRenderer.randomFloat(0.0F, 640.0F, false);
                        this.debrisBounds[debrisIndex].y = UiRenderer.randomFloat(0.0F, 1200.0F, false);
                        this.debrisBounds[debrisIndex].width = UiRenderer.randomInt(480, 960, false);
                        this.debrisBounds[debrisIndex].height = UiRenderer.randomInt(600, 1200, false);
                    } else if (debrisIndex < 20) {
                        this.debrisBounds[debrisIndex].x = UiRenderer.randomFloat(640.0F, 1248.0F, false);
                        this.debrisBounds[debrisIndex].y = UiRenderer.randomFloat(0.0F, 600.0F, false);
                        this.debrisBounds[debrisIndex].width = UiRenderer.randomInt(480, 960, false);
                        this.debrisBounds[debrisIndex].height = UiRenderer.randomInt(600, 1200, false);
                    } else {
                        this.debrisBounds[debrisIndex].x = UiRenderer.randomFloat(1248.0F, 1920.0F, false);
                        this.debrisBounds[debrisIndex].y = UiRenderer.randomFloat(0.0F, 1200.0F, false);
                        this.debrisBounds[debrisIndex].width = UiRenderer.randomInt(480, 960, false);
                        this.debrisBounds[debrisIndex].height = UiRenderer.randomInt(600, 1200, false);
                    }

                    this.debrisRotations[debrisIndex] = UiRenderer.random.nextFloat() * 360.0F;
                    this.debrisScales[debrisIndex] = UiRenderer.random.nextFloat() * 0.75F + 0.25F;
                }
            } else {
                // Red builds over 4 s. At deathTimer 2, for example, redAlpha is 0.5 and the
                // full-screen wash is 0.425.
                float redAlpha = this.deathTimer * 0.25F;
                if (redAlpha > 1.0F) {
                    redAlpha = 1.0F;
                }

                Game2.batch.setColor(1.0F, 0.0F, 0.0F, redAlpha * 0.85F);
                Game2.batch.draw(this.greyRegion, 0.0F, 0.0F, 1920.0F, 1200.0F);

                for (int debrisIndex = 0; debrisIndex < this.debrisBounds.length; ++debrisIndex) {
                    Game2.batch.setColor(1.0F, 0.0F, 0.0F, this.debrisScales[debrisIndex] * redAlpha);
                    drawRegionRotated(this.deadSpotRegion, this.debrisBounds[debrisIndex].x, this.debrisBounds[debrisIndex].y, this.debrisBounds[debrisIndex].width, this.debrisBounds[debrisIndex].height, this.debrisRotations[debrisIndex]);
                }

                Assets.archFont.getData().setScale(0.9F, UiRenderer.getScaleY() * 1.05F);
                Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                Assets.archFont.draw(Game2.batch, Strings.getText(17), 960.0F, 810.0F, 0.0F, 1, false);
            }

            this.deathTimer += deltaTime;
        }

        // Below half health the warning stays on. Between 0.5 and 0.8 it blinks with pulsePhase,
        // so 0.6, for example, shows one second out of two.
        if (playerHpRatio < 0.5F || playerHpRatio < 0.8F && pulsePhase == 1) {
            Assets.archFont.getData().setScale(0.7F, UiRenderer.getScaleY() * 0.85F);
            Assets.archFont.setColor(1.0F, 0.0F, 0.0F, barValueA);
            // The height of "8" serves as the line step. The health warning sits 3 lines above the
            // base, the shield warning 1.5 lines, and the attached-count text on the base at
            // sectorRadiusY + 50.
            UiRenderer.glyphLayout.setText(Assets.archFont, "8");
            Assets.archFont.draw(Game2.batch, Strings.getText(9), hudCenterX, hudCenterY + (sectorRadiusY + 50.0F) + UiRenderer.glyphLayout.height * 3.0F, 0.0F, 1, false);
        }

        // Shield warnings follow the same rule at 0.25 and 0.5.
        if (playerShieldRatio < 0.25F || playerShieldRatio < 0.5F && pulsePhase == 1) {
            Assets.archFont.getData().setScale(0.7F, UiRenderer.getScaleY() * 0.85F);
            Assets.archFont.setColor(0.85F, 0.0F, 0.0F, barValueB);
            UiRenderer.glyphLayout.setText(Assets.archFont, "8");
            Assets.archFont.draw(Game2.batch, Strings.getText(8), hudCenterX, hudCenterY + (sectorRadiusY + 50.0F) + UiRenderer.glyphLayout.height * 1.5F, 0.0F, 1, false);
        }

        if (playerVehicle.attachedCount > 0) {
            Assets.archFont.getData().setScale(0.7F, UiRenderer.getScaleY() * 0.85F);
            Assets.archFont.setColor(0.8F, 0.8F, 0.1F, barValueB);
            Assets.archFont.draw(Game2.batch, Strings.getText(7), hudCenterX, hudCenterY + (sectorRadiusY + 50.0F), 0.0F, 1, false);
        }

        // Text 29 shows in red while shot1State is 1, and text 30 in yellow while it is 2, just
        // above the frame centre.
        if (playerVehicle.weapon.shot1State == 1) {
            Assets.archFont.getData().setScale(0.7F, UiRenderer.getScaleY() * 0.85F);
            Assets.archFont.setColor(0.95F, 0.25F, 0.25F, barValueC);
            Assets.archFont.draw(Game2.batch, Strings.getText(29), hudCenterX, hudCenterY + sectorRadiusY * 0.32F, 0.0F, 1, false);
        } else if (playerVehicle.weapon.shot1State == 2) {
            Assets.archFont.getData().setScale(0.7F, UiRenderer.getScaleY() * 0.85F);
            Assets.archFont.setColor(0.85F, 0.85F, 0.0F, barValueC);
            Assets.archFont.draw(Game2.batch, Strings.getText(30), hudCenterX, hudCenterY + sectorRadiusY * 0.32F, 0.0F, 1, false);
        }

        float anchorDistanceSq;
        // anchorMode 1 measures the full 3D squared distance to the anchor; other modes use only
        // the x offset. The result is compared directly with spread.
        if (BattleDirector.anchorMode == 1) {
            anchorDistanceSq = scratchVecA.set(playerVehicle.getPosition()).sub(BattleDirector.anchor).len2();
        } else {
            scratchVecA.x = playerVehicle.getPosition().x;
            scratchVecA.y = 0.0F;
            scratchVecA.z = 0.0F;
            scratchVecA.x -= BattleDirector.anchor.x;
            anchorDistanceSq = scratchVecA.len2();
        }

        // out-of-bounds warning with countdown
        if (anchorDistanceSq > BattleDirector.spread && playerVehicle.health > 0.0F) {
            this.blinkTimer += deltaTime;
            this.elapsedTime += deltaTime;
            float blinkAlpha;
            // Alpha rises from 0.25 to 1 in the first second and falls back in the second. At 0.5
            // s, for example, it is 0.625. Each wrap advances blinkCount through 0 to 3.
            if (this.blinkTimer < 1.0F) {
                blinkAlpha = this.blinkTimer * 0.75F + 0.25F;
            } else if (this.blinkTimer < 2.0F) {
                blinkAlpha = 1.0F - (this.blinkTimer - 1.0F) * 0.75F;
            } else {
                this.blinkTimer = 0.0F;
                ++this.blinkCount;
                if (this.blinkCount > 3) {
                    this.blinkCount = 0;
                }

                blinkAlpha = 0.25F;
            }

            float alertAlpha = blinkAlpha * barValueB;
            Game2.batch.setColor(1.0F, 0.0F, 0.0F, alertAlpha);
            Game2.batch.draw(this.greyRegion, 0.0F, 0.0F, 1920.0F, 1200.0F);
            // scratchVecA still holds the player's offset from the anchor. A positive dot with the
            // heading means moving away and shows orange; otherwise the green channel grows as the
            // player turns back.
            float facing = scratchVecA.nor().dot(playerVehicle.getDirection());
            if (facing > 0.0F) {
                Game2.batch.setColor(1.0F, 0.36862746F, 0.23137255F, alertAlpha);
            } else {
                Game2.batch.setColor(0.21568628F, -facing, 0.23137255F, alertAlpha);
            }

            float alertWidth = this.alertRegion.getRegionWidth() * 2.5F;
            float alertHeight = this.alertRegion.getRegionHeight() * 2.5F;
            Game2.batch.draw(this.alertRegion, 960.0F - alertWidth / 2.0F, 600.0F - alertHeight / 2.0F, alertWidth, alertHeight);
            Assets.archFont.getData().setScale(0.7F, UiRenderer.getScaleY() * 0.85F);
            Assets.archFont.setColor(0.8F, 0.8F, 0.1F, barValueB);
            // Text 18 shows for the first two blink cycles and text 19 for the next two,
            // repeating.
            if (this.blinkCount < 2) {
                UiRenderer.textBuilder.append(Strings.getText(18));
            } else {
                UiRenderer.textBuilder.append(Strings.getText(19));
            }

            Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), hudCenterX, hudCenterY + sectorRadiusY * 0.6F, 0.0F, 1, false);
            UiRenderer.textBuilder.setLength(0);
            // The countdown shows whole seconds left. At elapsedTime 12.4, for example, it shows
            // 17. From 30 s to just under 34 s text 22 shows, and after that resetAfterHit is
            // called on every frame the player stays out.
            int respawnTime = 30 - (int) this.elapsedTime;
            if (respawnTime > 0) {
                UiRenderer.textBuilder.append(Strings.getText(20));
                UiRenderer.textBuilder.append(respawnTime);
                UiRenderer.textBuilder.append(Strings.getText(21));
            } else if (respawnTime > -4) {
                UiRenderer.textBuilder.append(Strings.getText(22));
            } else {
                playerVehicle.resetAfterHit();
            }

            Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), hudCenterX, hudCenterY - sectorRadiusY * 0.21F, 0.0F, 1, false);
            UiRenderer.textBuilder.setLength(0);
        } else {
            // Only elapsedTime resets on return. The blink timer and count carry over into the
            // next excursion.
            this.elapsedTime = 0.0F;
        }

        // The else-if chain moves up at most one stage per frame. A drop from 0.9 to 0.05, for
        // example, logs on four consecutive frames.
        if (playerHpRatio < 0.8F && this.alertStage == 0) {
            Game2.logIfEnabled(Strings.getText(13), true);
            ++this.alertStage;
        } else if (playerHpRatio < 0.5F && this.alertStage == 1) {
            Game2.logIfEnabled(Strings.getText(13), true);
            ++this.alertStage;
        } else if (playerHpRatio < 0.25F && this.alertStage == 2) {
            Game2.logIfEnabled(Strings.getText(13), true);
            ++this.alertStage;
        } else if (playerHpRatio < 0.1F && this.alertStage == 3) {
            Game2.logIfEnabled(Strings.getText(13), true);
            ++this.alertStage;
        }

        if (playerShieldRatio > 0.5F) {
            this.lowHealthSoundPlayed = false;
        }

        if (playerShieldRatio < 0.25F && !this.lowHealthSoundPlayed) {
            Game2.logIfEnabled(Strings.getText(12), true);
            this.lowHealthSoundPlayed = true;
        }

        // Each positive victim timer counts down and logs text 14 once it expires. Setting it to
        // −1 keeps it from logging again.
        if (playerVehicle.victimTimers != null) {
            for (int warningIndex = 0; warningIndex < playerVehicle.victimTimers.length; ++warningIndex) {
                if (playerVehicle.victimTimers[warningIndex] > 0.0F) {
                    playerVehicle.victimTimers[warningIndex] -= deltaTime;
                    if (playerVehicle.victimTimers[warningIndex] <= 0.0F) {
                        Game2.logIfEnabled(Strings.getText(14), false);
                        playerVehicle.victimTimers[warningIndex] = -1.0F;
                    }
                }
            }
        }

        Assets.archFont.getData().setScale(0.465F, UiRenderer.getScaleY() * 0.56F);
        // Counter colours: the tint while ammo is above 20%, yellow at or below 20%, red while
        // shot1State is 1, and otherwise the tint at the faint barValueF. A ratio of 0.15 with
        // state 0, for example, is yellow.
        if (playerVehicle.weapon.shot1State == 0 && playerVehicle.weapon.getAmmoRatio() > 0.2F) {
            Assets.archFont.setColor(this.colorR, this.colorG, this.colorB, barValueB);
        } else if (playerVehicle.weapon.shot1State == 0 && playerVehicle.weapon.getAmmoRatio() <= 0.2F) {
            Assets.archFont.setColor(1.0F, 1.0F, 0.0F, barValueB);
        } else if (playerVehicle.weapon.shot1State == 1) {
            Assets.archFont.setColor(1.0F, 0.1F, 0.1F, barValueC);
        } else {
            Assets.archFont.setColor(this.colorR, this.colorG, this.colorB, barValueF);
        }

        // shotsLeft is left-aligned inside the frame's bottom-left corner. magazine is
        // right-aligned (libGDX Align.right, 16) in the bottom-right.
        UiRenderer.textBuilder.append(playerVehicle.weapon.shotsLeft);
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), hudCenterX - sectorRadiusX + 30.0F, hudCenterY - sectorRadiusY + 30.0F);
        UiRenderer.textBuilder.setLength(0);
        if (playerVehicle.weapon.shot2State == 0 && playerVehicle.weapon.getMagazineRatio() > 0.2F) {
            Assets.archFont.setColor(this.colorR, this.colorG, this.colorB, barValueB);
        } else if (playerVehicle.weapon.shot2State == 0 && playerVehicle.weapon.getMagazineRatio() <= 0.2F) {
            Assets.archFont.setColor(1.0F, 1.0F, 0.0F, barValueB);
        } else if (playerVehicle.weapon.shot2State == 1) {
            Assets.archFont.setColor(1.0F, 0.1F, 0.1F, barValueC);
        } else {
            Assets.archFont.setColor(this.colorR, this.colorG, this.colorB, barValueF);
        }

        UiRenderer.textBuilder.append(playerVehicle.weapon.magazine);
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), sectorRadiusX + hudCenterX - 30.0F, hudCenterY - sectorRadiusY + 30.0F, 0.0F, 16, false);
        UiRenderer.textBuilder.setLength(0);
        // The value is truncated, so 0.999 shows as 99%. It turns yellow at 50% or below.
        if (playerHpRatio > 0.5F) {
            Assets.archFont.setColor(this.colorR, this.colorG, this.colorB, barValueA);
        } else {
            Assets.archFont.setColor(1.0F, 1.0F, 0.0F, barValueA);
        }

        UiRenderer.textBuilder.append((int) (playerHpRatio * 100.0F));
        UiRenderer.textBuilder.append("%");
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), hudCenterX - sectorRadiusX, hudCenterY + sectorRadiusY + 30.0F);
        UiRenderer.textBuilder.setLength(0);
        // Shield text uses the tint above 50%, yellow while more than 15 points remain, and red
        // below that.
        if (playerShieldRatio > 0.5F) {
            Assets.archFont.setColor(this.colorR, this.colorG, this.colorB, barValueA);
        } else if (playerVehicle.shield > 15.0F) {
            Assets.archFont.setColor(1.0F, 1.0F, 0.0F, barValueA);
        } else {
            Assets.archFont.setColor(1.0F, 0.15F, 0.15F, barValueA);
        }

        UiRenderer.textBuilder.append((int) (playerShieldRatio * 100.0F));
        UiRenderer.textBuilder.append("%");
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), sectorRadiusX + hudCenterX, hudCenterY + sectorRadiusY + 30.0F, 0.0F, 16, false);
        UiRenderer.textBuilder.setLength(0);
        // The scene line's alpha is its own fade times barValueA, and its colour comes from the
        // message id. Showing only getVisibleCharCount characters types it out; substring requires
        // that count to stay within the text length.
        if (BattleDirector.activeScene.hasCurrent()) {
            Assets.archFont.getData().setScale(0.75F, UiRenderer.getScaleY() * 0.9F);
            float shakeColor = barValueA * BattleDirector.activeScene.getFadeLevel();
            switch (BattleDirector.activeScene.getCurrentMsgId()) {
                case 0:
                case 1:
                    Assets.archFont.setColor(0.8F, 0.8F, 0.4F, shakeColor);
                    break;
                case 2:
                case 3:
                    Assets.archFont.setColor(1.0F, 1.0F, 0.1F, shakeColor);
                    break;
                case 5:
                case 6:
                    Assets.archFont.setColor(1.0F, 0.3F, 0.3F, shakeColor);
                    break;
                case 7:
                case 8:
                    Assets.archFont.setColor(0.78F, 0.7F, 0.7F, shakeColor);
                    break;
                default:
                    Assets.archFont.setColor(0.9F, 0.9F, 0.9F, shakeColor);
            }

            UiRenderer.textBuilder.append(BattleDirector.activeScene.getCurrentText());
            Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString().substring(0, BattleDirector.activeScene.getVisibleCharCount()), hudCenterX, hudCenterY - 1.21F * sectorRadiusY, 0.0F, 1, false);
            UiRenderer.textBuilder.setLength(0);
        }

        // While no index change is pending, each cell in range shows its checkpoint text and, with
        // flag 256, its timer under the compass.
        if (this.checkpointIndex == BattleDirector.defaultIndex) {
            for (int cellIndex = firstCell; cellIndex < endCell && cellIndex < BattleDirector.gridCells.length; ++cellIndex) {
                Assets.archFont.getData().setScale(0.75F, UiRenderer.getScaleY() * 0.9F);
                Assets.archFont.setColor(this.colorR, this.colorG, this.colorB, barValueF);
                if ((BattleDirector.gridCells[cellIndex].flags & 4) != 0) {
                    UiRenderer.textBuilder.append("MOVE TO CHECK POINT");
                    Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), hudCenterX, hudCenterY - 120.0F, 0.0F, 1, false);
                    UiRenderer.textBuilder.setLength(0);
                }

                if ((BattleDirector.gridCells[cellIndex].flags & 256) != 0) {
                    Assets.archFont.getData().setScale(0.75F, UiRenderer.getScaleY() * 0.9F);
                    Assets.archFont.setColor(0.8F, 0.8F, 0.8F, barValueB);
                    int secondsLeft = (int) BattleDirector.gridCells[cellIndex].delay;
                    // At 15 s or less the timer turns red on even seconds, so it blinks once per
                    // second.
                    if (secondsLeft <= 15 && secondsLeft % 2 == 0) {
                        Assets.archFont.setColor(1.0F, 0.2F, 0.2F, barValueB);
                    }

                    double timeLeft = BattleDirector.gridCells[cellIndex].delay;
                    if (timeLeft < 0.0) {
                        timeLeft = 0.0;
                        Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.95F);
                    }

                    // Whole seconds from the split become mm:ss, so 75 shows as 01:15.
                    double[] splitTime = GeometryUtil.splitIntFraction(timeLeft);
                    int splitMinutes = (int) splitTime[0] / 60;
                    int splitSeconds = (int) splitTime[0] - splitMinutes * 60;
                    UiRenderer.format("%02d:%02d", new Object[]{Integer.valueOf(splitMinutes), Integer.valueOf(splitSeconds)});
                    Assets.archFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), 960.0F, compassBounds.y + compassBounds.height - 48.0F, 0.0F, 1, false);
                    UiRenderer.formatBuffer.setLength(0);
                }
            }
        } else {
            // After defaultIndex changes, the old cell's timer stays in green until
            // checkpointTimer runs out. Then the new index is adopted and the hold for the next
            // change is set to 5 s.
            this.checkpointTimer -= deltaTime;
            if (this.checkpointTimer > 0.0F) {
                if ((BattleDirector.gridCells[this.checkpointIndex].flags & 256) != 0) {
                    Assets.archFont.getData().setScale(0.75F, UiRenderer.getScaleY() * 0.9F);
                    Assets.archFont.setColor(0.25F, 0.8F, 0.0F, barValueB);
                    double[] elapsed = GeometryUtil.splitIntFraction(BattleDirector.gridCells[this.checkpointIndex].delay);
                    int elapsedMinutes = (int) elapsed[0] / 60;
                    int elapsedSeconds = (int) elapsed[0] - elapsedMinutes * 60;
                    UiRenderer.format("%02d:%02d", new Object[]{Integer.valueOf(elapsedMinutes), Integer.valueOf(elapsedSeconds)});
                    Assets.archFont.draw(Game2.batch, UiRenderer.formatBuffer.toString(), 960.0F, compassBounds.y + compassBounds.height - 48.0F, 0.0F, 1, false);
                    UiRenderer.formatBuffer.setLength(0);
                }
            } else {
                this.checkpointIndex = BattleDirector.defaultIndex;
                this.checkpointTimer = 5.0F;
            }
        }

        // The help hit box follows the aim frame each frame: 64×64, centred on the middle of its
        // bottom edge.
        this.helpHitBox.x = hudCenterX - 32.0F;
        this.helpHitBox.y = hudCenterY - sectorRadiusY - 32.0F;
        this.helpHitBox.width = 64.0F;
        this.helpHitBox.height = 64.0F;

        if (playerVehicle.weapon.barrelCount > 1) {
            // The barrel dots are centred, 16 px each. Four barrels, for example, start 32 px left
            // of centre.
            float slotX = hudCenterX - playerVehicle.weapon.barrelCount * 16 * 0.5F;
            // fireMode 0 lights only the barrel that fires next and dims the others to barValueD.
            if (playerVehicle.weapon.fireMode == 0) {
                for (int slot = 0; slot < playerVehicle.weapon.barrelCount; ++slot) {
                    if (playerVehicle.weapon.nextBarrel == slot) {
                        Game2.batch.setColor(0.85490197F, 0.85490197F, 0.85490197F, barValueB);
                    } else {
                        Game2.batch.setColor(0.85490197F, 0.85490197F, 0.85490197F, barValueD);
                    }

                    Game2.batch.draw(this.dotInvertRegion, slotX, hudCenterY - sectorRadiusY - UiRenderer.getScaleY() * 16.0F, 16.0F, UiRenderer.getScaleY() * 16.0F);
                    slotX += 16.0F;
                }
            } else {
                // In the other layout, every dot shares one alpha based on whether the weapon is
                // ready.
                if (playerVehicle.weapon.canFireShot1()) {
                    Game2.batch.setColor(0.85490197F, 0.85490197F, 0.85490197F, barValueB);
                } else {
                    Game2.batch.setColor(0.85490197F, 0.85490197F, 0.85490197F, barValueD);
                }

                for (int slot = 0; slot < playerVehicle.weapon.barrelCount; ++slot) {
                    Game2.batch.draw(this.dotInvertRegion, slotX, hudCenterY - sectorRadiusY - UiRenderer.getScaleY() * 16.0F, 16.0F, UiRenderer.getScaleY() * 16.0F);
                    slotX += 16.0F;
                }
            }
        }

        // Control types 1 to 4 and above 5 draw the pads; control type 1 draws them at half alpha,
        // the others at 0.35.
        if (GameSettings.controlType > 0 && GameSettings.controlType != 5) {
            float alphaA;
            if (this.phase > 0) {
                alphaA = 1.0F;
            } else {
                // While phase is 0 the pads fade in with stateTimer. At 0.6 s, for example, alphaA
                // is 0.5.
                alphaA = this.stateTimer - 0.1F;
            }

            if (GameSettings.controlType == 1) {
                Game2.batch.setColor(1.0F, 0.84313726F, 0.84313726F, alphaA * 0.5F);
            } else {
                Game2.batch.setColor(1.0F, 0.84313726F, 0.84313726F, alphaA * 0.35F);
            }

            Game2.batch.draw(Assets.padRegionLarge, this.centerX - this.halfWidth, this.centerY - this.halfHeight * UiRenderer.getScaleY(), this.halfWidth * 2, this.halfHeight * 2 * UiRenderer.getScaleY());
            Game2.batch.draw(Assets.padRegionSmall, this.auxX - this.auxHalfWidth, this.auxY - this.auxHalfHeight * UiRenderer.getScaleY(), this.auxHalfWidth * 2, this.auxHalfHeight * 2 * UiRenderer.getScaleY());
        }

    }

    /**
     * Freezing twice keeps the first saved state. Unfreezing restores it, and the levels resume
     * from wherever they were, since state 7 does not change them.
     */
    public final void setFrozen(boolean frozen) {
        if (frozen && this.state != 7) {
            this.previousState = this.state;
            this.state = 7;
        } else if (!frozen && this.state == 7) {
            this.state = this.previousState;
        }

    }

    /**
     * Nothing is released here; every region and the nine-patch come from Assets.hudAtlas.
     */
    @Override
    public final void dispose() {
    }
}
