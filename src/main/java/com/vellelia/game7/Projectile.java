/*
 * Simulates one pooled projectile from launch until it can be released. setup copies one of two
 * stat blocks from a Weapon, scales the damage, then picks a visual variant from the flag bits and
 * builds or reuses that variant's particles, decals, trail and mesh. Each update call ages the
 * effects, moves the projectile (ballistic, homing, or re-anchored to the owner's barrel), tests
 * the frame's movement against BattleDirector.objects and the terrain, applies damage, calls
 * spawnEffects for impact visuals and queues whatever is visible. The state field runs from flying
 * (1) through shield hit (2) or spent (3) to free (4), and update returns false once it sees 4.
 * The static scratch vectors are shared by every instance, so all of this runs on one thread at a
 * time.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Pool;

/**
 * A pooled projectile configured from a {@link Weapon}'s stats when fired.
 *
 * <p>Each frame ({@link #update(float, Renderer)}) it updates its particle effects,
 * steers toward its target when homing, moves (gravity and drag, or locked to the
 * owner's barrel when guided), tests for hits against ships and terrain, applies
 * damage and queues its decals, mesh and trail for rendering.</p>
 */
public final class Projectile implements Pool.Poolable {

    /**
     * Set in setup from the chosen stat block and then scaled. Guided projectiles deal it per
     * second (multiplied by the frame time on each hit). It also sizes the impact sprites in
     * spawnEffects and picks the missile smoke colour.
     */
    public float damage;

    // Streak effect colour
    private float colorR, colorG, colorB, colorA;

    // Step length for guided projectiles; also the mesh pulse timer
    public float speed;

    /**
     * World units per second along direction for every kind except guided. Drag lowers it each
     * frame, and once it is no longer positive the remaining lifetime is cut to 0.85 s.
     */
    public float velocity;

    // Starting velocity for drag/deceleration; also the mesh fade rate after a shield hit
    public float initialVelocity;

    // Mesh scale growth per second
    public float growthRate;

    /** Remaining lifetime in seconds. */
    public float life = 13.5f;

    /** Lifetime at launch, lowered together with {@link #life} when the projectile is cut short. */
    public float lifeSpan;

    /** Targeting data */
    public int ownerId = -1;
    /**
     * Index into BattleDirector.objects, or -1. Homing sets it to -1 when it drops a target it has
     * passed, which also keeps the release path from decrementing attachedCount a second time.
     */
    public int targetId = -1;
    /**
     * Object index last hit; the stuck-follow code reads the object's transforms through it.
     */
    public int hitIndex = -1;
    /**
     * Index into the hit object's parts array; -1 makes a stuck projectile follow the object's own
     * transform instead of one part's.
     */
    public int hitPart = -1;

    // Behaviour: kind 2 = homing, 3 = guided; flags select the visual variant
    public int kind = 0;
    /**
     * Bits 0x10000 to 0x100000 select bullet, energy bolt, plasma ball, beam and missile, and
     * setup and spawnEffects act on the first of these that is set, in that order. The low 16 bits
     * are read only by the beam, where a value of 1 gives the wider, scrolling flare.
     */
    public int flags = 0;
    // 1 = flying, 2 = hit a shield, 3 = hit a surface or spent, 4 = free
    public int state = 1;

    // Firing context
    private int team;
    /**
     * Set from setup's projType. It is passed to applyDamage and, for owner index 0, it chooses
     * between advanceLeft and advanceRight.
     */
    private boolean fromPlayer;

    // Homing and impact state
    private float hitDistSq = Float.MAX_VALUE;
    /**
     * Row of the homing turn tables in update, taken from the owner weapon's recoilSlot. Only rows
     * 0 to 5 exist; any other value leaves the turn rate unscaled.
     */
    private int segmentIndex = 0;
    /**
     * Column of that row currently in use; it advances each time segmentTime passes the row's
     * phase limit.
     */
    private int segmentStep = 0;
    /**
     * Seconds spent in the current column, reset to zero when the column advances.
     */
    private float segmentTime = 0.0f;
    /**
     * While true, update recomputes position each frame from localHit through the hit part's or
     * object's transform.
     */
    private boolean stuck = false;
    /**
     * Distance the stuck point is pulled back toward the previous position, so the visuals sit
     * slightly outside the surface.
     */
    private float stickDepth = 0.0f;
    /**
     * Glow or smoke quads for the energy bolt and the missile. Each frame while flying they are
     * spaced 0.1 units apart behind the head and turned toward the camera.
     */
    private Decal[] decals = null;

    // Meshes
    private ModelObject mesh = null;

    // Particle effects and decals
    private Particle[] sparks = null;
    /**
     * Beam billboard stretched each frame from origin to the current position.
     */
    private Decal flare = null;
    private TrailDecal trail = null;
    /**
     * Countdown until the flare's texture window steps to the next row; zero means the texture
     * does not scroll.
     */
    private float flareTimer = 0.0f;
    /**
     * Flare width; it shrinks with the remaining lifetime during the last half second.
     */
    private float flareSize = 0.0f;

    /**
     * Allocated once per instance, and its length is fixed by the first variant that allocates it
     * (7 for a bullet, 10 otherwise), so later variants reuse that length.
     */
    private Particle[] trailParticles = null;
    private Particle[] impactParticles = null;
    /**
     * Impact sprites built by spawnEffects; they keep the projectile alive until they expire.
     */
    private Particle flashSprite = null;
    private Particle smokeSprite = null;
    private Particle glowSprite = null;

    // State vectors
    public final Vector3 origin = new Vector3(0, 0, 0);
    /**
     * Current head position in world space.
     */
    public final Vector3 position = new Vector3(0, 0, 0);
    public final Vector3 direction = new Vector3(0, 0, 0);
    /**
     * Position at the start of this frame's movement. It is the origin of the hit-test ray and the
     * anchor for a guided beam's first two particles.
     */
    public final Vector3 prevPosition = new Vector3(0, 0, 0);

    // State matrix
    public Matrix4 orientation;

    // Reused scratch objects
    private static final Vector3 scratchA = new Vector3();
    /**
     * World up axis used for the missile's look basis and for facing decals toward the camera.
     */
    private static final Vector3 UP_AXIS = new Vector3(0f, 1f, 0f);
    /**
     * Ray-sphere intersection output. It is preset to Float.MAX_VALUE before each test so later
     * code can tell whether a point was written.
     */
    private static final Vector3 hitPoint = new Vector3();
    private static final Vector3 scratchDir = new Vector3();
    private static final Vector3 forward = new Vector3();
    private static final Vector3 toCamera = new Vector3();
    /**
     * Reused each frame for the prevPosition-to-direction ray shared by the sphere tests and the
     * part picking.
     */
    private static final Ray scratchRay = new Ray(new Vector3(0f, 0f, 0f), new Vector3(1f, 0f, 0f));
    private static final Matrix4 scratchMatrix = new Matrix4();
    private static final Quaternion spinStart = new Quaternion();
    private static final Quaternion spinTarget = new Quaternion();
    private static final Quaternion spinDelta = new Quaternion();
    /**
     * Hit point written by pickMesh. While stuck it is multiplied through the part's or object's
     * world transform every frame, so it is treated as local coordinates.
     */
    public final Vector3 localHit = new Vector3(0, 0, 0);

    @Override
    public final void reset() {
        origin.set(0, 0, 0);
        position.set(0, 0, 0);
        direction.set(0, 0, 0);
        prevPosition.set(0, 0, 0);
        localHit.set(0, 0, 0);
        // Without this, a reused projectile would snap to a previous victim's localHit in its
        // first frame.
        stuck = false;
        // Homing compares each frame's target distance with this value, so a leftover small value
        // could make the next homing shot drop its lock at once.
        hitDistSq = Float.MAX_VALUE;
        segmentIndex = 0;
        segmentStep = 0;
        segmentTime = 0.0f;
    }

    /**
     * Configures this projectile from weapon stats when spawned.
     *
     * @param teamId barrel index passed back to the owner's weapon for guided projectiles
     * @param firingPos source world position
     * @param dir launch direction
     * @param source weapon configuration
     * @param projType true to use the weapon's primary stat block, false for the secondary one
     * @param src index of the firing object
     * @param dest target object index or -1
     */
    public final void setup(int teamId, Vector3 firingPos, Vector3 dir, Weapon source, boolean projType, int src, int dest) {
        // Starts every launch in the flying state, whatever the previous use ended with.
        state = 1;
        origin.set(firingPos);
        position.set(firingPos);
        direction.set(dir);
        ownerId = src;
        targetId = dest;
        team = teamId;
        fromPlayer = projType;

        // projType true uses the primary block (baseYaw, baseTilt, baseLength, spread, baseWidth),
        // false the muzzle and barrel block. Lifetime is range divided by velocity; for example a
        // range of 120 at 40 units per second flies for 3 s. A zero velocity would divide by zero,
        // so it gets a fixed 1 s instead.
        if (fromPlayer) {
            kind = source.baseYaw;
            flags = source.baseTilt;
            speed = source.baseLength;
            damage = source.spread;
            velocity = source.baseWidth;
            // Calculate max life = range / velocity
            if (velocity != 0.0f) {
                life = source.baseLength / velocity;
            } else {
                life = 1.0f;
            }
        } else {
            kind = source.barrelStart;
            flags = source.barrelEnd;
            speed = source.muzzleY;
            damage = source.muzzleZ;
            velocity = source.muzzleX;
            // Calculate max life = range / velocity
            if (velocity != 0.0f) {
                life = source.muzzleY / velocity;
            } else {
                life = 1.0f;
            }
        }

        // lifeSpan minus life is the time flown so far, which homing uses to delay its turn
        // profile. initialVelocity is the reference that drag and the gravity blend divide by.
        lifeSpan = life;
        initialVelocity = velocity;

        // Seeds the distance to the target so the first homing frame has a value to compare
        // against. This path reads the target object without a null check, so a non-negative dest
        // must index an existing object.
        if (kind == 2 && targetId >= 0) {
            Tank targetShip = BattleDirector.objects.get(targetId);
            scratchA.set(targetShip.getPosition());
            scratchA.sub(position);
            hitDistSq = scratchA.len2();
            // Homing profile row from the owner's weapon
            segmentIndex = BattleDirector.objects.get(ownerId).weapon.recoilSlot;
        }

        // Owner index 0 takes its damage multiplier from getFrameScale and advances one of the
        // director's two counters; any other owner is scaled by getPowerScale of its flags.
        if (src == 0) {
            if (fromPlayer) {
                BattleDirector.advanceLeft();
            } else {
                BattleDirector.advanceRight();
            }
            damage *= GameSettings.getFrameScale();
        } else {
            damage *= GameSettings.getPowerScale(BattleDirector.objects.get(ownerId).flags);
        }

        // Bullet
        if ((flags & 0x10000) != 0) {
            // Base drift for the smoke puffs: 80% of the firing object's current speed along the
            // launch direction.
            scratchDir.set(direction);
            scratchDir.scl(BattleDirector.objects.get(src).currentSpeed * 0.8f);
            if (trailParticles == null) {
                trailParticles = new Particle[7];
            }

            float spacing = 0f;
            // Puffs are laid 0.1 units apart ahead of the muzzle. Each one moves faster and grows
            // more the farther out it sits; for example puff 6 sits at 0.6 units, gets 1.2 extra
            // speed and grows at 1.9.
            for (int spawn = 0; spawn < trailParticles.length; spawn++) {
                if (trailParticles[spawn] == null) {
                    trailParticles[spawn] = new Particle(3, 0f);
                } else {
                    trailParticles[spawn].configure(3, 0f);
                }
                trailParticles[spawn].setColorAndFade(1.0f, 1.0f, 1.0f, 1.0f, true, true, true);
                trailParticles[spawn].setPosition(position.x + direction.x * spacing, position.y + direction.y * spacing, position.z + direction.z * spacing);
                trailParticles[spawn].setVelocity(scratchDir.x + direction.x * spacing * 2.0f, scratchDir.y + direction.y * spacing * 2.0f, scratchDir.z + direction.z * spacing * 2.0f);
                trailParticles[spawn].size = 0.4f;
                trailParticles[spawn].growth = 3.0f * spacing + 0.1f;
                trailParticles[spawn].spin = UiRenderer.randomFloat(0.0f, 45.0f, true);
                trailParticles[spawn].decal.setBlending(GL20.GL_SRC_COLOR, GL20.GL_ONE_MINUS_SRC_COLOR);
                spacing += 0.1f;
            }

            if (impactParticles == null) {
                impactParticles = new Particle[4];
            }

            spacing = 0f;
            for (int burst = 0; burst < impactParticles.length; burst++) {
                if (impactParticles[burst] == null) {
                    impactParticles[burst] = new Particle(1, 0.35f);
                } else {
                    impactParticles[burst].configure(1, 0.35f);
                }
                // Lifetime 0.35 s plus a little per step, and size from 0.3 for burst 0 to 0.51
                // for burst 3.
                impactParticles[burst].lifetime = 0.01f * spacing + 0.35f;
                impactParticles[burst].setColorAndFade(0.85f, 0.7f, 0.65f, 1.0f, false, false, false);
                impactParticles[burst].setPosition(position.x + direction.x * spacing, position.y + direction.y * spacing, position.z + direction.z * spacing);
                impactParticles[burst].setVelocity(scratchDir.x + direction.x * spacing * 2.0f, scratchDir.y + direction.y * spacing * 2.0f, scratchDir.z + direction.z * spacing * 2.0f);
                impactParticles[burst].size = burst * 0.07f + 0.3f;
                impactParticles[burst].growth = spacing * 2.0f + 0.1f;
                impactParticles[burst].spin = UiRenderer.randomFloat(0.0f, 45.0f, true);
                impactParticles[burst].decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                spacing += 0.1f;
            }

            // The bullet mesh does not grow; the mesh block in update reads growthRate together
            // with speed as its pulse timer.
            growthRate = 0.0f;
            // The mesh loads its assets only on first use. A reused mesh is re-enabled here
            // because spawnEffects and the end-of-flight path disable it.
            if (mesh == null) {
                mesh = new ModelObject();
                mesh.selected = false;
                mesh.lit = false;
                mesh.castShadow = false;
                mesh.colorMultEnabled = true;
                mesh.setAssetNames("mesh/bullet-01.obj", "textures/bullet-01.png", null, "shaders/energy-shield-00", null);
                mesh.colorMult = 1.0f;
                mesh.scale.set(0.5f, 0.5f, 0.25f);
                mesh.loadAssets(false);
            } else {
                mesh.enabled = true;
                mesh.selected = false;
                mesh.lit = false;
                mesh.castShadow = false;
                mesh.colorMultEnabled = true;
                mesh.colorMult = 1.0f;
                mesh.scale.set(0.5f, 0.5f, 0.25f);
                mesh.updateTransform();
            }

            // Points the bullet mesh along its flight, using the camera's up vector to fix the
            // roll.
            mesh.worldTransform.setToLookAt(direction, Game2.worldCamera.up);
            colorR = 0.5f;
            colorG = 0.5f;
            colorB = 0.75f;
            colorA = 1.0f;

            // Each variant takes its own cell of the shared trace texture. Both end points start
            // at the muzzle so the trail begins with zero length.
            if (trail == null) {
                trail = TrailDecal.create(1, new TextureRegion(Assets.shotTracesTexture, 0, 0, 64, 64));
            } else {
                trail.reset(0, 64);
            }

            trail.setColor(colorR, colorG, colorB, colorA);
            trail.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            trail.disableAlphaBlend();
            trail.setFrameAnimation();
            trail.setWidth(0.15f);
            trail.setPoint(0, position);
            trail.setPoint(1, position);
            return;
        }

        // Energy bolt
        if ((flags & 0x20000) != 0) {
            colorR = 0.5f;
            colorG = 0.5f;
            colorB = 1.0f;
            colorA = 1.0f;
            scratchDir.set(direction);
            scratchDir.scl(BattleDirector.objects.get(src).currentSpeed * 0.8f);
            if (trailParticles == null) {
                trailParticles = new Particle[10];
            }

            float spacing = 0f;
            // Trail sprites start at the same 0.1 spacing but shrink with distance: size 1.55 for
            // sprite 0 and 0.15 for sprite 4. The growth that remains in effect is 1 / 0.21 ≈ 4.76
            // per second.
            for (int spawn = 0; spawn < trailParticles.length; spawn++) {
                if (trailParticles[spawn] == null) {
                    trailParticles[spawn] = new Particle(4, 0.0f);
                } else {
                    trailParticles[spawn].configure(4, 0.0f);
                }
                trailParticles[spawn].setColorAndFade(colorR, colorG, colorB, colorA, true, true, true);
                trailParticles[spawn].setPosition(position.x + direction.x * spacing, position.y + direction.y * spacing, position.z + direction.z * spacing);
                trailParticles[spawn].setVelocity(scratchDir.x + direction.x * 1.0f, scratchDir.y + direction.y * 1.0f, scratchDir.z + direction.z * 1.0f);
                trailParticles[spawn].setSize(1.55f - 3.5f * spacing, 1.55f - 3.5f * spacing);
                trailParticles[spawn].lifetime = 0.21f;
                trailParticles[spawn].growth = -0.5f;
                trailParticles[spawn].redFade = 0.0f;
                trailParticles[spawn].greenFade = 0.0f;
                trailParticles[spawn].blueFade = 0.0f;
                trailParticles[spawn].growth = 1.0f / trailParticles[spawn].lifetime;
                trailParticles[spawn].spin = UiRenderer.randomFloat(0.0f, 45.0f, true);
                spacing += 0.1f;
            }

            if (decals == null) {
                decals = new Decal[5];
            }

            // Glow quads fade and shrink toward the tail: quad 0 has alpha 1.0 and size 0.28, quad
            // 4 has alpha 0.6 and size 0.2.
            for (int trailIndex = 0; trailIndex < decals.length; trailIndex++) {
                if (decals[trailIndex] == null) {
                    decals[trailIndex] = Decal.newDecal(Assets.coronaRegion);
                }
                decals[trailIndex].setColor(colorR, colorG, colorB, 1.0f - trailIndex * 0.1f);
                decals[trailIndex].setDimensions(0.28f - trailIndex * 0.02f, 0.28f - trailIndex * 0.02f);
                decals[trailIndex].setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            }

            // The trail and the flare both read these values, so the bolt's trail is slightly less
            // blue than its particles and glow.
            colorR = 0.5f;
            colorG = 0.5f;
            colorB = 0.85f;
            colorA = 1.0f;

            if (trail == null) {
                trail = TrailDecal.create(1, new TextureRegion(Assets.shotTracesTexture, 65, 0, 64, 64));
            } else {
                trail.reset(65, 64);
            }

            trail.setColor(colorR, colorG, colorB, colorA);
            trail.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            trail.setFrameAnimation();
            trail.setWidth(0.15f);
            trail.setPoint(0, position);
            trail.setPoint(1, position);
            return;
        }

        // Plasma ball
        if ((flags & 0x40000) != 0) {
            // A random starting spin makes each ball start turned differently. The first creation
            // returns right after loading; the reuse path below only resets the properties.
            if (mesh == null) {
                mesh = new ModelObject();
                mesh.selected = false;
                mesh.lit = false;
                mesh.castShadow = false;
                mesh.colorMultEnabled = true;
                mesh.setAssetNames("mesh/energy-shield-02.obj", "textures/plasma-ball.png", null, "shaders/energy-shield-00", null);
                mesh.colorMult = 1.0f;
                mesh.rotationY = UiRenderer.random.nextFloat() * 360.0f;
                mesh.rotationX = UiRenderer.random.nextFloat() * 360.0f;
                mesh.scale.set(0.09f, 0.09f, 0.09f);
                mesh.loadAssets(false);
                return;
            }

            mesh.enabled = true;
            mesh.selected = false;
            mesh.lit = false;
            mesh.castShadow = false;
            mesh.colorMultEnabled = true;
            mesh.colorMult = 1.0f;
            mesh.rotationY = UiRenderer.random.nextFloat() * 360.0f;
            mesh.rotationX = UiRenderer.random.nextFloat() * 360.0f;
            mesh.scale.set(0.09f, 0.09f, 0.09f);
            mesh.updateTransform();
            return;
        }

        // Beam
        if ((flags & 0x80000) != 0) {
            colorR = 0.5f;
            colorG = 0.5f;
            colorB = 1.0f;
            colorA = 1.0f;
            // A low-bits value of 1 gives a wide flare that starts scrolling its texture after 0.1
            // s; any other value gives a narrow, static flare.
            if ((flags & 0xFFFF) == 1) {
                flare = Decal.newDecal(new TextureRegion(Assets.lightningTexture, 0, 0, 64, 64));
                flareTimer = 0.1f;
                flareSize = 0.65f;
            } else {
                flare = Decal.newDecal(new TextureRegion(Assets.lightningTexture, 0, 0, 64, 64));
                flareTimer = 0.0f;
                flareSize = 0.25f;
            }

            flare.setColor(colorR, colorG, colorB, colorA);
            flare.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            if (trailParticles == null) {
                trailParticles = new Particle[10];
            }

            // All sprites start at the muzzle. Only the first two are visible at first;
            // spawnEffects enlarges sprites 2 and 3 when the beam hits something.
            for (int particleIndex = 0; particleIndex < trailParticles.length; particleIndex++) {
                if (trailParticles[particleIndex] == null) {
                    trailParticles[particleIndex] = new Particle(4, 0.0f);
                } else {
                    trailParticles[particleIndex].configure(4, 0.0f);
                }

                trailParticles[particleIndex].setColorAndFade(colorR, colorG, colorB, colorA, true, true, true);
                trailParticles[particleIndex].setPosition(position.x, position.y, position.z);
                if (particleIndex < 2) {
                    trailParticles[particleIndex].setSize(1.0f, 1.0f);
                } else {
                    trailParticles[particleIndex].setSize(0.0f, 0.0f);
                }

                trailParticles[particleIndex].lifetime = 1.0f;
                trailParticles[particleIndex].growth = 0.0f;
                trailParticles[particleIndex].redFade = 0.0f;
                trailParticles[particleIndex].greenFade = 0.0f;
                trailParticles[particleIndex].blueFade = 0.0f;
                trailParticles[particleIndex].growth = 0.0f;
                trailParticles[particleIndex].spin = UiRenderer.randomFloat(0.0f, 45.0f, true);
            }

            // Takes the first step at launch so the flare already spans origin to position when it
            // is first drawn.
            prevPosition.set(position);
            // Advance one step of length speed along the direction axis
            scratchDir.set(direction).scl(speed);
            position.add(scratchDir);
            return;
        }

        // Missile
        if ((flags & 0x100000) != 0) {
            // Counts this missile against its target. update takes the count back when the missile
            // is released or when homing drops the target.
            if (dest >= 0) {
                Tank targetShip = BattleDirector.objects.get(dest);
                if (targetShip != null) {
                    targetShip.attachedCount += 1;
                }
            }

            scratchDir.set(direction);
            scratchDir.scl(BattleDirector.objects.get(src).currentSpeed * 0.8f);
            if (trailParticles == null) {
                trailParticles = new Particle[10];
            }

            float spacing = 0.0f;
            for (int trailIndex = 0; trailIndex < trailParticles.length; trailIndex++) {
                if (trailParticles[trailIndex] == null) {
                    trailParticles[trailIndex] = new Particle(3, 0.0f);
                } else {
                    trailParticles[trailIndex].configure(3, 0.0f);
                }

                trailParticles[trailIndex].setColorAndFade(1.0f, 1.0f, 1.0f, 1.0f, true, true, true);
                trailParticles[trailIndex].setPosition(position.x + direction.x * spacing, position.y + direction.y * spacing, position.z + direction.z * spacing);
                // Unlike the bullet, these puffs get no drift from the owner's speed, only the
                // spacing-based push.
                trailParticles[trailIndex].setVelocity(direction.x * spacing * 2.0f, direction.y * spacing * 2.0f, direction.z * spacing * 2.0f);
                trailParticles[trailIndex].size = 0.4f;
                trailParticles[trailIndex].growth = spacing * 0.25f + 0.1f;
                trailParticles[trailIndex].spin = UiRenderer.randomFloat(0.0f, 45.0f, true);
                trailParticles[trailIndex].decal.setBlending(GL20.GL_SRC_COLOR, GL20.GL_ONE_MINUS_SRC_COLOR);
                spacing += 0.1f;
            }

            if (mesh == null) {
                mesh = new ModelObject();
                mesh.selected = false;
                mesh.lit = false;
                mesh.castShadow = false;
                mesh.colorMultEnabled = true;
                mesh.setAssetNames("mesh/missile-01.obj", "textures/missile-01.png", null, "shaders/energy-shield-00", null);
                mesh.colorMult = 1.0f;
                mesh.rotationY = 0.0f;
                mesh.rotationX = 0.0f;
                mesh.scale.set(0.09f, 0.09f, 0.09f);
                mesh.loadAssets(false);
            } else {
                mesh.enabled = true;
                mesh.selected = false;
                mesh.lit = false;
                mesh.castShadow = false;
                mesh.colorMultEnabled = true;
                mesh.colorMult = 1.0f;
                mesh.rotationY = 0.0f;
                mesh.rotationX = 0.0f;
                mesh.scale.set(0.09f, 0.09f, 0.09f);
                mesh.updateTransform();
            }

            // Allocated once per instance. Homing in update reads and rotates this matrix, so a
            // kind 2 projectile needs it set up before it flies.
            if (orientation == null) {
                orientation = new Matrix4();
            }

            GeometryUtil.setLookBasis(orientation, direction, UP_AXIS, position);
            mesh.worldTransform.set(orientation).setTranslation(position);
            float trailB;
            float trailG;
            // Smoke colour runs from red-orange for weak missiles to yellow for strong ones. For
            // example, damage 30 falls in the middle band and gives green 0.55.
            if (damage < 25.0f) {
                trailB = 0.0f;
                trailG = 0.35f;
            } else if (damage < 45.0f) {
                trailG = 0.55f;
                trailB = 0.0f;
            } else {
                trailG = 0.85f;
                trailB = 0.1f;
            }

            if (decals == null) {
                decals = new Decal[5];
            }

            for (int trailIndex = 0; trailIndex < decals.length; trailIndex++) {
                if (decals[trailIndex] == null) {
                    decals[trailIndex] = Decal.newDecal(Assets.smokeRegion);
                }

                decals[trailIndex].setColor(1.0f, trailG, trailB, 1.0f - trailIndex * 0.1f);
                decals[trailIndex].setDimensions(0.25f - trailIndex * 0.02f, 0.25f - trailIndex * 0.02f);
                decals[trailIndex].setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            }

            if (sparks == null) {
                sparks = new Particle[3];
            }

            spacing = 0.0f;
            // Sparks last the whole flight (lifeSpan) and trail behind the head at 0.25 spacing,
            // shrinking from 0.64 to 0.55.
            for (int sparkIndex = 0; sparkIndex < sparks.length; sparkIndex++) {
                if (sparks[sparkIndex] == null) {
                    sparks[sparkIndex] = new Particle(1, lifeSpan);
                } else {
                    sparks[sparkIndex].configure(1, lifeSpan);
                }

                sparks[sparkIndex].setColorAndFade(1.0f, 1.0f, 1.0f, 1.0f, true, true, true);
                sparks[sparkIndex].setPosition(position.x - direction.x * spacing, position.y - direction.y * spacing, position.z - direction.z * spacing);
                sparks[sparkIndex].size = 0.64f - 0.18f * spacing;
                sparks[sparkIndex].growth = 0.0f;
                sparks[sparkIndex].spin = UiRenderer.randomFloat(80.0f, 185.0f, true);
                sparks[sparkIndex].decal.setBlending(GL20.GL_SRC_COLOR, GL20.GL_ONE_MINUS_SRC_COLOR);
                spacing += 0.25f;
            }

            if (trail == null) {
                trail = TrailDecal.create(10, new TextureRegion(Assets.shotTracesTexture, 128, 0, 128, 64));
            } else {
                trail.reset(128, 128);
            }

            trail.setColor(0.1f, 0.1f, 0.1f, 1.0f);
            trail.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            trail.setFrameAnimation();
            trail.setWidth(0.1f);
            // A non-zero rate set here means update's after-impact fade to -1 does not replace it,
            // because that fade only applies while the rate is still zero.
            trail.setAlphaRate(-0.33333334f);
            trail.setPoint(0, position);
            trail.setPoint(1, position);
        }
    }

    /**
     * Builds the impact visuals and sounds at the current position for the active variant. Callers
     * set position and state first, since state 2 adds the shield sound and picks shield-specific
     * looks. It runs on a terrain strike, a shield hit, a mesh hit and a missile timeout.
     */
    private void spawnEffects() {
        if (state == 2) {
            Assets.playEnergyShield(position.x, position.y, position.z);
        }

        // Unit vector toward the camera; each sprite drifts along it at its own fraction.
        scratchDir.x = Game2.worldCamera.position.x - position.x;
        scratchDir.y = Game2.worldCamera.position.y - position.y;
        scratchDir.z = Game2.worldCamera.position.z - position.z;
        scratchDir.nor();
        if ((flags & 0x10000) != 0) {
            float explosionScale;
            Assets.playExplosion(position.x, position.y, position.z);
            mesh.enabled = false;
            // The explosion grows with damage: damage 100 gives 1.5, so a 6.5-unit flash, a smoke
            // growth of 6.5 and a 2.5-unit glow.
            explosionScale = damage * 0.015f;
            if (flashSprite == null) {
                flashSprite = new Particle(0, 0.0f);
            } else {
                flashSprite.configure(0, 0.0f);
            }

            flashSprite.setPosition(position.x, position.y, position.z);
            flashSprite.setColorAndFade(1.0f, 0.8f, 0.2f, 1.0f, false, false, false);
            flashSprite.setSize(5.0f + explosionScale, 5.0f + explosionScale);
            flashSprite.setVelocity(scratchDir.x * 0.4f, scratchDir.y * 0.4f, scratchDir.z * 0.4f);
            if (smokeSprite == null) {
                smokeSprite = new Particle(3, 1.0f);
            } else {
                smokeSprite.configure(3, 1.0f);
            }

            // A shield hit tints the smoke blue instead of grey.
            if (state == 2) {
                smokeSprite.setColorAndFade(0.85f, 0.85f, 1.0f, 1.0f, false, false, false);
            } else {
                smokeSprite.setColorAndFade(0.91f, 0.91f, 0.91f, 1.0f, false, false, false);
            }

            smokeSprite.setPosition(position.x, position.y, position.z);
            smokeSprite.setSize(0.01f, 0.01f);
            smokeSprite.growth = 5.0f + explosionScale;
            smokeSprite.setVelocity(scratchDir.x * 0.31f, scratchDir.y * 0.31f, scratchDir.z * 0.31f);
            if (glowSprite == null) {
                glowSprite = new Particle(1, 1.65f);
            } else {
                glowSprite.configure(1, 1.65f);
            }

            glowSprite.setPosition(position.x, position.y, position.z);
            glowSprite.setSize(explosionScale + 1.0f, explosionScale + 1.0f);
            glowSprite.setVelocity(scratchDir.x * 0.3f, scratchDir.y * 0.3f, scratchDir.z * 0.3f);
            return;
        }

        if ((flags & 0x20000) != 0) {
            float explosionScale;
            Assets.playExplosion2(position.x, position.y, position.z);
            explosionScale = damage * 0.015f;
            // A shield hit gets only the flash, with no drift and no smoke.
            if (state == 2) {
                if (flashSprite == null) {
                    flashSprite = new Particle(0, 0.0f);
                } else {
                    flashSprite.configure(0, 0.0f);
                }

                flashSprite.setPosition(position.x, position.y, position.z);
                flashSprite.setSize(explosionScale + 6.0f, explosionScale + 6.0f);
                return;
            }

            if (flashSprite == null) {
                flashSprite = new Particle(0, 0.0f);
            } else {
                flashSprite.configure(0, 0.0f);
            }

            flashSprite.setPosition(position.x, position.y, position.z);
            flashSprite.setSize(6.0f + explosionScale, 6.0f + explosionScale);
            flashSprite.setVelocity(scratchDir.x * 0.6f, scratchDir.y * 0.6f, scratchDir.z * 0.6f);
            if (smokeSprite == null) {
                smokeSprite = new Particle(3, 0.0f);
            } else {
                smokeSprite.configure(3, 0.0f);
            }

            smokeSprite.setPosition(position.x, position.y, position.z);
            smokeSprite.growth = explosionScale + 1.0f;
            smokeSprite.setVelocity(scratchDir.x * 0.35f, scratchDir.y * 0.35f, scratchDir.z * 0.35f);
            return;
        }

        if ((flags & 0x40000) != 0) {
            // update's mesh block reads these three fields as growth per second, colour fade per
            // second and pulse countdown. On a shield the ball stops growing, is marked selected
            // and fades its colour.
            if (state == 2) {
                growthRate = 0.0f;
                initialVelocity = 0.4f;
                speed = 0.0f;
                mesh.selected = true;
                if (flashSprite == null) {
                    flashSprite = new Particle(0, 0.0f);
                } else {
                    flashSprite.configure(0, 0.0f);
                }

                flashSprite.setPosition(position.x, position.y, position.z);
                flashSprite.setColorAndFade(0.0f, 1.0f, 0.0f, 1.0f, false, false, false);
                flashSprite.setSize(2.6f, 2.6f);
                flashSprite.setVelocity(scratchDir.x * 0.3f, scratchDir.y * 0.3f, scratchDir.z * 0.3f);
            } else {
                // On a surface the ball grows 1.5 per second for 0.05 s, then update switches it
                // to shrink at 0.2 per second. From a scale of 0.09 that peaks near 0.165 and
                // reaches zero after about 0.8 s.
                growthRate = 1.5f;
                initialVelocity = 0.4f;
                speed = 0.05f;
                if (flashSprite == null) {
                    flashSprite = new Particle(0, 0.0f);
                } else {
                    flashSprite.configure(0, 0.0f);
                }

                flashSprite.setPosition(position.x, position.y, position.z);
                flashSprite.setColorAndFade(0.0f, 1.0f, 0.0f, 1.0f, false, false, false);
                flashSprite.setSize(2.3f, 2.3f);
                flashSprite.setVelocity(scratchDir.x * 0.3f, scratchDir.y * 0.3f, scratchDir.z * 0.3f);
                if (smokeSprite == null) {
                    smokeSprite = new Particle(3, 0.0f);
                } else {
                    smokeSprite.configure(3, 0.0f);
                }

                smokeSprite.setColorAndFade(0.0f, 1.0f, 0.0f, 1.0f, false, false, false);
                smokeSprite.setPosition(position.x, position.y, position.z);
                smokeSprite.setVelocity(scratchDir.x * 0.34f, scratchDir.y * 0.34f, scratchDir.z * 0.34f);
            }
            return;
        }

        if ((flags & 0x80000) != 0) {
            // Enlarges the two tip sprites, which update keeps at the beam's end point. The guided
            // branch resets them to zero size each frame, so they show only on frames with a hit.
            trailParticles[2].setSize(3.0f, 3.0f);
            trailParticles[3].setSize(3.0f, 3.0f);
            // Created and placed only the first time; later beam hits leave it as it was.
            if (smokeSprite == null) {
                smokeSprite = new Particle(3, 0.0f);
                smokeSprite.setPosition(position.x, position.y, position.z);
                smokeSprite.setSize(1.6f, 1.6f);
            }
            return;
        }

        if ((flags & 0x100000) != 0) {
            float flashScale;
            Assets.playExplosionAlt(position.x, position.y, position.z);
            mesh.enabled = false;
            // Damage 50 gives 0.6, so a 9.6-unit flash, 1.6-unit smoke growing at 3.6, and a
            // 5.6-unit glow.
            flashScale = damage * 0.012f;
            if (flashSprite == null) {
                flashSprite = new Particle(0, 0.0f);
            } else {
                flashSprite.configure(0, 0.0f);
            }

            flashSprite.setPosition(position.x, position.y, position.z);
            flashSprite.setColorAndFade(1.0f, 0.8f, 0.2f, 1.0f, false, false, false);
            flashSprite.setSize(9.0f + flashScale, 9.0f + flashScale);
            flashSprite.setVelocity(scratchDir.x * 0.32f, scratchDir.y * 0.32f, scratchDir.z * 0.32f);
            if (smokeSprite == null) {
                smokeSprite = new Particle(3, 0.0f);
            } else {
                smokeSprite.configure(3, 0.0f);
            }

            smokeSprite.setColorAndFade(0.92f, 0.92f, 0.92f, 1.0f, false, false, false);
            smokeSprite.setPosition(position.x, position.y, position.z);
            smokeSprite.setSize(1.0f + flashScale, 1.0f + flashScale);
            smokeSprite.growth = 3.0f + flashScale;
            smokeSprite.setVelocity(scratchDir.x * 0.34f, scratchDir.y * 0.34f, scratchDir.z * 0.34f);
            if (glowSprite == null) {
                glowSprite = new Particle(1, 0.0f);
            } else {
                glowSprite.configure(1, 0.0f);
            }

            glowSprite.setColorAndFade(1.0f, 0.8f, 0.4f, 1.0f, false, false, false);
            glowSprite.setPosition(position.x, position.y, position.z);
            glowSprite.setSize(flashScale + 5.0f, flashScale + 5.0f);
            glowSprite.setVelocity(scratchDir.x * 0.4f, scratchDir.y * 0.4f, scratchDir.z * 0.4f);
        }
    }

    /**
     * Advances the projectile by one frame: effects, homing, movement, collisions,
     * damage and rendering.
     *
     * @param elapsed frame time in seconds
     * @param renderer rendering bucket
     * @return false if the projectile had already finished and can be released
     */
    public final boolean update(float elapsed, Renderer renderer) {
        // Free state: this is the only path that returns false. It also undoes the missile's
        // attachedCount increment, if the missile still holds a target.
        if (state == 4) {
            if (targetId >= 0 && (flags & 0x100000) != 0) {
                Tank target = BattleDirector.objects.get(targetId);
                if (target != null) {
                    target.attachedCount -= 1;
                }
            }
            return false;
        }

        // Collects whether any trail or impact sprite reported it is still alive; together with
        // the other flags this decides whether the projectile becomes free this frame.
        boolean particlesUpdated = false;
        // Effects update (particles)
        if (trailParticles != null) {
            for (int trailIndex = 0; trailIndex < trailParticles.length; trailIndex++) {
                if (trailParticles[trailIndex] == null || trailParticles[trailIndex].isExpired()) {
                    continue;
                }

                // Guided sprites fade over the last half second (life 0.25 gives alpha 0.5). The
                // first two sit at the barrel end, the rest at the beam tip.
                if (kind == 3) {
                    if (life < 0.5f) {
                        trailParticles[trailIndex].alpha = life * 2.0f;
                    }

                    if (trailIndex < 2) {
                        trailParticles[trailIndex].setPosition(prevPosition.x, prevPosition.y, prevPosition.z);
                    } else {
                        trailParticles[trailIndex].setPosition(position.x, position.y, position.z);
                    }
                }

                // Particles are updated even when off screen, so their lifetimes keep running;
                // only the draw is culled by a radius-1 sphere test that ignores the near and far
                // planes.
                boolean trailUpdated = trailParticles[trailIndex].update(elapsed);
                particlesUpdated = particlesUpdated | trailUpdated;
                if (Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(trailParticles[trailIndex].position, 1.0f) && trailUpdated) {
                    renderer.add2(trailParticles[trailIndex].decal);
                }
            }
        }

        if (impactParticles != null) {
            for (int impactIndex = 0; impactIndex < impactParticles.length; impactIndex++) {
                if (impactParticles[impactIndex] == null || impactParticles[impactIndex].isExpired()) {
                    continue;
                }

                if (kind == 3) {
                    if (life < 0.5f) {
                        impactParticles[impactIndex].alpha = life * 2.0f;
                    }

                    if (impactIndex < 2) {
                        impactParticles[impactIndex].setPosition(prevPosition.x, prevPosition.y, prevPosition.z);
                    } else {
                        impactParticles[impactIndex].setPosition(position.x, position.y, position.z);
                    }
                }

                boolean impactUpdated = impactParticles[impactIndex].update(elapsed);
                particlesUpdated = particlesUpdated | impactUpdated;
                if (Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(impactParticles[impactIndex].position, 1.0f) && impactUpdated) {
                    renderer.add2(impactParticles[impactIndex].decal);
                }
            }
        }

        boolean osUpdated;
        // Lifetime runs down before the end check, so the frame in which it reaches zero already
        // takes the end path.
        life -= elapsed;
        // The flight ends when lifetime runs out or a hit or ground strike changed the state. A
        // missile still flying when its life expires gets its detonation effects here, because no
        // hit path has spawned them yet. A guided projectile returns to flying each frame so it
        // can keep hitting while its lifetime lasts.
        if (kind == 3 && life > 0.0f) {
            state = 1;
            stuck = false;
        }

        if (life <= 0.0f || state != 1) {
            // 0x110000 is the bullet bit together with the missile bit; both hide their mesh when
            // the flight ends.
            if ((flags & 0x110000) != 0) {
                mesh.enabled = false;
                if ((flags & 0x100000) != 0 && state == 1) {
                    hitIndex = -1;
                    hitPart = -1;
                    stuck = false;
                    spawnEffects();
                }
            }

            // osUpdated false leaves only the still-running effects to keep the projectile alive.
            state = 3;
            osUpdated = false;
        } else {
            // Homing: steer toward the locked target
            if (kind == 2 && targetId >= 0) {
                Tank target = BattleDirector.objects.get(targetId);
                // Aims at the target's position plus its aimOffset.
                scratchA.set(target.getPosition());
                scratchA.add(target.aimOffset);
                scratchA.sub(position);
                float remainingTargetDistSq = scratchA.len2();
                // Inside 10 units (100 squared), a distance that grew since the last frame means
                // the projectile has passed the target, so it lets go. For example, 81 last frame
                // and 90 now drops the lock.
                if (remainingTargetDistSq < 100.0f && remainingTargetDistSq > hitDistSq) {
                    targetId = -1;
                    target.attachedCount -= 1;
                }

                hitDistSq = remainingTargetDistSq;
                // intercept is the squared travel time to the target, for example 400 / 40² =
                // 0.25. The lead offset is the target's position minus its next position, scaled
                // by speed × 1.95 × intercept / speed². A stopped target gives a zero lead, and
                // velSq is forced to 1 to avoid dividing by zero.
                float intercept = remainingTargetDistSq / (velocity * velocity);
                scratchDir.set(target.getPosition());
                scratchDir.sub(target.getNextPosition());
                float velSq = target.currentSpeed * target.currentSpeed;
                if (velSq == 0f) {
                    velSq = 1f;
                }

                float timeToIntercept = target.currentSpeed * 1.95f * (intercept / velSq);
                scratchDir.scl(timeToIntercept);
                scratchA.add(scratchDir);
                scratchA.nor();
                // Current heading is the orientation's local +Z; steering is skipped when it
                // already equals the desired direction.
                forward.set(0, 0, 1);
                forward.mul(orientation);
                forward.nor();
                if (!forward.equals(scratchA)) {
                    // spinStart is the current rotation; spinTarget is that rotation followed by
                    // the shortest turn from the heading onto the aim direction.
                    GeometryUtil.extractQuaternion(spinStart, orientation);
                    spinStart.nor();

                    GeometryUtil.setFromVectors(spinDelta, forward, scratchA);
                    scratchMatrix.set(spinDelta);
                    scratchMatrix.mul(orientation);
                    GeometryUtil.extractQuaternion(spinTarget, scratchMatrix);
                    spinTarget.nor();

                    forward.dot(scratchA);
                    // Slerp fraction per frame: at 60 fps this is about 0.014 before the profile
                    // scale.
                    float turnRate = elapsed * 0.85f;
                    float[][] phaseLimits = {
                            { 0.21f, 0.06f, 0.06f, 0.1f, 0.1f },
                            { 0.21f, 0.08f, 0.08f, 0.11f, 0.11f },
                            { 0.21f, 0.1f, 0.08f, 0.12f, 0.12f },
                            { 0.22f, 0.1f, 0.09f, 0.13f, 0.15f },
                            { 0.23f, 0.11f, 0.12f, 0.15f, 0.18f },
                            { 0.23f, 0.1f, 0.15f, 0.18f, 0.21f }
                    };

                    float[][] phaseTurnScales = {
                            { 4.0f, 10.0f, 10.0f, 8.0f, 6.0f, 1.25f },
                            { 4.0f, 9.5f, 10.6f, 8.0f, 6.0f, 1.27f },
                            { 4.0f, 9.5f, 10.7f, 8.0f, 6.0f, 1.3f },
                            { 4.0f, 9.0f, 13.2f, 8.0f, 6.1f, 1.35f },
                            { 4.0f, 9.0f, 13.5f, 9.2f, 6.3f, 1.45f },
                            { 3.9f, 8.0f, 14.0f, 10.2f, 6.5f, 1.55f }
                    };

                    // The profile starts after the first 0.18 s of flight. Each row has six scales
                    // but only five time limits, so the sixth scale stays in force once it is
                    // reached. Row 0 turns at ×4 for 0.21 s, ×10 for 0.06 s, ×10 for 0.06 s, ×8
                    // for 0.1 s and ×6 for 0.1 s, then ×1.25 from then on.
                    if (lifeSpan - life > 0.18f) {
                        segmentTime += elapsed;
                        if (segmentIndex < 6 && segmentStep < phaseTurnScales[segmentIndex].length) {
                            turnRate *= phaseTurnScales[segmentIndex][segmentStep];
                        }

                        if (segmentIndex < 6 && segmentStep < phaseLimits[segmentIndex].length && segmentTime > phaseLimits[segmentIndex][segmentStep]) {
                            segmentStep += 1;
                            segmentTime = 0.0f;
                        }
                    }

                    // Moves part of the way toward the target rotation, then derives the new
                    // direction from it so movement and mesh agree.
                    spinStart.slerp(spinTarget, turnRate);
                    orientation.set(spinStart);
                    direction.set(0, 0, 1);
                    direction.mul(orientation);
                    mesh.worldTransform.set(orientation).setTranslation(position);
                }
            }

            // scratchA holds this frame's displacement. The hit test below uses it for the
            // sampling step and the movement length, so it must be set on both movement paths.
            if (kind != 3) {
                prevPosition.x = position.x;
                prevPosition.y = position.y;
                prevPosition.z = position.z;
                scratchA.x = direction.x * velocity * elapsed;
                scratchA.y = direction.y * velocity * elapsed;
                scratchA.z = direction.z * velocity * elapsed;
                position.x += scratchA.x;
                position.y += scratchA.y;
                position.z += scratchA.z;
                forward.x = scratchA.x;
                forward.y = scratchA.y;
                forward.z = scratchA.z;
                float gravity;
                float dragRate;
                // Homing projectiles fall and slow less.
                if (kind != 2) {
                    gravity = -9.8f;
                    dragRate = 0.01f;
                } else {
                    gravity = -2.5f;
                    dragRate = 0.005f;
                }

                // Drag removes a fixed share of the launch speed per second: 1% for ordinary
                // projectiles, so they would take 100 s to stop. The sag grows as they slow; at
                // 90% of launch speed a ballistic shot drops 0.98 units per second.
                velocity -= dragRate * initialVelocity * elapsed;
                if (velocity > 0.0f) {
                    position.y += gravity * (1.0f - velocity / initialVelocity) * elapsed;
                } else {
                    // Cuts the remaining life to 0.85 s and lowers lifeSpan by the same amount, so
                    // the time flown (lifeSpan - life) is unchanged. For example, life 2.0 lowers
                    // lifeSpan by 1.15.
                    lifeSpan -= life - 0.85f;
                    life = 0.85f;
                }

                float terrainHeight = BattleDirector.terrain.heightAt(position.x, position.z);
                // Ground strike: the projectile snaps to the terrain height and ends as spent,
                // with no object hit recorded.
                if (terrainHeight > position.y) {
                    lifeSpan -= life - 0.85f;
                    life = 0.85f;
                    hitIndex = -1;
                    hitPart = -1;
                    stuck = false;
                    state = 3;
                    position.y = terrainHeight;
                    spawnEffects();
                }
            } else {
                // Guided: follow the owner's barrel
                trailParticles[2].setSize(0.0f, 0.0f);
                trailParticles[3].setSize(0.0f, 0.0f);
                BattleDirector.objects.get(ownerId).weapon.getBarrelPosition(position, direction, team);
                prevPosition.set(position);
                scratchDir.set(direction).scl(speed);
                position.add(scratchDir);
                // Fills the shared step vectors so the hit test below works for guided beams as it
                // does for the other kinds.
                forward.x = scratchA.x = direction.x * speed;
                forward.y = scratchA.y = direction.y * speed;
                forward.z = scratchA.z = direction.z * speed;
            }

            // At most 20 objects per frame can be collected as hit candidates; any beyond that are
            // not recorded.
            int[] candidateHits = {
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };

            // The ray starts at this frame's previous position; moveLength is the length of this
            // frame's step.
            scratchRay.set(prevPosition.x, prevPosition.y, prevPosition.z, direction.x, direction.y, direction.z);
            float moveLength = scratchA.len();
            int objectCount = BattleDirector.objects.size();
            int candidateCount = 0;
            float hitX = prevPosition.x;
            float hitY = prevPosition.y;
            float hitZ = prevPosition.z;
            float nearestHitDistSq = Float.MAX_VALUE;

            for (int objectIndex = 0; objectIndex < objectCount; objectIndex++) {
                Tank object = BattleDirector.objects.get(objectIndex);

                // Objects sharing this projectile's owner id, objects without flags and objects
                // not in state 3 are skipped. A skipped object with bit 0x100000 in its flags also
                // ends the scan, so objects after it are not tested.
                if (ownerId == object.ownerId || !object.hasFlags() || object.state != 3) {
                    if ((object.flags & 0x100000) != 0) {
                        objectIndex = BattleDirector.objects.size();
                    }

                    continue;
                }

                // For objects with bit 0x800, the test sphere is raised by a type-dependent share
                // of the scaled bounding height, and some types use half the radius. For example,
                // type 1 with height 4 at scale 1 is raised 2 units and uses half the radius.
                boolean isStrategic = (object.flags & 0x800) != 0;
                scratchDir.set(object.getPosition());

                float hitDistance;
                if (!isStrategic) {
                    hitDistance = object.radius;
                } else {
                    if (object.type == 1) {
                        scratchDir.y += (object.bounds.max.y - object.bounds.min.y) * object.scale.y * 0.5f;
                        hitDistance = object.radius * 0.5f;
                    } else if (object.type == 2 || object.type == 3) {
                        scratchDir.y += (object.bounds.max.y - object.bounds.min.y) * object.scale.y * 0.4f;
                        hitDistance = object.radius * 0.5f;
                    } else if (object.type == 5 || object.type == 4) {
                        scratchDir.y += (object.bounds.max.y - object.bounds.min.y) * object.scale.y * 0.3f;
                        hitDistance = object.radius;
                    } else if (object.type == 6) {
                        scratchDir.y += (object.bounds.max.y - object.bounds.min.y) * object.scale.y * 0.5f;
                        hitDistance = object.radius * 0.51f;
                    } else {
                        scratchDir.y += (object.bounds.max.y - object.bounds.min.y) * object.scale.y * 0.05f;
                        hitDistance = object.radius;
                    }
                }

                float objectDistanceSq = scratchDir.dst2(scratchRay.origin);
                hitPoint.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
                // Broad test: the ray meets the sphere, or the ray starts inside it. Only the
                // first case writes hitPoint.
                boolean rayHit = Intersector.intersectRaySphere(scratchRay, scratchDir, hitDistance, hitPoint) || objectDistanceSq < hitDistance * hitDistance;
                if (!rayHit) {
                    continue;
                }

                // Sample the movement in steps no longer than the object's radius
                int steps = (int) (moveLength / object.radius);
                if (steps == 0) {
                    steps = 1;
                }

                float stepX = scratchA.x;
                float stepY = scratchA.y;
                float stepZ = scratchA.z;
                if (moveLength > object.radius) {
                    float normalizedMove = object.radius / moveLength;
                    stepX *= normalizedMove;
                    stepY *= normalizedMove;
                    stepZ *= normalizedMove;
                }

                float sampleX = prevPosition.x;
                float sampleY = prevPosition.y;
                float sampleZ = prevPosition.z;
                boolean stepHit = false;
                while (steps-- > 0) {
                    sampleX += stepX;
                    sampleY += stepY;
                    sampleZ += stepZ;
                    // The fine test uses the object's position for the current level kind and its
                    // collisionRadiusSq, not the broad sphere.
                    float distX = sampleX - object.positions[BattleDirector.levelKind].x;
                    float distY = sampleY - object.positions[BattleDirector.levelKind].y;
                    float distZ = sampleZ - object.positions[BattleDirector.levelKind].z;
                    if (distX * distX + distY * distY + distZ * distZ < object.collisionRadiusSq) {
                        if (candidateCount < candidateHits.length) {
                            candidateHits[candidateCount] = objectIndex;
                            candidateCount += 1;
                        }

                        stepHit = true;
                        // Stops at the first sampled point inside, so each object is recorded at
                        // most once.
                        steps = -1;
                    }
                }

                // Only a real sphere intersection point competes for the nearest hit, where
                // distance is measured from prevPosition. Shield hits below are placed at this
                // nearest point, or at prevPosition when there is none.
                if (stepHit && hitPoint.x != Float.MAX_VALUE) {
                    scratchDir.set(hitPoint);
                    float hitPointDistSq = scratchDir.sub(prevPosition).len2();
                    if (hitPointDistSq < nearestHitDistSq) {
                        hitX = hitPoint.x;
                        hitY = hitPoint.y;
                        hitZ = hitPoint.z;
                        nearestHitDistSq = hitPointDistSq;
                    }
                }
            }

            // A projectile still flying stays alive; a non-guided hit clears this so only its
            // effects keep it going.
            osUpdated = true;
            for (int i = 0; i < candidateCount; i++) {
                Tank object = BattleDirector.objects.get(candidateHits[i]);
                float damage;
                if (kind != 3) {
                    damage = this.damage;
                } else {
                    // Guided damage is per second: 30 at 1/60 s deals 0.5 this frame.
                    damage = this.damage * elapsed;
                }

                // Shields above 15 stop the projectile at the nearest sphere point found above.
                // The loop then continues, so several shielded candidates can each take damage and
                // spawn effects in the same frame.
                if (object.shield > 15.0f) {
                    stuck = false;
                    hitIndex = candidateHits[i];
                    hitPart = -1;
                    state = 2;
                    position.x = hitX;
                    position.y = hitY;
                    position.z = hitZ;
                    spawnEffects();
                    boolean continuousHit = kind == 3;
                    if (!continuousHit) {
                        lifeSpan -= life - 0.85f;
                        life = 0.85f;
                        osUpdated = false;
                    }

                    // true marks a shield hit for the target.
                    object.applyDamage(hitX, hitY, hitZ, damage, true, ownerId, continuousHit, fromPlayer);
                    continue;
                }

                // Part hits are accepted only within this frame's step: the picked point must be
                // no farther from prevPosition than the step length.
                float moveDistSq = scratchA.len2();
                for (int subpartIndex = 0; subpartIndex < object.parts.length; subpartIndex++) {
                    if (!object.parts[subpartIndex].pickMesh(scratchRay, hitPoint, localHit)) {
                        continue;
                    }

                    scratchDir.x = hitPoint.x - prevPosition.x;
                    scratchDir.y = hitPoint.y - prevPosition.y;
                    scratchDir.z = hitPoint.z - prevPosition.z;
                    if (scratchDir.len2() <= moveDistSq) {
                        // A mesh hit sticks the projectile to that part.
                        hitIndex = candidateHits[i];
                        hitPart = subpartIndex;
                        stuck = true;
                        stickDepth = 0.5f;
                        state = 3;
                        boolean continuousHit = kind == 3;
                        if (!continuousHit) {
                            lifeSpan -= life - 0.85f;
                            life = 0.85f;
                            osUpdated = false;
                        }

                        // Damage is applied before position moves to the hit point and before
                        // spawnEffects places the impact sprites there.
                        object.applyDamage(hitPoint.x, hitPoint.y, hitPoint.z, damage, false, ownerId, continuousHit, fromPlayer);
                        position.x = hitPoint.x;
                        position.y = hitPoint.y;
                        position.z = hitPoint.z;
                        spawnEffects();
                        // Ends both loops, so at most one mesh hit is applied per frame, and it
                        // comes after any shield hits on earlier candidates.
                        subpartIndex = object.parts.length;
                        i = candidateCount;
                    }
                }
            }
        }

        // Render
        boolean visible1 = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(position, 1.0f);
        if (visible1 && state == 1) {
            if (decals != null) {
                scratchDir.set(direction).scl(0.1f);
                for (int decalIndex = 0; decalIndex < decals.length; decalIndex++) {
                    decals[decalIndex].setPosition(position.x - scratchDir.x * decalIndex, position.y - scratchDir.y * decalIndex, position.z - scratchDir.z * decalIndex);
                    scratchA.set(Game2.worldCamera.position).sub(position).nor();
                    decals[decalIndex].setRotation(scratchA, UP_AXIS);
                    renderer.add2(decals[decalIndex]);
                }
            }

            if (mesh != null && mesh.enabled) {
                // The bullet faces its flight with the camera's up vector, missiles keep the
                // orientation set by setup or homing and only move, and the remaining variants
                // spin 15 degrees per second about Y and X.
                if ((flags & 0x10000) != 0) {
                    mesh.worldTransform.idt();
                    GeometryUtil.setLookBasis(mesh.worldTransform, direction, Game2.worldCamera.up, position);
                } else if ((flags & 0x100000) == 0) {
                    mesh.worldTransform.idt();
                    mesh.worldTransform.translate(position.x, position.y, position.z);
                    mesh.rotationY += 15.0f * elapsed;
                    mesh.rotationX += 15.0f * elapsed;
                    mesh.worldTransform.rotate(0.0f, 1.0f, 0.0f, mesh.rotationY);
                    mesh.worldTransform.rotate(1.0f, 0.0f, 0.0f, mesh.rotationX);
                } else {
                    mesh.worldTransform.setTranslation(position.x, position.y, position.z);
                }

                mesh.worldTransform.scale(mesh.scale.x, mesh.scale.y, mesh.scale.z);
                renderer.addRenderable(mesh);
            }

            if (sparks != null) {
                scratchDir.set(direction).scl(0.1f);
                for (int sparkIndex = 0; sparkIndex < sparks.length; sparkIndex++) {
                    if (sparks[sparkIndex] == null || sparks[sparkIndex].isExpired()) {
                        continue;
                    }

                    sparks[sparkIndex].setPosition(position.x - scratchDir.x * sparkIndex, position.y - scratchDir.y * sparkIndex, position.z - scratchDir.z * sparkIndex);
                    // Sparks count as activity only while the head is drawn, since this whole
                    // block is skipped once the projectile stops flying.
                    boolean sparkUpdated = sparks[sparkIndex].update(elapsed);
                    osUpdated = osUpdated | sparkUpdated;
                    if (sparkUpdated) {
                        renderer.add2(sparks[sparkIndex].decal);
                    }
                }
            }
        }

        if (flare != null && visible1) {
            // During the last half second the flare fades and narrows: life 0.25 gives alpha 0.5
            // and width 0.075.
            if (life < 0.5f) {
                flare.setColor(colorR, colorG, colorB, life * 2.0f);
                flareSize = life * 0.3f;
            }

            scratchDir.set(position).sub(origin);
            float flareLength = scratchDir.len();
            flare.setDimensions(flareLength, flareSize);
            // When the countdown runs out, the V window moves down by its own height and repeats
            // every 0.05 s, wrapping to the top once it would pass 1.
            if (flareTimer > 0.0f) {
                TextureRegion region = flare.getTextureRegion();
                float currentV = region.getV();
                float endV = region.getV2();
                flareTimer -= elapsed;
                if (flareTimer < 0.0f) {
                    flareTimer = 0.05f;
                    float delta = endV - currentV;
                    currentV += delta;
                    endV += delta;
                    if (endV > 1.0f) {
                        endV = delta;
                        currentV = 0.0f;
                    }
                }

                float regionU2;
                float regionU1;
                // The horizontal slice depends on the flags; a plain beam uses the whole width. In
                // the last second U2 is pulled back by up to 0.25, so life 0.5 trims it by 0.125.
                if ((flags & 0x10000) != 0) {
                    regionU2 = 0.25f;
                    regionU1 = 0.0f;
                } else if ((flags & 0x20000) != 0) {
                    regionU2 = 0.5f;
                    regionU1 = 0.26f;
                } else {
                    regionU2 = 1.0f;
                    regionU1 = 0.0f;
                }

                if (life < 1.0f) {
                    regionU2 = (float) (regionU2 - (0.25 - life * 0.25f));
                }

                region.setRegion(regionU1, currentV, regionU2, endV);
                flare.setTextureRegion(region);
            }

            // Centres the quad halfway along the beam. The two axes are built from the beam
            // direction and the direction to the camera, so the quad lies along the beam while
            // turning its face toward the viewer.
            forward.set(scratchDir).nor();
            scratchDir.scl(0.5f);
            scratchDir.add(origin);
            flare.setPosition(scratchDir.x, scratchDir.y, scratchDir.z);
            scratchDir.set(forward);
            toCamera.set(Game2.worldCamera.position);
            toCamera.sub(origin).nor();
            scratchDir.crs(toCamera).nor();
            forward.crs(scratchDir).nor();
            flare.setRotation(forward, scratchDir);
            renderer.add2(flare);
        }

        if (trail != null) {
            // The trail grows from the head only while flying. After that, a trail with no fade
            // rate of its own starts fading at -1.
            if (state == 1) {
                trail.addPoint(position);
            } else if (trail.getAlphaRate() == 0.0f) {
                trail.setAlphaRate(-1.0f);
            }

            // A trail still advancing keeps the projectile alive and is drawn.
            if (trail.advance(elapsed, life)) {
                trail.buildQuads(Game2.worldCamera.position);
                osUpdated = osUpdated | true;
                renderer.add2(trail);
            }
        }

        boolean stillActive = particlesUpdated | osUpdated;
        // A projectile stuck in a part follows that part
        if (stuck) {
            // Rebuilds the world point from the local hit each frame, so the impact follows a
            // moving or turning target. It is then pulled back stickDepth units (0.5) along the
            // line from prevPosition.
            position.set(localHit);
            Tank hitTarget = BattleDirector.objects.get(hitIndex);
            if (hitPart != -1) {
                position.mul(hitTarget.parts[hitPart].worldTransform);
            } else {
                position.mul(hitTarget.transform);
            }

            scratchDir.x = position.x - prevPosition.x;
            scratchDir.y = position.y - prevPosition.y;
            scratchDir.z = position.z - prevPosition.z;
            scratchDir.nor();
            position.x -= scratchDir.x * stickDepth;
            position.y -= scratchDir.y * stickDepth;
            position.z -= scratchDir.z * stickDepth;
        }

        // Visibility is tested again here because the stuck follow may have moved the position.
        boolean visible2 = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(position, 1.0f);
        if (flashSprite != null && !flashSprite.isExpired()) {
            if (stuck) {
                flashSprite.setPosition(position.x, position.y, position.z);
            }

            boolean flashUpdated = flashSprite.update(elapsed);
            if (visible2 && flashUpdated) {
                renderer.add2(flashSprite.decal);
            }

            stillActive = stillActive | flashUpdated;
        }

        if (smokeSprite != null && !smokeSprite.isExpired()) {
            if (stuck) {
                smokeSprite.setPosition(position.x, position.y, position.z);
            }

            boolean smokeUpdated = smokeSprite.update(elapsed);
            if (visible2 && smokeUpdated) {
                renderer.add2(smokeSprite.decal);
            }

            stillActive = stillActive | smokeUpdated;
        }

        if (glowSprite != null && !glowSprite.isExpired()) {
            if (stuck) {
                glowSprite.setPosition(position.x, position.y, position.z);
            }

            boolean glowUpdated = glowSprite.update(elapsed);
            if (visible2 && glowUpdated) {
                renderer.add2(glowSprite.decal);
            }

            stillActive = stillActive | glowUpdated;
        }

        // speed doubles here as a countdown. When it runs out, a shield-hit mesh stops growing and
        // fades its colour at 0.6 per second, restarting every 0.5 s; any other mesh starts
        // shrinking at 0.2 per second for 10 s.
        if (mesh != null && mesh.enabled) {
            speed -= elapsed;
            mesh.scale.add(growthRate * elapsed);
            if (speed < 0.0f) {
                if (state == 2) {
                    speed = 0.5f;
                    growthRate = 0f;
                    initialVelocity = 0.6f;
                } else {
                    speed = 10f;
                    growthRate = -0.2f;
                }
            }

            if (state == 2) {
                mesh.colorMult -= initialVelocity * elapsed;
                if (mesh.colorMult < 0f) {
                    mesh.colorMult = 0f;
                }
            }

            // A shrunk mesh is clamped at zero scale and stops counting as activity; any other
            // enabled mesh keeps the projectile alive.
            if (mesh.scale.x < 0.0f) {
                mesh.scale.x = 0f;
                mesh.scale.y = 0f;
                mesh.scale.z = 0f;
            } else {
                stillActive = stillActive | true;
            }

            // Missiles are skipped here because their transform is handled by setup and homing.
            if (visible2 && (flags & 0x100000) == 0) {
                mesh.worldTransform.idt();
                if ((flags & 0x10000) != 0) {
                    GeometryUtil.setLookBasis(mesh.worldTransform, direction, Game2.worldCamera.up, position);
                    mesh.worldTransform.scale(mesh.scale.x, mesh.scale.y, mesh.scale.z);
                } else {
                    mesh.worldTransform.translate(position.x, position.y, position.z);
                    mesh.worldTransform.rotate(0.0f, 1.0f, 0.0f, mesh.rotationY);
                    mesh.worldTransform.rotate(1.0f, 0.0f, 0.0f, mesh.rotationX);
                    mesh.worldTransform.scale(mesh.scale.x, mesh.scale.y, mesh.scale.z);
                }

                renderer.addRenderable(mesh);
            }
        }

        if (!stillActive) {
            // Nothing reported activity, so the next update call takes the release path and
            // returns false.
            state = 4;
        }

        return true;
    }

    public final void clearResources() {
        // Drops every effect object and the orientation matrix so the next setup allocates fresh
        // ones. Only the missile branch recreates orientation, so other variants get none after
        // this.
        orientation = null;
        mesh = null;
        decals = null;
        sparks = null;
        trail = null;
        flare = null;
        trailParticles = null;
        impactParticles = null;
        flashSprite = null;
        smokeSprite = null;
        glowSprite = null;
    }
}
