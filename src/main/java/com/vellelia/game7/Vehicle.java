/*
 * Sets up one battle vehicle from its model spec and runs it each frame through a numbered state
 * machine. loadConfig must run first: it reads the spec, sets armour and speed values, and, when
 * flag 0x200 is set, builds the weapon and pools of ground-mark decals. computeBounds then sizes
 * those marks and their two anchor points from the model bounds, and picks tints from
 * BattleDirector.bonusLeft. In state 3, update moves the body, scrolls the track textures,
 * regenerates health, and tests the vehicle against other objects with a spheres-then-oriented-box
 * check. On a blocking hit it pushes the other body and rolls this one back, then recycles expired
 * marks and lays new ones behind each anchor. The static vectors and boxes are scratch space
 * shared by every instance, and each call overwrites them.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import java.util.Properties;

final public class Vehicle extends Tank {
	/**
	 * Scratch vector shared by all vehicles; it only carries intermediate results within one call,
	 * so nothing may keep it across calls.
	 */
	private static Vector3 tmpVecA = new Vector3();

	private static Vector3 tmpVecB = new Vector3();

	private static Vector3 tmpVecC = new Vector3();

	private static Matrix4 tmpMatrix = new Matrix4();

	private static Quaternion tmpQuat = new Quaternion();

	/**
	 * Rebuilt from the turret part (parts[2]) for the mesh test in update; it is shared like the
	 * other statics.
	 */
	static OrientedBox boxScratch = new OrientedBox();

	/**
	 * Box axis U multiplied by its half extent, so a corner is the center plus or minus U, V and
	 * W.
	 */
	static Vector3 boxAxisU = new Vector3();

	static Vector3 boxAxisV = new Vector3();

	static Vector3 boxAxisW = new Vector3();

	/**
	 * W shortened to 72%, used for the corners on the -V side.
	 */
	static Vector3 boxAxisWScaled = new Vector3();

	/**
	 * Receives the normal from intersectSegment during the turret mesh test.
	 */
	private static Vector3 edgeHitNormal = new Vector3();

	/**
	 * Corner i has -U when i is even and +U when i is odd. Corners 0, 1, 4 and 5 lie on +V with
	 * full W. Corners 2, 3, 6 and 7 lie on -V with the shortened W; 2 and 3 use +W, 6 and 7 use
	 * -W.
	 */
	static Vector3[] boxCorners = new Vector3[] { new Vector3(), new Vector3(), new Vector3(), new Vector3(),
			new Vector3(), new Vector3(), new Vector3(), new Vector3() };

	/**
	 * Twelve pairs of indices into boxCorners. Each pair is one segment tested against the other
	 * body's collision mesh, and the first segment that hits ends the test.
	 */
	static int[][] boxEdges = new int[][] { { 2, 3 }, { 2, 6 }, { 3, 7 }, { 6, 7 }, { 0, 1 }, { 1, 4 }, { 4, 5 },
			{ 5, 0 }, { 2, 0 }, { 3, 1 }, { 6, 4 }, { 7, 5 } };

	/**
	 * Steering helper for vehicles whose ownerId is non-zero. loadConfig initialises it, state 3
	 * updates it and feeds it threats, and dying or respawning sets its state to 0.
	 */
	public AiPilot trail = new AiPilot();

	/** Height of the track marks above the hull's bottom, by tank size. */
	Vector3 trackOffset = new Vector3();

	/** Sight range of the model, before any change in the battle. */
	float baseViewRange;

	/** Where this vehicle last touched the box of another, in each state slot. */
	Vector3[] scratchHitPoint = new Vector3[] { new Vector3(), new Vector3() };

	/**
	 * A bump with the player, for the HUD's blue marker: contactPoint points from this vehicle to
	 * the other, contactTime fades from 1, contactTeam is the other's id.
	 */
	boolean contactPending;
	int contactTeam;
	float contactTime;
	Vector3 contactPoint;

	/**
	 * Set per type band by computeBounds. When marks are laid, update uses it both as the
	 * threshold on the squared distance moved and as the length of each step.
	 */
	private float collisionRadius = 0.2F;

	/**
	 * Holds the square of collisionRadius once computeBounds has run; the initial value is
	 * replaced there.
	 */
	private float collisionRadiusSq = 0.2F;

	/**
	 * Track-mark anchors in model space, one per track. computeBounds fills them and update
	 * transforms them by the current transform.
	 */
	private Vector3[] anchorPoints = null;

	/**
	 * World position of the last mark laid per anchor. Each starts at negative infinity until
	 * computeBounds moves it to the anchor's current world position.
	 */
	private Vector3[] anchorPositions = null;

	/**
	 * Two tables of free mark indices, each anchors * 10 long, with -1 meaning empty. Every
	 * expired mark is queued in one slot of each table, and laying a mark takes entries back out.
	 */
	private int[] slotOwnerA = null;

	private int[] slotOwnerB = null;

	/**
	 * Remaining life of each mark. Any value not above 0 means the slot is free, laying a mark
	 * sets it to 1.25, and it falls by decayRate per second.
	 */
	private float[] sparkTimers = null;

	/**
	 * Ground-mark decals, paired by index with glowDecals, sparkTimers and sparkSizes.
	 */
	private Decal[] sparkDecals = null;

	/**
	 * Tint of the glow decals, chosen from bonusLeft by computeBounds; white when bonusLeft
	 * matches none of the listed values.
	 */
	private Vector3 glowColor = null;

	/**
	 * Current height of each glow decal. It starts at 1.5 times trailWidth and grows by dt each
	 * frame while the mark lives.
	 */
	private float[] sparkSizes = null;

	private Decal[] glowDecals = null;

	/**
	 * Width and height of each ground mark, set per type band by computeBounds.
	 */
	private float trailWidth = 0.0F;

	private float trailHeight = 0.0F;

	/**
	 * Life lost per second by each mark. At 2.0 a new mark (1.25) lives 0.625 s and stays fully
	 * opaque for its first 0.125 s.
	 */
	private float decayRate = 0.0F;

	/**
	 * Only ownerId and flags are set here; every other value comes from loadConfig and
	 * computeBounds, which must run before update.
	 */
	Vehicle(int team, int flags) {
		this.ownerId = team;
		setFlags(flags);
	}

	@Override
	final Properties loadConfig(String path) {
		Properties cfg = super.loadConfig(path);
		// A type set before loading is kept. Otherwise Model.ID chooses it, and Integer.parseInt
		// throws NumberFormatException if the key is missing or not a number.
		if (type < 0)
			type = Integer.parseInt(cfg.getProperty("Model.ID"));
		// Extra health and shield given to types 100 and 101. With a difficulty scale of 0.9 this
		// is 0.9 * 200 / 18 = 10.
		float bonusTime = MissionBuilder.difficulty2.getScale() * 200.0F / 18.0F;
		TankTable.TankSpec spec = TankTable.getTankSpec(type);
		// The spec's view range is kept in baseViewRange so that sightRange can change later and
		// still be restored.
		sightRange = baseViewRange = spec.viewRange;
		// health, shield and both maxima all start at the spec's armour. update regenerates health
		// only up to shield.
		health = shield = maxHealth = maxShield = spec.armor;

		// The spec's penetration goes into accel, which update multiplies by the health ratio to
		// get the regeneration per second.
		accel = spec.penetration;
		mobility = spec.mobility;

		// Only with flag 0x200 does a vehicle get anchors, mark pools and, for types 1 to 13, a
		// weapon. Without it, all these arrays stay null.
		if ((flags & 0x200) != 0) {
			int anchors = 2;

			// Types 100 and 101 carry no weapon but gain bonusTime on both health and shield.
			if (type == 100) {
				weapon = null;
				health += bonusTime;
				shield += bonusTime;
				trackOffset.y = 0.4F;
			} else if (type == 101) {
				weapon = null;
				health += bonusTime;
				shield += bonusTime;
				trackOffset.y = 0.4F;
			} else if (type == 1) {
				// Armed types 1 to 13 differ only in the third bindBarrels argument, the applyKick
				// value and trackOffset.y: 0.4 for types 1 to 4, 0.585 for 5 to 9, and 0.97 for 10
				// to 13.
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 5);
				weapon.applyKick(-15.0F);
				trackOffset.y = 0.4F;
			} else if (type == 2) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 6);
				weapon.applyKick(-16.0F);
				trackOffset.y = 0.4F;
			} else if (type == 3) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 6);
				weapon.applyKick(-31.0F);
				trackOffset.y = 0.4F;
			} else if (type == 4) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 6);
				weapon.applyKick(-31.0F);
				trackOffset.y = 0.4F;
			} else if (type == 5) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 6);
				weapon.applyKick(-33.0F);
				trackOffset.y = 0.585F;
			} else if (type == 6) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 6);
				weapon.applyKick(-33.0F);
				trackOffset.y = 0.585F;
			} else if (type == 7) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 8);
				weapon.applyKick(-11.0F);
				trackOffset.y = 0.585F;
			} else if (type == 8) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 7);
				weapon.applyKick(-17.0F);
				trackOffset.y = 0.585F;
			} else if (type == 9) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 7);
				weapon.applyKick(-18.0F);
				trackOffset.y = 0.585F;
			} else if (type == 10) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 6);
				weapon.applyKick(-17.0F);
				trackOffset.y = 0.97F;
			} else if (type == 11) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 7);
				weapon.applyKick(-17.0F);
				trackOffset.y = 0.97F;
			} else if (type == 12) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 8);
				weapon.applyKick(-17.0F);
				trackOffset.y = 0.97F;
			} else if (type == 13) {
				weapon = new Weapon(flags, type, this);
				weapon.bindBarrels(3, 4, 10);
				weapon.applyKick(-17.0F);
				trackOffset.y = 0.97F;
			} else
				anchors = 0;
			this.anchorPoints = new Vector3[anchors];
			this.anchorPositions = new Vector3[anchors];
			// Ten slots per anchor: two anchors give slot tables of length 20.
			int maxPairs = anchors * 10;
			this.slotOwnerA = new int[maxPairs];
			this.slotOwnerB = new int[maxPairs];
			for (int i = 0; i < this.anchorPositions.length; i++) {
				this.anchorPoints[i] = new Vector3();
				// Negative infinity marks an anchor that has not yet been placed; computeBounds
				// overwrites it.
				this.anchorPositions[i] = new Vector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
						Float.NEGATIVE_INFINITY);
			}
			// Fifty marks are shared by both anchors. A timer of -1 marks each one free, so it is
			// queued for reuse on the first frame.
			this.sparkDecals = new Decal[50];
			this.sparkTimers = new float[this.sparkDecals.length];
			for (int i = 0; i < this.sparkDecals.length; i++) {
				this.sparkDecals[i] = Decal.newDecal(Assets.trackMarkRegion);
				this.sparkDecals[i].setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				this.sparkTimers[i] = -1.0F;
			}
			// Glow decals use the dirt region and are drawn with the matching ground mark, at the
			// same index.
			this.glowDecals = new Decal[50];
			this.sparkSizes = new float[this.glowDecals.length];
			for (int i = 0; i < this.glowDecals.length; i++) {
				this.glowDecals[i] = Decal.newDecal(Assets.dirt1Region);
				this.glowDecals[i].setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				this.sparkSizes[i] = 0.0F;
			}
		}
		// The target mask is built after the weapon exists, so unarmed types skip it.
		if (weapon != null)
			weapon.updateTargetMask();
		// Only vehicles with a non-zero ownerId get a pilot; ownerId 0 is the one the camera
		// follows in state 2.
		if (ownerId != 0)
			trail.init(this);
		return cfg;
	}

	/**
	 * Runs super.computeBounds first, because the anchors are taken from the fresh bounds and
	 * scale. It indexes anchorPoints, so loadConfig must already have allocated them.
	 */
	@Override
	public final void computeBounds() {
		super.computeBounds();
		// Type bands are <5, 5 to 9, 10 to 14, and 100/101; other types keep the defaults. Each
		// band places anchor 0 at the bounds' min corner and anchor 1 at max.x. Both are scaled,
		// raised 0.01, moved inward in x by a fraction of trailWidth, and moved 0.85 (or 0.65)
		// along z. For type 2, the inward shift is 0.32 * 0.67 = 0.2144.
		if (type < 5) {
			this.collisionRadius = 0.2F;
			this.trailWidth = 0.32F;
			this.trailHeight = 0.06F;
			this.decayRate = 2.0F;
			this.anchorPoints[0].set(bounds.min);
			this.anchorPoints[0].scl(scale);
			this.anchorPoints[0].y += 0.01F;
			this.anchorPoints[0].x += this.trailWidth * 0.67F;
			this.anchorPoints[0].z += 0.85F;
			this.anchorPoints[1].set(bounds.max.x, bounds.min.y, bounds.min.z);
			this.anchorPoints[1].scl(scale);
			this.anchorPoints[1].y += 0.01F;
			this.anchorPoints[1].x -= this.trailWidth * 0.67F;
			this.anchorPoints[1].z += 0.85F;
		} else if (this.type < 10) {
			this.collisionRadius = 0.25F;
			this.trailWidth = 0.5F;
			this.trailHeight = 0.12F;
			this.decayRate = 2.5F;
			this.anchorPoints[0].set(bounds.min);
			this.anchorPoints[0].scl(scale);
			this.anchorPoints[0].y += 0.01F;
			this.anchorPoints[0].x += this.trailWidth * 0.62F;
			this.anchorPoints[0].z += 0.85F;
			this.anchorPoints[1].set(bounds.max.x, bounds.min.y, bounds.min.z);
			this.anchorPoints[1].scl(scale);
			this.anchorPoints[1].y += 0.01F;
			this.anchorPoints[1].x -= this.trailWidth * 0.62F;
			this.anchorPoints[1].z += 0.85F;
		} else if (this.type < 15) {
			this.collisionRadius = 0.25F;
			this.trailWidth = 0.7F;
			this.trailHeight = 0.12F;
			this.decayRate = 2.5F;
			this.anchorPoints[0].set(bounds.min);
			this.anchorPoints[0].scl(scale);
			this.anchorPoints[0].y += 0.01F;
			this.anchorPoints[0].x += this.trailWidth * 0.65F;
			this.anchorPoints[0].z += 0.85F;
			this.anchorPoints[1].set(bounds.max.x, bounds.min.y, bounds.min.z);
			this.anchorPoints[1].scl(scale);
			this.anchorPoints[1].y += 0.01F;
			this.anchorPoints[1].x -= this.trailWidth * 0.65F;
			this.anchorPoints[1].z += 0.85F;
		} else if (this.type == 100 || this.type == 101) {
			this.collisionRadius = 0.25F;
			this.trailWidth = 0.61F;
			this.trailHeight = 0.065F;
			this.decayRate = 0.85F;
			this.anchorPoints[0].set(bounds.min);
			this.anchorPoints[0].scl(scale);
			this.anchorPoints[0].y += 0.01F;
			this.anchorPoints[0].x += this.trailWidth * 0.62F;
			this.anchorPoints[0].z += 0.65F;
			this.anchorPoints[1].set(bounds.max.x, bounds.min.y, bounds.min.z);
			this.anchorPoints[1].scl(scale);
			this.anchorPoints[1].y += 0.01F;
			this.anchorPoints[1].x -= this.trailWidth * 0.61F;
			this.anchorPoints[1].z += 0.65F;
			// For types 100 and 101 the body colour also follows bonusLeft; values outside 1 to 12
			// leave it unchanged.
			if (BattleDirector.bonusLeft == 1) {
				setColor(0.39215687F, 0.32941177F, 0.2509804F, 0);
			} else if (BattleDirector.bonusLeft == 2) {
				setColor(0.7058824F, 0.8039216F, 0.9607843F, 0);
			} else if (BattleDirector.bonusLeft == 3) {
				setColor(0.69411767F, 0.5372549F, 0.49019608F, 0);
			} else if (BattleDirector.bonusLeft == 4) {
				setColor(0.5176471F, 0.43529412F, 0.3529412F, 0);
			} else if (BattleDirector.bonusLeft == 5) {
				setColor(0.4627451F, 0.36862746F, 0.2509804F, 0);
			} else if (BattleDirector.bonusLeft == 6) {
				setColor(0.7058824F, 0.76862746F, 0.93333334F, 0);
			} else if (BattleDirector.bonusLeft == 7) {
				setColor(0.654902F, 0.6901961F, 0.5882353F, 0);
			} else if (BattleDirector.bonusLeft == 8) {
				setColor(0.6862745F, 0.5882353F, 0.47058824F, 0);
			} else if (BattleDirector.bonusLeft == 9) {
				setColor(0.25882354F, 0.28627452F, 0.14117648F, 0);
			} else if (BattleDirector.bonusLeft == 10) {
				setColor(0.47058824F, 0.28235295F, 0.08235294F, 0);
			} else if (BattleDirector.bonusLeft == 11) {
				setColor(0.9411765F, 0.75686276F, 0.54901963F, 0);
			} else if (BattleDirector.bonusLeft == 12) {
				setColor(0.9607843F, 0.78431374F, 0.54901963F, 0);
			}
		}
		if (BattleDirector.bonusLeft == 1) {
			this.glowColor = new Vector3(0.5019608F, 0.4117647F, 0.24705882F);
		} else if (BattleDirector.bonusLeft == 3) {
			this.glowColor = new Vector3(0.25490198F, 0.25882354F, 0.27058825F);
		} else if (BattleDirector.bonusLeft == 4) {
			this.glowColor = new Vector3(0.29803923F, 0.25490198F, 0.22352941F);
		} else if (BattleDirector.bonusLeft == 5) {
			this.glowColor = new Vector3(0.49411765F, 0.3647059F, 0.24705882F);
		} else if (BattleDirector.bonusLeft == 7) {
			this.glowColor = new Vector3(0.54901963F, 0.54509807F, 0.47843137F);
		} else if (BattleDirector.bonusLeft == 8) {
			this.glowColor = new Vector3(0.49411765F, 0.3647059F, 0.24705882F);
		} else if (BattleDirector.bonusLeft == 9) {
			this.glowColor = new Vector3(0.27058825F, 0.3764706F, 0.21960784F);
		} else if (BattleDirector.bonusLeft == 10) {
			this.glowColor = new Vector3(0.5019608F, 0.2509804F, 0.09411765F);
		} else if (BattleDirector.bonusLeft == 11) {
			this.glowColor = new Vector3(0.5882353F, 0.40392157F, 0.27450982F);
		} else if (BattleDirector.bonusLeft == 12) {
			this.glowColor = new Vector3(0.7607843F, 0.6509804F, 0.45490196F);
		} else
			this.glowColor = new Vector3(1.0F, 1.0F, 1.0F);
		this.collisionRadiusSq = this.collisionRadius * this.collisionRadius;
		// Anchor positions start at the anchors' current world positions, so no marks are laid for
		// the distance from negative infinity.
		for (int i = 0; i < this.anchorPoints.length; i++)
			this.anchorPositions[i].set(this.anchorPoints[i]).mul(transform);
		// 131584 equals 0x20200, so both flags 0x20000 and 0x200 must be set. bonusD then rises by
		// respawnMode + 1, and state 6 takes 1 back off per death.
		if ((flags & 0x20200) == 131584)
			BattleDirector.bonusD += respawnMode * 1 + 1;
		// The ambient colour is scaled in place, so each call compounds it: two calls give 1.65 *
		// 1.65, about 2.72.
		for (int i = 0; i < parts.length; i++)
			parts[i].ambientColor.scl(1.65F);
	}

	/**
	 * Per-step pose update. index goes to updateGround, and -1 is passed when no object index
	 * applies. The kick animation, visibility, parts and oriented box are then refreshed in that
	 * order.
	 */
	private void updateMotion(int index, float dt) {
		if (Float.isNaN(this.positions[0].x) || Float.isNaN(this.positions[1].x))
			(this.positions[0]).x = (this.positions[0]).x;
		HeightmapTerrain terrain = BattleDirector.terrain;
		updateGround(index);
		// A kick is active while kickTime is at least 0, and kickVector is kickBase scaled by
		// kickOffset. Starting from offset 0 at dt 0.016, stage 0 ends after one frame at 0.016.
		// Stage 1 then falls 0.008 per frame and takes nine frames to pass -0.05. Stage 2 rises
		// back until the offset passes 0, which resets the offset and the vector.
		if (this.kickTime >= 0.0F) {
			this.kickVector.set(this.kickBase);
			if (this.kickStage == 0) {
				this.kickOffset += dt;
				this.kickElapsed += dt;
				if (this.kickElapsed >= 0.01F)
					this.kickStage++;
			} else if (this.kickStage == 1) {
				this.kickOffset -= 0.5F * dt;
				if (this.kickOffset < -0.05F)
					this.kickStage++;
			} else if (this.kickStage == 2) {
				this.kickOffset += 0.5F * dt;
				if (this.kickOffset > 0.0F) {
					this.kickTime = 0.0F;
					this.kickOffset = 0.0F;
					this.kickVector.set(0.0F, 0.0F, 0.0F);
				}
			}

			this.kickVector.scl(this.kickOffset);
		}
		float spareDy = (this.parts[0]).spareAngle;
		HeightmapTerrain terrain1 = BattleDirector.terrain;
		// When parts[0].spareAngle is at or above the terrain's extentSquared, the vehicle is
		// culled without a frustum test.
		if (spareDy < terrain1.extentSquared)
			this.visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(
					this.positions[BattleDirector.detailLevel], this.radius);
		else
			this.visible = false;
		updateParts(dt);
		// The box must be rebuilt after updateParts so that the overlap test in update uses this
		// frame's pose. It is placed at positions[detailLevel] and widened 1% in x and z beyond
		// the model scale.
		this.orientedBox.updateFromBox(this.bounds, this.transform);
		this.orientedBox.translate(this.positions[BattleDirector.detailLevel]);
		this.orientedBox.scaleExtents(this.scale.x * 1.01F, this.scale.y, this.scale.z * 1.01F);
	}

	@Override
	public final boolean update(float dt, Renderer renderer) {
		switch (this.state) {
		case 1:
			updateTargeting(dt);
			break;
		case 2: {
			// When flag 0x20000 is set and the mission has counts, a vehicle whose flat distance
			// from object 0 is under 85 (85² is 7225) is moved out along the same bearing to a
			// random 85 to 109. Its y is set to 1000 before updateGround. If the offset is zero,
			// nor() leaves it zero and the vehicle stays at object 0's position.
			if (MissionBuilder.getTotalCounts() > 0 && (this.flags & 0x20000) != 0) {
				tmpVecA.set(this.positions[0]);
				tmpVecB.set(BattleDirector.objects.get(0).getPosition());
				tmpVecA.y = 0.0F;
				tmpVecB.y = 0.0F;
				tmpVecA.sub(tmpVecB);
				if (tmpVecA.len2() < 7225.0F) {
					tmpVecA.nor().scl(UiRenderer.random.nextInt(25) + 85.0F);
					this.positions[0].set(BattleDirector.objects.get(0).getPosition());
					this.positions[0].add(tmpVecA);
					this.positions[0].y = 1000.0F;
				}
			}
			resetTransform();
			HeightmapTerrain terrain = BattleDirector.terrain;
			updateGround(-1);
			// The current heading, position and direction are copied into the levelKind slots, so
			// the first frame of state 3 starts with no heading change.
			this.headings[BattleDirector.levelKind] = this.headings[BattleDirector.detailLevel];
			(this.positions[BattleDirector.levelKind]).set(
					(this.positions[BattleDirector.detailLevel]).x, (this.positions[BattleDirector.detailLevel]).y,
					(this.positions[BattleDirector.detailLevel]).z);
			(this.directions[BattleDirector.levelKind]).set(
					(this.directions[BattleDirector.detailLevel]).x, (this.directions[BattleDirector.detailLevel]).y,
					(this.directions[BattleDirector.detailLevel]).z);
			// For ownerId 0 the camera sits 150 units behind along the direction and 21 up,
			// looking at the vehicle. The levelKind position is then set to the camera position.
			if (this.ownerId == 0) {
				Game2.worldCamera.position.set((this.positions[BattleDirector.levelKind]).x,
						(this.positions[BattleDirector.levelKind]).y, (this.positions[BattleDirector.levelKind]).z);
				tmpVecA.set((this.directions[BattleDirector.levelKind]).x,
						(this.directions[BattleDirector.levelKind]).y, (this.directions[BattleDirector.levelKind]).z);
				tmpVecA.scl(150.0F);
				Game2.worldCamera.position.sub(tmpVecA);
				(Game2.worldCamera.position).y += 21.0F;
				Game2.worldCamera.lookAt((this.positions[BattleDirector.levelKind]).x,
						(this.positions[BattleDirector.levelKind]).y,
						(this.positions[BattleDirector.levelKind]).z);
				Game2.worldCamera.update();
				(this.positions[BattleDirector.levelKind]).set(Game2.worldCamera.position.x,
						Game2.worldCamera.position.y, Game2.worldCamera.position.z);
			}
			break;
		}
		case 3: {
			if (this.ownerId != 0)
				trail.update(dt);
			updateVelocity(dt);
			updateMotion(dt);
			updateState(dt);
			boolean bRunAnim = false;
			// Both tracks scroll by 0.115 * speed * dt; at speed 10 and dt 0.1 that is 0.115
			// texture units.
			if (this.currentSpeed != 0.0F) {
				(this.parts[0]).textureShiftU -= this.currentSpeed * 0.115F * dt;
				(this.parts[1]).textureShiftU -= this.currentSpeed * 0.115F * dt;
				bRunAnim = true;
			}
			// A heading change scrolls the two tracks in opposite directions, by 0.2 * delta * dt
			// each.
			float shiftDelta = headings[BattleDirector.detailLevel] - headings[BattleDirector.levelKind];
			if (shiftDelta != 0.0F) {
				float shift = shiftDelta * 0.2F * dt;
				(this.parts[0]).textureShiftU -= shift;
				(this.parts[1]).textureShiftU += shift;
				bRunAnim = true;
			}
			// Each shift is folded back into the range -1 to 1 by adding or subtracting 1, so it
			// never grows without limit.
			if (bRunAnim) {
				if ((this.parts[0]).textureShiftU > 1.0F)
					(this.parts[0]).textureShiftU -= 1.0F;
				if ((this.parts[0]).textureShiftU < -1.0F)
					(this.parts[0]).textureShiftU += 1.0F;
				if ((this.parts[1]).textureShiftU > 1.0F)
					(this.parts[1]).textureShiftU -= 1.0F;
				if ((this.parts[1]).textureShiftU < -1.0F)
					(this.parts[1]).textureShiftU += 1.0F;
			}
			// Regeneration is accel times getHealthRatio() per second, capped at shield. With
			// accel 4, a ratio of 0.5 and dt 0.1, health rises by 0.2.
			if (this.health < this.shield) {
				float healthRatio4 = getHealthRatio();
				float regenTemp3 = this.accel * healthRatio4;
				this.health += regenTemp3 * dt;
				if (this.health > this.shield)
					this.health = this.shield;
			}
			updateMotion(-1, dt);
			int bId = -1;
			// Scans every object for threats and contact. The scan ends early after the first
			// blocking hit, or at an object with flag 0x100000 that fails the first test.
			for (int b = 0; b < BattleDirector.objects.size(); b++) {
				Tank other = BattleDirector.objects.get(b);
				// Only active objects of another owner whose hasFlags() is true are tested. distSq
				// is measured from this vehicle's positions[detailLevel].
				if (other.active && other.ownerId != this.ownerId && other.hasFlags()) {
					tmpVecA.set(other.getPosition());
					float distSq = tmpVecA.sub(this.positions[BattleDirector.detailLevel]).len2();
					float touchRadius = other.radius + radius;
					float otherExtent = other.radius;
					float sizeRatio = other.radius / radius;
					if (sizeRatio < 1.35F)
						sizeRatio = 1.35F;
					else if (sizeRatio > 2.55F)
						sizeRatio = 2.55F;
					double ratio = sizeRatio;
					// Forward speed is divided by maxSpeed and reverse speed by
					// minSpeed.
					double speedRatio = this.currentSpeed >= 0.0F ? this.currentSpeed / this.maxSpeed
							: this.currentSpeed / this.minSpeed;
					// Threat radius grows with the size ratio, clamped to 1.35..2.55, and with
					// signed speed. For example, own radius 1, other radius 2 and half of top
					// speed: 2 + (2 + 0.5 * 1.3) * 1 = 4.65.
					float threatRadius = otherExtent + (float) (ratio + speedRatio * 1.3) * radius;
					float touchRadiusSq = touchRadius * touchRadius;
					float threatRadiusSq = threatRadius * threatRadius;
					// Only pilot-driven vehicles track threats, and only from objects with a bit
					// of 0x803. Each such object is added while it is inside the threat radius and
					// removed once it is outside.
					if (this.ownerId != 0 && (other.flags & 0x803) != 0) {
						AiPilot pilot = this.trail;
						if (pilot != null) {
							if (distSq < threatRadiusSq)
								pilot.addThreat(other.ownerId, other.radius, other.getPosition());
							else
								pilot.removeThreat(other.ownerId);
						}
					}
					// A sphere overlap only leads to the box test. Objects with flag 0x4 take the
					// else branch instead, which runs updateMotion with that object's index and no
					// collision test.
					if (distSq < touchRadiusSq) {
						if ((other.flags & 0x4) == 0) {
							tmpVecA.set(other.getPosition());
							float selfDistSq = tmpVecA.sub(getPosition()).len2();
							// selfDistSq is measured from getPosition(), while distSq uses
							// positions[detailLevel]. A pilot-driven vehicle goes on only when the
							// first exceeds the second by over 0.01. The player goes on if the
							// other has any bit of 0xFF000FF, and otherwise only when selfDistSq
							// is at least distSq.
							if ((this.ownerId != 0 && selfDistSq - distSq > 0.01F)
									|| (this.ownerId == 0 && (other.flags & 0xFF000FF) != 0)
									|| (this.ownerId == 0 && (other.flags & 0xFF000FF) == 0 && selfDistSq >= distSq)) {
								// separating axis test between the two oriented boxes
								OrientedBox boxA = this.orientedBox;
								OrientedBox boxB = other.orientedBox;
								float deltaX = boxB.center.x - boxA.center.x;
								float deltaY = boxB.center.y - boxA.center.y;
								float deltaZ = boxB.center.z - boxA.center.z;
								float dot00 = boxA.axisX.dot(boxB.axisX);
								float dot01 = boxA.axisX.dot(boxB.axisY);
								float dot02 = boxA.axisX.dot(boxB.axisZ);
								float dot03 = boxA.axisX.dot(deltaX, deltaY, deltaZ);
								float abs00 = Math.abs(dot00);
								float abs01 = Math.abs(dot01);
								float abs02 = Math.abs(dot02);
								float abs03 = Math.abs(dot03);
								boolean overlap;
								// A's X and Y axes are tested first, so a separation found there
								// skips all remaining dot products. The rest run in one && chain
								// that stops at the first separating axis: A's Z, then B's three
								// axes, then the nine axis cross products.
								if (!(abs03 > boxA.halfExtents.x + (boxB.halfExtents.x * abs00
										+ boxB.halfExtents.y * abs01 + boxB.halfExtents.z * abs02))) {
									float dot10 = boxA.axisY.dot(boxB.axisX);
									float dot11 = boxA.axisY.dot(boxB.axisY);
									float dot12 = boxA.axisY.dot(boxB.axisZ);
									float dot13 = boxA.axisY.dot(deltaX, deltaY, deltaZ);
									float abs10 = Math.abs(dot10);
									float abs11 = Math.abs(dot11);
									float abs12 = Math.abs(dot12);
									if (!(Math.abs(dot13) > boxA.halfExtents.y + (boxB.halfExtents.x * abs10
											+ boxB.halfExtents.y * abs11 + boxB.halfExtents.z * abs12))) {
										float dot20 = boxA.axisZ.dot(boxB.axisX);
										float dot21 = boxA.axisZ.dot(boxB.axisY);
										float dot22 = boxA.axisZ.dot(boxB.axisZ);
										float dot23 = boxA.axisZ.dot(deltaX, deltaY, deltaZ);
										float abs20 = Math.abs(dot20);
										float abs21 = Math.abs(dot21);
										float abs22 = Math.abs(dot22);
										overlap = !(Math.abs(dot23) > boxA.halfExtents.z + (boxB.halfExtents.x * abs20
												+ boxB.halfExtents.y * abs21 + boxB.halfExtents.z * abs22))
												&& !(Math.abs(boxB.axisX.dot(deltaX, deltaY, deltaZ))
														> boxA.halfExtents.x * abs00 + boxA.halfExtents.y * abs10
																+ boxA.halfExtents.z * abs20 + boxB.halfExtents.x)
												&& !(Math.abs(boxB.axisY.dot(deltaX, deltaY, deltaZ))
														> boxA.halfExtents.x * abs01 + boxA.halfExtents.y * abs11
																+ boxA.halfExtents.z * abs21 + boxB.halfExtents.y)
												&& !(Math.abs(boxB.axisZ.dot(deltaX, deltaY, deltaZ))
														> boxA.halfExtents.x * abs02 + boxA.halfExtents.y * abs12
																+ boxA.halfExtents.z * abs22 + boxB.halfExtents.z)
												&& !(Math.abs(dot23 * dot10 - dot13 * dot20) > boxA.halfExtents.y * abs20
														+ boxA.halfExtents.z * abs10
														+ (boxB.halfExtents.y * abs02 + boxB.halfExtents.z * abs01))
												&& !(Math.abs(dot23 * dot11 - dot13 * dot21) > boxA.halfExtents.y * abs21
														+ boxA.halfExtents.z * abs11
														+ (boxB.halfExtents.x * abs02 + boxB.halfExtents.z * abs00))
												&& !(Math.abs(dot23 * dot12 - dot13 * dot22) > boxA.halfExtents.y * abs22
														+ boxA.halfExtents.z * abs12
														+ (boxB.halfExtents.x * abs01 + boxB.halfExtents.y * abs00))
												&& !(Math.abs(dot03 * dot20 - dot23 * dot00) > boxA.halfExtents.x * abs20
														+ boxA.halfExtents.z * abs00
														+ (boxB.halfExtents.y * abs12 + boxB.halfExtents.z * abs11))
												&& !(Math.abs(dot03 * dot21 - dot23 * dot01) > boxA.halfExtents.x * abs21
														+ boxA.halfExtents.z * abs01
														+ (boxB.halfExtents.x * abs12 + boxB.halfExtents.z * abs10))
												&& !(Math.abs(dot03 * dot22 - dot23 * dot02) > boxA.halfExtents.x * abs22
														+ boxA.halfExtents.z * abs02
														+ (boxB.halfExtents.x * abs11 + boxB.halfExtents.y * abs10))
												&& !(Math.abs(dot13 * dot00 - dot03 * dot10) > boxA.halfExtents.x * abs10
														+ boxA.halfExtents.y * abs00
														+ (boxB.halfExtents.y * abs22 + boxB.halfExtents.z * abs21))
												&& !(Math.abs(dot13 * dot01 - dot03 * dot11) > boxA.halfExtents.x * abs11
														+ boxA.halfExtents.y * abs01
														+ (boxB.halfExtents.x * abs22 + boxB.halfExtents.z * abs20))
												&& !(Math.abs(dot13 * dot02 - dot03 * dot12) > boxA.halfExtents.x * abs12
														+ boxA.halfExtents.y * abs02
														+ (boxB.halfExtents.x * abs21 + boxB.halfExtents.y * abs20));
									} else {
										overlap = false;
									}
								} else {
									overlap = false;
								}
								if (overlap) {
									boolean hit = true;
									// the player's turret must touch an unarmed body's collision mesh
									if (this.ownerId == 0 && other.collisionModel != null && other.weapon == null) {
										hit = false;
										if (this.parts.length > 2) {
											boxScratch.updateFromBox(this.parts[2].localBounds, this.parts[2].worldTransform);
											boxScratch.translate(this.positions[BattleDirector.detailLevel]);
											// The turret box is shrunk to 95% of the model scale
											// in x and z before its corners are taken.
											boxScratch.scaleExtents(scale.x * 0.95F, scale.y, scale.z * 0.95F);
											boxAxisU.x = boxScratch.axisX.x * boxScratch.halfExtents.x;
											boxAxisU.y = boxScratch.axisX.y * boxScratch.halfExtents.x;
											boxAxisU.z = boxScratch.axisX.z * boxScratch.halfExtents.x;
											boxAxisV.x = boxScratch.axisY.x * boxScratch.halfExtents.y;
											boxAxisV.y = boxScratch.axisY.y * boxScratch.halfExtents.y;
											boxAxisV.z = boxScratch.axisY.z * boxScratch.halfExtents.y;
											boxAxisW.x = boxScratch.axisZ.x * boxScratch.halfExtents.z;
											boxAxisW.y = boxScratch.axisZ.y * boxScratch.halfExtents.z;
											boxAxisW.z = boxScratch.axisZ.z * boxScratch.halfExtents.z;
											// The -V side corners (2, 3, 6, 7) use a W radius
											// shrunk to 72%, so the tested shape tapers on that
											// side.
											boxAxisWScaled.x = boxAxisW.x * 0.72F;
											boxAxisWScaled.y = boxAxisW.y * 0.72F;
											boxAxisWScaled.z = boxAxisW.z * 0.72F;
											boxCorners[0].set(boxScratch.center).sub(boxAxisU).add(boxAxisV).add(boxAxisW);
											boxCorners[1].set(boxScratch.center).add(boxAxisU).add(boxAxisV).add(boxAxisW);
											boxCorners[2].set(boxScratch.center).sub(boxAxisU).sub(boxAxisV)
													.add(boxAxisWScaled);
											boxCorners[3].set(boxScratch.center).add(boxAxisU).sub(boxAxisV)
													.add(boxAxisWScaled);
											boxCorners[4].set(boxScratch.center).sub(boxAxisU).add(boxAxisV).sub(boxAxisW);
											boxCorners[5].set(boxScratch.center).add(boxAxisU).add(boxAxisV).sub(boxAxisW);
											boxCorners[6].set(boxScratch.center).sub(boxAxisU).sub(boxAxisV)
													.sub(boxAxisWScaled);
											boxCorners[7].set(boxScratch.center).add(boxAxisU).sub(boxAxisV)
													.sub(boxAxisWScaled);
											for (int c = 0, edgeCount = boxEdges.length; c < edgeCount; c++) {
												if (other.collisionModel.intersectSegment(boxCorners[boxEdges[c][0]],
														boxCorners[boxEdges[c][1]], edgeHitNormal)) {
													hit = true;
													break;
												}
											}
										}
									}
									if (hit) {
										// The push applies only if this vehicle's mobility is
										// higher. With mobilities 3 and 2 the factor is 3 / 2 - 1
										// = 0.5, and with equal mobility there is no push.
										float pushFactor = this.mobility / other.mobility - 1.0F;
										if (pushFactor > 0.0F) {
											if (this.scratchHitPoint[BattleDirector.detailLevel].len2() > 0.0F) {
												tmpVecA.set(this.scratchHitPoint[BattleDirector.detailLevel]);
												tmpVecA.scl(pushFactor);
											} else {
												// Without a stored hit point, the push is sideways:
												// direction crossed with plus or minus up. The side
												// is chosen from whether the other lies ahead
												// (tmpVecA still holds its offset) and from which
												// way the heading turned.
												float side;
												if (tmpVecA.dot(this.directions[BattleDirector.detailLevel]) > 0.0F)
													side = -1.0F;
												else
													side = 1.0F;
												if (this.headings[BattleDirector.levelKind] < this.headings[BattleDirector.detailLevel])
													tmpVecA.set(this.directions[BattleDirector.detailLevel])
															.crs(0.0F, side, 0.0F);
												else
													tmpVecA.set(this.directions[BattleDirector.detailLevel])
															.crs(0.0F, -side, 0.0F);
											}
											other.pushVector.add(tmpVecA);
										}
										// Setting b to the list size ends the scan after this hit.
										b = BattleDirector.objects.size();
										// Objects with flag 0x1000 do not block: the vehicle keeps
										// its move, and the player only hears the fallen-tree
										// sound.
										if ((other.flags & 0x1000) == 0) {
											float hTemp3 = headings[BattleDirector.detailLevel];
											// The levelKind slots hold the previous frame's
											// heading and position (copied at the end of the
											// scan). Swapping puts the vehicle back where it was,
											// then adds pushVector, so a blocked move is undone
											// instead of sinking into the other body.
											headings[BattleDirector.detailLevel] = headings[BattleDirector.levelKind];
											headings[BattleDirector.levelKind] = hTemp3;
											tmpVecA.set(this.positions[BattleDirector.detailLevel]);
											(this.positions[BattleDirector.detailLevel])
													.set(this.positions[BattleDirector.levelKind]);
											(this.positions[BattleDirector.levelKind]).set(tmpVecA);
											(this.positions[BattleDirector.detailLevel]).add(this.pushVector);
											(this.scratchHitPoint[BattleDirector.detailLevel]).set(0.0F, 0.0F, 0.0F);
											// The pose is rebuilt for the restored position, using
											// bId, the last object index that took the flag 0x4
											// branch in this scan, or -1.
											updateMotion(bId, dt);
											// The collision sound plays only while no contact is
											// pending, so repeated hits on a pending contact stay
											// silent.
											if ((this.ownerId == 0 || other.ownerId == 0) && !this.contactPending)
												Assets.playCollision();
										} else if (this.ownerId == 0) {
											Assets.playFallenTree();
										}
										// The contact record for the HUD is filled for the player
										// on any hit, and for other vehicles only when the other
										// body blocks.
										if (this.ownerId == 0 || (other.flags & 0x1000) == 0) {
											this.contactPending = true;
											this.contactTeam = other.ownerId;
											this.contactTime = 1.0F;
											if (this.contactPoint == null)
												this.contactPoint = new Vector3();
											this.contactPoint.set(other.getPosition());
											this.contactPoint.sub(getPosition());
										}
									}
								}
							}
						} else {
							updateMotion(b, dt);
							// bId keeps this index so that a later rollback in the same scan
							// rebuilds against the same object.
							bId = b;
						}
					}
				} else if ((other.flags & 0x100000) != 0) {
					b = BattleDirector.objects.size();
				}
			}
			this.headings[BattleDirector.levelKind] = this.headings[BattleDirector.detailLevel];
			if (this.weapon != null) {
				this.weapon.aimAt(dt);
				this.weapon.update(dt);
			}
			if (this.smoke != null)
				updateSmoke(dt, renderer);
			// Clears the start of both free-slot tables before this frame's expired marks are
			// queued.
			for (int s = 0; s < this.anchorPoints.length; s++) {
				this.slotOwnerA[s] = -1;
				this.slotOwnerB[s] = -1;
			}
			float decay = this.decayRate * dt;
			int freeCursor = 0;
			// Any timer not above 0 counts as expired, including the initial -1. It is queued at
			// the first empty slot of slotOwnerA from freeCursor, then at the first empty slot of
			// slotOwnerB after that.
			for (int i = 0; i < this.sparkTimers.length; i++) {
				this.sparkTimers[i] -= decay;
				if (!(this.sparkTimers[i] > 0.0F)) {
					// register the expired mark as free in both slot tables
					int next = freeCursor;
					for (int s = freeCursor; s < this.slotOwnerA.length; s++) {
						if (this.slotOwnerA[s] == -1) {
							this.slotOwnerA[s] = i;
							next = s + 1;
							break;
						}
					}
					freeCursor = next;
					for (int s = next; s < this.slotOwnerB.length; s++) {
						if (this.slotOwnerB[s] == -1) {
							this.slotOwnerB[s] = i;
							freeCursor = s + 1;
							break;
						}
					}
				} else {
					// Opacity is the timer capped at 1, so a new mark at 1.25 stays opaque until
					// its timer drops to 1 and then fades linearly.
					float alpha3 = (this.sparkTimers[i] <= 1.0F) ? this.sparkTimers[i] : 1.0F;
					this.sparkDecals[i].setColor(BattleDirector.unitScale.x * 0.05F,
							BattleDirector.unitScale.y * 0.05F, BattleDirector.unitScale.z * 0.05F, alpha3);
					this.sparkSizes[i] += dt;
					this.glowDecals[i].setColor(this.glowColor.x, this.glowColor.y, this.glowColor.z, alpha3
							* 0.8F);
					// The glow grows by dt per second in both dimensions, always 0.5 wider than
					// tall. It rises while opacity is above 0.8 and sinks after that.
					this.glowDecals[i].setDimensions(this.sparkSizes[i] + 0.5F, this.sparkSizes[i]);
					Vector3 position = this.glowDecals[i].getPosition();
					if (alpha3 > 0.8F)
						position.y += dt;
					else
						position.y -= dt;
					this.glowDecals[i].setPosition(position.x, position.y, position.z);
					renderer.add2(this.sparkDecals[i]);
					renderer.add2(this.glowDecals[i]);
				}
			}
			// lay new marks along the path from the last mark to the current anchor position
			int takeCursor = 0;
			// For each anchor, marks are laid in steps of collisionRadius until the squared
			// remaining distance falls below collisionRadius. Moving 1.0 with step 0.2 lays three
			// marks, and 0.4 is left for later frames.
			for (int anchor = 0; anchor < this.anchorPoints.length; anchor++) {
				boolean settled = false;
				do {
					float moveSq = tmpVecA.set(this.anchorPoints[anchor]).mul(this.transform)
							.sub(this.anchorPositions[anchor]).len2();
					float step = this.collisionRadius;
					if (moveSq >= step) {
						// Vector3.clamp limits the length, so the anchor advances by at most one
						// step toward its current world position.
						tmpVecA.clamp(0.0F, step);
						this.anchorPositions[anchor].add(tmpVecA);
						int next = takeCursor;
						int slot = -1;
						// One queued index is taken from each table, and when both tables give
						// one, the index from slotOwnerB is used. If neither gives one, the anchor
						// still advances but no mark is drawn.
						for (int s = takeCursor; s < this.slotOwnerA.length; s++) {
							if (this.slotOwnerA[s] >= 0) {
								slot = this.slotOwnerA[s];
								this.slotOwnerA[s] = -1;
								next = s + 1;
								break;
							}
						}
						takeCursor = next;
						for (int s = next; s < this.slotOwnerB.length; s++) {
							if (this.slotOwnerB[s] >= 0) {
								slot = this.slotOwnerB[s];
								this.slotOwnerB[s] = -1;
								takeCursor = s + 1;
								break;
							}
						}
						if (slot >= 0 && this.sparkTimers != null && slot < this.sparkTimers.length) {
							this.sparkTimers[slot] = 1.25F;
							this.sparkDecals[slot].setDimensions(this.trailWidth, this.trailHeight);
							this.sparkDecals[slot].setPosition(this.anchorPositions[anchor].x,
									this.anchorPositions[anchor].y, this.anchorPositions[anchor].z);
							this.sparkDecals[slot].setRotation(up, this.directions[BattleDirector.detailLevel]);
							this.sparkSizes[slot] = this.trailWidth * 1.5F;
							this.glowDecals[slot].setDimensions(0.65F, 0.65F);
							this.glowDecals[slot].setPosition(this.anchorPositions[anchor].x,
									this.anchorPositions[anchor].y - 0.0F, this.anchorPositions[anchor].z);
							// The glow decal faces the camera and is given a random roll of 0 to
							// 359 degrees.
							tmpVecA.set(Game2.worldCamera.position).sub(this.anchorPositions[anchor]).nor();
							this.glowDecals[slot].setRotation(tmpVecA, Game2.worldCamera.up);
							this.glowDecals[slot].rotateZ(UiRenderer.random.nextInt(360));
						}
					} else {
						settled = true;
					}
				} while (!settled);
			}
			updateShield(dt, renderer);
			// With the stage flag on, the player's own vehicle is drawn only when the squared
			// camera distance exceeds twice radiusSq.
			if (this.visible)
				if (this.ownerId == 0 && GameSettings.isStageFlag()) {
					tmpVecA.set(Game2.worldCamera.position.x, Game2.worldCamera.position.y, Game2.worldCamera.position.z);
					tmpVecB.set(this.positions[BattleDirector.detailLevel]);
					float currentDist = tmpVecB.sub(tmpVecA).len2();
					if (currentDist > this.radiusSq * 2.0F)
						renderer.addRenderables(this);
				} else
					renderer.addRenderables(this);
			break;
		}
		// Death runs for one frame: the pilot is reset, the explosion starts, and smoke is created
		// or advanced before moving to state 5.
		case 4:
			this.trail.state = 0;
			explode();
			if (this.smoke == null)
				createSmoke();
			else
				updateSmoke(dt, renderer);
			setState(5);
			break;
		case 5:
			// From here on, visibility uses the levelKind position, because the body no longer
			// moves.
			this.visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(this.positions[BattleDirector.levelKind],
					this.radius);
			updateSmoke(dt, renderer);
			// State 5 lasts while updateEffects returns true, and state 6 lasts while updateSmoke
			// does.
			if (!updateEffects(dt, renderer))
				setState(6);
			break;
		case 6:
			this.visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(this.positions[BattleDirector.levelKind],
					this.radius);
			if (!updateSmoke(dt, renderer)) {
				buildParticles();
				setState(7);
				this.active = false;
				// This undoes 1 of the amount computeBounds added to bonusD for the same flag
				// pair.
				if ((this.flags & 0x20200) == 131584)
					BattleDirector.bonusD--;
			}
			if (this.visible)
				renderer.addRenderables(this);
			break;
		case 7:
			// With respawnMode 0 the vehicle goes to state 8. Respawn phase 0 respawns at once;
			// phase 1 waits for respawnDelay to run out.
			if (!updateWreck(dt, renderer))
				if (this.respawnMode != 0) {
					if (this.respawnMode == 0) {
						respawn();
						break;
					}
					if (this.respawnMode == 1) {
						// respawnDelay counts down by dt each frame once the wreck is done, and
						// respawn runs on the first frame it drops below zero.
						this.respawnDelay -= dt;
						if (this.respawnDelay < 0.0F)
							respawn();
					}
				} else {
					setState(8);
				}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public final void respawn() {
		this.trail.state = 0;
		super.respawn();
	}
}
