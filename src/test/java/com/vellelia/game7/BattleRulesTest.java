package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Vector3;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The rules a battle rests on. Damage and destruction, the mission objectives and the
 * rewards, on levels built from the mission data as ShootScreen builds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class BattleRulesTest {
    private static GameRun run;
    private static ShootScreen screen;

    @Test
    public void hitsDrainShieldsThenHealthAndAKillIsCountedForThePlayer() {
        level(0);
        Tank player = BattleDirector.objects.get(0);
        Tank tank = unit(0x20200);
        Tank building = unit(0x20800);
        // every unit of the mission starts whole: its health is its maximum
        for (Tank unit : BattleDirector.objects) {
            if ((unit.flags & 0x30000) != 0) {
                assertEquals(1.0f, unit.getHealthRatio(), 0.0f);
            }
        }
        // a shield takes the hit; what goes through it reaches the hull at 3 %
        building.shield = building.maxShield = 20.0f;
        float health = building.health;
        building.applyDamage(0.0f, 0.0f, 0.0f, 120.0f, true, 0, false, true);
        assertEquals(0.0f, building.shield, 0.0f);
        assertEquals(health - 3.0f, building.health, 0.001f);
        // the player's hit on a tank: health goes, then the tank is destroyed and counted
        health = tank.health;
        tank.applyDamage(0.0f, 0.0f, 0.0f, 10.0f, false, 0, false, true);
        assertEquals(health - 10.0f, tank.health, 0.001f);
        assertEquals(3, tank.state);
        tank.applyDamage(0.0f, 0.0f, 0.0f, health, false, 0, false, true);
        assertEquals(0.0f, tank.health, 0.0f);
        assertEquals(4, tank.state);
        assertEquals(tank.ownerId, player.victimIds[0]);
        assertEquals(1, MissionBuilder.getTotalCount());
        screen.dispose();
    }

    @Test
    public void timedObjectivesWinByHoldingAndFailByRunningOut() {
        // Survival: the time runs out with enemies left, so the mission fails though the player lives
        level(3);
        assertEquals(0x102, BattleDirector.gridCells[0].flags2);
        BattleDirector.gridCells[0].delay = 0.05f;
        screen.update(0.1f);
        assertEquals(5, BattleDirector.mode);
        assertEquals(7, BattleDirector.missionId);
        assertTrue(BattleDirector.objects.get(0).health > 0.0f);
        screen.dispose();
        // Protect: our buildings stand at the deadline, so the mission is won
        level(1);
        assertEquals(0x101, BattleDirector.gridCells[0].flags2);
        screen.update(0.1f);
        assertEquals(4, BattleDirector.mode);
        BattleDirector.gridCells[0].delay = 0.05f;
        screen.update(0.1f);
        assertEquals(5, BattleDirector.mode);
        assertEquals(6, BattleDirector.missionId);
        screen.dispose();
        // Protect: once our buildings are gone the mission is lost before the deadline
        level(1);
        for (Tank unit : BattleDirector.objects) {
            if ((unit.flags & 0x10800) == 0x10800) {
                unit.applyDamage(0.0f, 0.0f, 0.0f, unit.health, false, 1, false, false);
            }
        }
        screen.update(0.1f);
        assertEquals(7, BattleDirector.missionId);
        // the closing seconds end on the loss page, whose money is cut without purchases
        for (int i = 0; i < 60 && BattleDirector.mode == 5; i++) {
            screen.update(0.1f);
        }
        assertEquals(7, BattleDirector.mode);
        assertEquals((int) (MissionBuilder.getReward(1, false) * 0.425f), BattleDirector.baseScore);
        screen.dispose();
    }

    @Test
    public void rewardsFollowTheModeTheStageAndArePaidOnce() {
        level(0);
        assertEquals(100, MissionBuilder.getReward(0, true));
        assertEquals(25, MissionBuilder.getReward(0, false));
        assertEquals(400, MissionBuilder.getReward(4, true));
        int money = GameSettings.money.getValue();
        BattleDirector.baseScore = MissionBuilder.getLimit(true);
        MissionBuilder.setState(1);
        MissionBuilder.setState(1);
        assertEquals(money + 100, GameSettings.money.getValue());
        assertEquals(1, MissionBuilder.getRemainingCount());
        screen.dispose();
    }

    @Test
    public void twoEnemiesAttackAtOnceInEachBattleAndAFallenOnesSlotPassesOn() {
        // a first-stage assault lets two attack at once; the third holds its place till a slot
        // is free, in the next battle as in the first
        for (int battle = 0; battle < 2; battle++) {
            level(0);
            screen.update(0.1f);
            assertEquals(2, attackers(2));
            assertEquals(1, attackers(0));
            if (battle == 0) {
                screen.dispose();
            }
        }
        // a fallen attacker's slot passes to the one that waits
        for (Tank unit : BattleDirector.objects) {
            if (unit.attackState == 2 && unit.aiMode == UnitTable.AI_ATTACK) {
                unit.applyDamage(0.0f, 0.0f, 0.0f, unit.health, false, 0, false, true);
                break;
            }
        }
        screen.update(0.1f);
        assertEquals(2, attackers(2));
        assertEquals(0, attackers(0));
        screen.dispose();
    }

    @Test
    public void aSecondBattleStartsThePlayerOnTheGround() {
        // the first battle ends on a frame that left the state slots swapped
        level(0);
        for (int i = 0; i < 2 && BattleDirector.levelKind == 0; i++) {
            screen.update(0.1f);
        }
        assertEquals(1, BattleDirector.levelKind);
        screen.dispose();
        level(0);
        screen.update(0.1f);
        Vector3 at = BattleDirector.objects.get(0).getPosition();
        assertEquals(BattleDirector.terrain.heightAt(at.x, at.z), at.y, 1.0f);
        screen.dispose();
    }

    @Test
    public void aBoughtShieldStepHoldsAHitThatReachesTheHullOfTheBaseShield() {
        level(0);
        Tank player = BattleDirector.objects.get(0);
        float base = player.shield;
        assertEquals(1.0f, player.getShieldRatio(), 0.0f);
        player.applyDamage(0.0f, 0.0f, 0.0f, base + 1.0f, true, 1, false, false);
        assertTrue(player.health < player.maxHealth);
        screen.dispose();
        // one Shield step, as the upgrade screen buys it: the shield starts full (the HUD's
        // 100 %) at the larger size and takes the same hit whole
        GameSettings.lanes[0].part1.increment();
        level(0);
        player = BattleDirector.objects.get(0);
        assertEquals(TankBalance.scaleRange(base, 1), player.shield, 0.001f);
        assertEquals(1.0f, player.getShieldRatio(), 0.0f);
        player.applyDamage(0.0f, 0.0f, 0.0f, base + 1.0f, true, 1, false, false);
        assertEquals(player.maxHealth, player.health, 0.0f);
        GameSettings.lanes[0].part1.setValue(0);
        screen.dispose();
    }

    @Test
    public void nearHitsTensOfMillisecondsApartEarnNoStreakButBackToBackOnesDo() throws InterruptedException {
        level(0);
        // two near hits 50 ms apart: the second is outside the 20 ms streak window
        BattleDirector.onPlayerAction(0x200, 50, 0);
        Thread.sleep(50);
        BattleDirector.activeScene.reset();
        BattleDirector.onPlayerAction(0x200, 50, 0);
        assertEquals(1, BattleDirector.activeScene.getCurrentMsgId());
        // a third one straight after the second earns the streak
        BattleDirector.activeScene.reset();
        BattleDirector.onPlayerAction(0x200, 50, 0);
        assertEquals(2, BattleDirector.activeScene.getCurrentMsgId());
        screen.dispose();
    }

    @Test
    public void aFlatParticleIsMadeAndEffectMeshesServeTheNextFrameWithFewerVertices() {
        level(0);
        // the flat particle (type 5) has its decal and grows
        Particle particle = new Particle(5, 0.0f);
        assertTrue(particle.update(0.1f));
        assertEquals(0.2f, particle.size, 0.001f);
        MeshBatch.ExactMeshPool pool = new MeshBatch.ExactMeshPool();
        VertexAttributes attributes = new VertexAttributes(VertexAttribute.Position());
        Mesh mesh = pool.obtain(attributes, 300);
        pool.reset();
        assertSame(mesh, pool.obtain(attributes, 240));
        pool.dispose();
        screen.dispose();
    }

    /** The living enemy vehicles that attack by mission (aiMode 1) in the given attack state. */
    private static int attackers(int attackState) {
        int n = 0;
        for (Tank unit : BattleDirector.objects) {
            if (unit instanceof Vehicle && (unit.flags & 0x20000) != 0 && unit.aiMode == UnitTable.AI_ATTACK && unit.state == 3
                    && unit.health > 0.0f && unit.attackState == attackState) {
                n++;
            }
        }
        return n;
    }

    /** Builds the next mission of the kind as the mission screen's start does, in play (mode 4). */
    private static void level(int kind) {
        if (run == null) {
            run = GameRun.toMainMenu();
            GameSettings.ownedTanks.orBits(1);
            GameSettings.tankInUse.setValue(0);
        }
        // Robolectric resets its media player between test methods: sound files last 0.1 s again
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        GameSettings.energy.setValue(10);
        MissionBuilder.startLevel(kind);
        screen = new ShootScreen();
        screen.update(0.0f);
        screen.update(0.0f);
        BattleDirector.mode = 4;
    }

    private static Tank unit(int flags) {
        for (Tank unit : BattleDirector.objects) {
            if ((unit.flags & flags) == flags) {
                return unit;
            }
        }
        throw new AssertionError("no unit with flags " + Integer.toHexString(flags));
    }
}
