/*
 * Models one battlefield unit. It loads the unit's meshes, textures, shaders and material from a
 * properties description and derives its bounds and radii. Each frame it moves the unit, settles
 * it on the terrain, leads aim at it, applies damage, and plays its shield, smoke, explosion and
 * wreck effects. Pose data lives in two-element arrays: reads go through the slot chosen by
 * BattleDirector.levelKind, writes go through the slot chosen by BattleDirector.detailLevel, and
 * slot 0 also holds the spawn pose. Setup runs loadConfig after the flags are set, then
 * computeBounds, then applyLoadout. The static scratch vectors, matrices and key builder are
 * shared by every instance, so methods of different tanks must never run on two threads at once.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Formatter;
import java.util.Properties;

public class Tank {
    private static StringBuilder scratchText = new StringBuilder();
    /**
     * keyFormatter appends each properties key to keyBuilder, and loadPart empties the builder
     * with setLength(0) after every lookup. Formatter only appends, so a missed reset glues two
     * keys together, for example "Mesh.0.nameMesh.0.texture", and the lookup then silently finds
     * nothing.
     */
    private static StringBuilder keyBuilder = new StringBuilder();
    private static Formatter keyFormatter = new Formatter(Tank.keyBuilder);
    /**
     * Scratch vectors reused by loadConfig, updateAim, updateParts, updateGround, explode and
     * respawn. Their contents mean something only within a single call; loadConfig relies on them
     * holding the object material across its whole part loop.
     */
    private static Vector3 tmpVec = new Vector3();
    private static Vector3 tmpVec2 = new Vector3();
    private static Vector3 tmpVec3 = new Vector3();
    /**
     * Results of up to two mission conditions tested by updateTargeting: 0 means no condition in
     * that slot, 2 means tested but not met, and 1 means met. The array is static, so it holds
     * only the outcome of the last tank tested and is rewritten on every call.
     */
    static final int[] conditionResults = new int[2];
    /**
     * Outer footprint corners for updateGround. They start as unscaled local bounds, are moved to
     * world x/z and given terrain heights in y, and are finally reset to scaled local x/z while
     * keeping those heights for the normal calculation.
     */
    private static Vector3 cornerBackLeft = new Vector3();
    private static Vector3 cornerBackRight = new Vector3();
    private static Vector3 cornerFrontLeft = new Vector3();
    private static Vector3 cornerFrontRight = new Vector3();
    /**
     * Corners of the shrunken inner footprints that updateGround samples on its extra passes,
     * built the same way as the outer corners.
     */
    private static Vector3 innerBackLeft = new Vector3();
    private static Vector3 innerBackRight = new Vector3();
    private static Vector3 innerFrontLeft = new Vector3();
    private static Vector3 innerFrontRight = new Vector3();
    /**
     * Local point whose ground height updateGround interpolates; the outer fit always uses the
     * unit's origin.
     */
    private static Vector3 groundCenter = new Vector3();
    /**
     * Per-corner normals, each the cross product of its two neighbouring edges, blended bilinearly
     * into up. normalBackLeft also serves as a plain scratch vector in buildParticles and
     * updateWreck.
     */
    private static Vector3 normalBackLeft = new Vector3();
    private static Vector3 normalBackRight = new Vector3();
    private static Vector3 normalFrontLeft = new Vector3();
    private static Vector3 normalFrontRight = new Vector3();
    /**
     * Built from the inner corners while they are still zero, so the plane means nothing until
     * updateGround calls set on it, which happens before any distance is measured.
     */
    private static Plane groundPlane = new Plane(Tank.innerBackLeft, Tank.innerFrontLeft, Tank.innerFrontRight);
    /**
     * Interpolated ground height under the unit's origin. The inner passes can only raise it, and
     * it is valid only during updateGround.
     */
    private static float groundHeight = 0.0F;
    private static Matrix4 tmpMatrix = new Matrix4();
    /**
     * Copy of transform saved at the start of each ground update that actually runs.
     */
    private static Matrix4 prevTransform = new Matrix4();
    /**
     * Downward ray for probing a supporting object's meshes. Its origin is moved above each
     * corner, at height 1000, before every pick.
     */
    private static Ray downRay = new Ray(new Vector3(0.0F, 0.0F, 0.0F), new Vector3(0.0F, -1.0F, 0.0F));
    /**
     * Bounding radius after scaling and a 12% margin, set by computeBounds; radiusSq is its
     * square. Effect sizes in createSmoke, explode and updateShield are all multiples of it.
     */
    float radius;
    float radiusSq;
    /**
     * Radius of the horizontal footprint: the hypotenuse of the largest absolute x and z extents
     * of the scaled box. collisionRadiusSq is its square.
     */
    float collisionRadius;
    float collisionRadiusSq;
    /**
     * updateVelocity moves currentSpeed toward targetSpeed at the acceleration or deceleration
     * rate. The setSpeed methods keep targetSpeed within minSpeed and maxSpeed, and a negative
     * minSpeed allows reversing.
     */
    float currentSpeed;
    float targetSpeed;
    float maxSpeed;
    float minSpeed;
    float acceleration;
    float deceleration;
    /**
     * Largest heading change per second that clampMovement allows, in the same degrees the heading
     * uses.
     */
    float rotateSpeed;
    /**
     * Seconds since explode, driving the wreck's rise-then-fall in updateEffects.
     */
    float sinkTime;
    /**
     * victimIndex is the next write position in the killer's three-entry victim ring; hitIndex is
     * the next write position in the five-entry hit ring. Both wrap to 0.
     */
    int victimIndex;
    int hitIndex;
    /**
     * Opacity of the next smoke puff. Unless state is 3, it drops by smokeFade with every puff,
     * and smoke stops being renewed once it falls to 0.01.
     */
    float smokeAlpha;
    float smokeFade;
    int ownerId;
    /**
     * Lifecycle code. setState marks 3 to 7 as disabled; this class sets 1 on respawn, 2 through
     * countDeath, 3 in resetTransform and 4 on death, and updateTargeting looks for 8 on other
     * units.
     */
    int state;
    /**
     * Bit set. Bits in 0xff000ff decide combatant, 0x20000 and 0x10000 choose which BattleDirector
     * queue gets the events, and 0x200, 0x800, 0x1000 and 0x100 pick geometry and effect variants.
     */
    int flags;
    float stateTime;
    boolean combatant;
    /**
     * conditionMask bits 1, 8, 0x10, 0x80, 0x20 and 0x40 select conditions for updateTargeting,
     * filled into result slots in that order. conditionMode 0 needs any slot met; other values
     * need both slots met.
     */
    int conditionMask = 0;
    int conditionMode = 0;
    /**
     * triggerCount is compared with BattleDirector counters in updateTargeting, and requiredIds
     * lists owner ids that must all be in state 8 for bit 1.
     */
    int triggerCount = 0;
    int[] requiredIds = null;
    int[] extraIds = null;
    /**
     * triggerTime and stageTriggerTime are compared with BattleDirector.rateA and rateB, and
     * triggerStage with BattleDirector.defaultIndex. A triggerStage of -1 fails the stage tests
     * whenever defaultIndex is 0 or more.
     */
    float triggerTime = 0.0F;
    float stageTriggerTime = 0.0F;
    int triggerStage = -1;
    /**
     * respawn decrements respawnCount. With respawnMode 1 it draws respawnDelay from
     * UiRenderer.randomFloat between the two bounds.
     */
    int respawnCount = 0;
    int respawnMode = 0;
    int respawnDelayMin = 0;
    int respawnDelayMax = 0;
    float respawnDelay = 0.0F;
    int type = -1;
    /**
     * attackState is 2 while the unit counts as attacking; a unit with flag 0x20000 in that state
     * holds one of BattleDirector.bonusB's places. deployState is 0 idle, 1 blinking, 2 done.
     */
    int attackState = 0;
    int deployState = 0;
    Vector3 targetPoint = new Vector3();
    boolean selected = false;
    /**
     * visible is set by updateWreck from the camera frustum; the shield, smoke, effect and wreck
     * methods draw only while it is true. disabled is true in states 3 to 7, and updateTargeting's
     * timeout skips disabled units.
     */
    boolean visible = false;
    boolean disabled = false;
    boolean enabled = true;
    boolean active = true;
    /**
     * Float.MAX_VALUE marks a unit that cannot be damaged: applyDamage ignores it and
     * updateTargeting stops scanning when it reaches one. With both values at the default,
     * getHealthRatio returns 1.
     */
    float maxHealth = Float.MAX_VALUE;
    float health = Float.MAX_VALUE;
    /**
     * Zero by default; getShieldRatio then divides by zero and yields NaN or infinity, not an
     * exception.
     */
    float maxShield = 0.0F;
    float shield = 0.0F;
    float armor = 0.0F;
    /**
     * Seconds left of the shield flash: applyDamage sets 2 on a shield hit and updateShield counts
     * it down past zero.
     */
    float shieldEffectTime = 0.0F;
    /**
     * Two pose slots per array. Index BattleDirector.levelKind is read as the current pose, index
     * BattleDirector.detailLevel is written as the next one, and slot 0 is also the spawn pose
     * that setTargetPosition, setTargetRotation and respawn fill.
     */
    Vector3[] positions = new Vector3[2];
    Vector3[] directions = new Vector3[2];
    /**
     * Terrain-aligned up axis written by updateGround and copied into the wreck lean by explode.
     */
    Vector3 up = new Vector3(0.0F, 1.0F, 0.0F);
    Vector3 scale = new Vector3(1.0F, 1.0F, 1.0F);
    float[] tilts = new float[2];
    float[] headings = new float[2];
    float[] pitches = new float[2];
    float[] rolls = new float[2];
    /**
     * Per-frame displacement that updateMotion stores in the next slot before adding it to the
     * position.
     */
    Vector3[] steps = new Vector3[2];
    /**
     * Offset from the origin at which this unit is aimed; computeBounds sets only y.
     */
    Vector3 aimOffset = new Vector3(0.0F, 0.0F, 0.0F);
    /**
     * Point a shot should aim at, recomputed by updateAim.
     */
    Vector3 aimPoint = new Vector3(0.0F, 0.0F, 0.0F);
    /**
     * Zero while the unit is alive. explode sets a small lean vector that updateGround adds to up,
     * and updateEffects adds it to the wreck's translation while the wreck bounces.
     */
    Vector3 wreckOffset = new Vector3(0.0F, 0.0F, 0.0F);
    /**
     * Extra displacement that the next updateMotion adds once and then clears, so it never carries
     * over to later frames.
     */
    Vector3 pushVector = new Vector3(0.0F, 0.0F, 0.0F);
    Vector3 impulse = new Vector3(0.0F, 0.0F, 0.0F);
    int groupId = 0;
    float aimYaw = 0.0F;
    float aimPitch = 0.0F;
    float groundOffset = 0.0F;
    float sightRange = Float.MAX_VALUE;
    Weapon weapon = null;
    /**
     * Ring of the last three units this one destroyed, filled by applyDamage on the killer and
     * allocated at its first kill.
     */
    float[] victimTimers = null;
    int[] victimIds = null;
    boolean flagged = false;
    int targetIndex = -1;
    /**
     * Seconds counted by updateTargeting's timeout; respawn resets it.
     */
    float alertTimer = 0.0F;
    Vector3 customRefPoint = null;
    int hitCount = 0;
    /**
     * Ring of the last five hits: attacker index, weight, and hit point relative to the unit's
     * position. applyDamage allocates it on the first damage.
     */
    int[] hitAttackers = null;
    float[] hitWeights = null;
    Vector3[] hitPositions = null;
    /**
     * Effect particles: smoke comes from createSmoke, flash through fireballs and debris from
     * explode, and wreckParticles from buildParticles. respawn drops all of them except debris,
     * which a later explode reuses.
     */
    Particle[] smoke = null;
    Particle flash = null;
    Player blast = null;
    Particle glow = null;
    Player[] sparks = null;
    Particle[] fireballs = null;
    Player[] debris = null;
    Particle[] wreckParticles = null;
    /**
     * World matrix rebuilt by updateGround and moved by explode and updateEffects; updateParts
     * composes every part from it.
     */
    Matrix4 transform = new Matrix4();
    /**
     * Union of the parts' local boxes, unscaled. computeBounds only ever extends it.
     */
    BoundingBox bounds = new BoundingBox();
    OrientedBox orientedBox = new OrientedBox();
    /**
     * Optional meshes named by the Object.collision and Object.collision.ball keys.
     */
    ModelObject collisionModel = null;
    ModelObject collisionBall = null;
    /**
     * One ModelObject per Mesh.N key. A part's boneIndex must name an earlier part.
     */
    ModelObject[] parts = null;
    ModelObject shieldModel = null;
    boolean loaded = false;
    // Set from the mission's unit (BattleDirector.spawnObject); AiPilot drives by aiMode and waypoints.
    String targetName = null;
    Vector3[] waypoints = null;
    float speed = 0.0F;
    int aiMode = 0;
    float fireDelay = 0.0F;
    float minFireDelay = 0.0F;
    float maxFireDelay = 0.0F;
    /** Buildings that block the way, and the scale of their collision model. */
    boolean solid = false;
    Vector3 collisionScale = new Vector3(1.0F, 1.0F, 1.0F);
    /** Weight in collisions: the lighter vehicle is pushed more. */
    float mobility = 1.0F;
    /** Health regained per second (scaled by the health ratio), up to the shield value. */
    float accel;
    /** The point a weapon last aimed at on this unit. */
    Vector3 hitPosition = new Vector3();
    /** Homing missiles on their way to this unit. */
    int attachedCount = 0;
    /**
     * The body's kick when its gun fires: kickBase is the push, opposite to the shot; kickTime is
     * -1 while no kick runs. Vehicle plays it out in kickStage 0 to 2 as kickVector.
     */
    Vector3 kickBase = new Vector3();
    Vector3 kickVector = new Vector3();
    int kickStage = 0;
    float kickTime = -1.0F;
    float kickOffset = 0.0F;
    float kickElapsed = 0.0F;

    /**
     * Each slot gets its own vectors, so the two pose slots never alias. Direction starts along
     * +z, and the spawn heading starts at -1 until setTargetRotation overwrites it.
     */
    Tank() {
        for (int i = 0; i < 2; i++) {
            positions[i] = new Vector3();
            directions[i] = new Vector3(0.0F, 0.0F, 1.0F);
            steps[i] = new Vector3();
        }
        headings[0] = -1.0F;
        headings[1] = 0.0F;
        up.set(0.0F, 1.0F, 0.0F);
        up.nor();
    }

    /**
     * Writes both slots directly, so the unit stands at the point whichever slot is read before
     * the first motion update.
     */
    public final void setTargetPosition(float x, float y, float z) {
        positions[0].set(x, y, z);
        // AnimalActor.spawn copies the read slot into the write slot first, so both hold the pose.
        positions[1].set(x, y, z);
    }

    /**
     * Writes only slot 0, the spawn pose that resetTransform later copies into the next slot.
     */
    public final void setTargetRotation(float heading, float pitch, float roll) {
        headings[0] = heading;
        pitches[0] = pitch;
        rolls[0] = roll;
    }

    /**
     * Returns the stored vector itself, not a copy, so a caller that changes it moves the unit.
     */
    public final Vector3 getPosition() {
        return positions[BattleDirector.levelKind];
    }

    public final Vector3 getNextPosition() {
        return positions[BattleDirector.detailLevel];
    }

    public final Vector3 getDirection() {
        return directions[BattleDirector.levelKind];
    }

    public final float getHeading() {
        return headings[BattleDirector.levelKind];
    }

    /**
     * A turn relative to the current heading, stored as the next heading: heading 30 and value 15
     * give 45. Unlike clampMovement, it ignores rotateSpeed.
     */
    public final void setHeading(float value) {
        headings[BattleDirector.detailLevel] = headings[BattleDirector.levelKind] + value;
    }

    /**
     * flags must already be set, because flags equal to 0x100000 turn tangents off and give every
     * part a fogged, randomly dimmed look. The properties are returned so the caller can read
     * further keys.
     */
    Properties loadConfig(String modelPath) {
        Properties properties = new Properties();
        InputStream inputStream = Gdx.files.internal(modelPath).read();
        // If reading fails, the stream is closed and loading continues with whatever keys were
        // read, possibly none. A missing Mesh.count then makes parseInt throw
        // NumberFormatException.
        try {
            properties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
        // Speeds restart at zero on every load, whatever they were before.
        currentSpeed = 0.0F;
        targetSpeed = 0.0F;
        // speed.Min switches on the whole block: speed.Max, speed.IPS, speed.DPS and rotate.Speed
        // must then exist too, or parseFloat fails on the null it is handed.
        if (properties.containsKey("speed.Min")) {
            minSpeed = Float.parseFloat(properties.getProperty("speed.Min"));
            maxSpeed = Float.parseFloat(properties.getProperty("speed.Max"));
            acceleration = Float.parseFloat(properties.getProperty("speed.IPS"));
            deceleration = Float.parseFloat(properties.getProperty("speed.DPS"));
            rotateSpeed = Float.parseFloat(properties.getProperty("rotate.Speed"));
        } else {
            minSpeed = 0.0F;
            maxSpeed = 0.0F;
            acceleration = 0.0F;
            deceleration = 0.0F;
            rotateSpeed = 0.0F;
        }
        // The object-wide material, held in the three scratch vectors, is what every part starts
        // from. Without it, parts start white with specular power 1.
        boolean hasMaterial = properties.containsKey("Object.Material.Ambient.r");
        float specularPower = 1.0F;
        if (hasMaterial) {
            tmpVec.x = Float.parseFloat(properties.getProperty("Object.Material.Ambient.r").trim());
            tmpVec.y = Float.parseFloat(properties.getProperty("Object.Material.Ambient.g").trim());
            tmpVec.z = Float.parseFloat(properties.getProperty("Object.Material.Ambient.b").trim());
            tmpVec2.x = Float.parseFloat(properties.getProperty("Object.Material.Diffuse.r").trim());
            tmpVec2.y = Float.parseFloat(properties.getProperty("Object.Material.Diffuse.g").trim());
            tmpVec2.z = Float.parseFloat(properties.getProperty("Object.Material.Diffuse.b").trim());
            tmpVec3.x = Float.parseFloat(properties.getProperty("Object.Material.Specular.r").trim());
            tmpVec3.y = Float.parseFloat(properties.getProperty("Object.Material.Specular.g").trim());
            tmpVec3.z = Float.parseFloat(properties.getProperty("Object.Material.Specular.b").trim());
            specularPower = Float.parseFloat(properties.getProperty("Object.Material.SpecularPower").trim());
        } else {
            tmpVec.set(1.0F, 1.0F, 1.0F);
            tmpVec2.set(1.0F, 1.0F, 1.0F);
            tmpVec3.set(1.0F, 1.0F, 1.0F);
        }
        // The shield falls back to the object material only when its own keys gave none, which
        // loadPart reports by returning false.
        if (properties.containsKey("EnergyShield.name")) {
            shieldModel = new ModelObject();
            shieldModel.selected = true;
            shieldModel.lit = false;
            shieldModel.fogEnabled = false;
            shieldModel.colorMultEnabled = true;
            shieldModel.textureShiftEnabled = false;
            if (!loadPart(properties, "EnergyShield", shieldModel, false)) {
                shieldModel.ambientColor.set(tmpVec);
                shieldModel.diffuseColor.set(tmpVec2);
                shieldModel.specularColor.set(tmpVec3);
                shieldModel.specularAlpha = specularPower;
            }
        }
        if (properties.containsKey("Object.collision.name")) {
            loadPart(properties, "Object.collision", collisionModel = new ModelObject(), false);
        }
        if (properties.containsKey("Object.collision.ball.name")) {
            loadPart(properties, "Object.collision.ball", collisionBall = new ModelObject(), false);
        }
        // 1048576 is 0x100000, the same value tested inside the loop.
        boolean useTangents = flags != 1048576;
        parts = new ModelObject[Integer.parseInt(properties.getProperty("Mesh.count"))];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new ModelObject();
            // Colours are set before loadPart so that any per-part Material keys override them.
            parts[i].ambientColor.set(tmpVec);
            parts[i].diffuseColor.set(tmpVec2);
            parts[i].specularColor.set(tmpVec3);
            parts[i].specularAlpha = specularPower;
            loadPart(properties, "Mesh.".concat(String.valueOf(i)), parts[i], useTangents);
            // A part must be joined to a lower index, because updateParts reads the parent's
            // spareTransform from the same pass. An equal or higher index only logs a trace, and
            // loading goes on.
            if (parts[i].boneIndex >= i) {
                new StringBuilder("Join error in [").append(modelPath).append("] : joined to wrong model");
                Game2.logTrace();
            }
            if (flags == 1048576) {
                parts[i].selected = false;
                parts[i].lit = false;
                parts[i].fogEnabled = true;
                parts[i].colorMultEnabled = false;
                parts[i].textureShiftEnabled = false;
                // A shade between 0.61 and 0.96 (nextFloat 0.5 gives 0.785), multiplied into the
                // ambient colour after BattleDirector.unitScale.
                parts[i].colorMult = UiRenderer.random.nextFloat() * 0.35F + 0.61F;
                parts[i].ambientColor.scl(BattleDirector.unitScale);
                parts[i].ambientColor.scl(parts[i].colorMult);
            } else {
                parts[i].textureShiftEnabled = true;
            }
        }
        return properties;
    }

    /**
     * Loading is only queued on Assets.assetManager; the texture exists only after the manager has
     * worked through its queue.
     */
    public final void loadTextures(String texturePath, int startIndex) {
        if (texturePath != null) {
            TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
            parameter.genMipMaps = true;
            parameter.minFilter = Texture.TextureFilter.Linear;
            parameter.magFilter = Texture.TextureFilter.Linear;
            parameter.wrapU = Texture.TextureWrap.Repeat;
            parameter.wrapV = Texture.TextureWrap.Repeat;
            if (texturePath != null) {
                Assets.assetManager.load(texturePath, Texture.class, parameter);
            }
        }
        // Parts from startIndex on that use a different skin have it unloaded if loaded, and their
        // texture reference is cleared. A null texturePath therefore clears every skin in that
        // range.
        for (int i = startIndex; i < parts.length; i++) {
            ModelObject part = parts[i];
            if (part.skinTextureName != null && !part.skinTextureName.equals(texturePath)) {
                if (Assets.assetManager.isLoaded(part.skinTextureName)) {
                    Assets.assetManager.unload(part.skinTextureName);
                }
                part.skinTexture = null;
            }
            // parts with a full-intensity ambient channel keep their own texture
            if (part.ambientColor.x != 1.0F && part.ambientColor.y != 1.0F && part.ambientColor.z != 1.0F) {
                part.skinTextureName = texturePath;
            }
        }
    }

    /**
     * Despite the name, the vector's x, y and z are used as an RGB tint for the parts from
     * startIndex on.
     */
    public final void setPartPosition(Vector3 vector3, int startIndex) {
        setColor(vector3.x, vector3.y, vector3.z, startIndex);
    }

    /**
     * Puts each part from startIndex on into selected mode with this selection colour; earlier
     * parts keep their look.
     */
    public final void setColor(float x, float y, float z, int startIndex) {
        for (int i = startIndex; i < parts.length; i++) {
            parts[i].setSelected(true);
            parts[i].setSelectionColor(x, y, z);
        }
    }

    /**
     * Reads every key under prefix, queues the part's mesh, optional collision mesh, textures and
     * shader on the asset manager, and fills modelObject's placement and material. It returns true
     * when any ambient, diffuse, specular, specular-power or outline colour key was found.
     * prefix.name and a shader key are required; trimming a missing one throws
     * NullPointerException.
     */
    private boolean loadPart(Properties properties, String prefix, ModelObject modelObject, boolean useTangents) {
        keyFormatter.format("%s.name", prefix);
        String meshName = properties.getProperty(keyBuilder.toString()).trim();
        keyBuilder.setLength(0);
        keyFormatter.format("%s.texture", prefix);
        String texture = properties.containsKey(keyBuilder.toString()) ? properties.getProperty(keyBuilder.toString()) : null;
        keyBuilder.setLength(0);
        keyFormatter.format("%s.normal", prefix);
        String normalMap = properties.containsKey(keyBuilder.toString()) ? properties.getProperty(keyBuilder.toString()) : null;
        keyBuilder.setLength(0);
        keyFormatter.format("%s.collision", prefix);
        String collisionMesh = properties.containsKey(keyBuilder.toString()) ? properties.getProperty(keyBuilder.toString()) : null;
        keyBuilder.setLength(0);
        String texturePath = GameSettings.resolveAssetPath(texture);
        String normalMapPath = GameSettings.resolveAssetPath(normalMap);
        ModelLoader.ModelParameters parameters = new ModelLoader.ModelParameters();
        parameters.useTangents = useTangents;
        // An explicit use_tangent key overrides the default passed in, either way.
        keyFormatter.format("%s.use_tangent", prefix);
        if (properties.containsKey(keyBuilder.toString())) {
            parameters.useTangents = Integer.parseInt(properties.getProperty(keyBuilder.toString())) != 0;
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.use_normals", prefix);
        if (properties.containsKey(keyBuilder.toString())) {
            parameters.useNormals = Integer.parseInt(properties.getProperty(keyBuilder.toString())) != 0;
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.use_uv", prefix);
        if (properties.containsKey(keyBuilder.toString())) {
            parameters.useUv = Integer.parseInt(properties.getProperty(keyBuilder.toString())) != 0;
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.use_color", prefix);
        if (properties.containsKey(keyBuilder.toString())) {
            parameters.colorMode = Integer.parseInt(properties.getProperty(keyBuilder.toString()));
        }
        keyBuilder.setLength(0);
        String shaderName;
        // With an OpenGL ES 3 context, a shader_300 key is preferred, falling back to the plain
        // shader key.
        if (Gdx.gl30 != null) {
            keyFormatter.format("%s.shader_300", prefix);
            if (properties.containsKey(keyBuilder.toString())) {
                shaderName = properties.getProperty(keyBuilder.toString()).trim();
            } else {
                keyBuilder.setLength(0);
                keyFormatter.format("%s.shader", prefix);
                shaderName = properties.getProperty(keyBuilder.toString()).trim();
            }
        } else {
            keyFormatter.format("%s.shader", prefix);
            shaderName = properties.getProperty(keyBuilder.toString()).trim();
        }
        keyBuilder.setLength(0);
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        textureParameter.genMipMaps = true;
        textureParameter.minFilter = Texture.TextureFilter.Linear;
        textureParameter.magFilter = Texture.TextureFilter.Linear;
        textureParameter.wrapU = Texture.TextureWrap.Repeat;
        textureParameter.wrapV = Texture.TextureWrap.Repeat;
        // The collision mesh gets normals but no tangents, UVs or vertex colours.
        Assets.assetManager.load(meshName, InstancedMesh.class, parameters);
        if (collisionMesh != null) {
            ModelLoader.ModelParameters collisionParameters = new ModelLoader.ModelParameters();
            collisionParameters.useTangents = false;
            collisionParameters.useNormals = true;
            collisionParameters.useUv = false;
            collisionParameters.colorMode = 0;
            Assets.assetManager.load(collisionMesh, InstancedMesh.class, collisionParameters);
        }
        if (texturePath != null) {
            Assets.assetManager.load(texturePath, Texture.class, textureParameter);
        }
        if (normalMapPath != null) {
            Assets.assetManager.load(normalMapPath, Texture.class, textureParameter);
        }
        Assets.assetManager.load(shaderName, ShaderProgram.class);
        modelObject.setAssetNames(meshName, texturePath, normalMapPath, shaderName, collisionMesh);
        // The part keeps a reference back to this unit.
        modelObject.renderSettings = this;
        keyFormatter.format("%s.pos.x", prefix);
        // Missing position keys default to 0.
        float posX = Float.parseFloat(properties.getProperty(keyFormatter.toString(), "0"));
        keyBuilder.setLength(0);
        keyFormatter.format("%s.pos.y", prefix);
        float posY = Float.parseFloat(properties.getProperty(keyFormatter.toString(), "0"));
        keyBuilder.setLength(0);
        keyFormatter.format("%s.pos.z", prefix);
        float posZ = Float.parseFloat(properties.getProperty(keyFormatter.toString(), "0"));
        keyBuilder.setLength(0);
        modelObject.translation.set(posX, posY, posZ);
        keyFormatter.format("%s.angle", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.rotationY = Float.parseFloat(properties.getProperty(keyBuilder.toString()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.pitch", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.rotationX = Float.parseFloat(properties.getProperty(keyBuilder.toString()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.roll", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.rotationZ = Float.parseFloat(properties.getProperty(keyBuilder.toString()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.scale.x", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.scale.x = Float.parseFloat(properties.getProperty(keyBuilder.toString()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.scale.y", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.scale.y = Float.parseFloat(properties.getProperty(keyBuilder.toString()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.scale.z", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.scale.z = Float.parseFloat(properties.getProperty(keyBuilder.toString()));
        }
        keyBuilder.setLength(0);
        // If shift.x exists, shift.y and shift.z must exist too, or parseFloat fails.
        keyFormatter.format("%s.shift.x", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            float shiftX = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
            keyBuilder.setLength(0);
            float shiftY = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.shift.y", prefix).toString().trim()));
            keyBuilder.setLength(0);
            float shiftZ = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.shift.z", prefix).toString().trim()));
            modelObject.pivotOffset.set(shiftX, shiftY, shiftZ);
        }
        keyBuilder.setLength(0);
        // U and V scroll speeds per second, consumed by updateParts; absent keys mean no
        // scrolling.
        keyFormatter.format("%s.shift.texture.U.persec", prefix);
        if (!properties.containsKey(keyFormatter.toString())) {
            modelObject.animTime = 0.0F;
        } else {
            modelObject.animTime = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.shift.texture.V.persec", prefix);
        if (!properties.containsKey(keyFormatter.toString())) {
            modelObject.animSpeed = 0.0F;
        } else {
            modelObject.animSpeed = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.Material.Ambient.r", prefix);
        boolean materialSet;
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.ambientColor.x = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
            keyBuilder.setLength(0);
            modelObject.ambientColor.y = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Material.Ambient.g", prefix).toString().trim()));
            keyBuilder.setLength(0);
            modelObject.ambientColor.z = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Material.Ambient.b", prefix).toString().trim()));
            // Values above 1 are read as 0 to 255: if any channel exceeds 1, all three are divided
            // by 255, so 128, 64, 255 become about 0.502, 0.251 and 1.0.
            if (modelObject.ambientColor.x > 1.0F || modelObject.ambientColor.y > 1.0F || modelObject.ambientColor.z > 1.0F) {
                modelObject.ambientColor.x = modelObject.ambientColor.x / 255.0F;
                modelObject.ambientColor.y = modelObject.ambientColor.y / 255.0F;
                modelObject.ambientColor.z = modelObject.ambientColor.z / 255.0F;
            }
            materialSet = true;
        } else {
            materialSet = false;
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.Material.Diffuse.r", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.diffuseColor.x = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
            keyBuilder.setLength(0);
            modelObject.diffuseColor.y = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Material.Diffuse.g", prefix).toString().trim()));
            keyBuilder.setLength(0);
            modelObject.diffuseColor.z = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Material.Diffuse.b", prefix).toString().trim()));
            if (modelObject.diffuseColor.x > 1.0F || modelObject.diffuseColor.y > 1.0F || modelObject.diffuseColor.z > 1.0F) {
                modelObject.diffuseColor.x = modelObject.diffuseColor.x / 255.0F;
                modelObject.diffuseColor.y = modelObject.diffuseColor.y / 255.0F;
                modelObject.diffuseColor.z = modelObject.diffuseColor.z / 255.0F;
            }
            materialSet = true;
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.Material.Specular.r", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.specularColor.x = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
            keyBuilder.setLength(0);
            modelObject.specularColor.y = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Material.Specular.g", prefix).toString().trim()));
            keyBuilder.setLength(0);
            modelObject.specularColor.z = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Material.Specular.b", prefix).toString().trim()));
            keyBuilder.setLength(0);
            if (modelObject.specularColor.x > 1.0F || modelObject.specularColor.y > 1.0F || modelObject.specularColor.z > 1.0F) {
                modelObject.specularColor.x = modelObject.specularColor.x / 255.0F;
                modelObject.specularColor.y = modelObject.specularColor.y / 255.0F;
                modelObject.specularColor.z = modelObject.specularColor.z / 255.0F;
            }
            materialSet = true;
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.Material.SpecularPower", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.specularAlpha = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
            materialSet = true;
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.Outline.dotfactor", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.outlineWidth = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.Outline.Color.r", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.outlineColor.r = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
            keyBuilder.setLength(0);
            modelObject.outlineColor.g = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Outline.Color.g", prefix).toString().trim()));
            keyBuilder.setLength(0);
            modelObject.outlineColor.b = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Outline.Color.b", prefix).toString().trim()));
            keyBuilder.setLength(0);
            modelObject.outlineColor.a = Float.parseFloat(properties.getProperty(keyFormatter.format("%s.Outline.Color.a", prefix).toString().trim()));
            keyBuilder.setLength(0);
            if (modelObject.outlineColor.r > 1.0F || modelObject.outlineColor.g > 1.0F || modelObject.outlineColor.b > 1.0F || modelObject.outlineColor.a > 1.0F) {
                modelObject.outlineColor.r = modelObject.outlineColor.r / 255.0F;
                modelObject.outlineColor.g = modelObject.outlineColor.g / 255.0F;
                modelObject.outlineColor.b = modelObject.outlineColor.b / 255.0F;
                modelObject.outlineColor.a = modelObject.outlineColor.a / 255.0F;
            }
            materialSet = true;
        } else {
            // Without outline colour keys, the outline is opaque black.
            modelObject.outlineColor.set(0.0F, 0.0F, 0.0F, 1.0F);
        }
        keyBuilder.setLength(0);
        // Blended set to 0 clears selected even when the caller set it, as loadConfig does for the
        // shield.
        keyFormatter.format("%s.Blended", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.selected = Integer.parseInt(properties.getProperty(keyFormatter.toString().trim())) != 0;
            if (modelObject.selected) {
                modelObject.lit = true;
                modelObject.fogEnabled = false;
                modelObject.colorMultEnabled = false;
                modelObject.textureShiftEnabled = false;
            }
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.Alpha", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.alpha = Float.parseFloat(properties.getProperty(keyFormatter.toString().trim()));
            // Partial transparency, for example Alpha 0.5, forces the same blended setup unless
            // Blended already chose it.
            if (modelObject.alpha < 1.0F && !modelObject.selected) {
                modelObject.selected = true;
                modelObject.lit = true;
                modelObject.fogEnabled = false;
                modelObject.colorMultEnabled = false;
                modelObject.textureShiftEnabled = false;
            }
        }
        keyBuilder.setLength(0);
        keyFormatter.format("%s.joined_to", prefix);
        if (properties.containsKey(keyFormatter.toString())) {
            modelObject.boneIndex = Integer.parseInt(properties.getProperty(keyFormatter.toString().trim()));
        } else {
            // -1 marks a root part that hangs directly from the unit's transform.
            modelObject.boneIndex = -1;
        }
        keyBuilder.setLength(0);
        return materialSet;
    }

    /**
     * Needs the assets queued by loadConfig; it calls loadAssets(true) on each model before
     * reading mesh data. radius is recomputed from zero, but bounds is only extended, never reset,
     * so a second call can only grow the box.
     */
    public void computeBounds() {
        radius = 0.0F;
        if (shieldModel != null) {
            shieldModel.loadAssets(true);
        }
        // for these unit types only the first part defines the radius
        boolean firstPartOnly = (flags & 0xff000ff) != 0 && type >= 13 && type <= 15;
        BoundingBox box = new BoundingBox();
        for (int i = 0; i < parts.length; i++) {
            parts[i].loadAssets(true);
            box.set(parts[i].localBounds);
            box.max.add(parts[i].translation);
            box.min.add(parts[i].translation);
            bounds.ext(box);
            if (!firstPartOnly || i == 0) {
                // A part's reach is its own bounding radius plus the lengths of its pivot and
                // translation offsets, e.g. 1.5 + 0.2 + 0.8 = 2.5.
                float reach = parts[i].boundingRadius + parts[i].pivotOffset.len() + parts[i].translation.len();
                if (radius < reach) {
                    radius = reach;
                }
            }
        }
        // Weapons aim low on the body (a quarter of its height); at a vehicle, at the middle of
        // its height, its hull, since below the hull its tracks leave a gap.
        aimOffset.y = ((flags & 0x200) != 0 ? (bounds.min.y + bounds.max.y) * 0.5F : bounds.min.y * 0.75F + bounds.max.y * 0.25F) * scale.y;
        // Combatants of type 5 or less get a collision box 5% larger.
        float boxScale = (flags & 0xff000ff) != 0 && type <= 5 ? 1.05F : 1.0F;
        // The radius is scaled by the mean of the three scale factors and given a 12% margin:
        // reach 2.5 with scale (1, 2, 3) gives 2.5 × 2 × 1.12 = 5.6, and radiusSq 31.36.
        float scaledRadius = (radius *= (scale.x + scale.y + scale.z) / 3.0F) * 1.12F;
        radius = scaledRadius;
        radiusSq = scaledRadius * scaledRadius;
        tmpVec.set(scale).scl(boxScale);
        box.set(bounds);
        box.min.scl(tmpVec);
        box.max.scl(tmpVec);
        // BoundingBox.set re-sorts the corners, so min stays below max even when a scale factor is
        // negative.
        box.set(box.min, box.max);
        // The larger absolute extent on each axis makes the footprint symmetric about the origin:
        // x from -1.5 to 1 and z from -2 to 3 give 1.5 and 3, so collisionRadiusSq is 11.25 and
        // collisionRadius about 3.35.
        float halfWidth = Math.abs((Math.abs(box.max.x) > Math.abs(box.min.x) ? box.max : box.min).x);
        float halfLength = Math.abs((Math.abs(box.max.z) > Math.abs(box.min.z) ? box.max : box.min).z);
        collisionRadius = (float) Math.sqrt(collisionRadiusSq = halfWidth * halfWidth + halfLength * halfLength);
        // Type 10 units with flag 0x1000 get an x extent of twice their z extent.
        if ((flags & 0x1000) != 0 && type == 10) {
            box.min.x = box.min.z * 2.0F;
            box.max.x = box.max.z * 2.0F;
            box.set(box.min, box.max);
        }
        orientedBox.updateFromBox(box, null);
        if (collisionModel != null) {
            collisionModel.loadAssets(true);
            // Vertex data is copied once per mesh name into the shared Effects cache.
            // getVertexSize is in bytes, so dividing by 4 gives floats per vertex, and the cached
            // array is replaced only when it is too small.
            if (!Effects.contains(collisionModel.meshName)) {
                Effects.CachedVertices cache = Effects.create(collisionModel.meshName);
                InstancedMesh mesh = collisionModel.mesh;
                cache.vertexStride = mesh.getVertexSize() / 4;
                cache.vertexCount = mesh.getNumVertices();
                if (cache.vertices == null || cache.vertices.length < cache.vertexCount * cache.vertexStride) {
                    cache.vertices = null;
                    cache.vertices = new float[cache.vertexCount * cache.vertexStride];
                }
                mesh.getVertices(cache.vertices);
            }
        }
        if (collisionBall != null) {
            collisionBall.loadAssets(true);
        }
    }

    /**
     * Requires a weapon. Each stat is replaced by TankBalance's result for its current value and
     * the matching loadout level, so the outcome depends on the values present at the call. The
     * shield is refilled to its new maximum.
     */
    public final void applyLoadout(GameSettings.Lane loadout) {
        maxSpeed = TankBalance.applyLevelBonus(maxSpeed, loadout.part0.get());
        shield = maxShield = TankBalance.scaleRange(maxShield, loadout.part1.get());
        accel = TankBalance.scaleSpeed(accel, loadout.part2.get());
        weapon.turnSpeed = TankBalance.scaleReload(weapon.turnSpeed, loadout.part3.get());
        weapon.elevateSpeed = TankBalance.scaleReloadB(weapon.elevateSpeed, loadout.part3.get());
        weapon.spread = TankBalance.scaleArmor(weapon.spread, loadout.part5.get());
        weapon.reloadRate = TankBalance.scaleDecay(weapon.reloadRate, loadout.part6.get());
        weapon.cycleRate = TankBalance.scaleHp(weapon.cycleRate, loadout.part7.get());
        weapon.reloadTime = TankBalance.scaleSight(weapon.reloadTime, loadout.part8.get());
        weapon.shotsLeft = TankBalance.addTierStep(weapon.shotsLeft, loadout.part4.get());
        // The upgraded clip and magazine are also saved as the full sizes, so reloading refills
        // them to the upgraded figures.
        weapon.clipSize = weapon.shotsLeft;
        weapon.muzzleZ = TankBalance.scaleArmorB(weapon.muzzleZ, loadout.part10.get());
        weapon.fireInterval = TankBalance.scaleDecayB(weapon.fireInterval, loadout.part11.get());
        weapon.magazine = TankBalance.addTierStepDamage(weapon.magazine, loadout.part9.get());
        weapon.magazineSize = weapon.magazine;
        weapon.recoilSlot = TankBalance.addLevelIndex(weapon.recoilSlot, loadout.part12.get());
        int hullSkin = loadout.skin.get();
        int camoSkin = loadout.tint.get();
        int firstSkinnedPart;
        // Units with flag 0x200 keep parts 0 and 1 free of skin and tint.
        if ((flags & 0x200) != 0) {
            firstSkinnedPart = 2;
        } else {
            firstSkinnedPart = 0;
        }
        // Level 0 means no skin and no colour. The colour tints the parts the skin covers.
        if (hullSkin > 0) {
            loadTextures(TankBalance.skinPath(hullSkin), firstSkinnedPart);
        }
        if (camoSkin > 0) {
            setPartPosition(TankBalance.skinTint(camoSkin), firstSkinnedPart);
        }
    }

    /** Enters the battle: the spawn pose from slot 0 becomes the current pose (state 3). */
    public void spawn() {
        resetTransform();
    }

    /** The HUD's aim: the unit nearest the screen centre (priority 1) is the one selected. */
    public final void setPriority(int priority) {
        selected = priority != 0;
    }

    /**
     * combatant is true when any bit of 0xff000ff is set, that is bits 0 to 7 or 20 to 27. The
     * weapon, if there is one, updates its target mask from the new flags.
     */
    public final void setFlags(int flags) {
        this.flags = flags;
        combatant = (flags & 0xff000ff) != 0;
        if (weapon != null) {
            weapon.updateTargetMask();
        }
    }

    /**
     * Sets bit 0x40000 and recomputes combatant. That bit lies outside 0xff000ff, so combatant
     * still comes only from the other bits.
     */
    public final void addFlag() {
        combatant = ((flags |= 0x40000) & 0xff000ff) != 0;
    }

    /**
     * True when any of the low 16 bits is set; 0x10000 and higher bits do not count.
     */
    public final boolean hasFlags() {
        return (flags & 0xffff) != 0;
    }

    /**
     * States 3 to 7 disable the unit; any other state enables it again.
     */
    public final void setState(int state) {
        this.state = state;
        if (state >= 3 && state <= 7) {
            disabled = true;
            return;
        }
        disabled = false;
    }

    public final float getHealthRatio() {
        return health / maxHealth;
    }

    public final float getShieldRatio() {
        return shield / maxShield;
    }

    /**
     * Turns toward the requested turn by at most rotateSpeed × delta and returns what is left.
     * With rotateSpeed 90 and delta 0.1 the limit is 9: a turn of 20 adds 9 to the heading and
     * returns 11, while -5 is done at once and returns 0.
     */
    public final float clampMovement(float turn, float delta) {
        float step = rotateSpeed * delta;
        if (turn > 0.0F) {
            if (!(turn > step)) {
                step = turn;
            }
        } else if (!(turn < 0.0F)) {
            step = 0.0F;
        } else {
            step = -step;
            if (!(turn < step)) {
                step = turn;
            }
        }
        headings[BattleDirector.detailLevel] = headings[BattleDirector.levelKind] + step;
        return turn - step;
    }

    /**
     * If minSpeed were above maxSpeed, maxSpeed would win because it is checked first.
     */
    public final void setSpeedClamped(float proposedSpeed) {
        float max = maxSpeed;
        if (proposedSpeed > max) {
            targetSpeed = max;
            return;
        }
        float min = minSpeed;
        if (proposedSpeed < min) {
            targetSpeed = min;
            return;
        }
        targetSpeed = proposedSpeed;
    }

    /**
     * Clamps zero into the speed range and makes it current at once, with no deceleration: with
     * minSpeed 2, both speeds become 2.
     */
    public final void resetSpeed() {
        float max = maxSpeed;
        if (0.0F > max) {
            targetSpeed = max;
        } else {
            float min = minSpeed;
            if (0.0F < min) {
                targetSpeed = min;
            } else {
                targetSpeed = 0.0F;
            }
        }
        currentSpeed = targetSpeed;
    }

    /**
     * Scales maxSpeed by ratio and clamps the result: with max 10 and min -4, ratio 0.5 gives 5,
     * and ratio -1 gives -10, clamped to -4.
     */
    public final void setSpeedRatio(float ratio) {
        float max = maxSpeed;
        float proposed = ratio * max + 0.0F;
        if (proposed > max) {
            targetSpeed = max;
            return;
        }
        float min = minSpeed;
        if (proposed < min) {
            targetSpeed = min;
            return;
        }
        targetSpeed = proposed;
    }

    /**
     * Scales minSpeed, the reverse limit, instead: with min -4 and max 10, ratio 0.5 gives -2 and
     * ratio -1 gives 4.
     */
    public final void setSpeedRatioReverse(float ratio) {
        float min = minSpeed;
        float proposed = ratio * min + 0.0F;
        float max = maxSpeed;
        if (proposed > max) {
            targetSpeed = max;
            return;
        }
        if (proposed < min) {
            targetSpeed = min;
            return;
        }
        targetSpeed = proposed;
    }

    public final void resetSpeedToMax() {
        targetSpeed = maxSpeed;
    }

    /**
     * Only a forward target counts; a unit reversing returns false.
     */
    public final boolean isMoving() {
        return targetSpeed > 0.0F;
    }

    /**
     * The y of the current direction is the slope along the heading. The health factor then scales
     * the target and both rates, and speed approaches the target without overshooting.
     */
    public final void updateVelocity(float delta) {
        float desired = targetSpeed;
        float accel = acceleration;
        float decel = deceleration;
        // slopes slow the unit down uphill and speed it up downhill
        if (desired > 0.0F) {
            if (directions[BattleDirector.levelKind].y > 0.0F) {
                desired *= (0.65F - directions[BattleDirector.levelKind].y) / 0.65F;
            } else if (directions[BattleDirector.levelKind].y < 0.0F) {
                desired *= -directions[BattleDirector.levelKind].y / 0.65F + 1.0F;
            }
        } else if (desired < 0.0F) {
            if (directions[BattleDirector.levelKind].y > 0.0F) {
                desired *= directions[BattleDirector.levelKind].y / 0.65F + 1.0F;
            } else if (directions[BattleDirector.levelKind].y < 0.0F) {
                desired *= (directions[BattleDirector.levelKind].y + 0.65F) / 0.65F;
            }
        }
        float healthFactor;
        // Damage slows units of type below 100 to half speed at zero health, and the others only
        // to 85%: a health ratio of 0.4 gives factors 0.7 and 0.91.
        if (type < 100) {
            healthFactor = getHealthRatio() * 0.5F + 0.5F;
        } else {
            healthFactor = getHealthRatio() * 0.15F + 0.85F;
        }
        float target = desired * healthFactor;
        float accelStep = accel * healthFactor;
        float decelStep = decel * healthFactor;
        float current = currentSpeed;
        // Current 2, target 5, acceleration 7 after the health factor and delta 0.1 give 2.7. Had
        // the step passed 5, the speed would stop at 5.
        if (current < target) {
            if ((currentSpeed = current + accelStep * delta) >= target) {
                currentSpeed = target;
                return;
            }
        } else if (current > target && (currentSpeed = current - decelStep * delta) <= target) {
            currentSpeed = target;
        }
    }

    /**
     * A unit with flag 0x20000 must take a place in BattleDirector.bonusB, capped by bonusMax. It
     * gets false if it is already attacking or no place is free. Any other unit always succeeds.
     */
    public final boolean tryActivate() {
        if ((flags & 0x20000) != 0) {
            if (BattleDirector.bonusB >= BattleDirector.bonusMax || attackState == 2) {
                return false;
            }
            BattleDirector.bonusB++;
        }
        attackState = 2;
        return true;
    }

    /**
     * Takes the place without checking bonusMax, and does nothing when the unit is already
     * attacking.
     */
    public final void activate() {
        if (attackState != 2) {
            if ((flags & 0x20000) != 0) {
                BattleDirector.bonusB++;
            }
            attackState = 2;
        }
    }

    /**
     * Moves the unit to state 2. Units whose flags equal exactly 131584 (0x20000|0x200) and whose
     * type is below 100 must also get a place under groupIndexA, and otherwise they stay in
     * their current state.
     */
    private void countDeath() {
        if (131584 == flags && type < 100) {
            if (BattleDirector.bonusA >= BattleDirector.groupIndexA) {
                return;
            }
            BattleDirector.bonusA++;
        }
        setState(2);
    }

    /**
     * Copies the spawn pose in slot 0 into the next slot and zeroes the current position. The unit
     * is left disabled in state 3, as setState(3) would leave it.
     */
    public final void resetTransform() {
        positions[BattleDirector.detailLevel].x = positions[0].x;
        positions[BattleDirector.detailLevel].y = positions[0].y;
        positions[BattleDirector.detailLevel].z = positions[0].z;
        positions[BattleDirector.levelKind].x = 0.0F;
        positions[BattleDirector.levelKind].y = 0.0F;
        positions[BattleDirector.levelKind].z = 0.0F;
        headings[BattleDirector.detailLevel] = headings[0];
        pitches[BattleDirector.detailLevel] = pitches[0];
        rolls[BattleDirector.detailLevel] = rolls[0];
        // Units with an owner id send event type 0: to activeScene for flag 0x20000, otherwise to
        // effectsLayer for flag 0x10000.
        if (ownerId != 0) {
            if ((0x20000 & flags) != 0) {
                BattleDirector.activeScene.enqueueType(0);
            } else if ((0x10000 & flags) != 0) {
                BattleDirector.effectsLayer.enqueueType(0);
            }
        }
        state = 3;
        disabled = true;
    }

    /**
     * Leads aim at a moving unit by solving |p + v·t|² = 3025·t², with p the aim point measured
     * from the origin and v the velocity. That is the time at which something leaving the origin
     * at speed 55 meets the unit.
     */
    public final void updateAim() {
        if (currentSpeed != 0.0F) {
            // lead the target: solve the intercept quadratic for the hit time
            tmpVec.set(directions[BattleDirector.levelKind]);
            tmpVec.scl(currentSpeed);
            // The quadratic's coefficients: a = |v|² − 3025, b = 2·v·p and c = |p|².
            float quadA = tmpVec.x * tmpVec.x + tmpVec.y * tmpVec.y + tmpVec.z * tmpVec.z - 3025.0F;
            tmpVec2.set(positions[BattleDirector.levelKind]).add(aimOffset);
            tmpVec2.x -= 0.0F;
            tmpVec2.y -= 0.0F;
            tmpVec2.z -= 0.0F;
            float quadB = (tmpVec.x * tmpVec2.x + tmpVec.y * tmpVec2.y + tmpVec.z * tmpVec2.z) * 2.0F;
            float quadC = tmpVec2.x * tmpVec2.x + tmpVec2.y * tmpVec2.y + tmpVec2.z * tmpVec2.z;
            aimPoint.x = tmpVec2.x;
            aimPoint.y = tmpVec2.y;
            aimPoint.z = tmpVec2.z;
            float discriminant = quadB * quadB - quadC * 4.0F * quadA;
            // The root (sign(a)·√D − b) / 2a is the non-negative one when a is negative, and the
            // larger one otherwise; times outside ±3600 keep the current point. Example: p (100,
            // 0, 0) and v (0, 0, 20) give a -2625, b 0, c 10000, t ≈ 1.95, so aimPoint is about
            // (100, 0, 39).
            if (discriminant >= 0.0F && quadA != 0.0F) {
                double sign = quadA < 0.0F ? -1.0F : 1.0F;
                double root = Math.sqrt(discriminant);
                float hitTime = (float) ((sign * root - quadB) / (quadA * 2.0F));
                if (hitTime > -3600.0F && hitTime < 3600.0F) {
                    aimPoint.x += tmpVec.x * hitTime;
                    aimPoint.y += tmpVec.y * hitTime;
                    aimPoint.z += hitTime * tmpVec.z;
                }
            }
            return;
        }
        // A stationary unit is aimed at directly.
        aimPoint.set(positions[BattleDirector.levelKind]).add(aimOffset);
    }

    /**
     * Positions and directions written to the next slot earlier in the frame are overwritten here.
     * Headings are not copied, so a turn from clampMovement survives.
     */
    public final void updateMotion(float delta) {
        positions[BattleDirector.detailLevel].x = positions[BattleDirector.levelKind].x;
        positions[BattleDirector.detailLevel].y = positions[BattleDirector.levelKind].y;
        positions[BattleDirector.detailLevel].z = positions[BattleDirector.levelKind].z;
        directions[BattleDirector.detailLevel].x = directions[BattleDirector.levelKind].x;
        directions[BattleDirector.detailLevel].y = directions[BattleDirector.levelKind].y;
        directions[BattleDirector.detailLevel].z = directions[BattleDirector.levelKind].z;
        steps[BattleDirector.detailLevel].x = directions[BattleDirector.levelKind].x;
        steps[BattleDirector.detailLevel].y = directions[BattleDirector.levelKind].y;
        steps[BattleDirector.detailLevel].z = directions[BattleDirector.levelKind].z;
        // The step is speed × delta along the current direction: speed 5 and delta 0.1 move the
        // unit 0.5 units.
        steps[BattleDirector.detailLevel].scl(currentSpeed * delta);
        positions[BattleDirector.detailLevel].add(steps[BattleDirector.detailLevel]);
        // The push is consumed so it acts for one frame only.
        positions[BattleDirector.detailLevel].add(pushVector);
        pushVector.set(0.0F, 0.0F, 0.0F);
    }

    /**
     * For the first 0.3 s after a hit, colorMult rises at 1/0.3 per second, capped at 1. It then
     * falls at 1/1.7 per second and reaches about zero as the two seconds end.
     */
    public final void updateShield(float delta, Renderer renderer) {
        if (shieldModel != null) {
            float remaining = shieldEffectTime;
            if (remaining > 0.0F) {
                if ((shieldEffectTime = remaining - delta) > 1.7F) {
                    shieldModel.colorMult += 3.3333333F * delta;
                    if (shieldModel.colorMult > 1.0F) {
                        shieldModel.colorMult = 1.0F;
                    }
                } else {
                    shieldModel.colorMult -= 0.58823526F * delta;
                }
                if (visible) {
                    shieldModel.worldTransform.idt();
                    shieldModel.worldTransform.translate(getPosition());
                    // Without flag 0x800, the shield drops by half the scaled height and keeps the
                    // full radius. With the flag, it rises by a type-dependent fraction of the
                    // height: 0.5 for type 1, 0.4 for 2 and 3, 0.3 for 4 and 5, 0.5 for 6, and
                    // 0.05 otherwise. Types 1, 2, 3 and 6 also get about half the radius.
                    float height = (bounds.max.y - bounds.min.y) * scale.y;
                    float size;
                    if ((flags & 0x800) == 0) {
                        shieldModel.worldTransform.translate(shieldModel.translation.x, shieldModel.translation.y - height * 0.5F, shieldModel.translation.z);
                        size = radius;
                    } else {
                        int kind = type;
                        if (kind == 1) {
                            shieldModel.worldTransform.translate(shieldModel.translation.x, shieldModel.translation.y + (bounds.max.y - bounds.min.y) * scale.y * 0.5F,
                                    shieldModel.translation.z);
                            size = radius * 0.5F;
                        } else if (kind != 2 && kind != 3) {
                            if (kind != 5 && kind != 4) {
                                if (kind == 6) {
                                    shieldModel.worldTransform.translate(shieldModel.translation.x, shieldModel.translation.y + (bounds.max.y - bounds.min.y) * scale.y * 0.5F,
                                            shieldModel.translation.z);
                                    size = radius * 0.51F;
                                } else {
                                    shieldModel.worldTransform.translate(shieldModel.translation.x, shieldModel.translation.y + (bounds.max.y - bounds.min.y) * scale.y * 0.05F,
                                            shieldModel.translation.z);
                                    size = radius;
                                }
                            } else {
                                shieldModel.worldTransform.translate(shieldModel.translation.x, shieldModel.translation.y + (bounds.max.y - bounds.min.y) * scale.y * 0.3F,
                                        shieldModel.translation.z);
                                size = radius;
                            }
                        } else {
                            shieldModel.worldTransform.translate(shieldModel.translation.x, shieldModel.translation.y + (bounds.max.y - bounds.min.y) * scale.y * 0.4F,
                                    shieldModel.translation.z);
                            size = radius * 0.5F;
                        }
                    }
                    // The shield spins 15 degrees per second about y; its x tilt stays as the hit
                    // that started the flash set it.
                    shieldModel.rotationY += delta * 15.0F;
                    shieldModel.worldTransform.rotate(0.0F, 1.0F, 0.0F, shieldModel.rotationY);
                    shieldModel.worldTransform.rotate(1.0F, 0.0F, 0.0F, shieldModel.rotationX);
                    float shieldScale = size * 1.01F;
                    shieldModel.worldTransform.scale(shieldScale, shieldScale, shieldScale);
                    // The inverse is cached after the matrix is complete.
                    shieldModel.inverseWorld.set(shieldModel.worldTransform).inv();
                    renderer.addRenderable(shieldModel);
                }
            }
        }
    }

    /**
     * Each part's world matrix is transform × parent chain × translation × y rotation × x rotation
     * × pivot × optional scale. spareTransform keeps the chain without transform so child parts
     * can reuse it. rotationZ, read from the roll key, is not applied here.
     */
    public final void updateParts(float delta) {
        for (int i = 0; i < parts.length; i++) {
            tmpVec.set(positions[BattleDirector.levelKind]);
            tmpVec.add(parts[i].translation).add(parts[i].pivotOffset);
            tmpVec2.set(tmpVec);
            tmpVec.sub(Game2.worldCamera.position);
            // boundingRadius is overwritten with the squared distance from the camera to the
            // part's centre, so once computeBounds has read it, it no longer holds a radius.
            parts[i].boundingRadius = tmpVec.len2();
            // Scroll offsets wrap back toward the range -1 to 1: 0.95 minus (-0.2 × 0.5) gives
            // 1.05, stored as 0.05.
            if (parts[i].animTime != 0.0F) {
                parts[i].textureShiftU -= parts[i].animTime * delta;
                if (parts[i].textureShiftU > 1.0F) {
                    parts[i].textureShiftU -= 1.0F;
                }
                if (parts[i].textureShiftU < -1.0F) {
                    parts[i].textureShiftU += 1.0F;
                }
            }
            if (parts[i].animSpeed != 0.0F) {
                parts[i].textureShiftV -= parts[i].animSpeed * delta;
                if (parts[i].textureShiftV > 1.0F) {
                    parts[i].textureShiftV -= 1.0F;
                }
                if (parts[i].textureShiftV < -1.0F) {
                    parts[i].textureShiftV += 1.0F;
                }
            }
            parts[i].worldTransform.idt();
            parts[i].spareTransform.idt();
            parts[i].worldTransform.mul(transform);
            int parent = parts[i].boneIndex;
            if (parent != -1) {
                // The parent's spareTransform is already this frame's only because its index is
                // lower.
                parts[i].spareTransform.mul(parts[parent].spareTransform);
            }
            parts[i].spareTransform.translate(parts[i].translation.x, parts[i].translation.y, parts[i].translation.z);
            parts[i].spareTransform.rotate(0.0F, 1.0F, 0.0F, parts[i].rotationY);
            parts[i].spareTransform.rotate(1.0F, 0.0F, 0.0F, parts[i].rotationX);
            parts[i].worldTransform.mul(parts[i].spareTransform);
            parts[i].worldTransform.translate(parts[i].pivotOffset.x, parts[i].pivotOffset.y, parts[i].pivotOffset.z);
            if (parts[i].hasScale) {
                parts[i].worldTransform.scale(parts[i].scale.x, parts[i].scale.y, parts[i].scale.z);
            }
            parts[i].inverseWorld.set(parts[i].worldTransform).inv();
        }
    }

    /**
     * Velocity comes first so that motion uses this frame's speed, and the parts come last so they
     * follow the new transform. The result is always true.
     */
    public boolean update(float delta, Renderer renderer) {
        updateVelocity(delta);
        updateMotion(delta);
        updateParts(delta);
        return true;
    }

    /**
     * Tests up to two mission conditions and calls countDeath when they are met; with no condition
     * bits, it calls countDeath on every call. At most two bits may be set, since a third would
     * write conditionResults[2], past the array's two elements.
     */
    public final void updateTargeting(float delta) {
        int mask = conditionMask;
        if (mask == 0) {
            countDeath();
            return;
        }
        int[] results = conditionResults;
        results[0] = 0;
        results[1] = 0;
        int slot;
        if ((mask & 1) != 0) {
            results[0] = 2;
            int size = BattleDirector.objects.size();
            int matched = 0;
            // Objects are scanned in list order, and only up to the first whose health is
            // Float.MAX_VALUE. Bit 1 is met once matched reaches requiredIds.length; an object
            // counts once when it is in state 8 and its ownerId is listed.
            for (int i = 0; i < size; i++) {
                Tank other = BattleDirector.objects.get(i);
                if (other.health != Float.MAX_VALUE) {
                    for (int j = 0; j < requiredIds.length; j++) {
                        if (requiredIds[j] == other.ownerId && other.state == 8) {
                            matched++;
                            j = requiredIds.length;
                        }
                    }
                    if (matched == requiredIds.length) {
                        conditionResults[0] = 1;
                        i = size;
                    }
                } else {
                    i = BattleDirector.objects.size();
                }
            }
            slot = 1;
        } else {
            slot = 0;
        }
        // Bit 8 compares triggerCount with BattleDirector.ammo for flag 0x20000 units and with
        // assistsUsed for others.
        if ((conditionMask & 8) != 0) {
            conditionResults[slot] = 2;
            if ((flags & 0x20000) != 0) {
                if (triggerCount >= BattleDirector.ammo) {
                    conditionResults[slot] = 1;
                }
            } else if (triggerCount >= BattleDirector.assistsUsed) {
                conditionResults[slot] = 1;
            }
            slot++;
        }
        // Bit 0x10 also needs the stage reached, then compares triggerCount with braveCountB or
        // braveCountC, chosen the same way. Bit 0x80 needs the stage alone.
        if ((conditionMask & 0x10) != 0) {
            conditionResults[slot] = 2;
            if (triggerStage >= BattleDirector.defaultIndex) {
                if ((0x20000 & flags) != 0) {
                    if (triggerCount >= BattleDirector.braveCountB) {
                        conditionResults[slot] = 1;
                    }
                } else if (triggerCount >= BattleDirector.braveCountC) {
                    conditionResults[slot] = 1;
                }
            }
            slot++;
        }
        if ((conditionMask & 0x80) != 0) {
            conditionResults[slot] = 2;
            if (triggerStage >= BattleDirector.defaultIndex) {
                conditionResults[slot] = 1;
            }
            slot++;
        }
        // Bit 0x20 is met once rateA reaches triggerTime. Bit 0x40, the last in order, needs the
        // current stage to equal triggerStage and rateB to reach stageTriggerTime.
        if ((conditionMask & 0x20) != 0) {
            conditionResults[slot] = 2;
            if (BattleDirector.rateA >= triggerTime) {
                conditionResults[slot] = 1;
            }
            slot++;
        }
        if ((conditionMask & 0x40) != 0) {
            conditionResults[slot] = 2;
            if (BattleDirector.defaultIndex == triggerStage && BattleDirector.rateB >= stageTriggerTime) {
                conditionResults[slot] = 1;
            }
        }
        // Mode 0 needs either slot met. Other modes need both, so with only one condition slot 1
        // stays 0 and they never fire.
        if (conditionMode == 0) {
            if (conditionResults[0] == 1 || conditionResults[1] == 1) {
                countDeath();
            }
        } else {
            if (conditionResults[0] == 1 && conditionResults[1] == 1) {
                countDeath();
            }
        }
        // Once rateA passes 15, an enabled unit with flags exactly 0x20200, type below 100 and
        // bonusA at 0 or less is moved on after a wait. alertTimer grows by delta until it reaches
        // 3, so with delta 0.5 the seventh call calls countDeath and restarts the timer.
        if (BattleDirector.rateA > 15.0F && !disabled && 131584 == flags && type < 100 && BattleDirector.bonusA <= 0) {
            float timer = alertTimer;
            if (timer < 3.0F) {
                alertTimer = timer + delta;
                return;
            }
            countDeath();
            alertTimer = 0.0F;
        }
    }

    /**
     * x, y and z are the hit point in world space, and attacker is an index into
     * BattleDirector.objects, used for kill bookkeeping. A unit whose health is Float.MAX_VALUE is
     * ignored entirely.
     */
    public final void applyDamage(float x, float y, float z, float amount, boolean hitShield, int attacker, boolean bonusHit, boolean countsForStage) {
        if (health != Float.MAX_VALUE) {
            if (hitPositions == null) {
                hitIndex = 0;
                hitAttackers = new int[5];
                hitWeights = new float[5];
                hitPositions = new Vector3[5];
                for (int i = 0; i < hitPositions.length; i++) {
                    hitPositions[i] = new Vector3();
                }
            }
            // The five-entry ring overwrites its oldest entry: after the fifth hit the index wraps
            // to 0.
            int index = hitIndex;
            hitAttackers[index] = attacker;
            hitWeights[index] = 1.0F;
            hitIndex = index + 1;
            hitPositions[index].set(x - positions[BattleDirector.levelKind].x, y - positions[BattleDirector.levelKind].y, z - positions[BattleDirector.levelKind].z);
            if (hitIndex >= hitPositions.length) {
                hitIndex = 0;
            }
            // A shield hit needs a shieldModel, which the flash reset below dereferences.
            if (hitShield) {
                if (ownerId != 0) {
                    if ((flags & 0x20000) != 0) {
                        BattleDirector.effectsLayer.enqueue(7, -1, -1, ownerId, attacker);
                    } else if ((flags & 0x10000) != 0) {
                        BattleDirector.activeScene.enqueue(7, -1, -1, ownerId, attacker);
                    }
                }
                // Damage beyond the shield carries over to health at 3%: shield 10 and amount 50
                // leave -40, so health loses 1.2.
                float remaining = shield - amount;
                shield = remaining;
                if (remaining < 0.0F) {
                    health += remaining * 0.03F;
                    shield = 0.0F;
                }
                // Colour and orientation are re-randomised only after the previous flash has
                // ended; a hit during a flash restarts the two seconds from the current colour.
                if (shieldEffectTime < 0.0F) {
                    shieldModel.colorMult = 0.0F;
                    shieldModel.rotationY = UiRenderer.random.nextFloat() * 360.0F;
                    shieldModel.rotationX = UiRenderer.random.nextFloat() * 360.0F;
                }
                shieldEffectTime = 2.0F;
            } else if ((health -= amount) > 0.0F && ownerId != 0) {
                if ((flags & 0x20000) != 0) {
                    BattleDirector.effectsLayer.enqueue(8, -1, -1, ownerId, attacker);
                } else if ((flags & 0x10000) != 0) {
                    BattleDirector.activeScene.enqueue(8, -1, -1, ownerId, attacker);
                }
            }
            // Smoke starts once health falls below 45% of maxHealth, and only if none exists yet.
            if (health < maxHealth * 0.45F && smoke == null) {
                createSmoke();
            }
            // Death releases the unit's bonusB place if it held one, sends event 6, records the
            // kill with the attacker, freezes the wreck and reports to BattleDirector. Units with
            // flag 0x200 and type below 100 also give back a bonusA count.
            if (health <= 0.0F) {
                if ((flags & 0x20000) != 0 && attackState == 2 && BattleDirector.bonusB > 0) {
                    BattleDirector.bonusB--;
                }
                attackState = 0;
                if (ownerId != 0) {
                    if ((flags & 0x20000) != 0) {
                        BattleDirector.effectsLayer.enqueue(6, -1, -1, ownerId, attacker);
                        if (attacker == 0) {
                            BattleDirector.activeScene.enqueueType(1);
                        }
                    } else if ((flags & 0x10000) != 0) {
                        BattleDirector.activeScene.enqueue(6, -1, -1, ownerId, attacker);
                    }
                }
                // The killer is looked up even for attacker 0. Its ring of three recent victims
                // records this unit's owner id with a timer of 1.
                Tank killer = BattleDirector.objects.get(attacker);
                int victimId = ownerId;
                if (killer.victimTimers == null) {
                    killer.victimIndex = 0;
                    killer.victimTimers = new float[3];
                    killer.victimIds = new int[3];
                }
                int victimSlot = killer.victimIndex;
                killer.victimTimers[victimSlot] = 1.0F;
                killer.victimIndex = victimSlot + 1;
                killer.victimIds[victimSlot] = victimId;
                if (killer.victimIndex >= killer.victimIds.length) {
                    killer.victimIndex = 0;
                }
                // Health is pinned at 0 and the current position is taken from the next slot, so
                // the wreck stays where the unit stood.
                health = 0.0F;
                positions[BattleDirector.levelKind].set(positions[BattleDirector.detailLevel]);
                setState(4);
                if (ownerId != 0) {
                    int currentFlags = flags;
                    if ((currentFlags & 0x20000) != 0) {
                        BattleDirector.onPlayerAction(currentFlags, type, attacker);
                        if ((flags & 0x200) != 0 && type < 100 && --BattleDirector.bonusA < 0) {
                            Gdx.app.log("Game5", "World.m_nSametimeEnemiesOnLevelCurrent < 0");
                        }
                    } else {
                        BattleDirector.reduceBraveFactor(currentFlags, type);
                    }
                }
            }
            // These reports run for every hit, fatal or not. Hits by object 0 on 0x20000 units
            // call advanceStage or advanceWave, passing whether the unit died, and on other units
            // call penalizeMiss. Other attackers call penalizeGuard on units without an owner id,
            // and penalizeHit on 0x10000 units.
            if (attacker == 0) {
                if ((flags & 0x20000) != 0) {
                    if (countsForStage) {
                        BattleDirector.advanceStage(bonusHit, health <= 0.0F);
                        return;
                    }
                    BattleDirector.advanceWave(health <= 0.0F);
                    return;
                }
                BattleDirector.penalizeMiss();
                return;
            }
            if (ownerId == 0) {
                BattleDirector.penalizeGuard();
                return;
            }
            if ((flags & 0x10000) != 0) {
                BattleDirector.penalizeHit();
            }
        }
    }

    /**
     * Kills the unit without events, scoring or counter changes. createSmoke always builds a new
     * smoke set, even if one exists.
     */
    public final void resetAfterHit() {
        createSmoke();
        health = 0.0F;
        positions[BattleDirector.levelKind].set(positions[BattleDirector.detailLevel]);
        setState(4);
    }

    /**
     * Writes the world point at distance along the part's local z axis. Dividing by the part's own
     * z scale cancels the scale its world matrix applies when hasScale is set. An index past the
     * end leaves out unchanged.
     */
    public final void setPartScaledPosition(Vector3 out, int partIndex, float distance) {
        if (parts.length > partIndex) {
            out.set(0.0F, 0.0F, distance / parts[partIndex].scale.z);
            out.mul(parts[partIndex].worldTransform);
        }
    }

    /**
     * The same unit step with the matrix translation removed gives the part's forward axis in
     * world space. Its length still includes the unit's scale.
     */
    public final void setPartBasePosition(Vector3 out, int partIndex) {
        if (parts.length > partIndex) {
            out.set(0.0F, 0.0F, 1.0F / parts[partIndex].scale.z);
            out.mul(parts[partIndex].worldTransform);
            out.x -= parts[partIndex].worldTransform.val[12];
            out.y -= parts[partIndex].worldTransform.val[13];
            out.z -= parts[partIndex].worldTransform.val[14];
        }
    }

    /**
     * Settles the next pose on the terrain, or on supportIndex's meshes where they are higher, and
     * rebuilds transform; -1 means no support object. Nothing runs while groundOffset is 0 and the
     * unit has kept its x, z and heading.
     */
    final void updateGround(int supportIndex) {
        if (groundOffset != 0.0F || positions[BattleDirector.levelKind].x != positions[BattleDirector.detailLevel].x
                || positions[BattleDirector.levelKind].z != positions[BattleDirector.detailLevel].z
                || headings[BattleDirector.levelKind] != headings[BattleDirector.detailLevel]) {
            prevTransform.set(transform);
            // Any y would do here, because the corner heights are replaced by terrain samples;
            // transform keeps last frame's rotation for placing the corners.
            positions[BattleDirector.detailLevel].y = -1000.0F;
            transform.setTranslation(positions[BattleDirector.detailLevel]);
            cornerBackLeft.x = bounds.min.x;
            cornerBackLeft.y = bounds.min.y;
            cornerBackLeft.z = bounds.min.z;
            cornerBackRight.x = bounds.max.x;
            cornerBackRight.y = bounds.min.y;
            cornerBackRight.z = bounds.min.z;
            cornerFrontLeft.x = bounds.min.x;
            cornerFrontLeft.y = bounds.min.y;
            cornerFrontLeft.z = bounds.max.z;
            cornerFrontRight.x = bounds.max.x;
            cornerFrontRight.y = bounds.min.y;
            cornerFrontRight.z = bounds.max.z;
            groundCenter.set(0.0F, 0.0F, 0.0F);
            // Blend weights of the origin inside the footprint: x bounds from -1 to 3 give blendX
            // 0.25.
            float blendX = (groundCenter.x - cornerBackLeft.x) / (cornerBackRight.x - cornerBackLeft.x);
            float blendZ = (groundCenter.z - cornerBackLeft.z) / (cornerFrontLeft.z - cornerBackLeft.z);
            cornerBackLeft.mul(transform);
            cornerBackRight.mul(transform);
            cornerFrontLeft.mul(transform);
            cornerFrontRight.mul(transform);
            cornerBackLeft.y = HeightmapTerrain.heightAt(cornerBackLeft.x, cornerBackLeft.z);
            cornerBackRight.y = HeightmapTerrain.heightAt(cornerBackRight.x, cornerBackRight.z);
            cornerFrontLeft.y = HeightmapTerrain.heightAt(cornerFrontLeft.x, cornerFrontLeft.z);
            cornerFrontRight.y = HeightmapTerrain.heightAt(cornerFrontRight.x, cornerFrontRight.z);
            if (supportIndex != -1) {
                // the unit may stand on another object's meshes
                Tank support = BattleDirector.objects.get(supportIndex);
                downRay.direction.set(0.0F, -1.0F, 0.0F);
                for (int i = 0; i < support.parts.length; i++) {
                    // Rays start at height 1000 above each corner, and a hit on the support can
                    // only raise a corner.
                    downRay.origin.set(cornerBackLeft.x, 1000.0F, cornerBackLeft.z);
                    if (support.parts[i].pickMesh(downRay, tmpVec, null) && tmpVec.y > cornerBackLeft.y) {
                        cornerBackLeft.y = tmpVec.y;
                    }
                    downRay.origin.set(cornerBackRight.x, 1000.0F, cornerBackRight.z);
                    if (support.parts[i].pickMesh(downRay, tmpVec, null) && tmpVec.y > cornerBackRight.y) {
                        cornerBackRight.y = tmpVec.y;
                    }
                    downRay.origin.set(cornerFrontLeft.x, 1000.0F, cornerFrontLeft.z);
                    if (support.parts[i].pickMesh(downRay, tmpVec, null)) {
                        Gdx.app.log("Game5", "FrontLeft - Collision");
                        if (tmpVec.y > cornerFrontLeft.y) {
                            cornerFrontLeft.y = tmpVec.y;
                        }
                    }
                    downRay.origin.set(cornerFrontRight.x, 1000.0F, cornerFrontRight.z);
                    if (support.parts[i].pickMesh(downRay, tmpVec, null) && tmpVec.y > cornerFrontRight.y) {
                        cornerFrontRight.y = tmpVec.y;
                    }
                }
            }
            // Bilinear height: back corners 0 and 4 and front corners 2 and 6, with blendX 0.25
            // and blendZ 0.5, give back 1, front 3 and ground 2.
            float backHeight = cornerBackLeft.y + (cornerBackRight.y - cornerBackLeft.y) * blendX;
            groundHeight = backHeight + (cornerFrontLeft.y + (cornerFrontRight.y - cornerFrontLeft.y) * blendX - backHeight) * blendZ;
            // The corners return to scaled local x and z but keep their world heights, so the
            // normal is found in the unit's unrotated frame and turned by the heading later.
            cornerBackLeft.x = bounds.min.x * scale.x;
            cornerBackLeft.z = bounds.min.z * scale.z;
            cornerBackRight.x = bounds.max.x * scale.x;
            cornerBackRight.z = bounds.min.z * scale.z;
            cornerFrontLeft.x = bounds.min.x * scale.x;
            cornerFrontLeft.z = bounds.max.z * scale.z;
            cornerFrontRight.x = bounds.max.x * scale.x;
            cornerFrontRight.z = bounds.max.z * scale.z;
            tmpVec.set(cornerFrontLeft);
            tmpVec2.set(cornerBackRight);
            // Each corner's normal is the cross product of its two edges, and the four are then
            // blended with the same weights as the height.
            normalBackLeft.set(tmpVec.sub(cornerBackLeft)).crs(tmpVec2.sub(cornerBackLeft));
            tmpVec.set(cornerBackLeft);
            tmpVec2.set(cornerFrontRight);
            normalBackRight.set(tmpVec.sub(cornerBackRight)).crs(tmpVec2.sub(cornerBackRight));
            tmpVec.set(cornerFrontRight);
            tmpVec2.set(cornerBackLeft);
            normalFrontLeft.set(tmpVec.sub(cornerFrontLeft)).crs(tmpVec2.sub(cornerFrontLeft));
            tmpVec.set(cornerBackRight);
            tmpVec2.set(cornerFrontLeft);
            normalFrontRight.set(tmpVec.sub(cornerFrontRight)).crs(tmpVec2.sub(cornerFrontRight));
            normalBackLeft.add(normalBackRight.sub(normalBackLeft).scl(blendX));
            normalFrontLeft.add(normalFrontRight.sub(normalFrontLeft).scl(blendX));
            up.set(normalBackLeft.add(normalFrontLeft.sub(normalBackLeft).scl(blendZ)));
            up.nor();
            groundPlane.set(cornerBackLeft, up);
            int passes;
            if ((flags & 0x200) != 0) {
                passes = 2;
            } else {
                passes = 0;
            }
            // extra passes sample shrinking inner footprints for large units
            float inset = 1.0F - 1.0F / (passes + 1);
            for (int pass = 0; pass < passes; pass++) {
                innerBackLeft.x = bounds.min.x * inset;
                innerBackLeft.y = bounds.min.y;
                innerBackLeft.z = bounds.min.z * inset;
                innerBackRight.x = bounds.max.x * inset;
                innerBackRight.y = bounds.min.y;
                innerBackRight.z = bounds.min.z * inset;
                innerFrontLeft.x = bounds.min.x * inset;
                innerFrontLeft.y = bounds.min.y;
                innerFrontLeft.z = bounds.max.z * inset;
                innerFrontRight.x = bounds.max.x * inset;
                innerFrontRight.y = bounds.min.y;
                innerFrontRight.z = bounds.max.z * inset;
                innerBackLeft.mul(transform);
                innerBackRight.mul(transform);
                innerFrontLeft.mul(transform);
                innerFrontRight.mul(transform);
                groundCenter.set(0.0F, 0.0F, 0.0F);
                float backLeftHeight = HeightmapTerrain.heightAt(innerBackLeft.x, innerBackLeft.z);
                float backRightHeight = HeightmapTerrain.heightAt(innerBackRight.x, innerBackRight.z);
                float frontLeftHeight = HeightmapTerrain.heightAt(innerFrontLeft.x, innerFrontLeft.z);
                float frontRightHeight = HeightmapTerrain.heightAt(innerFrontRight.x, innerFrontRight.z);
                innerBackLeft.y = backLeftHeight;
                innerBackRight.y = backRightHeight;
                innerFrontLeft.y = frontLeftHeight;
                innerFrontRight.y = frontRightHeight;
                innerBackLeft.x = bounds.min.x * scale.x * inset;
                innerBackLeft.z = bounds.min.z * scale.z * inset;
                innerBackRight.x = bounds.max.x * scale.x * inset;
                innerBackRight.z = bounds.min.z * scale.z * inset;
                innerFrontLeft.x = bounds.min.x * scale.x * inset;
                innerFrontLeft.z = bounds.max.z * scale.z * inset;
                innerFrontRight.x = bounds.max.x * scale.x * inset;
                innerFrontRight.z = bounds.max.z * scale.z * inset;
                float distance = groundPlane.distance(innerBackLeft);
                float distance1 = groundPlane.distance(innerBackRight);
                float distance2 = groundPlane.distance(innerFrontLeft);
                float distance3 = groundPlane.distance(innerFrontRight);
                boolean raised;
                // If no inner corner lies above the current plane, the outer fit stands. Otherwise
                // each corner keeps whichever of its inner and outer points is not below the
                // plane, so a ridge under the body lifts it.
                if (!(distance > 0.0F) && !(distance1 > 0.0F) && !(distance2 > 0.0F) && !(distance3 > 0.0F)) {
                    raised = false;
                } else {
                    if (distance < 0.0F) {
                        innerBackLeft.set(cornerBackLeft);
                    } else {
                        cornerBackLeft.set(innerBackLeft);
                    }
                    if (distance1 < 0.0F) {
                        innerBackRight.set(cornerBackRight);
                    } else {
                        cornerBackRight.set(innerBackRight);
                    }
                    if (distance2 < 0.0F) {
                        innerFrontLeft.set(cornerFrontLeft);
                    } else {
                        cornerFrontLeft.set(innerFrontLeft);
                    }
                    if (distance3 < 0.0F) {
                        innerFrontRight.set(cornerFrontRight);
                    } else {
                        cornerFrontRight.set(innerFrontRight);
                    }
                    raised = true;
                }
                if (raised) {
                    // The centre of the inner box makes both blend weights 0.5, so the height is
                    // the mean of the four inner corner heights.
                    groundCenter.x = innerBackLeft.x + (innerBackRight.x - innerBackLeft.x) * 0.5F;
                    groundCenter.z = innerBackLeft.z + (innerFrontLeft.z - innerBackLeft.z) * 0.5F;
                    float innerBlendX = (groundCenter.x - innerBackLeft.x) / (innerBackRight.x - innerBackLeft.x);
                    float innerBlendZ = (groundCenter.z - innerBackLeft.z) / (innerFrontLeft.z - innerBackLeft.z);
                    float back = innerBackLeft.y + (innerBackRight.y - innerBackLeft.y) * innerBlendX;
                    float front = innerFrontLeft.y + (innerFrontRight.y - innerFrontLeft.y) * innerBlendX;
                    float frontWeight = 1.0F - innerBlendZ;
                    float height = back + (front - back) * frontWeight;
                    // An inner pass can only raise the ground height, never lower it.
                    if (groundHeight < height) {
                        groundHeight = height;
                    }
                    tmpVec.set(innerFrontLeft);
                    tmpVec2.set(innerBackRight);
                    normalBackLeft.set(tmpVec.sub(innerBackLeft)).crs(tmpVec2.sub(innerBackLeft));
                    tmpVec.set(innerBackLeft);
                    tmpVec2.set(innerFrontRight);
                    normalBackRight.set(tmpVec.sub(innerBackRight)).crs(tmpVec2.sub(innerBackRight));
                    tmpVec.set(innerFrontRight);
                    tmpVec2.set(innerBackLeft);
                    normalFrontLeft.set(tmpVec.sub(innerFrontLeft)).crs(tmpVec2.sub(innerFrontLeft));
                    tmpVec.set(innerBackRight);
                    tmpVec2.set(innerFrontLeft);
                    normalFrontRight.set(tmpVec.sub(innerFrontRight)).crs(tmpVec2.sub(innerFrontRight));
                    normalBackLeft.add(normalBackRight.sub(normalBackLeft).scl(innerBlendX));
                    normalFrontLeft.add(normalFrontRight.sub(normalFrontLeft).scl(innerBlendX));
                    up.set(normalBackLeft.add(normalFrontLeft.sub(normalBackLeft).scl(frontWeight)));
                    up.nor();
                    groundPlane.set(innerBackLeft, up);
                }
                // Each pass shrinks the box by a third: two thirds, then one third.
                inset -= 0.33333334F;
            }
            // The body's lowest point rests on the ground: ground 2, bounds.min.y -0.5 and scale.y
            // 1 give y 2.5.
            positions[BattleDirector.detailLevel].y = groundHeight;
            positions[BattleDirector.detailLevel].y -= bounds.min.y * scale.y;
            tmpMatrix.idt();
            // Forward is +z turned by the next heading. up is turned by the same heading and
            // tilted by wreckOffset, which is zero unless the unit has exploded.
            tmpMatrix.rotate(0.0F, 1.0F, 0.0F, headings[BattleDirector.detailLevel]);
            normalBackRight.set(0.0F, 0.0F, 1.0F);
            normalBackRight.mul(tmpMatrix);
            up.mul(tmpMatrix).nor();
            up.add(wreckOffset).nor();
            // forward × up gives the side axis, and up × side gives a forward axis lying in the
            // ground plane.
            normalBackRight.crs(up);
            normalFrontLeft.set(up);
            directions[BattleDirector.detailLevel].set(normalFrontLeft.crs(normalBackRight)).nor();
            GeometryUtil.setLookBasis(tmpMatrix, directions[BattleDirector.detailLevel], up, positions[BattleDirector.detailLevel]);
            tmpMatrix.scale(scale.x, scale.y, scale.z);
            transform.set(tmpMatrix);
        }
    }

    /**
     * The puff count follows the scene scale: scale 1 gives 40 puffs, released 5 / 40 = 0.125 s
     * apart. Outside state 3 the smoke starts at alpha 0.5 and each puff gets 0.004 less, so 40
     * puffs leave 0.34 for later ones; in state 3 it stays at 0.15.
     */
    public final void createSmoke() {
        smoke = new Particle[(int) (GameSettings.getSceneScale() * 35.0F) + 5];
        if (state != 3) {
            smokeAlpha = 0.5F;
            smokeFade = 0.004F;
        } else {
            smokeAlpha = 0.15F;
            smokeFade = 0.004F;
        }
        for (int i = 0; i < smoke.length; i++) {
            smoke[i] = new Particle(3, 0.0F);
            // Puffs live 4 to 5 s and get a vertical velocity between 0.8 and 1.65, with small
            // random horizontal drift.
            smoke[i].lifetime = UiRenderer.random.nextFloat() + 4.0F;
            smoke[i].size = radius * 0.45F;
            smoke[i].growth = 1.0F;
            float spacing = 5.0F / smoke.length;
            smoke[i].setColorAndFade(0.1F, 0.1F, 0.1F, smokeAlpha, false, false, false);
            smoke[i].setPosition(positions[BattleDirector.levelKind].x, positions[BattleDirector.levelKind].y, positions[BattleDirector.levelKind].z);
            smoke[i].delay = spacing * i;
            smoke[i].setVelocity(UiRenderer.randomFloat(0.0F, UiRenderer.random.nextFloat() * 0.12F, true), UiRenderer.random.nextFloat() * 0.85F + 0.8F,
                    UiRenderer.randomFloat(0.0F, UiRenderer.random.nextFloat() * 0.12F, true));
            if (state != 3) {
                smokeAlpha -= smokeFade;
            }
        }
    }

    /**
     * Turns the unit into a wreck. Flash, blast, glow, sparks and fireballs are built afresh,
     * debris only the first time; the body is dimmed to a quarter, tilted and lowered, and barrel
     * parts get rotationX 7.1. respawn depends on that quarter to restore the colours.
     */
    public final void explode() {
        Assets.playExplode(positions[BattleDirector.levelKind].x, positions[BattleDirector.levelKind].y, positions[BattleDirector.levelKind].z);
        if (deployState == 1) {
            deployState = 2;
            for (int i = 0; i < parts.length; i++) {
                parts[i].setFlash(false, (flags & 0x20000) != 0 ? 0 : 1);
            }
        }
        // The effects sit between the body and the camera: radius 5 with the 0.6 factor puts them
        // 3 units toward the camera, in front of the hull.
        tmpVec.x = Game2.worldCamera.position.x - positions[BattleDirector.levelKind].x;
        tmpVec.y = Game2.worldCamera.position.y - positions[BattleDirector.levelKind].y;
        tmpVec.z = Game2.worldCamera.position.z - positions[BattleDirector.levelKind].z;
        tmpVec.nor();
        if ((flags & 0x800) != 0) {
            int kind = type;
            if (kind == 1) {
                tmpVec.scl(radius * 0.4F);
            } else if (kind == 7) {
                tmpVec.scl(radius * 0.4F);
            } else {
                tmpVec.scl(radius * 0.6F);
            }
        } else {
            tmpVec.scl(radius * 0.6F);
        }
        flash = new Particle(0, 0.0F);
        flash.setPosition(positions[BattleDirector.levelKind].x + tmpVec.x, positions[BattleDirector.levelKind].y + tmpVec.y, positions[BattleDirector.levelKind].z + tmpVec.z);
        flash.setColorAndFade(1.0F, 0.8F, 0.2F, 1.0F, false, false, false);
        // Both slots sink by 1% of the radius, so the drop holds whichever slot is read.
        positions[BattleDirector.detailLevel].y -= radius * 0.01F;
        positions[BattleDirector.levelKind].y -= radius * 0.01F;
        // One of six random tilts of 3 to 6 degrees, about the x+z diagonal, x or z, in either
        // direction.
        int tilt = UiRenderer.random.nextInt(6);
        if (tilt == 0) {
            transform.rotate(1.0F, 0.0F, 1.0F, UiRenderer.random.nextFloat() * 3.0F + 3.0F);
        } else if (tilt == 1) {
            transform.rotate(1.0F, 0.0F, 1.0F, -(UiRenderer.random.nextFloat() * 3.0F + 3.0F));
        } else if (tilt == 2) {
            transform.rotate(1.0F, 0.0F, 0.0F, UiRenderer.random.nextFloat() * 3.0F + 3.0F);
        } else if (tilt == 3) {
            transform.rotate(1.0F, 0.0F, 0.0F, -(UiRenderer.random.nextFloat() * 3.0F + 3.0F));
        } else if (tilt == 4) {
            transform.rotate(0.0F, 0.0F, 1.0F, UiRenderer.random.nextFloat() * 3.0F + 3.0F);
        } else if (tilt == 5) {
            transform.rotate(0.0F, 0.0F, 1.0F, -(UiRenderer.random.nextFloat() * 3.0F + 3.0F));
        }
        float sparkScale;
        if ((flags & 0x800) != 0) {
            flash.angle = 0.0F;
            float size = radius;
            sparkScale = 0.5F * size;
            int kind = type;
            if (kind != 7 && kind != 8 && kind != 5 && kind != 4) {
                flash.setSize(size * 4.0F, size * 6.0F);
            } else {
                flash.setSize(radius * 10.0F, radius * 10.0F);
                sparkScale = radius * 0.85F;
            }
        } else {
            sparkScale = radius;
            flash.setSize(15.0F * sparkScale, 15.0F * sparkScale);
        }
        // The cast on the next line needs stage 2 of this Player kind to be followed by a
        // Player.Motion. The blast is thrown toward the camera, faster in y than in x and z.
        blast = new Player(7, 1.05F);
        blast.setPosition(positions[BattleDirector.levelKind].x + tmpVec.x, positions[BattleDirector.levelKind].y + tmpVec.y, positions[BattleDirector.levelKind].z + tmpVec.z);
        ((Player.Motion) blast.stages[2].next).setVelocity(tmpVec.x * 6.0F, tmpVec.y * 8.0F, tmpVec.z * 6.0F);
        glow = new Particle(3, 0.0F);
        glow.setColorAndFade(1.0F, 1.0F, 1.0F, 1.0F, false, false, false);
        glow.setPosition(positions[BattleDirector.levelKind].x + tmpVec.x, positions[BattleDirector.levelKind].y + tmpVec.y, positions[BattleDirector.levelKind].z + tmpVec.z);
        if ((flags & 0x800) != 0) {
            int kind = type;
            if (kind != 7 && kind != 5 && kind != 4 && kind != 8) {
                glow.setSize(radius * 1.5F, radius * 2.0F);
            } else {
                glow.setSize(2.5F * radius, radius * 2.0F);
            }
        } else {
            glow.setSize(radius * 2.0F, radius * 2.0F);
        }
        // 7 to 10 sparks, each with a rotation from 85 down to -85 in 5-degree steps.
        sparks = new Player[UiRenderer.random.nextInt(4) + 7];
        for (int i = 0; i < sparks.length; i++) {
            sparks[i] = new Player(10, sparkScale);
            sparks[i].setPosition(positions[BattleDirector.levelKind].x + tmpVec.x, positions[BattleDirector.levelKind].y + tmpVec.y, positions[BattleDirector.levelKind].z + tmpVec.z);
            sparks[i].rotation = 85 - UiRenderer.random.nextInt(35) * 5;
        }
        fireballs = new Particle[5];
        for (int i = 0; i < fireballs.length; i++) {
            fireballs[i] = new Particle(1, 0.0F);
            fireballs[i].setColorAndFade(1.0F, 1.0F, 1.0F, 1.0F, false, false, false);
            float sizeJitter = UiRenderer.random.nextFloat() * 3.0F;
            if ((flags & 0x800) != 0) {
                int kind = type;
                if (kind != 7 && kind != 5 && kind != 4 && kind != 8) {
                    float offsetX = UiRenderer.randomFloat(0.0F, radius * 0.18F, true);
                    float offsetY = UiRenderer.randomFloat(0.0F, radius * 0.55F, true);
                    float offsetZ = UiRenderer.randomFloat(0.0F, radius * 0.18F, true);
                    fireballs[i].setPosition(positions[BattleDirector.levelKind].x + offsetX + tmpVec.x, positions[BattleDirector.levelKind].y + offsetY + tmpVec.y,
                            positions[BattleDirector.levelKind].z + offsetZ + tmpVec.z);
                    fireballs[i].setSize((0.5F + sizeJitter) * radius, radius * (sizeJitter + 2.0F));
                } else {
                    float offsetX = UiRenderer.randomFloat(0.0F, radius * 0.55F, true);
                    float offsetY = UiRenderer.randomFloat(0.0F, radius * 0.35F, true);
                    float offsetZ = UiRenderer.randomFloat(0.0F, radius * 0.55F, true);
                    fireballs[i].setPosition(positions[BattleDirector.levelKind].x + offsetX + tmpVec.x, positions[BattleDirector.levelKind].y + offsetY + tmpVec.y,
                            positions[BattleDirector.levelKind].z + offsetZ + tmpVec.z);
                    float size = sizeJitter + 2.0F;
                    fireballs[i].setSize(radius * size, radius * size);
                }
            } else {
                float offsetX = UiRenderer.randomFloat(0.0F, radius * 0.55F, true);
                float offsetY = UiRenderer.randomFloat(0.0F, radius * 0.35F, true);
                float offsetZ = UiRenderer.randomFloat(0.0F, radius * 0.55F, true);
                fireballs[i].setPosition(positions[BattleDirector.levelKind].x + offsetX + tmpVec.x, positions[BattleDirector.levelKind].y + offsetY + tmpVec.y,
                        positions[BattleDirector.levelKind].z + offsetZ + tmpVec.z);
                float size = sizeJitter + 2.0F;
                fireballs[i].setSize(radius * size, radius * size);
            }
            fireballs[i].delay = UiRenderer.random.nextFloat();
        }
        // Debris count from particle density: 2 gives 24, 1 gives 13 and 0.5 gives 7. A density
        // below 1/14 gives none, and debris stays null.
        if (debris == null) {
            int count;
            if (GameSettings.particleDensity > 1.5F) {
                count = (int) ((GameSettings.particleDensity - 1.5F) * 10.0F) + 19;
            } else if (GameSettings.particleDensity > 0.75F) {
                count = (int) ((GameSettings.particleDensity - 0.75F) * 10.0F) + 11;
            } else {
                count = (int) (GameSettings.particleDensity * 14.0F);
            }
            if (count > 0) {
                debris = new Player[count];
                int currentFlags = flags;
                // 0x200 takes precedence over 0x800, which takes precedence over 0x100: 0.35, 1.85
                // or 0.3 of the radius, else 0.85. The value is written to Player.defaults before
                // the debris are built.
                float debrisScale = (currentFlags & 0x200) == 0 ? (currentFlags & 0x800) != 0 ? 1.85F : (currentFlags & 0x100) != 0 ? 0.3F : 0.85F : 0.35F;
                Player.defaults[0] = debrisScale * radius;
                for (int i = 0; i < debris.length; i++) {
                    debris[i] = new Player(13, UiRenderer.random.nextInt(5) + 5.0F);
                    debris[i].basePosition.add(getPosition());
                    debris[i].position.add(getPosition());
                }
            }
        }
        sinkTime = 0.0F;
        // A lean of length 0.065, mostly along up, pushed sideways by random x and z amounts.
        wreckOffset.set(up);
        wreckOffset.scl(2.5F);
        wreckOffset.x += UiRenderer.randomFloat(1.0F, 1.5F, true);
        wreckOffset.z += UiRenderer.randomFloat(1.0F, 1.5F, true);
        wreckOffset.nor();
        wreckOffset.scl(0.065F);
        // Scaling by 0.25 here and by 4 in respawn restores the colours exactly, since both are
        // powers of two.
        for (int i = 0; i < parts.length; i++) {
            parts[i].ambientColor.scl(0.25F);
            parts[i].diffuseColor.scl(0.25F);
            parts[i].specularColor.scl(0.25F);
            parts[i].selectedDiffuse.scl(0.25F);
        }
        if (weapon != null) {
            // Barrel parts are counted from weapon.firstBarrel, so that range must lie inside
            // parts.
            for (int i = 0; i < weapon.barrelCount; i++) {
                parts[weapon.firstBarrel + i].rotationX = 7.1F;
            }
        }
    }

    /**
     * Creates one wreck particle for every vertexStep vertices of each part, placed at the world
     * position of the three floats at vertex attribute 1's offset. Scene scale below 1 takes every
     * third vertex, below 1.5 every second, and otherwise all: 1000 vertices at scale 1.2 give 500
     * particles. Creation stops when the array is full.
     */
    public final void buildParticles() {
        int totalVertices = 0;
        for (int i = 0; i < parts.length; i++) {
            totalVertices += parts[i].mesh.getMaxVertices();
        }
        float sceneScale = GameSettings.getSceneScale();
        int vertexStep;
        if (sceneScale < 1.0F) {
            vertexStep = 3;
        } else if (sceneScale < 1.5F) {
            vertexStep = 2;
        } else {
            vertexStep = 1;
        }
        int count = totalVertices / vertexStep;
        wreckParticles = new Particle[count];
        int created = 0;
        for (int i = 0; i < parts.length; i++) {
            int numVertices = parts[i].mesh.getNumVertices();
            FloatBuffer verticesBuffer = parts[i].mesh.getVerticesBuffer();
            // Attribute offsets and vertex sizes are in bytes, so dividing by 4 gives float
            // indices into the buffer.
            int offset = parts[i].mesh.getVertexAttribute(1).offset / 4;
            int vertexSize = parts[i].mesh.getVertexSize() / 4;
            for (int vertex = 0; vertex < numVertices && created < count; vertex += vertexStep) {
                wreckParticles[created] = new Particle(6, UiRenderer.randomFloat(3.0F, 5.0F, false));
                normalBackLeft.set(verticesBuffer.get(offset), verticesBuffer.get(offset + 1), verticesBuffer.get(offset + 2));
                normalBackLeft.mul(parts[i].worldTransform);
                wreckParticles[created].setPosition(normalBackLeft.x, normalBackLeft.y, normalBackLeft.z);
                wreckParticles[created].setVelocity(UiRenderer.randomFloat(0.0F, 1.0F, true), UiRenderer.randomFloat(0.0F, 3.0F, true), UiRenderer.randomFloat(0.0F, 1.0F, true));
                wreckParticles[created].setColorAndFade(1.0F, 0.5F, 0.5F, 1.0F, true, true, true);
                wreckParticles[created].setSize(0.25F, 0.25F);
                // A growth of -0.25 spread over the lifetime matches the starting size of 0.25.
                wreckParticles[created].growth = -0.25F / wreckParticles[created].lifetime;
                created++;
                offset += vertexSize * vertexStep;
            }
        }
    }

    /**
     * Requires smoke to exist. Expired puffs are recycled at the unit's position until smokeAlpha
     * reaches 0.01, and the method returns false once every puff has expired after that. From
     * 0.34, about (0.34 − 0.01) / 0.004 ≈ 82 more puffs are recycled.
     */
    public final boolean updateSmoke(float delta, Renderer renderer) {
        int finished = 0;
        for (int i = 0; i < smoke.length; i++) {
            boolean alive = smoke[i].update(delta);
            if (visible && alive && smoke[i].delay < 0.0F) {
                renderer.add2(smoke[i].decal);
            } else if (!alive) {
                if (smokeAlpha > 0.01F) {
                    smoke[i].age = 0.0F;
                    smoke[i].lifetime = UiRenderer.random.nextFloat() + 4.0F;
                    smoke[i].size = radius * 0.5F;
                    smoke[i].growth = 1.0F;
                    smoke[i].setColorAndFade(0.1F, 0.1F, 0.1F, smokeAlpha, false, false, false);
                    smoke[i].setPosition(positions[BattleDirector.levelKind].x, positions[BattleDirector.levelKind].y, positions[BattleDirector.levelKind].z);
                    smoke[i].delay = 0.0F;
                    smoke[i].setVelocity(UiRenderer.randomFloat(0.0F, UiRenderer.random.nextFloat() * 0.12F, true), UiRenderer.random.nextFloat() * 0.85F + 0.8F,
                            UiRenderer.randomFloat(0.0F, UiRenderer.random.nextFloat() * 0.12F, true));
                    if (state != 3) {
                        smokeAlpha -= smokeFade;
                    }
                } else {
                    finished++;
                }
            } else if (smoke[i].delay > 0.0F) {
                // Puffs still waiting to start follow the unit, so they appear where it is now.
                smoke[i].setPosition(positions[BattleDirector.levelKind].x, positions[BattleDirector.levelKind].y, positions[BattleDirector.levelKind].z);
            }
        }
        return finished < smoke.length;
    }

    /**
     * Runs a wreck's explosion for one frame. It bounces the body through wreckOffset, rebuilds
     * the parts, updates each effect and returns true while any effect is alive. Debris start only
     * once the blast has finished.
     */
    public final boolean updateEffects(float delta, Renderer renderer) {
        // For the first 0.2 s the body rises at 0.55 per second, about 0.11 in all, then drops at
        // 0.85 per second. Once y goes below zero the whole offset is cleared, lean included.
        if ((sinkTime += delta) < 0.2F) {
            wreckOffset.y += 0.55F * delta;
        } else {
            wreckOffset.y -= 0.85F * delta;
        }
        if (wreckOffset.y < 0.0F) {
            wreckOffset.set(0.0F, 0.0F, 0.0F);
        }
        // Only the translation of transform is written, which keeps the tilt from explode.
        transform.val[12] = positions[BattleDirector.detailLevel].x + wreckOffset.x;
        transform.val[13] = positions[BattleDirector.detailLevel].y + wreckOffset.y;
        transform.val[14] = positions[BattleDirector.detailLevel].z + wreckOffset.z;
        updateParts(delta);
        boolean running;
        if (flash != null) {
            boolean alive = flash.update(delta);
            if (visible && alive) {
                renderer.add2(flash.decal);
            }
            running = alive;
        } else {
            running = false;
        }
        if (blast != null) {
            boolean alive = blast.update(delta);
            if (visible && alive) {
                renderer.add2(blast.decal);
            }
            running |= alive;
            if (!alive) {
                for (int i = 0; debris != null && i < debris.length; i++) {
                    boolean debrisAlive = debris[i].update(delta);
                    if (visible && debrisAlive) {
                        renderer.add2(debris[i].decal);
                    }
                    running |= debrisAlive;
                }
            }
        }
        if (sparks != null) {
            for (int i = 0; i < sparks.length; i++) {
                boolean alive = sparks[i].update(delta);
                if (visible && alive) {
                    renderer.add2(sparks[i].decal);
                }
                running |= alive;
            }
        }
        if (glow != null) {
            boolean alive = glow.update(delta);
            if (visible && alive) {
                renderer.add2(glow.decal);
            }
            running |= alive;
        }
        if (fireballs != null) {
            for (int i = 0; i < fireballs.length; i++) {
                boolean alive = fireballs[i].update(delta);
                if (visible && alive && fireballs[i].delay < 0.0F) {
                    renderer.add2(fireballs[i].decal);
                }
                running |= alive;
            }
        }
        // The body is drawn whenever visible, whatever the returned flag says.
        if (visible) {
            renderer.addRenderables(this);
        }
        return running;
    }

    /**
     * Swirls the wreck particles about slot 0's position. Per second they turn 180° about y,
     * shrink horizontally, stretch vertically and rise by 2: delta 0.1 gives 18°, 0.915, 1.1 and
     * 0.2. Needs buildParticles to have run.
     */
    public final boolean updateWreck(float delta, Renderer renderer) {
        visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(positions[BattleDirector.levelKind], radius);
        tmpMatrix.setToRotation(0.0F, 1.0F, 0.0F, 180.0F * delta);
        float squash = 1.0F - 0.85F * delta;
        tmpMatrix.scale(squash, delta * 1.0F + 1.0F, squash);
        tmpMatrix.translate(0.0F, 2.0F * delta, 0.0F);
        int hidden = 0;
        // Returns false once no particle is both alive and visible, so an off-screen wreck also
        // reports false.
        for (int i = 0; i < wreckParticles.length; i++) {
            normalBackLeft.set(wreckParticles[i].decal.getPosition());
            normalBackLeft.sub(positions[0]);
            normalBackLeft.mul(tmpMatrix);
            normalBackLeft.add(positions[0]);
            wreckParticles[i].setPosition(normalBackLeft.x, normalBackLeft.y, normalBackLeft.z);
            boolean alive = wreckParticles[i].update(delta);
            if (visible && alive) {
                renderer.add2(wreckParticles[i].decal);
            } else {
                hidden++;
            }
        }
        return hidden != wreckParticles.length;
    }

    /**
     * Must follow explode, because it multiplies the colours back by 4. It refills health and
     * shield, picks a new spawn point, clears smoke, explosion and wreck particles, and leaves the
     * unit in state 1.
     */
    public void respawn() {
        respawnCount--;
        if (respawnMode == 1) {
            respawnDelay = UiRenderer.randomFloat(respawnDelayMin, respawnDelayMax, false);
        }
        health = maxHealth;
        shield = maxShield;
        // The reference is object 0's position. For bannerSide 1 or 3 it becomes the first later
        // object of type 100 or more that is alive, if there is one.
        tmpVec.set(BattleDirector.objects.get(0).getPosition());
        // Each side uses its own randomFloat ranges per axis for the offset; the y of 1000 is the
        // same in every case.
        if (BattleDirector.bannerSide != 1 && BattleDirector.bannerSide != 3) {
            if (BattleDirector.bannerSide == 0) {
                positions[0].set(UiRenderer.randomFloat(95.0F, 145.0F, true), 1000.0F, UiRenderer.randomFloat(95.0F, 145.0F, true));
            } else {
                positions[0].set(UiRenderer.randomFloat(85.0F, 150.0F, true), 1000.0F, UiRenderer.randomFloat(85.0F, 150.0F, true));
            }
        } else {
            for (int i = 1; i < BattleDirector.objects.size(); i++) {
                Tank other = BattleDirector.objects.get(i);
                if (other.type >= 100 && other.health > 0.0F) {
                    tmpVec.set(other.getPosition());
                    i = BattleDirector.objects.size();
                }
            }
            positions[0].set(UiRenderer.randomFloat(50.0F, 110.0F, true), 1000.0F, UiRenderer.randomFloat(20.0F, 85.0F, true));
            headings[1] = 0.0F;
        }
        // Only units with an owner id are placed relative to the reference; others take the offset
        // as an absolute position.
        if (ownerId != 0) {
            positions[0].add(tmpVec);
        }
        positions[1].set(positions[0]);
        // Both slots hold the new position, and the spawn heading is slot 1's heading plus one.
        headings[0] = headings[1] + 1.0F;
        for (int i = 0; i < parts.length; i++) {
            parts[i].ambientColor.scl(4.0F);
            parts[i].diffuseColor.scl(4.0F);
            parts[i].specularColor.scl(4.0F);
            parts[i].selectedDiffuse.scl(4.0F);
        }
        if (smoke != null) {
            for (int i = 0; i < smoke.length; i++) {
                smoke[i] = null;
            }
            smoke = null;
        }
        flash = null;
        blast = null;
        glow = null;
        sparks = null;
        if (fireballs != null) {
            for (int i = 0; i < fireballs.length; i++) {
                fireballs[i] = null;
            }
            fireballs = null;
        }
        if (wreckParticles != null) {
            for (int i = 0; i < wreckParticles.length; i++) {
                wreckParticles[i] = null;
            }
            wreckParticles = null;
        }
        setState(1);
        alertTimer = 0.0F;
    }

    /**
     * Only two transitions exist: 2 back to 0 on input 0, and 0 to 1 on input 1, which starts the
     * blink with the flash on. Other pairs are ignored. The flash kind is 0 for 0x20000 units and
     * 1 otherwise.
     */
    public final void setDeployState(int input) {
        if (deployState == 2 && input == 0) {
            deployState = 0;
            return;
        }
        if (deployState == 0 && input == 1) {
            deployState = 1;
            stateTime = 0.0F;
            for (int i = 0; i < parts.length; i++) {
                parts[i].setFlash(true, (flags & 0x20000) != 0 ? 0 : 1);
            }
        }
    }

    /**
     * While deploying, the parts blink with a 0.2 s period, on for the first 0.1 s, and stop after
     * 0.6 s, three blinks. stateTime 0.25 gives a remainder of 0.05, so the flash is on.
     */
    public final void updateState(float delta) {
        if (deployState == 1) {
            // blink the parts while deploying
            if ((stateTime += delta) % 0.2F < 0.1F) {
                for (int i = 0; i < parts.length; i++) {
                    parts[i].setFlash(true, (flags & 0x20000) != 0 ? 0 : 1);
                }
            } else {
                for (int i = 0; i < parts.length; i++) {
                    parts[i].setFlash(false, (flags & 0x20000) != 0 ? 0 : 1);
                }
            }
            // At 0.6 s deployment ends with the flash off, whatever the blink phase was.
            if (stateTime >= 0.6F) {
                deployState = 2;
                for (int i = 0; i < parts.length; i++) {
                    parts[i].setFlash(false, (flags & 0x20000) != 0 ? 0 : 1);
                }
            }
        }
    }

    /**
     * Drops the unit's references and disposes the parts and the collision and shield models.
     * Afterwards most methods throw NullPointerException, so it must be the last call on the unit.
     */
    public final void release() {
        positions = null;
        directions = null;
        up = null;
        tilts = null;
        headings = null;
        pitches = null;
        rolls = null;
        steps = null;
        weapon = null;
        victimTimers = null;
        victimIds = null;
        customRefPoint = null;
        hitWeights = null;
        hitPositions = null;
        smoke = null;
        flash = null;
        blast = null;
        glow = null;
        sparks = null;
        fireballs = null;
        wreckOffset = null;
        wreckParticles = null;
        transform = null;
        bounds = null;
        orientedBox = null;
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                parts[i].dispose();
                parts[i] = null;
            }
            parts = null;
        }
        if (collisionModel != null) {
            collisionModel.dispose();
            collisionModel = null;
        }
        if (collisionBall != null) {
            collisionBall.dispose();
            collisionBall = null;
        }
        if (shieldModel != null) {
            shieldModel.dispose();
            shieldModel = null;
        }
    }
}
