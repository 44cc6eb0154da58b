package com.vellelia.game7;

import com.badlogic.gdx.Gdx;

/**
 * A screen that Game2 shows and switches. Game2 calls update() and then render() once a frame,
 * and the lifecycle hooks below at the points their comments name. Each screen overrides the
 * hooks it needs; the others do nothing.
 */
public abstract class BaseScreen {
    /**
     * Set by pause(), the back key. The screen reads it in update() and clears it once handled.
     */
    protected boolean backRequested;
    /**
     * Transition values that each screen sets up in its constructor.
     */
    protected float fadeAlpha;
    protected float fadeTime;
    protected float fadeSpeed;
    protected float alphaScale;

    /**
     * Advances the screen by delta seconds. Returns true while something animates, so that Game2
     * does not let the frame limiter sleep.
     */
    public abstract boolean update(float delta);

    /**
     * Draws the screen. front is true for the screen drawn at full view, and false for the
     * incoming screen drawn under a cross-fade.
     */
    public abstract void render(float delta, boolean front);

    /**
     * The application is paused, or the screen is being switched out.
     */
    public void suspend() {
    }

    /**
     * The application is resumed after a pause.
     */
    public void hide() {
    }

    /**
     * The screen is shown again from Game2's stack (popStacked()).
     */
    public void resize() {
    }

    /**
     * The screen is kept on Game2's stack by pushScreen() while another screen shows.
     */
    public void resume() {
    }

    /**
     * The back key (Game2.pauseActive()).
     */
    public void pause() {
        // Only sets the flag; the back action itself happens in the screen's next update(). An
        // override that skips super loses it.
        backRequested = true;
    }

    public void dispose() {
    }

    /**
     * Sets the full-window viewport and the 1920x1200 UI projection on the shared sprite batch.
     */
    protected void applyViewport() {
        // Reads the window size on every call, so the viewport follows resizes.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The camera is updated before its combined matrix is read, so the projection reflects
        // this frame's camera.
        Game2.uiCamera.update();
        Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);
    }
}
