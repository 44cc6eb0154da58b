/*
 * Builds and animates a single camera-facing decal effect. configure picks a texture, blending,
 * size, colour, start position and a set of stage chains from an integer type and a duration; the
 * duration is scale, or a per-type default when scale is not positive. update then runs once per
 * frame after an optional start delay: it turns the decal toward the world camera and advances
 * every chain. Each chain is a linked list of TimedStage subclasses that write directly into this
 * player's position, size and colour fields and into the decal. update returns false once no chain
 * reports itself still running.
 */
package com.vellelia.game7;

import static com.vellelia.game7.UiRenderer.random;
import static com.vellelia.game7.UiRenderer.randomFloat;
import static com.vellelia.game7.UiRenderer.randomInt;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class Player {
    /**
     * Shared by every instance and by both configure and update, so no two players may be
     * configured or updated concurrently.
     */
    private static Vector3 scratch = new Vector3();

    public Decal decal;
    public int type;
    /**
     * Heads of independent chains: all elements advance in the same frame, while the stages linked
     * through next within one chain run one after another.
     */
    public TimedStage[] stages;
    /**
     * Live point moved by Motion stages and copied into the decal.
     */
    public Vector3 position;
    public Vector3 basePosition;
    /**
     * width and height mirror the decal's dimensions so that Resize can add per-second rates to
     * them.
     */
    public float width;
    public float height;
    /**
     * Shared by all players; only element 0 is read, by type 13 as its spawn spread.
     */
    public static float[] defaults = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    /**
     * Seconds update waits before doing anything; the constructor sets 0, so the effect starts on
     * the first update unless a caller raises it.
     */
    public float timeLeft;
    /**
     * The four colour fields mirror the decal colour; ColorFade steps them and clamps each one
     * into 0..1.
     */
    public float alpha;
    public float red;
    public float green;
    public float blue;
    /**
     * Degrees per second added to rotation; only type 13 sets it to a nonzero value.
     */
    public float spinSpeed;
    /**
     * Roll angle in degrees. update resets the orientation with setRotation every frame before
     * calling rotateZ, so this acts as an absolute angle and does not pile up.
     */
    public float rotation;
    /**
     * Only type 0 uses it; it is built once and kept when the player is reconfigured.
     */
    public Animation animation;

    /**
     * Fields are filled before configure because its cases call setColor and setPosition, which
     * write into position and into the decal those cases create.
     */
    public Player (int type, float scale) {
        stages = null;
        animation = null;
        decal = null;
        timeLeft = 0f; // Delay start
        position = new Vector3();
        basePosition = new Vector3();
        alpha = 1f;
        red = 1f;
        green = 1f;
        blue = 1f;
        spinSpeed = 0f;
        configure(type, scale);
    }

    /**
     * Keeps the fields and the decal in step; the decal must already exist.
     */
    private void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        decal.setDimensions(width, height);
    }

    /**
     * Moves the live point and the decal together and records the same point in basePosition.
     */
    public final void setPosition(float x, float y, float z) {
        position.set(x, y, z);
        basePosition.set(x, y, z);
        decal.setPosition(x, y, z);
    }

    private void setColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        decal.setColor(red, green, blue, alpha);
    }

    /**
     * Base stage: elapsed counts seconds toward duration, and next is the stage that takes over
     * afterwards. Delay uses this update unchanged.
     */
    public class TimedStage {
        public float elapsed;
        public float duration;
        public TimedStage next;

        TimedStage () {
            elapsed = 0f;
            duration = 0f;
            next = null;
        }

        /**
         * Resetting elapsed lets a stage start over from zero.
         */
        final void setDuration(float duration) {
            this.elapsed = 0f;
            this.duration = duration;
        }

        /**
         * Once elapsed reaches duration, every later delta is forwarded to next. Example with
         * duration 1: deltas of 0.6 and then 0.6 return true, and on the second call elapsed is
         * 1.2, so next receives that 0.6; the call returns false when there is no next.
         */
        boolean update (float delta) {
            boolean continueRunning = true;
            elapsed = elapsed + delta;
            if (elapsed < duration) {
            } else {
                if (next != null) {
                    continueRunning = next.update(delta);
                } else {
                    continueRunning = false;
                }
            }
            return continueRunning;
        }
    }

    /**
     * Does nothing but take up time, so its next stage starts late.
     */
    public final class Delay extends TimedStage {
        Delay (float duration) { super(); setDuration(duration); }
    }

    /**
     * Changes the player's size by widthRate and heightRate per second for its duration.
     */
    public final class Resize extends TimedStage {
        public float widthRate;
        public float heightRate;

        Resize (float duration) { super(); setDuration(duration); }

        /**
         * Sets the player's starting size; a Resize that never calls this continues from whatever
         * size the player already has.
         */
        final void setGrowth(float width, float height, float widthRate, float heightRate) {
            Player.this.width = width;
            Player.this.height = height;
            this.widthRate = widthRate;
            this.heightRate = heightRate;
            decal.setDimensions(width, height);
        }

        @Override
        final boolean update (float delta) {
            boolean continueRunning = true;
            // The check runs before super.update. On the frame that crosses duration, super.update
            // has already given next the same delta, and this stage still applies its full step,
            // so both stages act during that frame.
            if (elapsed < duration) {
                super.update(delta);
                Player.this.width = Player.this.width + (widthRate * delta);
                Player.this.height = Player.this.height + (heightRate * delta);
                decal.setDimensions(Player.this.width, Player.this.height);
                // A nonzero offset component moves away from zero by half of that frame's growth,
                // which keeps it at half the size. Example: height 2 with offset -1 grows by 0.4
                // and the offset becomes -1.2. Zero components stay zero.
                if ( decal.transformationOffset != null) {
                    if (decal.transformationOffset.x < 0f) {
                        decal.transformationOffset.x = decal.transformationOffset.x - (widthRate * delta * 0.5f);
                    } else if (decal.transformationOffset.x > 0f) {
                        decal.transformationOffset.x = decal.transformationOffset.x + (widthRate * delta * 0.5f);
                    }
                    if (decal.transformationOffset.y < 0f) {
                        decal.transformationOffset.y = decal.transformationOffset.y - (heightRate * delta * 0.5f);
                    } else if (decal.transformationOffset.y > 0f) {
                        decal.transformationOffset.y = decal.transformationOffset.y + (heightRate * delta * 0.5f);
                    }
                }
            } else {
                if (next != null) {
                    continueRunning = next.update(delta);
                } else {
                    continueRunning = false;
                }
            }
            return continueRunning;
        }
    }

    /**
     * Moves position by velocity, optionally changes velocity by acceleration, and can pin the
     * height to the terrain.
     */
    public final class Motion extends TimedStage {
        public Vector3 velocity;
        public Vector3 acceleration;
        boolean followTerrain;

        /**
         * velocity stays null until setVelocity is called, and update reads it, so every Motion
         * needs setVelocity before it runs.
         */
        Motion (float duration) { super(); velocity = null; acceleration = null; followTerrain = false; setDuration(duration); }

        /**
         * Copies the components, so callers can reuse scratch for the next leg.
         */
        final void setVelocity(float x, float y, float z) {
            if (this.velocity == null) { this.velocity = new Vector3(); }
            this.velocity.set(x, y, z);
        }

        @Override
        final boolean update (float delta) {
            boolean continueRunning = true;
            if (elapsed < duration) {
                super.update(delta);
                // Velocity is updated before the position step. Example from type 7: acceleration
                // -5 with delta 0.1 changes velocity y by -0.5 and then moves position y by -0.05.
                if (acceleration != null) {
                    velocity.x = velocity.x + (acceleration.x * delta);
                    velocity.y = velocity.y + (acceleration.y * delta);
                    velocity.z = velocity.z + (acceleration.z * delta);
                }
                position.x = position.x + (velocity.x * delta);
                position.y = position.y + (velocity.y * delta);
                position.z = position.z + (velocity.z * delta);
                // Replaces the y result, so y velocity has no effect here; the sprite sits 0.65 of
                // its height above the terrain, for example 1.95 for type 9's height of 3.
                if (followTerrain) position.y = HeightmapTerrain.heightAt(position.x, position.z) + (height * 0.65f);
                decal.setPosition(position.x, position.y, position.z);
            } else {
                if (next != null) {
                    continueRunning = next.update(delta);
                } else {
                    continueRunning = false;
                }
            }
            return continueRunning;
        }
    }

    /**
     * Subtracts per-second rates from the player's colour channels and clamps each one into 0..1.
     */
    public final class ColorFade extends TimedStage {
        public float alphaRate;
        public float redRate;
        public float greenRate;
        public float blueRate;

        ColorFade (float duration) {
            super();
            // Without setColorFade, alpha drops by 1 per second and the colours stay fixed.
            alphaRate = 1.0f; redRate = 0f; greenRate = 0f; blueRate = 0f;
            setDuration(duration);
        }

        /**
         * Stores the colour on the player and sets alphaRate so that alpha reaches 0 after
         * duration. A negative alpha gives a negative rate, so alpha then rises. configure often
         * overwrites the stored colour later with setColor, and then only the rate carries over.
         */
        public final void setColorFade(float red, float green, float blue, float alpha) {
            Player.this.red = red;
            Player.this.green = green;
            Player.this.blue = blue;
            Player.this.alpha = alpha;
            this.redRate = 0f;
            this.greenRate = 0f;
            this.blueRate = 0f;
            this.alphaRate = Player.this.alpha / duration;
            decal.setColor(Player.this.red, Player.this.green, Player.this.blue, Player.this.alpha);
        }

        @Override
        final boolean update (float delta) {
            boolean continueRunning = true;
            if (elapsed < duration) {
                super.update(delta);
                Player.this.alpha = Player.this.alpha - (alphaRate * delta);
                Player.this.red = Player.this.red - (redRate * delta);
                Player.this.green = Player.this.green - (greenRate * delta);
                Player.this.blue = Player.this.blue - (blueRate * delta);
                // Clamping makes the negative-rate fade-in start from 0. Example: type 6 with a
                // duration of 2.5 gives a rate of -0.8, so alpha climbs from 0 toward 1 over 1.25
                // s.
                if (Player.this.alpha < 0f) {
                    Player.this.alpha = 0f;
                } else if (Player.this.alpha > 1f) {
                    Player.this.alpha = 1f;
                }
                if (Player.this.red < 0f) {
                    Player.this.red = 0f;
                } else if (Player.this.red > 1f) {
                    Player.this.red = 1f;
                }
                if (Player.this.green < 0f) {
                    Player.this.green = 0f;
                } else if (Player.this.green > 1f) {
                    Player.this.green = 1f;
                }
                if (Player.this.blue < 0f) {
                    Player.this.blue = 0f;
                } else if (Player.this.blue > 1f) {
                    Player.this.blue = 1f;
                }
                decal.setColor(Player.this.red, Player.this.green, Player.this.blue, Player.this.alpha);
            } else {
                if (next != null) {
                    continueRunning = next.update(delta);
                } else {
                    continueRunning = false;
                }
            }
            return continueRunning;
        }
    }

    /**
     * Can be called again to reuse a player. A type with no case leaves decal and stages as they
     * are and only records the type.
     */
    public final void configure(int type, float scale) {
        switch (type) {
            // Animated electro explosion sprite sheet
            case 0: {
                stages = new TimedStage[1];
                // The fade duration also sets the animation length.
                stages[0] = new ColorFade((scale>0f)?scale:0.8f);
                if (animation == null) {
                    int numCols = 4;
                    int numRows = 4;
                    int xPos = 0;
                    int yPos = 0;

                    // Square frames, sized from the texture width
                    int textureRegionWidth = Assets.electroExplosionTexture.getWidth()/numCols;
                    TextureRegion[] keyFrames = new TextureRegion[numCols * numRows];

                    for (int r=0; r < numRows; r++) {
                        // Rows step by the same square size as the columns, giving 16 frames
                        // stored row by row.
                        int ypos = yPos + (r * textureRegionWidth);
                        TextureRegion column0 = new TextureRegion(Assets.electroExplosionTexture, xPos+(textureRegionWidth*0), ypos, textureRegionWidth, textureRegionWidth);
                        TextureRegion column1 = new TextureRegion(Assets.electroExplosionTexture, xPos+(textureRegionWidth*1), ypos, textureRegionWidth, textureRegionWidth);
                        TextureRegion column2 = new TextureRegion(Assets.electroExplosionTexture, xPos+(textureRegionWidth*2), ypos, textureRegionWidth, textureRegionWidth);
                        TextureRegion column3 = new TextureRegion(Assets.electroExplosionTexture, xPos+(textureRegionWidth*3), ypos, textureRegionWidth, textureRegionWidth);
                        int index = r*4;
                        keyFrames[index+0] = column0;
                        keyFrames[index+1] = column1;
                        keyFrames[index+2] = column2;
                        keyFrames[index+3] = column3;
                    }

                    // The 16 frames span the fade, for example 0.8 / 16 = 0.05 s per frame.
                    animation = new Animation<TextureRegion>(stages[0].duration / 16f, keyFrames);
                }
                // Builds the decal from the frame at the current elapsed time; update swaps in
                // later frames.
                TextureRegion frame =  (TextureRegion)animation.getKeyFrame(stages[0].elapsed, false);
                decal = Decal.newDecal(frame, true);
                ((ColorFade)stages[0]).setColorFade(0.8f, 0.8f, 1f, 0.95f);
                // Additive blending: the sprite brightens whatever lies behind it.
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                break;
            }
            // Fading Billboard
            case 6: {
                // A tiny additive particle that fades in, fades out and drifts along four randomly
                // turned legs.
                decal = Decal.newDecal(Assets.particle1Region, true);
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                decal.setDimensions(0.015f, 0.015f);
                // Start point with x and z in -2.5..2.5 and y in 0.01..2.01.
                this.setPosition(2.5f - (random.nextFloat()*5f), (random.nextFloat()*2f)+0.01f, 2.5f - (random.nextFloat()*5f));
                setColor(0.01f, 0.01f, 0.01f, 1f);

                // The chains below are split so that each of them totals this duration.
                float duration = (scale>0f)?scale:2.5f;
                float duration1 = duration * 0.5f;
                this.stages = new TimedStage[2];
                // The first half raises alpha from 0 (negative setting) and the second half brings
                // it back down to 0.
                this.stages[0] = new ColorFade(duration1); ((ColorFade)this.stages[0]).setColorFade(0.8f, 0.8f, 1f, -1f);
                ColorFade colorFade2 = new ColorFade(duration - duration1); colorFade2.setColorFade(0.8f, 0.8f, 1f, 1f);
                this.stages[0].next = colorFade2;

                // The first leg takes 15–40% of the duration.
                duration1 = duration * (((random.nextFloat()*0.25f)) + 0.15f);
                this.stages[1] = new Motion(duration1);
                scratch.set(randomFloat(0f, 0.25f, true), randomFloat(0f, 0.25f, true), randomFloat(0f, 0.25f, true));
                ((Motion)this.stages[1]).setVelocity(scratch.x, scratch.y, scratch.z);
                // Add random rotations
                duration1 = (duration-duration1);
                // The remainder is split into legs of 30–40%, 30–40% and the rest. Example with
                // duration 2.5 and a 25% first leg: the remainder is 1.875, split into 0.65625,
                // 0.65625 and 0.5625.
                float duration2 = (duration1 * ((random.nextFloat() * 0.1f) + 0.3f));
                Motion next = new Motion(duration2);
                // 15–29 degrees either way about the (1,1,1) axis; scratch keeps each earlier
                // turn, so the turns add up from leg to leg.
                float rotation = (random.nextInt(15) + 15) * ((random.nextBoolean())?-1f:1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next = next;

                float duration3 = (duration1 * ((random.nextFloat() * 0.1f) + 0.3f));
                next = new Motion(duration3);
                rotation = (random.nextInt(15) + 15) * ((random.nextBoolean())?-1f:1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next.next = next;

                // The last leg takes what is left, so the motion chain ends together with the
                // fade.
                next = new Motion(duration1-duration2-duration3);
                rotation = (random.nextInt(15) + 15) * ((random.nextBoolean())?-1f:1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next.next.next = next;

                // Overrides the colours stored by the setColorFade calls and starts alpha at 0 for
                // the fade-in.
                setColor(((random.nextFloat()*0.2f) + 0.65f), ((random.nextFloat()*0.2f) + 0.65f), ((random.nextFloat()*0.2f) + 0.8f), 0f);
                break;
            }
            // Growing dirt cloud that falls
            case 7: {
                // A normally blended sprite that grows, holds still, then fades and falls.
                decal = Decal.newDecal(Assets.dirt1Region, true);
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                setColor(0.01f, 0.01f, 0.01f, 1f);

                float duration = (scale>0f)?scale:2.5f;
                float duration1 = duration * 0.4f;
                this.stages = new TimedStage[3];
                // Waits 40% of the duration and then fades alpha from 1 to 0 over the rest.
                this.stages[0] = new Delay(duration1);
                ColorFade colorFade2 = new ColorFade(duration - duration1); colorFade2.setColorFade(0.01f, 0.01f, 0.01f, 1f);
                this.stages[0].next = colorFade2;

                float duration2 = duration * 0.2f;
                // Example with duration 2.5: 0.5 s at 30 by 15 per second grows 0.1×0.1 to
                // 15.1×7.6.
                this.stages[1] = new Resize(duration2);
                ((Resize)this.stages[1]).setGrowth(0.1f, 0.1f, 30f, 15f);
                // Continues from the first stage's size at 10 by 20 per second, for example by
                // another 20×40 over 2 s.
                Resize resize = new Resize(duration - duration2);
                resize.widthRate = 10f;
                resize.heightRate = 20f;
                this.stages[1].next = resize;

                // Holds still for the same 40% as the fade delay, then falls from rest at 5 units
                // per second squared.
                this.stages[2] = new Delay(duration1);
                Motion motion = new Motion(duration-duration1);
                motion.setVelocity(0f, 0f, 0f);
                if (motion.acceleration == null) motion.acceleration = new Vector3();
                motion.acceleration.set(0f, -5f, 0f);
                this.stages[2].next = motion;

                // A fixed roll in steps of 5 degrees.
                rotation = random.nextInt(73)*5f;
                break;
            }
            // Expanding Explosion
            case 8: {
                // Waits, then fades from alpha 1 while growing from 0.01 by 5 per second on both
                // axes; a duration of 2.5 ends near 12.51.
                decal = Decal.newDecal(Assets.dirt1Region, true);
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                setColor(0.01f, 0.01f, 0.01f, 1f);

                float duration = (scale>0f)?scale:2.5f;
                float duration1 = duration * 0.4f;
                this.stages = new TimedStage[2];
                this.stages[0] = new Delay(duration1);
                ColorFade colorFade2 = new ColorFade(duration - duration1); colorFade2.setColorFade(0.01f, 0.01f, 0.01f, 1f);
                this.stages[0].next = colorFade2;

                this.stages[1] = new Resize(duration);
                ((Resize)this.stages[1]).setGrowth(0.01f, 0.01f, 5f, 5f);

                break;
            }
            // Dust Trail
            case 9: {
                // Reuses the existing decal when a type-9 player is reconfigured.
                if ((this.type != type) || (decal == null)) {
                    decal = Decal.newDecal(Assets.gfxAtlas.findRegion("dust-1"), true);
                }
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

                float duration = (scale>0f)?scale:2.5f;
                float duration1 = duration * 0.5f;
                // Alpha rises from 0 to 0.6 over the first half and then returns to 0.
                this.stages = null;
                this.stages = new TimedStage[2];
                this.stages[0] = new ColorFade(duration1);
                ((ColorFade) this.stages[0]).setColorFade(0.01f, 0.01f, 0.01f, -0.6f);
                setColor(1f, 1f, 1f, 0f);
                this.stages[0].next = new ColorFade(duration-duration1); ((ColorFade) this.stages[0].next).setColorFade(1f, 1f, 1f, 0.6f);
                // Moves along x at 5 units per second while keeping to the terrain, for example
                // 12.5 units over 2.5 s.
                this.stages[1] = new Motion(duration);
                ((Motion) this.stages[1]).setVelocity(5f, 0f, 0f);
                ((Motion) this.stages[1]).followTerrain = true;
                setSize(60f, 3f);
                // Tinted with the shared fog colour, starting transparent.
                setColor(BattleDirector.fogColor.x, BattleDirector.fogColor.y, BattleDirector.fogColor.z, 0f);
                rotation = 0;
                break;
            }
            // Animated Exhaust Plume
            case 10: {
                // Reuses the existing decal when a type-10 player is reconfigured.
                if ((this.type != type) || (decal == null)) {
                    decal = Decal.newDecal(Assets.gfxAtlas.findRegion("smoke-arrow"), true);
                }
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                this.stages = null;
                this.stages = new TimedStage[1];
                // A short 0.1275 s stretch, then a 1.3725 s fade.
                this.stages[0] = new Resize(0.1275f);
                int frame = random.nextInt(6);
                random.nextFloat();
                Resize resize = (Resize)this.stages[0];
                float h = scale*1f;
                // Example with scale 1 and frame 2: the width rate is 0.7 and the height rate is
                // 20 per second, so the height grows from 1 to about 3.55.
                resize.setGrowth(0.75f*scale, h, 0.2f*scale+(frame*0.25f), (8f*scale)+(6f*scale*(float)frame));
                ColorFade fader = new ColorFade(1.3725f);
                int ddy = random.nextInt(16);
                fader.setColorFade(1f, 1f, 1f, 0.7f);
                this.stages[0].next = fader;
                // Runs after setGrowth and replaces its starting width with 0.72 × scale.
                setSize(0.72f*scale, h);
                // Half the height downward; Resize keeps it at half the height as the plume grows,
                // and update raises the decal by half the height to match.
                decal.transformationOffset = new Vector2(0, -h*0.5f);
                // Black, with alpha 0.25–0.70 in steps of 0.03. The fader's rate of 0.7 / 1.3725 ≈
                // 0.51 per second ends at 0 earlier when alpha starts lower.
                setColor(0f, 0f, 0f, 0.25f+(ddy*0.03f));
                rotation = randomInt(0, 5, true)*10f;
                break;
            }
            // Particle Splash
            case 11: {
                // Picks particle2 on two of the four outcomes, particle3 on one and particle4 on
                // one.
                int number = random.nextInt(4);
                if (number == 0) {
                    decal = Decal.newDecal(Assets.particle2Region, true);
                } else if (number == 1) {
                    decal = Decal.newDecal(Assets.particle2Region, true);
                } else if (number == 2) {
                    decal = Decal.newDecal(Assets.particle3Region, true);
                } else {
                    decal = Decal.newDecal(Assets.particle4Region, true);
                }
                // Peak alpha of 0.60–0.75 in steps of 0.05, used by both fade halves.
                float partBright = random.nextInt(4)*0.05f + 0.6f;
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                float partSize = 0.048f + randomFloat(0, 0.006f, true);
                decal.setDimensions(partSize, partSize);
                // Starts on a 0.25 grid: x from -5.5 to 1.5, y from 0.02 to 2.27, z from -3.5 to
                // 3.5.
                setPosition(1.5f - (random.nextInt(29)*0.25f), (random.nextInt(10)*0.25f)+0.02f, 3.5f - (random.nextInt(29)*0.25f));
                setColor(0.01f, 0.01f, 0.01f, 1f);

                float duration = (scale>0f)?scale:2.5f;
                float duration1 = duration * 0.5f;
                this.stages = new TimedStage[2];
                this.stages[0] = new ColorFade(duration1);
                ((ColorFade) this.stages[0]).setColorFade(1f, 1f, 1f, -partBright);
                ColorFade colorFade2 = new ColorFade(duration - duration1);
                colorFade2.setColorFade(1f, 1f, 1f, partBright);
                this.stages[0].next = colorFade2;

                duration1 = duration * (((random.nextFloat()*0.25f)) + 0.15f);
                this.stages[1] = new Motion(duration1);
                // Up and outward angle
                scratch.set(randomFloat(0.35f, 1.15f, false), randomFloat(0.0f, 0.25f, true), randomFloat(0.1f, 0.35f, true));
                ((Motion) this.stages[1]).setVelocity(scratch.x, scratch.y, scratch.z);
                // Add random rotations
                duration1 = (duration - duration1);
                float duration2 = (duration1 * ((random.nextFloat() * 0.1f) + 0.3f));
                Motion next = new Motion(duration2);
                // The three turns use widening ranges: 6–20, 7–36 and 8–52 degrees.
                float rotation = (random.nextInt(15) + 6) * ((random.nextBoolean()) ? -1f : 1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next = next;

                float duration3 = (duration1 * ((random.nextFloat() * 0.1f) + 0.3f));
                next = new Motion(duration3);
                rotation = (random.nextInt(30) + 7) * ((random.nextBoolean()) ? -1f : 1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next.next = next;

                next = new Motion(duration1 - duration2 - duration3);
                rotation = (random.nextInt(45) + 8) * ((random.nextBoolean()) ? -1f : 1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next.next.next = next;

                float x = BattleDirector.fogColor.x;
                float y = BattleDirector.fogColor.y;
                float z = BattleDirector.fogColor.z;
                // The fog colour with each channel jittered.
                setColor(x+randomFloat(0, 0.15f, true), y+randomFloat(0, 0.15f, true), z+randomFloat(0, 0.15f, true), 0f);
                break;
            }
            case 13: {
                // A large additive sprite that fades in and out, drifts along four turned legs and
                // spins.
                decal = Decal.newDecal(Assets.dirt2Region, true);
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                float partSize = 3.1f - randomFloat(0, 1.5f, false);
                decal.setDimensions(partSize, partSize);
                // The spawn spread is scaled by the shared defaults[0], so changing that value
                // affects every later type-13 player.
                setPosition(Player.defaults[0] - (random.nextFloat()*Player.defaults[0]*2f), random.nextFloat()*Player.defaults[0]+0.01f, Player.defaults[0] - (random.nextFloat()*Player.defaults[0]*2f));
                setColor(0.01f, 0.01f, 0.01f, 1f);

                float duration = (scale>0f)?scale:2.5f;
                float duration1 = duration * 0.5f;
                this.stages = new TimedStage[2];
                this.stages[0] = new ColorFade(duration1); ((ColorFade)this.stages[0]).setColorFade(1f, 1f, 1f, -0.85f);
                ColorFade colorFade2 = new ColorFade(duration-duration1); colorFade2.setColorFade(1f, 1f, 1f, 0.85f);
                this.stages[0].next = colorFade2;

                duration1 = duration * (((random.nextFloat()*0.25f)) + 0.15f);
                this.stages[1] = new Motion(duration1);
                scratch.set(randomFloat(0.05f, 0.45f, true), randomFloat(0.02f, 0.35f, true), randomFloat(0.05f, 0.45f, true));
                ((Motion)this.stages[1]).setVelocity(scratch.x, scratch.y, scratch.z);
                // Add random rotations
                duration1 = (duration-duration1);
                float duration2 = (duration1 * ((random.nextFloat() * 0.1f) + 0.3f));
                Motion next = new Motion(duration2);
                float rotation = (random.nextInt(15) + 6) * ((random.nextBoolean())?-1f:1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next = next;

                float duration3 = (duration1 * ((random.nextFloat() * 0.1f) + 0.3f));
                next = new Motion(duration3);
                rotation = (random.nextInt(20) + 6) * ((random.nextBoolean())?-1f:1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next.next = next;

                next = new Motion(duration1-duration2-duration3);
                rotation = (random.nextInt(35) + 6) * ((random.nextBoolean())?-1f:1f);
                scratch.rotate(rotation, 1, 1, 1);
                next.setVelocity(scratch.x, scratch.y, scratch.z);
                this.stages[1].next.next.next = next;

                setColor(
                        120f/255f+randomFloat(0, 0.15f, true),
                        91f/255f+randomFloat(0, 0.15f, true),
                        48f/255f+randomFloat(0, 0.15f, true),
                        0f);
                // A whole-number spin between -5 and 5 degrees per second.
                spinSpeed = 5f-random.nextInt(11);
                break;
            }
        }
        this.type = type;
    }

    /**
     * Returns true while the start delay runs or while any chain still runs.
     */
    public final boolean update (float deltaTime) {
        // Delay start
        timeLeft = timeLeft - deltaTime;
        if (timeLeft > 0f) return true;

        // Direction from the sprite to the camera, so the decal faces the camera each frame.
        scratch.set(Game2.worldCamera.position).sub(position).nor();
        decal.setRotation(scratch, Game2.worldCamera.up);
        boolean continueRunning = false;
        if (stages != null) {
            // Non-short-circuit OR, so every chain advances even after an earlier one has returned
            // true.
            for (int i = 0; i < stages.length; i++) {
                continueRunning = continueRunning | stages[i].update(deltaTime);
            }
        }
        // elapsed stops growing once the fade ends, and a non-looping lookup then holds the last
        // frame.
        if ((type == 0) && (animation != null)) {
            decal.setTextureRegion((TextureRegion)animation.getKeyFrame(stages[0].elapsed, false));
        }
        if (type == 10) {
            // Shifts the decal up by half the current height to match the downward transformation
            // offset set in configure.
            decal.setPosition(position.x, position.y+height*0.5f, position.z);
        }

        if (spinSpeed != 0) rotation = rotation + (spinSpeed*deltaTime);
        // Applied after setRotation, so the sprite faces the camera and is then rolled about its
        // own axis.
        if (rotation != 0) decal.rotateZ(rotation);

        return continueRunning;
    }
}
