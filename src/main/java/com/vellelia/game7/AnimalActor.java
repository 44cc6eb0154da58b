/*
 * Drives stationary actors that are set up from a config file, placed on the terrain once, and
 * then updated every frame through a numbered life-cycle state. Weapon units (flag 0x100) rise out
 * of the ground, aim and fire through their Weapon, and can sink back when no target is near.
 * Scenery with flags 2048, 0x2 or 0x1000 scrolls textures, spins or blinks its parts, or turns
 * toward a heading. Decorations with flags exactly 1 or 1048576 are shifted by whole wrap lengths
 * so they stay around the camera. Static temporaries are shared by all instances, so these methods
 * expect calls from one thread.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.Properties;

// Stationary actor: pop-up weapon units, animated props and camera-wrapped decorations
public final class AnimalActor extends Tank {

	/**
	 * Stores animalId as the owner id and applies the initial flag bits; type, parts and stats
	 * come later from loadConfig and spawn.
	 */
	AnimalActor(int animalId, int newFlags) {
		this.ownerId = animalId;
		setFlags(newFlags);
	};

	/**
	 * Weapon-unit state read by updateAlive: 0 start, 1 rising and unfolding, 2 active and firing,
	 * 3 folding and sinking, 4 hidden and scanning for targets.
	 */
	public int behaviorState;

	/**
	 * Shared scratch values; any method may overwrite them, so no value is kept across calls.
	 */
	private static Vector3 tmpVec1 = new Vector3();
	private static Vector3 tmpVec2 = new Vector3();
	private static Vector3 tmpVec3 = new Vector3();

	private static Matrix4 tmpMatrix = new Matrix4();

	public float baseScale = 0f;

	/** Full size of wrapping vegetation, which the wrap fade scales from. */
	Vector3 scaleTarget = new Vector3();
	/** Shield lost per second by buildings and turrets. */
	float decayRate;
	/** The previous frame's facing, per state slot. */
	Vector3[] lastDirections = new Vector3[] { new Vector3(), new Vector3() };
	/** Rests on the lowest ground under its corners instead of its centre. */
	boolean followTerrainSlope;
	/** The outline box drawn round a marked unit, and the marker above it. */
	ModelObject outlinePart;
	ModelObject markerPart;
	/** Set while a target is in detection range. */
	boolean alerted;
	/** Heading wanted by props that turn (flag 0x1000); zero for none. */
	Vector3 targetVector = new Vector3();
	/** Scenery that blocks the way, and the size of its shadow. */
	boolean blocking;
	float shadowSize = 1.0f;
	/** Draw layer: 2 for scenery that can be driven through, 3 for the blocking kind. */
	int layer;

	/**
	 * Seconds since the last shot; it is compared against cycleDuration plus range and damage
	 * terms in updateAlive state 2.
	 */
	private float cycleTimer;
	private float cycleDuration;
	/**
	 * Squared distance, so targets are tested with len2() and no square root; for example 22500
	 * covers 150 units.
	 */
	private float detectRangeSquared;
	/**
	 * Part translation.y of the weapon's unit part as loaded, saved before spawn lowers it, so
	 * raising stops exactly there.
	 */
	private float restingHeight;
	/**
	 * Runs without bound; only its value modulo 2 is used, giving one second on and one second
	 * off.
	 */
	private float blinkTimer = 0f;

	final void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * Restarts the pop-up cycle of a weapon unit; a negative value holds its first turn back by
	 * that many seconds.
	 */
	private void setCycle(int start) {
		// Called with -1 when the actor spawns, so the first shot needs cycleDuration plus one
		// more second.
		cycleTimer = start;
	}

	/**
	 * Gives each part a random scale picked by flags and type, then limits how stretched the part
	 * can look. Flag 0x1 with type 1 to 4 draws large sizes; type 5 draws smaller ones; type 7
	 * keeps 1. Flag 0x100000 draws small vegetation sizes, and flag 0x1000 with type 11 gives an
	 * even x and z with a separate height.
	 */
	final void setupScale() {

		for (int i = 0; i < parts.length; i++) {
			int random;

			// Largest allowed ratio between two axes before the shorter one is doubled; 100 leaves
			// the large boxes of types 1 to 4 as drawn, while 2 limits the others.
			float f = 100f;

			if ((flags & 0x1) != 0) {
				
				if (type <=0) {
					parts[i].scale.x = UiRenderer.randomFloat(0.1f, 6f,false);
					parts[i].scale.y = UiRenderer.randomFloat(0.1f,6f,false);
					parts[i].scale.z = UiRenderer.randomFloat(0.1f, 6f,false);
					f = 2f;
					
				} else if (type >0 && type <=4) {
					parts[i].scale.x = UiRenderer.randomFloat(5f, 25f,false);
					parts[i].scale.y = UiRenderer.randomFloat(5f,11f,false);
					parts[i].scale.z = UiRenderer.randomFloat(5f, 25f,false);
					
				} else if (type == 7) {
					parts[i].scale.x = 1f;
					parts[i].scale.y = 1f;
					parts[i].scale.z = 1f;
				
				} else if (type ==5) {
					parts[i].scale.x = UiRenderer.randomFloat(0.5f,2f,false);
					parts[i].scale.y = UiRenderer.randomFloat(0.5f,1.5f,false);
					parts[i].scale.z = UiRenderer.randomFloat(0.5f,2f,false);
				} else {
			
					f=2f;
				}
			} else {

				
				if((flags & 0x100000) != 0) {
				
					parts[i].scale.x = UiRenderer.randomFloat(0.06f,0.5f,false);
					parts[i].scale.y = UiRenderer.randomFloat(0.03f,0.25f,false);
					parts[i].scale.z = UiRenderer.randomFloat(0.06f,0.5f,false);
					
				}else if ((flags & 0x1000) != 0 && type == 11) {
					
					random = UiRenderer.randomInt(-1,10,false);
					// The same value is used for z, so the footprint is square and only the height
					// varies on its own.
					parts[i].scale.x = 1.25f + (0.1f * random);
					random = UiRenderer.randomInt(-2,9,false);
					parts[i].scale.y = 1.25f + (0.1f * random);
					parts[i].scale.z = parts[i].scale.x;
				
				}
				
				f=2f;

			}

			// Each of the four checks doubles the shorter axis at most once, so a ratio can stay
			// above f. Example with f = 2: x = 0.5, y = 3 gives a ratio of 6, x becomes 1, and the
			// ratio of 3 is still above 2.
			if (parts[i].scale.x < parts[i].scale.y) {
				if (parts[i].scale.y / parts[i].scale.x > f)
					parts[i].scale.x *= 2f;
			} else {
				if (parts[i].scale.x / parts[i].scale.y > f)
					parts[i].scale.y *= 2f;
			}

			if (parts[i].scale.x < parts[i].scale.z) {
				if (parts[i].scale.z / parts[i].scale.x > f)
					parts[i].scale.x *= 2f;
			} else {
				if (parts[i].scale.x / parts[i].scale.z > f)
					parts[i].scale.z *= 2f;
			}

			if (parts[i].scale.z < parts[i].scale.y) {
				if (parts[i].scale.y / parts[i].scale.z > f)
					parts[i].scale.z *= 2f;
			} else {
				if (parts[i].scale.z / parts[i].scale.y > f)
					parts[i].scale.y *= 2f;
			}

			if (parts[i].scale.z < parts[i].scale.x) {
				if (parts[i].scale.x / parts[i].scale.z > f)
					parts[i].scale.z *= 2f;
			} else {
				if (parts[i].scale.z / parts[i].scale.x > f)
					parts[i].scale.x *= 2f;
			}

			
			// Keeps the final scale of part 0 as the full size that the wrap fade in updateAlive
			// scales down from.
			if ((flags & 0x100000) !=0) {
				scaleTarget.set(parts[0].scale);
			}

		}

	}

	@Override
	final Properties loadConfig(String filename) {

		// The type is read from Model.ID only when it is still negative. A missing or non-numeric
		// entry throws in parseInt and sets type to -1, which matches no case below.
		Properties properties = super.loadConfig(filename);

		try {
			if (type < 0)
				type = Integer.parseInt(properties.getProperty("Model.ID"));
		} catch (Exception e) {
			type = -1;
		}

		// Weapon units: types 1 and 2 have no shield and a longer pop-up cycle, types 3 and 4 have
		// a shield and a wider range, and only type 4 loses shield over time. Any other type
		// leaves weapon null.
		if ((flags & 0x100) != 0) {

			switch (type) {

			case 1:
				cycleDuration = 3f;
				detectRangeSquared = 10000f; // 100 * 100

				weapon = new Weapon(flags, type, this);

				maxHealth = 40f;
				health = 40f;
				shield = 0f;
				maxShield = 0f;
				decayRate = 0f;

				// Binds the barrel and unit parts that spawn and updateAlive index through
				// firstBarrel, barrelCount and unitIndex.
				weapon.bindBarrels(1, 2, -1);

				behaviorState = 0;
				break;

			case 2:
				cycleDuration = 2f;
				detectRangeSquared = 10000f; // 100 * 100

				weapon = new Weapon(flags, type, this);

				maxHealth = 40f;
				health = 40f;
				shield = 0f;
				maxShield = 0f;
				decayRate = 0f;

				weapon.bindBarrels(1, 2, -1);
				
				behaviorState = 0;
				break;

			case 3:
				cycleDuration = 2f;
				detectRangeSquared = 22500f; // 150 * 150

				weapon = new Weapon(flags, type, this);

				maxHealth = 90f;
				health = 90f;
				shield = 30f;
				maxShield = 30f;

				decayRate = 0f;
				
				weapon.bindBarrels(1, 2, -1);
				
				behaviorState = 0;
				break;

			case 4:
				cycleDuration = 1.5f;
				detectRangeSquared = 22500f; // 150 * 150

				weapon = new Weapon(flags, type, this);

				maxHealth = 90f;
				health = 90f;
				shield = 30f;
				maxShield = 30f;

				decayRate = 0.1f;
				
				weapon.bindBarrels(1, 2, -1);
				
				behaviorState = 0;
				break;
			}

		} else if ((flags & 2048) != 0) { 

			// Shield scales with the difficulty value: for example, a value of 9 gives 9 * 250 /
			// 18 = 125.
			float level = MissionBuilder.difficulty2.nextValue() * 250f / 18f;

			switch (type) {

			case 1:
				maxHealth = 285f;
				health = 285f;
				shield = level;
				maxShield = level;
				decayRate = 6.5f;

				// Type 1 gets a random heading shared by parts 1 and 2; part 2 is pitched 35
				// degrees from part 1. This case expects at least three parts.
				parts[1].rotationY = UiRenderer.random.nextFloat() * 360f;
				parts[2].rotationY = parts[1].rotationY;

				parts[2].rotationX -= 35f;
				break;

			case 2:
				maxHealth = 300f;
				health = 300f;
				shield = level;
				maxShield = level;
				decayRate = 5f;
				break;

			case 3:
				maxHealth = 340f;
				health = 340f;
				shield = level;
				maxShield = level;
				decayRate = 6.5f;
				break;

			case 4:
				maxHealth = 310f;
				health = 310f;
				shield = level;
				maxShield = level;
				decayRate = 6f;
				break;

			case 5:
				maxHealth = 280f;
				health = 280f;
				shield = level;
				maxShield = level;
				decayRate = 4.5f;
				break;

			case 6:
				maxHealth = 240f;
				health = 240f;
				shield = level;
				maxShield = level;
				decayRate = 5f;
				break;

			case 7:
				maxHealth = 265f;
				health = 265f;
				shield = level;
				maxShield = level;
				decayRate = 5f;
				break;

			case 8:
				maxHealth = 330f;
				health = 330f;
				shield = level;
				maxShield = level;
				decayRate = 6.66f;
				break;
			}
		}

		// Set up only after the weapon exists, so it can use the flags given to the Weapon.
		if (weapon != null)
			weapon.updateTargetMask();

		return properties;

	}

	@Override
	public final void spawn() {

		// Copies the stored spawn pose from the levelKind slot into the working detailLevel slot
		// before super.spawn runs; the result is copied back near the end.
		positions[BattleDirector.detailLevel].x = positions[BattleDirector.levelKind].x;
		positions[BattleDirector.detailLevel].y = positions[BattleDirector.levelKind].y;
		positions[BattleDirector.detailLevel].z = positions[BattleDirector.levelKind].z;

		directions[BattleDirector.detailLevel].x = directions[BattleDirector.levelKind].x;
		directions[BattleDirector.detailLevel].y = directions[BattleDirector.levelKind].y;
		directions[BattleDirector.detailLevel].z = directions[BattleDirector.levelKind].z;

		lastDirections[BattleDirector.detailLevel].x = directions[BattleDirector.levelKind].x;
		lastDirections[BattleDirector.detailLevel].y = directions[BattleDirector.levelKind].y;
		lastDirections[BattleDirector.detailLevel].z = directions[BattleDirector.levelKind].z;

		super.spawn();

		// Full model height after scaling; weapon units are lifted by half of it and lowered by
		// all of it.
		float height = (bounds.max.y - bounds.min.y) * scale.y;

		if (followTerrainSlope) {

			// rest on the lowest terrain point under the rotated base corners
			tmpMatrix.idt();
			tmpMatrix.translate(positions[BattleDirector.detailLevel]);
			tmpMatrix.rotate(1f, 0f, 0f, pitches[0]);
			tmpMatrix.rotate(0f, 1f, 0f, headings[0]);
			tmpMatrix.rotate(0f, 0f, 1f, rolls[0]);

			tmpVec1.x = bounds.min.x * scale.x;
			tmpVec1.y = bounds.min.y * scale.y;
			tmpVec1.z = bounds.min.z * scale.z;
			tmpVec1.mul(tmpMatrix);
			float lowest = BattleDirector.terrain.heightAt(tmpVec1.x, tmpVec1.z);

			tmpVec1.x = bounds.max.x * scale.x;
			tmpVec1.y = bounds.min.y * scale.y;
			tmpVec1.z = bounds.min.z * scale.z;
			tmpVec1.mul(tmpMatrix);
			float corner = BattleDirector.terrain.heightAt(tmpVec1.x, tmpVec1.z);

			// The negated test also takes the corner when either value is NaN.
			if (!(lowest < corner))
				lowest = corner;

			tmpVec1.x = bounds.min.x * scale.x;
			tmpVec1.y = bounds.min.y * scale.y;
			tmpVec1.z = bounds.max.z * scale.z;
			tmpVec1.mul(tmpMatrix);
			corner = BattleDirector.terrain.heightAt(tmpVec1.x, tmpVec1.z);

			if (corner < lowest)
				lowest = corner;

			tmpVec1.x = bounds.max.x * scale.x;
			tmpVec1.y = bounds.min.y * scale.y;
			tmpVec1.z = bounds.max.z * scale.z;
			tmpVec1.mul(tmpMatrix);
			corner = BattleDirector.terrain.heightAt(tmpVec1.x, tmpVec1.z);

			positions[BattleDirector.detailLevel].y = corner < lowest ? corner : lowest;

		} else {

			positions[BattleDirector.detailLevel].y = BattleDirector.terrain.heightAt(
					positions[BattleDirector.detailLevel].x, positions[BattleDirector.detailLevel].z);

		}

		if ((flags & 0x100) != 0) {

			positions[BattleDirector.detailLevel].y += height * 0.5f;

			// Types 1 and 2 start hidden. Example: a height of 4 with a barrel 2 deep on z gives a
			// drop of 6 below restingHeight, and the barrels start at -90 degrees.
			if (type < 3) {

				// start with barrels folded down and the unit lowered
				float drop = height + (parts[weapon.firstBarrel].localBounds.max.z
						- parts[weapon.firstBarrel].localBounds.min.z);

				for (int i = 0; i < parts.length; i++) {

					if (i >= weapon.firstBarrel && i < weapon.firstBarrel + weapon.barrelCount) {

						parts[i].rotationX = -90f;

					} else if (i == weapon.unitIndex) {

						restingHeight = parts[i].translation.y;
						parts[i].translation.y -= drop;

					}

				}

			}

			// Applies the folded pose at once, so the first drawn frame already shows the hidden
			// unit.
			updateParts(0f);

		} else if ((flags & 0x800) != 0) {

			scaleTarget.y = radius * 0.25f;

		}

		if ((flags & 0x800) != 0 || weapon != null) {

			// Scenery with flag 0x800 and weapon units get one fixed tint for each bonusLeft value
			// from 1 to 12; other values keep the current colour.
			if (BattleDirector.bonusLeft == 1) {
				setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
			} else if (BattleDirector.bonusLeft == 2) {
				setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
			} else if (BattleDirector.bonusLeft == 3) {
				setColor(0.69411767f, 0.5372549f, 0.49019608f, 0);
			} else if (BattleDirector.bonusLeft == 4) {
				setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
			} else if (BattleDirector.bonusLeft == 5) {
				setColor(0.4627451f, 0.36862746f, 0.2509804f, 0);
			} else if (BattleDirector.bonusLeft == 6) {
				setColor(0.7058824f, 0.76862746f, 0.93333334f, 0);
			} else if (BattleDirector.bonusLeft == 7) {
				setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
			} else if (BattleDirector.bonusLeft == 8) {
				setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
			} else if (BattleDirector.bonusLeft == 9) {
				setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
			} else if (BattleDirector.bonusLeft == 10) {
				setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
			} else if (BattleDirector.bonusLeft == 11) {
				setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
			} else if (BattleDirector.bonusLeft == 12) {
				setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);
			}

		}

		transform.translate(positions[BattleDirector.detailLevel]);
		transform.rotate(1f, 0f, 0f, pitches[0]);
		transform.rotate(0f, 1f, 0f, headings[0]);
		transform.rotate(0f, 0f, 1f, rolls[0]);

		// rotation quaternion of the transform
		float trace = transform.val[0] + transform.val[5] + transform.val[10];
		float qx;
		float qy;
		float qz;
		float qw;

		if (trace >= 0f) {

			float s = (float) Math.sqrt(trace + 1f);
			qw = s * 0.5f;
			float inv = 0.5f / s;
			qx = (transform.val[6] - transform.val[9]) * inv;
			qy = (transform.val[8] - transform.val[2]) * inv;
			qz = (transform.val[1] - transform.val[4]) * inv;

		} else if (transform.val[0] > transform.val[5] && transform.val[0] > transform.val[10]) {

			float s = (float) Math.sqrt(transform.val[0] + 1.0 - transform.val[5] - transform.val[10]);
			qx = s * 0.5f;
			float inv = 0.5f / s;
			qy = (transform.val[1] + transform.val[4]) * inv;
			qz = (transform.val[8] + transform.val[2]) * inv;
			qw = (transform.val[6] - transform.val[9]) * inv;

		} else if (transform.val[5] > transform.val[10]) {

			float s = (float) Math.sqrt(transform.val[5] + 1.0 - transform.val[0] - transform.val[10]);
			float inv = 0.5f / s;
			qx = (transform.val[1] + transform.val[4]) * inv;
			qz = (transform.val[6] + transform.val[9]) * inv;
			qw = (transform.val[8] - transform.val[2]) * inv;
			qy = s * 0.5f;

		} else {

			float s = (float) Math.sqrt(transform.val[10] + 1.0 - transform.val[0] - transform.val[5]);
			qz = s * 0.5f;
			float inv = 0.5f / s;
			qx = (transform.val[8] + transform.val[2]) * inv;
			qy = (transform.val[6] + transform.val[9]) * inv;
			qw = (transform.val[1] - transform.val[4]) * inv;

		}

		// Rotates the oriented box's centre and axes into world space before moving it to the
		// actor position.
		orientedBox.center.multiplyQuaternion(qx, qy, qz, qw);
		orientedBox.axisX.multiplyQuaternion(qx, qy, qz, qw);
		orientedBox.axisY.multiplyQuaternion(qx, qy, qz, qw);
		orientedBox.axisZ.multiplyQuaternion(qx, qy, qz, qw);
		orientedBox.translate(positions[BattleDirector.detailLevel]);

		transform.scale(scale.x, scale.y, scale.z);

		// Writes the ground-snapped pose back to the stored slot, so later frames and wrapping
		// start from it.
		positions[BattleDirector.levelKind].set(positions[BattleDirector.detailLevel]);
		directions[BattleDirector.levelKind].set(directions[BattleDirector.detailLevel]);

		for (int i = 0; i < parts.length; i++) {

			// Multiplies each part's local transform on the left by the actor transform, and keeps
			// the inverse for later lookups.
			tmpMatrix.set(parts[i].worldTransform);
			parts[i].worldTransform.set(transform);
			parts[i].worldTransform.mul(tmpMatrix);
			parts[i].inverseWorld.set(parts[i].worldTransform).inv();

		}

		if (outlinePart != null) {

			outlinePart.alpha = 1f;
			outlinePart.enabled = true;
			outlinePart.worldTransform.idt();
			outlinePart.spareTransform.idt();
			outlinePart.worldTransform.mul(transform);

			// With a third part, the outline wraps that part's local box scaled by its size.
			// Otherwise it surrounds the whole model: for example, bounds 4 wide and an outline
			// mesh 2 wide give a scale of 2 plus a 0.02 margin, 2.02.
			if (parts.length > 2) {

				outlinePart.worldTransform.mul(parts[2].spareTransform);

				float centerX = parts[2].localBounds.getCenterX();
				float centerY = parts[2].localBounds.getCenterY();
				float centerZ = parts[2].localBounds.getCenterZ();
				outlinePart.worldTransform.translate(centerX, centerY, centerZ);

				float scaleX = parts[2].scale.x * parts[2].localBounds.getWidth();
				float scaleY = parts[2].scale.y * parts[2].localBounds.getHeight();
				float scaleZ = parts[2].scale.z * parts[2].localBounds.getDepth();
				outlinePart.worldTransform.scale(scaleX, scaleY, scaleZ);

			} else {

				outlinePart.worldTransform.idt();
				outlinePart.spareTransform.idt();
				outlinePart.worldTransform.translate(positions[BattleDirector.detailLevel]);
				outlinePart.worldTransform.rotate(1f, 0f, 0f, pitches[0]);
				outlinePart.worldTransform.rotate(0f, 1f, 0f, headings[0]);
				outlinePart.worldTransform.rotate(0f, 0f, 1f, rolls[0]);

				float width = bounds.getWidth();
				float depthHeight = bounds.getHeight();
				float depth = bounds.getDepth();

				float scaleX = width / outlinePart.localBounds.getWidth();
				float scaleY = depthHeight / outlinePart.localBounds.getHeight();
				float scaleZ = depth / outlinePart.localBounds.getDepth();
				outlinePart.worldTransform.scale(scaleX + 0.02f, scaleY + 0.02f, scaleZ + 0.02f);

			}

			outlinePart.inverseWorld.set(outlinePart.worldTransform).inv();

		}

		if (markerPart != null) {

			markerPart.alpha = 1f;
			markerPart.enabled = true;

		}

		// Instancing is set up for decorations whose flags are exactly 1048576, or that have any
		// of the bits 0x1803. It runs only on GL 3.0, once per mesh, and only when the shader
		// declares i_mvMatrix0.
		if (flags == 1048576 || (flags & 0x1803) != 0) {

			for (int i = 0; i < parts.length; i++) {

				ModelObject part = parts[i];

				if (Gdx.gl30 != null && !part.mesh.instanced && part.shader.hasAttribute("i_mvMatrix0")) {

					// Three per-instance layouts follow: parts with render flags 1048576 get the
					// matrix and ambient colour only; shaders with i_mvpLight0 add the full
					// material and four light matrices; all others get the full material without
					// light matrices.
					if (part.renderSettings.flags == 1048576) {

						part.mesh.enableInstancedRendering(false, 450, new VertexAttribute(1, 4, "i_mvMatrix0"),
								new VertexAttribute(1, 4, "i_mvMatrix1"), new VertexAttribute(1, 4, "i_mvMatrix2"),
								new VertexAttribute(1, 4, "i_mvMatrix3"),
								new VertexAttribute(2, 4, "i_materialAmbient"));

					} else if (part.shader.hasAttribute("i_mvpLight0")) {

						part.mesh.enableInstancedRendering(false, 450, new VertexAttribute(1, 4, "i_mvMatrix0"),
								new VertexAttribute(1, 4, "i_mvMatrix1"), new VertexAttribute(1, 4, "i_mvMatrix2"),
								new VertexAttribute(1, 4, "i_mvMatrix3"),
								new VertexAttribute(2, 4, "i_materialAmbient"),
								new VertexAttribute(2, 4, "i_materialDiffuse"),
								new VertexAttribute(2, 4, "i_materialSpecular"),
								new VertexAttribute(1, 3, "i_vecToLightModelNorm"),
								new VertexAttribute(1, 3, "i_vecEyePosModel"), new VertexAttribute(1, 4, "i_mvpLight0"),
								new VertexAttribute(1, 4, "i_mvpLight1"), new VertexAttribute(1, 4, "i_mvpLight2"),
								new VertexAttribute(1, 4, "i_mvpLight3"));

					} else {

						part.mesh.enableInstancedRendering(false, 450, new VertexAttribute(1, 4, "i_mvMatrix0"),
								new VertexAttribute(1, 4, "i_mvMatrix1"), new VertexAttribute(1, 4, "i_mvMatrix2"),
								new VertexAttribute(1, 4, "i_mvMatrix3"),
								new VertexAttribute(2, 4, "i_materialAmbient"),
								new VertexAttribute(2, 4, "i_materialDiffuse"),
								new VertexAttribute(2, 4, "i_materialSpecular"),
								new VertexAttribute(1, 3, "i_vecToLightModelNorm"),
								new VertexAttribute(1, 3, "i_vecEyePosModel"));

					}

				}

			}

		}

	}

	/**
	 * Runs one living frame. Weapon units step their behaviorState machine; other actors animate,
	 * then camera distance, wrapping and the visibility cull follow. It always returns true.
	 */
	private boolean updateAlive(float delta, Renderer renderer) {

		updateState(delta);

		if (weapon != null) {
			boolean alert = false;
			int stage = 0;

			switch (behaviorState)

			{

			// Types 3 and 4 never hide and start active; types 1 and 2 start hidden and scanning.
			case 0:

				if (type < 3) {

					behaviorState = 4;
					alerted = false;

				} else {

					behaviorState = 2;
					alerted = true;

				}

				break;

			// stage is local and starts at 0 each frame, so the barrels unfold only from the frame
			// when the unit reaches restingHeight. The unit rises 1 unit per second, then the
			// barrels turn up 90 degrees per second.
			case 1:

				if (parts[weapon.unitIndex].translation.y < restingHeight) {

					parts[weapon.unitIndex].translation.y += delta * 1f;

				} else {

					parts[weapon.unitIndex].translation.y = restingHeight;
					stage = 1;

				}

				if (stage == 1) {

					if (parts[weapon.firstBarrel].rotationX < 0f) {

						for (int i = 0; i < weapon.barrelCount; i++)
							parts[weapon.firstBarrel + i].rotationX += delta * 90f;

					} else {

						for (int i = 0; i < weapon.barrelCount; i++)
							parts[weapon.firstBarrel + i].rotationX = 0f;

						stage++;

					}

				}

				if (stage == 2) {

					alerted = true;
					behaviorState = 2;

				}

				break;

			case 2:

				cycleTimer += delta;

				// Time between shots grows with the lock distance and with damage. Example:
				// cycleDuration 2, lockDistSq 4000 (adding 2) and half health (adding 1.5) give
				// 5.5 seconds. The timer restarts only when the threshold is passed while locked.
				float adjustedDetectRangeSquared = weapon.lockDistSq * 5f
						/ (100f * 100f);

				if (cycleTimer > (cycleDuration + adjustedDetectRangeSquared + (3f * (1f - getHealthRatio())))
						&& weapon.isLocked()) {

					weapon.isShot1Queued();

					cycleTimer = 0f;

				}

				weapon.aimAt(delta);

				weapon.update(delta);

				if (type < 3) {

					// Hiding is checked only when bonusD is positive or flag 65536 is set. The
					// unit goes to state 3 when no target in state 3 with a flag matching
					// targetMask is within detection range.
					if (BattleDirector.bonusD > 0 || (flags & 65536) != 0) {

						alert = true;

						for (int i = 0; i < BattleDirector.objects.size(); i++) {

							Tank t = BattleDirector.objects.get(i);

							if (t.state == 3 && (t.flags & weapon.targetMask) != 0) {

								tmpVec1.set(t.getPosition());
								tmpVec1.sub(getPosition());

								if (tmpVec1.len2() < detectRangeSquared) {

									alert = false;
									// Setting i to the list size ends the loop after this pass; an
									// object whose health is Float.MAX_VALUE also ends the scan.
									i = BattleDirector.objects.size();

								}

							} else
								if (t.health == Float.MAX_VALUE)
									i = BattleDirector.objects.size();

						}

					}

					if (alert)
						behaviorState = 3;

				}

				break;

			// Reverses state 1: the barrels fold down to -90 degrees first, then the unit sinks to
			// restingHeight minus the same drop used in spawn.
			case 3:

				if (parts[weapon.firstBarrel].rotationX > -90f) {

					for (int i = 0; i < weapon.barrelCount; ++i)
						parts[weapon.firstBarrel + i].rotationX -= delta * 90f;

				} else {

					for (int i = 0; i < weapon.barrelCount; ++i)
						parts[weapon.firstBarrel + i].rotationX = -90f;

					stage = 1;

				}

				if (stage == 1) {

					float dist = (bounds.max.y - bounds.min.y) * scale.y
							+ (parts[weapon.firstBarrel].localBounds.max.z - parts[weapon.firstBarrel].localBounds.min.z);

					if (parts[weapon.unitIndex].translation.y > restingHeight
							- dist) {

						parts[weapon.unitIndex].translation.y -= delta * 1f;

					} else {

						parts[weapon.unitIndex].translation.y = restingHeight
								- dist;
						stage++;

					}

				}

				if (stage == 2) {

					alerted = false;
					behaviorState = 4;

				}

				break;

			case 4:

				// Without bonusD and flag 65536, the unit rises at once; otherwise any matching
				// target in range starts the rise. The loop does not stop on a hit.
				if (BattleDirector.bonusD > 0 || (flags & 65536) != 0) {

					for (int i = 0; i < BattleDirector.objects.size(); i++) {
						
						Tank t = BattleDirector.objects.get(i);
						
						if (t.state == 3 && (t.flags & weapon.targetMask) != 0) {

							tmpVec1.set(t.getPosition());
							tmpVec1.sub(getPosition());

							if (tmpVec1.len2() < detectRangeSquared) {

								behaviorState = 1;

							}

						} else if (t.health == Float.MAX_VALUE) {
							
							i = BattleDirector.objects.size();
							
						}

					}

				} else {

					behaviorState = 1;

				}

				break;

			}

			updateParts(delta);

		} else {

			if ((flags & 2048) != 0) {

				// Scrolls textures by animTime along U and animSpeed along V, and pulls each shift
				// back inside -1 to 1 so the offsets do not grow without bound.
				for (int i = 0; i < parts.length; i++) {

					if (parts[i].animTime != 0f) {

						parts[i].textureShiftU -= parts[i].animTime * delta;

						if (parts[i].textureShiftU > 1f)
							parts[i].textureShiftU -= 1f;

						if (parts[i].textureShiftU < -1f)
							parts[i].textureShiftU += 1f;

					}

					if (parts[i].animSpeed != 0f) {

						parts[i].textureShiftV -= parts[i].animSpeed * delta;

						if (parts[i].textureShiftV > 1f)
							parts[i].textureShiftV -= 1f;

						if (parts[i].textureShiftV < -1f)
							parts[i].textureShiftV += 1f;

					}

				}

				// Type 1 turns parts 1 and 2 together at 20 degrees per second; type 3 turns part
				// 1 at 45 degrees per second.
				switch (type) {

				case 1:
					float angle = delta * 20f;
					parts[1].rotationY += angle;
					parts[2].rotationY += angle;
					updateParts(delta);
					break;

				case 3:
					parts[1].rotationY += delta * 45f;
					updateParts(delta);
				break;
				
				}

			} else if ((flags & 0x2) != 0) {

				for (int i = 0; i < parts.length; i++) {

					if (parts[i].animTime != 0f) {

						parts[i].textureShiftU -= parts[i].animTime * delta;

						if (parts[i].textureShiftU > 1f)
							parts[i].textureShiftU -= 1f;

						if (parts[i].textureShiftU < -1f)
							parts[i].textureShiftU += 1f;

					}

					if (parts[i].animSpeed != 0f) {

						parts[i].textureShiftV -= parts[i].animSpeed * delta;

						if (parts[i].textureShiftV > 1f)
							parts[i].textureShiftV -= 1f;

						if (parts[i].textureShiftV < -1f)
							parts[i].textureShiftV += 1f;

					}

				}

				switch (type) {

				case 16:

					blinkTimer += delta;

					// Example: blinkTimer 2.5 gives 0.5 modulo 2, so the part is shown; at 3.5 it
					// is hidden.
					if ((blinkTimer % 2f) < 1f)
						parts[2].enabled = true;
					else
						parts[2].enabled = false;

					parts[1].rotationY += delta * 65f;
					
					updateParts(delta);
					break;

				case 17:

					blinkTimer += delta;

					if ((blinkTimer % 2f) < 1f)
						parts[1].enabled = true;
					else
						parts[1].enabled = false;
					break;

				}

			} else if ((flags & 0x1000) != 0) {

				// Turns toward targetVector. The dot product is folded to be non-negative and its
				// sign kept in sidewaysSign; the sign of the cross product's y picks the turn
				// direction. Example: a target at right angles gives a dot of 0, acos 90 degrees.
				if (!targetVector.isZero()) {

					tmpVec1.set(targetVector).nor();
					tmpVec2.set(directions[BattleDirector.levelKind]).nor();

					float sidewaysSign = 1f;

					float dot = tmpVec2.dot(tmpVec1);

					if (dot < 0f) {

						dot = -dot;
						sidewaysSign = -1f;

					}

					if (dot > 1f)
						dot = 1f;

					if (dot < -1f)
						dot = -1f;

					float angleRad = (float) Math.acos(dot);
					float angleDeg = angleRad * 57.295776f;

					tmpVec1.crs(tmpVec2);

					if (tmpVec1.y > 0f)
						angleDeg = -angleDeg;

					angleDeg *= sidewaysSign;

					rotateSpeed = 400f;

					// The signed angle is passed to clampMovement with a turn rate of 400, which
					// updates the heading used below.
					clampMovement(angleDeg, delta);

					tmpMatrix.idt();
					tmpMatrix.rotate(0, 1, 0, headings[BattleDirector.detailLevel]);

					tmpVec1.set(0, 0, 1);
					tmpVec1.mul(tmpMatrix);

					// Builds an orthogonal frame from the new heading and up, then sets the
					// transform as a look basis at the current position.
					up.mul(tmpMatrix).nor();
					tmpVec1.crs(up);

					tmpVec2.set(up);
					directions[BattleDirector.detailLevel].set(tmpVec2.crs(tmpVec1)).nor();

					GeometryUtil.setLookBasis(tmpMatrix, directions[BattleDirector.detailLevel], up,
							positions[BattleDirector.detailLevel]);
					transform.set(tmpMatrix);

					// Parts tilt about x in proportion to the folded dot product; once every part
					// is outside -90 to 90 degrees, the actor moves to state 8.
					float sidewaysSpeed = dot * 300f * sidewaysSign * delta;

					int aimed = 0;

					for (int i = 0; i < parts.length; i++) {

						if (parts[i].rotationX < 90f && parts[i].rotationX > -90f)
							parts[i].rotationX += sidewaysSpeed;
						else
							aimed++;

					}

					if (aimed == parts.length)
						setState(8);

					updateParts(delta);

				}

			}

			float range = HeightmapTerrain.extentSquared;

			for (int i = 0; i < parts.length; i++) {

				// spareAngle holds the squared distance from the camera to each part's world
				// pivot; part 0's value is used for wrapping and for the far cutoff below.
				tmpVec1.set(positions[BattleDirector.levelKind]);
				tmpVec1.add(parts[i].translation).add(parts[i].pivotOffset);
				tmpVec2.set(tmpVec1);
				tmpVec1.sub(Game2.worldCamera.position);
				parts[i].spareAngle = tmpVec1.len2();

			}

			// wrap the object around the camera once it leaves the wrap area
			float wrapSize = Float.MAX_VALUE;
			float centerX = 0f;
			float centerZ = 0f;
			float distSq = 0f;

			// Only flags equal to 1 or 1048576 wrap. For flags 1 the area is the terrain's size
			// around the camera. For vegetation it is centred half a wrap length ahead along the
			// view direction, and the distance uses the last part's point from the loop above.
			if (flags == 1) {

				centerX = Game2.worldCamera.position.x;
				centerZ = Game2.worldCamera.position.z;

				wrapSize = BattleDirector.terrain.cellScale * BattleDirector.terrain.heightmapWidth;

				distSq = parts[0].spareAngle;

			} else if (flags == 1048576) {

				wrapSize = Vegetation.wrapSize;

				tmpVec1.set(Game2.worldCamera.position);
				tmpVec3.set(Game2.worldCamera.direction);
				tmpVec1.add(tmpVec3.scl(wrapSize * 0.5f));

				centerX = tmpVec1.x;
				centerZ = tmpVec1.z;
				tmpVec2.sub(tmpVec1);
				distSq = tmpVec2.len2();

			}

			boolean moved = false;

			float half = wrapSize * 0.5f;
			// Holds half the wrap length squared, so it can be compared with squared distances.
			float twice = half * half;

			// Outside the area, the actor jumps one whole wrap length toward the centre on x and
			// z. Example: wrapSize 200 with centre x 350 and actor x 200 gives an offset of 150,
			// above 100, so x becomes 400.
			if (distSq > twice) {

				float offset = centerX - positions[0].x;

				if (offset > half) {

					positions[0].x += wrapSize;
					moved = true;

				} else
					if (offset < -half) {

						positions[0].x -= wrapSize;
						moved = true;

					}

				offset = centerZ - positions[0].z;

				if (offset > half) {

					positions[0].z += wrapSize;
					moved = true;

				} else
					if (offset < -half) {

						positions[0].z -= wrapSize;
						moved = true;

					}

				// Wrapped vegetation is placed on the ground at its new point and shrunk almost to
				// nothing, so it grows back through the fade below.
				if (flags == 1048576) {

					positions[0].y = BattleDirector.terrain.heightAt(positions[0].x,
							positions[0].z);
					
					parts[0].scale.x = 0.0001f;
					parts[0].scale.y = 0.0001f;
					parts[0].scale.z = 0.0001f;

				}

				// Slots 0 and 1 are set directly, so both pose slots get the wrapped position.
				positions[1].x = positions[0].x;
				positions[1].y = positions[0].y;
				positions[1].z = positions[0].z;

			} else

				if (flags == 1048576) {

					// Between 0.85 and 1 times half squared, vegetation scales by (half² / distSq
					// − 1) * 4. Example: distSq at 0.9 times gives about 0.44 of scaleTarget, and
					// at the edge it gives 0.
					float innerHalf = 0.85f * twice;

					if (distSq > innerHalf) {

						float scale = (((twice / distSq) - 1f) * 4f);

						parts[0].scale.set(scaleTarget.x * scale, scaleTarget.y * scale,
								scaleTarget.z * scale);

						moved = true;

					} else 
						if (parts[0].scale.x <= 0.0001f) {

						float scale = (((twice / innerHalf) - 1f) * 4f);

						parts[0].scale.set(scaleTarget.x * scale, scaleTarget.y * scale,
								scaleTarget.z * scale);

						moved = true;

					}

				}

			if (moved) {

				// Rebuilds each part's world transform from its own local transform, then applies
				// the moved actor transform in front of it; a matrix that cannot be inverted is
				// logged, and the loop continues.
				transform.setTranslation(positions[BattleDirector.detailLevel]);

				for (int i = 0; i < parts.length; i++) {
					
					parts[i].updateTransform();
					
					tmpMatrix.set(parts[i].worldTransform);
					parts[i].worldTransform.set(transform);
					parts[i].worldTransform.mul(tmpMatrix);
					
					try {
						
						parts[i].inverseWorld.set(parts[i].worldTransform).inv();
						
					} catch (Exception e) {
						
						Gdx.app.log("Exception!", 
								"Object : "+parts[i].meshName
								+"\npos XYZ" + parts[i].translation.x + "/"
								+ parts[i].translation.y + "/" + parts[i].translation.z + "\n" );
								
					}
				}

				if (hasFlags()) {
					
					orientedBox.center.set(0,0,0);
					orientedBox.translate(positions[BattleDirector.detailLevel]);
					
				}

			}

		}

		// Parts beyond the terrain extent are culled without a frustum test; wrapping decorations
		// (flag bits 1 or 2) use a wider sphere than other actors.
		if (parts[0].spareAngle > HeightmapTerrain.extentSquared)
			visible = false;
		else {

			if ((flags & 3) != 0)
				visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(
						positions[BattleDirector.levelKind], radius * 1.5f);
			else
				visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(
						positions[BattleDirector.levelKind], radius * 1.05f);

		}

		if (shieldModel != null)
			updateShield(delta, renderer);

		if (visible)
			renderer.addRenderables(this);

		return true;

	}

	/**
	 * Advances the actor by its state: 0 and 1 target, 2 spawns once, 3 lives, 4 explodes, 5 and 6
	 * run the effects and smoke, 7 runs the wreck, and the end goes to state 8. It always returns
	 * true.
	 */
	@Override
	public final boolean update(float delta, Renderer renderer) {

		switch (state) {

		case 1:

		case 0:

			updateTargeting(delta);

			break;

		case 2:

			// The spawn state runs once. The next state is not set here, so whatever moves the
			// actor past state 2 lies outside this method.
			spawn();

			if (!followTerrainSlope) {
				
				HeightmapTerrain t = BattleDirector.terrain;
				// The cycle reset and heading copy apply only to actors that sit on the centre
				// point; slope-following actors skip them.
				setCycle(-1);

				headings[BattleDirector.levelKind] = headings[BattleDirector.detailLevel];

				updateParts(delta);
				
			}

			positions[BattleDirector.levelKind].set(positions[BattleDirector.detailLevel]);
			directions[BattleDirector.levelKind].set(directions[BattleDirector.detailLevel]);
			updateAim();

			break;

		case 3:

			updateAlive(delta, renderer);

		break;

		case 4:

			explode();

			if (smoke == null) {

				createSmoke();

			} else {

				updateSmoke(delta, renderer);

			}

			// The explosion and first smoke step take one frame; state 5 follows at once.
			setState(5);

			break;

		case 5:

			visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(
					positions[BattleDirector.levelKind], radius);

			updateSmoke(delta, renderer);

			if (!updateEffects(delta, renderer)) {
				setState(6);
			}

		break;

		case 6:

			visible = Game2.worldCamera.frustum.sphereInFrustumWithoutNearFar(
					positions[BattleDirector.levelKind], radius);

			if (!updateSmoke(delta, renderer)) {

				// Once the smoke ends, particles for the wreck are built and the actor is marked
				// inactive before the wreck phase.
				buildParticles();

				setState(7);

				active = false;

			}

			if (visible)
				renderer.addRenderables(this);

			break;

		case 7:

			boolean finished = !updateWreck(delta, renderer);

			if (finished)
				setState(8);

			break;

		}

		return true;
	}

}
