package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The first screen, set by Game2.create(). It draws one cleared frame, then loads the shared
 * assets (atlases, fonts, shaders, sounds) and hands on to IntroScreen, which sets up the game
 * tables and the player's profile.
 */
public final class LoadingScreen extends BaseScreen {
    private boolean framesDrawn;
    private boolean loaded;

    @Override
    public final boolean update(float delta) {
        // Loading blocks, so it starts only after a first frame has been shown.
        if (framesDrawn && !loaded) {
            // This is set before loading so that a later update cannot load or switch screens a
            // second time.
            loaded = true;
            Assets.load();
            Game2.setScreen(new IntroScreen(), 0.0f);
        }
        return true;
    }

    @Override
    public final void render(float delta, boolean front) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // This is set only after the clear has been issued, so loading starts on the update after
        // a frame exists.
        framesDrawn = true;
    }
}
