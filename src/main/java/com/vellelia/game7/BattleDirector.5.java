package com.vellelia.game7;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public final class BattleDirector {
    public static int mode;
    // Dart flight: velocity (elapsedA, elapsedB), rotation of the aim arrow (elapsedC)
    public static float elapsedA;
    public static float elapsedB;
    public static float elapsedC;
    // Dart flight offset (x, y)
    public static float ambientStrength;
    public static float offsetY;
    public static int extraUnits;
    public static Overlay cursor;
    public static CameraFollower terrain;
    public static Player inputHandler;
    public static int turn = 0;
    public static int defaultIndex = 0;
    public static int phase = 0;
    public static float animTime = 0.0F;
    public static NinePatch backdropPatch = null;
    public static NinePatch framePatch = null;
    public static Rectangle leftChoiceBounds = null;
    public static Rectangle midRect = null;
    public static Rectangle menuButton = null;
    public static Rectangle farRightRect = null;
    public static Rectangle continueButton = null;
    // Highlighted choice 0..3, -1 when none
    public static int selectedIndex = -1;
    public static Texture arrowTexture = null;
    public static Texture dartTexture = null;
    public static Texture arrowTexture2 = null;
    public static Texture slotTexture = null;
    public static Texture slotHighlightTexture = null;
    public static Texture slotFrameTexture = null;
    public static Texture slotGlowTexture = null;
    public static Texture leftChoiceImage = null;
    public static Texture rightChoiceImage = null;
    public static TextureRegion arrowRegion = null;

    /**
     * Draws the four-choice selection screen and animates the highlighted choice. f1 is the frame
     * delta used to move the dart. The animation phase is read from animTime, which this method
     * never advances.
     */
    public static void renderSelection(float f1) {
        //CREATE OVERLAY ON SCREEN
        Renderer.batch.setColor(0.0F, 0.0F, 0.0F, 0.80F);
        // The choice boxes, their text and the continue button are drawn only when backdropPatch
        // exists. The title, subtitle and slot images below are drawn in any case.
        if (backdropPatch != null) {
            backdropPatch.draw(Renderer.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (leftChoiceBounds != null) {
                // All four boxes share framePatch. The boxes are laid out from their own
                // Rectangle, and a null Rectangle hides that choice entirely.
                framePatch.draw(Renderer.batch, leftChoiceBounds.x, leftChoiceBounds.y, leftChoiceBounds.width, leftChoiceBounds.height);
                // archFont scale is shared, global state, so it is set again before each heading.
                // Graphics level 1 narrows the text horizontally to 0.85.
                if (Game.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * Rng.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * Rng.getScaleY());
                // The selected choice gets a yellow heading. The others get white at 85 % alpha.
                if (selectedIndex == 0)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f9 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width;
                // A target width of 0 with halign 1 centres the text on f9. The heading's top sits
                // 25 below the box top.
                Assets.archFont.draw(Renderer.batch, Texts.getText(137), f9, leftChoiceBounds.y + leftChoiceBounds.height - 25.0F, 0.0F, 1, false);
                // The description is fully opaque only when its box is selected. Otherwise it is
                // faded to 30 %.
                if (selectedIndex == 0)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f9 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * Rng.getScaleY());
                // The description baseline sits a fixed 150 above the box bottom, whatever the box
                // height.
                Assets.consolasFont.draw(Renderer.batch, Texts.getText(200), f9, leftChoiceBounds.y + 150.0F, 0.0F, 1, false);
            }
            if (midRect != null) {
                framePatch.draw(Renderer.batch, midRect.x, midRect.y, midRect.width, midRect.height);
                if (Game.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * Rng.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * Rng.getScaleY());
                if (selectedIndex == 1)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f12 = midRect.x + 0.5F * midRect.width;
                Assets.archFont.draw(Renderer.batch, Texts.getText(138), f12, midRect.y + midRect.height - 25.0F, 0.0F, 1, false);
                if (selectedIndex == 1)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f12 = midRect.x + 0.5F * midRect.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * Rng.getScaleY());
                Assets.consolasFont.draw(Renderer.batch, Texts.getText(201), f12, midRect.y + 150.0F, 0.0F, 1, false);
            }
            if (menuButton != null) {
                framePatch.draw(Renderer.batch, menuButton.x, menuButton.y, menuButton.width, menuButton.height);
                if (Game.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * Rng.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * Rng.getScaleY());
                if (selectedIndex == 2)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f14 = menuButton.x + 0.5F * menuButton.width;
                Assets.archFont.draw(Renderer.batch, Texts.getText(139), f14, menuButton.y + menuButton.height - 25.0F, 0.0F, 1, false);
                if (selectedIndex == 2)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f14 = menuButton.x + 0.5F * menuButton.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * Rng.getScaleY());
                Assets.consolasFont.draw(Renderer.batch, Texts.getText(202), f14, menuButton.y + 150.0F, 0.0F, 1, false);
            }
            if (farRightRect != null) {
                framePatch.draw(Renderer.batch, farRightRect.x, farRightRect.y, farRightRect.width, farRightRect.height);
                if (Game.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * Rng.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * Rng.getScaleY());
                if (selectedIndex == 3)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f16 = farRightRect.x + 0.5F * farRightRect.width;
                Assets.archFont.draw(Renderer.batch, Texts.getText(140), f16, farRightRect.y + farRightRect.height - 25.0F, 0.0F, 1, false);
                if (selectedIndex == 3)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f16 = farRightRect.x + 0.5F * farRightRect.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * Rng.getScaleY());
                Assets.consolasFont.draw(Renderer.batch, Texts.getText(202), f16, farRightRect.y + 150.0F, 0.0F, 1, false);
            }
            // The continue button appears only once some choice is highlighted.
            if (selectedIndex != -1 && continueButton != null)
                Rng.drawLightButton(Texts.getText(221), continueButton);
        }
        // The batch colour, font colour and scale are reset here, because the boxes above may have
        // left them tinted or rescaled.
        Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Assets.archFont.getData().setScale(1.7F, 1.7F * Rng.getScaleY());
        // The title is centred at x 960, the middle of the 1920-wide layout that the backdrop
        // fills.
        Assets.archFont.draw(Renderer.batch, Texts.getText(127), 960.0F, 1050.0F, 0.0F, 1, false);
        if (Game.graphicsLevel == 1)
            Assets.archFont.getData().setScale(0.85F, 0.95F * Rng.getScaleY());
        else
            Assets.archFont.getData().setScale(0.95F, 0.95F * Rng.getScaleY());
        // The subtitle is placed 20 below the first box, so it follows leftChoiceBounds.y.
        Assets.archFont.draw(Renderer.batch, Texts.getText(199), 960.0F, leftChoiceBounds.y - 20.0F, 0.0F, 1, false);
        if (selectedIndex == 0) {
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            float f4 = f2 * 1.5F;
            // The highlighted slot is drawn at 1.5× and centred on the box. For example, a
            // 100-wide slot becomes 150 wide and starts 75 left of the box centre.
            float f5 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f4;
            Renderer.batch.draw(slotTexture, f5, leftChoiceBounds.y + 250.0F, f4, f3 * 1.5F);
            float f6 = (float) arrowTexture.getWidth();
            float f7 = (float) arrowTexture.getHeight();
            // The dart demo loops every 2.8 s. Nothing extra is drawn before 0.4. From 0.4 to 0.8
            // the arrow is shown and the flight is reset. From 0.8 to 1.2 the dart rests on the
            // arrow. From 1.2 to 2.4 it flies. From 2.4 to 2.8 it holds where it stopped.
            float f8 = animTime % 2.80F;
            if (!(f8 < 0.40F)) {
                if (f8 < 0.80F) {
                    Renderer.batch.draw(arrowTexture, f5 - 30.0F, leftChoiceBounds.y + 250.0F + -85.0F, f6 * 1.1F, f7 * 1.1F);
                    ambientStrength = 0.0F;
                    offsetY = 0.0F;
                    // A new direction is drawn on every frame inside the 0.4–0.8 window, so only
                    // the last frame's pick takes effect. The four picks set matching velocity and
                    // arrow angle: 0° goes right (+x), 90° up, 180° left and 270° down.
                    int i1 = Rng.random.nextInt(4);
                    if (i1 == 0) {
                        elapsedA = 45.0F;
                        elapsedB = 0.0F;
                        elapsedC = 0.0F;
                    } else if (i1 == 1) {
                        elapsedA = -45.0F;
                        elapsedB = 0.0F;
                        elapsedC = 180.0F;
                    } else if (i1 == 2) {
                        elapsedA = 0.0F;
                        elapsedB = 45.0F;
                        elapsedC = 90.0F;
                    } else if (i1 == 3) {
                        elapsedA = 0.0F;
                        elapsedB = -45.0F;
                        elapsedC = 270.0F;
                    }
                } else if (f8 < 1.20F) {
                    Renderer.batch.draw(arrowRegion, f5 + 180.0F, leftChoiceBounds.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                    float f10 = (float) dartTexture.getWidth();
                    float f11 = (float) dartTexture.getHeight();
                    // f6 - f10 lines up the dart's right and top edges with the unscaled arrow
                    // texture, then the dart is drawn at 75 %. For example, an arrow 120 wide with
                    // a dart 40 wide puts the dart 80 + 20 - 30 to the right of f5.
                    Renderer.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + f7 - f11, f10 * 0.75F, f11 * 0.75F);
                    Renderer.batch.draw(arrowTexture, f5 - 30.0F + 20.0F, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F, f6 * 0.90F, f7 * 0.90F);
                } else if (f8 < 2.40F) {
                    Renderer.batch.draw(arrowRegion, f5 + 180.0F, leftChoiceBounds.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                    // The offset is integrated with the frame delta, so travel does not depend on
                    // frame rate. At 45 per second over the 1.2 s window the dart moves about 54
                    // along one axis. The real total is the sum of the deltas that fall inside the
                    // window.
                    ambientStrength += elapsedA * f1;
                    offsetY += elapsedB * f1;
                    float f10 = (float) dartTexture.getWidth();
                    float f11 = (float) dartTexture.getHeight();
                    Renderer.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                    Renderer.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
                } else if (f8 < 2.80F) {
                    Renderer.batch.draw(arrowRegion, f5 + 180.0F, leftChoiceBounds.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                    float f10 = (float) dartTexture.getWidth();
                    float f11 = (float) dartTexture.getHeight();
                    // During the hold window the offset is not updated, so the dart stays at its
                    // final position until the next reset.
                    Renderer.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                    Renderer.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
                }
            }
            // Slots for the other choices are drawn at 45 % alpha and at their natural size, 20
            // higher than the enlarged one. This tint is still set on the batch when the method
            // returns, in every branch.
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            f2 = (float) slotTexture.getWidth();
            f3 = (float) slotTexture.getHeight();
            if (midRect != null) {
                f5 = midRect.x + 0.5F * midRect.width - 0.5F * f2;
                // The second choice always shows slotHighlightTexture with a small pad on top,
                // even when it is not selected.
                Renderer.batch.draw(slotHighlightTexture, f5, midRect.y + 270.0F, f2, f3);
                Renderer.batch.draw(Assets.padRegionSmall, f5 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (menuButton != null) {
                f5 = menuButton.x + 0.5F * menuButton.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f5, menuButton.y + 270.0F, f2, f3);
            }
            if (farRightRect != null) {
                f5 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f5, farRightRect.y + 270.0F, f2, f3);
            }
        } else if (selectedIndex == 1) {
            float f2 = (float) slotHighlightTexture.getWidth();
            float f3 = (float) slotHighlightTexture.getHeight();
            float f4 = f2 * 1.5F;
            float f5 = midRect.x + 0.5F * midRect.width - 0.5F * f4;
            Renderer.batch.draw(slotHighlightTexture, f5, midRect.y + 250.0F, f4, f3 * 1.5F);
            float f6 = (float) arrowTexture.getWidth();
            float f7 = (float) arrowTexture.getHeight();
            float f8 = animTime % 2.80F;
            if (f8 < 0.40F) {
                // In this variant a small pad is drawn under the arrow. Between the first two
                // windows the pad rises 2 so that it seems to move.
                Renderer.batch.draw(Assets.padRegionSmall, f5 + 90.0F, midRect.y + 270.0F + 48.0F, 45.0F, 45.0F);
            } else if (f8 < 0.80F) {
                Renderer.batch.draw(Assets.padRegionSmall, f5 + 90.0F, midRect.y + 270.0F + 50.0F, 45.0F, 45.0F);
                Renderer.batch.draw(arrowTexture, f5 - 30.0F, midRect.y + 250.0F + -82.0F, f6 * 1.1F, f7 * 1.1F);
                ambientStrength = 0.0F;
                offsetY = 0.0F;
                int i1 = Rng.random.nextInt(4);
                if (i1 == 0) {
                    elapsedA = 45.0F;
                    elapsedB = 0.0F;
                    elapsedC = 0.0F;
                } else if (i1 == 1) {
                    elapsedA = -45.0F;
                    elapsedB = 0.0F;
                    elapsedC = 180.0F;
                } else if (i1 == 2) {
                    elapsedA = 0.0F;
                    elapsedB = 45.0F;
                    elapsedC = 90.0F;
                } else if (i1 == 3) {
                    elapsedA = 0.0F;
                    elapsedB = -45.0F;
                    elapsedC = 270.0F;
                }
            } else if (f8 < 1.20F) {
                // This is 10 further right than the left-choice variant, to suit the wider pad
                // art.
                Renderer.batch.draw(arrowRegion, f5 + 190.0F, midRect.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                float f10 = (float) dartTexture.getWidth();
                float f11 = (float) dartTexture.getHeight();
                // padRegionSmall is drawn at the dart's size and position, so it moves with the
                // dart.
                Renderer.batch.draw(Assets.padRegionSmall, f5 - 30.0F + 20.0F + f6 - f10, midRect.y + 250.0F + -82.0F + 20.0F + f7 - f11, f10 * 0.75F, f11 * 0.75F);
                // The dart is drawn 2 higher than the pad copy at the same size, so the pad shows
                // just below it through the whole flight.
                Renderer.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10, midRect.y + 250.0F + -82.0F + 22.0F + f7 - f11, f10 * 0.75F, f11 * 0.75F);
                Renderer.batch.draw(arrowTexture, f5 - 30.0F + 20.0F, midRect.y + 250.0F + -82.0F + 20.0F, f6 * 0.90F, f7 * 0.90F);
            } else if (f8 < 2.40F) {
                Renderer.batch.draw(arrowRegion, f5 + 190.0F, midRect.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                ambientStrength += elapsedA * f1;
                offsetY += elapsedB * f1;
                float f10 = (float) dartTexture.getWidth();
                float f11 = (float) dartTexture.getHeight();
                Renderer.batch.draw(Assets.padRegionSmall, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Renderer.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 22.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Renderer.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
            } else if (f8 < 2.80F) {
                Renderer.batch.draw(arrowRegion, f5 + 190.0F, midRect.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                float f10 = (float) dartTexture.getWidth();
                float f11 = (float) dartTexture.getHeight();
                Renderer.batch.draw(Assets.padRegionSmall, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Renderer.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 22.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Renderer.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
            }
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            f2 = (float) slotTexture.getWidth();
            f3 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                f5 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f5, leftChoiceBounds.y + 270.0F, f2, f3);
            }
            if (menuButton != null) {
                f5 = menuButton.x + 0.5F * menuButton.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f5, menuButton.y + 270.0F, f2, f3);
            }
            if (farRightRect != null) {
                f5 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f5, farRightRect.y + 270.0F, f2, f3);
            }
        } else if (selectedIndex == 2) {
            // Full opacity is restored first, because no earlier code in this branch resets the
            // tint.
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            // This loop lasts 3.6 s in nine 0.4 s windows, and each window shows one texture. The
            // modulo result is always below 3.6000001, so the last test always catches what is
            // left and no frame is skipped.
            float f8 = animTime % 3.6000001F;
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            float f4 = f2 * 1.5F;
            float f18 = f3 * 1.5F;
            float f5 = menuButton.x + 0.5F * menuButton.width - 0.5F * f4;
            float f6 = 0.0F;
            if (f8 < 0.40F) {
                Renderer.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 0.80F) {
                Renderer.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 1.20F) {
                Renderer.batch.draw(slotFrameTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 1.60F) {
                Renderer.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 2.0F) {
                Renderer.batch.draw(slotGlowTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 2.40F) {
                Renderer.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 2.80F) {
                Renderer.batch.draw(leftChoiceImage, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 3.20F) {
                Renderer.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 3.6000001F) {
                Renderer.batch.draw(rightChoiceImage, f5 + f6, menuButton.y + 250.0F, f4, f18);
            }
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            float f10 = (float) slotTexture.getWidth();
            float f11 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                float f12 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f10;
                Renderer.batch.draw(slotTexture, f12, leftChoiceBounds.y + 270.0F, f10, f11);
            }
            if (midRect != null) {
                float f12 = midRect.x + 0.5F * midRect.width - 0.5F * f10;
                Renderer.batch.draw(slotHighlightTexture, f12, midRect.y + 270.0F, f10, f11);
                Renderer.batch.draw(Assets.padRegionSmall, f12 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (farRightRect != null) {
                float f12 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f10;
                Renderer.batch.draw(slotTexture, f12, farRightRect.y + 270.0F, f10, f11);
            }
        } else if (selectedIndex == 3) {
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            float f8 = animTime % 3.6000001F;
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            float f4 = f2 * 1.5F;
            float f18 = f3 * 1.5F;
            float f5 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f4;
            float f6 = 0.0F;
            if (f8 < 0.40F) {
                Renderer.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 0.80F) {
                Renderer.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 1.20F) {
                Renderer.batch.draw(slotFrameTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 1.60F) {
                Renderer.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 2.0F) {
                Renderer.batch.draw(slotGlowTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 2.40F) {
                Renderer.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 2.80F) {
                Renderer.batch.draw(leftChoiceImage, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 3.20F) {
                Renderer.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 3.6000001F) {
                Renderer.batch.draw(rightChoiceImage, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            }
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            float f10 = (float) slotTexture.getWidth();
            float f11 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                float f12 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f10;
                Renderer.batch.draw(slotTexture, f12, leftChoiceBounds.y + 270.0F, f10, f11);
            }
            if (midRect != null) {
                float f12 = midRect.x + 0.5F * midRect.width - 0.5F * f10;
                Renderer.batch.draw(slotHighlightTexture, f12, midRect.y + 270.0F, f10, f11);
                Renderer.batch.draw(Assets.padRegionSmall, f12 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (menuButton != null) {
                float f12 = menuButton.x + 0.5F * menuButton.width - 0.5F * f10;
                Renderer.batch.draw(slotTexture, f12, menuButton.y + 270.0F, f10, f11);
            }
        } else {
            // With nothing selected, every slot is drawn dimmed at natural size.
            Renderer.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                float f4 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f4, leftChoiceBounds.y + 270.0F, f2, f3);
            }
            if (midRect != null) {
                float f4 = midRect.x + 0.5F * midRect.width - 0.5F * f2;
                Renderer.batch.draw(slotHighlightTexture, f4, midRect.y + 270.0F, f2, f3);
                Renderer.batch.draw(Assets.padRegionSmall, f4 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (menuButton != null) {
                float f4 = menuButton.x + 0.5F * menuButton.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f4, menuButton.y + 270.0F, f2, f3);
            }
            if (farRightRect != null) {
                float f4 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f2;
                Renderer.batch.draw(slotTexture, f4, farRightRect.y + 270.0F, f2, f3);
            }
        }
    }
}
