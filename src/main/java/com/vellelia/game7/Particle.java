/*
 * Models one camera-facing sprite particle drawn as a libGDX Decal, whose look, lifetime, growth
 * and fade are chosen by type in configure and advanced each frame by update. The constructor runs
 * configure, which builds the decal, so setSize, setPosition and setColorAndFade, which all use
 * decal, work on a freshly built particle. update first counts down delay, then ages the particle,
 * moves it, grows and fades it depending on type, and turns it toward Game2.worldCamera. It
 * returns false once age reaches lifetime, the same test isExpired makes. One static scratch
 * vector is shared by every instance for the camera direction.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;

public final class Particle {
    /**
     * Reused by update for every particle so no vector is allocated per frame.
     */
    private static Vector3 tmpDirection = new Vector3();
    public int type;
    public float age;
    public float lifetime;
    /**
     * Seconds to wait before aging starts; while positive, update returns true without aging,
     * moving or fading.
     */
    public float delay = 0;
    /**
     * Set only by setVelocity; update reads velocity only when this is true, so velocity can stay
     * null otherwise.
     */
    public boolean moving = false;
    public Vector3 velocity = null;
    public Animation<TextureRegion> animation = null;
    public boolean looping;
    public Decal decal = null;
    public float alpha = 1;
    public float red = 1;
    public float green = 1;
    public float blue = 1;
    /**
     * Per-second drops of alpha and of each colour channel; a channel fade of zero leaves that
     * channel unchanged.
     */
    public float alphaFade = 1;
    public float redFade = 0;
    public float greenFade = 0;
    public float blueFade = 0;
    /**
     * Degrees passed to rotateZ after the decal is turned to the camera; spin adds degrees per
     * second.
     */
    public float angle;
    public float spin = 0;
    /**
     * Edge length of the square decal; growing types add growth per second to it.
     */
    public float size;
    public float growth;
    public Vector3 position = new Vector3();
    /**
     * Copied only in setPosition; update moves position and leaves this at the spawn point.
     */
    public Vector3 startPosition = new Vector3();

    public Particle(int type, float lifetime) {
        configure(type, lifetime);
    }

    /**
     * Only w is kept in size, so a growing type goes back to a w-by-w square on its next update.
     */
    public final void setSize(float w, float h) {
        size = w;
        decal.setDimensions(w, h);
    }

    public final void setPosition(float x, float y, float z) {
        this.position.set(x, y, z);
        startPosition.set(x, y, z);
        decal.setPosition(x, y, z);
    }

    /**
     * The vector is created on the first call and reused after that.
     */
    public final void setVelocity(float x, float y, float z) {
        moving = true;
        if (velocity == null)
            velocity = new Vector3();
        velocity.set(x, y, z);
    }

    /**
     * Each fade rate is the channel divided by lifetime, so the channel reaches zero as the
     * particle expires; with red 0.8 and lifetime 2, redFade is 0.4 per second. Alpha fades
     * whatever the flags say.
     */
    public final void setColorAndFade(float R, float G, float B, float A, boolean redfade, boolean greenfade, boolean bluefade) {
        this.red = R;
        this.green = G;
        this.blue = B;
        this.alpha = A;
        if (redfade)
            redFade = red / lifetime;
        else
            redFade = 0;
        if (greenfade)
            greenFade = green / lifetime;
        else
            greenFade = 0;
        if (bluefade)
            blueFade = blue / lifetime;
        else
            blueFade = 0;
        alphaFade = alpha / lifetime;
        decal.setColor(red, green, blue, alpha);
    }

    /**
     * A non-positive lifetime is replaced by a default: 0.8 for type 0 and 2.5 for the other types
     * handled here. Each of these types starts at age 0 with a random angle from 0 to 359.
     */
    public final void configure(int type, float lifetime) {
        TextureRegion tr = null;
        this.type = type;
        float r;
        switch (type) {
            case 0:
                age = 0;
                // The animation is built once per particle, so reconfiguring a type-0 particle
                // keeps its first frames and its earlier lifetime and ignores the new one.
                if (this.animation == null) {
                    // 4x4 sprite sheet, read row by row
                    int c = Assets.electroExplosionTexture.getWidth() / 4;
                    TextureRegion[] tmp = new TextureRegion[4 * 4];
                    for (int y = 0, i = 0; y < 4; y++) {
                        int idY = (y * c) + 0;
                        TextureRegion tex1 = new TextureRegion(Assets.electroExplosionTexture, (0 * c) + 0, idY, c, c);
                        TextureRegion tex2 = new TextureRegion(Assets.electroExplosionTexture, (1 * c) + 0, idY, c, c);
                        TextureRegion tex3 = new TextureRegion(Assets.electroExplosionTexture, (2 * c) + 0, idY, c, c);
                        TextureRegion tex4 = new TextureRegion(Assets.electroExplosionTexture, (3 * c) + 0, idY, c, c);
                        tmp[i++] = tex1;
                        tmp[i++] = tex2;
                        tmp[i++] = tex3;
                        tmp[i++] = tex4;
                    }
                    this.lifetime = (lifetime > 0) ? lifetime : 0.8f;
                    // Spreads the 16 frames over the lifetime; the 0.8 default gives 0.05 seconds
                    // per frame.
                    float frameDuration = this.lifetime / 16;
                    animation = new Animation<>(frameDuration, tmp);
                }
                looping = false;
                // The frame at age 0 is the starting texture; update swaps in later frames as age
                // grows.
                decal = Decal.newDecal(animation.getKeyFrame(age, looping), true);
                red = 0.8f;
                green = 0.8f;
                blue = 1f;
                alpha = 0.95f;
                // Only the type-2 branch of update reads this; type 0 is not in update's fading
                // list, so its colour stays fixed.
                alphaFade = 1 * 0.5f;
                decal.setColor(red, green, blue, alpha);
                // Destination factor GL_ONE adds the sprite's light to whatever lies behind it.
                decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                angle = UiRenderer.random.nextInt(360);
                break;
            case 1:
                // Picks one of four 128-pixel quadrants of a 256-pixel square at random.
                int  ind = UiRenderer.random.nextInt(4);
                switch (ind){
                    case 0:  tr = new TextureRegion(Assets.fireRegion, 0, 0, 128, 128); break;
                    case 1:  tr = new TextureRegion(Assets.fireRegion, 128, 0, 128, 128); break;
                    case 2:  tr = new TextureRegion(Assets.fireRegion, 0, 128, 128, 128); break;
                    case 3:  tr = new TextureRegion(Assets.fireRegion, 128, 128, 128, 128); break;
                }
                decal = Decal.newDecal(tr, true);
                age = 0;
                this.lifetime = (lifetime > 0) ? lifetime : 2.5f;
                // r lies in [0.6, 0.9), and red is 0.1 higher for a warmer tint.
                r = UiRenderer.random.nextFloat()*0.3f+0.6f;
                red = r+0.1f;
                green = r;
                blue = r;
                alpha = 1;
                // Alpha starts at 1 and reaches 0 exactly at lifetime; the 2.5 default fades 0.4
                // per second.
                alphaFade = 1 / this.lifetime;
                decal.setColor(red,green,blue,1);
                this.size = 0.1f;
                // At the 2.5 default, size grows from 0.1 to 0.1 + 1.5 × 2.5 = 3.85.
                growth = 1.5f;
                decal.setBlending(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
                angle = UiRenderer.random.nextInt(360);
                break;
            case 3:
                ind = UiRenderer.random.nextInt(4);
                switch (ind){
                    case 0:  tr = new TextureRegion(Assets.smokeRegion, 0, 0, 128, 128); break;
                    case 1:  tr = new TextureRegion(Assets.smokeRegion, 128, 0, 128, 128); break;
                    case 2:  tr = new TextureRegion(Assets.smokeRegion, 0, 128, 128, 128); break;
                    case 3:  tr = new TextureRegion(Assets.smokeRegion, 128, 128, 128, 128); break;
                }
                decal = Decal.newDecal(tr, true);
                age = 0;
                this.lifetime = (lifetime > 0) ? lifetime : 2.5f;
                r = UiRenderer.random.nextFloat();
                red = r;
                green = r;
                blue = r;
                alpha = 1;
                alphaFade = 1 / this.lifetime;
                decal.setColor(red,green,blue,1);
                this.size = 0.1f;
                growth = 1.5f;
                // Ordinary alpha blending, so this sprite can darken the background instead of
                // only brightening it.
                decal.setBlending(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
                angle = UiRenderer.random.nextInt(360);
                break;
            case 4:
                decal = Decal.newDecal(Assets.coronaRegion, true);
                age = 0;
                this.lifetime = (lifetime > 0) ? lifetime : 2.5f;
                r = UiRenderer.random.nextFloat();
                red = r;
                green = r;
                blue = r;
                alpha = 1;
                alphaFade = 1 / this.lifetime;
                decal.setColor(red,green,blue,1);
                this.size = 0.1f;
                growth = 1.5f;
                decal.setBlending(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
                angle = UiRenderer.random.nextInt(360);
                break;
            case 5:
                decal = Decal.newDecal(Assets.particle2Region, true);
                age = 0;
                this.lifetime = (lifetime > 0) ? lifetime : 2.5f;
                r = UiRenderer.random.nextFloat();
                red = r;
                green = r;
                blue = r;
                alpha = 1;
                alphaFade = 1 / this.lifetime;
                decal.setColor(red,green,blue,1);
                this.size = 0.1f;
                growth = 1.0f;
                decal.setBlending(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
                angle = UiRenderer.random.nextInt(360);
                break;
            case 6:
                decal = Decal.newDecal(Assets.particle1Region, true);
                age = 0;
                this.lifetime = (lifetime > 0) ? lifetime : 2.5f;
                r = UiRenderer.random.nextFloat();
                red = r;
                green = r;
                blue = r;
                alpha = 1;
                alphaFade = 1 / this.lifetime;
                decal.setColor(red,green,blue,1);
                this.size = 0.1f;
                growth = 1.0f;
                decal.setBlending(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
                angle = UiRenderer.random.nextInt(360);
                break;
            case 7:
                decal = Decal.newDecal(Assets.dirt1Region, true);
                age = 0;
                this.lifetime = (lifetime > 0) ? lifetime : 2.5f;
                // Near-black and tiny at first, but growth 15 over 2.5 seconds reaches 0.01 + 37.5
                // = 37.51.
                r = 0.01f;
                red = r;
                green = r;
                blue = r;
                alpha = 1;
                alphaFade = 1 / this.lifetime;
                decal.setColor(red,green,blue,1);
                this.size = 0.01f;
                growth = 15.0f;
                decal.setBlending(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
                angle = UiRenderer.random.nextInt(360);
                break;
        }
        // Makes the decal square at the size chosen above for each type.
        decal.setDimensions(size, size);
    }

    public final boolean isExpired() {
        return this.age >= lifetime;
    }

    /**
     * Returns true while the particle is delayed or still alive.
     */
    public final boolean update(float delta) {
        this.delay -= delta;
        if (this.delay > 0) return true;
        this.age += delta;
        if (this.age < this.lifetime) {

            if (moving) {
                // Simple Euler step: the position moves by velocity times the frame time.
                this.position.x += delta * this.velocity.x;
                this.position.y += delta * this.velocity.y;
                this.position.z += delta * this.velocity.z;
                this.decal.setPosition(position.x, position.y, position.z);
            }
            if (animation != null) {
                decal.setTextureRegion(animation.getKeyFrame(age, looping));
                // Type 2 only grows and fades after its animation has played through.
                if (type == 2 && animation.isAnimationFinished(age)) {
                    size += growth * delta;
                    decal.setDimensions(size, size);
                    alpha -= alphaFade * delta;
                    if (alpha < 0) alpha = 0;
                    decal.setColor(red,green,blue,alpha);
                }
            }
            // Channels are clamped at zero so the colour passed to the decal never goes negative.
            if (type == 3 || type == 1 || type == 4 || type == 5 || type == 6 || type == 7) {
                size += growth * delta;
                decal.setDimensions(size, size);
                alpha -= alphaFade * delta;
                red -= redFade * delta;
                green -= greenFade * delta;
                blue -= blueFade * delta;
                if (alpha < 0) alpha = 0;
                if (red < 0) red = 0;
                if (green < 0) green = 0;
                if (blue < 0) blue = 0;
                decal.setColor(red,green,blue,alpha);
            }
            // Type 5 is never turned, so it keeps whatever rotation its decal already has.
            if (this.type != 5) {
                // billboard: face the camera, then apply own rotation
                tmpDirection.set(Game2.worldCamera.position).sub(this.position).nor();
                decal.setRotation(tmpDirection, Game2.worldCamera.up);
                angle += spin * delta;
                decal.rotateZ(angle);
            }
            return true;
        }
        // Past its lifetime the particle is left unchanged and the caller learns it has expired.
        return false;
    }
}
