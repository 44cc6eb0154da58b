/*
 * Runs the start-up sequence as a frame-driven state machine. update advances the integer state
 * each frame, and render draws whatever that state shows; both read the shared alpha, state and
 * buttons fields. The logo and subtitle fade in, the game is initialised once, and the logo fades
 * out. Login handling then scans the local data folder for profile files to fill
 * GameSettings.saveSlots. Depending on the login result, the player either picks a slot on screen
 * or one is chosen automatically; settings then load, a cloud load may be awaited, and the main
 * menu replaces this screen.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

public final class IntroScreen extends BaseScreen{
    /**
     * Holds both the logo (top 200 texel rows) and the subtitle (next 64 rows) as regions of one
     * image, and is released in dispose.
     */
    private Texture texture = null;

    /**
     * Starts at -1 so the first increment in state 22 yields 0. It then counts up to 120 and drops
     * back to -1, so the iOS timeout check runs once every 121 frames.
     */
    private int frameCounter = -1;
    /**
     * Zero means the iOS login wait has not been stamped yet; it is set on the first 120-frame
     * check in state 22.
     */
    private long loginStartTime = 0;

    /**
     * Seconds spent in the current phase; it is zeroed on entering the fade-out and again on
     * leaving it.
     */
    private float stateTime;
    private float logoAlpha;
    private float subtitleAlpha;

    /**
     * Phase codes: 0 first frame, 1 fade-in, 2 force full alpha, 3 one-time init, 4 fade-out, 20
     * to 25 login and slot choice, 100 hand-off to the main menu.
     */
    private int state;
    /**
     * Guards the one-time game initialisation in state 3 and decides where a touch jumps to.
     */
    private boolean started;
    /**
     * Latches true on the first touch and never resets, which keeps the skip logic and the true
     * return active on every later frame.
     */
    private boolean inputSeen;

    /**
     * Hit areas shared by update and render. They stay null until state 20 or 22 builds them, and
     * the render branches for 21 and 23 read buttons[0], so those states are only entered after
     * the array exists.
     */
    private Rectangle[] buttons;

    public IntroScreen()
    {
        Game2.logTrace();

        ObjectView.dispose();

        // Fade values inherited from BaseScreen are reset so this screen starts from alpha 0.
        fadeAlpha = 0.0f;
        fadeTime = 0.0f;
        fadeSpeed = 0.06f;
        alphaScale = 1.0f;

        stateTime = 0.0f;
        logoAlpha = 0.0f;
        subtitleAlpha = 0.0f;

        // On iOS the logo phase is skipped: state starts at 1 with the logo fully shown and
        // stateTime already at 3 s, so the next frame goes straight to the subtitle fade.
        if (!Game2.isIos()) state = 0; else {state = 1; logoAlpha = 1.0f; stateTime = 3.0f;}
        // The true argument requests mipmaps; with linear filtering this keeps the logo smooth
        // when a 512 by 200 region is drawn at 632 by 248.
        texture = new Texture(Gdx.files.internal("textures/_warlock-game-intro.png"), Pixmap.Format.RGBA8888, true);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        started = false;
        inputSeen = false;
        this.buttons = null;

        // Clears every slot record so the scan in state 22 starts from an empty list with no
        // current, default or active index.
        GameSettings.SaveSlots s = GameSettings.saveSlots;
        s.localCount = 0;
        s.currentSlotIndex = -1;
        s.defaultSlotIndex = -1;
        s.activeSlotIndex = -1;
        s.slots.clear();

        loginStartTime = 0;
    }

    @Override
    public final boolean update(float deltaTime)
    {
        // Cleared each frame so a touch position left from an earlier frame never reaches the hit
        // tests.
        Game2.touchPoint.x = 0.0f; Game2.touchPoint.y = 0.0f;

        stateTime += deltaTime;

        // intro appear
        if (state == 0) state = 1; else
        if (state == 1)
        {
            // The logo gains 1/3 per second, so it reaches 1 after 3 s, matching its 3 s window.
            // The subtitle then gains 0.4 per second and reaches 1 after 2.5 s, exactly when the
            // window ends at 5.5 s. Clamping keeps each alpha at most 1 when a long frame
            // overshoots.
            if (stateTime <= 3.0f) {if (logoAlpha < 1f) logoAlpha += deltaTime * (1f/3f); if (logoAlpha > 1.0f) logoAlpha = 1.0f;} else
            if ((stateTime > 3.0f)&&(stateTime <= 5.5f)) {if (subtitleAlpha < 1f) subtitleAlpha += deltaTime * 0.4f; if (subtitleAlpha > 1.0f) subtitleAlpha = 1.0f;} else
                state = 2;
        } else
        if (state == 2)
        {
            // Forces both alphas to full so that a touch which jumps here mid-fade still shows the
            // complete logo during init.
            logoAlpha = 1f;
            subtitleAlpha = 1f;
            state = 3;
        } else
        if (state == 3) // init
        {
            if (!started)
            {
                // Runs only once because started is set afterwards; without cloud support the
                // local profile is selected right away.
                Game2.initGame();
                // load UI
                UiRenderer.loadAtlasRegions();
                if (!Game2.cloudEnabled) {Game2.useLocalProfile();}
                started = true;
            }

            // stateTime is zeroed so the fade-out measures its own 3 s from this point.
            state = 4;
            stateTime = 0.0f;
        } else
        if (state == 4) // fade out
        {
            // At 0.4 per second both alphas reach zero after 2.5 s, so the last half second of the
            // 3 s window shows a blank screen before the login phase.
            if (stateTime < 3.0f) {logoAlpha -= deltaTime * 0.4f; subtitleAlpha -= deltaTime * 0.4f; if (logoAlpha < 0f) logoAlpha = 0f; if (subtitleAlpha < 0f) subtitleAlpha = 0f;} else
            {
                logoAlpha = 0.0f; stateTime = 0.0f;

                state = 20;
            }
        } else
        if (state == 20) {Game2.logTrace(); if (Game2.cloudEnabled) {buttons = new Rectangle[2]; float ly = 100;
            for (int i = 0; i < buttons.length; i++, ly += 150) {buttons[i] = new Rectangle(50f, ly, 1820f, 130f);}
            // load info about cloud save slots
            Game2.prepareProfileList();
            state = 21;} else {state = 22;}
        } else
        if (state == 21)
        {
            if (Game2.touchPending)
            {
                Game2.touchPoint.x = 0; Game2.touchPoint.y = 0;
                // Converts the raw pointer position from screen pixels into uiCamera coordinates,
                // the same space the button rectangles use.
                Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

                if ((buttons != null)&&(buttons.length > 1))
                {
                    if (GeometryUtil.isPointInside(buttons[0], Game2.touchPoint.x, Game2.touchPoint.y))
                    {
                        // Sets loginResult to 3, the same value the iOS timeout assigns, so state
                        // 22 stops waiting at once. The second button keeps the current result and
                        // switches to the local profile instead.
                        Game2.loginResult = 3;
                        state = 22;

                        Game2.selectProfile(0);
                    } else
                    if (GeometryUtil.isPointInside(buttons[1], Game2.touchPoint.x, Game2.touchPoint.y))
                    {
                        Game2.useLocalProfile();
                        state = 22;

                        Game2.selectProfile(1);
                    }
                }
            }
        } else
        if (state == 22)
        {
            // While no cloud load has started and loginResult is 0 or 1, this branch keeps waiting.
            // Any other result, or a cloud load, passes on to the isLoginPending check.
            if ((GameSettings.cloudState == 0)&&(Game2.loginResult <= 1))
            { // wait for the login result; on iOS a login taking over 4.5 s counts as failed
                frameCounter++;
                if (frameCounter == 0) Game2.logTrace(); else
                if (frameCounter == 120)
                {
                    if (Game2.isIos())
                    {
                        // The first pass only records the start time. A later pass, at least 121
                        // frames on, turns a result of 0 or below into 3 once more than 4500 ms
                        // have passed.
                        if (loginStartTime != 0) {if ((Game2.loginResult <= 0)&&(System.currentTimeMillis() - loginStartTime > 4500)) Game2.loginResult = 3;}
                        else loginStartTime = System.currentTimeMillis();
                    }
                    frameCounter = -1;
                }
            } else
            if (!Game2.isLoginPending())
            {
                // create list
                FileHandle dir = Gdx.files.local("data");
                // With no matching files the loop adds nothing, and the slot list stays empty for
                // the decisions below.
                FileHandle[] files = dir.list(".properties");

                for (int i=0;i < files.length;i++) {Game2.logTrace();
                    // Splitting on '-' or '.' turns "VelleLia-Game7-Xname.properties" into
                    // {"VelleLia", "Game7", "Xname", "properties"}. A fourth token that
                    // starts with a digit marks the old iOS naming; a name whose first two parts
                    // differ is skipped.
                    String[] str = files[i].name().split("-|\\.");

                    if (str[0].equals("VelleLia"))
                        if (str[1].equals("Game7"))
                        {
                            GameSettings.SaveSlot slot = new GameSettings.SaveSlot();
                            // Keeps the name as found; it is rewritten below if the file is
                            // renamed.
                            slot.fileName = files[i].name();

                            if (str[2].length() > 1) // profile with a user name
                            {
                                if (Character.isDigit(str[3].charAt(0))) // old iOS naming
                                    try
                                    {
                                        // The old name "VelleLia-Game7-AB-123.properties"
                                        // becomes "VelleLia-Game7-ABx123.properties". str[2]
                                        // is then rewritten to "iGx" + str[3], so the user-id
                                        // check below sees the new form.
                                        String newName = str[0] + "-" + str[1] + "-" + str[2] + "x" + str[3] + ".properties";
                                        FileHandle profile_file = Gdx.files.local("data/" + slot.fileName);

                                        // Only a file longer than 32 bytes is moved; a shorter or
                                        // absent one stays in place, but slot.fileName still takes
                                        // the new name. If File.renameTo fails, FileHandle.moveTo
                                        // is tried instead.
                                        if ((profile_file.exists())&&(profile_file.length() > 32))
                                        {
                                            Game2.logTrace();

                                            boolean rename = profile_file.file().renameTo(Gdx.files.local("data/" + newName).file());
                                            if (!rename) profile_file.moveTo(Gdx.files.local("data/" + newName));
                                        } else {Game2.logTrace();}

                                        str[2] = "iGx" + str[3];
                                        slot.fileName = newName;
                                    }
                                    catch (Exception ex) {Game2.logTrace(); ex.printStackTrace();}

                                // substring(1) drops the first character, so "Xname" compares as
                                // "name" and the renamed "iGx123" as "Gx123". With result 2, only
                                // the profile whose name matches GameSettings.userId is listed;
                                // with result 3, every named profile is.
                                if (((Game2.loginResult == 2)&&(GameSettings.userId.equals(str[2].substring(1)))) || (Game2.loginResult == 3)) // GPG authorized
                                {
                                    slot.local = true;
                                    GameSettings.saveSlots.localCount++;
                                    // Stores an index into the file listing, not into the slot
                                    // list. Later code only tests it against -1, to know that a
                                    // named profile was found.
                                    GameSettings.saveSlots.currentSlotIndex = i;
                                    slot.name = str[2].substring(1);
                                    GameSettings.saveSlots.addSlot(slot);
                                    Game2.logTrace();
                                } else {Game2.logTrace();}
                            } else // profile without a user name
                            {
                                slot.local = false;
                                // Likewise a file-listing index, used only to mark that an unnamed
                                // profile exists.
                                GameSettings.saveSlots.defaultSlotIndex = i;
                                slot.name = "";
                                GameSettings.saveSlots.addSlot(slot);
                                Game2.logTrace();
                            }
                        }
                }

                int buttonsCount = 0;

                // Result 3 with a named profile lets the player choose. The button count equals
                // the slot count, plus one extra new-slot button when no unnamed profile exists;
                // for example, two named profiles and no unnamed one give three buttons.
                if ((Game2.loginResult == 3)&&(GameSettings.saveSlots.currentSlotIndex != -1))
                {
                    state = 23; Game2.onMultiuserResolve();

                    Game2.logTrace();

                    if (GameSettings.saveSlots.defaultSlotIndex != -1) buttonsCount = GameSettings.saveSlots.slots.size; else buttonsCount = GameSettings.saveSlots.slots.size + 1;
                } else
                {
                    // Result 2 with an unnamed profile also lets the player choose. Here the extra
                    // button is added only when no profile matched the user id.
                    if ((Game2.loginResult == 2)&&(GameSettings.saveSlots.defaultSlotIndex != -1))
                    {
                        state = 23; Game2.onMultiuserResolve();

                        buttonsCount = GameSettings.saveSlots.slots.size;
                        if (GameSettings.saveSlots.defaultSlotIndex != -1) {Game2.logTrace(); if (GameSettings.saveSlots.currentSlotIndex < 0) buttonsCount++;}
                        if (GameSettings.saveSlots.localCount > 1) {Game2.logTrace();}
                    } else
                    { // Auto load GPG or default profile

                        // add default profile slot if empty
                        if (GameSettings.saveSlots.slots.size == 0) {if (Game2.loginResult == 2) {GameSettings.saveSlots.addLocalSlot();} else {GameSettings.saveSlots.addDefaultSlot();}}
                        // With several slots this picks the last one added; the line above
                        // guarantees the list is never empty here.
                        GameSettings.saveSlots.activeSlotIndex = GameSettings.saveSlots.slots.size - 1;

                        state = 24;
                    }
                }

                // create options list
                if (buttonsCount > 0) {this.buttons = new Rectangle[buttonsCount]; float ly = 100;
                    // Uses the same layout as the two-button screen: rows start at y 100, and each
                    // sits 150 units above the previous one.
                    for (int i = 0; i < buttons.length; i++, ly += 150) {buttons[i] = new Rectangle(50f, ly, 1820f, 130f);}}
            }
        } else
        if (state == 23) // GPG profile list check
        {
            if (Game2.touchPending)
            {
                Game2.touchPoint.x = 0; Game2.touchPoint.y = 0;
                Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

                // Indices below the slot count map to existing slots; the one index past them is
                // the extra new-slot button created in state 22.
                for (int i=0; i<buttons.length; i++)
                {
                    if (i < GameSettings.saveSlots.slots.size)
                    {
                        if (GeometryUtil.isPointInside(buttons[i], Game2.touchPoint.x, Game2.touchPoint.y))
                        {
                            if (GameSettings.saveSlots.getSlot(i).local) // GPG profile
                            {
                                Game2.logTrace();
                            } else
                            {
                                Game2.logTrace();

                                // An unnamed profile is uploaded only under result 2, and only
                                // when no named profile matched the user id.
                                if ((Game2.loginResult == 2)&&(GameSettings.saveSlots.currentSlotIndex < 0)) {GameSettings.saveSlots.uploadSlot(i);}
                            }
                            GameSettings.saveSlots.activeSlotIndex = i;
                            Game2.logTrace();
                            state = 24;
                            // Ends the loop so a single touch picks exactly one button.
                            i = buttons.length;
                        }
                    } else
                    {
                        if (GeometryUtil.isPointInside(buttons[i], Game2.touchPoint.x, Game2.touchPoint.y))
                        { // create a new save slot
                            if (Game2.loginResult == 3) {Game2.logTrace(); GameSettings.saveSlots.addDefaultSlot();} else {Game2.logTrace(); GameSettings.saveSlots.addLocalSlot();}

                            // The newly added slot is last in the list, so it becomes the active
                            // one.
                            GameSettings.saveSlots.activeSlotIndex = GameSettings.saveSlots.slots.size - 1;
                            Game2.logTrace();
                            state = 24;
                            i = buttons.length;
                        }
                    }
                }
            }
        } else
        if (state == 24) // Continue in selected (or created) mode
        {
            // Both paths first load settings from a null byte array. Result 2 then requests the
            // cloud copy and moves to state 25, which waits while cloudState is 1 and continues on
            // any other value. Any other result reports sign-in failure and goes straight to state
            // 100, which switches to the main menu.
            if (Game2.loginResult == 2) {Game2.logTrace(); GameSettings.load((byte[]) null); Game2.requestCloudLoad(); Game2.logLoadCloud(); state = 25;} else {Game2.logTrace(); GameSettings.load((byte[]) null); Game2.onSigninFailed(); state = 100;}
        } else
        if (state == 25)
        { if (GameSettings.cloudState != 1) {state = 100;} } else
        if (state == 100) // done
        { Game2.logTrace(); Game2.setScreen(new MainMenuScreen(), 0.0f); }

        // Before init, any touch sends the machine to state 2 (unless it is already at 3); that
        // state runs init and then lands at 20, skipping the fade-out. After init, a state below
        // 20 jumps to 20. Because inputSeen latches, this block runs and returns true on every
        // later frame.
        if ((Game2.touchPending)||(inputSeen))
        {
            inputSeen = true;
            {
                if (!started) {if (state != 3) state = 2;} else
                {if (state < 20) state = 20;}
            }
            return true;
        }

        return false;
    }

    @Override
    public final void render(float deltaTime, boolean resize)
    {
        // The viewport is reapplied only when the caller reports a resize.
        if (resize) applyViewport();
        Game2.uiCamera.update(); Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);

        Game2.batch.begin();
        Game2.batch.enableBlending();

        // States 1 to 4 cover fade-in, forced full alpha, init and fade-out; state 0 lasts one
        // frame and draws nothing.
        if ((state > 0)&&(state < 5))
        {
            Game2.batch.setColor(1, 1, 1, logoAlpha);

            // At x 644, a 632-wide image is centred on 960, the same x the text uses. The subtitle
            // sits 100 units lower, scaled by a vertical factor of at least one.
            UiRenderer.drawTextureScaled(texture, 644f, 600f, 632f, 248f, 0, 0, 512, 200);

            Game2.batch.setColor(1, 1, 1, subtitleAlpha);

            UiRenderer.drawTextureScaled(texture, 644f, 600f - 100.0f * UiRenderer.getScaleYAtLeastOne(), 632f, 76f, 0, 200, 512, 64);
        } else
        {
            if ((state == 22)||(state == 24))
            {
             // Horizontal scale stays fixed while the vertical scale follows UiRenderer.getScaleY;
             // zero target width with centre alignment centres the text on x 960.
             Assets.archFont.getData().setScale(1.25f, 1.25f * UiRenderer.getScaleY());
             Assets.archFont.setColor(0.3254902f, 0.60784316f, 0.99215686f, 1.0f);
             Assets.archFont.draw(Game2.batch, "Loading...", 960f, 650f, 0, 1, false);
            } else
            if (state == 25)
            {
                Assets.archFont.getData().setScale(1.1f, 1.15f * UiRenderer.getScaleY());
                Assets.archFont.setColor(0.3254902f, 0.60784316f, 0.99215686f, 1.0f);
                if (GameSettings.graphicsLevel == 0) Assets.archFont.draw(Game2.batch, "Loading your saved game from the Cloud...", 960f, 650f, 0, 1, false); else
                Assets.archFont.draw(Game2.batch, "Загрузка вашей сохраненной игры из облака...", 960f, 650f, 0, 1, false);
            } else
            if (state == 21) { // profile create save mode
                // The panel frames the buttons: it starts 20 units left of and 30 below the first
                // button, is 40 units wider, and is 1000 tall.
                UiRenderer.drawTitledPanelAt(buttons[0].x - 20, buttons[0].y - 30, buttons[0].width + 40, 1000f, Strings.getText(460));

                // Markup is enabled only for these two draws and turned off again, so later draws
                // with this font treat bracketed text literally.
                Assets.consolasFont.getData().markupEnabled = true;
                Assets.consolasFont.getData().setScale(1.55f, 1.6f * UiRenderer.getScaleYAtMostOne());
                Assets.consolasFont.setColor(0.9f, 0.9f, 1.0f, 0.6f);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(438), 960f, 1020f, 0, 1, false);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(461), 960f, 780f, 0, 1, false);
                Assets.consolasFont.getData().markupEnabled = false;

                if (GameSettings.graphicsLevel == 1)
                    if (!Game2.isIos()) UiRenderer.drawRedButton(Strings.getText(439) + " в Google Play Games", buttons[1]); else
                    UiRenderer.drawRedButton(Strings.getText(439) + " в GameCenter", buttons[1]);
                else
                if (!Game2.isIos()) UiRenderer.drawRedButton(Strings.getText(439) + " in the Google Play Games", buttons[1]); else
                UiRenderer.drawRedButton(Strings.getText(439) + " in the GameCenter", buttons[1]);

                // draw buttons
                UiRenderer.drawLightButton(Strings.getText(275), buttons[0]);
            } else
            if (state == 23) // GPG profile check
            {
                UiRenderer.drawTitledPanelAt(buttons[0].x - 20, buttons[0].y - 30, buttons[0].width + 40, 1000f, Strings.getText(449));

                Assets.consolasFont.getData().setScale(1.55f, 1.6f * UiRenderer.getScaleYAtMostOne());
                Assets.consolasFont.setColor(0.9f, 0.9f, 1.0f, 0.6f);
                Assets.consolasFont.getData().markupEnabled = true;
                // Uses the same two conditions that state 22 used to size the buttons, so the
                // labels line up with the rectangles built there. The button past the slot count
                // gets its own label in each branch.
                if ((Game2.loginResult == 3)&&(GameSettings.saveSlots.currentSlotIndex != -1))
                {
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(450), 960f, 1020f, 0, 1, false);
                    if (GameSettings.saveSlots.defaultSlotIndex != -1) {Assets.consolasFont.draw(Game2.batch, Strings.getText(454), 960f, 870f, 0, 1, false);} else
                    Assets.consolasFont.draw(Game2.batch, Strings.getText(451), 960f, 870f, 0, 1, false);

                    for (int i = 0; i < buttons.length; i++)
                        if (i < GameSettings.saveSlots.slots.size)
                        {
                            if (GameSettings.saveSlots.getSlot(i).local) UiRenderer.drawLightButton(Strings.getText(455) + GameSettings.saveSlots.getSlot(i).name, buttons[i]); else
                            UiRenderer.drawLightButton(Strings.getText(456), buttons[i]);
                        } else UiRenderer.drawLightButton(Strings.getText(457), buttons[i]);
                } else if ((Game2.loginResult == 2)&&(GameSettings.saveSlots.defaultSlotIndex != -1))
                {
                    if (GameSettings.saveSlots.defaultSlotIndex != -1)
                    {
                        Assets.consolasFont.draw(Game2.batch, Strings.getText(452), 960f, 1020f, 0, 1, false);
                        if (GameSettings.saveSlots.currentSlotIndex != -1) {Assets.consolasFont.draw(Game2.batch, Strings.getText(454), 960f, 820f, 0, 1, false);} else
                        Assets.consolasFont.draw(Game2.batch, Strings.getText(453), 960f, 820f, 0, 1, false);
                    }

                    for (int i = 0; i < buttons.length; i++)
                        if (i < GameSettings.saveSlots.slots.size)
                        {
                            if (GameSettings.saveSlots.getSlot(i).local) UiRenderer.drawLightButton(Strings.getText(455) + GameSettings.saveSlots.getSlot(i).name, buttons[i]); else
                            UiRenderer.drawLightButton(Strings.getText(456), buttons[i]);
                        } else UiRenderer.drawLightButton(Strings.getText(458), buttons[i]);
                }
                Assets.consolasFont.getData().markupEnabled = false;
            }
        }

        Game2.batch.end();
    }

    @Override
    public final void dispose() {Game2.logTrace(); state = 0; if (texture != null) {texture.dispose(); texture = null;}}

    @Override
    public final void suspend() { }

    @Override
    public final void hide() { }

    @Override
    public final void resize() { }

    @Override
    public final void pause() {}

    @Override
    public final void resume() {}
}
