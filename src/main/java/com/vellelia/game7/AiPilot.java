package com.vellelia.game7;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Drives a computer-controlled vehicle. Each frame of driving it picks a goal by the vehicle's
 * aiMode (1 attack: close in on the player once it holds an attack slot, Tank.tryActivate, and
 * hold till then; 2 route: follow the waypoints; 0 hold: stay), turns
 * toward it and sets the speed, and steers round the threats its vehicle reports (objects in its
 * way, from Vehicle.runState). Aiming is the vehicle's weapon's own (Weapon.aimAt); the pilot
 * pulls the trigger.
 */
public final class AiPilot {
    /** An object in the vehicle's way: its id, size and position. */
    static final class Threat {
        int id;
        float extent;
        final Vector3 position = new Vector3();
    }

    /**
     * Shared by every pilot, so a Threat one pilot frees may be handed to another.
     */
    static final Pool<Threat> threatPool = new Pool<Threat>() {
        @Override
        protected Threat newObject() {
            return new Threat();
        }
    };

    /** Attackers stop closing in at this distance and fight from there. */
    private static final float ATTACK_RANGE = 45.0F;
    /** A waypoint counts as reached within this distance. */
    private static final float WAYPOINT_REACH = 10.0F;

    /** 0 until the pilot (re)starts with the vehicle, 1 while it drives. */
    int state;
    private Vehicle vehicle;
    private int waypoint;
    /**
     * Holds pooled objects; each one leaves this list only through threatPool.free or freeAll.
     */
    private final Array<Threat> threats = new Array<Threat>();

    /**
     * state 0 makes the next update forget the route and the threats.
     */
    public void init(Vehicle vehicle) {
        this.vehicle = vehicle;
        state = 0;
    }

    /**
     * A known id updates its entry in place, so each id appears at most once.
     */
    public void addThreat(int id, float extent, Vector3 position) {
        for (Threat t : threats) {
            if (t.id == id) {
                t.extent = extent;
                t.position.set(position);
                return;
            }
        }
        Threat t = threatPool.obtain();
        t.id = id;
        t.extent = extent;
        t.position.set(position);
        threats.add(t);
    }

    /**
     * An unknown id does nothing. The removed Threat goes back to the pool and must not be used
     * after this.
     */
    public void removeThreat(int id) {
        for (int i = 0; i < threats.size; i++) {
            if (threats.get(i).id == id) {
                threatPool.free(threats.removeIndex(i));
                return;
            }
        }
    }

    public void update(float dt) {
        if (vehicle == null) {
            return;
        }
        if (state == 0) {
            // a new start (spawn or respawn) forgets the old route and threats
            waypoint = 0;
            // freeAll only hands the objects back to the pool; clear still has to empty the list.
            threatPool.freeAll(threats);
            threats.clear();
            state = 1;
        }
        // The gun fires once it is on target, every fireDelay (the mission unit's min..max).
        Weapon weapon = vehicle.weapon;
        // fireDelay counts down only while the weapon is present and locked, because the
        // subtraction sits after the && checks. With fireDelay 0.1 and dt 0.016, it takes 7 locked
        // frames to reach 0.
        if (weapon != null && weapon.isLocked() && (vehicle.fireDelay -= dt) <= 0.0F) {
            weapon.isShot1Queued();
            vehicle.fireDelay = UiRenderer.randomFloat(vehicle.minFireDelay, vehicle.maxFireDelay, false);
        }
        Vector3 position = vehicle.getPosition();
        float goalX, goalZ;
        float stopDistance;
        if (vehicle.aiMode == UnitTable.AI_ROUTE && vehicle.waypoints != null) {
            // Passes every waypoint already within reach in the same frame, so several close
            // waypoints can be passed at once.
            while (waypoint < vehicle.waypoints.length && dst(position, vehicle.waypoints[waypoint].x, vehicle.waypoints[waypoint].z) < WAYPOINT_REACH) {
                waypoint++;
            }
            // After the last waypoint the vehicle stays stopped; waypoint goes back to 0 only on a
            // new start.
            if (waypoint >= vehicle.waypoints.length) {
                vehicle.setSpeedRatio(0.0F);
                return;
            }
            goalX = vehicle.waypoints[waypoint].x;
            goalZ = vehicle.waypoints[waypoint].z;
            stopDistance = 0.0F;
        } else if (vehicle.aiMode == UnitTable.AI_ATTACK && BattleDirector.objects.get(0).health > 0.0F
                && (vehicle.attackState == 2 || vehicle.tryActivate())) {
            // objects.get(0) is the player. Because of the short circuit, tryActivate is called
            // only while attackState is not 2.
            Vector3 player = BattleDirector.objects.get(0).getPosition();
            goalX = player.x;
            goalZ = player.z;
            stopDistance = ATTACK_RANGE;
        } else {
            vehicle.setSpeedRatio(0.0F);
            return;
        }
        // Bearing of the goal relative to the heading, in -180..180. A goal at 350 with heading 10
        // gives 340, which normalizes to -20.
        float turn = normalize(GeometryUtil.angleBetween(position.x, position.z, goalX, goalZ) - vehicle.getHeading());
        // Full speed until within stopDistance, then stop: an attacker halts 45 units from the
        // player, and a route vehicle drives right on.
        float speed = dst(position, goalX, goalZ) > stopDistance ? 1.0F : 0.0F;
        // The nearest threat ahead turns the vehicle away from it and slows it; one touching the
        // front makes it back off.
        Threat nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (Threat t : threats) {
            float d = dst(position, t.position.x, t.position.z);
            float bearing = normalize(GeometryUtil.angleBetween(position.x, position.z, t.position.x, t.position.z) - vehicle.getHeading());
            // Only threats within 60 degrees either side of the heading count.
            if (Math.abs(bearing) < 60.0F && d < nearestDistance) {
                nearest = t;
                nearestDistance = d;
            }
        }
        if (nearest != null) {
            float bearing = normalize(GeometryUtil.angleBetween(position.x, position.z, nearest.position.x, nearest.position.z) - vehicle.getHeading());
            // Turns until the threat lies 60 degrees to the side. A threat at +20 gives -40, and
            // one at -20 gives +40.
            turn = bearing > 0.0F ? bearing - 60.0F : bearing + 60.0F;
            // Replaces the goal's speed. Closer than 1.5 times the extent (under 6 for extent 4)
            // the vehicle backs off at half speed; otherwise it creeps at 0.4.
            speed = nearestDistance < nearest.extent * 1.5F ? -0.5F : 0.4F;
        }
        vehicle.clampMovement(turn, dt);
        // A turn wider than 45 degrees cuts forward speed to 30% (1.0 to 0.3, 0.4 to 0.12).
        // Reverse speed is passed as a positive ratio, and a sharp turn does not slow it.
        if (speed >= 0.0F) {
            // a sharp turn is taken slowly
            vehicle.setSpeedRatio(Math.abs(turn) > 45.0F ? speed * 0.3F : speed);
        } else {
            vehicle.setSpeedRatioReverse(-speed);
        }
    }

    /**
     * Distance on the ground plane; height (y) is ignored.
     */
    private static float dst(Vector3 position, float x, float z) {
        float dx = position.x - x, dz = position.z - z;
        return (float) Math.sqrt(dx * dx + dz * dz);
    }

    /** An angle in degrees brought into -180..180. */
    private static float normalize(float angle) {
        // Java's % keeps the sign, so the value lies in -360..360 before the fix-up. -350 gives
        // 10, and 540 gives 180.
        angle %= 360.0F;
        if (angle > 180.0F) {
            angle -= 360.0F;
        } else if (angle < -180.0F) {
            angle += 360.0F;
        }
        return angle;
    }
}
