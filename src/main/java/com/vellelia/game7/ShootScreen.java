package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * The battle screen. It builds the mission's level through BattleDirector, then each frame runs
 * the mode BattleDirector.mode names: 1 control-type choice, 2 help and pause pages, 3 briefing,
 * 4 play, 5 the closing seconds, 6 win and 7 loss. The world is drawn through a DecalRenderer and
 * the in-battle HUD by HudRenderer. Leaving a result page returns to the mission screen.
 */
public final class ShootScreen extends BaseScreen {
    private final DecalRenderer renderer;
    private final HudRenderer hud;
    private final Vehicle player;
    private boolean finished;
    private final Vector3 finger = new Vector3();
    // Swipe: where each finger went down (x, y per pointer). Tilt: the device's rest position.
    private final float[] anchor = new float[6];
    /**
     * Whether each pointer was down last frame; a swipe takes its anchor only on the frame a
     * finger first goes down.
     */
    private final boolean[] held = new boolean[3];
    private float restX;
    private float restY;

    public ShootScreen() {
        MenuTop.setMode(0);
        int tank = GameSettings.tankInUse.getValue();
        Assets.playBeepLoad(tank);
        renderer = new DecalRenderer();
        // Tank models are numbered from 1, so the current tank n is model n + 1.
        player = BattleDirector.buildLevel(tank + 1);
        // The units' meshes, textures and shaders are only queued; bounds need them loaded.
        Assets.assetManager.finishLoading();
        BattleDirector.solveConstraints();
        hud = new HudRenderer();
        // The shot and hit counters belong to one battle, so they start at zero before logStart.
        Game2.primaryShots = 0;
        Game2.primaryHits = 0;
        Game2.secondaryShots = 0;
        Game2.secondaryHits = 0;
        Game2.logStart();
    }

    @Override
    public final boolean update(float delta) {
        int mode = BattleDirector.mode;
        if (mode == 1) {
            BattleDirector.handleStartButtons(delta);
        } else if (mode == 2) {
            BattleDirector.handleHelpButtons(delta);
        } else if (mode == 3) {
            BattleDirector.handleStateInput(delta, false);
            // The briefing asks to hold the device comfortably and tap (text 122): that position
            // is the rest position of the tilt controls.
            restX = GameSettings.controlType == 2 ? Gdx.input.getPitch() : Gdx.input.getAccelerometerY();
            restY = GameSettings.controlType == 2 ? Gdx.input.getRoll() : Gdx.input.getAccelerometerX();
        } else if (mode == 4) {
            if (backRequested) {
                BattleDirector.showHelpPages(false);
            } else if (Game2.touchPending) {
                handleHudButtons();
            }
            steer(delta);
        } else if (mode > 5 && !finished) {
            if (BattleDirector.handleStateInput(delta, backRequested) == 1) {
                finish(mode);
            }
        }
        // Cleared every frame, so a back press this mode does not use is dropped rather than acted
        // on later.
        backRequested = false;
        // The player is stepped here, before the world; like the world it stands still below
        // mode 4, while its camera already follows it.
        player.update(BattleDirector.mode < 4 ? 0.0f : delta, renderer);
        BattleDirector.update(delta, renderer);
        return true;
    }

    /**
     * Pause opens the help pages and goes back to play after them; help also offers the control
     * choice after the last page. The fire buttons queue a shot of the gun or the missiles. The
     * sound button switches the sound effects.
     */
    private void handleHudButtons() {
        // Screen pixels to HUD coordinates, the space the slots are defined in. Only the first
        // slot that contains the point acts.
        Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0.0f));
        float x = Game2.touchPoint.x;
        float y = Game2.touchPoint.y;
        if (GeometryUtil.isPointInside(hud.pauseSlot, x, y)) {
            Assets.playMenuTick();
            BattleDirector.showHelpPages(false);
        } else if (GeometryUtil.isPointInside(hud.helpSlot, x, y)) {
            Assets.playMenuTick();
            BattleDirector.showHelpPages(true);
        } else if (GeometryUtil.isPointInside(hud.fire1Active, x, y)) {
            player.weapon.isShot1Queued();
        } else if (GeometryUtil.isPointInside(hud.fire2Active, x, y)) {
            player.weapon.isShot2Queued();
        } else if (GeometryUtil.isPointInside(hud.soundSlot, x, y)) {
            Assets.playMenuTick();
            GameSettings.toggleVibration();
            hud.refreshSoundIcon();
        }
    }

    /**
     * The control types: the touch pad (1), a finger held in its area, turns the tank by its
     * sideways offset from the pad's centre (right turns right) and drives it by the upward offset
     * (down reverses); a swipe (0) anywhere does the same from where the finger went down. Without
     * a finger the tank stops. The tilt types, the magnetic sensor (2, the compass's pitch and
     * roll in degrees) and the accelerometer (3), turn and drive by the device's tilt from its rest
     * position. The options' sensitivity scales them and their axes can be reversed.
     */
    private void steer(float delta) {
        float turn = 0.0f;
        float speed = 0.0f;
        int type = GameSettings.controlType;
        // Up to three fingers. The touch pad takes the last finger inside its area; a swipe adds
        // up every finger's offsets, which are clamped further down.
        for (int pointer = 0; pointer < 3; pointer++) {
            boolean touched = Gdx.input.isTouched(pointer);
            if (touched) {
                Game2.uiCamera.unproject(finger.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0.0f));
            }
            // finger holds a fresh position only for a touched pointer, and the checks below use
            // it only then.
            if (type == 1 && touched) {
                if (GeometryUtil.isPointInside(hud.centerRect, finger.x, finger.y)) {
                    // A finger halfWidth / 2 right of the centre gives turn -0.5; a finger outside
                    // the pad area leaves turn as it was.
                    turn = MathUtils.clamp((hud.centerX - finger.x) / hud.halfWidth, -1.0f, 1.0f);
                    speed = MathUtils.clamp((finger.y - hud.centerY) / hud.halfHeight, -1.0f, 1.0f);
                }
            } else if (type == 0 && touched) {
                if (!held[pointer]) {
                    anchor[pointer * 2] = finger.x;
                    anchor[pointer * 2 + 1] = finger.y;
                }
                turn += (anchor[pointer * 2] - finger.x) / hud.halfWidth;
                speed += (finger.y - anchor[pointer * 2 + 1]) / hud.halfHeight;
            }
            // Recorded after use, so the next frame can tell a new finger from one still held.
            held[pointer] = touched;
        }
        if (type == 2) {
            // A tilt of 20 degrees from rest, or 3.5 m/s² on the accelerometer, gives a full 1.0
            // before sensitivity; 10 degrees gives 0.5.
            turn = (Gdx.input.getPitch() - restX) / 20.0f;
            speed = (restY - Gdx.input.getRoll()) / 20.0f;
        } else if (type == 3) {
            turn = (restX - Gdx.input.getAccelerometerY()) / 3.5f;
            speed = (restY - Gdx.input.getAccelerometerX()) / 3.5f;
        }
        // Clamped after sensitivity, so turn and speed always end in -1 to 1 whatever the
        // sensitivity.
        turn = MathUtils.clamp(turn * GameSettings.sensitivity * (GameSettings.invertY ? -1.0f : 1.0f), -1.0f, 1.0f);
        speed = MathUtils.clamp(speed * GameSettings.sensitivity * (GameSettings.invertY ? -1.0f : 1.0f), -1.0f, 1.0f);
        // turn becomes an angle step for this frame, so the turning rate does not depend on the
        // frame rate.
        player.clampMovement(turn * player.rotateSpeed * delta, delta);
        // Zero speed goes forward at ratio 0; a negative speed drives in reverse at its magnitude.
        if (speed >= 0.0f) {
            player.setSpeedRatio(speed);
        } else {
            player.setSpeedRatioReverse(-speed);
        }
    }

    /**
     * A result page was left: the mission result is logged and saved, and the mission screen
     * takes over.
     */
    private void finish(int mode) {
        finished = true;
        if (mode == 6) {
            Game2.logSuccess();
        } else {
            Game2.logFail();
        }
        GameSettings.save();
        Game2.setScreen(new MissionScreen(), 0.0f);
    }

    @Override
    public final void render(float delta, boolean front) {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(BattleDirector.fogColor.x, BattleDirector.fogColor.y, BattleDirector.fogColor.z, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
        if (GameSettings.getGraphicsMode() != 0) {
            renderer.renderStencil();
            // The full-screen viewport is set again after the stencil pass, so the world draws
            // over the whole screen whatever that pass left.
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        // Opaque geometry first, with depth test and depth writes on and back faces culled.
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);
        Gdx.gl.glCullFace(GL20.GL_BACK);
        BattleDirector.renderTerrain();
        renderer.renderOpaque(Game2.worldCamera);
        renderer.renderSecondary(Game2.worldCamera);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glDisable(GL20.GL_CULL_FACE);
        // Blended decals still test against depth but stop writing it, so solid geometry hides
        // them without them hiding one another; both faces are drawn.
        Gdx.gl.glDepthMask(false);
        renderer.renderBlendedGroups(Game2.worldCamera);
        renderer.reset();
        renderer.flush();
        // The 2D overlay draws without depth test. Depth writes go back on because glClear leaves
        // the depth buffer untouched while the mask is off.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);

        applyViewport();
        Game2.batch.begin();
        Game2.batch.enableBlending();
        int mode = BattleDirector.mode;
        if (mode == 1) {
            if (Game2.isWindows()) {
                BattleDirector.drawChoices();
            } else {
                BattleDirector.renderSelection(delta);
            }
        } else if (mode == 2) {
            BattleDirector.drawPage();
        } else if (mode == 4 || mode == 5) {
            hud.update(delta);
        } else {
            BattleDirector.renderOverlay(delta);
        }
        // The batch colour goes back to white so a tint set by any page does not carry into the
        // next frame.
        Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Game2.batch.end();
    }

    /**
     * The application is paused in play: the pause pages open, so play waits for the player.
     */
    @Override
    public final void suspend() {
        if (BattleDirector.mode == 4) {
            BattleDirector.showHelpPages(false);
        }
    }

    @Override
    public final void dispose() {
        BattleDirector.resetMission();
        hud.dispose();
        renderer.dispose();
        Assets.releaseSounds();
    }
}
